/*
 * Lists articles in pages and opens a tapped article in a web view. The adapter shares the
 * articleBeans list, load-more increments page and calls bindData, and bindData appends each
 * non-empty page it receives. Only append-only paging is wired up: nothing here ever resets page
 * or clears the list.
 */
package com.tordanix.welfare.ui;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tordanix.welfare.R;
import com.tordanix.welfare.api.Api;
import com.tordanix.welfare.api.ResultCallback;
import com.tordanix.welfare.bean.ArticleBean;
import com.tordanix.welfare.ui.adapter.ArticleAdapter;
import com.tordanix.welfare.views.swipebackview.app.SwipeBackActivity;

import java.util.ArrayList;
import java.util.List;

public class NoticeListActivity extends SwipeBackActivity {
    @BindView(R.id.list)
    RecyclerView recyclerView;
    private ArticleAdapter adapter;

    /**
     * Starts at 1, so the first bindData call in onCreate fetches page 1.
     */
    private int page = 1;
    private List<ArticleBean> articleBeans = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_list);
        ButterKnife.bind(this);
        // The adapter is built on the same list that bindData appends to.
        adapter = new ArticleAdapter(articleBeans);
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(() -> {
            page++;
            bindData();
        }, recyclerView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens a web page whose address ends with the tapped article's id, found by
                // position in articleBeans.
                startWebView("http://hr.app.example:8003/Web/Article/" + articleBeans.get(position).getId());
            }
        });

        bindData();
    }

    private void bindData() {
        Api.getArticleList(page, new ResultCallback<List<ArticleBean>>(this) {
            @Override
            public void onResponseString(String data) {
                super.onResponseString(data);
            }

            @Override
            public void onSuccess(List<ArticleBean> result) {
                super.onSuccess(result);
                // A non-empty page is appended and the list is redrawn. A null or empty result
                // ends load-more, so no further pages are requested.
                if (result != null && result.size() > 0) {
                    articleBeans.addAll(result);
                    adapter.notifyDataSetChanged();
                    adapter.loadMoreComplete();
                } else {
                    adapter.loadMoreEnd();
                }
            }
        });
    }
}
