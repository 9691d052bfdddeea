/*
 * Shows a paged grid of goods for the search criteria passed in as a GoodListRequestBean extra,
 * and lets the user re-sort, filter by brand or price range, and add items to the cart. Every
 * filter or sort change mutates the shared requestBean, clears goodsBeans, resets currentPage to 1
 * and calls bindData. bindData serializes requestBean to JSON and appends the returned page, while
 * load-more bumps the page instead of clearing. Cart adds go through doShopping, which updates the
 * locally cached cart entry before calling the API and then refreshes the red-dot count. The
 * activity registers on EventBus in onCreate and unregisters in onDestroy.
 */
package com.tordanix.welfare.ui.commodity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.tordanix.welfare.R;
import com.tordanix.welfare.api.Api;
import com.tordanix.welfare.api.ResultCallback;
import com.tordanix.welfare.bean.BrandBean;
import com.tordanix.welfare.bean.GoodListRequestBean;
import com.tordanix.welfare.bean.GoodsBean;
import com.tordanix.welfare.bean.MessageEvent;
import com.tordanix.welfare.bean.ShoppingBean;
import com.tordanix.welfare.data.AppInfo;
import com.tordanix.welfare.databinding.ActivityCommodityListBinding;
import com.tordanix.welfare.databinding.DialogBrandSearchBinding;
import com.tordanix.welfare.ui.account.LoginActivity;
import com.tordanix.welfare.ui.adapter.BrandAdapter;
import com.tordanix.welfare.ui.adapter.GoodsGridAdapter;
import com.tordanix.welfare.utils.MUtils;
import com.tordanix.welfare.views.AutoLineFeedLayoutManager;
import com.tordanix.welfare.views.SpaceItemDecoration;
import com.tordanix.welfare.views.swipebackview.app.SwipeBackActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommodityListActivity extends SwipeBackActivity {

    private ActivityCommodityListBinding binding;

    private GoodsGridAdapter adapter;
    /**
     * 1-based page index sent with each request; reset to 1 whenever the list is rebuilt from
     * scratch.
     */
    private int currentPage = 1;
    private final List<GoodsBean> goodsBeans = new ArrayList<>();
    private List<BrandBean> brandBeans; //当前分类品牌列表
    private boolean bSort = false;      //是否由点击排序按钮

    private GoodListRequestBean requestBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityCommodityListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // 注册事件总线
        EventBus.getDefault().register(this);

        // Without the request extra there is nothing to query, so the page closes immediately.
        requestBean = (GoodListRequestBean) getIntent().getSerializableExtra("GoodListRequestBean");
        if (requestBean == null) {
            finish();
            return;
        }

        // Default order is recommended ranking, descending.
        requestBean.setSort("Desc");
        requestBean.setSidx("RecommendSort");
        // A preset minimum price switches to price sorting: sort is set to Desc here so that
        // refreshPriceBtn flips it to Asc with the up arrow, and bSort is set so the next tap on
        // the price button toggles the order.
        if (!requestBean.getMinIntegral().equals("")) {
            requestBean.setSort("Desc");
            bSort = true;
            requestBean.setSidx("integral");
            binding.rbSortPrice.setChecked(true);
            //默认先升序排列
            refreshPriceBtn();
        }

        binding.tvTitle.setText(requestBean.getTitle());
        adapter = new GoodsGridAdapter(goodsBeans);
        binding.recyclerView.setAdapter(adapter);
        // Only the add-to-cart icon of each cell raises child-click events.
        adapter.addChildClickViewIds(R.id.iv_add_goods);
        adapter.setEmptyView(R.layout.layout_empty_data2);
        setListener();
        bindData();
    }

    private void setListener() {
        adapter.setOnItemClickListener((adapter, view, position) -> MUtils.startCommodityDetailActivity(this, goodsBeans.get(position).getId()));
        adapter.getLoadMoreModule().setOnLoadMoreListener(() -> {
            // Requests the next page; bindData appends it, and its onFailure rolls this counter
            // back.
            currentPage++;
            bindData();
        });
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            GoodsBean bean = goodsBeans.get(position);
            // Guests are sent to login instead of adding to the cart.
            if (AppInfo.userInfo == null) {
                startActivity(LoginActivity.class);
                return;
            }

            if (bean.getQty() == 0) {
                Toast.makeText(this, R.string.qty_none, Toast.LENGTH_SHORT).show();
                return;
            }

            // Goods with a non-blank first or second catalog name need a spec picked first, and
            // the chosen spec name goes to doShopping; otherwise the spec is sent empty.
            if ((bean.getCatalog1Name() != null && bean.getCatalog1Name().trim().length() > 0) ||
                (bean.getCatalog2Name() != null && bean.getCatalog2Name().trim().length() > 0)) {
                SpecsDialog.showDialog(this, binding.rootLayout, bean, 0, specifyName -> doShopping(bean, specifyName));
            } else
                doShopping(bean, "");
        });

        // Checking the price button also fires rgSort's change listener, which already reloads by
        // integral, so the first tap here only sets bSort; later taps on the already-checked
        // button flip between Asc and Desc and reload from page 1.
        binding.rbSortPrice.setOnClickListener(v -> {
            if (!bSort) {
                bSort = true;
                return;
            }
            
            goodsBeans.clear();
            currentPage = 1;
            refreshPriceBtn();
            adapter.notifyDataSetChanged();
            bindData();
        });

        binding.rgSort.setOnCheckedChangeListener((group, checkedId) -> {
            // Going back to the comprehensive tab clears bSort, so the next price tap only selects
            // price sorting again without flipping the order.
            if (group.getCheckedRadioButtonId() == R.id.rb_sort_comprehensive) {
                requestBean.setSidx("RecommendSort");
                bSort = false;
            } else {
                requestBean.setSidx("integral");
            }
            goodsBeans.clear();
            adapter.notifyDataSetChanged();
            currentPage = 1;
            bindData();
        });
    }

    private void refreshPriceBtn() {
        // Toggles the direction stored in requestBean and swaps the arrow icon to match, e.g. Desc
        // becomes Asc with the up arrow.
        if (requestBean.getSort().equals("Desc")) {
            requestBean.setSort("Asc");
            binding.rbSortPrice.setCompoundDrawables(null, null, MUtils.getDrawable(this, R.mipmap.icon_arrow_up), null);
        } else {
            requestBean.setSort("Desc");
            binding.rbSortPrice.setCompoundDrawables(null, null, MUtils.getDrawable(this, R.mipmap.icon_arrow_down), null);
        }
    }

    /**
     * Posts event code 18 and closes; event() below also finishes every registered instance of
     * this page on that code.
     */
    public void onShoppingCount(View view) {
        EventBus.getDefault().post(new MessageEvent(18, ""));
        finish();
    }

    private void doShopping(GoodsBean bean, String specifyName) {
        //本地缓存
        ShoppingBean shoppingBean = null;
        // Looks up the cart entry by goodsId; a miss creates a new bean, which is not put into
        // AppInfo.shoppingBeans here.
        for (ShoppingBean s : AppInfo.shoppingBeans)
            if (s.getGoodsId().equals(bean.getGoodsId())) {
                shoppingBean = s;
                break;
            }
        boolean cached = shoppingBean != null;
        if (shoppingBean == null)
            shoppingBean = new ShoppingBean();
        shoppingBean.setMinBuyNum(bean.getMinBuyNum());
        // A new entry starts at 1 and an existing one gains 1, then the total is raised to
        // minBuyNum when that is positive: a cached quantity of 2 with minBuyNum 5 becomes 3, then
        // 5; a new entry with minBuyNum 0 stays at 1.
        if (shoppingBean.getQuantity() == 0) {
            shoppingBean.setQuantity(1);
        } else
            shoppingBean.setQuantity(shoppingBean.getQuantity() + 1);

        if (bean.getMinBuyNum() > 0 && shoppingBean.getQuantity() < bean.getMinBuyNum())
            shoppingBean.setQuantity(bean.getMinBuyNum());
        shoppingBean.setChecked(true);

        // The whole entry quantity, not the increment, is sent to the API as the cart amount.
        int count = shoppingBean.getQuantity();

        Api.addShoppingCart(bean.getId(), String.valueOf(count), specifyName, new ResultCallback<Object>(this) {
            @Override
            public void onSuccess() {
                super.onSuccess();
                Snackbar.make(binding.rootLayout, "购物车添加成功", Snackbar.LENGTH_LONG).show();
                // A cached entry's new quantity is already inside AppInfo.shoppingBeans, so
                // passing count again would count it twice; only a new entry adds its count on top
                // of the cached sum.
                refreshCount(cached ? 0 : count);
                EventBus.getDefault().post(new MessageEvent(21, ""));
            }
        });
    }

    /**
     * Badge total is the passed extra count plus each cached entry's quantity, and zero hides the
     * badge; e.g. cached quantities 2 and 3 plus a new 1 show 6.
     */
    private void refreshCount(int count) {
        if (AppInfo.shoppingBeans != null)
            for (ShoppingBean b : AppInfo.shoppingBeans) {
                count += b.getQuantity();
            }

        if (count == 0) {
            binding.tvWaitRedPoint.setVisibility(View.GONE);
        } else {
            binding.tvWaitRedPoint.setVisibility(View.VISIBLE);
            binding.tvWaitRedPoint.setText(String.valueOf(count));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //解除注册
        EventBus.getDefault().unregister(this);
    }

    /**
     * 收到跳转购物车事件时关闭页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(MessageEvent messageEvent) {
        if (messageEvent.getCode() == 18) {
            finish();
        }
    }

    public void onBrand(View view) {
        // The dialog is shown before brand data may exist; its RecyclerView gets an adapter either
        // at once from the cached brandBeans or when the catalog request returns.
        View layout = getLayoutInflater().inflate(R.layout.dialog_brand_search, binding.getRoot(), false);
        DialogBrandSearchBinding brandSearchBinding = DialogBrandSearchBinding.bind(layout);

        AutoLineFeedLayoutManager layoutManager = new AutoLineFeedLayoutManager();
        layoutManager.setAutoMeasureEnabled(true);
        brandSearchBinding.rvBrand.setLayoutManager(layoutManager);
        brandSearchBinding.rvBrand.addItemDecoration(new SpaceItemDecoration(15));
        new AlertDialog.Builder(this).setTitle("请选择品牌").setView(layout).setPositiveButton("确定", (dialog, which) -> {
            // Confirm rebuilds the brand filter from the checked flags on brandBeans; with nothing
            // checked the list ends up empty, or stays null if it was never created.
            if (requestBean.getBrandList() != null)
                requestBean.getBrandList().clear();
            // 品牌列表可能尚未加载
            if (brandBeans != null)
                for (BrandBean bean : brandBeans) {
                    if (bean.isChecked()) {
                        if (requestBean.getBrandList() == null)
                            requestBean.setBrandList(new ArrayList<>());
                        requestBean.getBrandList().add(bean.getBrandId());
                    }
                }
            goodsBeans.clear();
            adapter.notifyDataSetChanged();
            currentPage = 1;
            bindData();
        }).setNegativeButton("取消", null).show();

        // Brands are fetched once per page for the catalog ids in requestBean and then reused, so
        // checked states carry over between dialog openings.
        if (brandBeans != null) {
            brandSearchBinding.rvBrand.setAdapter(new BrandAdapter(brandBeans));
        } else
            Api.getBrandListByCatalog(requestBean.getCatalogId(), requestBean.getSecondCatalogId(), requestBean.getThirdCatalogId(), new ResultCallback<List<BrandBean>>(this) {
                @Override
                public void onResponseString(String json) {
                    super.onResponseString(json);
                }

                @Override
                public void onSuccess(List<BrandBean> data) {
                    super.onSuccess(data);
                    brandBeans = data;
                    brandSearchBinding.rvBrand.setAdapter(new BrandAdapter(brandBeans));
                }
            });
    }

    public void onSection(View view) {
        View layout = getLayoutInflater().inflate(R.layout.dialog_price_search, binding.getRoot(), false);
        EditText etMin = layout.findViewById(R.id.et_min);
        EditText etMax = layout.findViewById(R.id.et_max);

        // Fields open prefilled with the current bounds.
        etMin.setText(requestBean.getMinIntegral());
        etMax.setText(requestBean.getMaxIntegral());

        new AlertDialog.Builder(this).setTitle("请输入价格区间").setView(layout).setPositiveButton("确定", (dialog, which) -> {
            // An empty min field means 0 and an empty max means -1; input that fails to parse is
            // only logged, leaving the previous bound in requestBean.
            if (etMin.getText().length() == 0)
                requestBean.setMinIntegral(0);
            else
                try {
                    requestBean.setMinIntegral(Integer.valueOf(etMin.getText().toString()));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            if (etMax.getText().length() == 0)
                requestBean.setMaxIntegral(-1);
            else
                try {
                    requestBean.setMaxIntegral(Integer.valueOf(etMax.getText().toString()));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            // The label goes back to 区间 only when the getters report "0" and an empty maximum; any
            // other pair is shown as min~max, e.g. 100~500.
            if (requestBean.getMinIntegral().equals("0") && requestBean.getMaxIntegral().equals(""))
                binding.tvSortSection.setText("区间");
            else
                binding.tvSortSection.setText(String.format("%s~%s", requestBean.getMinIntegral(), requestBean.getMaxIntegral()));
            goodsBeans.clear();
            adapter.notifyDataSetChanged();
            currentPage = 1;
            bindData();
        }).setNegativeButton("取消", null).show();
    }

    public void onSearch(View view) {
        Bundle bundle = new Bundle();
        // The whole current request, filters and sort included, is handed to the search page as
        // JSON under searchParams.
        bundle.putString("searchParams", new Gson().toJson(requestBean));
        startActivity(SearchCommodityActivity.class, bundle);
    }

    public void onFinish(View view) {
        finish();
    }

    private void bindData() {
        // Page and a copy of sort into sord are written into requestBean just before
        // serialization, so every call sends the current filters.
        requestBean.setPage(currentPage);
        requestBean.setSord(requestBean.getSort());
        Api.searchGoods(new Gson().toJson(requestBean), new ResultCallback<List<GoodsBean>>(this) {
            @Override
            public void onResponseString(String json) {
                super.onResponseString(json);
            }

            @Override
            public void onSuccess(List<GoodsBean> data) {
                super.onSuccess(data);
                // A null or empty page marks the end of loading; results are appended and never
                // replace the list, which is why callers clear goodsBeans first when starting
                // over.
                if (data == null || data.size() <= 0) {
                    adapter.getLoadMoreModule().loadMoreEnd();
                    return;
                }
                goodsBeans.addAll(data);
                adapter.notifyDataSetChanged();
                adapter.getLoadMoreModule().loadMoreComplete();
            }

            @Override
            public void onFailure(String errorMsg) {
                super.onFailure(errorMsg);
                // A failed next page is asked for again when the user taps to retry.
                if (currentPage > 1) {
                    currentPage--;
                    adapter.getLoadMoreModule().loadMoreFail();
                }
            }
        });
    }
}
