package com.valdanix.fss.ui.service;

import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.context.annotation.Configuration;

/**
 * Scans only this package for Feign client interfaces such as IFssFeignClient.
 */
@Configuration
@EnableFeignClients(basePackages = {"com.valdanix.fss.ui.service"})
public class FssFeignConfig {

}
