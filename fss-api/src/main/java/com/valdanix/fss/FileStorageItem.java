package com.valdanix.fss;

/**
 * The bytes of one file with its original file name.
 */
public class FileStorageItem extends StorageItem {
	private String fileName;

	public FileStorageItem() {
	}

	public FileStorageItem(String fileName, byte[] bytes) {
		super(bytes);
		this.fileName = fileName;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
}
