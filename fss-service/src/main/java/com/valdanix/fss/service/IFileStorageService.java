package com.valdanix.fss.service;

import com.valdanix.IService;
import com.valdanix.dto.Result;
import com.valdanix.fss.FileStorageItem;
import com.valdanix.fss.StorageItem;

/**
 * Storage backend contract. In the shown implementations, failures come back as null, false or a
 * failed Result instead of exceptions, so callers must check every return value.
 */
public interface IFileStorageService extends IService {

    /**
     * 根据字节数组保存文件
     */
    String upload(StorageItem storageItem);

    /**
     * 保存上传的文件，文件后缀取自指定的文件名
     * @param fileName 用于确定后缀的文件名
     */
    String upload(StorageItem storageItem, String fileName);

    /**
     * 删除文件
     */
    boolean delete(String key);

    /**
     * 获取文件的绝对路径
     */
    String getFileAbsolutePath(String fileKey);
    
    
    /**
    * <p>Title: getFileRelativePath</p>
    * <p>Description: 根据文件的绝对路径获取文件的相对路径</p>
     */
    String getFileRelativePath(String fullUrl);
    
    /**
     * <p>Title: uploadAndSave</p>
     * <p>Description: 上传并保存文件</p>
     */
    Result<?> uploadAndSave(FileStorageItem storageItem);
    
    /**
     * <p>Title: getFileWithDownload</p>
     * <p>Description: 根据文件ID获取文件</p>
     * @param isPrev 是否是预览或直接下载
     */
    Result<?> getFileWithDownload(String fileId, boolean isPrev);

    /**
     * Unlike getFileWithDownload, this returns the stored file name and bytes, not an HTTP
     * response.
     */
    Result<FileStorageItem> getFileById(String id);

}
