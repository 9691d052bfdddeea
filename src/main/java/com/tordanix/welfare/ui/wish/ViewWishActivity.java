/*
 * Shows the wish wall as a pull-to-refresh list, lets the user post a wish inline, and loads the
 * wall's rule text into AppInfo.wishRule. wishBeans is the one list shared with WishAdapter:
 * refreshData empties it and bindData appends page 1 from the server, so a reload never shows old
 * rows mixed with new ones. After a post, the confirmation dialog clears the input and reloads the
 * list.
 */
package com.tordanix.welfare.ui.wish;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.tordanix.welfare.R;
import com.tordanix.welfare.api.Api;
import com.tordanix.welfare.api.ResultCallback;
import com.tordanix.welfare.base.BaseActivity;
import com.tordanix.welfare.bean.WishBean;
import com.tordanix.welfare.bean.WishInfoBean;
import com.tordanix.welfare.data.AppInfo;
import com.tordanix.welfare.databinding.ActivityViewWishBinding;
import com.tordanix.welfare.ui.adapter.WishAdapter;
import com.tordanix.welfare.utils.TextTipDialog;

import java.util.ArrayList;
import java.util.List;

public class ViewWishActivity extends BaseActivity {
    /**
     * The adapter holds this same instance, so it must be changed in place and followed by
     * notifyDataSetChanged, never replaced.
     */
    private final List<WishBean> wishBeans = new ArrayList<>();
    private ActivityViewWishBinding binding;
    private WishAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityViewWishBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setDarkMode(this);
        // Panning instead of resizing keeps the list layout fixed while the keyboard moves the
        // input into view.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        adapter = new WishAdapter(wishBeans);
        binding.recyclerView.setAdapter(adapter);
        // Shown whenever wishBeans is empty, for example before the first load returns or after a
        // refresh that brings back nothing.
        adapter.setEmptyView(R.layout.layout_empty_data2);
        binding.ivClose.setOnClickListener(v -> finish());
        binding.swipeRefreshLayout.setOnRefreshListener(this::refreshData);
        bindData();

        // The rule tap listener is attached here only when this call succeeds with a non-null
        // result, and the stored rule is the same text MakeWishActivity shows.
        Api.getWishWallStatus(new ResultCallback<WishInfoBean>(this) {
            @Override
            public void onSuccess(WishInfoBean result) {
                super.onSuccess(result);
                if(result == null)return;
                AppInfo.wishRule = result.getRule();
                binding.tvRule.setOnClickListener(v -> TextTipDialog.showDialog(ViewWishActivity.this,binding.getRoot(),"许愿墙规则",AppInfo.wishRule,null));
            }

            // Not calling super skips whatever the base callback does for failures and special
            // statuses.
            @Override
            public void onFailure(String error) {
            }

            @Override
            public void onSpecialStatus(int code, String message) {
            }
        });
    }

    public void onSubmit(View view) {
        // Same five-character minimum as the separate composer screen.
        if (binding.etWish.getText().length() < 5) {
            Toast.makeText(this, "不少于五个字哦", Toast.LENGTH_SHORT).show();
            return;
        }
        Api.sendWishingWall(binding.etWish.getText().toString(), binding.cbAnonymous.isChecked() ? "true" : "false", new ResultCallback<Object>(this) {
            @Override
            public void onSuccessString(String code, String message, int httpCode) {
                super.onSuccessString(code, message, httpCode);
                AlertDialog.Builder builder = new AlertDialog.Builder(ViewWishActivity.this);
                builder.setTitle("提示");
                // Not cancelable, so the button is the only way out and the input clear and reload
                // always run.
                builder.setCancelable(false);
                builder.setMessage("许愿已经发出哦");
                builder.setPositiveButton("朕知道了", (dialog, which) -> {
                    binding.etWish.setText("");
                    // Reloads from the server instead of appending locally, so the new wish
                    // appears where the server puts it.
                    refreshData();
                });
                builder.show();
            }
        });
    }

    /**
     * Clearing and notifying first removes the old rows at once; without the clear, bindData's
     * addAll would list every wish twice.
     */
    private void refreshData() {
        wishBeans.clear();
        adapter.notifyDataSetChanged();
        bindData();
    }

    private void bindData() {
        // Only page 1 is requested, and loadMoreEnd below then marks that there are no further
        // pages to load.
        Api.getWishingWallList(1, new ResultCallback<List<WishBean>>(this) {

            @Override
            public void onResponseString(String response) {
                super.onResponseString(response);
            }

            @Override
            public void onSuccess(List<WishBean> beans) {
                super.onSuccess(beans);
                // A null or empty result leaves the list as it is (empty after a refresh), but the
                // spinner is still stopped below.
                if (beans != null && beans.size() > 0) {
                    wishBeans.addAll(beans);
                    adapter.notifyDataSetChanged();
                    adapter.getLoadMoreModule().loadMoreEnd();
                    // Jumps to the last row: with 20 wishes that is position 19.
                    binding.recyclerView.scrollToPosition(wishBeans.size() - 1);
                }

                // Stopped on both success and failure so that pull-to-refresh can be used again.
                binding.swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(String error) {
                super.onFailure(error);
                binding.swipeRefreshLayout.setRefreshing(false);
            }
        });
    }


}
