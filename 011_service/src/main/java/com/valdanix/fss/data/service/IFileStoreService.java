package com.valdanix.fss.data.service;

/**
 * Implementations receive file content as a String parameter, not as bytes.
 */
public interface IFileStoreService {
	
	/**
	 * 上传文件。
	 */
	public String upload(String filePath, String fileName, String base64Content);
	
}
