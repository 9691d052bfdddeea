/*
 * Wraps each server endpoint the app calls in its own static method, so callers pass plain values
 * and a callback and never build a request themselves. Most methods fill a HashMap of string
 * parameters, or format a JSON string, and hand it with a relative path to one of three
 * HttpApiBase helpers: doGetTask, doFormTask, or doPostStringTask, which takes a ready-made string
 * body. Nothing is returned; each call's outcome reaches only the Callback passed in. downloadFile
 * and uploadFile drive OkHttpUtils directly instead. The shared state read here is
 * AppInfo.userInfo, for the current user id, and SharedPreference, for the ticket in uploadFile's
 * header.
 */
package com.tordanix.welfare.api;

import com.tordanix.welfare.api.OkHttpUtils.OkHttpUtils;
import com.tordanix.welfare.api.OkHttpUtils.callback.Callback;
import com.tordanix.welfare.bean.CompanyBean;
import com.tordanix.welfare.bean.MyOrderNumber;
import com.tordanix.welfare.bean.ReclassifyBean;
import com.tordanix.welfare.data.AppInfo;
import com.tordanix.welfare.data.SharedPreference;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Has no fields and no instance state, and every member is static, so any method can be called
 * without setup. No method here parses a response, so what a result is read into is decided only
 * by the Callback or ResultCallback the caller supplies.
 */
public class Api {
    /**
     * 登录
     *
     * @param mobile           手机号
     * @param verificationCode 验证码
     * @param callback         回调
     */
    public static void login(String mobile, String verificationCode, boolean isNewSmsApi,
                             Callback<?> callback) {
        // Passes null as userId, so the four-argument overload leaves the userId key out of the
        // form entirely instead of sending it empty.
        login(mobile, verificationCode, isNewSmsApi, null, callback);
    }

    /**
     * 登录
     *
     * @param mobile           手机号
     * @param verificationCode 验证码
     * @param userId           电商Id
     * @param callback         回调
     */
    public static void login(String mobile, String verificationCode, boolean isNewSmsApi,
                             String userId, Callback<?> callback) {
        // A new map is made for each call, so parameters from one request never carry over into
        // another; HashMap keeps no insertion order.
        Map<String, String> params = new HashMap<>();
        params.put("Mobile", mobile);
        params.put("VerificationCode", verificationCode);
        // Form values are all Strings, so the boolean becomes the literal text "true" or "false";
        // for example isNewSmsApi = false sends IsNewSmsApi with the value "false".
        params.put("IsNewSmsApi", isNewSmsApi ? "true" : "false");
        // Only a non-null userId is added; an empty string still passes this check and goes out as
        // an empty value.
        if (userId != null) {
            params.put("userId", userId);
        }
        // The work-number login below uses the same path; the two overloads differ only in which
        // keys they put in the form.
        HttpApiBase.doFormTask("User/Login", params, callback);
    }

    /**
     * 登录
     *
     * @param workNo   工号
     * @param password 密码
     * @param callback 回调
     */
    public static void login(String workNo, String password,
                             Callback<?> callback) {
        // Sends workNo and password under lower-case keys, and none of the Mobile,
        // VerificationCode or IsNewSmsApi fields, to the same User/Login path.
        Map<String, String> params = new HashMap<>();
        params.put("workNo", workNo);
        params.put("password", password);
        HttpApiBase.doFormTask("User/Login", params, callback);
    }

    /**
     * 发送验证码
     *
     * @param mobile   手机号
     * @param callback 回调
     */
    public static void sendSmsForLogin(String mobile, Callback<?> callback) {
        // String.format puts the mobile text between the quotes exactly as given, so the caller
        // supplies text that can sit inside a JSON string; a null mobile becomes the word null,
        // giving {"mobile": "null"}.
        HttpApiBase.doPostStringTask("User/SendSmsForLogin",
                String.format("{\"mobile\": \"%s\"}", mobile), callback);
    }

    /**
     * 修改登录密码
     *
     * @param oldPwd   旧密码
     * @param newPwd   新密码
     * @param callback 回调
     */
    public static void modifyLoginPwd(String oldPwd, String newPwd, Callback<?> callback) {
        // Both passwords go into the form as given; nothing is compared, hashed or encoded here.
        Map<String, String> params = new HashMap<>();
        params.put("OldPassword", oldPwd);
        params.put("NewPassword", newPwd);
        HttpApiBase.doFormTask("User/ModifyPassword", params, callback);
    }

    /**
     * 发送验证码-修改支付密码
     *
     * @param mobile   手机号
     * @param callback 回调
     */
    public static void sendSmsModifyPayPwd(String mobile, Callback<?> callback) {
        // Builds the same one-key body shape as sendSmsForLogin; only the path differs, and it is
        // sent exactly as spelled.
        HttpApiBase.doPostStringTask("User/SendSmsForPayPassowrd",
                String.format("{\"mobile\": \"%s\"}", mobile), callback);
    }

