/*
 * Contract a bridge handler meets: answer a page call with a string, report a type and an
 * activity, call page functions, and clean up.
 */
package com.landaria.echatsdk.sdk.pro;

import android.app.Activity;

public interface JsBridgeHost extends ActivityResultListener {
    String handleJsCall(String data);
    int getType();
    Activity getActivity();
    void callEChatJs(String function, Object value);
    void callJSFunction(String func);
    void callJSFunction(String value, Object param);
    void onDestroy();
}
