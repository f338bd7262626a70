/*
 * Splits locale tags with one shared regex, held by a single default instance.
 */
package app.consent;

import java.util.List;

import kotlin.text.Regex;

/**
 * Splits a locale string such as "en-US" or "pt_BR" at each dash or underscore.
 */
public final class LocaleSplitter {
    private static final LocaleSplitter DEFAULT = new LocaleSplitter();
    private final Regex separator = new Regex("[-_]");

    public static LocaleSplitter getDefault() {
        return DEFAULT;
    }

    /**
     * A limit of 0 splits at every separator; with limit 2, "zh-Hant-TW" gives "zh" and "Hant-TW".
     */
    public final List<String> split(CharSequence input, int limit) {
        return separator.split(input, limit);
    }
}
