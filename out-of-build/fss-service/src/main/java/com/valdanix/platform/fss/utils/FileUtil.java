/*
 * Suffix extraction is one static helper that uses the MySQL driver's null-or-empty string check.
 */
package com.valdanix.platform.fss.utils;

import com.mysql.jdbc.StringUtils;

public class FileUtil {
	/**
	 * 获取文件后缀（从文件名中第一个.开始，包含.），无后缀时返回空字符串
	 */
	public static String getFileSuffix(String filename) {
		String fileSuffix = null;
		if(!StringUtils.isNullOrEmpty(filename) && filename.indexOf(".") != -1){
			// The first dot is used, so "a.tar.gz" yields ".tar.gz".
			fileSuffix = filename.substring(filename.indexOf(".")) ;
		}
		// Whitespace is trimmed, so "a.txt " yields ".txt".
		return (fileSuffix == null || "null".equals(fileSuffix)) ? "" : fileSuffix.trim(); //表示从文件名开始截取.之后的东西
	}
}
