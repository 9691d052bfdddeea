/*
 * Draws a numeric input as a row of PASSWORD_NUMBER outlined boxes, with a dot in each box up to
 * the current text length. onDraw does not call super, so the digits themselves are not drawn.
 * Text changes by typing or through addPassword and deleteLastPassword. onTextChanged calls the
 * listener whenever an insertion leaves the text exactly full. The length filter and the checks in
 * both methods keep the length between 0 and PASSWORD_NUMBER.
 */
package com.tordanix.welfare.ui.pay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * A row of getPasswordNumber() boxes with a dot for each character entered, by typing or through
 * addPassword. When the last box is filled the listener gets the whole text.
 */
public class PasswordEditText extends AppCompatEditText {
    private static final int PASSWORD_NUMBER = 6;

    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Horizontal gap between boxes: 6dp converted to pixels once, in the constructor.
     */
    private final float boxGap;
    private OnPasswordFullListener listener;

    public PasswordEditText(Context context) {
        this(context, null);
    }

    public PasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        boxGap = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
        boxPaint.setColor(Color.rgb(204, 204, 204));
        dotPaint.setColor(Color.BLACK);
        // The length filter caps the text at PASSWORD_NUMBER characters.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(PASSWORD_NUMBER)});
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // The cursor and the background are removed because the boxes and dots replace them.
        setCursorVisible(false);
        setBackground(null);
        setMinHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44, getResources().getDisplayMetrics()));
    }

    public int getPasswordNumber() {
        return PASSWORD_NUMBER;
    }

    public void addPassword(String number) {
        Editable text = getText();
        // Nothing is appended once the text is full.
        if (text != null && text.length() < PASSWORD_NUMBER) {
            text.append(number);
        }
    }

    public void deleteLastPassword() {
        Editable text = getText();
        if (text != null && text.length() > 0) {
            // Removes only the last character; empty text is left unchanged.
            text.delete(text.length() - 1, text.length());
        }
    }

    public void setOnPasswordFullListener(OnPasswordFullListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // lengthAfter > 0 limits the report to changes that inserted text. Deleting the sixth
        // digit and then typing another reports again, with the new password.
        if (listener != null && lengthAfter > 0 && text.length() == PASSWORD_NUMBER) {
            listener.passwordFull(text.toString());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The gaps are subtracted first and the rest is split evenly. Example: width 330 and gap 6
        // give (330 - 30) / 6 = 50. Box i then starts at i * 56, and the last box ends at 330.
        float boxWidth = (getWidth() - boxGap * (PASSWORD_NUMBER - 1)) / PASSWORD_NUMBER;
        float height = getHeight();
        // Each rectangle is inset by half the stroke width, so the outline stays inside the view
        // and is not clipped at the edges.
        float half = boxPaint.getStrokeWidth() / 2;
        int length = getText() == null ? 0 : getText().length();
        for (int i = 0; i < PASSWORD_NUMBER; i++) {
            float left = i * (boxWidth + boxGap);
            canvas.drawRect(new RectF(left + half, half, left + boxWidth - half, height - half), boxPaint);
            if (i < length) {
                // The dot is centred in the box, with a radius of one eighth of the smaller side.
                // Example: min(50, 44) / 8 = 5.5.
                canvas.drawCircle(left + boxWidth / 2, height / 2, Math.min(boxWidth, height) / 8, dotPaint);
            }
        }
    }

    public interface OnPasswordFullListener {
        void passwordFull(String password);
    }
}
