/*
 * Holds the storage root bound from the fss.path property; when that is blank, getPath builds an
 * upload folder under the working directory, ending in a separator, and keeps it in the field for
 * later calls.
 */
package com.valdanix.fss.configure;

import com.valdanix.common.util.StringUtils;

import java.io.File;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * <p>
 * Description: 文件存储目录配置文件
 * </p>
 *
 */
@Component
@ConfigurationProperties(prefix = "fss")
public class FilePathConfigure {
    private static final String DEFAULT_STORE_FILE_PATH = "upload";

    private String path;

    public String getPath() {
        if (StringUtils.isBlank(path)) {
            // With user.dir /srv/app on Unix this gives /srv/app/upload/.
            path = System.getProperty("user.dir") + File.separator + DEFAULT_STORE_FILE_PATH +
                    File.separator;
        }
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
