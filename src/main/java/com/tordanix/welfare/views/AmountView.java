/*
 * A horizontal LinearLayout built in code: a bordered background, with two TextView buttons on
 * either side of a numeric EditText. The EditText's TextWatcher is the only place that accepts a
 * value. The buttons and setAmount just write text, and afterTextChanged clamps it into minValue
 * to goods_storage, rewrites text that is out of range or not in plain digit form, and stores and
 * reports only what passes. Changing the minimum or the stock does not clamp the current amount
 * again until the text changes next.
 */
package com.tordanix.welfare.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Quantity stepper: minus, the amount (editable), plus. The amount stays between the minimum and
 * the stock (setGoods_storage). Every change of the amount, by the buttons, by typing or by
 * setAmount, goes to the listener.
 */
public class AmountView extends LinearLayout {
    /**
     * The last accepted value; after construction it changes only in afterTextChanged.
     */
    private int amount = 1;
    private int minValue = 1;
    /**
     * No upper limit until setGoods_storage is called.
     */
    private int goods_storage = Integer.MAX_VALUE;
    private OnAmountChangeListener listener;
    private final TextView btnDecrease;
    private final TextView btnIncrease;
    private final EditText etAmount;

    public AmountView(Context context) {
        this(context, null);
    }

    public AmountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        GradientDrawable border = new GradientDrawable();
        border.setStroke(dp(1), Color.rgb(204, 204, 204));
        setBackground(border);

        btnDecrease = button("-");
        etAmount = new EditText(context);
        etAmount.setInputType(InputType.TYPE_CLASS_NUMBER);
        etAmount.setGravity(Gravity.CENTER);
        etAmount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        etAmount.setPadding(0, 0, 0, 0);
        etAmount.setBackground(null);
        etAmount.setText(String.valueOf(amount));
        btnIncrease = button("+");
        addView(btnDecrease, new LayoutParams(dp(28), LayoutParams.MATCH_PARENT));
        addView(etAmount, new LayoutParams(dp(40), LayoutParams.MATCH_PARENT));
        addView(btnIncrease, new LayoutParams(dp(28), LayoutParams.MATCH_PARENT));

        btnDecrease.setOnClickListener(v -> {
            // At the limits no text is written at all, so the listener is not called again with
            // the same amount.
            if (amount > minValue) {
                setAmount(amount - 1);
            }
        });
        btnIncrease.setOnClickListener(v -> {
            if (amount < goods_storage) {
                setAmount(amount + 1);
            }
        });
        etAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text is left alone while the user edits, so amount keeps its last value
                // and the listener is not called.
                if (s.length() == 0) {
                    return;
                }
                int value;
                try {
                    value = Integer.parseInt(s.toString());
                } catch (NumberFormatException e) {
                    // Digits too long for an int fail to parse and are treated as the stock, the
                    // upper bound.
                    value = goods_storage;
                }
                // With minValue 1 and goods_storage 5, "9" gives 5 and "0" gives 1.
                int allowed = Math.max(minValue, Math.min(value, goods_storage));
                // Text that parses but is not in plain form is rewritten too: "007" becomes "7".
                // This way the field shows exactly the stored number.
                if (allowed != value || !s.toString().equals(String.valueOf(value))) {
                    // Rewriting the text comes back here with the allowed value.
                    etAmount.setText(String.valueOf(allowed));
                    // Puts the cursor after the rewritten digits so typing goes on at the end.
                    etAmount.setSelection(etAmount.length());
                    return;
                }
                // Only reached when the text already equals an in-range value, so amount and the
                // listener never see a clamped-away number.
                amount = value;
                if (listener != null) {
                    listener.onAmountChange(AmountView.this, amount);
                }
            }
        });
    }

    private TextView button(String text) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setTextColor(Color.rgb(51, 51, 51));
        return button;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setAmount(int amount) {
        // Goes through the watcher, so an out-of-range argument is clamped and only the accepted
        // value reaches amount and the listener; setting the same text again still runs the
        // watcher and calls the listener.
        etAmount.setText(String.valueOf(amount));
    }

    public void setMinValue(int minValue) {
        // Not applied to the current amount until its text changes next.
        this.minValue = minValue;
    }

    /** The stock: the largest amount. */
    public void setGoods_storage(int goods_storage) {
        this.goods_storage = goods_storage;
    }

    public void setOnAmountChangeListener(OnAmountChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Setting enabled on a ViewGroup does not reach its children, so the buttons and the field
        // are set one by one.
        super.setEnabled(enabled);
        btnDecrease.setEnabled(enabled);
        btnIncrease.setEnabled(enabled);
        etAmount.setEnabled(enabled);
    }

    public interface OnAmountChangeListener {
        void onAmountChange(View view, int amount);
    }
}
