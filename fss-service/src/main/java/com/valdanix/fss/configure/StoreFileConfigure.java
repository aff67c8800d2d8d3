/*
 * Serves files from the configured storage directory over HTTP, mapping each request under
 * /fss/downloads/ to the matching path on disk.
 */
package com.valdanix.fss.configure;

import java.io.File;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.servlet.config.annotation.EnableWebMvc;
import org.springframework.web.servlet.config.annotation.ResourceHandlerRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurerAdapter;

@EnableWebMvc
@Configuration
public class StoreFileConfigure extends WebMvcConfigurerAdapter {

	@Autowired
	private FilePathConfigure fileStore;

	@Override
	public void addResourceHandlers(ResourceHandlerRegistry registry) {
		registry.addResourceHandler("/fss/downloads/**")
				.addResourceLocations("file:" + fileStore.getPath() + File.separator);
		super.addResourceHandlers(registry);
	}
}
