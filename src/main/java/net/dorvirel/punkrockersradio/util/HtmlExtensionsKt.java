/*
 * Helpers for turning text containing HTML into a styled Spanned and for turning plain newlines
 * into HTML line breaks before such conversion.
 */
package net.dorvirel.punkrockersradio.util;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;

import java.io.IOException;

import kotlin.text.StringsKt;

public final class HtmlExtensionsKt {
    public static final Spanned toSpanned(String receiver) {
        Spanned spanned;
        // API 24 and later need the flags overload; flag 0 selects legacy parsing, and older
        // versions only have the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            spanned = Html.fromHtml(receiver, 0);
            return spanned;
        }
        spanned = Html.fromHtml(receiver);
        return spanned;
    }

    public static final String withLineBreaks(String receiver) throws IOException {
        // CRLF is replaced before bare LF, otherwise "\r\n" would leave a stray "\r" before the
        // break; "a\r\nb\nc" becomes "a<br />b<br />c". The false argument makes matching
        // case-sensitive.
        return StringsKt.replace(StringsKt.replace(receiver, "\r\n", "<br />", false), "\n", "<br />", false);
    }
}
