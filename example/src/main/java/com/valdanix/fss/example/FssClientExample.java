/*
 * At start-up, the example host calls the fss service through IFssFeignClient twice with the same
 * small text and prints each Result as JSON. The first call sends it as a JSON StorageItem; the
 * second sends it as a multipart file. Scanning only the client package registers the Feign
 * client, its configuration and its fallback factory.
 */
package com.valdanix.fss.example;

import com.alibaba.fastjson.JSON;
import com.valdanix.fss.StorageItem;
import com.valdanix.fss.ui.service.IFssFeignClient;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Date;

import org.apache.commons.fileupload.disk.DiskFileItem;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.CommandLineRunner;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.web.multipart.commons.CommonsMultipartFile;

/**
 * Example host of the fss client library: at start it uploads a small file it makes through
 * IFssFeignClient, both ways, and prints each Result.
 */
@SpringBootApplication(scanBasePackages = {"com.valdanix.fss.ui.service"})
public class FssClientExample implements CommandLineRunner {

    @Autowired
    private IFssFeignClient fssFeignClient;

    public static void main(String[] args) {
        SpringApplication.run(FssClientExample.class, args);
    }

    @Override
    public void run(String... args) throws Exception {
        // The date makes the content differ on each run.
        byte[] bytes = ("fss client example " + new Date()).getBytes(StandardCharsets.UTF_8);
        System.out.println("upload: " + JSON.toJSONString(fssFeignClient.upload(new StorageItem(bytes))));

        // No repository is given, and the size threshold equals the content length.
        DiskFileItem item = new DiskFileItem("file", "text/plain", false, "example.txt", bytes.length, null);
        // Closing the stream completes the item's content, so it must happen before
        // CommonsMultipartFile wraps and reads it.
        try (OutputStream out = item.getOutputStream()) {
            out.write(bytes);
        }
        System.out.println("uploadByRequest: "
                + JSON.toJSONString(fssFeignClient.uploadByRequest(new CommonsMultipartFile(item))));
    }
}
