package com.valdanix.fss.service.ali;

import com.valdanix.dto.Result;
import com.valdanix.fss.FileStorageItem;
import com.valdanix.fss.StorageItem;
import com.valdanix.fss.service.IFileStorageService;

import javax.annotation.PostConstruct;

public class AliFileStorageServiceImpl implements IFileStorageService {

	@PostConstruct
	private void init() {

		System.out.println("this is running");

	}

	@Override
	public String upload(StorageItem item) {
		return null;
	}

	@Override
	public String upload(StorageItem item, String fileName) {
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
	public Result<?> getFileWithDownload(String fileId, boolean digest) {
		return null;
	}

	@Override
	public Result<FileStorageItem> getFileById(String fileId) {
		return null;
	}

	public void dispose() {
	}
}
