/*
 * Checks MUtils.gotoPlaceOrderWeb, which writes a list of ShoppingBean as JSON into the encoded
 * obj parameter of the order page URL and starts WebViewActivity with that URL in the "url" extra.
 * Each test builds a plain Activity, calls the method, and reads the Intent Robolectric recorded
 * as started next. The JSON is decoded back with Uri.decode and Gson and compared field by field.
 */
package com.tordanix.welfare.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tordanix.welfare.bean.ShoppingBean;
import com.tordanix.welfare.ui.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

/**
 * Ordering starts with the order page opened for the goods: the goods go into its URL.
 */
@RunWith(RobolectricTestRunner.class)
public class MUtilsTest {
    /**
     * Everything after this prefix is the encoded goods JSON, so the first test cuts it off by the
     * prefix's length; from=detail matches the origin these tests pass.
     */
    private static final String ORDER_PAGE = "https://m.mall.example:8888/#/pages/order/placeOrder?isNative=true&from=detail&obj=";

    @Test
    public void orderPageOpensWithTheGoods() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShoppingBean bean = new ShoppingBean();
        bean.setGoodsId("g-7");
        bean.setGoodsName("保温杯");
        bean.setQuantity(3);

        MUtils.gotoPlaceOrderWeb(activity, "detail", Collections.singletonList(bean));

        // getNextStartedActivity removes the Intent it returns, so each test reads it only once.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        String url = intent.getStringExtra("url");
        assertTrue(url, url.startsWith(ORDER_PAGE));
        // Uri.decode undoes the URL encoding before Gson parses the list back into beans.
        List<ShoppingBean> goods = new Gson().fromJson(Uri.decode(url.substring(ORDER_PAGE.length())),
                new TypeToken<List<ShoppingBean>>() {
                }.getType());
        assertEquals(1, goods.size());
        assertEquals("g-7", goods.get(0).getGoodsId());
        assertEquals("保温杯", goods.get(0).getGoodsName());
        assertEquals(3, goods.get(0).getQuantity());
        // The default passed here is false, so the test passes only if the method sets isFit to
        // true.
        assertTrue(intent.getBooleanExtra("isFit", false));
    }

    @Test
    public void aGoodsNameWithQueryCharactersReachesThePageWhole() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShoppingBean bean = new ShoppingBean();
        // A space, & and % would break the query string unless encoded; the name must come back
        // unchanged.
        bean.setGoodsName("杯子 & 盖 100%");

        MUtils.gotoPlaceOrderWeb(activity, "detail", Collections.singletonList(bean));

        String url = shadowOf(activity).getNextStartedActivity().getStringExtra("url");
        String obj = null;
        // Splits the query on & the way a page would; an unencoded & in the name would cut obj
        // short and break the JSON.
        for (String parameter : url.substring(url.indexOf('?') + 1).split("&")) {
            if (parameter.startsWith("obj=")) {
                obj = Uri.decode(parameter.substring("obj=".length()));
            }
        }
        List<ShoppingBean> goods = new Gson().fromJson(obj, new TypeToken<List<ShoppingBean>>() {
        }.getType());
        assertEquals("杯子 & 盖 100%", goods.get(0).getGoodsName());
    }

    @Test
    public void noGoodsNoPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // A null list starts nothing, so no Intent is recorded.
        MUtils.gotoPlaceOrderWeb(activity, "detail", null);

        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
