/*
 * Binds the fss.path property to the storage directory. When the property is unset, it falls back
 * to an upload folder under the working directory.
 */
package com.valdanix.fss.config;

import java.io.File;

import net.logstash.logback.encoder.org.apache.commons.lang3.StringUtils;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * file path config
 */
@Component
@ConfigurationProperties(prefix = "fss")
public class FilePathConfig {
    private static final String DEFAULT_STORE_FILE_PATH = "upload";
    private String path;

    public String getPath() {
        // A null or blank path is replaced on first read and then kept. For example, a user.dir of
        // /srv/app gives /srv/app/upload/ on Unix.
        if (StringUtils.isBlank(this.path)) {
            this.path = System.getProperty("user.dir") + File.separator + DEFAULT_STORE_FILE_PATH + File.separator;
        }
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