    /**
     * 验证验证码，修改支付密码
     *
     * @param mobile   手机号
     * @param pwd      验证码
     * @param callback 回调
     */
    public static void verifyCodeForModifyPay(String mobile, String pwd, Callback<?> callback) {
        // The pwd argument is sent under the JSON key code. For mobile "m" and pwd "1234", the
        // body is {"mobile": "m","code": "1234"}.
        HttpApiBase.doPostStringTask("User/CheckPayPasswordCodeParam",
                String.format("{\"mobile\": \"%s\",\"code\": \"%s\"}", mobile, pwd), callback);
    }

    /**
     * 修改支付密码
     *
     * @param payPwd      支付密码
     * @param checkCodeId 验证码id
     * @param callback    回调
     */
    public static void modifyPayPassword(String payPwd, String checkCodeId, Callback<?> callback) {
        // Without a logged-in user, the method returns before any request is made and the callback
        // is never invoked, so a caller waiting on it receives neither success nor failure.
        if (AppInfo.userInfo == null) {
            return;
        }
        // UserId is read from AppInfo.userInfo at call time rather than taken as a parameter, so
        // it reflects whoever is logged in when this runs.
        HttpApiBase.doPostStringTask("User/ModifyPayPassword", String.format(
                "{\"payPassword\": \"%s\",\"CheckCodeId\": \"%s\",\"UserId\": \"%s\"}",
                payPwd, checkCodeId, AppInfo.userInfo.getUserId()), callback);
    }

    /**
     * 判断用户是否设置支付密码
     *
     * @param callback 回调
     */
    public static void judgeIsHasPayPassword(Callback<?> callback) {
        // A null parameter map is used for endpoints that take no arguments; getUncleCakeShopUrl
        // is the one read here that passes an empty map instead.
        HttpApiBase.doGetTask("User/JudgeIsHasPayPassword", null, callback);
    }

    /**
     * 获取首页严选
     *
     * @param callback 回调
     */
    public static void getBanner(Callback<?> callback) {
        HttpApiBase.doGetTask("Goods/GetBanner", null, callback);
    }

    /**
     * 获取首页公告
     *
     * @param callback 回调
     */
    public static void getNotice(Callback<?> callback) {
        HttpApiBase.doGetTask("Goods/GetNotice", null, callback);
    }

    /**
     * 获取最新试玩游戏
     *
     * @param callback 回调
     */
    public static void getNewGame(Callback<?> callback) {
        HttpApiBase.doGetTask("Game/GetNewGame", null, callback);
    }

    /**
     * 获取余额
     *
     * @param callback 回调
     */
    public static void getBalance(Callback<?> callback) {
        HttpApiBase.doGetTask("User/GetUserIntegral", null, callback);
    }

    /**
     * 获取勋章列表
     *
     * @param callback
     */
    public static void getMedalList(Callback<?> callback) {
        HttpApiBase.doGetTask("Honor/GetUserShowHonorList", null, callback);
    }

    /**
     * 获取所有标签
     *
     * @param callback
     */
    public static void getAllTags(ResultCallback<?> callback) {
        // Takes a ResultCallback rather than a plain Callback, but hands it to the same doGetTask
        // as the other reads.
        HttpApiBase.doGetTask("Goods/GetAllTags", null, callback);
    }

    /**
     * 获取我的标签
     *
     * @param callback
     */
    public static void getMyTags(ResultCallback<?> callback) {
        HttpApiBase.doGetTask("User/GetLoveTags", null, callback);
    }

    /**
     * 保存标签
     *
     * @param tags
     * @param callback
     */
    public static void saveTags(String tags, Callback<?> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("Tags", tags);
        // All tags travel as a single string under Tags; how several tags are joined into it is up
        // to the caller.
        HttpApiBase.doFormTask("User/SaveLoveTags", params, callback);
    }

    /**
     * 获取订单数量信息
     *
     * @param callback
     */
    public static void getOrderInfo(ResultCallback<MyOrderNumber> callback) {
        // The ResultCallback is typed to MyOrderNumber, which fixes the type the response is read
        // into.
        HttpApiBase.doGetTask("Order/GetOrderInfo", null, callback);
    }

    /**
     * 获取抽奖记录
     *
     * @param page
     * @param callback
     */
    public static void getPrizeLog(int page, Callback<?> callback) {
        // Paging is sent as text: page as given, and rows fixed at 20. For page 3, this sends page
        // "3" and rows "20".
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        params.put("rows", "20");
        HttpApiBase.doGetTask("User/GetUserLuckLog", params, callback);
    }

    /**
     * 获取积分记录
     *
     * @param page
     * @param callback
     */
    public static void getUserIntegralLog(int page, Callback<?> callback) {
        // Uses the same paging pair as getPrizeLog, fixed at 20 rows per page.
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        params.put("rows", "20");
        HttpApiBase.doGetTask("User/GetUserIntegralLog", params, callback);
    }

    /**
     * 获取能量记录
     *
     * @param page
     * @param callback
     */
    public static void getUserPowerLog(int page, Callback<?> callback) {
        // Also uses 20 rows per page; only the path differs from the integral log.
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        params.put("rows", "20");
        HttpApiBase.doGetTask("User/GetUserEnergyValueLogList", params, callback);
    }

