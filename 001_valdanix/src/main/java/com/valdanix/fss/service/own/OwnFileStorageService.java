package com.valdanix.fss.service.own;

import com.google.common.base.Strings;
import com.valdanix.fss.IFileStorageService;
import com.valdanix.fss.StorageItem;

import java.io.File;
import java.util.UUID;

import org.apache.commons.io.FileUtils;
import org.springframework.beans.factory.annotation.Value;

/**
 * 自有文件系统
 */
public class OwnFileStorageService implements IFileStorageService {

	@Value("${fss.headPoint:http://127.0.0.1:${server.port}}")
	private String headPoint;

	@Value("${fss.home:upload}")
	private String fileBaseFolder;

	@Override
	public String upload(StorageItem item) {
		try {
			String fileKey = saveFile(item);
			return getFileAbsolutePath(fileKey);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public boolean delete(String key) {
		return deleteByKey(key);
	}

	@Override
	public String getFileAbsolutePath(String fileKey) {
		return String.format("%s/%s", headPoint, fileKey);
	}

	@Override
	public String getFileRelativePath(String fullUrl) {
		if (Strings.isNullOrEmpty(fullUrl)) {
			return "";
		}

		return fullUrl.replaceAll(headPoint + "/", "");
	}

	public void dispose() {
	}

	private String saveFile(StorageItem storageItem) {
		if (storageItem.getBytes() == null || storageItem.getBytes().length == 0) {
			return null;
		}

		String fileKey = UUID.randomUUID().toString();

		File file = new File(getAbsoPath(fileKey));
		File parentFile = file.getParentFile();
		if (!parentFile.exists() && !parentFile.isDirectory()) {
			parentFile.mkdirs();
		}

		try {
			FileUtils.writeByteArrayToFile(file, storageItem.getBytes());
			return fileKey;
		} catch (Exception e) {
			return null;
		}
	}

	private boolean deleteByKey(String key) {
		if (Strings.isNullOrEmpty(key)) {
			return false;
		}

		// 拒绝跳出存储目录的键
		if (key.contains("..")) {
			return false;
		}

		File file = new File(getAbsoPath(key));
		if (!file.exists()) {
			return false;
		}

		return file.delete();
	}

	private String getAbsoPath(String key) {
		return fileBaseFolder + "/" + key;
	}

}
