/*
 * Callback contract that hands on an activity result's request code, result code and intent.
 */
package com.landaria.echatsdk.sdk.pro;

import android.content.Intent;

public interface ActivityResultListener {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