    /**
     * 赠送积分
     *
     * @param mobile
     * @param userName
     * @param integral
     * @param callback
     */
    public static void giveIntegral(String mobile, String userName, String integral,
                                    Callback<?> callback) {
        // Integral is a String, so the caller's text is forwarded with no numeric check here. The
        // recipient is identified by both Mobile and UserName in the same form.
        Map<String, String> params = new HashMap<>();
        params.put("Mobile", mobile);
        params.put("UserName", userName);
        params.put("Integral", integral);
        HttpApiBase.doFormTask("User/GiveIntegral", params, callback);
    }

    /**
     * 获取二级分类
     *
     * @param catalogId
     * @param callback
     */
    public static void getSecondCategoryList(String catalogId,
                                             ResultCallback<List<ReclassifyBean>> callback) {
        // catalogId selects which first-level catalog's children are asked for; the result type is
        // a list of ReclassifyBean, as with the other three catalog reads.
        Map<String, String> params = new HashMap<>();
        params.put("catalogId", catalogId);
        HttpApiBase.doGetTask("Goods/GetGoodsSecondCatalog", params, callback);
    }

    /**
     * 获取一级分类
     *
     * @param callback
     */
    public static void getFirstCategoryList(ResultCallback<List<ReclassifyBean>> callback) {
        HttpApiBase.doGetTask("Goods/GetGoodsFirstCatalog", null, callback);
    }

    /**
     * 获取所有二级分类
     *
     * @param callback
     */
    public static void getAllSecondCategoryList(ResultCallback<List<ReclassifyBean>> callback) {
        HttpApiBase.doGetTask("Goods/GetAllGoodsSecondCatalog", null, callback);
    }

    /**
     * 获取首页分类
     *
     * @param callback
     */
    public static void getHomePageCatalog(ResultCallback<List<ReclassifyBean>> callback) {
        HttpApiBase.doGetTask("Goods/GetHomePageCatalog", null, callback);
    }

    /**
     * 根据ID获取企业信息
     *
     * @param companyId 企业ID
     * @param callback  回调
     */
    public static void getCompanyInfo(String companyId,
                                      ResultCallback<CompanyBean> callback) {
        // The result is read into a single CompanyBean, as fixed by the callback's type.
        Map<String, String> params = new HashMap<>();
        params.put("companyId", companyId);
        HttpApiBase.doGetTask("Company/GetCompanyInfo", params, callback);
    }

    /**
     * 添加到购物车
     *
     * @param goodsId
     * @param num
     * @param catalogMemo
     * @param callback
     */
    public static void addShoppingCart(String goodsId, String num, String catalogMemo,
                                       Callback<?> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("GoodsId", goodsId);
        params.put("Num", num);
        params.put("catalogMemo", catalogMemo);
        // IsChecked is always "true", so an item added through this method enters the cart already
        // selected; updateShoppingCart sends a caller-chosen value for the flag.
        params.put("IsChecked", "true");
        HttpApiBase.doFormTask("UserBuyCar/Add", params, callback);
    }

    /**
     * 移除购物车
     *
     * @param id
     * @param callback
     */
    public static void removeShoppingCart(String id, Callback<?> callback) {
        // The id itself is the whole request body, not wrapped in JSON or a form, whereas
        // delAddress and removePushLog wrap their ids in a one-key JSON object.
        HttpApiBase.doPostStringTask("UserBuyCar/Remove", id, callback);
    }

    /**
     * 更新购物车
     *
     * @param id
     * @param num
     * @param isChecked
     * @param callback
     */
    public static void updateShoppingCart(String id, String num, String isChecked,
                                          Callback<?> callback) {
        // The key here is isChecked, while addShoppingCart uses IsChecked; each is sent exactly as
        // written, and all three values are caller-supplied strings.
        Map<String, String> params = new HashMap<>();
        params.put("Id", id);
        params.put("Num", num);
        params.put("isChecked", isChecked);
        HttpApiBase.doFormTask("UserBuyCar/Update", params, callback);
    }

    /**
     * 获取购物车列表
     *
     * @param callback
     */
    public static void getShoppingCart(Callback<?> callback) {
        HttpApiBase.doGetTask("UserBuyCar/GetUserBuyCar", null, callback);
    }

    /**
     * 获取订单列表
     *
     * @param page
     * @param status
     * @param callback
     */
    public static void getOrderList(int page, int status, Callback<?> callback) {
        // Orders are fetched 15 rows at a time, unlike the 20 used by most lists here. The int
        // status is turned into text, so status 2 sends "2".
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        params.put("status", String.valueOf(status));
        params.put("rows", "15");
        HttpApiBase.doGetTask("Order/GetOrderListNew", params, callback);
    }

    /**
     * 获取订单详情
     *
     * @param orderId
     * @param callback
     */
    public static void getOrderDetail(String orderId, Callback<?> callback) {
        // orderId is the only parameter, sent under the lower-case key orderId, whereas
        // confirmReceipt and getOrderReward send OrderId.
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        HttpApiBase.doGetTask("Order/GetOrderDetail", params, callback);
    }

