package com.valdanix.fss.data;

import com.valdanix.common.VortexApplication;

import org.springframework.boot.SpringApplication;

@VortexApplication
public class FssDataApplication {
    public static void main(String[] args) {
        SpringApplication.run(FssDataApplication.class, args);
    }
}
