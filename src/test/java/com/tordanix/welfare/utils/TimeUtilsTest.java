/*
 * Tests TimeUtils with the server's yyyy-MM-dd HH:mm:ss pattern: strToDate parses text to a Date
 * and gives null for null or unparseable text, getDateStart gives the start of the day, and
 * dateToStr and formatDateString format dates back into text.
 */
package com.tordanix.welfare.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The date rules the sign-in (today's entry matched at exact midnight) and the flash-sale
 * count-downs rest on.
 */
public class TimeUtilsTest {
    private static final String SERVER = "yyyy-MM-dd HH:mm:ss";

    @Test
    public void todaysSignDateAtMidnightMatchesStartOfToday() {
        Date now = new Date();
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(now);
        long start = TimeUtils.getDateStart(now).getTime();

        // Exact midnight parses to the same millisecond as getDateStart, while one second later
        // does not, so matching today's entry needs exact equality.
        assertEquals(start, TimeUtils.strToDate(today + " 00:00:00", SERVER).getTime());
        assertNotEquals(start, TimeUtils.strToDate(today + " 00:00:01", SERVER).getTime());
    }

    @Test
    public void flashSaleTimesParseToTheirInstant() {
        Date begin = TimeUtils.strToDate("2026-12-16 10:30:15", SERVER);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(begin);
        assertEquals(2026, calendar.get(Calendar.YEAR));
        assertEquals(Calendar.DECEMBER, calendar.get(Calendar.MONTH));
        assertEquals(16, calendar.get(Calendar.DAY_OF_MONTH));
        assertEquals(10, calendar.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, calendar.get(Calendar.MINUTE));
        assertEquals(15, calendar.get(Calendar.SECOND));
        // Two hours apart is 2 × 3600 × 1000 = 7,200,000 ms, so both times parse against the same
        // clock.
        assertEquals(2 * 3600 * 1000L, TimeUtils.strToDate("2026-12-16 12:30:15", SERVER).getTime() - begin.getTime());
    }

    @Test
    public void missingOrBrokenTextGivesNoDate() {
        assertNull(TimeUtils.strToDate(null, SERVER));
        // Text that does not fit the pattern gives null rather than throwing.
        assertNull(TimeUtils.strToDate("soon", SERVER));
    }

    @Test
    public void pickedDateWithSingleLetterPattern() {
        // Single-letter fields accept unpadded numbers, and the missing seconds come out as :00.
        Date date = TimeUtils.strToDate("2026-1-5 9:7", "yyyy-M-d H:m");
        assertEquals("2026-01-05 09:07:00", TimeUtils.dateToStr(date, SERVER));
    }

    @Test
    public void serverDatesReformatted() {
        assertEquals("2026-12-16", TimeUtils.formatDateString("2026-12-16 10:30:15", "yyyy-MM-dd"));
        // A date-only string is reformatted too, so the input need not include a time.
        assertEquals("2026-12-16", TimeUtils.formatDateString("2026-12-16", "yyyy-MM-dd"));
        // null gives an empty string rather than null.
        assertEquals("", TimeUtils.formatDateString(null, "yyyy-MM-dd"));
    }
}
