/*
 * Imports the XML bean definitions in dubbo-provider.xml into the Spring context, but only while
 * the "ali" profile is active.
 */
package com.valdanix.platform.fss.service;

import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.ImportResource;
import org.springframework.context.annotation.Profile;

@Profile("ali")
@Configuration
@ImportResource("dubbo-provider.xml")
public class FssDubboServiceConfig {
}
