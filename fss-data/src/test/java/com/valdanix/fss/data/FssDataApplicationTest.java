/*
 * Starts the fss-data application on a random port, pointed at a CloudFileServer that keeps each
 * stored file in a temp directory under its id. Uploads go through the HTTP endpoint for device d1
 * and through a Dubbo reference to IFileStoreService. The tests check the stored bytes, that the
 * same content is not stored twice, and how empty, malformed and refused content come back.
 */
package com.valdanix.fss.data;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import cloudfile.CloudFileServer;
import com.alibaba.dubbo.config.ApplicationConfig;
import com.alibaba.dubbo.config.ReferenceConfig;
import com.valdanix.fss.data.service.IFileStoreService;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

/**
 * The fss-data jobs through the program as the fss-data module joins it, against the cloud
 * file service stand-in.
 */
@SpringBootTest(classes = FssDataApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class FssDataApplicationTest {
    /**
     * These are static because the property hook is static. All tests share the directory and the
     * server, which is stopped after the last one.
     */
    private static Path cloudFiles;
    private static CloudFileServer cloud;
    private static int dubboPort;

    @Autowired
    private TestRestTemplate rest;

    @DynamicPropertySource
    static void settings(DynamicPropertyRegistry registry) throws IOException {
        cloudFiles = Files.createTempDirectory("cloudfile");
        cloud = new CloudFileServer(0, cloudFiles.toFile());
        // Binding port 0 and then closing the socket finds a port that is free at that moment for
        // Dubbo to listen on.
        try (ServerSocket socket = new ServerSocket(0)) {
            dubboPort = socket.getLocalPort();
        }
        registry.add("address.fss", () -> "http://localhost:" + cloud.getPort());
        registry.add("dubbo.port", () -> dubboPort);
    }

    @AfterAll
    static void stopCloud() {
        cloud.stop();
    }

    @Test
    void uploadHandsTheFileOnOnceAndAnswersTheSameIdForTheSameContent() throws IOException {
        byte[] bytes = "device file".getBytes(StandardCharsets.UTF_8);
        Map<?, ?> first = upload("a.txt", Base64.getEncoder().encodeToString(bytes));
        assertThat(first.get("result")).isEqualTo(0);
        String id = (String) first.get("ret");
        assertThat(cloudFiles.resolve(id)).hasBinaryContent(bytes);
        // The count is taken after the first upload, so the check below shows the second call
        // added no file.
        long held = Files.list(cloudFiles).count();

        // The same bytes under another name must answer the first id, since FileStoreService's MD5
        // lookup ignores the name.
        Map<?, ?> again = upload("other-name.bin", Base64.getEncoder().encodeToString(bytes));
        assertThat(again.get("ret")).isEqualTo(id);
        assertThat(Files.list(cloudFiles).count()).isEqualTo(held);
    }

    @Test
    void aRefusalOfTheCloudFileServiceIsAFailedResultWithItsMessage() {
        Map<?, ?> result = upload("a.txt", "YWI");
        assertThat(result.get("result")).isNotEqualTo(0);
        assertThat((String) result.get("msg")).contains("base64Str is not padded Base64");
    }

    @Test
    void emptyContentIsAFailedResult() {
        assertThat(upload("a.txt", "").get("result")).isNotEqualTo(0);
    }

    @Test
    void contentThatIsNotBase64IsAFailedResult() {
        // The space and the exclamation mark are outside the Base64 alphabet, so the decode throws
        // IllegalArgumentException.
        Map<?, ?> result = upload("a.txt", "not base64!");
        assertThat(result.get("result")).isNotEqualTo(0);
        assertThat((String) result.get("msg")).contains("IllegalArgumentException");
    }

    @Test
    void theStoreServiceAnswersOverDubbo() throws Exception {
        ReferenceConfig<IFileStoreService> reference = new ReferenceConfig<>();
        reference.setApplication(new ApplicationConfig("fss-data-test"));
        reference.setInterface(IFileStoreService.class);
        reference.setUrl("dubbo://127.0.0.1:" + dubboPort);
        byte[] bytes = "over dubbo".getBytes(StandardCharsets.UTF_8);
        String id = reference.get().upload("d9", "z.txt", Base64.getEncoder().encodeToString(bytes));
        assertThat(new File(cloudFiles.toFile(), id)).hasBinaryContent(bytes);
        assertThatThrownBy(() -> reference.get().upload("d9", "z.txt", "YWI")).hasMessageContaining("base64Str is not padded Base64");
        reference.destroy();
    }

    private Map<?, ?> upload(String fileName, String content) {
        Map<String, Object> body = new HashMap<>();
        body.put("deviceId", "d1");
        body.put("fileName", fileName);
        body.put("content", content);
        return rest.postForObject("/device/data/file/upload", body, Map.class);
    }
}
