/*
 * Exposes a POST endpoint at device/data/file/upload that takes the JSON body as a map. It logs
 * the map and hands it unchanged to the API service, whose Result becomes the response.
 */
package com.valdanix.fss.data.controller;

import com.alibaba.fastjson.JSON;
import com.valdanix.dto.Result;
import com.valdanix.fss.data.api.service.IFileStoreApiService;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "device/data/file")
public class FileStoreController {

    private static final Logger LOGGER = LoggerFactory.getLogger(FileStoreController.class);

    @Autowired
    private IFileStoreApiService service;

    @PostMapping(value = "upload")
    public Result<String> upload(@RequestBody Map<String, Object> map) {
        // This serializes the whole body, including the base64 content field.
        LOGGER.info("upload map[{}]", JSON.toJSONString(map));
        return service.upload(map);
    }

}
