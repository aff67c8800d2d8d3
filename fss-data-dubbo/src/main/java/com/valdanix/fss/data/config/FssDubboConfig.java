/*
 * Makes Spring load the bean definitions in the classpath file dubbo-provider.xml; the class body
 * adds nothing.
 */
package com.valdanix.fss.data.config;

import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.ImportResource;

@Configuration
@ImportResource({"classpath:dubbo-provider.xml"})
public class FssDubboConfig {
}
