/*
 * Declares a service contract that takes storage items and string keys and returns strings,
 * booleans, or outcomes wrapped in Result.
 */
package com.valdanix.fss;

import com.valdanix.IService;
import com.valdanix.dto.Result;

public interface IFileStorageService extends IService {
	String upload(StorageItem storageItem);

	boolean delete(String key);

	String getFileAbsolutePath(String fileKey);

	String getFileRelativePath(String fullUrl);

	Result<?> uploadAndSave(FileStorageItem item) ;

	Result<?> getFileWithDownload(String id, boolean inline);

	Result<FileStorageItem> getFileById(String id);

}
