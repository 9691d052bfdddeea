/*
 * Builds in its constructor a numeric keypad of TextView keys laid out in rows of three inside
 * this vertical layout. A grey background shows through the key margins as grid lines. Taps on
 * digit keys and on the delete key are forwarded to the listener set through the setter. With no
 * listener set, taps do nothing.
 */
package com.tordanix.welfare.ui.pay;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Numeric keypad: keys 1 to 9, then an empty key, 0 and a delete key. Digits go to click, the
 * delete key to delete.
 */
public class CustomerKeyboard extends LinearLayout {
    /**
     * Twelve keys in three columns give four rows. Index 9 is a blank spacer and index 11 is the
     * delete key.
     */
    private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "删除"};
    private static final int COLUMNS = 3;

    private CustomerKeyboardClickListener listener;

    public CustomerKeyboard(Context context) {
        this(context, null);
    }

    public CustomerKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.rgb(210, 213, 219));
        // 52dp converted to pixels for the screen density, for example 156px at density 3.
        int keyHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 52, getResources().getDisplayMetrics());
        int gap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        LinearLayout row = null;
        for (int i = 0; i < KEYS.length; i++) {
            // A new row starts at i = 0, 3, 6 and 9, so row is already set when the first key is
            // added.
            if (i % COLUMNS == 0) {
                row = new LinearLayout(context);
                row.setOrientation(HORIZONTAL);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, keyHeight));
            }
            String key = KEYS[i];
            TextView keyView = new TextView(context);
            keyView.setText(key);
            keyView.setGravity(Gravity.CENTER);
            keyView.setTextColor(Color.BLACK);
            // Only the delete label is longer than one character, so it alone gets 16sp; the
            // digits get 22sp.
            keyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, key.length() > 1 ? 16 : 22);
            // Width 0 with weight 1 splits each row into three equal keys.
            LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
            // 1dp on each side leaves 2dp between neighbouring keys, where the grey background
            // shows.
            params.setMargins(gap, gap, gap, gap);
            // The blank key gets no white background and no click listener, so it looks grey and
            // ignores taps.
            if (!key.isEmpty()) {
                keyView.setBackgroundColor(Color.WHITE);
                // The delete key is found by its position as the last key, not by its label.
                boolean isDelete = i == KEYS.length - 1;
                keyView.setOnClickListener(v -> {
                    // listener is read when the tap happens, so a listener set after construction
                    // still receives taps.
                    if (listener == null) {
                        return;
                    }
                    if (isDelete) {
                        listener.delete();
                    } else {
                        listener.click(key);
                    }
                });
            }
            row.addView(keyView, params);
        }
    }

    public void setOnCustomerKeyboardClickListener(CustomerKeyboardClickListener listener) {
        this.listener = listener;
    }

    public interface CustomerKeyboardClickListener {
        void click(String number);

        void delete();
    }
}
