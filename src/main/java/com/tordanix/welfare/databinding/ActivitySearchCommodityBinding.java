/*
 * Wraps the commodity search layout: inflate() builds R.layout.activity_search_commodity and
 * passes its root to bind(), which looks up eleven child views and stores them in final fields.
 * The private constructor is reached only after every lookup succeeds, so each field of a returned
 * binding is non-null. getRoot() returns the ConstraintLayout at the top of the tree.
 */
package com.tordanix.welfare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tordanix.welfare.R;

public final class ActivitySearchCommodityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout Group is itself a View, so it is found by ID like any other child; changing
   * its visibility affects the views it references.
   */
  @NonNull
  public final Group groupAll;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RecyclerView rvHistory;

  @NonNull
  public final RecyclerView rvHot;

  @NonNull
  public final RecyclerView rvRecommend;

  @NonNull
  public final SearchView searchView;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvHistory;

  @NonNull
  public final TextView tvHot;

  @NonNull
  public final TextView tvRecommend;

  private ActivitySearchCommodityBinding(@NonNull ConstraintLayout rootView,
      @NonNull Group groupAll, @NonNull ImageView ivDelete, @NonNull RecyclerView recyclerView,
      @NonNull RecyclerView rvHistory, @NonNull RecyclerView rvHot,
      @NonNull RecyclerView rvRecommend, @NonNull SearchView searchView,
      @NonNull TextView tvCancel, @NonNull TextView tvHistory, @NonNull TextView tvHot,
      @NonNull TextView tvRecommend) {
    this.rootView = rootView;
    this.groupAll = groupAll;
    this.ivDelete = ivDelete;
    this.recyclerView = recyclerView;
    this.rvHistory = rvHistory;
    this.rvHot = rvHot;
    this.rvRecommend = rvRecommend;
    this.searchView = searchView;
    this.tvCancel = tvCancel;
    this.tvHistory = tvHistory;
    this.tvHot = tvHot;
    this.tvRecommend = tvRecommend;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchCommodityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchCommodityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the new root as the return value for bind() to search,
    // while parent still supplies layout params.
    View root = inflater.inflate(R.layout.activity_search_commodity, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchCommodityBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // Checked first, so a layout missing both group_all and a later view is reported as missing
      // group_all.
      id = R.id.group_all;
      Group groupAll = ViewBindings.findChildViewById(rootView, id);
      if (groupAll == null) {
        break missingId;
      }

      id = R.id.iv_delete;
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      // This ID is camel-case recyclerView, unlike the snake-case recycler_view used by the shop
      // and return-goods bindings; the two are distinct R.id constants.
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.rv_history;
      RecyclerView rvHistory = ViewBindings.findChildViewById(rootView, id);
      if (rvHistory == null) {
        break missingId;
      }

      id = R.id.rv_hot;
      RecyclerView rvHot = ViewBindings.findChildViewById(rootView, id);
      if (rvHot == null) {
        break missingId;
      }

      id = R.id.rv_recommend;
      RecyclerView rvRecommend = ViewBindings.findChildViewById(rootView, id);
      if (rvRecommend == null) {
        break missingId;
      }

      id = R.id.search_view;
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_history;
      TextView tvHistory = ViewBindings.findChildViewById(rootView, id);
      if (tvHistory == null) {
        break missingId;
      }

      id = R.id.tv_hot;
      TextView tvHot = ViewBindings.findChildViewById(rootView, id);
      if (tvHot == null) {
        break missingId;
      }

      id = R.id.tv_recommend;
      TextView tvRecommend = ViewBindings.findChildViewById(rootView, id);
      if (tvRecommend == null) {
        break missingId;
      }

      // The cast assumes the root is a ConstraintLayout; any other root type throws
      // ClassCastException here even after all eleven lookups passed.
      return new ActivitySearchCommodityBinding((ConstraintLayout) rootView, groupAll, ivDelete,
          recyclerView, rvHistory, rvHot, rvRecommend, searchView, tvCancel, tvHistory, tvHot,
          tvRecommend);
    }
    // Resolves the int left in id at the failed step to its package:type/entry name, so a missing
    // search_view yields a message ending in id/search_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
