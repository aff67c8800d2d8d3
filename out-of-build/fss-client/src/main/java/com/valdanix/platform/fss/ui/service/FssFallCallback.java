/*
 * Supplies the fallback for IFssFeignClient: when the client's fallback is triggered for a failed
 * call to the fss service, the matching method here runs instead and answers null. Callers
 * therefore get null rather than a Result or ResponseEntity, and must check for it before reading
 * any field.
 */
package com.valdanix.platform.fss.ui.service;

import com.valdanix.dto.Result;
import com.valdanix.platform.fss.api.StorageItem;

import java.util.Map;

import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Component;
import org.springframework.web.multipart.MultipartFile;

/**
 * 服务不可用时的降级实现，均返回 null
 */
@Component
public class FssFallCallback implements IFssFeignClient {

    @Override
    public Result<String> uploadByJson(Map<String, Object> map) {
        return null;
    }

    @Override
    public Result<String> uploadByForm(MultipartFile file) {
        return null;
    }

    @Override
    public Result<String> upload(StorageItem storageItem) {
        return null;
    }

    @Override
    public Result<String> getFileAbsolutePath(String fileKey) {
        return null;
    }

    @Override
    public Result<String> getFileRelativePath(String fullUrl) {
        return null;
    }

    /**
     * A null here is not a Result holding false, so a caller cannot treat a missing answer as a
     * failed delete unless it checks for null first.
     */
    @Override
    public Result<Boolean> deleteByKey(String fileKey) {
        return null;
    }

    @Override
    public Result<String> uploadAndSave(MultipartFile file) {
        return null;
    }

    @Override
    public ResponseEntity<byte[]> downloadFile(String fileId) {
        return null;
    }

    @Override
    public ResponseEntity<byte[]> filePath(String fileId) {
        return null;
    }
}
