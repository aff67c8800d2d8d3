package com.valdanix.fss;

import com.valdanix.IService;
import com.valdanix.dto.Result;

/**
 * Storage service contract: files are looked up by id but deleted by key.
 */
public interface IFileStorageService extends IService {
	String upload(StorageItem storageItem);

	boolean delete(String key);

	String getFileAbsolutePath(String id);

	String getFileRelativePath(String id);

	Result<?> uploadAndSave(FileStorageItem item) ;

	Result<?> getFileWithDownload(String id, boolean download);

	Result<FileStorageItem> getFileById(String id);

}
