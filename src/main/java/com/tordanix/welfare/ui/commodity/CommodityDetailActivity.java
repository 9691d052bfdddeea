/*
 * Shows one goods' detail page: it loads the goods by the intent's id, then fills in price, stock,
 * the HTML description, the image banner and a row of recommended goods. The action buttons are
 * shown or hidden by stock, by goods kind and, when a rush-sale extra is passed, by the sale
 * window. refreshCount builds or reuses a cart entry from the shared AppInfo.shoppingBeans list.
 * Adding to the cart changes that entry and posts it to the server, while buying works on a JSON
 * copy that is passed to the order page. Most actions depend on goodsBean, which is only set once
 * the asynchronous detail request succeeds.
 */
package com.tordanix.welfare.ui.commodity;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager2.widget.CompositePageTransformer;

import com.landaria.echatsdk.core.EChatSDK;
import com.landaria.echatsdk.core.model.ChatParamConfig;
import com.landaria.echatsdk.core.model.VisEvt;
import com.google.gson.Gson;
import com.tordanix.welfare.R;
import com.tordanix.welfare.api.Api;
import com.tordanix.welfare.api.ResultCallback;
import com.tordanix.welfare.base.BaseActivity;
import com.tordanix.welfare.bean.BannerBean;
import com.tordanix.welfare.bean.CollectionRequestBean;
import com.tordanix.welfare.bean.GoodsBean;
import com.tordanix.welfare.bean.MessageEvent;
import com.tordanix.welfare.bean.RushDetailBean;
import com.tordanix.welfare.bean.ShoppingBean;
import com.tordanix.welfare.data.AppInfo;
import com.tordanix.welfare.databinding.ActivityCommodityDetailBinding;
import com.tordanix.welfare.ui.account.LoginActivity;
import com.tordanix.welfare.ui.adapter.CommodityBannerAdapter;
import com.tordanix.welfare.ui.adapter.GoodsGridRecommendWhiteAdapter;
import com.tordanix.welfare.utils.EChatCase;
import com.tordanix.welfare.utils.MUtils;
import com.tordanix.welfare.utils.TimeUtils;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.util.BannerUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CommodityDetailActivity extends BaseActivity {
    private ActivityCommodityDetailBinding binding;

    /**
     * Set only in the detail request's onSuccess, so it is null until the load finishes and stays
     * null if the id is empty.
     */
    private GoodsBean goodsBean;
    /**
     * When refreshCount finds this goods in AppInfo.shoppingBeans, this field holds that same list
     * element, so doShopping's changes also change the shared cart list; otherwise it is a fresh
     * entry with quantity 0.
     */
    private ShoppingBean shoppingBean;
    /**
     * Optional intent extra; when it is present the page switches to rush-sale mode, with a
     * countdown and no add-to-cart.
     */
    private RushDetailBean rushBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityCommodityDetailBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The goods id is read from the intent, and the same extra is reused later in onContact.
        String id = getIntent().getStringExtra("id");

        // With no id, the page keeps its empty layout: no listeners are set and nothing is loaded.
        if (TextUtils.isEmpty(id)) {
            return;
        }

        rushBean = (RushDetailBean) getIntent().getSerializableExtra("RushDetailBean");

        // The isPressed check means only a user tap sends a request; the programmatic setChecked
        // in onSuccess also fires this listener, but the button is not pressed then.
        binding.cbCollection.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (buttonView.isPressed()) {
                doCollection(isChecked);
            }
        });

        // When isPower is set, the bottom bar is hidden, so none of its actions can be reached.
        if (getIntent().getBooleanExtra("isPower", false)) {
            binding.llBottom.setVisibility(View.GONE);
        }
        // The request is asynchronous, and everything below runs on success. The visibility blocks
        // run in order, so a later block overrides an earlier one: stock first, then goods kind,
        // then the rush window.
        Api.getGoodsDetail(id, new ResultCallback<GoodsBean>(CommodityDetailActivity.this) {
                    @Override
                    public void onResponseString(String value) {
                        super.onResponseString(value);
                    }

                    @Override
                    public void onSuccess(GoodsBean result) {
                        super.onSuccess(result);
                        if (result != null) {
                            goodsBean = result;

                            // refreshCount reads AppInfo.userInfo to fill in the new cart entry,
                            // so it only runs here when a user is logged in.
                            if (AppInfo.userInfo != null) {
                                refreshCount(0);
                            }

                            if (goodsBean.getSubTitle() != null) {
                                binding.tvSubTitle.setText(goodsBean.getSubTitle());
                            }

                            binding.cbCollection.setChecked(goodsBean.isCollected());

                            if (goodsBean.getQty() == 0) {
                                binding.btnZero.setText(goodsBean.getNoStockMessage());
                                binding.btnZero.setVisibility(View.VISIBLE);
                                binding.btnAddShopping.setVisibility(View.GONE);
                                binding.btnBuy.setVisibility(View.GONE);
                            } else {
                                binding.btnZero.setVisibility(View.GONE);
                                binding.btnAddShopping.setVisibility(View.VISIBLE);
                                binding.btnBuy.setVisibility(View.VISIBLE);
                            }

                            // Virtual, insourced and QR-code goods cannot be put into the cart
                            if (goodsBean.isVirtualGoods() || goodsBean.isInsourcing() || goodsBean.isShowQrCode()) {
                                binding.btnAddShopping.setVisibility(View.GONE);
                                binding.tvShoppingCount.setVisibility(View.INVISIBLE);
                                binding.tvShoppingCountLeft.setVisibility(View.INVISIBLE);
                            } else {
                                binding.btnAddShopping.setVisibility(View.VISIBLE);
                                binding.tvShoppingCount.setVisibility(View.VISIBLE);
                                binding.tvShoppingCountLeft.setVisibility(View.VISIBLE);
                            }

                            // Rush sale: show the countdown and block buying outside the sale window
                            if (rushBean != null) {
                                binding.btnAddShopping.setVisibility(View.GONE);
                                binding.tvRushTarget.setVisibility(View.VISIBLE);
                                binding.llCdv.setVisibility(View.VISIBLE);
                                // Both times are parsed with the same pattern and passed to the
                                // countdown view before being compared with the current time.
                                Date beginDate = TimeUtils.strToDate(rushBean.getBeginTime(), "yyyy-MM-dd HH:mm:ss");
                                Date endDate = TimeUtils.strToDate(rushBean.getEndTime(), "yyyy-MM-dd HH:mm:ss");
                                Date todayDate = new Date();
                                binding.llCdv.setTime(beginDate, endDate);
                                // Before the begin time, or after the end time, both purchase
                                // buttons are hidden and btnZero shows one of two fixed texts.
                                // Inside the window, btnBuy keeps the visibility set above, but
                                // add-to-cart stays hidden.
                                if (beginDate.getTime() > todayDate.getTime()) {
                                    binding.btnAddShopping.setVisibility(View.GONE);
                                    binding.btnBuy.setVisibility(View.GONE);
                                    binding.btnZero.setText("\u672a\u5f00\u59cb");
                                    binding.btnZero.setVisibility(View.VISIBLE);
                                } else if (todayDate.getTime() > endDate.getTime()) {
                                    binding.btnAddShopping.setVisibility(View.GONE);
                                    binding.btnBuy.setVisibility(View.GONE);
                                    binding.btnZero.setText("\u5df2\u7ed3\u675f");
                                    binding.btnZero.setVisibility(View.VISIBLE);
                                }
                            }

                            binding.tvShowSales.setText(goodsBean.getSalesMemo());
                            binding.tvPrice.setText(goodsBean.getPriceMemo());
                            binding.tvName.setText(goodsBean.getGoodsName());

                            // The struck-through original price only appears when the price
                            // exceeds the points cost: for example, a price of 100 and an integral
                            // of 80 shows 100 crossed out, while equal values hide it.
                            if (goodsBean.getPrice() > goodsBean.getIntegral()) {
                                binding.tvOriginalPrice.setVisibility(View.VISIBLE);
                                binding.tvOriginalPrice.setText(String.valueOf(goodsBean.getPrice()));
                                binding.tvOriginalPrice.setPaintFlags(binding.tvOriginalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                            } else {
                                binding.tvOriginalPrice.setVisibility(View.GONE);
                            }

                            // The view at index 0 of rlWv is removed, and the web view is then
                            // inserted at that index with full width and a height that wraps its
                            // content.
                            binding.rlWv.removeViewAt(0);

                            String css = "<style type=\"text/css\"> img {width:100%;height:auto;}</style>";
                            // The CSS scales every image in the description to the width of the
                            // web view, keeping its aspect ratio.
                            String body = String.format("<html><header>%s</header><body>%s</body></html>", css, result.getGoodsMemo());

                            // A null base URL and the text/html type make the WebView render the
                            // built string as a page.
                            binding.webView.loadDataWithBaseURL(null, body, "text/html", "UTF-8", null);
                            binding.rlWv.addView(binding.webView, 0, new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)));

                            // Open http links from the description in an external app
                            binding.webView.setWebViewClient(new WebViewClient() {
                                @Override
                                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                    // Any URL starting with http, which includes https, goes to an
                                    // external viewer through ACTION_VIEW; returning true stops
                                    // the WebView from loading it itself.
                                    if (url.startsWith("http")) {
                                        Uri uri = Uri.parse(url);
                                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                        startActivity(intent);
                                        return true;
                                    }

                                    // Other schemes use the default handling, in which the WebView
                                    // loads the URL itself.
                                    return super.shouldOverrideUrlLoading(view, url);
                                }
                            });

                            List<String> list;
                            // If there are no extra images, the banner falls back to a one-item
                            // list holding the main image URL.
                            if (result.getOtherImageUrls() != null && result.getOtherImageUrls().size() > 0) {
                                list = result.getOtherImageUrls();
                            } else {
                                list = new ArrayList<>();
                                list.add(result.getMainImageUrl());
                            }

                            setBanner(list);

                            GoodsGridRecommendWhiteAdapter adapter = new GoodsGridRecommendWhiteAdapter(result.getRecommendGoodsList());
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
                            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                            binding.recyclerView.setLayoutManager(linearLayoutManager);
                            binding.recyclerView.setAdapter(adapter);

                            adapter.addChildClickViewIds(R.id.iv_add);

                            // Tapping a recommended item opens a detail page for that item's getId
                            // value.
                            adapter.setOnItemClickListener((baseQuickAdapter, view, i) -> {
                                MUtils.startCommodityDetailActivity(CommodityDetailActivity.this, result.getRecommendGoodsList().get(i).getId());
                            });
                        }
                    }
                }
        );
    }

    private void doCollection(boolean _isChecked) {
        // Without a logged-in user, only a toast is shown and no request is sent.
        if (AppInfo.userInfo == null) {
            Toast.makeText(this, "\u672a\u767b\u5f55", Toast.LENGTH_SHORT).show();
            return;
        }

        // The request holds the user, the new checked state and the goods id, and is sent as a
        // Gson JSON string.
        CollectionRequestBean requestBean = new CollectionRequestBean();
        requestBean.setUserId(AppInfo.userInfo.getUserId());
        requestBean.setIsCollected(_isChecked);
        requestBean.setGoodsId(goodsBean.getGoodsId());
        String s = new Gson().toJson(requestBean);

        Api.collectGoods(s, new ResultCallback<Object>(CommodityDetailActivity.this) {
                    @Override
                    public void onResponseString(String value) {
                        super.onResponseString(value);
                    }

                    @Override
                    public void onSuccess() {
                        super.onSuccess();

                        // The toast text is chosen by the state that was requested, not by
                        // anything in the server response.
                        if (_isChecked) {
                            Toast.makeText(mContext, "\u6536\u85cf\u6210\u529f", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(mContext, "\u5df2\u53d6\u6d88\u6536\u85cf", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
        );
    }

    // Sums the cart quantities and prepares the cart entry for this goods
    private void refreshCount(int _shoppingCount) {
        // The count starts at the extra amount passed in and then adds the quantity of every cart
        // entry, for all goods and not just this one. The result is the total shown in
        // tvShoppingCount.
        int count = _shoppingCount;
        for (ShoppingBean bean : AppInfo.shoppingBeans) {
            // Matching is by goodsId, and if several entries match, the last one is kept. An entry
            // found by an earlier call is kept when nothing matches.
            if (bean.getGoodsId().equals(goodsBean.getGoodsId())) {
                shoppingBean = bean;
            }

            count += bean.getQuantity();
        }

        // A new entry copies the goods fields, starts at quantity 0 and checked, and is not added
        // to AppInfo.shoppingBeans here.
        if (shoppingBean == null) {
            shoppingBean = new ShoppingBean();
            shoppingBean.setCatalogName(goodsBean.getCatalogName());
            shoppingBean.setGoodsId(goodsBean.getGoodsId());
            shoppingBean.setGoodsName(goodsBean.getGoodsName());
            shoppingBean.setIntegral(goodsBean.getIntegral());
            shoppingBean.setPrice(goodsBean.getPrice());
            shoppingBean.setQty(goodsBean.getQty());
            shoppingBean.setMustRemark(goodsBean.isMustRemark());
            shoppingBean.setMainImageUrl(goodsBean.getMainImageUrl());
            shoppingBean.setLimitNum(goodsBean.getLimitNum());
            shoppingBean.setQuantity(0);
            shoppingBean.setSupplierId(goodsBean.getSupplierId());
            shoppingBean.setSupplierName(goodsBean.getSupplierName());
            shoppingBean.setDeliveryRules(goodsBean.getDeliveryRules());
            // This dereferences AppInfo.userInfo, so callers make sure a user is logged in first.
            shoppingBean.setUserId(AppInfo.userInfo.getUserId());
            shoppingBean.setChecked(true);
        }

        binding.tvShoppingCount.setText(String.valueOf(count));
    }

    /**
     * Each image URL is wrapped in a BannerBean in the same order, and the banner gets a circle
     * indicator and an empty composite page transformer.
     */
    private void setBanner(List<String> _list) {
        List<BannerBean> list = new ArrayList<>();
        for (String url : _list) {
            BannerBean bean = new BannerBean();
            bean.setImageUrl(url);
            list.add(bean);
        }

        CommodityBannerAdapter adapter = new CommodityBannerAdapter(getApplicationContext(), list);
        binding.mBanner.setAdapter(adapter);
        binding.mBanner.setIndicator(new CircleIndicator(this));
        binding.mBanner.setIndicatorGravity(1);
        binding.mBanner.setIndicatorSpace(BannerUtils.dp2px(20));
        binding.mBanner.setIndicatorWidth(10, 20);
        binding.mBanner.setPageTransformer(new CompositePageTransformer());
    }

    public void onClose(View view) {
        finish();
    }

    public void onShoppingCount(View view) {
        // Posts events with codes 18 and 21 and then closes the page; code 21 is also posted after
        // a successful cart add.
        EventBus.getDefault().post(new MessageEvent(18, ""));
        EventBus.getDefault().post(new MessageEvent(21, ""));

        finish();
    }

    public void onBuy(View view) {
        // shoppingBean is only built by refreshCount, so buying needs the details to have loaded
        // with a user logged in, or an earlier tap on add-to-cart.
        if (shoppingBean == null) {
            return;
        }

        // A copy, so buying now changes neither the spec nor the quantity of the shared cart entry.
        ShoppingBean buyBean = new Gson().fromJson(new Gson().toJson(shoppingBean), ShoppingBean.class);
        // Goods with a spec name open the spec dialog in mode 1, and the chosen spec is stored
        // only on the copy before ordering.
        if (checkSpecs()) {
            SpecsDialog.showDialog(this, binding.rootLayout, goodsBean, 1, catalogMemo -> {
                    buyBean.setCatalogMemo(catalogMemo);
                    doBuy(buyBean);
            });
        } else {
            doBuy(buyBean);
        }
    }

    private void doBuy(ShoppingBean shoppingBean) {
        shoppingBean.setMinBuyNum(goodsBean.getMinBuyNum());
        // Buy-now ignores the cart quantity and orders the minimum buy number, or 1 when that is 0
        // or less: a minimum of 5 orders 5, and a minimum of 0 orders 1.
        shoppingBean.setQuantity(goodsBean.getMinBuyNum() > 0 ? goodsBean.getMinBuyNum() : 1);
        shoppingBean.setVirtualGoods(goodsBean.isVirtualGoods());
        shoppingBean.setShowBarCode(goodsBean.isShowQrCode());
        shoppingBean.setProductId(goodsBean.getProductId());
        shoppingBean.setInsourcing(goodsBean.isInsourcing());

        List<ShoppingBean> list = new ArrayList<>();
        list.add(shoppingBean);

        // The order page gets a one-element list tagged "detail", and this page finishes right
        // after.
        MUtils.gotoPlaceOrderWeb(this, "detail", list);
        finish();
    }

    public void onContact(View view) {
        // The login check comes before the goods check, so a guest always sees the toast, even
        // before the details have loaded.
        if (AppInfo.userInfo == null) {
            Toast.makeText(this, "\u8bf7\u5148\u767b\u5f55\u54e6", Toast.LENGTH_SHORT).show();
            return;
        }

        if (goodsBean == null) {
            return;
        }

        // The visitor event for the chat SDK carries the goods name, delivery rules, main image, a
        // staff link built around the intent's id, and a memo with the integral and the goods id.
        VisEvt visEvt = new VisEvt();
        visEvt.setEventId("2");
        visEvt.setTitle(goodsBean.getGoodsName());
        visEvt.setContent(goodsBean.getDeliveryRules());
        visEvt.setImageUrl(goodsBean.getMainImageUrl());
        visEvt.setUrlForStaff(String.format("http('https://welfare-admin.example:8005/Goods/Edit?id=%s&platform=android','blank')", getIntent().getStringExtra("id")));
        visEvt.setMemo(String.format("%s\u79ef\u5206 \u5546\u54c1\u7f16\u53f7\uff1a%s", goodsBean.getIntegral(), goodsBean.getGoodsId()));
        visEvt.setVisibility(1);

        ChatParamConfig chatCfg = new ChatParamConfig();
        chatCfg.setVisEvt(visEvt);

        // Opens the chat with the platform id held in EChatCase and this config.
        EChatSDK.getInstance().openChat(this, EChatCase.platformId, chatCfg, null);
    }

    public void onShopping(View view) {
        // Guests are sent to the login screen instead of adding to the cart.
        if (AppInfo.userInfo == null) {
            startActivity(LoginActivity.class);
            return;
        }

        // If the details loaded while logged out, the cart entry is built here on first use.
        if (shoppingBean == null) {
            refreshCount(0);
        }

        // Spec mode 0 writes the chosen spec directly onto the shared cart entry, unlike buy-now,
        // which writes to a copy.
        if (checkSpecs()) {
            SpecsDialog.showDialog(this, binding.rootLayout, goodsBean, 0, catalogMemo -> {
                shoppingBean.setCatalogMemo(catalogMemo);
                doShopping();
            });
        } else {
            doShopping();
        }
    }

    private void doShopping() {
        shoppingBean.setMinBuyNum(goodsBean.getMinBuyNum());

        // A new entry goes to 1. An existing one refreshes its stock from the goods and goes up by
        // one, for example from 2 to 3.
        if (shoppingBean.getQuantity() == 0) {
            shoppingBean.setQuantity(1);
        } else {
            shoppingBean.setQty(goodsBean.getQty());
            shoppingBean.setQuantity(shoppingBean.getQuantity() + 1);
        }

        // Add the minimum purchase amount when it is larger than the current quantity
        int quantity = 1;
        // Example with a minimum of 3: a new entry goes 0 to 1, is raised to 3, and 3 is sent; an
        // entry at 2 goes to 3, stays there, and 1 is sent.
        if (goodsBean.getMinBuyNum() > 0 && shoppingBean.getQuantity() < goodsBean.getMinBuyNum()) {
            shoppingBean.setQuantity(goodsBean.getMinBuyNum());
            quantity = shoppingBean.getQuantity();
        }

        shoppingBean.setChecked(true);
        // The amount sent is copied into an effectively final local so the callback can use it.
        int finalValue = quantity;

        // The server gets the goods id, the amount as a string and the chosen spec; the local
        // total is only recounted on success.
        Api.addShoppingCart(shoppingBean.getGoodsId(), String.valueOf(finalValue), shoppingBean.getCatalogMemo(), new ResultCallback<Object>(CommodityDetailActivity.this) {
                    @Override
                    public void onSuccess() {
                        super.onSuccess();

                        Toast.makeText(mContext, "\u8d2d\u7269\u8f66\u6dfb\u52a0\u6210\u529f", Toast.LENGTH_SHORT).show();
                        // The sent amount is added only when this entry is not yet in
                        // AppInfo.shoppingBeans, whose quantities already include the increment.
                        refreshCount(AppInfo.shoppingBeans.contains(shoppingBean) ? 0 : finalValue);
                        EventBus.getDefault().post(new MessageEvent(21, ""));
                    }
                }
        );
    }

    private boolean checkSpecs() {
        // Returns true when either catalog name has text after trimming, so null, empty or blank
        // names such as "  " do not open the spec dialog.
        return (goodsBean.getCatalog1Name() != null && goodsBean.getCatalog1Name().trim().length() > 0)
                || (goodsBean.getCatalog2Name() != null && goodsBean.getCatalog2Name().trim().length() > 0);
    }
}
