/*
 * Implements IFileStorageService without any storage work. Every upload, path and download method
 * returns null, delete returns false and dispose is empty. Selecting "bce" therefore makes every
 * upload look like a failure, because callers get no key, URL or Result back.
 */
package com.valdanix.platform.fss.service.bce;

import com.valdanix.dto.Result;
import com.valdanix.platform.fss.api.FileStorageItem;
import com.valdanix.platform.fss.api.IFileStorageService;
import com.valdanix.platform.fss.api.StorageItem;

import org.springframework.http.ResponseEntity;

/**
 * <p>
 * 百度的方法
 * </p>
 *
 */
public class BceFileStorageService implements IFileStorageService {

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
    public String getFileAbsolutePath(String uuid) {
        return null;
    }

    @Override
    public String getFileRelativePath(String url) {
        return null;
    }

    /**
     * Nothing is held open, so there is nothing to release.
     */
    public void dispose() {

    }

	@Override
	public Result<String> uploadAndSave(FileStorageItem storageItem) {
		return null;
	}

	@Override
	public ResponseEntity<Object> getFileWithDownload(String fileId,boolean inline) {
		return null;
	}
}
