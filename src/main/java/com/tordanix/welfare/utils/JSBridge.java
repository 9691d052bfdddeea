package com.tordanix.welfare.utils;

import android.webkit.JavascriptInterface;

import com.tordanix.welfare.bean.MessageEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * What the app's web pages call, as window.android.*: the order page hands its order to the
 * native cashier (event 29), and a page shown as a tab shows or hides the bottom bar (events 30,
 * 31). Calls arrive on the WebView's JavaScript thread; subscribers switch to the main thread.
 */
public class JSBridge {
    /** The name pages call the bridge by. */
    public static final String NAME = "android";

    private final boolean isTab;

    /**
     * @param isTab the page is a tab of the main screen, which has the bottom bar
     */
    public JSBridge(boolean isTab) {
        this.isTab = isTab;
    }

    /**
     * The order page's order (JSON of UncleCakeOrderBean) goes to the screen showing the page,
     * which opens the cashier.
     */
    @JavascriptInterface
    public void showCashier(String orderJson) {
        EventBus.getDefault().post(new MessageEvent(29, orderJson));
    }

    @JavascriptInterface
    public void showBottomBar() {
        if (isTab) {
            EventBus.getDefault().post(new MessageEvent(30, ""));
        }
    }

    @JavascriptInterface
    public void hideBottomBar() {
        if (isTab) {
            EventBus.getDefault().post(new MessageEvent(31, ""));
        }
    }
}
