/*
 * Shows the user's push messages as a paged list. Pages come from Api.getPushLog and are added to
 * noticeBeans, the list behind NoticeAdapter. Pull-to-refresh resets to page 1 and empties the
 * list, and scrolling to the end asks for the next page; bindData then adds the results and sets
 * the load-more state. Tapping an unread message marks it read on the server and opens a screen
 * chosen by the message type. A long press deletes the message after confirmation. If any message
 * was marked read, a MessageEvent is posted when the screen is destroyed.
 */
package com.tordanix.welfare.ui.mine;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;
import com.tordanix.welfare.api.Api;
import com.tordanix.welfare.api.ResultCallback;
import com.tordanix.welfare.bean.GoodListRequestBean;
import com.tordanix.welfare.bean.MessageEvent;
import com.tordanix.welfare.bean.NoticeBean;
import com.tordanix.welfare.databinding.ActivityMsgBinding;
import com.tordanix.welfare.ui.WebViewActivity;
import com.tordanix.welfare.ui.adapter.NoticeAdapter;
import com.tordanix.welfare.ui.order.MyOrderListActivity;
import com.tordanix.welfare.utils.MUtils;
import com.tordanix.welfare.views.swipebackview.app.SwipeBackActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MsgActivity extends SwipeBackActivity {

    private ActivityMsgBinding binding;
    private NoticeAdapter adapter;

    /**
     * Holds every page loaded so far, in order; each change to it is followed by a notify call on
     * the adapter so the rows stay in step.
     */
    private final List<NoticeBean> noticeBeans = new ArrayList<>();
    /**
     * The page bindData will request next; the load-more listener raises it before the request and
     * a failed next page lowers it again.
     */
    private int currentPage = 1;
    /**
     * Set only after a mark-read request succeeds, and read once in onDestroy.
     */
    private boolean isChange = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMsgBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        adapter = new NoticeAdapter(this, noticeBeans);
        binding.recyclerView.setAdapter(adapter);
        bindData();
        setListener();
    }

    @Override
    protected void onDestroy() {
        // The event goes out only if at least one message changed to read while this screen was
        // open; otherwise nothing is posted.
        if (isChange) {
            EventBus.getDefault().post(new MessageEvent(1, ""));
        }
        super.onDestroy();
    }

    private void setListener() {
        binding.refresh.setOnRefreshListener(() -> {
            // The page is reset and the list emptied before the request, so the page-1 results are
            // added to an empty list rather than after the old rows.
            currentPage = 1;
            noticeBeans.clear();
            adapter.notifyDataSetChanged();
            bindData();
        });

        adapter.getLoadMoreModule().setOnLoadMoreListener(() -> {
            // The page is raised before the request; onFailure lowers it again if that page fails.
            currentPage++;
            bindData();
        });

        adapter.setOnItemClickListener((adapter, view, position) -> {
            NoticeBean noticeBean = noticeBeans.get(position);
            // Only unread messages trigger the server call, and the screen opens below without
            // waiting for its answer.
            if (!noticeBean.isIsRead()) {
                Api.changeRead(noticeBean.getId(), new ResultCallback(this) {
                    @Override
                    public void onResponseString(String responseString) {
                        super.onResponseString(responseString);
                    }

                    @Override
                    public void onSuccess() {
                        super.onSuccess();
                        isChange = true;
                        noticeBean.setIsRead(true);
                        // The position is the one captured at click time, so only that row is
                        // redrawn to show its read state.
                        adapter.notifyItemChanged(position);
                    }
                });
            }
            Intent intent = new Intent();
            // The message type picks the target: 2 opens a web view with sourceId as the address
            // and title as the heading, and 3 opens the order list with type 99. Types 4 and 5
            // start their screens through MUtils and return, and any other type opens nothing.
            switch (noticeBean.getType()) {
                case 2:
                    intent.putExtra("url", noticeBean.getSourceId());
                    intent.putExtra("title", noticeBean.getTitle());
                    intent.setClass(this, WebViewActivity.class);
                    break;
                case 3:
                    intent.setClass(this, MyOrderListActivity.class);
                    intent.putExtra("type", 99);
                    break;
                case 4:
                    MUtils.startCommodityDetailActivity(this, noticeBean.getSourceId());
                    return;
                case 5:
                    GoodListRequestBean requestBean = new GoodListRequestBean();
                    requestBean.setGoodsThemeId(noticeBean.getSourceId());
                    requestBean.setTitle(noticeBean.getTitle());
                    MUtils.startCommodityListActivity(this, requestBean);
                    return;
                default:
                    return;
            }
            // This is reached only for types 2 and 3, because every other branch returns first.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        });

        adapter.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // The message object itself is kept, not its position, because the list may change
                // before the deletion completes.
                NoticeBean noticeBean = noticeBeans.get(position);
                AlertDialog.Builder builder = new AlertDialog.Builder(MsgActivity.this);
                builder.setTitle("提示");
                builder.setMessage("确定删除此条消息吗？");
                builder.setPositiveButton("确定", (di, i) -> {

                    Api.removePushLog(noticeBean.getId(),
                            new ResultCallback<Object>(MsgActivity.this) {
                                @Override
                                public void onSuccess() {
                                    super.onSuccess();
                                    Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
                                    // The row is found again by object when the answer arrives,
                                    // since a refresh or another deletion may have moved it. An
                                    // index of -1 means it is already gone (for example, after a
                                    // refresh cleared the list), so nothing is removed.
                                    int index = noticeBeans.indexOf(noticeBean);
                                    if (index >= 0) {
                                        noticeBeans.remove(index);
                                        adapter.notifyItemRemoved(index);
                                    }
                                }
                            });

                });
                // A null listener means this button only closes the dialog.
                builder.setNegativeButton("再想想", null);
                builder.show();
                // Reports the long click as consumed.
                return true;
            }
        });
    }

    /**
     * Requests currentPage. A non-empty page is added and load-more is marked complete, while a
     * null or empty page marks the end so no further pages are requested. The whole list is
     * redrawn in both cases.
     */
    private void bindData() {
        Api.getPushLog(currentPage, new ResultCallback<List<NoticeBean>>(this) {
            @Override
            public void onResponseString(String responseString) {
                super.onResponseString(responseString);
            }

            @Override
            public void onSuccess(List<NoticeBean> data) {
                super.onSuccess(data);
                binding.refresh.setRefreshing(false);
                if (null != data && data.size() > 0) {
                    noticeBeans.addAll(data);
                    adapter.getLoadMoreModule().loadMoreComplete();
                } else {
                    adapter.getLoadMoreModule().loadMoreEnd();
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String errorMsg) {
                super.onFailure(errorMsg);
                binding.refresh.setRefreshing(false);
                // A failed next page is asked for again when the user taps to retry.
                if (currentPage > 1) {
                    // For example, if page 3 fails, currentPage returns to 2, and the retry's
                    // increment asks for page 3 again.
                    currentPage--;
                    adapter.getLoadMoreModule().loadMoreFail();
                }
            }
        });
    }
}
