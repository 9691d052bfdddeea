/*
 * Wraps one themed section of the home page in a single GoodsThemeBean, which holds the theme's
 * name, memo, font colour, cover, background and tag images, and the goods shown under it. All
 * fields are read-only and null until filled.
 */
package com.tordanix.welfare.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 首页专题商品
 */
public class HomeGoodsBean implements Serializable {

    /**
     * 专题
     */
    private GoodsThemeBean goodsTheme;

    public GoodsThemeBean getGoodsTheme() {
        return goodsTheme;
    }

    public static class GoodsThemeBean implements Serializable {

        private String name;
        private String memo;
        /**
         * 字体颜色
         */
        private String fontColor;
        /**
         * 封面图
         */
        private String coverImageUrl;
        /**
         * 背景图
         */
        private String backgroundImageUrl;
        /**
         * 角标图片
         */
        private String tagImage;
        /**
         * 专题商品
         */
        private List<GoodsBean> details;

        public String getName() {
            return name;
        }

        public String getMemo() {
            return memo;
        }

        public String getFontColor() {
            return fontColor;
        }

        public String getCoverImageUrl() {
            return coverImageUrl;
        }

        public String getBackgroundImageUrl() {
            return backgroundImageUrl;
        }

        public String getTagImage() {
            return tagImage;
        }

        /**
         * Reuses GoodsBean, so each theme item carries the same fields as a goods detail; null
         * when never filled.
         */
        public List<GoodsBean> getDetails() {
            return details;
        }
    }
}
