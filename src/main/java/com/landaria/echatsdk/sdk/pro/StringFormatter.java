package com.landaria.echatsdk.sdk.pro;

/**
 * Log lines: a label followed by a value (null shows as "null").
 */
public class StringFormatter {

    public static String concat(String label, String value) {
        return label + value;
    }

    public static String format(String label, String value) {
        return concat(label, value);
    }
}
