package com.landaria.echatsdk.sdk.pro;

/**
 * Log lines made of a label and a value.
 */
public final class StringFormatter {

    private StringFormatter() {
    }

    /**
     * The label followed by the value; a null value is written as "null".
     */
    public static String format(String label, String value) {
        return label + value;
    }

    /**
     * The two texts joined; a null one counts as empty.
     */
    public static String concat(String first, String second) {
        return (first == null ? "" : first) + (second == null ? "" : second);
    }
}
