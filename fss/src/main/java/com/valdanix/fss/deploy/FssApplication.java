/*
 * Starts the service as a Spring Boot application, with service-discovery registration and Spring
 * MVC enabled.
 */
package com.valdanix.fss.deploy;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.domain.EntityScan;
import org.springframework.cloud.client.discovery.EnableDiscoveryClient;
import org.springframework.data.jpa.repository.config.EnableJpaRepositories;
import org.springframework.web.servlet.config.annotation.EnableWebMvc;

@EnableDiscoveryClient
@EnableWebMvc
@SpringBootApplication(scanBasePackages = { "com.valdanix" })
@EnableJpaRepositories(value = { "com.valdanix" })
@EntityScan(value = { "com.valdanix" })
public class FssApplication {

	public static void main(String[] args) {
		SpringApplication.run(FssApplication.class, args);
	}
}
