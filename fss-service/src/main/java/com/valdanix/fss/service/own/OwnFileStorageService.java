/*
 * Stores uploaded bytes on local disk under the root from FilePathConfigure and serves them back.
 * upload writes a file named by a random UUID straight under the root, keeps no repository record
 * and returns headPoint plus that key as a URL. uploadAndSave writes under a yyyyMMdd folder,
 * records a FileModel through FssRepository and returns a dash-free id. getFileById and
 * getFileWithDownload look that id up in the repository and read root plus the stored relative
 * path, so a file written by upload, which has no record, is not found through them. delete
 * resolves a key against the root and refuses any path that canonicalizes outside it.
 */
package com.valdanix.fss.service.own;

import com.alibaba.fastjson.JSON;
import com.google.common.base.Strings;
import com.valdanix.common.util.StringUtils;
import com.valdanix.dto.Result;
import com.valdanix.fss.FileStorageItem;
import com.valdanix.fss.IFileStorageService;
import com.valdanix.fss.StorageItem;
import com.valdanix.fss.configure.FilePathConfigure;
import com.valdanix.fss.dao.FssRepository;
import com.valdanix.fss.entity.FileModel;
import com.valdanix.fss.enums.ContentType;
import com.valdanix.fss.utils.FileTools;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Date;
import java.util.UUID;

import org.apache.commons.io.FileUtils;
import org.apache.http.client.utils.DateUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;

/**
 * <p>
 * Description: 自管理文件上传
 * </p>
 *
 */
@Service("fss")
public class OwnFileStorageService implements IFileStorageService {

    private Logger log = Logger.getLogger(OwnFileStorageService.class);

    @Autowired
    private FssRepository fssDao;

    /**
     * 文件访问地址前缀
     */
    @Value("${fss.headPoint:http://localhost:${server.port}}")
    private String headPoint;

    @Autowired
    private FilePathConfigure fileStore;

