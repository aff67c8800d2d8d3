/*
 * Starts the whole application on a random port, with its files in a new temporary directory and
 * its database at a local address, then drives each /fss endpoint over HTTP. Most responses are
 * read as maps whose "result" is 0 on success, with "msg" for errors and "ret" for the payload.
 * For upload endpoints that return a URL, key strips HEAD_POINT from the URL and stored reads the
 * file from the store. uploadByRequest returns a record id, which the download, file and
 * getFileByKey tests reuse.
 */
package com.valdanix.fss.deploy;

import static org.assertj.core.api.Assertions.assertThat;

import com.valdanix.fss.dao.FssRepository;
import com.valdanix.fss.entity.FileModel;
import com.valdanix.fss.service.IFileStorageService;
import com.valdanix.fss.service.own.OwnFileStorageServiceImpl;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * Every /fss job through the fss program as the fss module joins it, on MariaDB.
 */
@SpringBootTest(classes = FssApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class FssApplicationTest {
    /**
     * Becomes fss.headPoint, so every URL returned by an upload starts with this value followed by
     * "/".
     */
    private static final String HEAD_POINT = "http://fss.test/fss/downloads";
    /**
     * Sixteen bytes that begin with the header FileTools marks as png, so the type is detected
     * from the content even when the name says otherwise.
     */
    private static final byte[] PNG = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n', 0, 0, 0, 13, 'I', 'H', 'D', 'R'};
    /**
     * Static because the property method below is static and runs before the context starts; the
     * tests read stored files through it.
     */
    private static Path store;

    @Autowired
    private TestRestTemplate rest;
    @Autowired
    private FssRepository repository;
    @Autowired
    private IFileStorageService fss;

    @DynamicPropertySource
    static void settings(DynamicPropertyRegistry registry) throws IOException {
        // The directory is created before the application reads fss.path.
        store = Files.createTempDirectory("fss-test");
        // no trailing separator: the files still go inside the store
        registry.add("fss.path", () -> store.toString());
        registry.add("fss.headPoint", () -> HEAD_POINT);
        // Needs a database server listening locally; the URL asks it to create the test schema if
        // missing.
        registry.add("spring.datasource.url", () -> "jdbc:mysql://127.0.0.1:3306/fss_test"
                + "?createDatabaseIfNotExist=true&useSSL=false&serverTimezone=UTC");
    }

    @Test
    void uploadByJsonStoresTheDecodedBytesUnderTheReturnedUrl() throws IOException {
        byte[] bytes = "by json".getBytes(StandardCharsets.UTF_8);
        Map<?, ?> result = rest.postForObject("/fss/uploadByJson",
                Collections.singletonMap("content", Base64.getEncoder().encodeToString(bytes)), Map.class);
        assertThat(stored(result)).isEqualTo(bytes);

        // A body without content must fail with a non-zero result and this exact message.
        Map<?, ?> failed = rest.postForObject("/fss/uploadByJson", Collections.emptyMap(), Map.class);
        assertThat(failed.get("result")).isNotEqualTo(0);
        assertThat(failed.get("msg")).isEqualTo("content is null");
    }

    @Test
    void uploadByFormStoresTheFile() throws IOException {
        byte[] bytes = "by form".getBytes(StandardCharsets.UTF_8);
        assertThat(stored(rest.postForObject("/fss/uploadByForm", form("a.txt", bytes), Map.class))).isEqualTo(bytes);
        // An empty file part is refused.
        assertThat(rest.postForObject("/fss/uploadByForm", form("empty.txt", new byte[0]), Map.class).get("result")).isNotEqualTo(0);
    }

    @Test
    void uploadOfAStorageItemStoresItsBytes() throws IOException {
        byte[] bytes = "storage item".getBytes(StandardCharsets.UTF_8);
        // The bytes travel as Base64 text in the JSON body; an empty string holds no bytes and
        // must fail.
        Map<?, ?> result = rest.postForObject("/fss/upload",
                Collections.singletonMap("bytes", Base64.getEncoder().encodeToString(bytes)), Map.class);
        assertThat(stored(result)).isEqualTo(bytes);
        assertThat(rest.postForObject("/fss/upload", Collections.singletonMap("bytes", ""), Map.class).get("result")).isNotEqualTo(0);
    }

    @Test
    void uploadByRequestStoresTheFileByDayAndTypeWithItsRecord() throws IOException {
        String id = uploadByRequest("picture.bin", PNG);
        // Thirty-two lowercase hex digits: a random UUID without its dashes.
        assertThat(id).matches("[0-9a-f]{32}");
        String day = new SimpleDateFormat("yyyyMMdd").format(new Date());
        // The file lies in the upload day's yyyyMMdd folder and is named by id plus the detected
        // type, png, not the .bin of the name.
        assertThat(store.resolve(day).resolve(id + ".png")).hasBinaryContent(PNG);

        // The record keeps the original name, the detected type, the store-relative path joined
        // with "/", and the size, 16 for PNG.
        FileModel model = repository.findById(id).get();
        assertThat(model.getFileName()).isEqualTo("picture.bin");
        assertThat(model.getFileType()).isEqualTo("png");
        assertThat(model.getFilePath()).isEqualTo(day + "/" + id + ".png");
        assertThat(model.getFileSize()).isEqualTo(PNG.length);

        Map<?, ?> empty = rest.postForObject("/fss/uploadByRequest", form("empty.txt", new byte[0]), Map.class);
        assertThat(empty.get("msg")).isEqualTo("file is empty");
    }

    @Test
    void downloadSendsTheBytesAsAnAttachmentUnderTheOriginalName() {
        String id = uploadByRequest("notes.txt", "notes".getBytes(StandardCharsets.UTF_8));
        ResponseEntity<byte[]> download = rest.getForEntity("/fss/download?fileId=" + id, byte[].class);
        assertThat(download.getBody()).isEqualTo("notes".getBytes(StandardCharsets.UTF_8));
        // An ASCII name passes the ISO-8859-1 header conversion unchanged.
        assertThat(download.getHeaders().getFirst(HttpHeaders.CONTENT_DISPOSITION)).isEqualTo("attachment; filename=notes.txt");

        ResponseEntity<Map> blank = rest.getForEntity("/fss/download?fileId= ", Map.class);
        // A blank id gets 400 with its own message, while an id with no record, below, gets 500.
        assertThat(blank.getStatusCode()).isEqualTo(HttpStatus.BAD_REQUEST);
        assertThat(blank.getBody().get("msg")).isEqualTo("file id is empty");

        ResponseEntity<Map> unknown = rest.getForEntity("/fss/download?fileId=unknown", Map.class);
        assertThat(unknown.getStatusCode()).isEqualTo(HttpStatus.INTERNAL_SERVER_ERROR);
        assertThat(unknown.getBody().get("msg")).isEqualTo("Not found File for id : unknown");
    }

    @Test
    void fileShowsTheBytesInlineWithTheContentTypeOfTheStoredType() {
        String id = uploadByRequest("picture.png", PNG);
        ResponseEntity<byte[]> file = rest.getForEntity("/fss/file?fileId=" + id, byte[].class);
        assertThat(file.getBody()).isEqualTo(PNG);
        // The stored type png maps through ContentType to image/png, and txt maps to text/plain;
        // startsWith allows for the appended charset.
        assertThat(file.getHeaders().getContentType().toString()).startsWith("image/png");
        assertThat(file.getHeaders().getFirst(HttpHeaders.CONTENT_DISPOSITION)).isEqualTo("inline; filename=picture.png");

        String text = uploadByRequest("notes.txt", "notes".getBytes(StandardCharsets.UTF_8));
        assertThat(rest.getForEntity("/fss/file?fileId=" + text, byte[].class).getHeaders().getContentType().toString()).startsWith("text/plain");
    }

    @Test
    void getFileByKeyGivesTheNameAndBytes() {
        String id = uploadByRequest("key.txt", "by key".getBytes(StandardCharsets.UTF_8));
        // The id serves as the key; ret carries the original name and the bytes as Base64 text.
        Map<?, ?> ret = (Map<?, ?>) rest.getForObject("/fss/getFileByKey?fileKey=" + id, Map.class).get("ret");
        assertThat(ret.get("fileName")).isEqualTo("key.txt");
        assertThat(Base64.getDecoder().decode((String) ret.get("bytes"))).isEqualTo("by key".getBytes(StandardCharsets.UTF_8));

        assertThat(rest.getForObject("/fss/getFileByKey?fileKey=unknown", Map.class).get("result")).isNotEqualTo(0);
    }

    @Test
    void absoluteAndRelativePathsAreEachOthersInverse() {
        // For key k, the absolute path is HEAD_POINT plus "/k", and stripping HEAD_POINT plus "/"
        // gives k back.
        assertThat(rest.getForObject("/fss/getFileAbsolutePath?fileKey=k", Map.class).get("ret")).isEqualTo(HEAD_POINT + "/k");
        assertThat(rest.getForObject("/fss/getFileRelativePath?fullUrl=" + HEAD_POINT + "/k", Map.class).get("ret")).isEqualTo("k");
    }

    @Test
    void deleteByKeyDeletesOnceAndNeverOutsideTheStore() throws IOException {
        // The key comes from uploadByForm and names a file directly under the store root.
        String key = key(rest.postForObject("/fss/uploadByForm", form("a.txt", "gone".getBytes(StandardCharsets.UTF_8)), Map.class));
        assertThat(rest.getForObject("/fss/deleteByKey?fileKey=" + key, Map.class).get("ret")).isEqualTo(true);
        assertThat(store.resolve(key)).doesNotExist();
        // The second delete finds no file and returns false.
        assertThat(rest.getForObject("/fss/deleteByKey?fileKey=" + key, Map.class).get("ret")).isEqualTo(false);

        Path outside = Files.createTempFile(store.getParent(), "outside", ".txt");
        // The file sits beside the store, so "../" plus its name resolves outside it and must be
        // refused, leaving the file in place.
        assertThat(rest.getForObject("/fss/deleteByKey?fileKey=../" + outside.getFileName(), Map.class).get("ret")).isEqualTo(false);
        assertThat(outside).exists();
        Files.delete(outside);
    }

    @Test
    void testUploadKeepsTheOriginalSuffix() throws IOException {
        byte[] bytes = "suffix".getBytes(StandardCharsets.UTF_8);
        Map<?, ?> result = rest.postForObject("/fss/testUpload", form("report.txt", bytes), Map.class);
        // The returned URL ends with the original name's suffix.
        assertThat((String) result.get("ret")).endsWith(".txt");
        assertThat(stored(result)).isEqualTo(bytes);
        assertThat(rest.postForObject("/fss/testUpload", form("empty.txt", new byte[0]), Map.class).get("result")).isNotEqualTo(0);
    }

    @Test
    void downloadsServesTheStoredBytes() {
        byte[] bytes = "served".getBytes(StandardCharsets.UTF_8);
        String key = key(rest.postForObject("/fss/uploadByForm", form("a.txt", bytes), Map.class));
        // Fetches through the application's own downloads path, not through HEAD_POINT's host.
        assertThat(rest.getForObject("/fss/downloads/" + key, byte[].class)).isEqualTo(bytes);
    }

    @Test
    void ownStorageIsTheOneInUse() {
        assertThat(fss).isInstanceOf(OwnFileStorageServiceImpl.class);
    }

    /**
     * Uploads through uploadByRequest, asserts success and returns the record id held in ret.
     */
    private String uploadByRequest(String fileName, byte[] bytes) {
        Map<?, ?> result = rest.postForObject("/fss/uploadByRequest", form(fileName, bytes), Map.class);
        assertThat(result.get("result")).isEqualTo(0);
        return (String) result.get("ret");
    }

    private static HttpEntity<MultiValueMap<String, Object>> form(String fileName, byte[] bytes) {
        MultiValueMap<String, Object> parts = new LinkedMultiValueMap<>();
        // getFilename is overridden to give the part a file name, which the server records as the
        // original name.
        parts.add("file", new ByteArrayResource(bytes) {
            @Override
            public String getFilename() {
                return fileName;
            }
        });
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.MULTIPART_FORM_DATA);
        return new HttpEntity<>(parts, headers);
    }

    private static String key(Map<?, ?> result) {
        assertThat(result.get("result")).isEqualTo(0);
        String url = (String) result.get("ret");
        assertThat(url).startsWith(HEAD_POINT + "/");
        // Strips HEAD_POINT and the slash: HEAD_POINT plus "/abc" gives "abc".
        return url.substring(HEAD_POINT.length() + 1);
    }

    private static byte[] stored(Map<?, ?> result) throws IOException {
        // Reads the bytes straight from the store, bypassing the application.
        return Files.readAllBytes(store.resolve(key(result)));
    }
}
