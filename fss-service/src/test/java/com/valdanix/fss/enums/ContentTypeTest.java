/*
 * Checks getContentType for prefix, full, whole-entry, unknown and empty lookups.
 */
package com.valdanix.fss.enums;

import static org.assertj.core.api.Assertions.assertThat;

import org.junit.jupiter.api.Test;

class ContentTypeTest {

    @Test
    void storedTypesMapToTheirContentType() {
        assertThat(ContentType.getContentType("png")).isEqualTo("image/png");
        assertThat(ContentType.getContentType(".pdf")).isEqualTo("application/pdf");
        assertThat(ContentType.getContentType("jpg")).isEqualTo("image/jpeg");
        // The lookup for "rm" must not stop at RJS, whose list only holds longer entries such as
        // rmj.
        assertThat(ContentType.getContentType("rm")).isEqualTo("application/vnd.rn-realmedia");
        assertThat(ContentType.getContentType("qqq")).isEqualTo("application/octet-stream");
        // Blank input gives an empty string rather than the octet-stream fallback.
        assertThat(ContentType.getContentType("")).isEmpty();
    }
}
