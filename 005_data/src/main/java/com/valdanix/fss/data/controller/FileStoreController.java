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

/**
 * Accepts POST device/data/file/upload and hands the JSON body, as a map, to the API service,
 * whose result is returned as is.
 */
@RestController
@RequestMapping("device/data/file")
public class FileStoreController {
    private static final Logger LOGGER = LoggerFactory.getLogger(FileStoreController.class);
    @Autowired
    private IFileStoreApiService service;

    @PostMapping(value = "upload")
    public Result<String> upload(@RequestBody Map<String, Object> map){
        // The map is turned into JSON before the logger checks the debug level, so this runs on
        // every request.
        LOGGER.debug("upload map[{}]", JSON.toJSONString(map));
        return service.upload(map);
    }
}
