/*
 * Stores files on local disk under the directory given by FilePathConfigure, and builds public
 * URLs by putting headPoint in front of a storage key. The two upload methods write bytes under a
 * fresh UUID key and return its URL, and delete removes a key's file only if it resolves inside
 * the store. uploadAndSave writes into a per-day subdirectory and records metadata through
 * FssRepository, returning an ID. getFileWithDownload takes that ID, loads the record and sends
 * the file back with download headers.
 */
package com.valdanix.platform.fss.service.own;

import com.alibaba.fastjson.JSON;
import com.google.common.base.Strings;
import com.valdanix.dto.Result;
import com.valdanix.platform.fss.api.FileStorageItem;
import com.valdanix.platform.fss.api.IFileStorageService;
import com.valdanix.platform.fss.api.StorageItem;
import com.valdanix.platform.fss.configure.FilePathConfigure;
import com.valdanix.platform.fss.dao.FssRepository;
import com.valdanix.platform.fss.entity.FileModel;
import com.valdanix.platform.fss.enums.ContentType;
import com.valdanix.platform.fss.utils.FileTools;
import com.valdanix.platform.fss.utils.FileUtil;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Date;
import java.util.UUID;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.http.client.utils.DateUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;

@Service("fss")
public class OwnFileStorageService implements IFileStorageService {
	
	private Logger log = Logger.getLogger(OwnFileStorageService.class);
	@Autowired
	private FssRepository fssDao;
    @Value("${fss.headPoint:http://localhost:${server.port}}")
    private String headPoint;
    @Autowired
    private FilePathConfigure fileStore;

