/*
 * Binds the views of the activity_sign_in layout to typed fields so callers reach them without
 * repeated lookups. Callers either inflate the layout through one of the two inflate overloads or
 * hand an already inflated tree to bind, and both paths end in bind. Bind looks up each required
 * child by id and passes them all to the private constructor. If any child is missing, bind throws
 * instead of returning a partial binding, so every public field is set on a returned instance. The
 * root must be a NestedScrollView, and that same root is also exposed through the public rootView
 * field.
 */
package com.tordanix.welfare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tordanix.welfare.R;

public final class ActivitySignInBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot; the trailing underscore keeps it apart from
   * the public rootView field, which bind fills with the same object.
   */
  @NonNull
  private final NestedScrollView rootView_;

  @NonNull
  public final CardView card3;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivSign;

  @NonNull
  public final View lineSplit;

  @NonNull
  public final LinearLayout llContinuity;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RelativeLayout rlCenter;

  @NonNull
  public final RelativeLayout rlTop;

  /**
   * Same object as rootView_: bind casts the root view for this field instead of searching its
   * children.
   */
  @NonNull
  public final NestedScrollView rootView;

  @NonNull
  public final RecyclerView rvExchange;

  @NonNull
  public final TextView tvBalanceFd;

  @NonNull
  public final TextView tvCenterTitle;

  @NonNull
  public final TextView tvContinuity;

  @NonNull
  public final TextView tvRanking;

  @NonNull
  public final TextView tvRule;

  @NonNull
  public final TextView tvSignAll;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null.
   */
  private ActivitySignInBinding(@NonNull NestedScrollView rootView_, @NonNull CardView card3,
      @NonNull ImageView ivBack, @NonNull ImageView ivSign, @NonNull View lineSplit,
      @NonNull LinearLayout llContinuity, @NonNull RecyclerView recyclerView,
      @NonNull RelativeLayout rlCenter, @NonNull RelativeLayout rlTop,
      @NonNull NestedScrollView rootView, @NonNull RecyclerView rvExchange,
      @NonNull TextView tvBalanceFd, @NonNull TextView tvCenterTitle,
      @NonNull TextView tvContinuity, @NonNull TextView tvRanking, @NonNull TextView tvRule,
      @NonNull TextView tvSignAll) {
    this.rootView_ = rootView_;
    this.card3 = card3;
    this.ivBack = ivBack;
    this.ivSign = ivSign;
    this.lineSplit = lineSplit;
    this.llContinuity = llContinuity;
    this.recyclerView = recyclerView;
    this.rlCenter = rlCenter;
    this.rlTop = rlTop;
    this.rootView = rootView;
    this.rvExchange = rvExchange;
    this.tvBalanceFd = tvBalanceFd;
    this.tvCenterTitle = tvCenterTitle;
    this.tvContinuity = tvContinuity;
    this.tvRanking = tvRanking;
    this.tvRule = tvRule;
    this.tvSignAll = tvSignAll;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView_;
  }

  @NonNull
  public static ActivitySignInBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is not attached anywhere and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySignInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false and adds the view by hand below, so bind receives
    // the layout root rather than the parent that inflate returns when it attaches.
    View root = inflater.inflate(R.layout.activity_sign_in, parent, false);
    if (attachToParent) {
      // If attachToParent is true, parent must be non-null, or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySignInBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Each lookup sets id before searching, so a break leaves id naming the view that was not
    // found; the return at the end of the block is reached only when all fifteen lookups succeed.
    missingId: {
      id = R.id.card3;
      // findChildViewById searches the descendants of rootView, so a view with this id anywhere
      // below the root satisfies the lookup.
      CardView card3 = ViewBindings.findChildViewById(rootView, id);
      if (card3 == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_sign;
      ImageView ivSign = ViewBindings.findChildViewById(rootView, id);
      if (ivSign == null) {
        break missingId;
      }

      id = R.id.line_split;
      View lineSplit = ViewBindings.findChildViewById(rootView, id);
      if (lineSplit == null) {
        break missingId;
      }

      id = R.id.ll_continuity;
      LinearLayout llContinuity = ViewBindings.findChildViewById(rootView, id);
      if (llContinuity == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.rl_center;
      RelativeLayout rlCenter = ViewBindings.findChildViewById(rootView, id);
      if (rlCenter == null) {
        break missingId;
      }

      id = R.id.rl_top;
      RelativeLayout rlTop = ViewBindings.findChildViewById(rootView, id);
      if (rlTop == null) {
        break missingId;
      }

      // No lookup here: the root itself fills the rootView field, so a root that is not a
      // NestedScrollView fails with ClassCastException rather than the missing-view error, and id
      // keeps the value R.id.rl_top.
      NestedScrollView rootView1 = (NestedScrollView) rootView;

      id = R.id.rv_exchange;
      RecyclerView rvExchange = ViewBindings.findChildViewById(rootView, id);
      if (rvExchange == null) {
        break missingId;
      }

      id = R.id.tv_balance_fd;
      TextView tvBalanceFd = ViewBindings.findChildViewById(rootView, id);
      if (tvBalanceFd == null) {
        break missingId;
      }

      id = R.id.tv_center_title;
      TextView tvCenterTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCenterTitle == null) {
        break missingId;
      }

      id = R.id.tv_continuity;
      TextView tvContinuity = ViewBindings.findChildViewById(rootView, id);
      if (tvContinuity == null) {
        break missingId;
      }

      id = R.id.tv_ranking;
      TextView tvRanking = ViewBindings.findChildViewById(rootView, id);
      if (tvRanking == null) {
        break missingId;
      }

      id = R.id.tv_rule;
      TextView tvRule = ViewBindings.findChildViewById(rootView, id);
      if (tvRule == null) {
        break missingId;
      }

      id = R.id.tv_sign_all;
      TextView tvSignAll = ViewBindings.findChildViewById(rootView, id);
      if (tvSignAll == null) {
        break missingId;
      }

      // rootView_ and rootView receive the same object, cast once here and once above.
      return new ActivitySignInBinding((NestedScrollView) rootView, card3, ivBack, ivSign,
          lineSplit, llContinuity, recyclerView, rlCenter, rlTop, rootView1, rvExchange, tvBalanceFd,
          tvCenterTitle, tvContinuity, tvRanking, tvRule, tvSignAll);
    }
    // Reached only through a break; getResourceName turns the int id into its full
    // package:type/entry name. If tv_rule were absent, the first thirteen lookups succeed, id
    // holds R.id.tv_rule, and the message ends with that name.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here keeps the @NonNull promise on every field, since no binding with a null field
    // is ever built.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
