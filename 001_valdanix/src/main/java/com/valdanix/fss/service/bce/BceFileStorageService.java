package com.valdanix.fss.service.bce;

import com.valdanix.fss.IFileStorageService;
import com.valdanix.fss.StorageItem;

/**
 * 百度云对象存储服务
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

	public void dispose() {
	}

}
