package com.tordanix.welfare.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates to and from text, in the device's time zone.
 */
public class TimeUtils {
    /** The server's date-time text, e.g. "2026-12-16 00:00:00". */
    private static final String SERVER_PATTERN = "yyyy-MM-dd HH:mm:ss";
    private static final String SERVER_DATE_PATTERN = "yyyy-MM-dd";

    /**
     * Parses text written in pattern; text after the match is ignored. Null or unparseable text
     * gives null.
     */
    public static Date strToDate(String str, String pattern) {
        if (str == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(str);
        } catch (ParseException e) {
            return null;
        }
    }

    public static String dateToStr(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * Rewrites a server date ("yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd") in pattern; other text
     * gives "".
     */
    public static String formatDateString(String str, String pattern) {
        Date date = strToDate(str, SERVER_PATTERN);
        if (date == null) {
            date = strToDate(str, SERVER_DATE_PATTERN);
        }
        return date == null ? "" : dateToStr(date, pattern);
    }

    /**
     * Midnight at the start of date's day.
     */
    public static Date getDateStart(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }
}
