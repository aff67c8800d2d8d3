/*
 * Contract for storing a device file's base64 content and returning its id.
 */
package com.valdanix.fss.data.service;

public interface IFileStoreService {

    String upload(String deviceId, String fileName, String content) throws Exception;

}
