/*
 * Opens a date picker preset to the given date, optionally followed by a 24-hour time picker. The
 * chosen values are handed to the listener as a Date parsed by TimeUtils from a built string.
 */
package com.tordanix.welfare.utils;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DatePickerUtil {
    public static void showPicker(Activity context, Date date, boolean showTime, IDatePicker listener) {

        Calendar calendarTmp = Calendar.getInstance(Locale.CHINA);
        // The date must be non-null, since it seeds the initial fields of both pickers.
        calendarTmp.setTime(date);
        new DatePickerDialog(context, (datePicker, year, month, day) -> {
            if (showTime) {
                new TimePickerDialog(context, (timePicker, hour, minute) -> {
                    // The picker's month is zero-based, hence the +1. Fields are not zero-padded,
                    // so a month of 0 and a minute of 7 give "1" and "7", which the single-letter
                    // pattern letters accept.
                    listener.onSelected(TimeUtils.strToDate(String.format("%s-%s-%s %s:%s", year, month + 1, day, hour, minute), "yyyy-M-d H:m"));
                }, calendarTmp.get(Calendar.HOUR_OF_DAY), calendarTmp.get(Calendar.MINUTE), true).show();
            } else {
                listener.onSelected(TimeUtils.strToDate(String.format("%s-%s-%s ", year, month + 1, day), "yyyy-M-d"));
            }
        }, calendarTmp.get(Calendar.YEAR), calendarTmp.get(Calendar.MONTH), calendarTmp.get(Calendar.DAY_OF_MONTH)).show();
    }

    public interface IDatePicker {
        void onSelected(Date date);
    }
}
