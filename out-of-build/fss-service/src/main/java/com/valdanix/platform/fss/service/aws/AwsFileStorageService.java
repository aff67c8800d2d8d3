/*
 * Implements IFileStorageService with no storage behind it. Each upload, path and download method
 * returns null, delete always reports false, and dispose does nothing. Callers that select "aws"
 * must be ready for null results and should not rely on a file ever being stored.
 */
package com.valdanix.platform.fss.service.aws;

import com.valdanix.dto.Result;
import com.valdanix.platform.fss.api.FileStorageItem;
import com.valdanix.platform.fss.api.IFileStorageService;
import com.valdanix.platform.fss.api.StorageItem;

import org.springframework.http.ResponseEntity;

/**
 * <p>
 * 亚马逊的存储 文件上传类
 * </p>
 *
 */

public class AwsFileStorageService implements IFileStorageService {

	@Override
	public String upload(StorageItem storageItem) {
		return null;
	}

	@Override
	public String upload(StorageItem storageItem, String fileName) {
		return null;
	}

	/**
	 * Reporting false here means callers cannot tell a missing file from an unsupported delete.
	 */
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

	public void dispose() {

	}

	@Override
	public Result<String> uploadAndSave(FileStorageItem storageItem) {
		return null;
	}

	@Override
	public ResponseEntity<Object> getFileWithDownload(String fileId, boolean inline) {
		return null;
	}
}
