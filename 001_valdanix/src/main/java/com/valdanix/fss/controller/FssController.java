package com.valdanix.fss.controller;

import com.alibaba.fastjson.JSON;
import com.google.common.io.BaseEncoding;
import com.valdanix.dto.Result;
import com.valdanix.fss.FileStorageItem;
import com.valdanix.fss.StorageItem;
import com.valdanix.fss.api.service.IFssApiService;
import com.valdanix.fss.service.IFileStorageService;

import java.util.Map;

import net.logstash.logback.encoder.org.apache.commons.lang3.StringUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.multipart.MultipartResolver;
import org.springframework.web.multipart.commons.CommonsMultipartResolver;

@Configuration
@RestController
@RequestMapping("fss")
public class FssController {

	private Logger logger = LoggerFactory.getLogger(FssController.class);
	@Autowired
	private IFssApiService fssApiService;
	@Autowired
	private IFileStorageService fss;

	/**
	 * @return 处理 multipart 上传的解析器
	 */
	@Bean
	public MultipartResolver multipartResolver() {
		logger.info(">>>>> fss: bean for multipartResolver");
		CommonsMultipartResolver resolver = new CommonsMultipartResolver();
		resolver.setMaxInMemorySize(1024 * 2048);
		resolver.setDefaultEncoding("UTF-8");
		return resolver;
	}

	@RequestMapping(value = "uploadByJson", method = RequestMethod.POST)
	public Result<?> uploadByJson(@RequestBody Map<String, Object> params) {
		logger.info("the Method[uploadByJson] receive parameter is [params[{}]", params);
		String contentString = "content";
		if (!params.containsKey(contentString)) {
			return Result.newFaild("content is null");
		}
		String content = String.valueOf(params.get(contentString));
		byte[] bytes = BaseEncoding.base64().decode(content);
		StorageItem item = new StorageItem(bytes);
		return Result.newSuccess(fss.upload(item));
	}

	/**
	 * change the enctype = multipart/form-data
	 * 
	 * @param file
	 *            {@link MultipartFile}
	 * @return
	 */
	@RequestMapping(value = "uploadByForm", method = RequestMethod.POST)
	public Result<?> uploadByForm(@RequestParam MultipartFile file) {
		logger.info("the Method[uploadByForm] receive parameter is [MultipartFile[{}]", file);
		try {
			StorageItem item = new StorageItem(file.getBytes());
			return Result.newSuccess(fss.upload(item));
		} catch (Exception e) {
			return Result.newFaild("upload error");
		}
	}

	@RequestMapping(value = "upload", method = RequestMethod.POST)
	public Result<String> upload(@RequestBody StorageItem storageItem) {
		logger.info("the Method[upload] receive parameter is [storageItem[{}]", storageItem);
		return fssApiService.upload(storageItem);
	}

	/**
	 * POST /fss/uploadByRequest 上传文件并保存
	 *
	 * @param file
	 * @return Result
	 */
	@RequestMapping(value = "uploadByRequest", method = RequestMethod.POST)
	public Result<?> uploadAndSave(@RequestParam MultipartFile file) {
		logger.info("the Method[uploadAndSave] receive parameter is [MultipartFile[{}]", file);
		return fssApiService.uploadByRequest(file);
	}

	/**
	 * GET fss/download?fileId= <br>
	 * 根据文件信息id获取下载文件 <br>
	 * 文件下载的入口
	 * 
	 * @param fileId
	 * @return ResponseEntity
	 */
	@RequestMapping(value = "download", method = RequestMethod.GET)
	public ResponseEntity<?> downloadFile(@RequestParam(name = "fileId") String fileId) {
		logger.info("the Method[downloadFile] receive parameter is [fileId[{}]", fileId);
		if (StringUtils.isBlank(fileId)) {
			return new ResponseEntity<Object>(JSON.toJSON(Result.newFaild("file id is empty")), HttpStatus.BAD_REQUEST);
		}
		return (ResponseEntity<?>) fss.getFileWithDownload(fileId, false).getRet();
	}

	/**
	 * GET fss/file?fileId= 读取文件; 文件查询的入口
	 * 
	 * @param fileId
	 * @return ResponseEntity
	 */
	@RequestMapping(value = "file", method = RequestMethod.GET)
	public ResponseEntity<?> filePath(@RequestParam(name = "fileId") String fileId) {
		logger.info("the Method[filePath] receive parameter is [fileId[{}]", fileId);
		if (StringUtils.isBlank(fileId)) {
			return new ResponseEntity<Object>(JSON.toJSON(Result.newFaild("file path is empty")), HttpStatus.BAD_REQUEST);
		}
		return (ResponseEntity<?>) fss.getFileWithDownload(fileId, true).getRet();
	}

	/**
	 * 获取文件的绝对地址 : getFileAbsolutePath
	 * 
	 * @param fileKey
	 * @return String
	 */
	@RequestMapping(value = "getFileAbsolutePath", method = RequestMethod.GET)
	public Result<?> getFileAbsolutePath(String fileKey) {
		logger.info("the Method[getFileAbsolutePath] receive parameter is [fileKey[{}]", fileKey);
		return Result.newSuccess(fss.getFileAbsolutePath(fileKey));
	}

	/**
	 * 获取相对路径 : getFileRelativePath
	 * 
	 * @param fullUrl
	 * @return String
	 */
	@RequestMapping(value = "getFileRelativePath", method = RequestMethod.GET)
	public Result<?> getFileRelativePath(String fullUrl) {
		logger.info("the Method[getFileRelativePath] receive parameter is [fullUrl[{}]", fullUrl);
		return Result.newSuccess(fss.getFileRelativePath(fullUrl));
	}

	/**
	 * 根据key删除文件 : deleteByKey
	 * 
	 * @param fileKey
	 * @return boolean
	 */
	@RequestMapping(value = "deleteByKey", method = RequestMethod.GET)
	public Result<?> deleteByKey(String fileKey) {
		logger.info("the Method[deleteByKey] receive parameter is [fileKey[{}]", fileKey);
		return Result.newSuccess(fss.delete(fileKey));
	}

	/**
	 * 根据key获取文件 : getFileByKey
	 * 
	 * @param fileKey
	 * @return file
	 */
	@RequestMapping(value = "getFileByKey", method = RequestMethod.GET)
	public Result<FileStorageItem> getFileByKey(String fileKey) {
		logger.info("the Method[getFileByKey] receive parameter is [fileKey[{}]", fileKey);

		return fss.getFileById(fileKey);
	}
}
