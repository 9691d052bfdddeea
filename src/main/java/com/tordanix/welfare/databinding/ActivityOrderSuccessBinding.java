/*
 * Gives typed access to the views of the activity_order_success layout, whose root is a
 * ConstraintLayout. The inflate methods create the tree and pass it to bind. bind looks up each
 * required id in order and either returns a binding holding all of them or throws, naming the
 * first id it could not find. Field values never change after construction.
 */
package com.tordanix.welfare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tordanix.welfare.R;

public final class ActivityOrderSuccessBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot; bind fills it by casting the passed view to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btView;

  /**
   * A ConstraintLayout Group is a helper rather than drawn content, yet bind looks it up and
   * requires it like any other view, so removing it from the layout makes bind throw.
   */
  @NonNull
  public final Group groupGame;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final ImageView ivBgFd;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivLuckBg;

  @NonNull
  public final ImageView ivSup;

  @NonNull
  public final ImageView ivTips;

  @NonNull
  public final ImageView ivTop;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvFd;

  @NonNull
  public final TextView tvFdTitle;

  @NonNull
  public final TextView tvGame;

  @NonNull
  public final TextView tvGameTitle;

  @NonNull
  public final TextView tvGameTitle2;

  @NonNull
  public final TextView tvGameTitleTips;

  @NonNull
  public final TextView tvRecommend;

  /**
   * vLuckSplit and vShapeWhite are typed only as View, so their lookups accept any widget class
   * with those ids.
   */
  @NonNull
  public final View vLuckSplit;

  @NonNull
  public final View vShapeWhite;

  private ActivityOrderSuccessBinding(@NonNull ConstraintLayout rootView, @NonNull Button btView,
      @NonNull Group groupGame, @NonNull ImageView ivBg, @NonNull ImageView ivBgFd,
      @NonNull ImageView ivClose, @NonNull ImageView ivLuckBg, @NonNull ImageView ivSup,
      @NonNull ImageView ivTips, @NonNull ImageView ivTop, @NonNull RecyclerView recyclerView,
      @NonNull TextView tvFd, @NonNull TextView tvFdTitle, @NonNull TextView tvGame,
      @NonNull TextView tvGameTitle, @NonNull TextView tvGameTitle2,
      @NonNull TextView tvGameTitleTips, @NonNull TextView tvRecommend, @NonNull View vLuckSplit,
      @NonNull View vShapeWhite) {
    this.rootView = rootView;
    this.btView = btView;
    this.groupGame = groupGame;
    this.ivBg = ivBg;
    this.ivBgFd = ivBgFd;
    this.ivClose = ivClose;
    this.ivLuckBg = ivLuckBg;
    this.ivSup = ivSup;
    this.ivTips = ivTips;
    this.ivTop = ivTop;
    this.recyclerView = recyclerView;
    this.tvFd = tvFd;
    this.tvFdTitle = tvFdTitle;
    this.tvGame = tvGame;
    this.tvGameTitle = tvGameTitle;
    this.tvGameTitle2 = tvGameTitle2;
    this.tvGameTitleTips = tvGameTitleTips;
    this.tvRecommend = tvRecommend;
    this.vLuckSplit = vLuckSplit;
    this.vShapeWhite = vShapeWhite;
  }

  /**
   * Narrows the return type to ConstraintLayout so callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOrderSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, parent must be non-null or addView throws a NullPointerException.
   * The inflater is told not to attach, so the returned root stays the layout's own
   * ConstraintLayout, while a non-null parent still provides its layout parameters.
   */
  @NonNull
  public static ActivityOrderSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_order_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout containing all nineteen ids below; the lookups check only
   * ids and types, not which layout the tree came from.
   */
  @NonNull
  public static ActivityOrderSuccessBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each id is stored before its search, so a break leaves the failing id. For example, if
    // iv_close is missing, bt_view through iv_bg_fd are found, id holds R.id.iv_close, and the
    // exception names iv_close.
    missingId: {
      id = R.id.bt_view;
      // Button is inferred as the target type, so a non-Button view with this id gives a
      // ClassCastException instead of the missing-id message.
      Button btView = ViewBindings.findChildViewById(rootView, id);
      if (btView == null) {
        break missingId;
      }

      id = R.id.group_game;
      Group groupGame = ViewBindings.findChildViewById(rootView, id);
      if (groupGame == null) {
        break missingId;
      }

      id = R.id.iv_bg;
      ImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.iv_bg_fd;
      ImageView ivBgFd = ViewBindings.findChildViewById(rootView, id);
      if (ivBgFd == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_luck_bg;
      ImageView ivLuckBg = ViewBindings.findChildViewById(rootView, id);
      if (ivLuckBg == null) {
        break missingId;
      }

      id = R.id.iv_sup;
      ImageView ivSup = ViewBindings.findChildViewById(rootView, id);
      if (ivSup == null) {
        break missingId;
      }

      id = R.id.iv_tips;
      ImageView ivTips = ViewBindings.findChildViewById(rootView, id);
      if (ivTips == null) {
        break missingId;
      }

      id = R.id.iv_top;
      ImageView ivTop = ViewBindings.findChildViewById(rootView, id);
      if (ivTop == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_fd;
      TextView tvFd = ViewBindings.findChildViewById(rootView, id);
      if (tvFd == null) {
        break missingId;
      }

      id = R.id.tv_fd_title;
      TextView tvFdTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFdTitle == null) {
        break missingId;
      }

      id = R.id.tv_game;
      TextView tvGame = ViewBindings.findChildViewById(rootView, id);
      if (tvGame == null) {
        break missingId;
      }

      id = R.id.tv_game_title;
      TextView tvGameTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvGameTitle == null) {
        break missingId;
      }

      id = R.id.tv_game_title2;
      TextView tvGameTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (tvGameTitle2 == null) {
        break missingId;
      }

      id = R.id.tv_game_title_tips;
      TextView tvGameTitleTips = ViewBindings.findChildViewById(rootView, id);
      if (tvGameTitleTips == null) {
        break missingId;
      }

      id = R.id.tv_recommend;
      TextView tvRecommend = ViewBindings.findChildViewById(rootView, id);
      if (tvRecommend == null) {
        break missingId;
      }

      id = R.id.v_luck_split;
      View vLuckSplit = ViewBindings.findChildViewById(rootView, id);
      if (vLuckSplit == null) {
        break missingId;
      }

      id = R.id.v_shape_white;
      View vShapeWhite = ViewBindings.findChildViewById(rootView, id);
      if (vShapeWhite == null) {
        break missingId;
      }

      // Runs only after all nineteen lookups succeed; the ConstraintLayout cast is the last check
      // and fails with a ClassCastException for any other root type.
      return new ActivityOrderSuccessBinding((ConstraintLayout) rootView, btView, groupGame, ivBg,
          ivBgFd, ivClose, ivLuckBg, ivSup, ivTips, ivTop, recyclerView, tvFd, tvFdTitle, tvGame,
          tvGameTitle, tvGameTitle2, tvGameTitleTips, tvRecommend, vLuckSplit, vShapeWhite);
    }
    // Converts the failing numeric id into its package:id/entry name for the message of the
    // exception thrown next.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
