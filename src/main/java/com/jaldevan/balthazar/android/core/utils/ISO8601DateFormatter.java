package com.jaldevan.balthazar.android.core.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * ISO 8601 dates as the API sends them, e.g. 2017-05-04T10:00:00.000Z; dates are written in UTC.
 */
public class ISO8601DateFormatter {

    private static final String[] PATTERNS = {"yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd"};

    private ISO8601DateFormatter() {
    }

    private static SimpleDateFormat format(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        format.setLenient(false);
        return format;
    }

    /**
     * Returns null for null or a string in none of the ISO forms.
     */
    public static Date parseISOString(String isoString) {
        if (isoString != null) {
            for (String pattern : PATTERNS) {
                try {
                    return format(pattern).parse(isoString);
                } catch (ParseException ignored) {
                }
            }
        }
        return null;
    }

    public static String formatDate(Date date) {
        return date == null ? null : format(PATTERNS[0]).format(date);
    }
}
