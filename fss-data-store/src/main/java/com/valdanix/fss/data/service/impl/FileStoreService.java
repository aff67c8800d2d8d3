/*
 * Uploads a Base64-encoded file to the cloud file service at address.fss and returns the file id.
 * Before posting, it asks the service, by the MD5 of the decoded bytes, whether the same content
 * is already stored, and returns that id if so. The class is both a named Spring bean and a Dubbo
 * service, so one upload path serves local and remote callers. Empty content gives null, and a
 * non-zero result from the service becomes an Exception carrying its errMsg.
 */
package com.valdanix.fss.data.service.impl;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.Maps;
import com.valdanix.device.util.rest.RestTemplateUtils;
import com.valdanix.fss.data.dto.response.Response;
import com.valdanix.fss.data.service.IFileStoreService;

import java.util.Base64;
import java.util.Map;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

@Service(FileStoreService.BEAN_NAME)
@com.alibaba.dubbo.config.annotation.Service
public class FileStoreService implements IFileStoreService {

	public static final String BEAN_NAME = "FileStoreService";

	private static final Logger LOGGER = LoggerFactory.getLogger(FileStoreService.class);

	/**
	 * Both request URLs are this value followed by a path starting with a slash, so a trailing
	 * slash here would give a double slash.
	 */
	@Value("${address.fss}")
	private String fileServiceServer;

	/**
	 * 上传文件
	 * 
	 * @param deviceId
	 *            设备ID（作为租户ID上传）
	 * @param fileName
	 *            文件名称
	 * @param content
	 *            文件base64字符串
	 * @return 文件ID
	 */
	@Override
	public String upload(String deviceId, String fileName, String content) throws Exception {
		long start = System.currentTimeMillis();
		LOGGER.info("upload input: deviceId[{}] fileName[{}]", deviceId, fileName);

		// Null or empty content returns null before any request. Text made only of spaces goes on
		// and fails in the Base64 decode.
		if (StringUtils.isEmpty(content)) {
			LOGGER.error("content is empty: deviceId[{}] fileName[{}]", deviceId, fileName);
			return null;
		}

		// 检查重复文件
		long lastTime = System.currentTimeMillis();
		LOGGER.info("confirm md5 begin: deviceId[{}] fileName[{}]", deviceId, fileName);

		String fileId = getFileIdIfUploaded(deviceId, fileName, content);

		LOGGER.info("confirm md5 end: deviceId[{}] fileName[{}] cost[{}]", deviceId, fileName,
				System.currentTimeMillis() - lastTime);

		// Known content returns the earlier id at once, whatever fileName and deviceId this call
		// carries.
		if (StringUtils.isNotBlank(fileId)) {
			LOGGER.warn("duplicate file will not be saved: deviceId[{}] fileName[{}] fileId[{}]", deviceId, fileName,
					fileId);
			return fileId;
		}

		String url = fileServiceServer + "/vortex/rest/cloud/np/file/uploadFileWithBase64";
		HttpHeaders headers = new HttpHeaders();
		headers.setContentType(MediaType.APPLICATION_FORM_URLENCODED);

		Map<String, String> paramMap = Maps.newHashMap();
		paramMap.put("base64Str", content);
		paramMap.put("fileName", fileName);
		paramMap.put("tenantId", deviceId);

		MultiValueMap<String, String> map = new LinkedMultiValueMap<>();
		// The service expects one form field, parameters, holding a JSON object with base64Str,
		// fileName and tenantId; the device id is sent as the tenant.
		map.add("parameters", JSON.toJSONString(paramMap));

		HttpEntity<MultiValueMap<String, String>> request = new HttpEntity<>(map, headers);

		lastTime = System.currentTimeMillis();
		LOGGER.info("upload file begin: deviceId[{}] fileName[{}]", deviceId, fileName);

		ResponseEntity<Response> response = RestTemplateUtils.getInstance().postForEntity(url, request, Response.class);

		LOGGER.info("upload file end: deviceId[{}] fileName[{}] cost[{}]", deviceId, fileName,
				System.currentTimeMillis() - lastTime);

		Response body = response.getBody();
		// Any result other than 0 is a refusal, and its errMsg becomes the exception message, so
		// callers see the service's own reason.
		if (0 != body.getResult()) {
			LOGGER.error("upload error: deviceId[{}] fileName[{}] result[{}] errMsg[{}]", deviceId, fileName,
					body.getResult(), body.getErrMsg());
			throw new Exception(body.getErrMsg());
		}

		fileId = body.getData().getId();

		LOGGER.info("upload successful: deviceId[{}] fileName[{}] fileId[{}] total cost[{}]", deviceId, fileName,
				fileId, System.currentTimeMillis() - start);

		return fileId;
	}

	/**
	 * 获取文件ID
	 * 
	 * @param tenantId
	 *            租户ID
	 * @param fileName
	 *            文件名称
	 * @param base64Str
	 *            文件base64编码字符串
	 * @return 文件ID
	 */
	@SuppressWarnings({ "rawtypes" })
	private String getFileIdIfUploaded(String tenantId, String fileName, String base64Str) {
		String fileId = null;
		// Decoding throws IllegalArgumentException on text that is not Base64, before any request
		// is made. The lookup uses only the MD5, not the tenant or file name.
		String md5 = getMd5(Base64.getDecoder().decode(base64Str));
		// md5Hex gives 32 lowercase hex characters, which go into the query as they are.
		String url = fileServiceServer + "/vortex/rest/cloud/np/file/getByMd5?md5=%s";
		url = String.format(url, md5);
		ResponseEntity<Map> md5Response = RestTemplateUtils.getInstance().getForEntity(url, Map.class);
		// Any other status, or a result other than 0, counts as not uploaded and leads to a new
		// upload.
		if (md5Response != null && md5Response.getStatusCode() == HttpStatus.OK) {
			Map body = md5Response.getBody();
			if (Integer.parseInt(body.get("result").toString()) == 0) {
				Object data = body.get("data");
				// A result of 0 with no data also means the content was not found.
				fileId = data == null ? null : data.toString();
			}
		}
		return fileId;
	}

	/**
	 * 获取文件MD5
	 * 
	 * @param fileByte
	 *            文件字节数组
	 * @return MD5字符串
	 */
	private String getMd5(byte[] fileByte) {
		return DigestUtils.md5Hex(fileByte);
	}
}
