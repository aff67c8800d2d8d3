package com.valdanix.fss.controller;

import com.google.common.io.BaseEncoding;
import com.valdanix.dto.Result;
import com.valdanix.fss.IFileStorageService;
import com.valdanix.fss.StorageItem;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.multipart.MultipartResolver;
import org.springframework.web.multipart.commons.CommonsMultipartResolver;

@Configuration
@RestController("FssController")
@RequestMapping("/fss")
public class Controller {

    @Autowired
    IFileStorageService fss;

    @Bean
    public MultipartResolver multipartResolver() {
        CommonsMultipartResolver resolver = new CommonsMultipartResolver();
        // 2097152 bytes is 2 * 1024 * 1024 (2 MiB); uploaded parts larger than this are written to
        // temporary files instead of held in memory.
        resolver.setMaxInMemorySize(2097152);
        resolver.setDefaultEncoding("UTF-8");
        return resolver;
    }

    /**
     * 以json的形式上传Base64 编码过后的文件
     */
    @RequestMapping(value = "/uploadByJson", method = RequestMethod.POST)
    public Result<?> uploadByJson(@RequestBody Map<String, Object> params) {

        // Only the key's presence is checked; its value is not validated before decoding.
        if (!params.containsKey("content")) {
            return Result.error(-1, "content is null");
        }

        String content = String.valueOf(params.get("content"));

        // 解码
        byte[] bytes = BaseEncoding.base64().decode(content);

        StorageItem item = new StorageItem(bytes);

        return Result.result(fss.upload(item));
    }

    /**
     * 以表单的形式上传
     */
    @RequestMapping(value = "/uploadByForm", method = RequestMethod.POST)
    public Result<?> uploadByForm(@RequestParam MultipartFile file) {
        try {
            StorageItem item = new StorageItem(file.getBytes());
            return Result.result(fss.upload(item));
        } catch (Exception e) {
            return Result.error(-1, "upload error");
        }
    }

    @RequestMapping(value = "/getFileAbsolutePath", method = RequestMethod.GET)
    public Result<?> getFileAbsolutePath(String fileKey) {
        return Result.result(fss.getFileAbsolutePath(fileKey));
    }

    @RequestMapping(value = "/getFileRelativePath", method = RequestMethod.GET)
    public Result<?> getFileRelativePath(String fullUrl) {
        return Result.result(fss.getFileRelativePath(fullUrl));
    }
}