    /**
     * 兑换
     *
     * @param cardNo
     * @param cardSecret
     * @param callback
     */
    public static void couponExchange(String cardNo, String cardSecret, Callback<?> callback) {
        // The card number and secret are sent together in one form submission.
        Map<String, String> params = new HashMap<>();
        params.put("CardNo", cardNo);
        params.put("CardSecret", cardSecret);
        HttpApiBase.doFormTask("Coupon/Exchange", params, callback);
    }

    /**
     * 获取商品优惠券
     *
     * @param goodsId
     * @param callback
     */
    public static void getGoodsCoupon(String goodsId, Callback<?> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("goodsId", goodsId);
        HttpApiBase.doGetTask("Coupon/GetGoodsCoupon", params, callback);
    }

    /**
     * 获取我的优惠券
     *
     * @param page
     * @param callback
     */
    public static void getMyCouponList(int page, Callback<?> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        // rows is fixed at 1000, so page 1 can cover up to 1000 coupons in a single response.
        params.put("rows", "1000");
        HttpApiBase.doGetTask("Coupon/GetMyCouponList", params, callback);
    }

    /**
     * 获取线上领取的优惠券列表
     *
     * @param page
     * @param callback
     */
    public static void getMyOnlineCouponList(int page, Callback<?> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        // This list pages 10 rows at a time.
        params.put("rows", "10");
        HttpApiBase.doGetTask("UserOnlineCoupon/GetUserOnlineCouponList", params, callback);
    }

    /**
     * 获取商品可用的线上优惠券列表
     *
     * @param json
     * @param callback
     */
    public static void getGoodsOnlineCouponList(String json, Callback<?> callback) {
        // The caller builds the whole JSON body; this method adds nothing to it.
        HttpApiBase.doPostStringTask("UserOnlineCoupon/GetUserUsableOnlineCouponList", json, callback);
    }

    /**
     * 获取文章列表
     *
     * @param page
     * @param callback
     */
    public static void getArticleList(int page, Callback<?> callback) {
        // Only page is sent and no rows value is set, so the page size is left to the server.
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        HttpApiBase.doGetTask("Article/GetArticleList", params, callback);
    }

    /**
     * 获取品牌列表
     *
     * @param catalogId
     * @param secondCatalogId
     * @param thirdCatalogId
     * @param callback
     */
    public static void getBrandListByCatalog(String catalogId, String secondCatalogId,
                                             String thirdCatalogId, Callback<?> callback) {
        // All three catalog levels are put into the map even when null, since HashMap keeps null
        // values; how a null level is encoded depends on HttpApiBase.
        Map<String, String> params = new HashMap<>();
        params.put("catalogId", catalogId);
        params.put("secondCatalogId", secondCatalogId);
        params.put("thirdCatalogId", thirdCatalogId);
        HttpApiBase.doGetTask("Brand/GetBrandListByCatalog", params, callback);
    }

    /**
     * 获取活动列表
     *
     * @param callback
     */
    public static void getActivityList(Callback<?> callback) {
        HttpApiBase.doGetTask("Goods/GetActivityList", null, callback);
    }

    /**
     * 获取活动商品列表
     *
     * @param page
     * @param goodsThemeId
     * @param catalogId
     * @param secondCatalogId
     * @param goodsName
     * @param sidx
     * @param sord
     * @param callback
     */
    public static void getGoodsThemeList(int page, String goodsThemeId, String catalogId,
                                         String secondCatalogId, String goodsName,
                                         String sidx, String sord, Callback<?> callback) {
        // Parameters are added in a different order from the argument list, which has no effect
        // because HashMap keeps no order; rows is fixed at 20.
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        params.put("sord", sord);
        params.put("rows", "20");
        params.put("goodsThemeId", goodsThemeId);
        params.put("catalogId", catalogId);
        params.put("secondCatalogId", secondCatalogId);
        params.put("goodsName", goodsName);
        params.put("sidx", sidx);
        HttpApiBase.doGetTask("Goods/GetGoodsThemeDetailList", params, callback);
    }

    /**
     * 获取商品列表-实体
     *
     * @param json
     * @param callback
     */
    public static void searchGoods(String json, Callback<?> callback) {
        // This overload and the ten-argument one below both reach Goods/GetGoodsList: this one by
        // posting a caller-built string, the other through doGetTask with separate parameters.
        HttpApiBase.doPostStringTask("Goods/GetGoodsList", json, callback);
    }

    /**
     * 获取商品列表
     *
     * @param page
     * @param goodsName
     * @param catalogId
     * @param secondCatalogId
     * @param thirdCatalogId
     * @param goodsThemeId
     * @param commodityBrandId
     * @param sidx
     * @param sord
     * @param callback
     */
    public static void searchGoods(int page, String goodsName, String catalogId,
                                   String secondCatalogId, String thirdCatalogId,
                                   String goodsThemeId, String commodityBrandId, String sidx,
                                   String sord, Callback<?> callback) {
        // Every filter is stored even when null or empty, and rows is fixed at 20. For example,
        // page 1 sends page "1" and rows "20", with goodsName, the catalog ids, goodsThemeId,
        // commodityBrandId, sidx and sord as given.
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        params.put("sord", sord);
        params.put("rows", "20");
        params.put("goodsName", goodsName);
        params.put("catalogId", catalogId);
        params.put("secondCatalogId", secondCatalogId);
        params.put("thirdCatalogId", thirdCatalogId);
        params.put("goodsThemeId", goodsThemeId);
        params.put("commodityBrandId", commodityBrandId);
        params.put("sidx", sidx);
        HttpApiBase.doGetTask("Goods/GetGoodsList", params, callback);
    }

