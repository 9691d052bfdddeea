/*
 * Binds the view_approve layout, a LinearLayout root holding accept and reject buttons and a
 * remark text field, to typed fields. Callers either inflate the layout with one of the inflate
 * methods or pass an already inflated root to bind. Both paths end in bind, which looks up each
 * child by id and builds the immutable binding, or fails early if any view is absent.
 */
package com.tordanix.welfare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tordanix.welfare.R;

public final class ViewApproveBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button accept;

  /**
   * Same object as rootView: the layout's root carries this id itself, so bind reuses the root
   * instead of searching for it.
   */
  @NonNull
  public final LinearLayout llApproval;

  @NonNull
  public final Button reject;

  @NonNull
  public final EditText remark;

  private ViewApproveBinding(@NonNull LinearLayout rootView, @NonNull Button accept,
      @NonNull LinearLayout llApproval, @NonNull Button reject, @NonNull EditText remark) {
    this.rootView = rootView;
    this.accept = accept;
    this.llApproval = llApproval;
    this.reject = reject;
    this.remark = remark;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewApproveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewApproveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the parent only supplies layout params; attaching is
    // done by addView below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_approve, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewApproveBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.accept;
      Button accept = ViewBindings.findChildViewById(rootView, id);
      if (accept == null) {
        break missingId;
      }

      LinearLayout llApproval = (LinearLayout) rootView;

      id = R.id.reject;
      Button reject = ViewBindings.findChildViewById(rootView, id);
      if (reject == null) {
        break missingId;
      }

      id = R.id.remark;
      EditText remark = ViewBindings.findChildViewById(rootView, id);
      if (remark == null) {
        break missingId;
      }

      return new ViewApproveBinding((LinearLayout) rootView, accept, llApproval, reject, remark);
    }
    // Only a break reaches here, so id holds the first lookup that failed, e.g. R.id.reject when
    // accept was found but reject was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
