package com.valdanix.fss.utils;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;

/**
 * 文件工具类: 写文件, 判断文件类型
 */
public class FileTools {

    /**
     * magic numbers (hex of the first bytes) and the type they mark
     */
    private static final String[][] MAGIC_NUMBERS = {
            {"FFD8FF", "jpg"},
            {"89504E470D0A1A0A", "png"},
            {"474946383", "gif"},
            {"424D", "bmp"},
            {"49492A00", "tif"},
            {"4D4D002A", "tif"},
            {"25504446", "pdf"},
            {"52617221", "rar"},
            {"377ABCAF271C", "7z"},
            {"1F8B08", "gz"},
    };

    public static void writeByteArrayToFile(File file, byte[] bytes) throws IOException {
        FileUtils.writeByteArrayToFile(file, bytes);
    }

    /**
     * 文件类型: the extension, without dot, that the header's magic number marks, else the
     * extension of the file name ("" when it has none)
     *
     * @param header   the first bytes of the file
     * @param fileName the original file name
     * @return the file type
     */
    public static String getType(byte[] header, String fileName) {
        StringBuilder hex = new StringBuilder();
        for (byte b : header) {
            hex.append(String.format("%02X", b));
        }
        for (String[] magic : MAGIC_NUMBERS) {
            if (hex.toString().startsWith(magic[0])) {
                return magic[1];
            }
        }
        String extension = FilenameUtils.getExtension(fileName);
        return extension == null ? "" : extension.toLowerCase();
    }
}
