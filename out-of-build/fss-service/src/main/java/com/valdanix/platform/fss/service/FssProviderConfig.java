/*
 * Picks which IFileStorageService implementation Spring registers under the bean name "fss", based
 * on the fss.provider property. Each of the four provider methods is guarded by a matching value
 * ("ali", "aws", "bce" or "own"), and byDefault is set to match when the property is absent. Both
 * the "own" case and the default return OwnFileStorageService, so local disk storage is what runs
 * unless another provider is named.
 */
package com.valdanix.platform.fss.service;

import com.valdanix.platform.fss.api.IFileStorageService;
import com.valdanix.platform.fss.service.ali.AliFileStorageService;
import com.valdanix.platform.fss.service.aws.AwsFileStorageService;
import com.valdanix.platform.fss.service.bce.BceFileStorageService;
import com.valdanix.platform.fss.service.own.OwnFileStorageService;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class FssProviderConfig {

	// 阿里的接口
	@Bean(name = "fss")
	@ConditionalOnProperty(name = "fss.provider", havingValue = "ali")
	public IFileStorageService byAli() {
		return new AliFileStorageService();
	}

	@Bean(name = "fss")   
	@ConditionalOnProperty(name = "fss.provider", havingValue = "aws")
	public IFileStorageService byAws() {
		return new AwsFileStorageService();
	}

	@Bean(name = "fss")
	@ConditionalOnProperty(name = "fss.provider", havingValue = "bce")
	public IFileStorageService byBce() {
		return new BceFileStorageService();
	}

	@Bean(name = "fss")
	@ConditionalOnProperty(name = "fss.provider", havingValue = "own")
	public IFileStorageService byOwn() {
		return new OwnFileStorageService();
	}

	/**
	 * With no havingValue, matchIfMissing = true lets this bean be created when fss.provider is
	 * not set at all.
	 */
	@Bean(name = "fss")
	@ConditionalOnProperty(name = "fss.provider", matchIfMissing = true) // default is own
	public IFileStorageService byDefault() {
		return new OwnFileStorageService();
	}
}
