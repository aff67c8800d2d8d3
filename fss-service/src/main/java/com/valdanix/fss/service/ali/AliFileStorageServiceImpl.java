/*
 * Implements IFileStorageService with no storage behind it. Every upload, path and lookup method
 * returns null, and delete returns false, so callers get the same results as for a missing file or
 * a failed upload.
 */
package com.valdanix.fss.service.ali;

import com.valdanix.dto.Result;
import com.valdanix.fss.FileStorageItem;
import com.valdanix.fss.StorageItem;
import com.valdanix.fss.service.IFileStorageService;

import javax.annotation.PostConstruct;

public class AliFileStorageServiceImpl implements IFileStorageService {

    /**
     * When a container that honours javax.annotation.PostConstruct manages this class, it calls
     * init once after construction. Its only effect is a line printed to standard output.
     */
    @PostConstruct
    private void init(){
        System.out.println("this is running");
    }

    @Override
    public String upload(StorageItem storageItem) {
        return null;
    }

    @Override
    public String upload(StorageItem storageItem, String fileName) {
        return null;
    }

    @Override
    public boolean delete(String key) {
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
    public Result<?> uploadAndSave(FileStorageItem storageItem) {
        return null;
    }

    @Override
    public Result<?> getFileWithDownload(String fileId, boolean isPrev) {
        return null;
    }

    @Override
    public Result<FileStorageItem> getFileById(String fileId) {
        return null;
    }

    public void dispose() {

    }
}
