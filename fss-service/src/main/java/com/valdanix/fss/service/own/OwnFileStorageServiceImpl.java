/*
 * Keeps uploaded bytes as files under the directory from FilePathConfig and serves them back. The
 * two upload methods write a file named by a random UUID and return a URL made by putting
 * headPoint in front of that key. delete and getFileRelativePath work on the same key form.
 * uploadAndSave writes into a per-day subfolder and records metadata through FssRepository under a
 * dash-free UUID. getFileWithDownload and getFileById look that record up to find the file again.
 */
package com.valdanix.fss.service.own;

import com.alibaba.fastjson.JSON;
import com.google.common.base.Strings;
import com.valdanix.dto.Result;
import com.valdanix.fss.FileStorageItem;
import com.valdanix.fss.StorageItem;
import com.valdanix.fss.config.FilePathConfig;
import com.valdanix.fss.dao.FssRepository;
import com.valdanix.fss.entity.FileModel;
import com.valdanix.fss.enums.ContentType;
import com.valdanix.fss.service.IFileStorageService;
import com.valdanix.fss.utils.FileTools;
import com.valdanix.fss.utils.FileUtil;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.UUID;

import net.logstash.logback.encoder.org.apache.commons.lang3.StringUtils;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;

public class OwnFileStorageServiceImpl implements IFileStorageService {
    
    private Logger log = LoggerFactory.getLogger(OwnFileStorageServiceImpl.class);

    @Autowired
    private FssRepository dao;
    
    @Value("${fss.headPoint:http://localhost:${server.port}}")
    private String headPoint;
    
    /**
     * getPath() is the root directory that every stored key and every recorded filePath is
     * resolved against.
     */
    @Autowired
    private FilePathConfig fileStore;

