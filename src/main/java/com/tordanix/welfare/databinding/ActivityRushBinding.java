/*
 * Wraps the rush screen layout: inflate() builds R.layout.activity_rush and passes the root to
 * bind(), which requires two RecyclerViews and a TitleBarView below it before constructing the
 * binding. The fields are final and are set only through the private constructor, so a returned
 * binding never has a null view.
 */
package com.tordanix.welfare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tordanix.welfare.R;
import com.tordanix.welfare.views.TitleBarView;

public final class ActivityRushBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rushList;

  @NonNull
  public final RecyclerView rvRushSession;

  @NonNull
  public final TitleBarView titleBarView;

  private ActivityRushBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView rushList,
      @NonNull RecyclerView rvRushSession, @NonNull TitleBarView titleBarView) {
    this.rootView = rootView;
    this.rushList = rushList;
    this.rvRushSession = rvRushSession;
    this.titleBarView = titleBarView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRushBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRushBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated without attaching so that the returned view is the new layout root,
    // which bind() then searches; attachment, if requested, happens on the next line and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_rush, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRushBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.rush_list;
      RecyclerView rushList = ViewBindings.findChildViewById(rootView, id);
      if (rushList == null) {
        break missingId;
      }

      id = R.id.rv_rush_session;
      RecyclerView rvRushSession = ViewBindings.findChildViewById(rootView, id);
      if (rvRushSession == null) {
        break missingId;
      }

      id = R.id.titleBarView;
      TitleBarView titleBarView = ViewBindings.findChildViewById(rootView, id);
      if (titleBarView == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout, or this cast throws ClassCastException even
      // after all three lookups have passed.
      return new ActivityRushBinding((ConstraintLayout) rootView, rushList, rvRushSession,
          titleBarView);
    }
    // If rush_list is found but rv_rush_session is not, id still equals R.id.rv_rush_session and
    // the exception message carries that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
