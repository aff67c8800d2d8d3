package com.valdanix.fss.data.service;

/**
 * 文件存储服务接口
 */
public interface IFileStoreService {
    /**
     * 上传文件
     * @param fileName 文件名
     * @param content 文件内容
     */
    String upload(String fileName, String content);
}
