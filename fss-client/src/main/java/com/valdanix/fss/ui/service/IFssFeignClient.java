/*
 * Declares a Spring Cloud OpenFeign client for the remote file storage service, reached under path
 * fss by a service name taken from the feign.service.fss property, which defaults to fss. Both
 * methods send POST requests, one with a JSON StorageItem and one with a multipart file, and
 * FssFallbackFactory supplies the fallback used when a call fails.
 */
package com.valdanix.fss.ui.service;

import com.valdanix.dto.Result;
import com.valdanix.fss.StorageItem;
import com.valdanix.fss.api.service.IFssApiService;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestPart;
import org.springframework.web.multipart.MultipartFile;

/**
 * 功能描述：文件存储服务的 Feign 客户端，用于调用文件上传服务<br>
 */
@FeignClient(contextId = "fss",name = "${feign.service.fss:fss}",path ="fss",fallbackFactory = FssFallbackFactory.class)
public interface IFssFeignClient extends IFssApiService {
    /**
     * Sends the StorageItem as the JSON request body to fss/upload and reads the JSON reply as a
     * Result holding a String.
     */
    @RequestMapping(value = "upload", method = RequestMethod.POST,produces = "application/json",consumes = "application/json")
    public Result<String> upload(@RequestBody StorageItem storageItem);

    /**
     * Posts the file as the multipart form part named file. The reply type is left open as
     * Result<?>.
     */
    @RequestMapping(value = "uploadByRequest", method = RequestMethod.POST, consumes = "multipart/form-data")
    public Result<?> uploadByRequest(@RequestPart("file") MultipartFile file);
}
