package com.tordanix.welfare.data;

import com.tordanix.welfare.bean.OnlineCouponBean;
import com.tordanix.welfare.bean.PrePayBean;
import com.tordanix.welfare.bean.ShoppingBean;
import com.tordanix.welfare.bean.SystemPopupBean;
import com.tordanix.welfare.bean.UserBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's state shared between screens while it runs.
 */
public class AppInfo {
    public static UserBean userInfo;
    /** The cart as last loaded; never null. */
    public static List<ShoppingBean> shoppingBeans = new ArrayList<>();
    public static List<OnlineCouponBean> onlineCouponBeans;
    public static String currentOrderId;
    public static PrePayBean prePayBean;
    public static SystemPopupBean systemPopupBean;
    public static String wishRule;
}
