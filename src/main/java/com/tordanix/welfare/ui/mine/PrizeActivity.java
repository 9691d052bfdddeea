/*
 * Shows the user's prize records, loaded page by page from Api.getPrizeLog into prizeBeans, the
 * list behind PrizeAdapter. Only the tv_shopping view in each row reacts to clicks. For a prize
 * that has goods, is not used and has stock, it either opens SpecsDialog first (when the goods has
 * a catalog name) or goes straight to doBuy. doBuy copies the goods into a ShoppingBean and opens
 * the order page with that single item. There is no refresh, so the page only grows, and steps
 * back only when a next page fails.
 */
package com.tordanix.welfare.ui.mine;

import android.os.Bundle;
import android.widget.Toast;

import com.tordanix.welfare.R;
import com.tordanix.welfare.api.Api;
import com.tordanix.welfare.api.ResultCallback;
import com.tordanix.welfare.base.BaseActivity;
import com.tordanix.welfare.bean.GoodsBean;
import com.tordanix.welfare.bean.PrizeBean;
import com.tordanix.welfare.bean.ShoppingBean;
import com.tordanix.welfare.data.AppInfo;
import com.tordanix.welfare.databinding.ActivityPrizeBinding;
import com.tordanix.welfare.ui.adapter.PrizeAdapter;
import com.tordanix.welfare.ui.commodity.SpecsDialog;
import com.tordanix.welfare.utils.MUtils;

import java.util.ArrayList;
import java.util.List;

public class PrizeActivity extends BaseActivity {

    private final List<PrizeBean> prizeBeans = new ArrayList<>();
    private int currentPage = 1;
    private PrizeAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityPrizeBinding binding = ActivityPrizeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        adapter = new PrizeAdapter(this, prizeBeans);
        binding.recyclerView.setAdapter(adapter);
        adapter.setEmptyView(R.layout.layout_empty_data2);
        // Child clicks reach the listener below only for ids registered here, so tv_shopping is
        // the only view that can start a purchase.
        adapter.addChildClickViewIds(R.id.tv_shopping);
        adapter.getLoadMoreModule().setOnLoadMoreListener(() -> {
            currentPage++;
            bindData();
        });

        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            PrizeBean prizeBean = prizeBeans.get(position);
            // Nothing happens for a prize with no goods, and nothing happens for one already used.
            if (null != prizeBean.getGoods()) {
                if (prizeBean.isUsed()) {
                    return;
                }
                // The bean is created before the dialog so the dialog's callback can store the
                // chosen catalogMemo in it before doBuy fills the rest.
                ShoppingBean shoppingBean = new ShoppingBean();
                // 判断库存
                if (prizeBean.getGoods().getQty() == 0) {
                    // Only a stock count of exactly 0 stops the purchase here, with a toast.
                    Toast.makeText(this, R.string.qty_none, Toast.LENGTH_SHORT).show();
                    return;
                }

                // Because && binds tighter than ||, the dialog opens when either catalog name is
                // non-null and not blank. For example, catalog1 "  " with catalog2 "Red" still
                // opens it.
                if (null != prizeBean.getGoods().getCatalog1Name() && prizeBean.getGoods().getCatalog1Name().trim().length() > 0
                        || null != prizeBean.getGoods().getCatalog2Name() && prizeBean.getGoods().getCatalog2Name().trim().length() > 0) {
                    // 弹窗选择参数
                    SpecsDialog.showDialog(PrizeActivity.this, binding.getRoot(), prizeBean.getGoods(), 0,
                            catalogMemo -> {
                                shoppingBean.setCatalogMemo(catalogMemo);
                                // 立即购买
                                doBuy(prizeBean, shoppingBean);
                            });
                    // Returning here means the purchase continues only through the dialog's
                    // callback, so doBuy is not called twice and does not run unless a choice is
                    // made.
                    return;
                }

                // 添加好参数流转到确认订单
                doBuy(prizeBean, shoppingBean);
            }
        });
        bindData();
    }

    /**
     * Copies the goods' ordering fields into shoppingBean, on top of any catalogMemo the dialog
     * already set, and marks it checked for the current user. It then passes a one-item list to
     * the order page with the "detail" source.
     */
    private void doBuy(PrizeBean prizeBean, ShoppingBean shoppingBean) {
        GoodsBean goodsBean = prizeBean.getGoods();
        shoppingBean.setCatalogName(goodsBean.getCatalogName());
        shoppingBean.setGoodsId(goodsBean.getGoodsId());
        shoppingBean.setGoodsName(goodsBean.getGoodsName());
        shoppingBean.setIntegral(goodsBean.getIntegral());
        shoppingBean.setPrice(goodsBean.getPrice());
        shoppingBean.setQty(goodsBean.getQty());
        shoppingBean.setMustRemark(goodsBean.isMustRemark());
        shoppingBean.setMainImageUrl(goodsBean.getMainImageUrl());
        shoppingBean.setLimitNum(goodsBean.getLimitNum());
        shoppingBean.setSupplierId(goodsBean.getSupplierId());
        shoppingBean.setSupplierName(goodsBean.getSupplierName());
        shoppingBean.setDeliveryRules(goodsBean.getDeliveryRules());
        // This needs AppInfo.userInfo to be set, since the user id is read from it with no check.
        shoppingBean.setUserId(AppInfo.userInfo.getUserId());
        shoppingBean.setChecked(true);
        shoppingBean.setVirtualGoods(goodsBean.isVirtualGoods());
        shoppingBean.setProductId(goodsBean.getProductId());
        shoppingBean.setMinBuyNum(goodsBean.getMinBuyNum());
        // The starting quantity is the minimum purchase when that is positive, otherwise 1. For
        // example, minBuyNum 3 gives 3, and minBuyNum 0 gives 1.
        shoppingBean.setQuantity(goodsBean.getMinBuyNum() > 0 ? goodsBean.getMinBuyNum() : 1);

        List<ShoppingBean> buyList = new ArrayList<>();
        buyList.add(shoppingBean);
        // 进入确认订单页面
        MUtils.gotoPlaceOrderWeb(this, "detail", buyList);
    }

    /**
     * Requests currentPage and adds any non-empty result. A null or empty page calls loadMoreEnd,
     * which stops further requests.
     */
    private void bindData() {
        Api.getPrizeLog(currentPage,
                new ResultCallback<List<PrizeBean>>(this) {
                    @Override
                    public void onResponseString(String responseString) {
                        super.onResponseString(responseString);
                    }

                    @Override
                    public void onSuccess(List<PrizeBean> data) {
                        super.onSuccess(data);
                        if (null != data && data.size() > 0) {
                            prizeBeans.addAll(data);
                            adapter.notifyDataSetChanged();
                            adapter.getLoadMoreModule().loadMoreComplete();
                        } else {
                            adapter.getLoadMoreModule().loadMoreEnd();
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        super.onFailure(errorMsg);
                        // A failed next page is asked for again when the user taps to retry.
                        if (currentPage > 1) {
                            // For example, if page 3 fails, currentPage returns to 2, so the
                            // retry's increment asks for page 3 again.
                            currentPage--;
                            adapter.getLoadMoreModule().loadMoreFail();
                        }
                    }
                });
    }
}
