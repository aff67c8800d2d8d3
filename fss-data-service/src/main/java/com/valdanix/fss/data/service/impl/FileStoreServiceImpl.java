/*
 * Stores base64 file content on a remote file service over HTTP and returns the stored file's id.
 * Empty content returns null at once. Otherwise the content is decoded and hashed with MD5, and
 * the service's getByMd5 endpoint is asked for an existing id. A non-blank id found this way is
 * returned without uploading again. Otherwise the content is posted as a form and the id is read
 * from the response, and a non-zero result code is thrown as an Exception.
 */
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
    /**
     * Keys read from the getByMd5 response body.
     */
    public static final String RESULT = "result";
    public static final String DATA = "data";

    /**
     * Base address shared by both remote endpoints.
     */
    @Value("${address.fss}")
    private String fileServiceServer;

    @Override
    public String upload(String deviceId, String fileName, String content) throws Exception {
        // start times the whole call, while lastTime is reset to time each remote phase.
        long start = System.currentTimeMillis();
        LOGGER.info("upload input: deviceId[{}] fileName[{}]", deviceId, fileName);

        if (StringUtils.isEmpty(content)) {
            LOGGER.warn("content is empty: deviceId[{}] fileName[{}]", deviceId, fileName);
            return null;
        }

        long lastTime = System.currentTimeMillis();
        LOGGER.info("confirm md5 begin: deviceId[{}] fileName[{}]", deviceId, fileName);
        String fileId = getFileIdIfUploaded(deviceId, fileName, content);
        LOGGER.info("confirm md5 end: deviceId[{}] fileName[{}] cost[{}]", deviceId, fileName,
                System.currentTimeMillis() - lastTime);
        // An empty or whitespace id from the lookup counts as not yet stored, so the upload goes
        // ahead.
        if (StringUtils.isNotBlank(fileId)) {
            LOGGER.warn("duplicate file will not be saved: deviceId[{}] fileName[{}] fileId[{}]", deviceId, fileName, fileId);
            return fileId;
        }

        String url = fileServiceServer + "/vortex/rest/cloud/np/file/uploadFileWithBase64";
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_FORM_URLENCODED);
        Map<String, String> paramMap = Maps.newHashMap();
        paramMap.put("base64Str", content);
        paramMap.put("fileName", fileName);
        // The device id is sent as the tenant id.
        paramMap.put("tenantId", deviceId);
        MultiValueMap<String, String> map = new LinkedMultiValueMap();
        // The three parameters travel as one JSON string in a single form field named parameters,
        // form-url-encoded.
        map.add("parameters", JSON.toJSONString(paramMap));
        HttpEntity<MultiValueMap<String, String>> request = new HttpEntity(map, headers);
        lastTime = System.currentTimeMillis();
        LOGGER.info("upload file begin: deviceId[{}] fileName[{}]", deviceId, fileName);
        ResponseEntity<Response> re = RestTemplateUtils.getInstance().postForEntity(url,
                request, Response.class);
        LOGGER.info("upload file end: deviceId[{}] fileName[{}] cost[{}]", deviceId, fileName,
                System.currentTimeMillis() - lastTime);
        Response response = re.getBody();
        // A non-zero result is turned into an exception carrying the service's message, which the
        // API layer turns into a failed Result.
        if (0 != response.getResult()) {
            LOGGER.error("upload error: deviceId[{}] fileName[{}] result[{}] errMsg[{}]", deviceId, fileName,
                    response.getResult(), response.getErrMsg());
            throw new Exception(response.getErrMsg());
        }
        fileId = response.getData().getId();
        LOGGER.info("upload successful: deviceId[{}] fileName[{}] fileId[{}] total cost[{}]", deviceId, fileName, fileId,
                System.currentTimeMillis() - start);
        return fileId;
    }

    /**
     * Returns the id of a file with the same MD5 already on the service, or null when the lookup
     * gives no match.
     */
    private String getFileIdIfUploaded(String deviceId, String fileName, String content) {
        String fileId = null;

        // The hash covers the decoded bytes, not the base64 text. Invalid base64 makes decode
        // throw IllegalArgumentException before any request is sent.
        String md5 = getMd5(Base64.getDecoder().decode(content));
        String url = fileServiceServer + "/vortex/rest/cloud/np/file/getByMd5?md5=%s";
        url = String.format(url, md5);
        ResponseEntity<Map> md5Response = RestTemplateUtils.getInstance().getForEntity(url, Map.class);
        // A null response or any status other than 200 leaves fileId null.
        if (md5Response != null && md5Response.getStatusCode() == HttpStatus.OK) {
            Map body = md5Response.getBody();
            // The result field is parsed from its text form, so 0 and "0" both count as a match.
            // Only then is data read, and a missing data field gives null.
            if (Integer.parseInt(body.get(RESULT).toString()) == 0) {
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
