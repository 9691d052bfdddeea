/*
 * Wraps the view tree inflated from R.layout.fragment_mine and exposes its children as public
 * final fields. The tree has a RelativeLayout root holding a round avatar image, a card, two
 * linear rows, a list and many text views. The inflate overloads create the tree and hand it to
 * bind. bind looks up every child by id in a fixed order and calls the private constructor only
 * when all of them are found; otherwise it throws a NullPointerException naming the first id that
 * was absent. Callers get the root back through getRoot, typed as RelativeLayout.
 */
package com.tordanix.welfare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tordanix.welfare.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * A view binding class for the layout resource `fragment_mine.xml`.
 */
public final class FragmentMineBinding implements ViewBinding {
    /**
     * Kept private and returned by getRoot; bind casts the passed view to RelativeLayout, so a
     * layout whose root is another type fails there with a ClassCastException.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Every public field below is set once by the constructor and is non-null whenever an instance
     * exists, because bind refuses to construct one if any lookup returned null.
     */
    @NonNull
    public final CircleImageView avatar;

    @NonNull
    public final CardView card1;

    @NonNull
    public final LinearLayout llMsg;

    @NonNull
    public final LinearLayout llTelMe;

    /**
     * Looked up under R.id.recycler_view; other layouts use the same id name, which is harmless
     * because each lookup only searches below the root passed to bind.
     */
    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView tvAlready;

    @NonNull
    public final TextView tvAlreadyRedPoint;

    /**
     * Field names follow the id with underscores removed and the next letter capitalised, so
     * tv_already becomes tvAlready, while ids already in camel case such as tvBalance keep their
     * spelling; renaming an id renames the field and breaks callers.
     */
    @NonNull
    public final TextView tvBalance;

    @NonNull
    public final TextView tvCancel;

    @NonNull
    public final TextView tvCancelCount;

    @NonNull
    public final TextView tvCollection;

    @NonNull
    public final TextView tvCompany;

    @NonNull
    public final TextView tvCompleted;

    @NonNull
    public final TextView tvExchange;

    @NonNull
    public final TextView tvFd;

    @NonNull
    public final TextView tvIntegral;

    @NonNull
    public final TextView tvMobile;

    @NonNull
    public final TextView tvMsg;

    @NonNull
    public final TextView tvMyCoupon;

    @NonNull
    public final TextView tvName;

    @NonNull
    public final TextView tvPosition;

    @NonNull
    public final TextView tvPrize;

    @NonNull
    public final TextView tvRedPoint;

    @NonNull
    public final TextView tvRedPointCustomer;

    @NonNull
    public final TextView tvSetting;

    @NonNull
    public final TextView tvSignIn;

    @NonNull
    public final TextView tvTelMe;

    @NonNull
    public final TextView tvWait;

    @NonNull
    public final TextView tvWaitRedPoint;

