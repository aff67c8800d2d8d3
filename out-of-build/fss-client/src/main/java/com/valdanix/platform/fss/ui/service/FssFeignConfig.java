/*
 * Sets up the fss client context: Zuul proxying, Hystrix and scanning for Feign clients in this
 * package, plus an encoder that lets Feign send MultipartFile parameters as multipart/form-data.
 */
package com.valdanix.platform.fss.ui.service;

import feign.form.spring.SpringFormEncoder;

import org.springframework.beans.factory.ObjectFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.autoconfigure.http.HttpMessageConverters;
import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.cloud.openfeign.support.SpringEncoder;
import org.springframework.cloud.netflix.hystrix.EnableHystrix;
import org.springframework.cloud.netflix.zuul.EnableZuulProxy;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
@EnableZuulProxy
@EnableHystrix
@EnableFeignClients(basePackages = "com.valdanix.platform.fss.ui.service")
public class FssFeignConfig {

    /**
     * Kept as an ObjectFactory so SpringEncoder resolves the converters through getObject when it
     * encodes.
     */
    @Autowired
    private ObjectFactory<HttpMessageConverters> messageConverters;

    /**
     * 支持 multipart 表单上传的 Feign 编码器
     */
    @Bean
    @ConditionalOnMissingBean(value = SpringFormEncoder.class)
    public SpringFormEncoder multipartFormEncoder() {
        // Wrapping SpringEncoder lets non-multipart bodies, such as the JSON map and StorageItem,
        // still pass through the HTTP message converters; the bean is skipped if one exists.
        return new SpringFormEncoder(new SpringEncoder(messageConverters));
    }

}
