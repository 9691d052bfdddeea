/*
 * Binds the layout R.layout.activity_place_order. inflate builds the tree, and bind resolves
 * nineteen child views of mixed types under a RelativeLayout root: a Button, an EditText, ten
 * TextViews, two LinearLayouts, two RecyclerViews, a plain View, a TitleBarView and a
 * PostColorView. The lookups form one chain inside a labelled block, and the first absent ID ends
 * the chain and is named in the exception. Only a full match reaches the private constructor,
 * which copies every reference into a final field, with rlRoot taken from the root itself.
 */
package com.tordanix.welfare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tordanix.welfare.R;
import com.tordanix.welfare.views.PostColorView;
import com.tordanix.welfare.views.TitleBarView;

/**
 * Every public field is final and non-null once construction returns, since bind constructs only
 * after all nineteen lookups succeed.
 */
public final class ActivityPlaceOrderBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final Button btnBuy;

    @NonNull
    public final TextView coupon;

    @NonNull
    public final EditText etAccount;

    /**
     * Typed as a plain View, so only View methods are available without a cast; its lookup accepts
     * a view of any kind carrying R.id.line.
     */
    @NonNull
    public final View line;

    @NonNull
    public final LinearLayout llNewCoupon;

    @NonNull
    public final LinearLayout llTotalPrice;

    @NonNull
    public final PostColorView postView;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * rlRoot is the root view itself, not a child, so it and getRoot() return the same object.
     */
    @NonNull
    public final RelativeLayout rlRoot;

    @NonNull
    public final RecyclerView rvAddGoods;

    @NonNull
    public final TitleBarView titleBar;

    @NonNull
    public final TextView tvAccount;

    @NonNull
    public final TextView tvAddBuyTips;

    @NonNull
    public final TextView tvAddress;

    @NonNull
    public final TextView tvLogisticsTips;

    @NonNull
    public final TextView tvPriceBottom;

    @NonNull
    public final TextView tvRecommend;

    @NonNull
    public final TextView tvTotalFee;

    @NonNull
    public final TextView tvTotalPrice;

    @NonNull
    public final TextView tvTotalQuality;

    /**
     * Parameter order matches the field order and the argument order in bind. Most arguments share
     * a type, so swapping two of them would still compile and silently mislabel views.
     */
    private ActivityPlaceOrderBinding(@NonNull RelativeLayout rootView, @NonNull Button btnBuy,
            @NonNull TextView coupon, @NonNull EditText etAccount, @NonNull View line,
            @NonNull LinearLayout llNewCoupon, @NonNull LinearLayout llTotalPrice, @NonNull PostColorView postView,
            @NonNull RecyclerView recyclerView, @NonNull RelativeLayout rlRoot, @NonNull RecyclerView rvAddGoods,
            @NonNull TitleBarView titleBar, @NonNull TextView tvAccount, @NonNull TextView tvAddBuyTips,
            @NonNull TextView tvAddress, @NonNull TextView tvLogisticsTips, @NonNull TextView tvPriceBottom,
            @NonNull TextView tvRecommend, @NonNull TextView tvTotalFee, @NonNull TextView tvTotalPrice,
            @NonNull TextView tvTotalQuality) {
        this.rootView = rootView;
        this.btnBuy = btnBuy;
        this.coupon = coupon;
        this.etAccount = etAccount;
        this.line = line;
        this.llNewCoupon = llNewCoupon;
        this.llTotalPrice = llTotalPrice;
        this.postView = postView;
        this.recyclerView = recyclerView;
        this.rlRoot = rlRoot;
        this.rvAddGoods = rvAddGoods;
        this.titleBar = titleBar;
        this.tvAccount = tvAccount;
        this.tvAddBuyTips = tvAddBuyTips;
        this.tvAddress = tvAddress;
        this.tvLogisticsTips = tvLogisticsTips;
        this.tvPriceBottom = tvPriceBottom;
        this.tvRecommend = tvRecommend;
        this.tvTotalFee = tvTotalFee;
        this.tvTotalPrice = tvTotalPrice;
        this.tvTotalQuality = tvTotalQuality;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPlaceOrderBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and no attachment, so the root gets no layout params from a
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPlaceOrderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The inflater never attaches; addView does it when attachToParent is true, which requires
        // a non-null parent.
        View root = inflater.inflate(R.layout.activity_place_order, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPlaceOrderBinding bind(@NonNull View rootView) {
        // id always holds the ID being looked up, so after a break it identifies the missing view
        // for the message below.
        int id;
        // A break from anywhere in this block skips the constructor call and jumps straight to the
        // exception.
        missingId: {
            id = R.id.btn_buy;
            Button btnBuy = ViewBindings.findChildViewById(rootView, id);
            if (btnBuy == null) {
                break missingId;
            }

            id = R.id.coupon;
            TextView coupon = ViewBindings.findChildViewById(rootView, id);
            if (coupon == null) {
                break missingId;
            }

            id = R.id.et_account;
            // If the view with et_account is not an EditText, the assignment from the generic
            // lookup throws ClassCastException instead of breaking out.
            EditText etAccount = ViewBindings.findChildViewById(rootView, id);
            if (etAccount == null) {
                break missingId;
            }

            id = R.id.line;
            View line = ViewBindings.findChildViewById(rootView, id);
            if (line == null) {
                break missingId;
            }

            id = R.id.ll_new_coupon;
            LinearLayout llNewCoupon = ViewBindings.findChildViewById(rootView, id);
            if (llNewCoupon == null) {
                break missingId;
            }

            id = R.id.ll_total_price;
            LinearLayout llTotalPrice = ViewBindings.findChildViewById(rootView, id);
            if (llTotalPrice == null) {
                break missingId;
            }

            // The constant is used exactly as declared, post_View, while the field is named
            // postView; renaming one does not rename the other.
            id = R.id.post_View;
            PostColorView postView = ViewBindings.findChildViewById(rootView, id);
            if (postView == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            // rlRoot is not looked up or null-checked; it is the root cast to RelativeLayout. This
            // cast runs before the remaining lookups, so a root of another type throws
            // ClassCastException here, even if a later child is the one missing.
            RelativeLayout rlRoot = (RelativeLayout) rootView;

            // Lookups resume after the root cast, and their order still decides which ID is
            // reported. For example, if both rv_add_goods and tv_total_fee are absent, the message
            // names rv_add_goods.
            id = R.id.rv_add_goods;
            RecyclerView rvAddGoods = ViewBindings.findChildViewById(rootView, id);
            if (rvAddGoods == null) {
                break missingId;
            }

            // A view with title_bar must be a TitleBarView, or the assignment throws
            // ClassCastException.
            id = R.id.title_bar;
            TitleBarView titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            id = R.id.tv_account;
            TextView tvAccount = ViewBindings.findChildViewById(rootView, id);
            if (tvAccount == null) {
                break missingId;
            }

            id = R.id.tv_add_buy_tips;
            TextView tvAddBuyTips = ViewBindings.findChildViewById(rootView, id);
            if (tvAddBuyTips == null) {
                break missingId;
            }

            id = R.id.tv_address;
            TextView tvAddress = ViewBindings.findChildViewById(rootView, id);
            if (tvAddress == null) {
                break missingId;
            }

            id = R.id.tv_logistics_tips;
            TextView tvLogisticsTips = ViewBindings.findChildViewById(rootView, id);
            if (tvLogisticsTips == null) {
                break missingId;
            }

            id = R.id.tv_price_bottom;
            TextView tvPriceBottom = ViewBindings.findChildViewById(rootView, id);
            if (tvPriceBottom == null) {
                break missingId;
            }

            id = R.id.tv_recommend;
            TextView tvRecommend = ViewBindings.findChildViewById(rootView, id);
            if (tvRecommend == null) {
                break missingId;
            }

            id = R.id.tv_total_fee;
            TextView tvTotalFee = ViewBindings.findChildViewById(rootView, id);
            if (tvTotalFee == null) {
                break missingId;
            }

            id = R.id.tv_total_price;
            TextView tvTotalPrice = ViewBindings.findChildViewById(rootView, id);
            if (tvTotalPrice == null) {
                break missingId;
            }

            // This is the last check; passing it means all nineteen children were found.
            id = R.id.tv_total_quality;
            TextView tvTotalQuality = ViewBindings.findChildViewById(rootView, id);
            if (tvTotalQuality == null) {
                break missingId;
            }

            // rootView is cast a second time for the root field. Both casts target the same
            // object, so rlRoot and the private root are identical.
            return new ActivityPlaceOrderBinding((RelativeLayout) rootView, btnBuy, coupon, etAccount, line,
                    llNewCoupon, llTotalPrice, postView, recyclerView, rlRoot, rvAddGoods, titleBar, tvAccount,
                    tvAddBuyTips, tvAddress, tvLogisticsTips, tvPriceBottom, tvRecommend, tvTotalFee, tvTotalPrice,
                    tvTotalQuality);
        }
        // Reached only through a break, with id holding the first unresolved ID, which
        // getResourceName turns into readable text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
