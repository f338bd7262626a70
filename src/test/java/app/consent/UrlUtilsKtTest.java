/*
 * Expects normalizeUrl to trim its input, add https when no scheme is given, replace http with
 * https, and turn blank input into an empty string.
 */
package app.consent;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UrlUtilsKtTest {

    @Test
    public void addsOrForcesHttpsAndKeepsBlank() {
        assertEquals("https://example.com", UrlUtilsKt.normalizeUrl(" example.com "));
        assertEquals("https://example.com/a", UrlUtilsKt.normalizeUrl("http://example.com/a"));
        assertEquals("", UrlUtilsKt.normalizeUrl("  "));
    }
}
