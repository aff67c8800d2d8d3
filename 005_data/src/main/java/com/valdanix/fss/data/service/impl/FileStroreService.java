package com.valdanix.fss.data.service.impl;

import com.alibaba.dubbo.config.annotation.Service;
import com.alibaba.fastjson.JSON;
import com.google.common.collect.Maps;
import com.valdanix.fss.data.dto.response.Response;
import com.valdanix.fss.data.service.IFileStoreService;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpRequest;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.ClientHttpRequestExecution;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.client.ClientHttpResponse;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestTemplate;

/**
 * Registered both as a Spring bean under BEAN_NAME and, through the Dubbo annotation, as a remote
 * service.
 */
@org.springframework.stereotype.Service(FileStroreService.BEAN_NAME)
@Service
public class FileStroreService implements IFileStoreService {
    public static final String BEAN_NAME = "FileStroreService";

    private static final Logger LOGGER = LoggerFactory.getLogger(FileStroreService.class);

    @Value("${address.fss}")
    private String fileServiceServer;

    private RestTemplate restTemplate;

    @PostConstruct
    void init() {
        restTemplate = new RestTemplate();
        restTemplate.setInterceptors(Collections.<ClientHttpRequestInterceptor>singletonList(
                new AcceptHeaderHttpRequestInterceptor()));
    }

    // Forces the response content type to JSON so the body is parsed as JSON.
    class AcceptHeaderHttpRequestInterceptor implements ClientHttpRequestInterceptor {
        @Override
        public ClientHttpResponse intercept(HttpRequest request, byte[] body, ClientHttpRequestExecution execution)
                throws IOException {
            // The request has to run first, because response headers only exist once it has
            // returned.
            ClientHttpResponse response = execution.execute(request, body);
            response.getHeaders().setContentType(MediaType.APPLICATION_JSON);
            return response;
        }
    }

    @Override
    public String upload(String fileName, String content) {
        String url = fileServiceServer + "/vortex/rest/cloud/np/file/uploadFileWithBase64";

        LOGGER.info("upload begin: url[{}] fileName[{}]", url, fileName);

        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_FORM_URLENCODED);

        Map<String, String> paramMap = Maps.newHashMap();
        paramMap.put("base64Str", content);
        paramMap.put("fileName", fileName);

        MultiValueMap<String, String> map = new LinkedMultiValueMap<String, String>();
        // All parameters travel as one JSON string in a single form field named "parameters", not
        // as separate fields.
        map.add("parameters", JSON.toJSONString(paramMap));

        HttpEntity<MultiValueMap<String, String>> request = new HttpEntity<MultiValueMap<String, String>>(map, headers);

        ResponseEntity<Response> response;
        Response body = null;

        try {
            response = restTemplate.postForEntity(url, request, Response.class);
            body = response.getBody();
            // Any result other than 0 counts as a failure. A missing body throws here, and the
            // catch below turns that into null.
            if (0 != body.getResult()) {
                LOGGER.error("upload error: fileName[{}] result[{}]", fileName, body.getResult());
                return null;
            }
        } catch (Exception e) {
            // Every failure, whether connection, HTTP status or parsing, is only logged, so
            // callers must treat null as "no id".
            LOGGER.error(e.toString(), e);
            return null;
        }

        // This runs outside the try, so a missing data part throws to the caller instead of
        // returning null.
        String id = body.getData().getId();
        LOGGER.info("upload successful: fileName[{}] id[{}]", fileName, id);

        return id;
    }
}