    /**
     * Most parameters share the TextView type, so swapping two arguments in the call from bind
     * would still compile but put views on the wrong fields; keep that call in the same order as
     * this list.
     */
    private FragmentMineBinding(@NonNull RelativeLayout rootView, @NonNull CircleImageView avatar,
        @NonNull CardView card1, @NonNull LinearLayout llMsg, @NonNull LinearLayout llTelMe,
        @NonNull RecyclerView recyclerView, @NonNull TextView tvAlready,
        @NonNull TextView tvAlreadyRedPoint, @NonNull TextView tvBalance, @NonNull TextView tvCancel,
        @NonNull TextView tvCancelCount, @NonNull TextView tvCollection, @NonNull TextView tvCompany,
        @NonNull TextView tvCompleted, @NonNull TextView tvExchange, @NonNull TextView tvFd,
        @NonNull TextView tvIntegral, @NonNull TextView tvMobile, @NonNull TextView tvMsg,
        @NonNull TextView tvMyCoupon, @NonNull TextView tvName, @NonNull TextView tvPosition,
        @NonNull TextView tvPrize, @NonNull TextView tvRedPoint,
        @NonNull TextView tvRedPointCustomer, @NonNull TextView tvSetting, @NonNull TextView tvSignIn,
        @NonNull TextView tvTelMe, @NonNull TextView tvWait, @NonNull TextView tvWaitRedPoint) {
        this.rootView = rootView;
        this.avatar = avatar;
        this.card1 = card1;
        this.llMsg = llMsg;
        this.llTelMe = llTelMe;
        this.recyclerView = recyclerView;
        this.tvAlready = tvAlready;
        this.tvAlreadyRedPoint = tvAlreadyRedPoint;
        this.tvBalance = tvBalance;
        this.tvCancel = tvCancel;
        this.tvCancelCount = tvCancelCount;
        this.tvCollection = tvCollection;
        this.tvCompany = tvCompany;
        this.tvCompleted = tvCompleted;
        this.tvExchange = tvExchange;
        this.tvFd = tvFd;
        this.tvIntegral = tvIntegral;
        this.tvMobile = tvMobile;
        this.tvMsg = tvMsg;
        this.tvMyCoupon = tvMyCoupon;
        this.tvName = tvName;
        this.tvPosition = tvPosition;
        this.tvPrize = tvPrize;
        this.tvRedPoint = tvRedPoint;
        this.tvRedPointCustomer = tvRedPointCustomer;
        this.tvSetting = tvSetting;
        this.tvSignIn = tvSignIn;
        this.tvTelMe = tvTelMe;
        this.tvWait = tvWait;
        this.tvWaitRedPoint = tvWaitRedPoint;
    }

    /**
     * Narrows the ViewBinding return type to RelativeLayout so callers can use layout-specific
     * methods without casting.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the layout parameters declared on the root are not resolved
     * against any container until the view is added somewhere.
     */
    @NonNull
    public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passes parent to the inflater with attach set to false so the root gets layout parameters
     * generated by that parent, then adds it only when attachToParent is true; in that case parent
     * must be non-null, since addView is called on it directly.
     */
    @NonNull
    public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_mine, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Accepts a view that is already inflated. Each step stores the id in id before the lookup, so
     * after a break out of the labelled block id still names the view that was missing.
     */
    @NonNull
    public static FragmentMineBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.avatar;
            // findChildViewById searches the descendants of rootView, not rootView itself, and
            // returns null rather than throwing when nothing matches.
            CircleImageView avatar = ViewBindings.findChildViewById(rootView, id);
            // The first absent view ends the search here and later ids are not checked, so fixing
            // one missing view can reveal the next one in this order.
            if (avatar == null) {
                break missingId;
            }

            id = R.id.card1;
            CardView card1 = ViewBindings.findChildViewById(rootView, id);
            if (card1 == null) {
                break missingId;
            }

            id = R.id.ll_msg;
            LinearLayout llMsg = ViewBindings.findChildViewById(rootView, id);
            if (llMsg == null) {
                break missingId;
            }

