/*
 * JPA entity holding one row per stored file, keyed by fileId. No generator annotation is present,
 * so fileId must be set before an entity is persisted. Because @Id sits on a field, JPA reads and
 * writes the fields directly, so the getters and setters serve application code only.
 */
package com.valdanix.fss.entity;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * record of a file stored by uploadAndSave
 */
@Entity
public class FileModel {

    /**
     * 文件ID
     */
    @Id
    private String fileId;
    /**
     * 原文件名
     */
    private String fileName;
    private String extendName;
    private String fileType;
    private String storeFileName;
    /**
     * path relative to fss.path
     */
    private String filePath;
    /**
     * A primitive long, so an unset size is stored as 0, never null.
     */
    private long fileSize;
    /**
     * TIMESTAMP keeps both the date and the time of day, not the date alone.
     */
    @Temporal(TemporalType.TIMESTAMP)
    private Date uploadTime;

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getExtendName() {
        return extendName;
    }

    public void setExtendName(String extendName) {
        this.extendName = extendName;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getStoreFileName() {
        return storeFileName;
    }

    public void setStoreFileName(String storeFileName) {
        this.storeFileName = storeFileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public Date getUploadTime() {
        return uploadTime;
    }

    public void setUploadTime(Date uploadTime) {
        this.uploadTime = uploadTime;
    }
}
