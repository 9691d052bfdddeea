/*
 * Shows the signed-in user's profile page: name, company, balance, order counts, unread badges and
 * a medal strip, plus shortcuts to other screens. onCreateView fills the header from
 * AppInfo.userInfo, logs that user into the EChat SDK, wires the click handlers and starts a
 * balance request, and onResume repeats that request each time the page shows. The balance
 * response updates the shared AppInfo.userInfo and fans out to the birthday popup, the
 * customer-service badge, the order counts and the avatar image. EventBus codes 3 and 5 rerun the
 * header binding and the balance request, and a finished avatar upload posts code 5 so the page
 * reloads itself. The EventBus registration lasts from onCreateView to onDestroyView.
 */
package com.tordanix.welfare.ui.mine;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.landaria.echatsdk.core.EChatSDK;
import com.landaria.echatsdk.utils.EChatUtils;
import com.tordanix.welfare.GlideApp;
import com.tordanix.welfare.R;
import com.tordanix.welfare.api.Api;
import com.tordanix.welfare.api.ResultCallback;
import com.tordanix.welfare.base.BasePhotoFragment;
import com.tordanix.welfare.bean.MedalBean;
import com.tordanix.welfare.bean.MessageEvent;
import com.tordanix.welfare.bean.MyOrderNumber;
import com.tordanix.welfare.bean.UserBean;
import com.tordanix.welfare.bean.UserExtraInfoBean;
import com.tordanix.welfare.data.AppInfo;
import com.tordanix.welfare.data.SharedPreference;
import com.tordanix.welfare.databinding.FragmentMineBinding;
import com.tordanix.welfare.ui.account.ExchangeActivity;
import com.tordanix.welfare.ui.adapter.MedalAdapter;
import com.tordanix.welfare.ui.coupon.CouponListActivity;
import com.tordanix.welfare.ui.order.MyOrderListActivity;
import com.tordanix.welfare.ui.setting.SettingActivity;
import com.tordanix.welfare.utils.EChatCase;
import com.tordanix.welfare.utils.MUtils;
import com.tordanix.welfare.utils.TimeUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends BasePhotoFragment {
    /**
     * Set in onCreateView; every server callback below writes through it, so it must exist before
     * any request completes.
     */
    private FragmentMineBinding binding;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentMineBinding.inflate(getLayoutInflater());
        // Paired with unregister in onDestroyView.
        EventBus.getDefault().register(this);
        bindData();
        binding.tvWait.setOnClickListener(this::onOrderList);
        binding.tvAlready.setOnClickListener(this::onOrderList);
        binding.tvCompleted.setOnClickListener(this::onOrderList);
        binding.tvCancel.setOnClickListener(this::onOrderList);
        binding.tvCollection.setOnClickListener(v -> onCollection());
        binding.tvExchange.setOnClickListener(v -> onExchange());
        binding.tvSetting.setOnClickListener(v -> onSetting());
        binding.tvTelMe.setOnClickListener(v -> onTelMe());
        binding.tvIntegral.setOnClickListener(v -> onIntegral());

        binding.llMsg.setOnClickListener(v -> onMsg());
        // The balance text opens the same integral list as the integral entry.
        binding.tvBalance.setOnClickListener(v -> onIntegral());
        binding.tvPrize.setOnClickListener(v -> onPrize());
        binding.tvMyCoupon.setOnClickListener(v -> startActivity(CouponListActivity.class));

        binding.tvFd.setOnClickListener(v -> startWebView(MUtils.getPowerMainUrl(), true, false));


        // Posts code 1 to every subscriber; this fragment is already registered, but its own
        // handler reacts only to codes 3 and 5, so it ignores this post.
        EventBus.getDefault().post(new MessageEvent(1,""));

        binding.avatar.setOnClickListener(v -> showImageGallery(true));
        // Starts the balance request at once; onResume starts another one when the page first
        // resumes, so the first display sends two.
        setUserExtraInfo();
        return binding.getRoot();
    }
    @Override
    public void onCovertBase64(String value) {
        super.onCovertBase64(value);
        Api.uploadAvatarImage(value, new ResultCallback<Object>(getContext()) {
            @Override
            public void onResponseString(String response) {
                super.onResponseString(response);
            }

            @Override
            public void onSuccess() {
                super.onSuccess();
                // Code 5 reaches this fragment's own event handler, which reruns setUserExtraInfo
                // and so loads the new avatar URL from the server.
                EventBus.getDefault().post(new MessageEvent(5,""));
            }
        });
    }
    /**
     * Fills the header from AppInfo.userInfo and logs a signed-in user into the chat SDK again;
     * with no user it only resets the header to the default avatar and a not-logged-in label.
     */
    private void bindData() {
        if (AppInfo.userInfo == null) {
            binding.avatar.setImageResource(R.mipmap.icon_default_avatar);
            binding.tvName.setText("未登录");
            binding.tvMobile.setText("");
        } else {
            binding.tvName.setText(AppInfo.userInfo.getUserName());
            binding.tvCompany.setText(AppInfo.userInfo.getCompanyName());
            // The mobile line is set only when it differs from the user name, so a user whose name
            // is their phone number sees it once; a null name also leaves the mobile line
            // untouched.
            if (AppInfo.userInfo.getUserName() != null &&
                    !AppInfo.userInfo.getUserName().equals(AppInfo.userInfo.getMobile())) {
                binding.tvMobile.setText(AppInfo.userInfo.getMobile());
            }

            // Fields packed into the chat metadata: uid, name, phone, and the company name under
            // memo.
            Map<String, Object> infoFields = new HashMap<>();
            infoFields.put("uid", AppInfo.userInfo.getUserId());
            infoFields.put("name", AppInfo.userInfo.getUserName());
            infoFields.put("phone", AppInfo.userInfo.getMobile());
            infoFields.put("memo", AppInfo.userInfo.getCompanyName());

            String userInfoMetaData = EChatUtils.
                    create2MetaData(infoFields,
                            "ECHAT_APP_ID_PLACEHOLDER",
                            "ECHAT_ENCODING_KEY_PLACEHOLDER");
            // The old chat connection is closed first and login runs in its callback, so login
            // never starts before the close finishes; it is skipped when the close reports failure
            // or the user has been cleared in the meantime.
            EChatSDK.getInstance().closeConnection((b, s) -> {
                if(b&&AppInfo.userInfo != null){
                    EChatSDK.getInstance().userLogin(AppInfo.userInfo.getUserId(),
                            userInfoMetaData, (b1, s1) ->
                                    Log.i("EChatSDK", String.format("login:flag:%s,msg:%s", b1, s1)));
                }
            });
        }

    }

    /**
     * Shows a birthday greeting popup when the server birthday, formatted as yyyy-MM-dd, equals
     * today's date, at most once per day.
     */
    private void showBirthday(String birthday) {
        // A literal string null from the server counts as a missing birthday.
        if (birthday == null || birthday.equals("null")) return;
        String today = TimeUtils.dateToStr(new Date(), "yyyy-MM-dd");
        String bir = TimeUtils.formatDateString(birthday, "yyyy-MM-dd");
        if (bir.trim().isEmpty() || !bir.equals(today)) return;
        // The stored date of the last greeting blocks a second popup on the same day.
        if (SharedPreference.getShowBirthday().equals(today)) return;

        View birView = getLayoutInflater().inflate(R.layout.dialog_birthday, binding.getRoot(), false);
        // Popup width is 85% of the screen; for example, 1080 px gives 918 after the int cast
        // truncates.
        int w = (int) (MUtils.getScreenWidth(requireActivity()) * 0.85);
        PopupWindow window = new PopupWindow(birView, w, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setTouchable(true);
        // Outside touches do not dismiss the popup; the close button below does.
        window.setOutsideTouchable(false);
        window.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        window.getContentView().setFocusableInTouchMode(true);
        window.getContentView().setFocusable(true);
        // Recorded before showing, so the popup is not offered again today even if it is dismissed
        // at once.
        SharedPreference.setShowBirthday(today);
        window.showAtLocation(binding.getRoot(), Gravity.CENTER, 0, 0);


        // Dims the activity window to 40% alpha while the popup is up; the dismiss listener below
        // restores alpha 1 and clears the dim flag.
        WindowManager.LayoutParams lp = requireActivity().getWindow().getAttributes();
        lp.alpha = 0.4f;
        requireActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        requireActivity().getWindow().setAttributes(lp);
        birView.findViewById(R.id.iv_close).setOnClickListener(v -> {
            window.dismiss();

        });

        TextView tv_name = birView.findViewById(R.id.tv_name);
        tv_name.setText(String.format("亲爱的%s\n祝你生日快乐", AppInfo.userInfo.getUserName()));

        window.setOnDismissListener(() -> {
            lp.alpha = 1f;
            requireActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            requireActivity().getWindow().setAttributes(lp);
        });
    }

    /**
     * Requests balance and profile extras and applies them to AppInfo.userInfo and the header; on
     * success it also drives the birthday popup, the customer badge, the order counts and the
     * avatar.
     */
    private void setUserExtraInfo() {
        Api.getBalance(new ResultCallback<UserExtraInfoBean>(getContext()) {
            @Override
            public void onResponseString(String response) {
                super.onResponseString(response);
            }

            @Override
            public void onSuccess(UserExtraInfoBean data) {
                super.onSuccess(data);
                if (data != null) {
                    // Creates an empty user when none is stored, so the balance can be kept even
                    // without a signed-in user.
                    if (AppInfo.userInfo == null) {
                        AppInfo.userInfo = new UserBean();
                    }
                    // The shown balance is the sum of both integral fields; for example, 120 plus
                    // 30 gives 150, which formatBalance then renders.
                    AppInfo.userInfo.setIntergral(data.getUserIntegral() + data.getUserVirtualAccountIntegral());
                    AppInfo.userInfo.setCardUser(data.isCardUser());
                    AppInfo.userInfo.setCompanyAddress(data.getCompany());
                    binding.tvBalance.setText(MUtils.formatBalance(AppInfo.userInfo.getIntergral()));
                    showBirthday(data.getBirthday());
                    setCustomerUnreadCount(data.getCustomerUnReadNum());
                    // Order counts refresh only after a successful balance response, not after a
                    // failure.
                    refreshOrderInfo();
                    // A URL of length 0 or 1 is ignored and the current avatar stays.
                    if (data.getHeadImageUrl() != null && data.getHeadImageUrl().length() > 1) {
                        GlideApp.with(requireContext())
                                .load(data.getHeadImageUrl())
                                .into(binding.avatar);
                    }
                }

            }

            @Override
            public void onFailure(String message) {
                super.onFailure(message);
            }
        });

    }

    /**
     * Hides all three order badges first, so a count that dropped to zero, or a failed request,
     * leaves no stale badge.
     */
    private void refreshOrderInfo() {
        binding.tvWaitRedPoint.setVisibility(View.GONE);
        binding.tvAlreadyRedPoint.setVisibility(View.GONE);
        binding.tvCancelCount.setVisibility(View.GONE);
        Api.getOrderInfo(new ResultCallback<MyOrderNumber>(getContext()) {
            @Override
            public void onResponseString(String response) {
                super.onResponseString(response);
            }

            @Override
            public void onSuccess(MyOrderNumber data) {
                super.onSuccess(data);
                if (data != null) {
                    // Each badge appears only for a positive count and shows the raw number,
                    // without the 99+ cap used for the message badges.
                    if (data.getDelivered() > 0) {
                        binding.tvWaitRedPoint.setVisibility(View.VISIBLE);
                        binding.tvWaitRedPoint.setText(String.valueOf(data.getDelivered()));
                    }
                    if (data.getShipped() > 0) {
                        binding.tvAlreadyRedPoint.setVisibility(View.VISIBLE);
                        binding.tvAlreadyRedPoint.setText(String.valueOf(data.getShipped()));
                    }
                    if (data.getRefunded() > 0) {
                        binding.tvCancelCount.setVisibility(View.VISIBLE);
                        binding.tvCancelCount.setText(String.valueOf(data.getRefunded()));
                    }
                }
            }
        });
    }

    /**
     * Shows the message badge: 150 shows 99+, 42 shows 42, and zero or a negative count hides it.
     */
    public void setUnreadCount(int count) {
        if (count > 0) {
            binding.tvRedPoint.setVisibility(View.VISIBLE);
            if (count > 99) {
                binding.tvRedPoint.setText("99+");
            } else {
                binding.tvRedPoint.setText(String.valueOf(count));
            }
        } else {
            binding.tvRedPoint.setVisibility(View.GONE);
        }
    }

    /**
     * Same rule as setUnreadCount, applied to the customer-service badge fed from the balance
     * response.
     */
    public void setCustomerUnreadCount(int count) {
        if (count > 0) {
            binding.tvRedPointCustomer.setVisibility(View.VISIBLE);
            if (count > 99) {
                binding.tvRedPointCustomer.setText("99+");
            } else {
                binding.tvRedPointCustomer.setText(String.valueOf(count));
            }
        } else {
            binding.tvRedPointCustomer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends the EventBus registration begun in onCreateView, so events stop reaching a view
        // that is gone.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so both branches may touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(MessageEvent event) {
        if (event.getCode() == 3) {
            bindData();
        }else if(event.getCode() == 5){
            setUserExtraInfo();
        }
    }

    /**
     * True means the medal list loads on the next resume; it starts true and is set again after a
     * medal is tapped.
     */
    boolean bOpenMedal = true;

    @Override
    public void onResume() {
        super.onResume();
        // Medals load on the first resume and again after returning from a medal page, while the
        // balance request runs on every resume.
        if (bOpenMedal) {
            refreshMedal();
        }
        bOpenMedal = false;
        setUserExtraInfo();
    }

    /**
     * Loads medals into a horizontal list, hiding the list when the server returns null or an
     * empty list.
     */
    private void refreshMedal() {
        Api.getMedalList(new ResultCallback<List<MedalBean>>(getContext()) {
            @Override
            public void onResponseString(String response) {
                super.onResponseString(response);
            }

            @Override
            public void onSuccess(List<MedalBean> data) {
                super.onSuccess(data);
                if (data != null && data.size() > 0) {
                    binding.recyclerView.setVisibility(View.VISIBLE);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
                    linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    binding.recyclerView.setLayoutManager(linearLayoutManager);
                    MedalAdapter adapter = new MedalAdapter(data);
                    // Tapping any medal opens the same medal web page and re-arms the reload for
                    // the next resume.
                    adapter.setOnItemClickListener((adapter1, view, position) -> {
                        startWebView(MUtils.getMedalUrl(), "", Boolean.valueOf(true), false, getResources().getColor(R.color.main_color));
                        bOpenMedal = true;
                    });
                    binding.recyclerView.setAdapter(adapter);
                } else {
                    binding.recyclerView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Each of the four order views carries its order type as a numeric tag; a missing or
     * non-numeric tag makes toString or parseInt throw.
     */
    void onOrderList(View v) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", Integer.parseInt(v.getTag().toString()));
        startActivity(MyOrderListActivity.class, bundle, true);
    }

    void onCollection() {
        startActivity(MyCollectionActivity.class, true);
    }

    void onExchange() {
        startActivity(ExchangeActivity.class, true);
    }

    void onSetting() {
        startActivity(SettingActivity.class);
    }

    /**
     * Chat opens only for a signed-in user; otherwise a short toast asks the user to sign in.
     */
    void onTelMe() {
        if (AppInfo.userInfo == null) {
            Toast.makeText(getContext(), "请先登录哦", Toast.LENGTH_SHORT).show();
            return;
        }
        EChatSDK.getInstance().openChat(requireContext(),EChatCase.platformId, null,null);
    }

    void onIntegral() {
        MUtils.startIntegralList(getContext());
    }

    void onPrize() {
        startActivity(PrizeActivity.class, true);
    }

    void onMsg() {
        startActivity(MsgActivity.class, true);
    }
}