    @Override
    public String upload(StorageItem storageItem) {
        try {
            String key = saveFile(storageItem);
            // saveFile returns null for empty content or a failed write, and null is passed on
            // instead of a URL.
            return key == null ? null : getFileAbsolutePath(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String upload(StorageItem storageItem, String fileName) {
        try {
            String key = saveFile(storageItem, fileName);
            return key == null ? null : getFileAbsolutePath(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public boolean delete(String key) {
        return deleteByKey(key);
    }

    @Override
    public String getFileAbsolutePath(String key) {
        return String.format("%s/%s", headPoint, key);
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

    /**
     * 文件保存 由 uuid（新的）决定名字
     *
     * @param storageItem
     * @return
     */
    private String saveFile(StorageItem storageItem) {

        // Missing or empty content writes nothing and gives the caller null.
        if (storageItem.getBytes() == null || storageItem.getBytes().length == 0) {
            return null;
        }

        // The key is a bare UUID with no extension, and the file sits directly in the store
        // directory.
        String keyName = UUID.randomUUID().toString();
        File batchFile = new File(getAbsoPath(keyName));
        File parent = batchFile.getParentFile();
        // The result of mkdirs is not checked; if the directory cannot be made, the write below
        // throws and null is returned.
        if (!parent.exists() && !parent.isDirectory()) {
            parent.mkdirs();
        }
        try {
            FileTools.writeByteArrayToFile(batchFile, storageItem.getBytes());
        } catch (Exception e) {
            return null;
        }

        return keyName;
    }

    /**
     * 文件保存 由 uuid（新的）决定名字
     *
     * @param storageItem
     * @return
     */
    private String saveFile(StorageItem storageItem, String fileName) {

        if (storageItem.getBytes() == null || storageItem.getBytes().length == 0) {
            return null;
        }

        // FileUtil.getFileSuffix(fileName) supplies the suffix that is appended to the UUID, so
        // the stored name keeps the original file type.
        String keyName = UUID.randomUUID().toString() + FileUtil.getFileSuffix(fileName);
        File batchFile = new File(getAbsoPath(keyName));
        File parent = batchFile.getParentFile();
        if (!parent.exists() && !parent.isDirectory()) {
            parent.mkdirs();
        }
        try {
            FileTools.writeByteArrayToFile(batchFile, storageItem.getBytes());
        } catch (Exception e) {
            return null;
        }
        return keyName;
    }

    /**
     * 通过文件名删除文件
     *
     * @param key
     * @return
     */
    private boolean deleteByKey(String key) {
        if (Strings.isNullOrEmpty(key)) {
            return false;
        }
        // A key containing segments such as "../x" would resolve outside the store, and the
        // canonical-path test below refuses such keys.
        File file = new File(getAbsoPath(key));
        try {
            // A failure while resolving canonical paths is treated as "not deletable", not passed
            // on.
            if (!isInsideStore(file)) {
                return false;
            }
        } catch (IOException e) {
            return false;
        }
        if (!file.exists()) {
            return false;
        }
        return file.delete();
    }

    private boolean isInsideStore(File file) throws IOException {
        // A null store path becomes "", which File resolves against the working directory.
        String storePath = fileStore.getPath() == null ? "" : fileStore.getPath();
        String basePath = new File(storePath).getCanonicalPath();
        // getAbsoPath joins the path and key with a separator, so the files sit inside that
        // directory. The separator is added to basePath, so a sibling such as "/data/fss2/x"
        // fails the prefix test.
        basePath = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        String target = file.getCanonicalPath();
        // The length test requires at least one character after the separator, so the base
        // directory itself never counts as inside.
        return target.startsWith(basePath) && target.length() > basePath.length();
    }

    private String getAbsoPath(String key) {
        // A separator is inserted: "/data/fss/" and "/data/fss" with "abc" both give a file
        // "/data/fss/abc".
        return fileStore.getPath() + File.separator + key;
    }

    /**
     * No dot is added: ("abc", ".png") gives "<store>/abc.png".
     */
    private String getAbsoPath(String key, String extName) {
        return getAbsoPath(key) + extName;
    }

	@Override
	public Result<String> uploadAndSave(FileStorageItem storageItem) {
		if (storageItem.getBytes() == null || storageItem.getBytes().length == 0) {
			return Result.newFaild("empty request content!");
		}
		// Removing the hyphens leaves 32 hex characters, the ID that is stored in the record and
		// handed back to the caller.
		String key = UUID.randomUUID().toString().replaceAll("-", "");
		try {
			// Arrays.copyOf pads short content with zeros, so a 5-byte upload gives a 20-byte
			// header whose last 15 bytes are 0.
			byte[] fileHeader = Arrays.copyOf(storageItem.getBytes(), 20);
			String suffix = FileTools.getType(fileHeader, storageItem.getFileName());
			// Files are grouped in a folder per upload day, named with eight digits for year,
			// month and day.
			String dir = DateUtils.formatDate(new Date(), "yyyyMMdd");
			File batchFile = new File(getAbsoPath(dir + File.separator + key + "." + suffix));
			File parent = batchFile.getParentFile();
			if (!parent.exists() && !parent.isDirectory()) {
				parent.mkdirs();
			}
			FileTools.writeByteArrayToFile(batchFile, storageItem.getBytes());
			// The record is written after the file. If saving it throws, the file stays on disk
			// and the caller gets a failure Result.
			saveToDb(key, storageItem.getFileName(), suffix, dir, batchFile);
			return Result.newSuccess(key);
		} catch (Exception e) {
			return Result.newFaild(e.getMessage());
		}
	}

	@Override
	public ResponseEntity<Object> getFileWithDownload(String fileId,boolean inline) {
		// A blank ID gets status 500 and a JSON failure body, the same way as the other failures
		// below.
		if(StringUtils.isBlank(fileId)){
			return new ResponseEntity<Object>(JSON.toJSON(Result.newFaild("Arg-fileId lost")), HttpStatus.INTERNAL_SERVER_ERROR);
		}
		FileModel fm = fssDao.findOne(fileId);
		if(null == fm){
			return new ResponseEntity<Object>(JSON.toJSON(Result.newFaild("Not found File for id : "+fileId)), HttpStatus.INTERNAL_SERVER_ERROR);
		}
		// filePath was stored by saveToDb as "<day>/<key>.<suffix>", so joining it to the store
		// path rebuilds the location uploadAndSave wrote to.
		File file = new File(fileStore.getPath()+File.separator+fm.getFilePath());
		if(file.exists()){
			try {
				HttpHeaders headers = new HttpHeaders();
				// 确保不被转码
				String downloadFileName = new String(fm.getFileName().getBytes("UTF-8"),"iso-8859-1");
				// Inline display takes its content type from the stored extension, while
				// attachment mode always sends octet-stream.
				if(inline){
					headers.set("Content-Disposition", "inline; filename="+downloadFileName);
					headers.set("Content-Type", ContentType.getContentType(fm.getExtendName()) + ";charset=utf-8");
				}else{
				headers.set("Content-Disposition", "attachment; filename="+downloadFileName);
				headers.set("Content-Type", MediaType.APPLICATION_OCTET_STREAM.toString() + ";charset=utf-8");
				}
				// Success answers with status 200 and the whole file read into memory.
				return new ResponseEntity<Object>(FileUtils.readFileToByteArray(file), headers, HttpStatus.OK);
			} catch (UnsupportedEncodingException e) {
				log.error("encode error not found code : UTF-8", e);
				return new ResponseEntity<Object>(JSON.toJSON(Result.newFaild("encode error not found code : UTF-8")), HttpStatus.INTERNAL_SERVER_ERROR);
			} catch (IOException e) {
				log.error("File read error", e);
				return new ResponseEntity<Object>(JSON.toJSON(Result.newFaild("File read error")), HttpStatus.INTERNAL_SERVER_ERROR);
			}
		}
		// A missing file answers with status 500 and a failure body.
		return new ResponseEntity<Object>(JSON.toJSON(Result.newFaild("file lost")), HttpStatus.INTERNAL_SERVER_ERROR);
	}
	
	private void saveToDb(String fileId , String fileName , final String type,
			String dir, File batchFile) throws IOException, SQLException {
		// extendName and fileType both get the detected suffix, and storeFileName is the
		// "<key>.<suffix>" name on disk.
		FileModel f = new FileModel();
		f.setFileId(fileId);
		f.setExtendName(type);
		f.setFileType(type);
		f.setStoreFileName(batchFile.getName());
		f.setUploadTime(new Date());
		// The path is joined with "/", whatever File.separator is, and is stored relative to the
		// store root.
		f.setFilePath(dir+"/"+batchFile.getName());
		f.setFileName(fileName);
		// The size is read from the written file, not from the request bytes.
		f.setFileSize(batchFile.length());
		fssDao.save(f);
	}
}
