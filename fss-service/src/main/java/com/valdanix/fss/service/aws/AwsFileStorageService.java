/*
 * Implements the file storage interface with fixed returns and no storage work: upload, path,
 * lookup and download methods give null and delete gives false. Any caller routed here must handle
 * a null Result as well as a null path or URL.
 */
package com.valdanix.fss.service.aws;

import com.valdanix.dto.Result;
import com.valdanix.fss.FileStorageItem;
import com.valdanix.fss.IFileStorageService;
import com.valdanix.fss.StorageItem;

/**
 * <p>
 * Description: AWS文件存储运行类
 * </p>
 *
 */
public class AwsFileStorageService implements IFileStorageService {
    @Override
    public String upload(StorageItem item) {
        return null;
    }

    @Override
    public boolean delete(String fileKey) {
        return false;
    }

    @Override
    public String getFileAbsolutePath(String fileKey) {
        return null;
    }

    @Override
    public String getFileRelativePath(String fullUrl) {
        return null;
    }

    @Override
    public Result<?> uploadAndSave(FileStorageItem item) {
        return null;
    }

    @Override
    public Result<?> getFileWithDownload(String fileId, boolean inline) {
        return null;
    }

    @Override
    public Result<FileStorageItem> getFileById(String fileId) {
        return null;
    }

    /**
     * The class has no fields, so dispose has nothing to release.
     */
    public void dispose() {
    }
}
