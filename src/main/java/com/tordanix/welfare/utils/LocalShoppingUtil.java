/*
 * Keeps the LitePal-stored local cart in step with a product's checkbox. A row keyed by goodsId is
 * created with quantity 1 when the product is checked, and deleted when it is unchecked.
 */
package com.tordanix.welfare.utils;

import com.tordanix.welfare.bean.LocalShoppingBean;

import org.litepal.LitePal;

public class LocalShoppingUtil {
    /**
     * 更新本地购物车
     * @param checked 商品是否选择
     * @param goodsId 商品id
     * @param localId 本地购物车id
     * @return 返回本地购物车id
     */
    public static String updateChecked(String localId,String goodsId, boolean checked) {
        LocalShoppingBean localShoppingBean = LitePal.where("goodsId = ?", goodsId).findFirst(LocalShoppingBean.class);
        if(checked){
            if(localShoppingBean == null){
                localShoppingBean = new LocalShoppingBean();
                localShoppingBean.setGoodsId(goodsId);
                localShoppingBean.setQuantity(1);
                localShoppingBean.setLocalId(localId);
                localShoppingBean.setChecked(true);
                localShoppingBean.save();
            }
        }else{
            if(localShoppingBean != null){
                localShoppingBean.delete();
            }
        }
        // Returns the stored row's localId, not the argument. If checked and a row already exists,
        // that row is left unchanged and its id is returned. If unchecked, the deleted row's id is
        // returned, or null when no row existed.
        return localShoppingBean!= null?localShoppingBean.getLocalId():null;
    }
}
