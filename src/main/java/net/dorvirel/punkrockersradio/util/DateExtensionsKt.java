/*
 * Formats a Date with a caller-supplied SimpleDateFormat pattern in the German locale, so month
 * and weekday names come out in German.
 */
package net.dorvirel.punkrockersradio.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateExtensionsKt {
    public static final String formatDate(Date receiver, String pattern) {
        // A new formatter is built per call, so no SimpleDateFormat instance is shared between
        // threads.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.GERMAN);
        String dateString = sdf.format(Long.valueOf(receiver.getTime()));
        return dateString;
    }
}
