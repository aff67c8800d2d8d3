/*
 * Boots the service through SpringApplication.run with the command-line arguments; the annotations
 * turn on Eureka client registration and Spring MVC configuration.
 */
package com.valdanix.fss;

import com.valdanix.common.VortexApplication;

import org.springframework.boot.SpringApplication;
import org.springframework.cloud.netflix.eureka.EnableEurekaClient;
import org.springframework.web.servlet.config.annotation.EnableWebMvc;

@EnableEurekaClient
@EnableWebMvc
@VortexApplication
public class FssApplication {
    public static void main(String[] args) {
        SpringApplication.run(FssApplication.class, args);
    }
}
