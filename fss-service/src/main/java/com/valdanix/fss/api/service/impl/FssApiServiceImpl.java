/*
 * Puts the storage service behind the API contract and turns its outcomes into Result values.
 * upload answers a URL or a failure, and uploadByRequest passes back the storage service's own
 * Result.
 */
package com.valdanix.fss.api.service.impl;

import com.valdanix.dto.Result;
import com.valdanix.fss.FileStorageItem;
import com.valdanix.fss.StorageItem;
import com.valdanix.fss.api.service.IFssApiService;
import com.valdanix.fss.service.IFileStorageService;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

/**
 * fss for api
 */
@Service
public class FssApiServiceImpl implements IFssApiService {

    private Logger logger = LoggerFactory.getLogger(FssApiServiceImpl.class);
    @Autowired
    private IFileStorageService fss;

    @Override
    public Result<String> upload(StorageItem storageItem) {
        logger.info("fss upload begin......");
        try {
            String url = fss.upload(storageItem);
            // A null URL and any exception both give a failed Result; only the exception case adds
            // its message.
            return url == null ? Result.newFaild("upload error") : Result.newSuccess(url);
        } catch (Exception e) {
            logger.error(e.toString(), e);
            return Result.newFaild("upload error: " + e.getMessage());
        }
    }

    @Override
    public Result<?> uploadByRequest(MultipartFile file) {
        try {
            // An empty file is refused before its bytes are read. Only an IOException from reading
            // is caught; other exceptions reach the caller.
            if (file.isEmpty()) {
                return Result.newFaild("file is empty");
            }
            // The client's original file name travels with the bytes so uploadAndSave can record
            // it.
            FileStorageItem item = new FileStorageItem(file.getOriginalFilename(), file.getBytes());
            return fss.uploadAndSave(item);
        } catch (IOException e) {
            logger.error("load file error, can't read file content.", e);
            return Result.newFaild("read content error.");
        }
    }
}
