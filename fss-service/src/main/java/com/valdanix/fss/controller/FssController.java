/*
 * REST endpoints under fss for storing, fetching, locating and deleting files. Uploads that need
 * only a URL go straight to IFileStorageService or through IFssApiService. uploadByRequest, the
 * target of the Feign client, goes through IFssApiService.uploadByRequest. Downloads hand back the
 * ResponseEntity that the storage service builds. The class is also a configuration that supplies
 * the multipart resolver used to read uploaded files.
 */
package com.valdanix.fss.controller;

import com.alibaba.fastjson.JSON;
import com.google.common.io.BaseEncoding;
import com.valdanix.dto.Result;
import com.valdanix.fss.FileStorageItem;
import com.valdanix.fss.StorageItem;
import com.valdanix.fss.api.service.IFssApiService;
import com.valdanix.fss.service.IFileStorageService;

import java.util.Map;

import net.logstash.logback.encoder.org.apache.commons.lang3.StringUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.multipart.MultipartResolver;
import org.springframework.web.multipart.commons.CommonsMultipartResolver;

/**
 * fss web controller
 */
@Configuration
@RestController
@RequestMapping(value = "fss")
public class FssController {

    private Logger logger = LoggerFactory.getLogger(FssController.class);

    @Autowired
    private IFssApiService fssApiService;
    @Autowired
    private IFileStorageService fss;

    /**
     * @return 处理 multipart 上传的解析器
     */
    @Bean
    public MultipartResolver multipartResolver() {
        logger.info(">>>>> fss: bean for multipartResolver");
        CommonsMultipartResolver resolver = new CommonsMultipartResolver();
        // 1024 * 2048 = 2,097,152 bytes (2 MiB); larger uploads are buffered in temporary files
        // instead of memory. UTF-8 applies to part headers such as file names.
        resolver.setMaxInMemorySize(1024 * 2048);
        resolver.setDefaultEncoding("UTF-8");
        return resolver;
    }

    /**
     * upload by json
     *
     * @param params parameter
     * @return result
     */
    @RequestMapping(value = "uploadByJson", method = RequestMethod.POST)
    public Result<?> uploadByJson(@RequestBody Map<String, Object> params) {

        logger.info("the Method[uploadByJson] receive parameter is [params[{}]", params);

        // Only a missing or null content is refused here; an empty string passes on to the
        // decoder.
        if (params.get("content") == null) {
            return Result.newFaild("content is null");
        }

        String content = String.valueOf(params.get("content"));
        // Guava's decoder throws IllegalArgumentException on text that is not valid Base64, and it
        // is not caught here, unlike in uploadByForm.
        byte[] bytes = BaseEncoding.base64().decode(content);
        StorageItem item = new StorageItem(bytes);
        String url = fss.upload(item);
        return url == null ? Result.newFaild("upload error") : Result.newSuccess(url);
    }

    /**
     * upload by mult-part form
     *
     * @param file file
     * @return result
     */
    @RequestMapping(value = "uploadByForm", method = RequestMethod.POST)
    public Result<?> uploadByForm(@RequestParam MultipartFile file) {
        logger.info("the Method[uploadByForm] receive parameter is [MultipartFile[{}]", file);

        // Every exception, including a failed read, becomes the same failed Result with no
        // message; the cause goes only to the log.
        try {
            StorageItem item = new StorageItem(file.getBytes());
            String url = fss.upload(item);
            return url == null ? Result.newFaild("upload error") : Result.newSuccess(url);
        } catch (Exception e) {
            logger.error(e.toString(), e);
            return Result.newFaild("upload error");
        }
    }

    /**
     * upload file
     *
     * @param storageItem storageItem
     * @return result
     */
    @RequestMapping(value = "upload", method = RequestMethod.POST)
    public Result<String> upload(@RequestBody StorageItem storageItem) {
        logger.info("the Method[upload] receive parameter is [storageItem[{}]", storageItem);
        // Delegates as is. The JSON body must carry the bytes as a Base64 string, matching what
        // IFssFeignClient.upload sends.
        return fssApiService.upload(storageItem);
    }

    /**
     * upload file by multi-part
     *
     * @param file file
     * @return result
     */
    @RequestMapping(value = "uploadByRequest", method = RequestMethod.POST)
    public Result<?> uploadAndSave(@RequestParam MultipartFile file) {

        logger.info("the Method[uploadAndSave] receive parameter is [MultipartFile[{}]", file);
        // The path is uploadByRequest though the method is uploadAndSave; the Feign client posts
        // its multipart part named file here.
        return fssApiService.uploadByRequest(file);
    }