    /**
     * 获取收藏商品列表
     *
     * @param page
     * @param callback
     */
    public static void getCollectGoodsList(int page, Callback<?> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        params.put("rows", "20");
        HttpApiBase.doGetTask("Goods/GetCollectGoodsList", params, callback);
    }

    /**
     * 获取能量商品列表
     *
     * @param page
     * @param callback
     */
    public static void getPowerGoodsList(int page, int limit, Callback<?> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        // The page size is the caller's limit rather than a constant; limit 10 on page 2 sends
        // page "2" and rows "10".
        params.put("rows", String.valueOf(limit));
        HttpApiBase.doGetTask("ExchangeGoods/GetExchangeGoodsListNew", params, callback);
    }

    /**
     * 能量商品兑换
     *
     * @param userId
     * @param callback
     */
    public static void exchangeGoods(String userId, String exchangeGoodsId, Callback<?> callback) {
        // userId is taken as a parameter here rather than read from AppInfo, so the caller decides
        // which user id goes into the JSON body alongside exchangeGoodsId.
        HttpApiBase.doPostStringTask("ExchangeGoods/ExchangeNew", String
                .format("{\"userId\": \"%s\",\"exchangeGoodsId\": \"%s\"}", userId,
                        exchangeGoodsId), callback);
    }

    /**
     * 收藏商品
     *
     * @param json
     * @param callback
     */
    public static void collectGoods(String json, Callback<?> callback) {
        HttpApiBase.doPostStringTask("Goods/Collect", json, callback);
    }

    /**
     * 获取用户搜索记录
     *
     * @param callback
     */
    public static void getUserSearchLog(Callback<?> callback) {
        HttpApiBase.doGetTask("Goods/GetSearchLog", null, callback);
    }

    /**
     * 删除用户搜索记录
     *
     * @param callback
     */
    public static void deleteUserSearchLog(Callback<?> callback) {
        // A form task with a null parameter map, like getSignDay; no body fields are set by this
        // method.
        HttpApiBase.doFormTask("Goods/DeleteSearchLog", null, callback);
    }

    /**
     * 获取热点搜索
     *
     * @param callback
     */
    public static void getHotSearch(Callback<?> callback) {
        HttpApiBase.doGetTask("Goods/GetSearchList", null, callback);
    }

    /**
     * 详情页底部商品
     *
     * @param callback
     */
    public static void getLoveGoodsList(Callback<?> callback) {
        HttpApiBase.doGetTask("Goods/GetLoveGoodsList", null, callback);
    }

    /**
     * 获取集采首页
     *
     * @param callback
     */
    public static void getGoodsHome(Callback<?> callback) {
        HttpApiBase.doGetTask("Goods/GetHome", null, callback);
    }

    /**
     * 获取集采首页-猜你喜欢
     *
     * @param callback
     */
    public static void getGoodsHomeBottom(Callback<?> callback) {
        HttpApiBase.doGetTask("Goods/GetHomeGoodsList", null, callback);
    }

    /**
     * 获取本周上新
     *
     * @param callback
     */
    public static void getNewGoodsList(Callback<?> callback) {
        HttpApiBase.doGetTask("Goods/GetNewGoodsList", null, callback);
    }

    /**
     * 获取秒抢
     *
     * @param callback
     */
    public static void getRushBuyInfo(Callback<?> callback) {
        HttpApiBase.doGetTask("RushBuy/GetRushBuyInfo", null, callback);
    }

    /**
     * 获取加价购
     *
     * @param callback
     */
    public static void getAddBuyGoodsList(Callback<?> callback) {
        HttpApiBase.doGetTask("Goods/GetAddBuyGoodsList", null, callback);
    }

    /**
     * 获取秒抢列表
     *
     * @param callback
     */
    public static void getRushBuyList(Callback<?> callback) {
        HttpApiBase.doGetTask("RushBuy/GetRushBuyList", null, callback);
    }

    /**
     * 获取商品详情
     *
     * @param goodsId
     * @param callback
     */
    public static void getGoodsDetail(String goodsId, Callback<?> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("goodsId", goodsId);
        HttpApiBase.doGetTask("Goods/GetGoodsDetail", params, callback);
    }

    /**
     * 获取福禄商品模板
     *
     * @param productId
     * @param callback
     */
    public static void getFuLuTemplate(String productId, Callback<?> callback) {
        // productId is the only parameter, sent under the key productId.
        Map<String, String> params = new HashMap<>();
        params.put("productId", productId);
        HttpApiBase.doGetTask("Goods/GetFuLuGoodsTemplate", params, callback);
    }

    /**
     * 获取福禄卡信息
     *
     * @param orderDetailId
     * @param callback
     */
    public static void getFuLuCardInfo(String orderDetailId, Callback<?> callback) {
        // The card lookup goes through an Order path, keyed by orderDetailId rather than by an
        // order id.
        Map<String, String> params = new HashMap<>();
        params.put("orderDetailId", orderDetailId);
        HttpApiBase.doGetTask("Order/GetCardInfo", params, callback);
    }