    @Override
    public String upload(StorageItem storageItem) {
        try {
            // A null key means saveFile refused empty bytes or the write failed. Both cases give
            // null here, and other exceptions are only printed.
            String fileKey = this.saveFile(storageItem);
            return fileKey == null ? null : getFileAbsolutePath(fileKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String upload(StorageItem storageItem, String fileName) {
        try{
            String fileKey = this.saveFile(storageItem, fileName);
            return fileKey == null ? null : getFileAbsolutePath(fileKey);
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public boolean delete(String key) {
        // Expects a stored key such as a UUID, not the URL that upload returns;
        // getFileRelativePath turns such a URL back into a key.
        return deleteByKey(key);
    }

    @Override
    public String getFileAbsolutePath(String fileKey) {
        return String.format("%s/%s", headPoint, fileKey);
    }

	@Override
	public String getFileRelativePath(String fullUrl) {
		if(Strings.isNullOrEmpty(fullUrl))
            return "";
        return fullUrl.replaceAll(headPoint + "/", "");
	}
	
	public void dispose() {
		
	}

    /**
     * The key is a bare UUID with no extension, written directly into the store root. mkdirs'
     * result is not checked, so a directory that cannot be made shows up as a write exception, and
     * the method then returns null.
     */
    private String saveFile(StorageItem storageItem) {
        if(storageItem.getBytes() == null || storageItem.getBytes().length == 0)
            return null;
        String fileKey = UUID.randomUUID().toString();
        File file = new File(getAbsoPath(fileKey));
        File parentFile = file.getParentFile();
        if(!parentFile.exists() && !parentFile.isDirectory())
            parentFile.mkdirs();
        try {
            FileTools.writeByteArrayToFile(file, storageItem.getBytes());
        } catch (Exception e) {
            fileKey = null;
        }
        return fileKey;
    }

    private String saveFile(StorageItem storageItem, String originName){
        if(storageItem.getBytes() == null || storageItem.getBytes().length == 0)
            return null;
        // The suffix from FileUtil.getFileSuffix is appended as returned, so the key is a UUID
        // followed by that suffix.
        String fileKey = UUID.randomUUID().toString() + FileUtil.getFileSuffix(originName);
        File file = new File(getAbsoPath(fileKey));
        File parentFile = file.getParentFile();
        if(!parentFile.exists() && !parentFile.isDirectory())
            parentFile.mkdirs();
        try {
            FileTools.writeByteArrayToFile(file, storageItem.getBytes());
        } catch (Exception e) {
            fileKey = null;
        }
        return fileKey;
    }

	@Override
	public Result<?> uploadAndSave(FileStorageItem storageItem) {
		// The empty check comes first, so the header copy and type detection below always get real
		// content.
		if(storageItem.getBytes() == null || storageItem.getBytes().length == 0) return Result.newFaild("empty request content!");
		String uuid = UUID.randomUUID().toString().replaceAll("-", "");
		try {
			// Arrays.copyOf pads with zero bytes when the content is shorter than 20 bytes, so
			// type detection always gets a 20-byte header.
			byte[] fileHeader = Arrays.copyOf(storageItem.getBytes(), 20);
			String type = FileTools.getType(fileHeader, storageItem.getFileName());
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
			// One folder per day, from the current date in the default time zone, as "yyyyMMdd".
			String dir = sdf.format(new Date());
			// The file lands at <store>/yyyyMMdd/<uuid>.<type>. saveToDb records the same location
			// relative to the store, joined with "/".
			File file = new File(getAbsoPath( dir + File.separator + uuid + "." + type));
			File parentFile = file.getParentFile();
	        if(!parentFile.exists() && !parentFile.isDirectory())
	            parentFile.mkdirs();
			// The file is written before the record is saved. If saveToDb throws, a failed Result
			// is returned while the written file stays on disk.
			FileTools.writeByteArrayToFile(file, storageItem.getBytes());
			saveToDb(uuid,storageItem.getFileName(),type,dir,file);
		} catch (Exception e) {
			// Any exception, from type detection, writing or the repository, becomes a failed
			// Result carrying the exception message.
			return Result.newFaild(e.getMessage());
		}
		// The returned id is the dash-free UUID, which is the fileId that getFileWithDownload and
		// getFileById look up.
		return Result.newSuccess(uuid);
	}

	@Override
	public Result<?> getFileWithDownload(String fileId, boolean isPrev) {
		// Callers must check the ResponseEntity status, not only the Result. A blank id or unknown
		// id gives a failed Result carrying a 500 response. A read error gives a successful Result
		// carrying a 500 response. A file missing on disk gives a successful Result with a 500
		// JSON error body.
		Result result = Result.newFaild();
		if (StringUtils.isBlank(fileId)) {
			result.setRet(new ResponseEntity(JSON.toJSON(Result.newFaild("Arg-fileId lost")),HttpStatus.INTERNAL_SERVER_ERROR));
			return result;
		}
	    FileModel model = this.dao.findById(fileId).orElse(null);
		if (null == model) {
			result.setRet(new ResponseEntity(JSON.toJSON(Result.newFaild("Not found File for id : " + fileId)),HttpStatus.INTERNAL_SERVER_ERROR));
			return result;
		}
		// Rebuilds the location from the store root and the filePath recorded by saveToDb.
		File file = new File(fileStore.getPath() + File.separator + model.getFilePath());
		if (file.exists()) {
			try {
				HttpHeaders headers = new HttpHeaders();
				// Re-decoding the UTF-8 bytes as ISO-8859-1 puts the raw UTF-8 bytes of the name
				// into the header value.
				String downloadFileName = new String(model.getFileName().getBytes("UTF-8"), "iso-8859-1");
				// Preview sends the file inline with a content type mapped from the stored
				// extension. Download sends it as an octet-stream attachment.
				if(isPrev){
					headers.set(HttpHeaders.CONTENT_DISPOSITION, "inline; filename=" + downloadFileName);
					headers.set(HttpHeaders.CONTENT_TYPE, ContentType.getContentType(model.getExtendName()) +";charset=utf-8");
				}else{
					headers.set(HttpHeaders.CONTENT_DISPOSITION, "attachment; filename=" + downloadFileName);
					headers.set(HttpHeaders.CONTENT_TYPE, MediaType.APPLICATION_OCTET_STREAM.toString() +";charset=utf-8");
				}
				// The whole file is read into memory for the response body.
				return Result.newSuccess(new ResponseEntity<byte[]>(FileUtils.readFileToByteArray(file), headers,HttpStatus.OK));
				
			} catch (UnsupportedEncodingException e) {
				log.error("encode error not found code : UTF-8", e);
				return Result.newSuccess(new ResponseEntity(JSON.toJSON(Result.newFaild("encode error not found code : UTF-8")),HttpStatus.INTERNAL_SERVER_ERROR));
			} catch (IOException e) {
				log.error("File read error", e);
				return Result.newSuccess(new ResponseEntity(JSON.toJSON(Result.newFaild("File read error")),HttpStatus.INTERNAL_SERVER_ERROR));
			} 
		}else {
			return Result.newSuccess(new ResponseEntity(JSON.toJSON(Result.newFaild("file lost")),HttpStatus.INTERNAL_SERVER_ERROR));
		}
	}

	/**
	 * Unlike getFileWithDownload, every failure here is a failed Result with no HTTP response. A
	 * blank id gives a failed Result with no message.
	 */
	@Override
	public Result<FileStorageItem> getFileById(String fileId) {
		if (StringUtils.isBlank(fileId)) {
			return Result.newFaild();
		}
		FileModel model = this.dao.findById(fileId).orElse(null);
		if (null == model) {
			return Result.newFaild("Not found File for id : " + fileId);
		}
		File file = new File(fileStore.getPath() + File.separator + model.getFilePath());
		if (!file.exists()) {
			return Result.newFaild("File for id : " + fileId + " not exists");
		}
		try {
			return Result.newSuccess(new FileStorageItem(model.getFileName(), FileUtils.readFileToByteArray(file)));
		} catch (IOException e) {
			return Result.newFaild("file read error");
		}
	}

	/**
	 * fileId is the uuid that findById later uses. extendName and fileType both get the detected
	 * type, and fileSize is read from the file after it has been written.
	 */
	private void saveToDb(String uuid, String filename,String type,String dir,File file) throws IOException, SQLException {
		FileModel model = new FileModel();
		model.setFileId(uuid);
		model.setExtendName(type);
		model.setFileType(type);
		model.setStoreFileName(file.getName());
		model.setUploadTime(new Date());
		model.setFilePath(dir+"/"+file.getName());
		model.setFileName(filename);
		model.setFileSize(file.length());
		this.dao.save(model);
	}
	
    private boolean deleteByKey(String key) {
        // Keys that are null, empty or that resolve outside the store are refused before any file
        // is touched.
        if(Strings.isNullOrEmpty(key) || !isKeyInsideStore(key))
            return false;
        File file = new File(getAbsoPath(key));
        if(!file.exists())
            return false;
        // File.delete returns false when the file cannot be removed, and that result is passed
        // straight back.
        return file.delete();
    }

    /**
     * A separator is inserted, so a key lands inside fileStore.getPath() whether or not it ends
     * with one.
     */
    private String getAbsoPath(String key) {
        return fileStore.getPath() + File.separator + key;
    }

    /**
     * normalize folds "." and "name/.." segments, so "a/../../etc" becomes "../etc" and is
     * refused, while "yyyyMMdd/x.png" passes. startsWith compares whole path elements, so a name
     * like "..x" is not refused. A string the platform cannot parse as a path throws
     * InvalidPathException and is refused.
     */
    private boolean isKeyInsideStore(String key) {
        try {
            Path keyPath = Paths.get(key).normalize();
            return !keyPath.isAbsolute() && keyPath.getRoot() == null && !keyPath.startsWith("..");
        } catch (InvalidPathException e) {
            return false;
        }
    }

    private String getAbsoPath(String key, String suffix) {
        return getAbsoPath(key) + suffix;
    }
}
