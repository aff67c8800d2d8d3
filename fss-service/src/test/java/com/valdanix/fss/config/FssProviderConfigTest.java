/*
 * Starts the provider configuration in a bare application context, with a path configuration and a
 * mocked repository. It then checks which storage implementation is registered under the bean name
 * fss for each fss.provider value.
 */
package com.valdanix.fss.config;

import static org.assertj.core.api.Assertions.assertThat;

import com.valdanix.fss.dao.FssRepository;
import com.valdanix.fss.service.ali.AliFileStorageServiceImpl;
import com.valdanix.fss.service.aws.AwsFileStorageServiceImpl;
import com.valdanix.fss.service.bce.BceFileStorageServiceImpl;
import com.valdanix.fss.service.own.OwnFileStorageServiceImpl;

import org.junit.jupiter.api.Test;
import org.mockito.Mockito;
import org.springframework.boot.test.context.runner.ApplicationContextRunner;

class FssProviderConfigTest {

    /**
     * Each run builds a fresh context from this base; withPropertyValues returns a new runner, so
     * a provider set in one check does not carry into the next.
     */
    private final ApplicationContextRunner runner = new ApplicationContextRunner()
            .withUserConfiguration(FssProviderConfig.class)
            .withBean(FilePathConfig.class)
            .withBean(FssRepository.class, () -> Mockito.mock(FssRepository.class));

    @Test
    void fssProviderPicksTheStorage() {
        // With no fss.provider property, the own storage is the default.
        runner.run(context -> assertThat(context.getBean("fss")).isInstanceOf(OwnFileStorageServiceImpl.class));
        check("own", OwnFileStorageServiceImpl.class);
        check("ali", AliFileStorageServiceImpl.class);
        check("aws", AwsFileStorageServiceImpl.class);
        check("bce", BceFileStorageServiceImpl.class);
    }

    private void check(String provider, Class<?> type) {
        runner.withPropertyValues("fss.provider=" + provider)
                .run(context -> assertThat(context.getBean("fss")).isInstanceOf(type));
    }
}
