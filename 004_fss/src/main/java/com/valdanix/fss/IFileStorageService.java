package com.valdanix.fss;

import com.valdanix.IService;

public interface IFileStorageService extends IService {
	String upload(StorageItem storageItem);

	boolean delete(String fileRelativePath);

	String getFileAbsolutePath(String relativePath);

	String getFileRelativePath(String absolutePath);

}
