/*
 * Shows the daily check-in screen. On creation it fires three independent requests: the sign-in
 * rule with its list of days, a list of goods that can be bought with energy value, and the user's
 * balance; each callback fills a list or label. Tapping the sign button looks for today's open day
 * entry and posts a sign-in. Tapping an item's exchange or price view asks for confirmation before
 * exchanging. `signRuleBean` holds the loaded rule, and a successful sign-in updates its counters
 * locally.
 */
package com.tordanix.welfare.ui.sign;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.tordanix.welfare.R;
import com.tordanix.welfare.api.Api;
import com.tordanix.welfare.api.ResultCallback;
import com.tordanix.welfare.bean.PowerGoodBean;
import com.tordanix.welfare.bean.SignDayBean;
import com.tordanix.welfare.bean.SignRuleBean;
import com.tordanix.welfare.bean.UserExtraInfoBean;
import com.tordanix.welfare.data.AppInfo;
import com.tordanix.welfare.databinding.ActivitySignInBinding;
import com.tordanix.welfare.ui.adapter.GoodsPowerSignAdapter;
import com.tordanix.welfare.ui.adapter.SignDayAdapter;
import com.tordanix.welfare.ui.coupon.CouponListActivity;
import com.tordanix.welfare.utils.TextTipDialog;
import com.tordanix.welfare.utils.TimeUtils;
import com.tordanix.welfare.views.swipebackview.app.SwipeBackActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SignInActivity extends SwipeBackActivity {
    private ActivitySignInBinding binding;
    private SignDayAdapter signDayAdapter;
    private GoodsPowerSignAdapter adapter;
    /**
     * These lists are final and are handed to the adapters in onCreate. Callbacks add to these
     * same instances and then notify, so the adapters see the change.
     */
    private final List<SignDayBean> signDayBeans = new ArrayList<>();
    private final List<PowerGoodBean.GoodDetailBean> goodsBeans = new ArrayList<>();
    /**
     * Stays null until the rule response arrives. refreshSignTv does nothing while it is null.
     */
    private SignRuleBean signRuleBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivitySignInBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setStatusBarFullTransparent();
        // The adapters are built over the still-empty lists, so the empty-data layout shows until
        // the responses fill them.
        adapter = new GoodsPowerSignAdapter(goodsBeans);
        signDayAdapter = new SignDayAdapter(signDayBeans);
        binding.recyclerView.setAdapter(signDayAdapter);
        binding.rvExchange.setAdapter(adapter);
        signDayAdapter.setEmptyView(R.layout.layout_empty_data2);
        adapter.setEmptyView(R.layout.layout_empty_data2);
        // Only taps on these two child views reach the item child click listener below.
        adapter.addChildClickViewIds(R.id.iv_exchange, R.id.price);
        binding.tvRanking.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        binding.tvRanking.setOnClickListener(v -> startActivity(SignRankingActivity.class));
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            // The position indexes goodsBeans directly because the adapter holds that same list.
            PowerGoodBean.GoodDetailBean goodsBean = goodsBeans.get(position);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("提示");
            builder.setMessage(String.format("确定使用【%s】福豆兑换吗？", goodsBean.getEnergyValue()));
            builder.setPositiveButton("确定", (dialog, which)
                    -> Api.exchangeGoods(AppInfo.userInfo.getUserId(), goodsBean.getId(), new ResultCallback<Object>(SignInActivity.this) {
                @Override
                public void onResponseString(String responseString) {
                    super.onResponseString(responseString);
                }

                @Override
                public void onSuccess() {
                    super.onSuccess();
                    // The balance is reloaded because an exchange spends energy value.
                    SignInActivity.this.refreshBalance();
                    Toast.makeText(mContext, "兑换成功", Toast.LENGTH_SHORT).show();
                    SignInActivity.this.startActivity(CouponListActivity.class);
                }
            }));
            builder.setNegativeButton("取消", null);
            builder.show();
        });
        binding.ivSign.setOnClickListener(v -> {
            if (signDayBeans == null || signDayBeans.size() == 0) {
                return;
            }
            // today is the start of the current day in milliseconds. An entry matches only when
            // its signDate parses to exactly that instant: today at 00:00:00 matches, but today at
            // 08:00:00 does not.
            long today = TimeUtils.getDateStart(new Date()).getTime();
            for (SignDayBean signDayBean : signDayBeans) {
                if (!signDayBean.getIsSigned()
                        && signDayBean.isCanSign()
                        && TimeUtils.strToDate(signDayBean.getSignDate(), "yyyy-MM-dd HH:mm:ss").getTime() == today) {
                    // Only the first qualifying entry is signed. Returning here skips the "already
                    // done" toast.
                    doSignIn(signDayBean);
                    return;
                }
            }
            // This is reached when the list is loaded but no entry is unsigned, signable and dated
            // today, for example after today's sign-in has succeeded.
            Toast.makeText(this, "已完成签到，请下次再来哦", Toast.LENGTH_SHORT).show();
        });
        // The three requests do not depend on each other, so they can complete in any order.
        bindData();
        bindGoods();
        refreshBalance();
    }

    private void refreshBalance() {
        Api.getBalance(new ResultCallback<UserExtraInfoBean>(this) {
            @Override
            public void onResponseString(String responseString) {
                super.onResponseString(responseString);
            }

            @Override
            public void onSuccess(UserExtraInfoBean bean) {
                super.onSuccess(bean);
                if (bean != null) {
                    // The balance is shown followed by a trailing space.
                    binding.tvBalanceFd.setText(String.format("%s ", bean.getUserEnergyValue()));
                }
            }
        });
    }

    private void bindGoods() {
        // Results are appended to goodsBeans, not swapped in, so calling this a second time would
        // show duplicates.
        Api.getPowerGoodsList(1, 6, new ResultCallback<PowerGoodBean>(this) {
            @Override
            public void onResponseString(String responseString) {
                super.onResponseString(responseString);
            }

            @Override
            public void onSuccess(PowerGoodBean bean) {
                super.onSuccess(bean);
                if (bean != null && bean.getUniversalList() != null) {
                    goodsBeans.addAll(bean.getUniversalList());
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void bindData() {
        Api.getSignRule(new ResultCallback<SignRuleBean>(this) {
            @Override
            public void onResponseString(String responseString) {
                super.onResponseString(responseString);
            }

            @Override
            public void onSuccess(SignRuleBean bean) {
                super.onSuccess(bean);
                if (bean != null && bean.getList() != null) {
                    signRuleBean = bean;
                    // The days are appended as well, so a repeated load would duplicate them.
                    // refreshSignTv runs after signRuleBean is set so the counters can render.
                    signDayBeans.addAll(bean.getList());
                    signDayAdapter.notifyDataSetChanged();
                    refreshSignTv();
                    // This screen attaches the rule click listener only after a successful load.
                    // The rule text is put into an HTML body with a fixed font size and colour.
                    binding.tvRule.setOnClickListener(v -> {
                        TextTipDialog.showDialog(
                                SignInActivity.this,
                                binding.getRoot(),
                                "签到规则",
                                String.format("<html><header></header><body style='font-size:2.3em;letter-spacing:1px' class='p'><font color=\"#a0a0a0\">%s</font></body></html>",
                                        bean.getRule()),
                                null
                        );
                    });
                }
            }

            // If the rule fails to load, the screen closes, because without the day list nothing
            // can be signed here.
            @Override
            public void onFailure(String error) {
                finish();
            }
        });
    }

    private void doSignIn(SignDayBean bean) {
        // The request is skipped when the entry has no id or no user info is loaded, since both go
        // into the request body.
        if (bean.getId() == null || AppInfo.userInfo == null) {
            return;
        }
        Api.doSignIn(
                String.format("{\"userId\": \"%s\",\"signRuleId\": \"%s\"}"
                        , AppInfo.userInfo.getUserId()
                        , bean.getId())
                , new ResultCallback<Object>(this) {
                    @Override
                    public void onResponseString(String responseString) {
                        super.onResponseString(responseString);
                    }

                    @Override
                    public void onSuccess() {
                        super.onSuccess();
                        // The local state is updated to match, without reloading the rule. The
                        // entry becomes signed and no longer signable, so a second tap falls
                        // through to the toast.
                        bean.setIsSigned(true);
                        bean.setCanSign(false);
                        signDayAdapter.notifyDataSetChanged();
                        // Both counters go up by one. For example, 3 consecutive days and 10 in
                        // total become 4 and 11, and then the labels are refreshed.
                        signRuleBean.setSignDays(signRuleBean.getSignDays() + 1);
                        signRuleBean.setTotalSignDays(signRuleBean.getTotalSignDays() + 1);
                        SignInActivity.this.refreshSignTv();
                        SignInActivity.this.refreshBalance();
                        Toast.makeText(mContext, "签到成功", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Writes the consecutive-day count and the total count from signRuleBean into their labels.
     */
    private void refreshSignTv() {
        if (signRuleBean != null) {
            binding.tvContinuity.setText(String.valueOf(signRuleBean.getSignDays()));
            binding.tvSignAll.setText(String.format("已累计签到%s天", signRuleBean.getTotalSignDays()));
        }
    }

    /**
     * Public and takes a View, which fits an onClick handler set from the layout.
     */
    public void onBack(View view) {
        finish();
    }
}
