/*
 * Defines integer codes that name app events, such as refreshing the balance, orders or cart
 * prices and showing or hiding the bottom bar.
 */
package com.tordanix.welfare.bean;

/**
 * The values are not contiguous (3 jumps to 5, 22 to 28), so a new code must not reuse any
 * existing value, or two events would share one number.
 */
public class EventCode {

    public static final int EVENT_REFRESH_NAV_FLOW = 1;// 刷新底部导航栏红点
    public static final int EVENT_CLOSE = 2;// 关闭某界面
    public static final int EVENT_LOGIN = 3;// 登录状态改变
    public static final int EVENT_REFRESH_BALANCE = 5;// 刷新余额
    public static final int EVENT_REFRESH_ORDER = 6;// 刷新订单
    public static final int DEL_ADDRESS = 17;// 删除收货地址
    public static final int EVENT_GOTO_SHOPPING = 18;// 去购物
    public static final int REFRESH_SHOPPING_PRICE = 20;// 刷新优惠券后，购物车结算价格
    public static final int REFRESH_SHOPPING = 21;// 刷新购物车
    public static final int REFRESH_PLACE_PRICE = 22;// 刷新下单后结算价格
    public static final int REFRESH_PAY_SUCCESS = 28;// 支付成功
    public static final int REFRESH_SHOW_CASHIER = 29;// 刷新收银台结算金额
    public static final int EVENT_SHOW_BOTTOM_BAR = 30;// 显示底部tab
    public static final int EVENT_HIDE_BOTTOM_BAR = 31;// 隐藏底部tab

}
