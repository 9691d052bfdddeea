/*
 * Lists goods in pages for a theme, catalog, second catalog or name given by the launching intent,
 * with a sort menu and a cart badge. Tapping a goods row opens its detail screen. The add button
 * asks for login when no user is stored, refuses goods with zero stock, and otherwise adds to the
 * cart, going through SpecsDialog when the goods has a spec name. currentPage, sortBy, sortType
 * and goodsBeans are shared between sorting, paging and bindData, whose callbacks append pages or
 * step the page back on failure. After a cart add, the badge is recomputed from
 * AppInfo.shoppingBeans and an event with code 21 is posted.
 */
package com.tordanix.welfare.ui.commodity;

import android.os.Bundle;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;
import com.tordanix.welfare.R;
import com.tordanix.welfare.api.Api;
import com.tordanix.welfare.api.ResultCallback;
import com.tordanix.welfare.base.BaseActivity;
import com.tordanix.welfare.bean.GoodsBean;
import com.tordanix.welfare.bean.MessageEvent;
import com.tordanix.welfare.bean.ShoppingBean;
import com.tordanix.welfare.data.AppInfo;
import com.tordanix.welfare.databinding.ActivityThemeListBinding;
import com.tordanix.welfare.ui.account.LoginActivity;
import com.tordanix.welfare.ui.adapter.GoodsGridAdapter;
import com.tordanix.welfare.utils.MUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ThemeListActivity extends BaseActivity {
    private ActivityThemeListBinding binding;

    private String themeId;
    private String categoryId;
    private String secondCatalogId = "";
    private String goodsName;
    /**
     * 1-based page sent to getGoodsThemeList; reset to 1 when the sort changes.
     */
    private int currentPage = 1;
    private final List<GoodsBean> goodsBeans = new ArrayList<>();
    private GoodsGridAdapter adapter;
    /**
     * sortType and sortBy both start empty, so the first load sends no sort values. The sort menu
     * sets them to integral with Asc or Desc.
     */
    private String sortType = "";
    private String sortBy = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityThemeListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Paired with unregister in onDestroy, so the code-18 handler below runs only while the
        // screen exists.
        EventBus.getDefault().register(this);
        themeId = getIntent().getStringExtra("themeId");
        categoryId = getIntent().getStringExtra("categoryId");
        secondCatalogId = getIntent().getStringExtra("secondCatalogId");
        goodsName = getIntent().getStringExtra("goodsName");
        // The screen closes at once when all four filter extras are missing, and the return stops
        // the rest of setup from running.
        if (categoryId == null && themeId == null && secondCatalogId == null && goodsName == null) {
            finish();
            return;
        }
        binding.titleBarView.setTitle(getIntent().getStringExtra("title"));
        binding.titleBarView.getRightTextView().setOnClickListener(v -> {
            PopupMenu popupMenu = new PopupMenu(this, v);
            popupMenu.getMenuInflater().inflate(R.menu.menu_sort, popupMenu.getMenu());
            popupMenu.show();
            // Any menu item, even one that is neither asc nor desc, clears the list and reloads
            // from page 1 with the current sort values.
            popupMenu.setOnMenuItemClickListener(item -> {
                if (item.getItemId() == R.id.menu_asc) {
                    sortType = "Asc";
                    sortBy = "integral";
                } else if (item.getItemId() == R.id.menu_desc) {
                    sortType = "Desc";
                    sortBy = "integral";
                }
                goodsBeans.clear();
                adapter.notifyDataSetChanged();
                currentPage = 1;
                bindData();
                return true;
            });
            // 菜单消失时调用
            popupMenu.setOnDismissListener(menu -> {

            });
        });

        adapter = new GoodsGridAdapter(goodsBeans);
        binding.recyclerView.setAdapter(adapter);
        // Registers the add button so that taps on it reach the child click listener instead of
        // the row click listener.
        adapter.addChildClickViewIds(R.id.iv_add_goods);
        adapter.setEmptyView(R.layout.layout_empty_data2);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            GoodsBean goodsBean = goodsBeans.get(position);
            MUtils.startCommodityDetailActivity(this, goodsBean.getId());
        });
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            GoodsBean goodsBean = goodsBeans.get(position);
            if (AppInfo.userInfo == null) {
                startActivity(LoginActivity.class);
            } else {
                if (goodsBean.getQty() == 0) {
                    Toast.makeText(this, R.string.qty_none, Toast.LENGTH_SHORT).show();
                } else {
                    // Goods with a non-blank first or second spec name go through the spec chooser
                    // in add-to-cart mode, and its remark is passed on. Other goods are added with
                    // an empty remark.
                    if ((goodsBean.getCatalog1Name() != null && goodsBean.getCatalog1Name().trim().length() > 0)
                            || (goodsBean.getCatalog2Name() != null && goodsBean.getCatalog2Name().trim().length() > 0)) {
                        SpecsDialog.showDialog(this, binding.rootCoordinator, goodsBean, 0, remark -> {
                            //加入购物车
                            doShopping(goodsBean, remark);
                        });
                    } else {
                        //加入购物车
                        doShopping(goodsBean, "");
                    }
                }
            }
        });
        adapter.getLoadMoreModule().setOnLoadMoreListener(() -> {
            currentPage++;
            bindData();
        });
        bindData();
        // Called with 0 so that the badge shows just the stored cart quantities.
        refreshCount(0);
    }

    /**
     * Finds the cart entry with the same goods id in AppInfo.shoppingBeans, or makes a new one
     * that is not stored there, and works out the quantity to send. A quantity of 0 becomes 1 and
     * any other is raised by one; the result is then lifted to the minimum purchase when one is
     * set. For example, a stored quantity 2 with a minimum of 5 goes to 3 and then to 5. The
     * total, not the increment, is sent to the server.
     */
    private void doShopping(GoodsBean goodsBean, String remark) {
        ShoppingBean currentBean = null;
        for (ShoppingBean bean : AppInfo.shoppingBeans) {
            if (bean.getGoodsId().equals(goodsBean.getGoodsId())) {
                currentBean = bean;
                break;
            }
        }
        boolean inList = currentBean != null;
        if (currentBean == null) {
            currentBean = new ShoppingBean();
        }
        currentBean.setMinBuyNum(goodsBean.getMinBuyNum());
        if (currentBean.getQuantity() == 0) {
            currentBean.setQuantity(1);
        } else {
            currentBean.setQuantity(currentBean.getQuantity() + 1);
        }
        if (goodsBean.getMinBuyNum() > 0 && currentBean.getQuantity() < goodsBean.getMinBuyNum()) {
            currentBean.setQuantity(goodsBean.getMinBuyNum());
        }
        // A stored entry is updated in place here, before the request is sent.
        currentBean.setChecked(true);
        int count = currentBean.getQuantity();
        // A new entry is not in AppInfo.shoppingBeans, so its count is passed to the badge
        // separately; a stored entry is already counted there.
        int extra = inList ? 0 : count;
        Api.addShoppingCart(goodsBean.getId(), String.valueOf(count), remark, new ResultCallback<Object>(ThemeListActivity.this) {
            @Override
            public void onSuccess() {
                super.onSuccess();
                Snackbar.make(binding.rootCoordinator, "购物车添加成功", Snackbar.LENGTH_LONG).show();
                // The badge shows the sum of the quantities in AppInfo.shoppingBeans, plus this
                // count when the entry is not stored there.
                refreshCount(extra);
                // Posts code 21 to other subscribers after a successful add.
                EventBus.getDefault().post(new MessageEvent(21, ""));
            }
        });
    }

    /**
     * Posts code 18, which closes every registered screen that finishes on it,
     * SearchCommodityActivity included, and then closes this one.
     */
    public void onShoppingCount(View view) {
        EventBus.getDefault().post(new MessageEvent(18, ""));
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this); //解除事件总线
    }

    /**
     * The argument is the starting total, and each stored quantity is added to it: stored
     * quantities 2 and 3 with 1 passed in show 6. A total of 0 hides the badge.
     */
    private void refreshCount(int count) {
        if (AppInfo.shoppingBeans != null) {
            for (ShoppingBean bean : AppInfo.shoppingBeans) {
                count += bean.getQuantity();
            }
        }
        if (count == 0) {
            binding.tvWaitRedPoint.setVisibility(View.GONE);
        } else {
            binding.tvWaitRedPoint.setVisibility(View.VISIBLE);
            binding.tvWaitRedPoint.setText(String.valueOf(count));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(MessageEvent event) {
        // Closes this list on code 18, including the event it posts itself from onShoppingCount.
        if (event.getCode() == 18) {
            finish();
        }
    }

    /**
     * Requests one page of the themed list with the current filters and sort. Only categoryId is
     * trimmed and turned from null into an empty string; the other filters are sent as received. A
     * non-empty page is appended, and an empty or null page ends load-more.
     */
    private void bindData() {
        String catalogId;
        if (categoryId == null) {
            catalogId = "";
        } else {
            catalogId = categoryId.trim();
        }
        Api.getGoodsThemeList(currentPage, themeId, catalogId, secondCatalogId, goodsName, sortBy, sortType, new ResultCallback<List<GoodsBean>>(ThemeListActivity.this) {
            @Override
            public void onResponseString(String response) {
                super.onResponseString(response);
            }

            @Override
            public void onSuccess(List<GoodsBean> list) {
                super.onSuccess(list);
                if (list != null && !(list.size() <= 0)) {
                    goodsBeans.addAll(list);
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
                    // A failed page 2 goes back to 1, so the retry asks for page 2 again; a failed
                    // first page keeps page 1.
                    currentPage--;
                    adapter.getLoadMoreModule().loadMoreFail();
                }
            }
        });
    }
}
