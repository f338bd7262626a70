/*
 * Expects findMatchingLanguage to prefer a language_COUNTRY entry, fall back to the bare language,
 * and return null when neither is listed.
 */
package app.consent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import org.junit.Test;

public class LocaleUtilsTest {

    @Test
    public void findsLanguageAndCountryFirstThenLanguage() {
        LocaleUtils utils = new LocaleUtils();
        List<String> languages = Arrays.asList("en", "pt", "pt_BR");
        assertEquals("pt_BR", utils.findMatchingLanguage(new Locale("pt", "BR"), languages));
        // pt-PT has no pt_PT entry, so it falls back to pt, and de has no entry of any kind.
        assertEquals("pt", utils.findMatchingLanguage(new Locale("pt", "PT"), languages));
        assertNull(utils.findMatchingLanguage(new Locale("de"), languages));
    }

    @Test
    public void capitalizesTheNameInItsOwnLanguage() {
        // The name of fr is given in French, with its first letter upper-cased.
        assertEquals("Français", new LocaleUtils().capitalizeDisplayName("fr"));
    }
}
