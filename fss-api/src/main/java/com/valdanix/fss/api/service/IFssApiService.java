package com.valdanix.fss.api.service;

import com.valdanix.dto.Result;
import com.valdanix.fss.StorageItem;

import org.springframework.web.multipart.MultipartFile;

/**
 * fss api
 */
public interface IFssApiService {

	/**
	 * Stores the bytes; the Result holds the file's URL.
	 */
	Result<String> upload(StorageItem storageItem);

	/**
	 * Stores the file with a record of it; the Result holds the file id.
	 */
	Result<?> uploadByRequest(MultipartFile file);
}
