/*
 * Binds the activity_view_wish layout, whose root is a SwipeRefreshLayout holding an EditText, a
 * CheckBox, a Button, two TextViews, an ImageView and a RecyclerView. Callers inflate through
 * either overload or call bind on an existing tree. Bind looks up the seven children by id and
 * throws if any is absent. The root appears both as getRoot and as the swipeRefreshLayout field.
 */
package com.tordanix.welfare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tordanix.welfare.R;

public final class ActivityViewWishBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final Button btnSubmit;

  /**
   * Typed as TextView, not Button, so the view with id btn_wish only has to be a TextView; a view
   * of another type fails the cast in bind.
   */
  @NonNull
  public final TextView btnWish;

  @NonNull
  public final CheckBox cbAnonymous;

  @NonNull
  public final EditText etWish;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Same object as the private rootView, filled by casting the root in bind.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView tvRule;

  private ActivityViewWishBinding(@NonNull SwipeRefreshLayout rootView, @NonNull Button btnSubmit,
      @NonNull TextView btnWish, @NonNull CheckBox cbAnonymous, @NonNull EditText etWish,
      @NonNull ImageView ivClose, @NonNull RecyclerView recyclerView,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull TextView tvRule) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.btnWish = btnWish;
    this.cbAnonymous = cbAnonymous;
    this.etWish = etWish;
    this.ivClose = ivClose;
    this.recyclerView = recyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tvRule = tvRule;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityViewWishBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityViewWishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching makes inflate return the layout root, which is what bind
    // expects.
    View root = inflater.inflate(R.layout.activity_view_wish, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityViewWishBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // The seven lookups run in the order btn_submit, btn_wish, cb_anonymous, et_wish, iv_close,
    // recycler_view, tv_rule, and the first one missing is the one reported.
    missingId: {
      id = R.id.btn_submit;
      Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.btn_wish;
      TextView btnWish = ViewBindings.findChildViewById(rootView, id);
      if (btnWish == null) {
        break missingId;
      }

      id = R.id.cb_anonymous;
      CheckBox cbAnonymous = ViewBindings.findChildViewById(rootView, id);
      if (cbAnonymous == null) {
        break missingId;
      }

      id = R.id.et_wish;
      EditText etWish = ViewBindings.findChildViewById(rootView, id);
      if (etWish == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // This cast between lookups leaves id at R.id.recycler_view; a root of another type throws
      // ClassCastException rather than the missing-view error.
      SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) rootView;

      id = R.id.tv_rule;
      TextView tvRule = ViewBindings.findChildViewById(rootView, id);
      if (tvRule == null) {
        break missingId;
      }

      return new ActivityViewWishBinding((SwipeRefreshLayout) rootView, btnSubmit, btnWish,
          cbAnonymous, etWish, ivClose, recyclerView, swipeRefreshLayout, tvRule);
    }
    // If et_wish is absent, the first three lookups succeed, id holds R.id.et_wish, and the
    // exception message ends with its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
