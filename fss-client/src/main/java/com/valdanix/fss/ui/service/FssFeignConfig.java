/*
 * Spring configuration that turns on Hystrix, the Zuul proxy and Feign client scanning in this
 * package, and adds a form encoder so Feign clients can send multipart file uploads.
 */
package com.valdanix.fss.ui.service;

import feign.form.spring.SpringFormEncoder;

import org.springframework.beans.factory.ObjectFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.autoconfigure.http.HttpMessageConverters;
import org.springframework.cloud.netflix.hystrix.EnableHystrix;
import org.springframework.cloud.netflix.zuul.EnableZuulProxy;
import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.cloud.openfeign.support.SpringEncoder;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@EnableHystrix
@EnableZuulProxy
@Configuration
@EnableFeignClients(basePackages = {"com.valdanix.fss.ui.service"})
public class FssFeignConfig {

    // Kept as an ObjectFactory, the form SpringEncoder takes, rather than as the converters
    // themselves.
    @Autowired
    private ObjectFactory<HttpMessageConverters> messageConverters;

    /**
     * 文件上传配置及其它配置.
     */
    @Bean
    @ConditionalOnMissingBean(SpringFormEncoder.class)
    public SpringFormEncoder multipartFormEncoder() {
        // Multipart bodies are form-encoded here; other bodies go to the delegate SpringEncoder
        // and its message converters.
        return new SpringFormEncoder(new SpringEncoder(messageConverters));
    }
}
