/*
 * Starts the service as a Spring Boot application that enables Spring MVC and registers with
 * Eureka service discovery.
 */
package com.valdanix.platform.fss;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.cloud.netflix.eureka.EnableEurekaClient;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.web.servlet.config.annotation.EnableWebMvc;

@SpringBootApplication
@ComponentScan("com.valdanix")
@EnableWebMvc
@EnableEurekaClient
public class FssApplication {
	public static void main(String[] args) {
		SpringApplication.run(FssApplication.class, args);
	}
}
