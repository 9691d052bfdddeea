/*
 * Shows the user's notices in a paged list with pull-to-refresh and load-more. Every page fetched
 * from the server is appended to the noticeBeans list that the adapter shares, and currentPage
 * decides which page bindData requests. Tapping a notice marks it read on the server if needed and
 * may open another screen, depending on its type.
 */
package com.tordanix.welfare.ui;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tordanix.welfare.R;
import com.tordanix.welfare.api.Api;
import com.tordanix.welfare.api.ResultCallback;
import com.tordanix.welfare.bean.NoticeBean;
import com.tordanix.welfare.ui.adapter.NoticeAdapter;
import com.tordanix.welfare.ui.order.MyOrderListActivity;
import com.tordanix.welfare.views.swipebackview.app.SwipeBackActivity;

import java.util.ArrayList;
import java.util.List;

public class MsgActivity extends SwipeBackActivity {

    @BindView(R.id.refresh)
    SwipeRefreshLayout refresh;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * The adapter holds this same list, so adding to or clearing noticeBeans changes what it shows
     * once it is notified.
     */
    private NoticeAdapter adapter;
    private List<NoticeBean> noticeBeans = new ArrayList<>();
    /**
     * Page numbering starts at 1; refresh resets it to 1 and load-more increments it before each
     * fetch.
     */
    private int currentPage =1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg);
        ButterKnife.bind(this);
        adapter = new NoticeAdapter(this,noticeBeans);
        recyclerView.setAdapter(adapter);
        bindData();
        setListener();
    }

    private void setListener() {
        // Pull-to-refresh starts over from page 1 and empties the list first, so the first page is
        // not appended after stale items.
        refresh.setOnRefreshListener(()->{
            currentPage = 1;
            noticeBeans.clear();
            bindData();
        });

        // Load-more requests the next page; for example, after pages 1 and 2 have loaded,
        // currentPage becomes 3 and bindData fetches page 3.
        adapter.setOnLoadMoreListener(()->{

            currentPage++;
            bindData();
        },recyclerView);
        adapter.setOnItemClickListener((adapter, view, i) -> {
            NoticeBean bean = noticeBeans.get(i);
            // Only unread notices call the server. The local flag and the row are updated only
            // after the server reports success, so a failed call leaves the notice shown as
            // unread.
            if(!bean.isIsRead()){
              Api.changeRead(bean.getId(), new ResultCallback(this){
                  @Override
                  public void onResponseString(String data) {
                      super.onResponseString(data);
                  }

                  @Override
                  public void onSuccess() {
                      super.onSuccess();
                      bean.setIsRead(true);
                      adapter.notifyItemChanged(i);
                  }
              });
            }
            // Type 3 opens the order list with type 1 in its extras, and type 6 opens a web view
            // using the notice's source id and title. Any other type only marks the notice as
            // read.
            switch (bean.getType()){
                case 3:
                    Bundle bundle = new Bundle();
                    bundle.putInt("type",1);
                    startActivity(MyOrderListActivity.class,bundle,true);
                    break;
                case 6:
                    startWebView(bean.getSourceId(),bean.getTitle());

                    break;


            }
        });
    }


    private void bindData() {

        Api.getPushLog(currentPage, new ResultCallback<List<NoticeBean>>(this) {
            @Override
            public void onResponseString(String data) {
                super.onResponseString(data);
            }

            @Override
            public void onSuccess(List<NoticeBean> result) {
                super.onSuccess(result);
                // Stops the refresh spinner whether the request came from a refresh or from
                // load-more.
                refresh.setRefreshing(false);
                // A non-empty page is appended and load-more stays enabled. An empty or null
                // result tells the adapter no more pages exist.
                if (result != null && result.size() > 0){
                    noticeBeans.addAll(result);
                    adapter.loadMoreComplete();
                }else {
                    adapter.loadMoreEnd();
                }
                // Redraws the whole list, which covers both the append case and a refresh that
                // emptied the list.
                adapter.notifyDataSetChanged();
            }
        });
    }
}