    /**
     * download file service
     *
     * @param fileId fileId
     * @return responseEntity
     */
    @RequestMapping(value = "download", method = RequestMethod.GET)
    public ResponseEntity<?> downloadFile(@RequestParam(name = "fileId") String fileId) {

        logger.info("the Method[downloadFile] receive parameter is [fileId[{}]", fileId);

        // A blank id answers 400 with a failed Result as JSON instead of calling the service.
        if (StringUtils.isBlank(fileId)) {
            return new ResponseEntity(JSON.toJSON(Result.newFaild("file id is empty")), HttpStatus.BAD_REQUEST);
        }

        // Uses inline false. The Result's ret must hold a ResponseEntity, or the cast throws
        // ClassCastException.
        return (ResponseEntity<?>) fss.getFileWithDownload(fileId, false).getRet();
    }

    /**
     * file path service
     *
     * @param fileId fileId
     * @return responseEntity
     */
    @RequestMapping(value = "file", method = RequestMethod.GET)
    public ResponseEntity<?> filePath(@RequestParam(name = "fileId") String fileId) {
        logger.info("the Method[filePath] receive parameter is [fileId[{}]", fileId);
        if (StringUtils.isBlank(fileId)) {
            return new ResponseEntity(JSON.toJSON(Result.newFaild("file path is empty")), HttpStatus.BAD_REQUEST);
        }
        // The same as download, except that inline is true.
        return (ResponseEntity<?>) fss.getFileWithDownload(fileId, true).getRet();
    }

    /**
     * get file absolute path
     *
     * @param fileKey fileKey
     * @return result
     */
    @RequestMapping(value = "getFileAbsolutePath", method = RequestMethod.GET)
    public Result<?> getFileAbsolutePath(String fileKey) {
        // fileKey binds from the request parameter of the same name without @RequestParam, so a
        // missing one arrives as null. The answer is a success Result whatever the service
        // returns, null included.
        logger.info("the Method[getFileAbsolutePath] receive parameter is [fileKey[{}]", fileKey);
        return Result.newSuccess(fss.getFileAbsolutePath(fileKey));
    }

    /**
     * get file relative path
     *
     * @param fullUrl full url
     * @return result
     */
    @RequestMapping(value = "getFileRelativePath", method = RequestMethod.GET)
    public Result<?> getFileRelativePath(String fullUrl) {
        logger.info("the Method[getFileRelativePath] receive parameter is [fullUrl[{}]", fullUrl);
        // fullUrl binds the same way from the request, and the result is always wrapped as a
        // success.
        return Result.newSuccess(fss.getFileRelativePath(fullUrl));
    }

    /**
     * delete file by file key
     *
     * @param fileKey fileKey
     * @return result
     */
    @RequestMapping(value = "deleteByKey", method = RequestMethod.GET)
    public Result<?> deleteByKey(String fileKey) {
        logger.info("the Method[deleteByKey] receive parameter is [fileKey[{}]", fileKey);
        // The Result is a success even when delete returns false, so callers must read ret to
        // learn whether anything was deleted.
        return Result.newSuccess(fss.delete(fileKey));
    }

    /**
     * get file by file key
     *
     * @param fileKey fileKey
     * @return result
     */
    @RequestMapping(value = "getFileByKey", method = RequestMethod.GET)
    public Result<FileStorageItem> getFileByKey(String fileKey) {
        logger.info("the Method[getFileByKey] receive parameter is [fileKey[{}]", fileKey);
        // The key is passed on as the id that getFileById expects.
        return fss.getFileById(fileKey);
    }

    @RequestMapping(value="testUpload", method= RequestMethod.POST)
    @ResponseBody
    public Result testUpload(MultipartFile file) {
        try {
            StorageItem item = new StorageItem(file.getBytes());
            // The original file name is passed with the bytes. A null key gives a failed Result,
            // and any exception gives a failed Result with its message.
            String fileKey = fss.upload(item,file.getOriginalFilename());
            return fileKey == null ? Result.newFaild("upload error") : Result.newSuccess(fileKey);
        } catch (Exception e) {
            logger.error(e.getMessage());
            return Result.newFaild(e.getMessage());
        }
    }
}
