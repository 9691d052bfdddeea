/*
 * Binds the activity_theme_list layout: a RecyclerView, a TitleBarView and a TextView, each found
 * by id under a CoordinatorLayout root. Both inflate overloads inflate without attaching and then
 * call bind. Bind does the lookups in a labeled block and throws with the resource name of the
 * first id not found. The root is exposed twice, through getRoot and as rootCoordinator.
 */
package com.tordanix.welfare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tordanix.welfare.R;
import com.tordanix.welfare.views.TitleBarView;

public final class ActivityThemeListBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Same object as the private rootView; bind fills it by casting the root, not by searching.
   */
  @NonNull
  public final CoordinatorLayout rootCoordinator;

  @NonNull
  public final TitleBarView titleBarView;

  @NonNull
  public final TextView tvWaitRedPoint;

  private ActivityThemeListBinding(@NonNull CoordinatorLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull CoordinatorLayout rootCoordinator,
      @NonNull TitleBarView titleBarView, @NonNull TextView tvWaitRedPoint) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.rootCoordinator = rootCoordinator;
    this.titleBarView = titleBarView;
    this.tvWaitRedPoint = tvWaitRedPoint;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityThemeListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityThemeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so inflate returns the layout root; it is attached afterwards only
    // when attachToParent asks for it.
    View root = inflater.inflate(R.layout.activity_theme_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityThemeListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // The ids here are camel case (recyclerView, titleBarView), while tv_wait_red_point is snake
      // case; each must match the id in the layout exactly.
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // This cast sits between lookups and does not change id, so a wrong root type throws
      // ClassCastException, not the missing-view error.
      CoordinatorLayout rootCoordinator = (CoordinatorLayout) rootView;

      id = R.id.titleBarView;
      TitleBarView titleBarView = ViewBindings.findChildViewById(rootView, id);
      if (titleBarView == null) {
        break missingId;
      }

      id = R.id.tv_wait_red_point;
      TextView tvWaitRedPoint = ViewBindings.findChildViewById(rootView, id);
      if (tvWaitRedPoint == null) {
        break missingId;
      }

      return new ActivityThemeListBinding((CoordinatorLayout) rootView, recyclerView,
          rootCoordinator, titleBarView, tvWaitRedPoint);
    }
    // If titleBarView is absent, id still holds R.id.titleBarView from its lookup, and the message
    // carries that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
