/*
 * Binds the layout R.layout.activity_ranking_list. inflate loads it, then bind resolves a close
 * ImageView, three more ImageViews, a RecyclerView and three name-and-money TextView pairs
 * labelled gold, silver and bronze, all under a LinearLayout root. The eleven lookups form one
 * chain inside a labelled block, so the binding either holds every view or is never created and an
 * exception names the first missing ID.
 */
package com.tordanix.welfare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tordanix.welfare.R;

public final class ActivityRankingListBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView close;

    @NonNull
    public final ImageView img1;

    @NonNull
    public final ImageView img2;

    @NonNull
    public final ImageView img3;

    @NonNull
    public final RecyclerView list;

    /**
     * The money and name views for each label are separate fields. The constructor and bind list
     * them as bronze, gold, silver, which is alphabetical order, so match them by name, not by
     * position.
     */
    @NonNull
    public final TextView tvBronzeMoney;

    @NonNull
    public final TextView tvBronzeName;

    @NonNull
    public final TextView tvGoldMoney;

    @NonNull
    public final TextView tvGoldName;

    @NonNull
    public final TextView tvSilverMoney;

    @NonNull
    public final TextView tvSilverName;

    /**
     * Twelve arguments, eleven of them children; many share the ImageView or TextView type, so a
     * misordered call still compiles.
     */
    private ActivityRankingListBinding(@NonNull LinearLayout rootView, @NonNull ImageView close,
            @NonNull ImageView img1, @NonNull ImageView img2, @NonNull ImageView img3, @NonNull RecyclerView list,
            @NonNull TextView tvBronzeMoney, @NonNull TextView tvBronzeName, @NonNull TextView tvGoldMoney,
            @NonNull TextView tvGoldName, @NonNull TextView tvSilverMoney, @NonNull TextView tvSilverName) {
        this.rootView = rootView;
        this.close = close;
        this.img1 = img1;
        this.img2 = img2;
        this.img3 = img3;
        this.list = list;
        this.tvBronzeMoney = tvBronzeMoney;
        this.tvBronzeName = tvBronzeName;
        this.tvGoldMoney = tvGoldMoney;
        this.tvGoldName = tvGoldName;
        this.tvSilverMoney = tvSilverMoney;
        this.tvSilverName = tvSilverName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityRankingListBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and no attachment, so the root gets no layout params from a
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityRankingListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The inflater never attaches. When attachToParent is true, addView adds the root instead,
        // so a null parent in that case throws.
        View root = inflater.inflate(R.layout.activity_ranking_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityRankingListBinding bind(@NonNull View rootView) {
        // id is assigned before every lookup so that it still identifies the failing view after a
        // break.
        int id;
        // A break skips the constructor call below, so no partially filled binding is ever built.
        missingId: {
            // close is looked up first, so a layout missing it fails before any other view is
            // searched.
            id = R.id.close;
            ImageView close = ViewBindings.findChildViewById(rootView, id);
            if (close == null) {
                break missingId;
            }

            id = R.id.img1;
            ImageView img1 = ViewBindings.findChildViewById(rootView, id);
            if (img1 == null) {
                break missingId;
            }

            id = R.id.img2;
            ImageView img2 = ViewBindings.findChildViewById(rootView, id);
            if (img2 == null) {
                break missingId;
            }

            id = R.id.img3;
            ImageView img3 = ViewBindings.findChildViewById(rootView, id);
            if (img3 == null) {
                break missingId;
            }

            // list must be a RecyclerView; a view with that ID of another type fails on assignment
            // with ClassCastException rather than being reported as missing.
            id = R.id.list;
            RecyclerView list = ViewBindings.findChildViewById(rootView, id);
            if (list == null) {
                break missingId;
            }

            id = R.id.tv_bronze_money;
            TextView tvBronzeMoney = ViewBindings.findChildViewById(rootView, id);
            if (tvBronzeMoney == null) {
                break missingId;
            }

            id = R.id.tv_bronze_name;
            TextView tvBronzeName = ViewBindings.findChildViewById(rootView, id);
            if (tvBronzeName == null) {
                break missingId;
            }

            // Gold lookups come after both bronze lookups, so if a gold and a bronze view are both
            // missing, the bronze one is reported.
            id = R.id.tv_gold_money;
            TextView tvGoldMoney = ViewBindings.findChildViewById(rootView, id);
            if (tvGoldMoney == null) {
                break missingId;
            }

            id = R.id.tv_gold_name;
            TextView tvGoldName = ViewBindings.findChildViewById(rootView, id);
            if (tvGoldName == null) {
                break missingId;
            }

            id = R.id.tv_silver_money;
            TextView tvSilverMoney = ViewBindings.findChildViewById(rootView, id);
            if (tvSilverMoney == null) {
                break missingId;
            }

            // This is the last lookup; passing it means all eleven children were found.
            id = R.id.tv_silver_name;
            TextView tvSilverName = ViewBindings.findChildViewById(rootView, id);
            if (tvSilverName == null) {
                break missingId;
            }

            // The root is cast to LinearLayout; a different root type throws here, after all the
            // lookups have succeeded.
            return new ActivityRankingListBinding((LinearLayout) rootView, close, img1, img2, img3, list,
                    tvBronzeMoney, tvBronzeName, tvGoldMoney, tvGoldName, tvSilverMoney, tvSilverName);
        }
        // The message gives the resource name rather than the raw integer. For example, a missing
        // tv_gold_name is reported by that entry's name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
