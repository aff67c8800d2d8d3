/*
 * Implements the file storage interface with constant results and no storage work: the path,
 * upload, lookup and download methods return null, and delete returns false. Callers routed here
 * therefore get null where the local implementation returns a URL or Result.
 */
package com.valdanix.fss.service.bce;

import com.valdanix.dto.Result;
import com.valdanix.fss.FileStorageItem;
import com.valdanix.fss.IFileStorageService;
import com.valdanix.fss.StorageItem;

/**
 * <p>
 * Description: 百度文件存储服务
 * </p>
 *
 */
public class BceFileStorageService implements IFileStorageService {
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