    @Override
    public String upload(StorageItem item) {
        try {
            // saveFile gives null for empty bytes or a failed write, so null here means nothing
            // was stored; otherwise the bare key is turned into a URL.
            String fileKey = saveFile(item);
            return fileKey == null ? null : getFileAbsolutePath(fileKey);
        } catch (Exception e) {
            // Exceptions thrown outside saveFile's own write guard, such as a null item, are
            // printed to standard error and reported as a null URL.
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public boolean delete(String key) {
        // Takes a path relative to the root, such as a key from upload; an id from uploadAndSave
        // names no file there, since that file sits at dir/id.suffix, so it yields false. Only the
        // file is removed, never a repository record.
        return deleteByKey(key);
    }

    @Override
    public String getFileAbsolutePath(String fileKey) {
        return String.format("%s/%s", headPoint, fileKey);
    }

    @Override
    public String getFileRelativePath(String fullUrl) {
        if (Strings.isNullOrEmpty(fullUrl)) {
            return "";
        }
        return fullUrl.replaceAll(headPoint + "/", "");
    }

    public void dispose() {
    }

    private String saveFile(StorageItem storageItem) {

        // / validate bytes
        if (storageItem.getBytes() == null || storageItem.getBytes().length == 0) {
            return null;
        }

        // / generate the file key
        String fileKey = UUID.randomUUID().toString();

        // / create file
        File file = new File(getAbsoPath(fileKey));

        // / create parent directory if necessary
        File parentFile = file.getParentFile();
        // Missing folders are created before the write; the result of mkdirs is not checked here.
        if (!parentFile.exists() && !parentFile.isDirectory()) {
            parentFile.mkdirs();
        }

        try {
            // / write
            FileTools.writeByteArrayToFile(file, storageItem.getBytes());
        } catch (Exception e) {
            // Write errors are swallowed and reported as a null key, which upload turns into a
            // null URL.
            return null;
        }

        return fileKey;
    }

    @Override
    public Result<?> uploadAndSave(FileStorageItem item) {
        // Null or zero-length content is refused before any id is made or file is touched.
        if (item.getBytes() == null || item.getBytes().length == 0) {
            return Result.newFaild("empty request content!");
        }
        // 生成文件ID
        String uuid = UUID.randomUUID().toString().replaceAll("-", "");
        try {
            // 获取文件类型
            byte[] fileHeader = Arrays.copyOf(item.getBytes(), 20);
            String suffix = FileTools.getType(fileHeader, item.getFileName());

            // Files are grouped into one folder per day, named with the yyyyMMdd pattern.
            String dir = DateUtils.formatDate(new Date(), "yyyyMMdd");
            // create file
            File file = new File(getAbsoPath(dir + File.separator + uuid + "." + suffix));

            // / create parent directory if necessary
            File parentFile = file.getParentFile();
            if (!parentFile.exists() && !parentFile.isDirectory()) {
                parentFile.mkdirs();
            }
            // / write
            FileTools.writeByteArrayToFile(file, item.getBytes());
            // The record is written only after the bytes, so a repository failure leaves the
            // written file on disk while the caller gets a failed Result carrying the exception
            // message.
            saveToDb(uuid, item.getFileName(), suffix, dir, file);
        } catch (Exception e) {
            return Result.newFaild(e.getMessage());
        }

        // This id is the repository key that getFileById and getFileWithDownload expect.
        return Result.newSuccess(uuid);

    }

    @SuppressWarnings({"deprecation"})
    @Override
    public Result<?> getFileWithDownload(String fileId, boolean inline) {
        // A missing id or record gives a failed Result holding a 500 response. Read errors and a
        // missing file give a successful Result holding a 500 with a JSON error body.
        Result result = Result.newFaild();
        // 校验文件ID
        if (StringUtils.isBlank(fileId)) {
            result.setRet(new ResponseEntity(
                    JSON.toJSON(Result.newFaild("Arg-fileId lost")),
                    HttpStatus.INTERNAL_SERVER_ERROR));
            return result;
        }

        // 通过ID查询文件记录
        FileModel model = fssDao.findOne(fileId);
        if (null == model) {
            result.setRet(new ResponseEntity(
                    JSON.toJSON(Result.newFaild("Not found File for id : " + fileId)),
                    HttpStatus.INTERNAL_SERVER_ERROR));
            return result;
        }
        // 返回文件
        File file = new File(fileStore.getPath() + File.separator + model.getFilePath());
        if (file.exists()) { // 判断文件是否存在
            try {
                HttpHeaders headers = new HttpHeaders();

                // The UTF-8 bytes are reread as ISO-8859-1 so each byte becomes one header
                // character; a name holding é, two bytes in UTF-8, becomes two characters here.
                String downloadFileName = new String(model.getFileName().getBytes("UTF-8"), "iso-8859-1");

                // inline lets a browser show the file with a type looked up from the stored
                // extension; otherwise it is sent as an octet-stream attachment.
                if (inline) {
                    headers.set("Content-Disposition", "inline; filename=" + downloadFileName);
                    headers.set("Content-Type", ContentType.getContentType(model.getExtendName()) + ";charset=utf-8");
                } else {
                    headers.set("Content-Disposition", "attachment; filename=" + downloadFileName);
                    headers.set("Content-Type", MediaType.APPLICATION_OCTET_STREAM.toString() + ";charset=utf-8");
                }

                // The whole file is read into memory and becomes the response body.
                return Result.newSuccess(new ResponseEntity<byte[]>(
                        FileUtils.readFileToByteArray(file), headers, HttpStatus.OK));

            } catch (UnsupportedEncodingException e) {
                // This catch has to come before the IOException one because
                // UnsupportedEncodingException is a subclass of IOException; both charsets used
                // above are ones every Java platform must support.
                log.error("encode error not found code : UTF-8", e);
                return Result.newSuccess(new ResponseEntity(JSON.toJSON(Result.newFaild("encode error not found code : UTF-8")),
                        HttpStatus.INTERNAL_SERVER_ERROR));
            } catch (IOException e) {
                log.error("File read error", e);
                return Result.newSuccess(new ResponseEntity(JSON.toJSON(Result.newFaild("File read error")),
                        HttpStatus.INTERNAL_SERVER_ERROR));
            }
        } else {
            return Result
                    .newSuccess(new ResponseEntity(JSON.toJSON(Result.newFaild("file lost")), HttpStatus.INTERNAL_SERVER_ERROR));
        }
    }

    @Override
    public Result<FileStorageItem> getFileById(String fileId) {
        // 校验文件ID
        if (StringUtils.isBlank(fileId)) {
            // A blank id gives a failed Result with no message, unlike the other failure branches.
            return Result.newFaild();
        }

        // 通过ID查询文件记录
        FileModel model = fssDao.findOne(fileId);
        if (null == model) {
            return Result.newFaild("Not found File for id : " + fileId);
        }
        // 返回文件
        File file = new File(fileStore.getPath() + File.separator + model.getFilePath());
        if (file.exists()) {
            try {
                // The item carries the original upload name from the record and the whole file
                // content.
                return Result.newSuccess(new FileStorageItem(model.getFileName(), FileUtils.readFileToByteArray(file)));
            } catch (IOException e) {
                return Result.newFaild("file read error");
            }
        } else {
            return Result.newFaild("File for id : " + fileId + " not exists");
        }
    }

    /**
     * Builds the record that the lookup methods read: the suffix goes into both extendName and
     * fileType, and the size is taken from the file already on disk, so this must run after the
     * write.
     */
    private void saveToDb(String uuid, String filename, String type, String dir, File file) throws IOException, SQLException {

        FileModel model = new FileModel();

        model.setFileId(uuid);
        model.setExtendName(type);
        model.setFileType(type);
        model.setStoreFileName(file.getName());
        model.setUploadTime(new Date());
        // A forward slash is used here whatever the platform; readers prepend root and
        // File.separator to this value.
        model.setFilePath(dir + "/" + file.getName());
        model.setFileName(filename);
        model.setFileSize(file.length());
        fssDao.save(model);
    }

    private boolean deleteByKey(String key) {
        // A null or empty key is refused before any path is built, so the root itself cannot be
        // targeted by an empty key.
        if (Strings.isNullOrEmpty(key)) {
            return false;
        }

        File file = new File(getAbsoPath(key));
        try {
            // The containment check runs before the existence check, so a key such as ../x gives
            // false without probing the path outside the root.
            if (!isInsideStore(file)) {
                return false;
            }
        } catch (IOException e) {
            log.error("File path resolve error", e);
            return false;
        }
        if (!file.exists()) {
            return false;
        }

        // File.delete also returns false for a directory that still holds files, such as a day
        // folder, since it removes only files and empty directories.
        return file.delete();

    }

    private String getAbsoPath(String key) {
        return fileStore.getPath() + File.separator + key;
    }

    /**
     * Compares canonical paths so ".." segments and links are resolved first. An empty base means
     * the working directory. A trailing separator is appended, as getAbsoPath puts files inside
     * the base, so a base "upload" does not match "upload2/x".
     */
    private boolean isInsideStore(File file) throws IOException {
        String base = fileStore.getPath();
        String basePath = new File(base.isEmpty() ? "." : base).getCanonicalPath();
        if (!basePath.endsWith(File.separator)) {
            basePath += File.separator;
        }
        // A key of "." resolves to the root itself, whose canonical path lacks the added trailing
        // separator, so it is rejected.
        return file.getCanonicalPath().startsWith(basePath);
    }

    /**
     * Appends the suffix directly to the resolved path, so key abc and suffix .png give
     * root/abc.png.
     */
    private String getAbsoPath(String key, String suffix) {
        return getAbsoPath(key) + suffix;
    }

}
