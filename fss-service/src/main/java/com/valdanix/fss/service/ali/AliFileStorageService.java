/*
 * Implements the file storage interface without any storage work: upload, path, lookup and
 * download methods return null and delete returns false, so callers receive null where the local
 * implementation returns a URL or Result. Its only side effect is init, which @PostConstruct runs
 * once after a container builds the object, printing one line to standard output.
 */
package com.valdanix.fss.service.ali;

import com.valdanix.dto.Result;
import com.valdanix.fss.FileStorageItem;
import com.valdanix.fss.IFileStorageService;
import com.valdanix.fss.StorageItem;

import javax.annotation.PostConstruct;

public class AliFileStorageService implements IFileStorageService {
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

    @PostConstruct
    private void init() {
        System.out.println("this is running");
    }
}