            id = R.id.ll_tel_me;
            LinearLayout llTelMe = ViewBindings.findChildViewById(rootView, id);
            if (llTelMe == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.tv_already;
            TextView tvAlready = ViewBindings.findChildViewById(rootView, id);
            if (tvAlready == null) {
                break missingId;
            }

            id = R.id.tv_already_red_point;
            TextView tvAlreadyRedPoint = ViewBindings.findChildViewById(rootView, id);
            if (tvAlreadyRedPoint == null) {
                break missingId;
            }

            id = R.id.tvBalance;
            TextView tvBalance = ViewBindings.findChildViewById(rootView, id);
            if (tvBalance == null) {
                break missingId;
            }

            id = R.id.tv_cancel;
            TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
            if (tvCancel == null) {
                break missingId;
            }

            id = R.id.tv_cancel_count;
            TextView tvCancelCount = ViewBindings.findChildViewById(rootView, id);
            if (tvCancelCount == null) {
                break missingId;
            }

            id = R.id.tv_collection;
            TextView tvCollection = ViewBindings.findChildViewById(rootView, id);
            if (tvCollection == null) {
                break missingId;
            }

            id = R.id.tvCompany;
            TextView tvCompany = ViewBindings.findChildViewById(rootView, id);
            if (tvCompany == null) {
                break missingId;
            }

            id = R.id.tv_completed;
            TextView tvCompleted = ViewBindings.findChildViewById(rootView, id);
            if (tvCompleted == null) {
                break missingId;
            }

            id = R.id.tv_exchange;
            TextView tvExchange = ViewBindings.findChildViewById(rootView, id);
            if (tvExchange == null) {
                break missingId;
            }

            id = R.id.tv_fd;
            TextView tvFd = ViewBindings.findChildViewById(rootView, id);
            if (tvFd == null) {
                break missingId;
            }

            id = R.id.tv_integral;
            TextView tvIntegral = ViewBindings.findChildViewById(rootView, id);
            if (tvIntegral == null) {
                break missingId;
            }

            id = R.id.tvMobile;
            TextView tvMobile = ViewBindings.findChildViewById(rootView, id);
            if (tvMobile == null) {
                break missingId;
            }

            id = R.id.tv_msg;
            TextView tvMsg = ViewBindings.findChildViewById(rootView, id);
            if (tvMsg == null) {
                break missingId;
            }

            id = R.id.tv_my_coupon;
            TextView tvMyCoupon = ViewBindings.findChildViewById(rootView, id);
            if (tvMyCoupon == null) {
                break missingId;
            }

            id = R.id.tvName;
            TextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            id = R.id.tvPosition;
            TextView tvPosition = ViewBindings.findChildViewById(rootView, id);
            if (tvPosition == null) {
                break missingId;
            }

            id = R.id.tv_prize;
            TextView tvPrize = ViewBindings.findChildViewById(rootView, id);
            if (tvPrize == null) {
                break missingId;
            }

            id = R.id.tv_red_point;
            TextView tvRedPoint = ViewBindings.findChildViewById(rootView, id);
            if (tvRedPoint == null) {
                break missingId;
            }

            id = R.id.tv_red_point_customer;
            TextView tvRedPointCustomer = ViewBindings.findChildViewById(rootView, id);
            if (tvRedPointCustomer == null) {
                break missingId;
            }

            id = R.id.tv_setting;
            TextView tvSetting = ViewBindings.findChildViewById(rootView, id);
            if (tvSetting == null) {
                break missingId;
            }

            id = R.id.tvSignIn;
            TextView tvSignIn = ViewBindings.findChildViewById(rootView, id);
            if (tvSignIn == null) {
                break missingId;
            }

            id = R.id.tv_tel_me;
            TextView tvTelMe = ViewBindings.findChildViewById(rootView, id);
            if (tvTelMe == null) {
                break missingId;
            }

            id = R.id.tv_wait;
            TextView tvWait = ViewBindings.findChildViewById(rootView, id);
            if (tvWait == null) {
                break missingId;
            }

            id = R.id.tv_wait_red_point;
            TextView tvWaitRedPoint = ViewBindings.findChildViewById(rootView, id);
            if (tvWaitRedPoint == null) {
                break missingId;
            }

            // Reached only when all 29 lookups succeeded; each child was type-checked by its
            // assignment, and this cast is the only check on the root itself.
            return new FragmentMineBinding((RelativeLayout) rootView, avatar, card1, llMsg, llTelMe,
                recyclerView, tvAlready, tvAlreadyRedPoint, tvBalance, tvCancel, tvCancelCount,
                tvCollection, tvCompany, tvCompleted, tvExchange, tvFd, tvIntegral, tvMobile, tvMsg,
                tvMyCoupon, tvName, tvPosition, tvPrize, tvRedPoint, tvRedPointCustomer, tvSetting,
                tvSignIn, tvTelMe, tvWait, tvWaitRedPoint);
        }
        // Turns the numeric id into a readable name in the form package:type/entry, for example
        // com.tordanix.welfare:id/tv_wait.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing here means callers never receive a partially bound instance; for a missing
        // avatar the message ends with id/avatar.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
