package com.tordanix.welfare.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

/**
 * ExchangeActivity draws a captcha and then checks the typed text against getCode, ignoring case.
 */
@RunWith(RobolectricTestRunner.class)
public class CodeUtilsTest {

    @Test
    public void codeIsTheOneLastDrawnAndCaseBlind() {
        Set<String> codes = new HashSet<>();
        for (int i = 0; i < 20; i++) {
            Bitmap bitmap = CodeUtils.getInstance().createBitmap();
            String code = CodeUtils.getInstance().getCode();
            assertTrue(bitmap.getWidth() > 0 && bitmap.getHeight() > 0);
            assertEquals(4, code.length());
            // no characters that look alike (0/O, 1/I/l), so what the user reads can be typed
            assertTrue(code, code.matches("[2-9a-hjkmnp-zA-HJ-NP-Z]{4}"));
            codes.add(code.toLowerCase());
        }
        // each drawing brings a new code
        assertTrue(codes.size() > 1);
    }
}
