/*
 * The Feign client runs inside a minimal Spring host against a JDK HttpServer that records the
 * last request and always answers a fixed success JSON. The first two tests check the path,
 * content type and body that each method sends. The third stops the server and expects both
 * methods to answer through the fallback factory with an API_ERROR Result. The order annotations
 * matter: the third test shuts the shared server down, so nothing may run after it.
 */
package com.valdanix.fss.ui.service;

import static org.assertj.core.api.Assertions.assertThat;

import com.sun.net.httpserver.HttpServer;
import com.valdanix.dto.Result;
import com.valdanix.fss.StorageItem;
import com.valdanix.platform.error.ErrorCode;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

/**
 * IFssFeignClient as a host joins it (scanning com.valdanix.fss.ui.service), against an HTTP
 * endpoint started here in place of fss.
 */
@SpringBootTest(properties = {"feign.hystrix.enabled=true",
        "hystrix.command.default.execution.isolation.thread.timeoutInMilliseconds=10000"})
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class FssFeignClientTest {
    // These are static because the server starts from a static property hook. path, contentType
    // and body hold only the most recent request, since the handler overwrites them each time.
    private static HttpServer fss;
    private static String path;
    private static String contentType;
    private static String body;

    // SpringBootTest picks up this nested configuration, and its scan brings in FssFeignConfig and
    // FssFallbackFactory.
    @SpringBootApplication(scanBasePackages = "com.valdanix.fss.ui.service")
    static class Host {
    }

    @Autowired
    private IFssFeignClient client;

    @DynamicPropertySource
    static void settings(DynamicPropertyRegistry registry) throws IOException {
        // Port 0 lets the OS pick a free port, which is read back below.
        fss = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        fss.createContext("/fss/", exchange -> {
            path = exchange.getRequestURI().toString();
            contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            body = read(exchange.getRequestBody());
            byte[] answer = "{\"result\":0,\"ret\":\"answered\"}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        fss.start();
        // This runs before the context starts, so Ribbon sends calls for the service named fss,
        // the Feign client's default name, to this server.
        registry.add("fss.ribbon.listOfServers", () -> "127.0.0.1:" + fss.getAddress().getPort());
    }

    @Test
    @Order(1)
    void uploadPostsTheItemAsJson() {
        byte[] bytes = "item".getBytes(StandardCharsets.UTF_8);
        Result<String> result = client.upload(new StorageItem(bytes));
        assertThat(result.getResult()).isEqualTo(0);
        assertThat(result.getRet()).isEqualTo("answered");
        assertThat(path).isEqualTo("/fss/upload");
        assertThat(contentType).startsWith("application/json");
        // The byte array travels as a Base64 string inside the JSON, so the body holds the
        // encoder's Base64 text of the four bytes.
        assertThat(body).contains("\"bytes\":\"" + Base64.getEncoder().encodeToString(bytes) + "\"");
    }

    @Test
    @Order(2)
    void uploadByRequestPostsTheFileAsMultipartPartFile() {
        Result<?> result = client.uploadByRequest(
                new MockMultipartFile("file", "a.txt", "text/plain", "multipart bytes".getBytes(StandardCharsets.UTF_8)));
        assertThat(result.getRet()).isEqualTo("answered");
        assertThat(path).isEqualTo("/fss/uploadByRequest");
        assertThat(contentType).startsWith("multipart/form-data");
        assertThat(body).contains("name=\"file\"").contains("filename=\"a.txt\"").contains("multipart bytes");
    }

    @Test
    @Order(3)
    void withFssStoppedEachCallAnswersTheFallback() {
        // Stopping with delay 0 makes the next connection attempts fail with connection refused,
        // which the Hystrix fallback turns into a Result.
        fss.stop(0);
        for (Result<?> result : new Result<?>[] {client.upload(new StorageItem(new byte[] {1})),
                client.uploadByRequest(new MockMultipartFile("file", new byte[] {1}))}) {
            assertThat(result.getResult()).isEqualTo(ErrorCode.API_ERROR.getCode());
            assertThat(result.getMsg()).startsWith(String.format(ErrorCode.API_ERROR.getMessage(), ""))
                    .contains("Connection refused");
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        // ISO-8859-1 maps each byte to one char, so any body, binary multipart parts included,
        // converts without decoding errors.
        return new String(out.toByteArray(), StandardCharsets.ISO_8859_1);
    }
}
