/*
 * Picks which IFileStorageService implementation is registered as the bean named fss, based on the
 * fss.provider property. Each factory method carries a property condition, so ali, aws, bce or own
 * selects the matching implementation. The chosen method logs which one it built, and the last
 * method supplies the own implementation as a fallback.
 */
package com.valdanix.fss.config;

import com.valdanix.fss.service.IFileStorageService;
import com.valdanix.fss.service.ali.AliFileStorageServiceImpl;
import com.valdanix.fss.service.aws.AwsFileStorageServiceImpl;
import com.valdanix.fss.service.bce.BceFileStorageServiceImpl;
import com.valdanix.fss.service.own.OwnFileStorageServiceImpl;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * bean manager
 *
 */
@Configuration
public class FssProviderConfig {

    private static final Logger logger = LoggerFactory.getLogger(FssProviderConfig.class);

    @Bean(name = "fss")
    @ConditionalOnProperty(name = "fss.provider", havingValue = "ali")
    public IFileStorageService byAli() {
        logger.info(">>>>> fss: bean for IFileStorageService byAli");
        return new AliFileStorageServiceImpl();
    }

    @Bean(name = "fss")
    @ConditionalOnProperty(name = "fss.provider", havingValue = "aws")
    public IFileStorageService byAws() {
        logger.info(">>>>> fss: bean for IFileStorageService byAws");
        return new AwsFileStorageServiceImpl();
    }

    @Bean(name = "fss")
    @ConditionalOnProperty(name = "fss.provider", havingValue = "bce")
    public IFileStorageService byBce() {
        logger.info(">>>>> fss: bean for IFileStorageService byBce");
        return new BceFileStorageServiceImpl();
    }

    /**
     * This builds the same implementation as the default method below, so setting own explicitly
     * gives the same storage as leaving the property out.
     */
    @Bean(name = "fss")
    @ConditionalOnProperty(name = "fss.provider", havingValue = "own")
    public IFileStorageService byOwn() {
        logger.info(">>>>> fss: bean for IFileStorageService byOwn");
        return new OwnFileStorageServiceImpl();
    }

    /**
     * Without havingValue, Spring matches this condition when fss.provider is absent, or when it
     * is set to any value other than false.
     */
    @Bean(name = "fss")
    @ConditionalOnProperty(name = "fss.provider", matchIfMissing = true)
    public IFileStorageService byDefault() {
        logger.info(">>>>> fss: bean for IFileStorageService byDefault");
        return new OwnFileStorageServiceImpl();
    }
}
