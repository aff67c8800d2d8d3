/*
 * Stand-in for the maker's shared library, which is not published: only the members this project
 * calls, written from its callers.
 */
package com.valdanix.device.util.rest;

import org.springframework.web.client.RestTemplate;

/**
 * One shared RestTemplate.
 */
public class RestTemplateUtils {
    private static final RestTemplate INSTANCE = new RestTemplate();

    public static RestTemplate getInstance() {
        return INSTANCE;
    }
}
