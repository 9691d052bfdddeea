/*
 * Opens the mall's place-order page in WebViewActivity, passing the chosen items to it as
 * URL-encoded JSON in the query string.
 */
package com.tordanix.welfare.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.Gson;
import com.tordanix.welfare.bean.ShoppingBean;
import com.tordanix.welfare.ui.WebViewActivity;

import java.util.List;

public class PlaceOrderUtil {

    public static void gotoPlaceOrderWeb(Context context, String from, List<ShoppingBean> beans) {
        // A null list opens nothing, while an empty list still opens the page.
        if (beans == null) {
            return;
        }
        Intent intent = new Intent(context, WebViewActivity.class);
        // Uri.encode escapes the JSON so its quotes, braces and ampersands stay inside the obj
        // parameter.
        intent.putExtra("url", String.format("https://m.mall.example:8888/#/pages/order/placeOrder?isNative=true&from=%s&obj=%s", from, Uri.encode(new Gson().toJson(beans))));
        intent.putExtra("isFit", true);
        context.startActivity(intent);
    }
}