    /**
     * 获取许愿墙是否开启
     *
     * @param callback
     */
    public static void getWishWallStatus(Callback<?> callback) {
        HttpApiBase.doGetTask("WishingWall/IsOpen", null, callback);
    }

    /**
     * 许愿
     *
     * @param content
     * @param isAnonymous
     * @param callback
     */
    public static void sendWishingWall(String content, String isAnonymous, Callback<?> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("Content", content);
        // IsAnonymous is a String, so the caller chooses its text form, for example "true".
        params.put("IsAnonymous", isAnonymous);
        HttpApiBase.doFormTask("WishingWall/SendWishingWall", params, callback);
    }

    /**
     * 获取许愿列表
     *
     * @param page
     * @param callback
     */
    public static void getWishingWallList(int page, Callback<?> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        // rows of 9999 lets page 1 return up to 9999 wishes in a single response.
        params.put("rows", "9999");
        HttpApiBase.doGetTask("WishingWall/GetWishingWallList", params, callback);
    }

    /**
     * 获取签到规则
     *
     * @param callback
     */
    public static void getSignRule(Callback<?> callback) {
        HttpApiBase.doGetTask("Sign/GetSignRule", null, callback);
    }

    /**
     * 获取签到排行
     *
     * @param callback
     */
    public static void getSignRanking(Callback<?> callback) {
        HttpApiBase.doGetTask("Sign/GetSignRankingList", null, callback);
    }

    /**
     * 获取系统弹框
     *
     * @param callback
     */
    public static void getSystemPopup(Callback<?> callback) {
        HttpApiBase.doGetTask("System/GetSystemConfig", null, callback);
    }

    /**
     * Uses doFormTask with no parameters and a lower-case sign/ path, while doSignIn posts a
     * caller-built string to sign/signIn.
     */
    public static void getSignDay(Callback<?> callback) {
        HttpApiBase.doFormTask("sign/signDay", null, callback);
    }

    /**
     * 签到
     *
     * @param json
     * @param callback
     */
    public static void doSignIn(String json, Callback<?> callback) {
        HttpApiBase.doPostStringTask("sign/signIn", json, callback);
    }

    /**
     * 下单
     *
     * @param json
     * @param callback
     */
    public static void placeOrder(String json, Callback<?> callback) {
        // The order body is a caller-built JSON string, passed through unchanged.
        HttpApiBase.doPostStringTask("Order/BatchPlaceOrderNew", json, callback);
    }

    /**
     * 获取工行支付状态
     *
     * @param prePayId
     * @param callback
     */
    public static void getICBCPayState(String prePayId, String orderId, Callback<?> callback) {
        // Both prePayId and orderId are sent as parameters of the query.
        Map<String, String> params = new HashMap<>();
        params.put("prePayId", prePayId);
        params.put("orderId", orderId);
        HttpApiBase.doGetTask("ICBC/QueryOrder", params, callback);
    }

    /**
     * 下单-大叔蛋糕、NetBase
     *
     * @param json
     * @param callback
     */
    public static void placeUncleCakeOrder(String json, String type, Callback<?> callback) {
        // Only the exact text "NetBase" selects the NetBase path; any other type, including null,
        // posts to UncleCake/PlaceOrder. Calling equals on the constant means a null type does not
        // throw.
        if ("NetBase".equals(type)) {
            HttpApiBase.doPostStringTask("NetBase/PlaceOrder", json, callback);
        } else {
            HttpApiBase.doPostStringTask("UncleCake/PlaceOrder", json, callback);
        }
    }

    /**
     * 确认收货
     *
     * @param orderId
     * @param callback
     */
    public static void confirmReceipt(String orderId, Callback<?> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("OrderId", orderId);
        // OrderId is sent as a form field, under the same key that remindShipment uses.
        HttpApiBase.doFormTask("Order/ConfirmReceipt", params, callback);
    }

    /**
     * 中奖结果
     *
     * @param orderId
     * @param callback
     */
    public static void getOrderReward(String orderId, Callback<?> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("OrderId", orderId);
        HttpApiBase.doGetTask("Order/GetOrderResult", params, callback);
    }

    /**
     * 获取大叔蛋糕跳转地址
     *
     * @param callback
     */
    public static void getUncleCakeShopUrl(Callback<?> callback) {
        // Passes an empty map rather than null; it is the only doGetTask call here that does so.
        HttpApiBase.doGetTask("UncleCake/GetShopUrl", new HashMap<String, String>(), callback);
    }

    /**
     * 获取大叔蛋糕活动跳转链接
     *
     * @param activityId
     * @param callback
     */
    public static void getUncleCakeActivityUrl(String activityId, Callback<?> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("activityId", activityId);
        HttpApiBase.doGetTask("UncleCake/GetActivityUrl", params, callback);
    }

    /**
     * 取消订单
     *
     * @param json
     * @param callback
     */
    public static void cancelOrder(String json, Callback<?> callback) {
        HttpApiBase.doPostStringTask("Order/CancelOrder", json, callback);
    }

