package com.valdanix.platform.fss.controller;

import com.alibaba.fastjson.JSON;
import com.google.common.io.BaseEncoding;
import com.valdanix.dto.Result;
import com.valdanix.platform.fss.api.FileStorageItem;
import com.valdanix.platform.fss.api.IFileStorageService;
import com.valdanix.platform.fss.api.StorageItem;

import java.io.IOException;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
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

@Configuration
@RestController
@RequestMapping("/fss")
public class FssController {

    private Logger log = LoggerFactory.getLogger(FssController.class);

    @Autowired
    IFileStorageService fss;

    @Bean
    public MultipartResolver multipartResolver() {
        CommonsMultipartResolver resolver=new CommonsMultipartResolver();
        resolver.setMaxInMemorySize(1024 * 1024 * 2);
        resolver.setDefaultEncoding("UTF-8");
        return resolver;
    }

    @RequestMapping(value = "/uploadByJson", method = RequestMethod.POST)
    public Result<String> uploadByJson(@RequestBody Map<String, Object> params ) {
        if (!params.containsKey("content")) {
            return Result.newFaild("content is null");
        }
        String content = String.valueOf(params.get("content"));
        byte[] bytes = BaseEncoding.base64().decode(content);
        StorageItem item = new StorageItem(bytes);
       return Result.newSuccess(fss.upload(item));
    }

    @RequestMapping(value = "/uploadByForm", method = RequestMethod.POST)
    public Result<String> uploadByForm(@RequestParam MultipartFile file) {
        try {
            StorageItem item = new StorageItem(file.getBytes());
            return Result.newSuccess(fss.upload(item));
        } catch(Exception e){
            return Result.newFaild("upload error");
        }
    }

    @RequestMapping(value = "upload", method = RequestMethod.POST)
    public Result<String> upload(@RequestBody StorageItem storageItem) {
        try {
            return Result.newSuccess(fss.upload(storageItem));
        } catch(Exception e){
            return Result.newFaild("upload error : " + e.getMessage());
        }
    }

    @RequestMapping(value = "/uploadByRequest", method = RequestMethod.POST)
    public Result<String> uploadAndSave(@RequestParam MultipartFile file) {
        try {
            if (file.isEmpty()) {
                return Result.newFaild("file is empty");
            }
            FileStorageItem item = new FileStorageItem(file.getOriginalFilename(), file.getBytes());
            return fss.uploadAndSave(item);
        } catch (IOException e) {
            log.error("load file error, can't read file content.", e);
        }
        return Result.newFaild("read content error.");
    }

    @RequestMapping(value = "/download", method = RequestMethod.GET)
    public ResponseEntity<Object> downloadFile(@RequestParam(name = "fileId") String fileId) {
        if (StringUtils.isBlank(fileId)) {
            return  new ResponseEntity(JSON.toJSON(Result.newFaild("file id is empty")), HttpStatus.BAD_REQUEST);
        }
        return fss.getFileWithDownload(fileId, false);
    }

    @RequestMapping(value = "/file", method = RequestMethod.GET)
    public ResponseEntity<Object> filePath(@RequestParam(name = "fileId") String fileId) {
        if (StringUtils.isBlank(fileId)) {
            return new ResponseEntity(JSON.toJSON(Result.newFaild("file path is empty")), HttpStatus.BAD_REQUEST);
        }
        return fss.getFileWithDownload(fileId, true);
    }

    @RequestMapping(value = "/getFileAbsolutePath", method = RequestMethod.GET)
    public Result<String> getFileAbsolutePath(String fileKey) {

        return Result.newSuccess(fss.getFileAbsolutePath(fileKey));
    }

    @RequestMapping(value = "/getFileRelativePath", method = RequestMethod.GET)
    public Result<String> getFileRelativePath(String fullUrl) {
        return Result.newSuccess(fss.getFileRelativePath(fullUrl));
    }

    @RequestMapping(value = "/deleteByKey", method = RequestMethod.GET)
    public Result<Boolean> deleteByKey(String fileKey) {
        return Result.newSuccess(fss.delete(fileKey));
    }

    @RequestMapping(value="testUpload", method= RequestMethod.POST)
	@ResponseBody
	public Result testUpload(MultipartFile file) {
    	try {
			StorageItem item = new StorageItem(file.getBytes());
			String fileKey = fss.upload(item,file.getOriginalFilename());
			return Result.newSuccess(fileKey);
		} catch (Exception e) {
			log.error(e.getMessage());
			return Result.newFaild(e.getMessage());
		}
	}

}
