package com.valdanix.fss.data.service.impl;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.Maps;
import com.valdanix.device.util.rest.RestTemplateUtils;
import com.valdanix.fss.data.dto.response.Response;
import com.valdanix.fss.data.service.IFileStoreService;

import java.util.Base64;
import java.util.Map;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

@Service
public class FileStoreServiceImpl implements IFileStoreService {
    private static final Logger LOGGER = LoggerFactory.getLogger(FileStoreServiceImpl.class);
    public static final String RESULT = "result";
    public static final String DATA = "data";

    @Value("${address.fss}")
    private String fileServiceServer;

    /**
     * Returns the file id, or null when content is empty or the server reports failure.
     */
    @Override
    public String upload(String deviceId, String fileName, String content) {
        long start = System.currentTimeMillis();
        LOGGER.info("upload input: deviceId[{}] fileName[{}]", deviceId, fileName);
        // 入参判断
        if(StringUtils.isEmpty(content)){
            LOGGER.error("content is empty: deviceId[{}] fileName[{}]", deviceId, fileName);
            return null;
        }
        long lastTime = System.currentTimeMillis();
        LOGGER.info("confirm md5 begin: deviceId[{}] fileName[{}]", deviceId, fileName);
        // 计算md5，看是否有该文件，如果有，直接返回
        String fileId = getFileIdIfUploaded(deviceId, fileName, content);

        LOGGER.info("confirm md5 end: deviceId[{}] fileName[{}] cost[{}]", deviceId, fileName, System.currentTimeMillis() - lastTime);
        // A blank id means no file with this MD5 is stored yet, so the upload goes ahead.
        if(StringUtils.isNotBlank(fileId)){
            LOGGER.warn("duplicate file will not be saved: deviceId[{}] fileName[{}] fileId[{}]", deviceId, fileName, fileId);
            return fileId;
        }

        String url = fileServiceServer + "/vortex/rest/cloud/np/file/uploadFileWithBase64";
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_FORM_URLENCODED);
        Map<String, String> paramMap = Maps.newHashMap();
        paramMap.put("base64Str", content);
        paramMap.put("fileName", fileName);
        paramMap.put("tenantId", deviceId);

        // The server takes a single form field "parameters" holding the JSON of base64Str,
        // fileName and tenantId, with the device id as tenant.
        MultiValueMap<String, String> map= new LinkedMultiValueMap<>();
        map.add("parameters", JSON.toJSONString(paramMap));
        HttpEntity<MultiValueMap<String, String>> request = new HttpEntity<>(map, headers);

        lastTime = System.currentTimeMillis();
        LOGGER.info("upload file begin: deviceId[{}] fileName[{}]", deviceId, fileName);
        ResponseEntity<Response> response = RestTemplateUtils.getInstance().postForEntity(url, request, Response.class);
        LOGGER.info("upload file end: deviceId[{}] fileName[{}] cost[{}]", deviceId, fileName, System.currentTimeMillis() - lastTime);

        Response body = response.getBody();
        // A result of 0 means success. Any other value returns null, so callers cannot tell this
        // apart from empty content.
        if(0 == body.getResult()){
            // 成功
            fileId = body.getData().getId();
            LOGGER.info("upload successful: deviceId[{}] fileName[{}] fileId[{}] total cost[{}]", deviceId, fileName, fileId, System.currentTimeMillis() - start);
            return fileId;
        }
        LOGGER.error("upload error: deviceId[{}] fileName[{}] result[{}] errMsg[{}]", deviceId, fileName, body.getResult(), body.getErrMsg());
        return null;
    }

    /**
     * Returns null when the lookup is not 200 OK, its result is not 0, or it has no data.
     */
    private String getFileIdIfUploaded(String deviceId, String fileName, String content) {
        String fileId = null;
        // The MD5 is taken over the decoded bytes, not the Base64 text. Content that is not valid
        // Base64 throws here, before any upload.
        String md5 = getMd5(Base64.getDecoder().decode(content));
        String url = fileServiceServer + "/vortex/rest/cloud/np/file/getByMd5?md5=%s";
        url = String.format(url, md5);
        ResponseEntity<Map> md5Response = RestTemplateUtils.getInstance().getForEntity(url, Map.class);
        if(md5Response != null && md5Response.getStatusCode() == HttpStatus.OK){
            Map body = md5Response.getBody();
            if(Integer.parseInt(body.get(RESULT).toString()) == 0){
                Object data = body.get(DATA);
                fileId = data == null ? null : data.toString();
            }
        }
        return fileId;
    }

    private String getMd5(byte[] content) {
        return DigestUtils.md5Hex(content);
    }
}
