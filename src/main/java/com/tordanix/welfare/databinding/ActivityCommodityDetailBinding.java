/*
 * Binds the activity_commodity_detail layout, whose ConstraintLayout root holds buttons, a
 * checkbox, a CountDownView, a Banner, a RecyclerView, a WebView inside a RelativeLayout, and
 * several text views. Each inflate overload inflates the layout and hands the root to bind. bind
 * looks up eighteen children in a fixed order and throws for the first one it cannot find. If all
 * are present, it stores them with the root, which fills both rootView and rootLayout. Callers
 * then reach every view through the public final fields, which never change after construction.
 */
package com.tordanix.welfare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tordanix.welfare.R;
import com.tordanix.welfare.views.CountDownView;
import com.youth.banner.Banner;

/**
 * A view binding class for the layout resource `activity_commodity_detail.xml`.
 */
public final class ActivityCommodityDetailBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button btnAddShopping;

    @NonNull
    public final Button btnBuy;

    @NonNull
    public final Button btnZero;

    @NonNull
    public final CheckBox cbCollection;

    @NonNull
    public final LinearLayout llBottom;

    /**
     * Typed as the app's CountDownView, so the lookup result is cast to that class; a view of
     * another type with id ll_cdv would throw ClassCastException in bind.
     */
    @NonNull
    public final CountDownView llCdv;

    /**
     * Typed with the Banner class from the com.youth.banner library. bind only checks that a view
     * with this ID exists; it does no setup.
     */
    @NonNull
    public final Banner mBanner;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final RelativeLayout rlWv;

    /**
     * Holds the very same object as rootView, because bind casts the root instead of searching for
     * it. Code may use either rootLayout or getRoot() and get the same view.
     */
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final TextView tvName;

    @NonNull
    public final TextView tvOriginalPrice;

    @NonNull
    public final TextView tvPrice;

    @NonNull
    public final TextView tvRushTarget;

    @NonNull
    public final TextView tvShoppingCount;

    @NonNull
    public final TextView tvShoppingCountLeft;

    @NonNull
    public final TextView tvShowSales;

    @NonNull
    public final TextView tvSubTitle;

    /**
     * The WebView is found like the other children, so a layout where web_view sits anywhere below
     * the root satisfies bind.
     */
    @NonNull
    public final WebView webView;

    /**
     * Private and only called from bind once all eighteen lookups have returned non-null views.
     */
    private ActivityCommodityDetailBinding(@NonNull ConstraintLayout rootView,
            @NonNull Button btnAddShopping, @NonNull Button btnBuy, @NonNull Button btnZero,
            @NonNull CheckBox cbCollection, @NonNull LinearLayout llBottom,
            @NonNull CountDownView llCdv, @NonNull Banner mBanner,
            @NonNull RecyclerView recyclerView, @NonNull RelativeLayout rlWv,
            @NonNull ConstraintLayout rootLayout, @NonNull TextView tvName,
            @NonNull TextView tvOriginalPrice, @NonNull TextView tvPrice,
            @NonNull TextView tvRushTarget, @NonNull TextView tvShoppingCount,
            @NonNull TextView tvShoppingCountLeft, @NonNull TextView tvShowSales,
            @NonNull TextView tvSubTitle, @NonNull WebView webView) {
        this.rootView = rootView;
        this.btnAddShopping = btnAddShopping;
        this.btnBuy = btnBuy;
        this.btnZero = btnZero;
        this.cbCollection = cbCollection;
        this.llBottom = llBottom;
        this.llCdv = llCdv;
        this.mBanner = mBanner;
        this.recyclerView = recyclerView;
        this.rlWv = rlWv;
        this.rootLayout = rootLayout;
        this.tvName = tvName;
        this.tvOriginalPrice = tvOriginalPrice;
        this.tvPrice = tvPrice;
        this.tvRushTarget = tvRushTarget;
        this.tvShoppingCount = tvShoppingCount;
        this.tvShoppingCountLeft = tvShoppingCountLeft;
        this.tvShowSales = tvShowSales;
        this.tvSubTitle = tvSubTitle;
        this.webView = webView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityCommodityDetailBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attach, so the returned root has no layout params from a
        // container until it is added somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCommodityDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, when given, is used only to create layout params here. The optional attach
        // follows on the next lines, so bind runs on the same root either way.
        View root = inflater.inflate(R.layout.activity_commodity_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityCommodityDetailBinding bind(@NonNull View rootView) {
        int id;
        // Any null lookup leaves this block early. Because id is set before every lookup, it names
        // the view that was not found. For example, if tv_price and web_view are both absent, only
        // tv_price is reported, since it is checked first.
        missingId: {
            id = R.id.btn_add_shopping;
            Button btnAddShopping = ViewBindings.findChildViewById(rootView, id);
            if (btnAddShopping == null) {
                break missingId;
            }

            id = R.id.btn_buy;
            Button btnBuy = ViewBindings.findChildViewById(rootView, id);
            if (btnBuy == null) {
                break missingId;
            }

            id = R.id.btn_zero;
            Button btnZero = ViewBindings.findChildViewById(rootView, id);
            if (btnZero == null) {
                break missingId;
            }

            id = R.id.cb_collection;
            CheckBox cbCollection = ViewBindings.findChildViewById(rootView, id);
            if (cbCollection == null) {
                break missingId;
            }

            id = R.id.ll_bottom;
            LinearLayout llBottom = ViewBindings.findChildViewById(rootView, id);
            if (llBottom == null) {
                break missingId;
            }

            id = R.id.ll_cdv;
            CountDownView llCdv = ViewBindings.findChildViewById(rootView, id);
            if (llCdv == null) {
                break missingId;
            }

            id = R.id.m_banner;
            Banner mBanner = ViewBindings.findChildViewById(rootView, id);
            if (mBanner == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.rl_wv;
            RelativeLayout rlWv = ViewBindings.findChildViewById(rootView, id);
            if (rlWv == null) {
                break missingId;
            }

            // findChildViewById searches only below the root, never the root itself, so the root's
            // own ID is not looked up; the root is cast instead. If the root is not a
            // ConstraintLayout, this throws ClassCastException after the first nine lookups have
            // passed.
            ConstraintLayout rootLayout = (ConstraintLayout) rootView;

            id = R.id.tv_name;
            TextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            id = R.id.tv_original_price;
            TextView tvOriginalPrice = ViewBindings.findChildViewById(rootView, id);
            if (tvOriginalPrice == null) {
                break missingId;
            }

            id = R.id.tv_price;
            TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
            if (tvPrice == null) {
                break missingId;
            }

            id = R.id.tv_rush_target;
            TextView tvRushTarget = ViewBindings.findChildViewById(rootView, id);
            if (tvRushTarget == null) {
                break missingId;
            }

            id = R.id.tv_shopping_count;
            TextView tvShoppingCount = ViewBindings.findChildViewById(rootView, id);
            if (tvShoppingCount == null) {
                break missingId;
            }

            id = R.id.tv_shopping_count_left;
            TextView tvShoppingCountLeft = ViewBindings.findChildViewById(rootView, id);
            if (tvShoppingCountLeft == null) {
                break missingId;
            }

            id = R.id.tv_show_sales;
            TextView tvShowSales = ViewBindings.findChildViewById(rootView, id);
            if (tvShowSales == null) {
                break missingId;
            }

            id = R.id.tv_sub_title;
            TextView tvSubTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvSubTitle == null) {
                break missingId;
            }

            id = R.id.web_view;
            WebView webView = ViewBindings.findChildViewById(rootView, id);
            if (webView == null) {
                break missingId;
            }

            // rootView is cast again and passed as the root, while rootLayout is the same object
            // passed as a separate field.
            return new ActivityCommodityDetailBinding((ConstraintLayout) rootView, btnAddShopping,
                    btnBuy, btnZero, cbCollection, llBottom, llCdv, mBanner, recyclerView, rlWv,
                    rootLayout, tvName, tvOriginalPrice, tvPrice, tvRushTarget, tvShoppingCount,
                    tvShoppingCountLeft, tvShowSales, tvSubTitle, webView);
        }
        // Turns the numeric id left by the failed lookup into its package:type/name string, so the
        // exception names the missing view directly.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
