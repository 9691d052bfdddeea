/*
 * Carries app configuration: a home popup image, a target id, an activity name, an add-on purchase
 * threshold, the coupon-gift flag and recommended search terms, all exposed read-only.
 */
package com.tordanix.welfare.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 系统配置/弹窗
 */
public class SystemPopupBean implements Serializable {

    /**
     * 首页弹窗图片
     */
    private String home_pop_image;
    private String targetId;
    private String activityName;
    /**
     * 加购门槛
     */
    private int addBuyLimitPrice;
    /**
     * 优惠券是否可转赠
     */
    private boolean canTurnGift;
    /**
     * Null when the value was never supplied, since nothing in this class assigns it.
     */
    private List<RecommendSearchBean> recommendSearchBeans;

    public String getHome_pop_image() {
        return home_pop_image;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getActivityName() {
        return activityName;
    }

    /**
     * An int, so an absent threshold reads as 0 rather than null.
     */
    public int getAddBuyLimitPrice() {
        return addBuyLimitPrice;
    }

    public boolean isCanTurnGift() {
        return canTurnGift;
    }

    public List<RecommendSearchBean> getRecommendSearchBeans() {
        return recommendSearchBeans;
    }
}
