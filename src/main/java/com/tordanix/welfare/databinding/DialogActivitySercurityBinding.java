/*
 * Binds the dialog_activity_sercurity layout: four TextViews under a LinearLayout root. Either
 * inflate overload inflates without attaching, optionally adds the view to the parent, and passes
 * it to bind. Bind finds each TextView by id and builds the binding only when all four exist. A
 * missing view makes bind throw NullPointerException with that id's resource name instead of
 * returning.
 */
package com.tordanix.welfare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tordanix.welfare.R;

public final class DialogActivitySercurityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView sercurityTvCancel;

  @NonNull
  public final TextView sercurityTvMsgnotice;

  @NonNull
  public final TextView sercurityTvPositive;

  @NonNull
  public final TextView title;

  private DialogActivitySercurityBinding(@NonNull LinearLayout rootView,
      @NonNull TextView sercurityTvCancel, @NonNull TextView sercurityTvMsgnotice,
      @NonNull TextView sercurityTvPositive, @NonNull TextView title) {
    this.rootView = rootView;
    this.sercurityTvCancel = sercurityTvCancel;
    this.sercurityTvMsgnotice = sercurityTvMsgnotice;
    this.sercurityTvPositive = sercurityTvPositive;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogActivitySercurityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogActivitySercurityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The detached inflate gives bind the layout root rather than the parent.
    View root = inflater.inflate(R.layout.dialog_activity_sercurity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogActivitySercurityBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // The lookup order is cancel, msgnotice, positive, title; the first one missing ends the block
    // with id set to it.
    missingId: {
      id = R.id.sercurity_tv_cancel;
      TextView sercurityTvCancel = ViewBindings.findChildViewById(rootView, id);
      if (sercurityTvCancel == null) {
        break missingId;
      }

      id = R.id.sercurity_tv_msgnotice;
      TextView sercurityTvMsgnotice = ViewBindings.findChildViewById(rootView, id);
      if (sercurityTvMsgnotice == null) {
        break missingId;
      }

      id = R.id.sercurity_tv_positive;
      TextView sercurityTvPositive = ViewBindings.findChildViewById(rootView, id);
      if (sercurityTvPositive == null) {
        break missingId;
      }

      // The search covers only descendants of rootView, so a view with id title elsewhere in the
      // window is not picked up.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new DialogActivitySercurityBinding((LinearLayout) rootView, sercurityTvCancel,
          sercurityTvMsgnotice, sercurityTvPositive, title);
    }
    // If sercurity_tv_positive is absent, two lookups succeed, id holds
    // R.id.sercurity_tv_positive, and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
