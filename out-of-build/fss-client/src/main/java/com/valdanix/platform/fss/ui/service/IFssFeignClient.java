/*
 * Declares the HTTP calls that Feign turns into requests to the service registered as fss, all
 * under /fss. Uploads take three forms: a JSON map, a StorageItem body, or a multipart part named
 * file. Each returns a Result string, and uploadAndSave posts to /fss/uploadByRequest despite its
 * name. Path lookups and delete send one query parameter. Download and file return raw bytes in a
 * ResponseEntity. Calls that fail are handed to FssFallCallback, so every method here may return
 * null.
 */
package com.valdanix.platform.fss.ui.service;

import com.valdanix.dto.Result;
import com.valdanix.platform.fss.api.StorageItem;

import java.util.Map;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RequestPart;
import org.springframework.web.multipart.MultipartFile;

@FeignClient(name = "fss", fallback = FssFallCallback.class)
public interface IFssFeignClient {

    /**
     * json入参上传，requestBody
     */
    @RequestMapping(value = "/fss/uploadByJson", method = RequestMethod.POST, produces = MediaType.APPLICATION_JSON_VALUE, consumes = MediaType.APPLICATION_JSON_VALUE)
    Result<String> uploadByJson(@RequestBody Map<String, Object> map);

    /**
     * form-data表单上传
     */
    @RequestMapping(value = "/fss/uploadByForm", method = RequestMethod.POST, produces = MediaType.APPLICATION_JSON_VALUE, consumes = "multipart/form-data")
    Result<String> uploadByForm(@RequestPart("file") MultipartFile file);

    /**
     * 以 StorageItem 为入参上传
     */
    @RequestMapping(value = "/fss/upload", method = RequestMethod.POST, produces = MediaType.APPLICATION_JSON_VALUE, consumes = MediaType.APPLICATION_JSON_VALUE)
    Result<String> upload(@RequestBody StorageItem storageItem);

    /**
     * fileKey travels as a query parameter; with no request body, the consumes value only sets the
     * Content-Type header Feign sends.
     */
    @RequestMapping(value = "/fss/getFileAbsolutePath", method = RequestMethod.GET, produces = MediaType.APPLICATION_JSON_VALUE, consumes = MediaType.APPLICATION_JSON_VALUE)
    Result<String> getFileAbsolutePath(@RequestParam("fileKey") String fileKey);

    /**
     * The full URL is sent as a query parameter, so Feign percent-encodes its slashes and colons.
     */
    @RequestMapping(value = "/fss/getFileRelativePath", method = RequestMethod.GET, produces = MediaType.APPLICATION_JSON_VALUE, consumes = MediaType.APPLICATION_JSON_VALUE)
    Result<String> getFileRelativePath(@RequestParam("fullUrl") String fullUrl);

    /**
     * Deletion goes out as a GET with fileKey in the query; the Boolean inside the Result carries
     * the server's answer.
     */
    @RequestMapping(value = "/fss/deleteByKey", method = RequestMethod.GET, produces = MediaType.APPLICATION_JSON_VALUE, consumes = MediaType.APPLICATION_JSON_VALUE)
    Result<Boolean> deleteByKey(@RequestParam("fileKey")String fileKey);

    /**
     * 上传文件，并入库
     */
    @RequestMapping(value = "/fss/uploadByRequest", method = RequestMethod.POST, produces = MediaType.APPLICATION_JSON_VALUE, consumes = "multipart/form-data")
    Result<String> uploadAndSave(@RequestPart("file") MultipartFile file);

    /**
     * 下载文件
     */
    @RequestMapping(value = "/fss/download", method = RequestMethod.GET, produces = MediaType.APPLICATION_OCTET_STREAM_VALUE, consumes = MediaType.APPLICATION_JSON_VALUE)
    ResponseEntity<byte[]> downloadFile(@RequestParam(name = "fileId")String fileId);

    /**
     * 获取文件
     */
    @GetMapping("/fss/file")
    ResponseEntity<byte[]> filePath(@RequestParam("fileId")String fileId);

}
