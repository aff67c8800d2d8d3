package com.valdanix.fss.data.controller;

import com.valdanix.dto.Result;
import com.valdanix.fss.data.service.impl.FileStroreService;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("device/data/file")
public class FileStoreController {

	public static final Logger LOGGER = LoggerFactory.getLogger(FileStoreController.class);

	@Autowired
	private FileStroreService fileStroreService;

	/**
	 * 上传文件
	 * 
	 * @param map
	 *            上传文件参数
	 * @return 文件ID
	 */
	@PostMapping("upload")
	public Result<String> upload(@RequestBody Map<String, Object> map) {

		String deviceId = String.valueOf(map.get("deviceId"));
		String fileName = String.valueOf(map.get("fileName"));

		String content = map.get("content") == null ? null : String.valueOf(map.get("content"));

		try {
			String fileId = fileStroreService.upload(deviceId, fileName, content);
			return Result.newSuccess(fileId);
		} catch (Exception e) {
			String errMsg = "file upload deviceId[%s] fileName[%s] contentLength[%s] error: %s";
			errMsg = String.format(errMsg, deviceId, fileName, content == null ? 0 : content.length(), e.toString());
			LOGGER.error(errMsg, e);

			return Result.newFaild(errMsg);
		}

	}

}
