/*
 * Turns a request map into a call to the store service and wraps the outcome in a Result. A
 * returned file id becomes success. A null id becomes a fixed "content is empty" failure. Any
 * exception from the store service is logged and returned as a failure message, so errors never
 * reach the caller as exceptions.
 */
package com.valdanix.fss.data.api.service.impl;

import com.valdanix.dto.Result;
import com.valdanix.fss.data.api.service.IFileStoreApiService;
import com.valdanix.fss.data.service.IFileStoreService;

import java.util.Map;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

@Service
public class FileStoreApiServiceImpl implements IFileStoreApiService {

    private static final Logger LOGGER = LoggerFactory.getLogger(FileStoreApiServiceImpl.class);

    @Autowired
    @Qualifier("fileStoreServiceImpl")
    private IFileStoreService service;

    @Override
    public Result<String> upload(Map<String, Object> map) {
        // A missing deviceId or fileName yields the text "null" rather than null. A missing content
        // stays null, so the store service takes it as empty.
        String deviceId = String.valueOf(map.get("deviceId"));
        String fileName = String.valueOf(map.get("fileName"));
        String content = Objects.toString(map.get("content"), null);
        try {
            String fileId = service.upload(deviceId, fileName, content);
            // The store service returns null early when the content is empty. That is the case
            // this message names.
            return fileId == null ? Result.newFaild("content is empty") : Result.newSuccess(fileId);
        } catch (Exception e) {
            // The message carries only the content length, with 0 for null, so the base64 body is
            // kept out of the log and out of the response.
            String errMsg = "file upload deviceId[%s] fileName[%s] contentLength[%s] error: %s";
            errMsg = String.format(errMsg, deviceId, fileName, content == null ? 0 : content.length(), e.toString());
            LOGGER.error(errMsg, e);
            return Result.newFaild(errMsg);
        }
    }
}
