package com.valdanix.fss.service;

import com.valdanix.common.service.conditional.ConditionalOnDubboServiceIsSingleApp;

import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.ImportResource;

/**
 * 文件存储服务 dubbo 服务配置类
 */
@ConditionalOnDubboServiceIsSingleApp
@ImportResource("dubbo-provider.xml")
@Configuration
public class FssDubboServiceConfig {}
