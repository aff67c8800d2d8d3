/*
 * Implements IFileStorageService with no storage behind it. Upload, path and lookup calls all
 * return null, and delete returns false, whatever arguments are passed.
 */
package com.valdanix.fss.service.bce;

import com.valdanix.dto.Result;
import com.valdanix.fss.FileStorageItem;
import com.valdanix.fss.StorageItem;
import com.valdanix.fss.service.IFileStorageService;

public class BceFileStorageServiceImpl implements IFileStorageService {

    @Override
    public String upload(StorageItem storageItem) {
        return null;
    }

    @Override
    public String upload(StorageItem storageItem, String fileName) {
        return null;
    }

    /**
     * A false result here cannot be told apart from the local implementation's answer for an
     * unknown or rejected key, so callers see every delete as not done.
     */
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
