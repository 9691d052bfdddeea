package com.landaria.echatsdk.utils.pub;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens the system's content picker for pictures and videos; the choice comes back to the
 * activity's onActivityResult under requestCode.
 */
public class PickerCase {

    public static void getContent(Activity activity, boolean multiple, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT)
                .setType("*/*")
                .addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"})
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiple);
        activity.startActivityForResult(intent, requestCode);
    }
}
