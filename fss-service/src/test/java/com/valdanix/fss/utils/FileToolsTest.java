/*
 * Checks that getType trusts a known magic number over the file name and otherwise falls back to
 * the name's last extension, lowercased.
 */
package com.valdanix.fss.utils;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class FileToolsTest {

    @Test
    void theHeaderDecidesBeforeTheName() {
        // Padded with zeros to 20 bytes, as the upload path copies the header; the trailing zeros
        // do not affect the prefix match.
        byte[] png = Arrays.copyOf(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 20);
        byte[] jpg = Arrays.copyOf(new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0}, 20);
        assertThat(FileTools.getType(png, "photo.txt")).isEqualTo("png");
        assertThat(FileTools.getType(jpg, null)).isEqualTo("jpg");
    }

    @Test
    void withoutAKnownHeaderTheNameGivesTheType() {
        byte[] text = Arrays.copyOf("plain text".getBytes(), 20);
        assertThat(FileTools.getType(text, "archive.tar.GZ")).isEqualTo("gz");
        // No extension and a null name both give an empty string.
        assertThat(FileTools.getType(text, "README")).isEmpty();
        assertThat(FileTools.getType(text, null)).isEmpty();
    }
}