    /**
     * 获取退货原因
     *
     * @param callback
     */
    public static void getReturnReason(Callback<?> callback) {
        HttpApiBase.doGetTask("Order/GetRefundReasonList", null, callback);
    }

    /**
     * 提醒发货
     *
     * @param orderId
     * @param callback
     */
    public static void remindShipment(String orderId, Callback<?> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("OrderId", orderId);
        HttpApiBase.doFormTask("Order/RemindShipment", params, callback);
    }

    /**
     * 检查订单信息
     *
     * @param json
     * @param callback
     */
    public static void checkOrderInfo(String json, Callback<?> callback) {
        // Posts the caller-built JSON unchanged; the path says the order is being checked, but no
        // checking happens in this method.
        HttpApiBase.doPostStringTask("Order/CheckOrderInfo", json, callback);
    }

    /**
     * 获取卡列表
     *
     * @param callback
     */
    public static void getCardList(Callback<?> callback) {
        HttpApiBase.doGetTask("User/GetCardList", null, callback);
    }

    /**
     * 上传头像
     *
     * @param imageBase64
     * @param callback
     */
    public static void uploadAvatarImage(String imageBase64, Callback<?> callback) {
        // AppInfo.userInfo must be non-null before this call, because it is dereferenced while the
        // body is built, before any request starts. The base64 image text is placed inside the
        // JSON string exactly as given.
        HttpApiBase.doPostStringTask("User/UploadHeadImage",
                String.format("{\"UserId\": \"%s\",\"ImageNameBase64\": \"%s\"}",
                        AppInfo.userInfo.getUserId(), imageBase64), callback);
    }

    /**
     * 获取推送消息未读数量
     *
     * @param callback
     */
    public static void getUnReadNum(Callback<?> callback) {
        HttpApiBase.doGetTask("Push/GetUnReadNum", null, callback);
    }

    /**
     * 获取运费
     *
     * @param json
     * @param callback
     */
    public static void getExpressFee(String json, Callback<?> callback) {
        // The fee request body is built entirely by the caller; only the path is fixed here.
        HttpApiBase.doPostStringTask("Order/GetExpressFeeNew", json, callback);
    }

    /**
     * 获取收货地址列表
     *
     * @param callback
     */
    public static void getAddress(Callback<?> callback) {
        HttpApiBase.doGetTask("ReceivingAddress/GetReceivingDetailList", null, callback);
    }

    /**
     * 申请发票
     *
     * @param json
     * @param callback
     */
    public static void applyOrderInvoice(String json, Callback<?> callback) {
        HttpApiBase.doPostStringTask("GoodsOrderInvoice/Apply", json, callback);
    }

    /**
     * 获取发票信息
     *
     * @param orderId
     * @param callback
     */
    public static void getOrderInvoiceInfo(String orderId, Callback<?> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        // orderId is the only query parameter for the invoice lookup.
        HttpApiBase.doGetTask("GoodsOrderInvoice/GetOrderInvoiceInfo", params, callback);
    }

    /**
     * 充值页面获取充值面值
     *
     * @param callback
     */
    public static void getFaceList(Callback<?> callback) {
        HttpApiBase.doGetTask("MobileRecharge/GetFaceList", null, callback);
    }

    /**
     * 提交充值
     *
     * @param mobile
     * @param integral
     * @param amount
     * @param callback
     */
    public static void doMobileRecharge(String mobile, String integral, String amount,
                                        Callback<?> callback) {
        // Integral, mobile and Amount are all caller-supplied strings. The lower-case mobile key
        // sits beside capitalised ones, and each is sent as written.
        Map<String, String> params = new HashMap<>();
        params.put("Integral", integral);
        params.put("mobile", mobile);
        params.put("Amount", amount);
        HttpApiBase.doFormTask("MobileRecharge/Recharge", params, callback);
    }

    /**
     * 获取充值记录
     *
     * @param page
     * @param callback
     */
    public static void getRechargeList(int page, Callback<?> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        params.put("rows", "20");
        HttpApiBase.doGetTask("MobileRecharge/GetRechargeList", params, callback);
    }

    /**
     * 生成付款码
     *
     * @param payPassword
     * @param callback
     */
    public static void generatePayCode(String payPassword, Callback<?> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("PayPassword", payPassword);
        // The pay password travels as a plain form field; nothing in this method encodes it.
        HttpApiBase.doFormTask("UserPayCode/GeneratePayCode", params, callback);
    }

    /**
     * 获取付款结果
     *
     * @param code
     * @param callback
     */
    public static void getPayCodeResult(String code, Callback<?> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("code", code);
        // The payment code is looked up through the shop order detail path, under the key code.
        HttpApiBase.doGetTask("Shop/GetShopOrderDetail", params, callback);
    }

    /**
     * 获取当面付订单列表
     *
     * @param page
     * @param callback
     */
    public static void getShopOrderList(int page, Callback<?> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        // Pages the face-to-face order list 20 rows at a time.
        params.put("rows", "20");
        HttpApiBase.doGetTask("Shop/GetShopOrderList", params, callback);
    }

