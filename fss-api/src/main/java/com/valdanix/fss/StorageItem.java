package com.valdanix.fss;

/**
 * The bytes of one file to store.
 */
public class StorageItem {
	private byte[] bytes;

	public StorageItem() {
	}

	public StorageItem(byte[] bytes) {
		this.bytes = bytes;
	}

	public byte[] getBytes() {
		return bytes;
	}

	public void setBytes(byte[] bytes) {
		this.bytes = bytes;
	}
}
