/*
 * Lists articles from Api.getArticleList, page by page, in articleBeans, the list behind
 * ArticleAdapter. Scrolling to the end raises the page and calls bindData, which adds each
 * non-empty page and sets the load-more state. Tapping a row opens a web view for that article.
 */
package com.tordanix.welfare.ui.mine;

import android.os.Bundle;

import com.tordanix.welfare.api.Api;
import com.tordanix.welfare.api.ResultCallback;
import com.tordanix.welfare.bean.ArticleBean;
import com.tordanix.welfare.databinding.ActivityNoticeListBinding;
import com.tordanix.welfare.ui.adapter.ArticleAdapter;
import com.tordanix.welfare.views.swipebackview.app.SwipeBackActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 文章列表
 */
public class NoticeListActivity extends SwipeBackActivity {

    private ArticleAdapter adapter;
    /**
     * The next page to request; it starts at 1 and, with no refresh, is never reset to 1.
     */
    private int page = 1;
    private final List<ArticleBean> articleBeans = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityNoticeListBinding binding = ActivityNoticeListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        adapter = new ArticleAdapter(articleBeans);
        binding.recyclerView.setAdapter(adapter);
        // Each scroll to the end fetches the next page. There is no pull-to-refresh here, so page
        // only grows from 1, and steps back only when a next page fails.
        adapter.getLoadMoreModule().setOnLoadMoreListener(() -> {
            page++;
            bindData();
        });
        // The article's id is appended to a fixed base address, and the result is passed to
        // startWebView.
        adapter.setOnItemClickListener((adapter, view, position) ->
                startWebView("http://portal.example:8003/Web/Article/" + articleBeans.get(position).getId()));
        bindData();
    }

    /**
     * Requests the current page, and the list only ever grows, because nothing here clears
     * articleBeans.
     */
    private void bindData() {
        Api.getArticleList(page, new ResultCallback<List<ArticleBean>>(this) {
            @Override
            public void onResponseString(String responseString) {
                super.onResponseString(responseString);
            }

            @Override
            public void onSuccess(List<ArticleBean> data) {
                super.onSuccess(data);
                // A non-empty page is added and load-more is marked complete. A null or empty page
                // marks the end, so no further pages are requested.
                if (null != data && data.size() > 0) {
                    articleBeans.addAll(data);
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
                if (page > 1) {
                    // For example, if page 2 fails, page returns to 1, so the retry's increment
                    // asks for page 2 again.
                    page--;
                    adapter.getLoadMoreModule().loadMoreFail();
                }
            }
        });
    }
}
