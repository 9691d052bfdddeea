/*
 * An EditText that keeps the caret at the end of its text by moving any collapsed selection to the
 * text length after each selection change.
 */
package com.tordanix.welfare.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 选中光标强制移动到文字后面
 */

public class LastInputEditText extends EditText {
    public LastInputEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LastInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LastInputEditText(Context context) {
        super(context);
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // Only a bare caret (start equal to end) is moved, so range selections are left for
        // copying and editing.
        if (selStart == selEnd) {
            setSelection(getText().length());
        }
    }
}