    /**
     * 获取当面付商户列表
     *
     * @param page
     * @param callback
     */
    public static void getShopList(int page, Callback<?> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        // Pages the shop list 20 rows at a time, the same as the shop order list.
        params.put("rows", "20");
        HttpApiBase.doGetTask("Shop/GetShopList", params, callback);
    }

    /**
     * 保存收货地址
     *
     * @param receivingAddressId
     * @param linkMan
     * @param linkTel
     * @param provider
     * @param city
     * @param area
     * @param address
     * @param postCode
     * @param isDefault
     * @param callback
     */
    public static void saveAddress(String receivingAddressId, String linkMan, String linkTel,
                                   String provider, String city, String area, String address,
                                   String postCode, String isDefault, Callback<?> callback) {
        // All nine address fields go into a single form. City is put before Provider, which makes
        // no difference because HashMap keeps no order, and a null receivingAddressId is still
        // stored as a key with a null value.
        Map<String, String> params = new HashMap<>();
        params.put("ReceivingAddressId", receivingAddressId);
        params.put("LinkMan", linkMan);
        params.put("LinkTel", linkTel);
        params.put("City", city);
        params.put("Provider", provider);
        params.put("Area", area);
        params.put("Address", address);
        params.put("PostCode", postCode);
        params.put("IsDefault", isDefault);
        HttpApiBase.doFormTask("ReceivingAddress/Save", params, callback);
    }

    /**
     * 删除收货地址
     *
     * @param receivingAddressId
     * @param callback
     */
    public static void delAddress(String receivingAddressId, Callback<?> callback) {
        // Only the id is wrapped in a one-key JSON object; for example, id "7" gives
        // {"ReceivingAddressId":"7"}.
        HttpApiBase.doPostStringTask("ReceivingAddress/Remove",
                String.format("{\"ReceivingAddressId\":\"%s\"}", receivingAddressId), callback);
    }

    /**
     * 提交意见反馈
     *
     * @param content
     * @param mobile
     * @param callback
     */
    public static void doFeedBack(String content, String mobile, Callback<?> callback) {
        // Content and mobile are sent as lower-case form keys.
        Map<String, String> params = new HashMap<>();
        params.put("content", content);
        params.put("mobile", mobile);
        HttpApiBase.doFormTask("FeedBack/Apply", params, callback);
    }

    /**
     * 文件下载
     *
     * @param url
     * @param callback
     */
    public static void downloadFile(String url, Callback<?> callback) {
        // Calls OkHttpUtils directly with the url exactly as given, so HttpApiBase's base address
        // is not prefixed and this code adds no header; the callback alone decides what is done
        // with the response body.
        OkHttpUtils.get().url(url).build().execute(callback);
    }

    /**
     * 获取推送日志
     *
     * @param page
     * @param callback
     */
    public static void getPushLog(int page, Callback<?> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        params.put("rows", "20");
        // Pages the push log 20 rows at a time.
        HttpApiBase.doGetTask("Push/GetPushLog", params, callback);
    }

    /**
     * 移除推送消息
     *
     * @param id
     * @param callback
     */
    public static void removePushLog(String id, Callback<?> callback) {
        // The id is wrapped in a one-key JSON object; id "5" gives the body {"id":"5"}.
        HttpApiBase.doPostStringTask("Push/RemovePushMessage", String.format("{\"id\":\"%s\"}", id),
                callback);
    }

    /**
     * 注销账号
     *
     * @param callback
     */
    public static void deleteAccount(Callback<?> callback) {
        // Account cancellation is issued through doGetTask with no parameters.
        HttpApiBase.doGetTask("User/CancelAccount", null, callback);
    }

    /**
     * 修改阅读状态
     *
     * @param id
     * @param callback
     */
    public static void changeRead(String id, Callback<?> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("Id", id);
        // The message id goes out under the capitalised form key Id.
        HttpApiBase.doFormTask("Push/ChangeRead", params, callback);
    }

    /**
     * 获取最新版本
     *
     * @param versionCode
     * @param callback
     */
    public static void getLatestVersion(String versionCode, Callback<?> callback) {
        Map<String, String> params = new HashMap<>();
        // versionCode is passed as text, so a caller holding a numeric version converts it first;
        // for example, 12 is sent as "12".
        params.put("versionCode", versionCode);
        HttpApiBase.doGetTask("Version/Get", params, callback);
    }

    /**
     * 上传文件
     *
     * @param filePath
     * @param callback
     */
    public static void uploadFile(String filePath, Callback<?> callback) {
        // Built directly with OkHttpUtils instead of HttpApiBase, so the address (on HttpApiBase's
        // base URL) and the Authorization header are set here. The file part is named "file" and is read from
        // filePath. userId is read from AppInfo.userInfo, which must not be null. The header value
        // is "Bearer " followed by the ticket stored in SharedPreference at call time.
        OkHttpUtils.post()
                .url(HttpApiBase.getBaseUrl() + "Tools/UploadFile")
                .addFile("file", filePath, new File(filePath))
                .addParams("userId", AppInfo.userInfo.getUserId())
                .addHeader("Authorization", String.format("Bearer %s", SharedPreference.getTicket()))
                .build()
                .execute(callback);
    }
}
