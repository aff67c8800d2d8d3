/*
 * Extracts the suffix of a file name from its first dot onward, or returns an empty string.
 */
package com.valdanix.fss.utils;

import org.apache.commons.lang3.StringUtils;

/**
 * 文件工具类
 *
 */
public class FileUtil {

    /**
     * 根据文件名返回文件名后缀(从第一个“.”开始截取，包含“.”)，无后缀时返回空字符串
     *
     * @param fileName the file name
     * @return the file suffix
     */
    public static String getFileSuffix(String fileName) {
        String suffix = null;
        String point = ".";

        // Uses the first dot, so "a.tar.gz" yields ".tar.gz".
        if (!StringUtils.isBlank(fileName) && fileName.indexOf(point) != -1) {
            suffix = fileName.substring(fileName.indexOf(point));
        }

        // Trimming drops trailing spaces, so "a.txt " yields ".txt".
        return suffix == null || "null".equals(suffix) ? "" : suffix.trim();
    }

}
