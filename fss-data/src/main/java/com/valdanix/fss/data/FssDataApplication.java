package com.valdanix.fss.data;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.cloud.netflix.eureka.EnableEurekaClient;
import org.springframework.context.annotation.ComponentScan;

/**
 * Component scan covers all of com.valdanix, so beans outside this package also load.
 */
@SpringBootApplication
@EnableEurekaClient
@ComponentScan(value = {"com.valdanix"})
public class FssDataApplication {

	public static void main(String[] args) {
		  SpringApplication.run(FssDataApplication.class, args);
	}
}
