/*
 * Draws a row of parallelogram bars across the view, alternating between the two COLORS. Bar
 * width, gap and slant are all derived from the view's height, and the path and paint are reused
 * on each draw.
 */
package com.tordanix.welfare.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * The envelope stripe under an address: slanted bars, red and blue in turn.
 */
public class PostColorView extends View {
    private static final int[] COLORS = {Color.rgb(232, 56, 47), Color.rgb(47, 127, 232)};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public PostColorView(Context context) {
        this(context, null);
    }

    public PostColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float height = getHeight();
        // Each bar is four heights wide with a two-height gap, so one bar starts every six heights
        // and the colour pattern repeats every twelve.
        float barWidth = height * 4;
        float gap = height * 2;
        int i = 0;
        // Starts one height left of zero, so the first bar's top-left corner sits at 0 and its
        // lower-left corner is off-screen. The step is at least 1, so a zero height still ends the
        // loop.
        for (float x = -height; x < getWidth(); x += Math.max(barWidth + gap, 1), i++) {
            path.reset();
            // The top edge is shifted one height right of the bottom edge, which gives each bar a
            // 45-degree slant.
            path.moveTo(x + height, 0);
            path.lineTo(x + height + barWidth, 0);
            path.lineTo(x + barWidth, height);
            path.lineTo(x, height);
            path.close();
            paint.setColor(COLORS[i % COLORS.length]);
            canvas.drawPath(path, paint);
        }
    }
}
