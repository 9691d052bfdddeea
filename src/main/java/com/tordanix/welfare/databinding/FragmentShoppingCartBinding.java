/*
 * Wraps the view tree of R.layout.fragment_shopping_cart, whose root is a SwipeRefreshLayout, and
 * exposes its children as fields. The children are a check box, two plain views, a list, a bottom
 * bar and four text views. inflate creates the tree and passes it to bind, which resolves the
 * children by id in order and throws a NullPointerException naming the first missing one. The root
 * appears twice: as the private rootView returned by getRoot and as the public swipeRefreshLayout
 * field, both the same object.
 */
package com.tordanix.welfare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tordanix.welfare.R;

/**
 * A view binding class for the layout resource `fragment_shopping_cart.xml`.
 */
public final class FragmentShoppingCartBinding implements ViewBinding {
    @NonNull
    private final SwipeRefreshLayout rootView;

    @NonNull
    public final CheckBox checkBox;

    /**
     * Declared only as View, so no widget type is checked for line and lineBottom when binding.
     */
    @NonNull
    public final View line;

    @NonNull
    public final View lineBottom;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final RelativeLayout rlBottom;

    /**
     * Holds the same object as rootView, taken from the root by cast rather than by id lookup,
     * because findChildViewById only searches descendants and would not match the root.
     */
    @NonNull
    public final SwipeRefreshLayout swipeRefreshLayout;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView tvClear;

    @NonNull
    public final TextView tvPay;

    @NonNull
    public final TextView tvTotalPrice;

    private FragmentShoppingCartBinding(@NonNull SwipeRefreshLayout rootView,
        @NonNull CheckBox checkBox, @NonNull View line, @NonNull View lineBottom,
        @NonNull RecyclerView recyclerView, @NonNull RelativeLayout rlBottom,
        @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull TextView title,
        @NonNull TextView tvClear, @NonNull TextView tvPay, @NonNull TextView tvTotalPrice) {
        this.rootView = rootView;
        this.checkBox = checkBox;
        this.line = line;
        this.lineBottom = lineBottom;
        this.recyclerView = recyclerView;
        this.rlBottom = rlBottom;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.title = title;
        this.tvClear = tvClear;
        this.tvPay = tvPay;
        this.tvTotalPrice = tvTotalPrice;
    }

    @Override
    @NonNull
    public SwipeRefreshLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentShoppingCartBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent supplies layout parameters during inflation; it must be non-null when attachToParent
     * is true, because addView is then called on it.
     */
    @NonNull
    public static FragmentShoppingCartBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_shopping_cart, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each step writes its id before the lookup, so after a break the id left behind is the one
     * whose view is missing, and the lookups after it are skipped.
     */
    @NonNull
    public static FragmentShoppingCartBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.check_box;
            CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
            if (checkBox == null) {
                break missingId;
            }

            id = R.id.line;
            View line = ViewBindings.findChildViewById(rootView, id);
            if (line == null) {
                break missingId;
            }

            id = R.id.line_bottom;
            View lineBottom = ViewBindings.findChildViewById(rootView, id);
            if (lineBottom == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.rl_bottom;
            RelativeLayout rlBottom = ViewBindings.findChildViewById(rootView, id);
            if (rlBottom == null) {
                break missingId;
            }

            // The root view itself is the swipe refresh layout
            SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) rootView;

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.tv_clear;
            TextView tvClear = ViewBindings.findChildViewById(rootView, id);
            if (tvClear == null) {
                break missingId;
            }

            id = R.id.tv_pay;
            TextView tvPay = ViewBindings.findChildViewById(rootView, id);
            if (tvPay == null) {
                break missingId;
            }

            id = R.id.tv_total_price;
            TextView tvTotalPrice = ViewBindings.findChildViewById(rootView, id);
            if (tvTotalPrice == null) {
                break missingId;
            }

            // swipeRefreshLayout and the first argument are the same cast of rootView; a layout
            // whose root is another type fails earlier, at the swipeRefreshLayout cast, with a
            // ClassCastException.
            return new FragmentShoppingCartBinding((SwipeRefreshLayout) rootView, checkBox, line,
                lineBottom, recyclerView, rlBottom, swipeRefreshLayout, title, tvClear, tvPay,
                tvTotalPrice);
        }
        // For a missing tv_pay, for example, the message ends with com.tordanix.welfare:id/tv_pay.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing instead of returning null keeps callers from ever holding a binding with null
        // fields.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
