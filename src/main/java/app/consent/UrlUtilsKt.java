package app.consent;

import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;

public final class UrlUtilsKt {
    // Trims the url and forces the https scheme in place of any leading one; blank input is
    // returned trimmed.
    public static final String normalizeUrl(String url) {
        Intrinsics.checkNotNullParameter(url, "<this>");
        String result = StringsKt.trim(url).toString();
        if (!StringsKt.isBlank(result)) {
            result = "https://" + result.replaceFirst("^[A-Za-z][A-Za-z0-9+.-]*://", "");
        }

        return result;
    }
}
