/*
 * Turns locale strings into Locale objects by splitting them into a language and a country. It
 * uses that conversion to build capitalized display names and to pick the best entry from a list
 * of available language codes. Parts missing from the split become empty strings, so a bare
 * language code gives a Locale with no country. Because Locale normalizes the case of language and
 * country, comparisons between locales ignore the case of the input.
 */
package app.consent;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import kotlin.text.CharsKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class LocaleUtils {
    private final Locale toLocale(String localeStr) {
        // Only the first two parts are used, and any further part is ignored.
        List<String> parts = LocaleSplitter.getDefault().split(localeStr, 0);
        String language = CollectionsKt.getOrNull(parts, 0);
        if (language == null) {
            language = "";
        }

        String country = CollectionsKt.getOrNull(parts, 1);
        if (country == null) {
            country = "";
        }

        return new Locale(language, country);
    }

    public final Locale getDefaultLocale() {
        Locale locale = Locale.getDefault();
        Intrinsics.checkNotNullExpressionValue(locale, "getDefault()");
        return locale;
    }

    public final String capitalizeDisplayName(String isoCode) {
        Intrinsics.checkNotNullParameter(isoCode, "isoCode");
        Locale locale = this.toLocale(isoCode);
        // The name is rendered in the locale's own language rather than the device default.
        String displayName = locale.getDisplayName(locale);
        Intrinsics.checkNotNullExpressionValue(displayName, "locale.getDisplayName(locale)");
        // An empty display name is returned unchanged. Otherwise only a lowercase first character
        // is title-cased using the same locale, so a name starting with 'f' begins with 'F', and
        // the rest of the name is kept as it is.
        if (displayName.length() > 0) {
            char firstChar = displayName.charAt(0);
            String head = Character.isLowerCase(firstChar) ? CharsKt.titlecase(firstChar, locale) : String.valueOf(firstChar);
            String rest = displayName.substring(1);
            Intrinsics.checkNotNullExpressionValue(rest, "this as java.lang.String).substring(startIndex)");
            displayName = head + rest;
        }

        return displayName;
    }

    // Prefers an exact language and country match, then falls back to the first language match.
    public final String findMatchingLanguage(Locale targetLocale, List<String> availableLanguages) {
        Intrinsics.checkNotNullParameter(targetLocale, "targetLocale");
        Intrinsics.checkNotNullParameter(availableLanguages, "availableLanguages");
        String exactMatch = null;
        String matchingPrefix = null;
        Iterator<String> iterator = availableLanguages.iterator();

        String language;
        Locale availableLocale;
        // The first pass returns the first entry whose language and country both equal the
        // target's. An entry with no country therefore matches here only when the target's country
        // is also empty.
        while (iterator.hasNext()) {
            language = iterator.next();
            availableLocale = this.toLocale(language);
            if (!Intrinsics.areEqual(targetLocale.getLanguage(), availableLocale.getLanguage())
                || !Intrinsics.areEqual(targetLocale.getCountry(), availableLocale.getCountry())) {
                continue;
            }

            exactMatch = language;
            break;
        }

        if (exactMatch != null) {
            return exactMatch;
        }

        // The second pass ignores the country. For a target with language de and country AT, and
        // entries that split to (de, DE) and then (de, empty), the first pass finds nothing and
        // this pass returns the (de, DE) entry because it comes first.
        iterator = availableLanguages.iterator();

        while (iterator.hasNext()) {
            language = iterator.next();
            availableLocale = this.toLocale(language);
            if (!Intrinsics.areEqual(targetLocale.getLanguage(), availableLocale.getLanguage())) {
                continue;
            }

            matchingPrefix = language;
            break;
        }

        // Returns null when no entry shares the target's language.
        return matchingPrefix;
    }
}
