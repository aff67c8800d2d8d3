/*
 * Supplies the file storage directory, bound from the fss.path property, falling back to an upload
 * folder under the working directory when it is unset or blank.
 */
package com.valdanix.platform.fss.configure;

import java.io.File;

import org.apache.commons.lang.StringUtils;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

@ConfigurationProperties(prefix = "fss")
@Component
public class FilePathConfigure {

    private static final String DEFAULT_STORE_FILE_PATH = "upload";
    private String path;

    public String getPath() {
        if (StringUtils.isBlank(path)) {
            // Stores the default back into path, so later calls return it directly; a working
            // directory of /srv gives /srv/upload/ with a trailing separator.
            path = System.getProperty("user.dir") + File.separator + DEFAULT_STORE_FILE_PATH + File.separator;
        }
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

}
