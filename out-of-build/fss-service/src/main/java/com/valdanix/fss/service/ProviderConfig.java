/*
 * Supplies the IFileStorageService bean named fss, picking the implementation through provider
 * condition annotations that each receive the fss prefix. All five factory methods register under
 * that same bean name, so they are alternatives whose presence depends only on their conditions.
 * Each one builds a fresh instance with a no-argument constructor and does no further setup.
 */
package com.valdanix.fss.service;

import com.valdanix.common.service.conditional.ConditionalOnProviderByAli;
import com.valdanix.common.service.conditional.ConditionalOnProviderByAws;
import com.valdanix.common.service.conditional.ConditionalOnProviderByBce;
import com.valdanix.common.service.conditional.ConditionalOnProviderByDefault;
import com.valdanix.common.service.conditional.ConditionalOnProviderByOwn;
import com.valdanix.fss.IFileStorageService;
import com.valdanix.fss.service.ali.AliFileStorageService;
import com.valdanix.fss.service.aws.AwsFileStorageService;
import com.valdanix.fss.service.bce.BceFileStorageService;
import com.valdanix.fss.service.own.OwnFileStorageService;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration("FssProviderConfig")
public class ProviderConfig {

	@Bean(name = "fss")
	@ConditionalOnProviderByAli(prefix = "fss")
	public IFileStorageService byAli() {
		return new AliFileStorageService();
	}

	@Bean(name = "fss")
	@ConditionalOnProviderByAws(prefix = "fss")
	public IFileStorageService byAws() {
		return new AwsFileStorageService();
	}

	@Bean(name = "fss")
	@ConditionalOnProviderByBce(prefix = "fss")
	public IFileStorageService byBce() {
		return new BceFileStorageService();
	}

	@Bean(name = "fss")
	@ConditionalOnProviderByOwn(prefix = "fss")
	public IFileStorageService byOwn() {
		return new OwnFileStorageService();
	}
	
	@Bean(name = "fss")
	@ConditionalOnProviderByDefault(prefix = "fss")
	public IFileStorageService byDefault() {
		// Builds the same OwnFileStorageService implementation as byOwn, so the default guard and
		// the explicit own-provider guard produce the same service.
		return new OwnFileStorageService();
	}
}
