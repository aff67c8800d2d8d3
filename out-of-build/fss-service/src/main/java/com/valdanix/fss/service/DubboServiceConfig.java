/*
 * Pulls the bean definitions in dubbo-provider.xml from the classpath into the Spring context,
 * under the ConditionalOnDubboServiceIsSingleApp guard; the class itself declares no beans.
 */
package com.valdanix.fss.service;

import com.valdanix.common.service.conditional.ConditionalOnDubboServiceIsSingleApp;

import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.ImportResource;

@ConditionalOnDubboServiceIsSingleApp
@Configuration("FssDubboServiceConfig")
@ImportResource(value = { "classpath:dubbo-provider.xml" })
public class DubboServiceConfig {

}
