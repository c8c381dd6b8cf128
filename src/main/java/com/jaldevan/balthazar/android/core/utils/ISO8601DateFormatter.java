package com.jaldevan.balthazar.android.core.utils;

import org.joda.time.format.ISODateTimeFormat;

import java.util.Date;

/**
 * ISO 8601 dates as the API sends them, e.g. 2017-05-04T10:00:00.000Z; a date without offset is
 * read as UTC, and dates are written in UTC.
 */
public class ISO8601DateFormatter {

    private ISO8601DateFormatter() {
    }

    /**
     * Returns null for null or a string that is not an ISO 8601 date.
     */
    public static Date parseISOString(String isoString) {
        try {
            return isoString == null ? null : ISODateTimeFormat.dateTimeParser().withZoneUTC().parseDateTime(isoString).toDate();
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public static String formatDate(Date date) {
        return date == null ? null : ISODateTimeFormat.dateTime().withZoneUTC().print(date.getTime());
    }
}
