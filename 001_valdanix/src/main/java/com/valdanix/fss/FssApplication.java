package com.valdanix.fss;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
public class FssApplication
{
	public static void main(String[] args) {
		SpringApplication.run(FssApplication.class, args);
	}
}
