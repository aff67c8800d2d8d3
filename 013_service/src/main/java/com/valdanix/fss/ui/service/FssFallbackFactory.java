package com.valdanix.fss.ui.service;

import com.valdanix.dto.Result;
import com.valdanix.fss.StorageItem;

import feign.hystrix.FallbackFactory;

import org.springframework.stereotype.Component;
import org.springframework.web.multipart.MultipartFile;

/**
 * Title: FssFallbackFactory<br>
 * Description: fss服务降级策略类<br>
 */
@Component
public class FssFallbackFactory extends AbstractFallbackFactory
		implements
			FallbackFactory<IFssFeignClient> {

	@Override
	public IFssFeignClient create(Throwable cause) {
		// Logged once when the fallback is built, before any method runs.
		logger.error(cause.getMessage(), cause);
		// Every method returns the default result for this cause; none retries the upload.
		return new IFssFeignClient() {

			@Override
			public Result<String> upload(StorageItem item) {
				return getDefaultResult(cause);
			}

			@Override
			public Result<?> uploadByRequest(MultipartFile file) {
				return getDefaultResult(cause);
			}
		};
	}
}
