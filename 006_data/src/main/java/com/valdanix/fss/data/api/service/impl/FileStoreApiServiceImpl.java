package com.valdanix.fss.data.api.service.impl;

import com.valdanix.dto.Result;
import com.valdanix.fss.data.api.service.IFileStoreApiService;
import com.valdanix.fss.data.service.IFileStoreService;

import java.util.Map;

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

    /**
     * Never throws: any failure from the store service becomes a failed Result carrying the
     * formatted message.
     */
    @Override
    public Result<String> upload(Map<String, Object> map) {
        // A missing key yields the text "null" rather than null, so these three values are never
        // null.
        String deviceId = String.valueOf(map.get("deviceId"));
        String fileName = String.valueOf(map.get("fileName"));
        String content = String.valueOf(map.get("content"));
        try {
            String fileId = service.upload(deviceId, fileName, content);
            return Result.newSuccess(fileId);
        } catch (Exception e) {
            String errMsg = "file upload deviceId[%s] fileName[%s] contentLength[%s] error: %s";
            // Only the content length is reported, never the content itself.
            errMsg = String.format(errMsg, deviceId, fileName, content == null ? 0 : content.length(), e.toString());
            LOGGER.error(errMsg, e);
            return Result.newFaild(errMsg);
        }
    }
}
