/*
 * Makes picture captchas through one shared instance. createBitmap picks CODE_LENGTH random
 * characters and stores them in code. It then draws them in random colours and slightly random
 * positions on a WIDTH by HEIGHT bitmap, with LINE_COUNT random lines on top. getCode returns the
 * string from the latest createBitmap, so a new bitmap replaces the code to compare against.
 */
package com.tordanix.welfare.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * Image captcha: createBitmap draws a new random code, getCode returns the code last drawn.
 */
public class CodeUtils {
    /** Letters and digits that are easy to tell apart (no 0/O, 1/I/l). */
    private static final char[] CHARS = "23456789abcdefghjkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ".toCharArray();
    private static final int CODE_LENGTH = 4;
    private static final int WIDTH = 240;
    private static final int HEIGHT = 80;
    private static final int LINE_COUNT = 4;

    /**
     * Created on the first call to getInstance, which is synchronized so concurrent first calls
     * share one instance.
     */
    private static CodeUtils instance;
    private final Random random = new Random();
    /**
     * Empty until the first createBitmap call.
     */
    private String code = "";

    public static synchronized CodeUtils getInstance() {
        if (instance == null) {
            instance = new CodeUtils();
        }
        return instance;
    }

    public Bitmap createBitmap() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < CODE_LENGTH; i++) {
            builder.append(CHARS[random.nextInt(CHARS.length)]);
        }
        code = builder.toString();

        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(238, 238, 238));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Text size is 60% of the height: 48px on the 80px bitmap.
        paint.setTextSize(HEIGHT * 0.6f);
        paint.setFakeBoldText(true);
        // step = 240 / 5 = 48. Five slots for four characters leaves room on the right.
        int step = WIDTH / (CODE_LENGTH + 1);
        for (int i = 0; i < CODE_LENGTH; i++) {
            paint.setColor(randomColor());
            // Character i starts at 48 * (i + 0.5) plus 0 to 23 pixels. For example, character 0
            // lands at 24 to 47 and character 3 at 168 to 191.
            float x = step * (i + 0.5f) + random.nextInt(step / 2);
            // The baseline is 56 plus 0 to 9 pixels, so glyphs stay within the 80px height.
            float y = HEIGHT * 0.7f + random.nextInt(HEIGHT / 8);
            canvas.drawText(String.valueOf(code.charAt(i)), x, y, paint);
        }
        paint.setStrokeWidth(2);
        // The lines are drawn after the text, so they cross over the characters.
        for (int i = 0; i < LINE_COUNT; i++) {
            paint.setColor(randomColor());
            canvas.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT), random.nextInt(WIDTH), random.nextInt(HEIGHT), paint);
        }
        return bitmap;
    }

    public String getCode() {
        return code;
    }

    private int randomColor() {
        // Each channel stays below 160, so characters and lines are darker than the 238 grey
        // background.
        return Color.rgb(random.nextInt(160), random.nextInt(160), random.nextInt(160));
    }
}
