/*
 * Wraps the return-goods screen layout in a typed holder: inflate() builds the tree from
 * R.layout.activity_return_goods and hands its root to bind(), which resolves nine child widgets
 * by ID and keeps them in final fields. Callers either inflate a fresh tree or call bind() on a
 * tree inflated elsewhere, and both paths end in the private constructor. As a result, any
 * instance holds every field non-null, and getRoot() returns the top ConstraintLayout that the
 * caller adds to its own hierarchy.
 */
package com.tordanix.welfare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tordanix.welfare.R;
import com.tordanix.welfare.views.TitleBarView;

/**
 * Instances are immutable, because each view field is set once by the private constructor and that
 * constructor is reached only through bind().
 */
public final class ActivityReturnGoodsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final EditText etRemark;

  @NonNull
  public final ImageView iv;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Holds the same object as the private root, cast to ConstraintLayout, rather than a separately
   * looked-up child.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final Spinner spReason;

  @NonNull
  public final TitleBarView titleBar;

  @NonNull
  public final TextView tvReason;

  @NonNull
  public final TextView tvTips;

  @NonNull
  public final View view;

  private ActivityReturnGoodsBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnSubmit, @NonNull EditText etRemark, @NonNull ImageView iv,
      @NonNull RecyclerView recyclerView, @NonNull ConstraintLayout rootLayout,
      @NonNull Spinner spReason, @NonNull TitleBarView titleBar, @NonNull TextView tvReason,
      @NonNull TextView tvTips, @NonNull View view) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.etRemark = etRemark;
    this.iv = iv;
    this.recyclerView = recyclerView;
    this.rootLayout = rootLayout;
    this.spReason = spReason;
    this.titleBar = titleBar;
    this.tvReason = tvReason;
    this.tvTips = tvTips;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReturnGoodsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReturnGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attachment was requested, because with true LayoutInflater returns
    // the parent instead of the new root and bind() would then search the wrong tree; the parent
    // here only supplies layout params.
    View root = inflater.inflate(R.layout.activity_return_goods, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, since it is dereferenced here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReturnGoodsBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.btn_submit;
      Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.et_remark;
      EditText etRemark = ViewBindings.findChildViewById(rootView, id);
      if (etRemark == null) {
        break missingId;
      }

      id = R.id.iv;
      ImageView iv = ViewBindings.findChildViewById(rootView, id);
      if (iv == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root itself serves as rootLayout, so no lookup is made for it; a root that is not a
      // ConstraintLayout fails this cast with ClassCastException before sp_reason and the later
      // IDs are checked.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.sp_reason;
      Spinner spReason = ViewBindings.findChildViewById(rootView, id);
      if (spReason == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBarView titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_reason;
      TextView tvReason = ViewBindings.findChildViewById(rootView, id);
      if (tvReason == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      TextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // Reached only when all nine lookups returned non-null, so every argument satisfies its
      // @NonNull annotation.
      return new ActivityReturnGoodsBinding((ConstraintLayout) rootView, btnSubmit, etRemark, iv,
          recyclerView, rootLayout, spReason, titleBar, tvReason, tvTips, view);
    }
    // id still holds the ID that came back null; for example, if btn_submit and et_remark resolve
    // but iv does not, the message names the iv entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
