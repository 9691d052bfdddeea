/*
 * Runs a goods search screen. Submitting text clears the result list and fetches page one from
 * Api.searchGoods, and scrolling to the end fetches the next page with the same text. When the
 * launching intent carries a JSON request with any catalog, brand or theme id, results stay in
 * that scope and the history, hot and recommended panels are hidden; otherwise those panels are
 * loaded, and tapping an entry submits its text. currentPage, currentKeyword and goodsBeans hold
 * the paging state, shared by the submit listener, the load-more listener and the bindData
 * callbacks. An event bus message with code 18 closes the activity.
 */
package com.tordanix.welfare.ui.commodity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;

import com.tordanix.welfare.R;
import com.tordanix.welfare.api.Api;
import com.tordanix.welfare.api.ResultCallback;
import com.tordanix.welfare.bean.GoodListRequestBean;
import com.tordanix.welfare.bean.GoodsBean;
import com.tordanix.welfare.bean.MessageEvent;
import com.tordanix.welfare.bean.SearchHistoryBean;
import com.tordanix.welfare.bean.SystemPopupBean;
import com.tordanix.welfare.databinding.ActivitySearchCommodityBinding;
import com.tordanix.welfare.ui.adapter.GoodsAdapter;
import com.tordanix.welfare.ui.adapter.HistorySearchAdapter;
import com.tordanix.welfare.ui.adapter.HotSearchAdapter;
import com.tordanix.welfare.ui.adapter.RecommendSearchAdapter;
import com.tordanix.welfare.utils.JSONUtils;
import com.tordanix.welfare.utils.MUtils;
import com.tordanix.welfare.views.SpaceItemDecoration;
import com.tordanix.welfare.views.swipebackview.app.SwipeBackActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchCommodityActivity extends SwipeBackActivity {
    /**
     * 1-based page number sent to searchGoods. It is reset to 1 on each submit, raised by
     * load-more, and lowered again when a later page fails.
     */
    private int currentPage = 1;
    /**
     * Backing list of the results adapter. Pages are appended to it, so it must be cleared before
     * a new search starts at page 1.
     */
    private final List<GoodsBean> goodsBeans = new ArrayList<>();
    private GoodsAdapter adapter;
    /**
     * Created only when the screen opens without a scoped request.
     */
    private HistorySearchAdapter historySearchAdapter;
    private final List<String> searchHistoryStrings = new ArrayList<>();

    /**
     * Parsed from the searchParams extra. It stays null when that extra is absent, and bindData
     * then sends empty ids.
     */
    private GoodListRequestBean requestBean;
    /**
     * Text of the last submit, reused for each further page so that paging ignores edits typed
     * since then.
     */
    private String currentKeyword = "";
    private ActivitySearchCommodityBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivitySearchCommodityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Paired with unregister in onDestroy; without it the code-18 subscriber below would never
        // run.
        EventBus.getDefault().register(this);
        adapter = new GoodsAdapter(goodsBeans);
        binding.recyclerView.setAdapter(adapter);
        String search = getIntent().getStringExtra("searchParams");
        if (search != null) {
            requestBean = JSONUtils.fromJson(search, GoodListRequestBean.class);
        }
        // A scoped search is one where any of the five ids differs from the empty string. For
        // example, a request with only a brand id set takes this branch, puts its title in the
        // hint and hides the history and hot panels.
        if (requestBean != null && (!"".equals(requestBean.getCatalogId())
                || !"".equals(requestBean.getSecondCatalogId())
                || !"".equals(requestBean.getThirdCatalogId())
                || !"".equals(requestBean.getCommodityBrandId())
                || !"".equals(requestBean.getGoodsThemeId()))) {
            binding.searchView.setQueryHint("搜索" + requestBean.getTitle());
            binding.groupAll.setVisibility(View.INVISIBLE);
        } else {
            // 历史搜索和热门搜索
            historySearchAdapter = new HistorySearchAdapter(searchHistoryStrings);
            // Passing true to setQuery also submits it, so a tap runs onQueryTextSubmit just like
            // typing the text and pressing search.
            historySearchAdapter.setOnItemClickListener((adapter, view, position) -> binding.searchView.setQuery(searchHistoryStrings.get(position), true));
            binding.rvHistory.addItemDecoration(new SpaceItemDecoration(15));
            binding.rvRecommend.addItemDecoration(new SpaceItemDecoration(15));
            binding.rvHistory.setAdapter(historySearchAdapter);
            bindHistory();
            binding.groupAll.setVisibility(View.VISIBLE);
            getRecommendSearch();
        }
        // Shown when the list is empty, for example after a first page that returns no goods.
        adapter.setEmptyView(R.layout.layout_empty_data2);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            GoodsBean goodsBean = goodsBeans.get(position);
            MUtils.startCommodityDetailActivity(this, goodsBean.getId());
        });
        // The next page is requested with the text of the last submit.
        adapter.getLoadMoreModule().setOnLoadMoreListener(() -> {
            currentPage++;
            bindData(currentKeyword);
        });

        binding.searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                binding.recyclerView.setVisibility(View.VISIBLE);
                // Resets paging before the request: the old results are dropped and page 1 is
                // fetched for the submitted text.
                goodsBeans.clear();
                adapter.notifyDataSetChanged();
                currentPage = 1;
                // Read from the view rather than the query argument, and stored so that load-more
                // requests reuse it.
                currentKeyword = binding.searchView.getQuery().toString();
                bindData(currentKeyword);
                // Returning false leaves the SearchView's own submit handling in place.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
        binding.ivDelete.setOnClickListener(v -> deleteLog());
    }

    /**
     * Fetches the system popup data and fills the recommended panel from its recommend search
     * entries. A tap submits that entry's content as a query.
     */
    private void getRecommendSearch() {
        Api.getSystemPopup(new ResultCallback<SystemPopupBean>(this) {
            @Override
            public void onResponseString(String response) {
                super.onResponseString(response);
            }

            @Override
            public void onSuccess(SystemPopupBean bean) {
                super.onSuccess(bean);
                RecommendSearchAdapter adapter = new RecommendSearchAdapter(bean.getRecommendSearchBeans());
                binding.rvRecommend.setAdapter(adapter);
                adapter.setOnItemClickListener((adapter1, view, position) -> binding.searchView.setQuery(bean.getRecommendSearchBeans().get(position).getContent(), true));
            }
        });
    }

    /**
     * Asks for confirmation first. Only after the server deletes the user's search log is the
     * local history list emptied; cancelling does nothing.
     */
    private void deleteLog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("确定删除您所有的搜索记录吗？");
        builder.setPositiveButton("确定", (dialog, which) -> Api.deleteUserSearchLog(new ResultCallback<Object>(SearchCommodityActivity.this) {
            @Override
            public void onSuccess() {
                super.onSuccess();
                Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
                searchHistoryStrings.clear();
                historySearchAdapter.notifyDataSetChanged();
            }
        }));
        builder.setNegativeButton("再想想", null);
        builder.show();
    }

    /**
     * Issues two independent requests, so the history and hot panels may fill in either order.
     * History is appended to searchHistoryStrings rather than replacing it.
     */
    private void bindHistory() {
        Api.getUserSearchLog(new ResultCallback<List<String>>(SearchCommodityActivity.this) {
            @Override
            public void onResponseString(String response) {
                super.onResponseString(response);
            }

            @Override
            public void onSuccess(List<String> list) {
                super.onSuccess(list);
                searchHistoryStrings.addAll(list);
                historySearchAdapter.notifyDataSetChanged();
            }
        });
        Api.getHotSearch(new ResultCallback<List<SearchHistoryBean>>(SearchCommodityActivity.this) {
            @Override
            public void onResponseString(String response) {
                super.onResponseString(response);
            }

            @Override
            public void onSuccess(List<SearchHistoryBean> list) {
                super.onSuccess(list);
                // A new adapter is built for each response because the list arrives with the
                // response. Taps submit the item's content.
                HotSearchAdapter adapter = new HotSearchAdapter(list);
                binding.rvHot.setAdapter(adapter);
                adapter.setOnItemClickListener((adapter1, view, position) -> binding.searchView.setQuery(list.get(position).getContent(), true));
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this); //解除事件总线
    }

    /**
     * Any event with code 18 closes this screen, including the one ThemeListActivity posts from
     * onShoppingCount.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(MessageEvent event) {
        if (event.getCode() == 18) {
            finish();
        }
    }

    public void onCancel(View view) {
        finish();
    }

    /**
     * Requests one page of results for the keyword, newest first by CreateTime, narrowed by the
     * ids from requestBean when it exists. A non-empty page is appended and load-more is marked
     * complete. An empty or null page marks the end, so no further page is requested
     * automatically.
     */
    private void bindData(String keyword) {
        String catalogId = "";
        String secondCatalogId = "";
        String thirdCatalogId = "";
        String goodsThemeId = "";
        String commodityBrandId = "";
        if (requestBean != null) {
            catalogId = requestBean.getCatalogId();
            secondCatalogId = requestBean.getSecondCatalogId();
            thirdCatalogId = requestBean.getThirdCatalogId();
            goodsThemeId = requestBean.getGoodsThemeId();
            commodityBrandId = requestBean.getCommodityBrandId();
        }

        Api.searchGoods(currentPage, keyword, catalogId, secondCatalogId, thirdCatalogId, goodsThemeId, commodityBrandId, "CreateTime", "Desc", new ResultCallback<List<GoodsBean>>(SearchCommodityActivity.this) {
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
                    // For example, a failed page 3 sets currentPage back to 2, so the retry raises
                    // it to 3 again. A failed page 1 is left as it is, and load-more is not marked
                    // failed.
                    currentPage--;
                    adapter.getLoadMoreModule().loadMoreFail();
                }
            }
        });
    }
}
