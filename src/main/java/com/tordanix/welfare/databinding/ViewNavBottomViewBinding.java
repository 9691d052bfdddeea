/*
 * Binds the view_nav_bottom_view layout to typed fields: a ConstraintLayout holding four
 * navigation images, a centre image, a red-point text view and a background view. inflate creates
 * the layout and passes its root to bind. bind searches the children in a fixed order and either
 * returns a binding holding all of them or throws with the first missing view's resource name. The
 * fields are final and set once in the private constructor, so a binding can only be obtained
 * through these static factories.
 */
package com.tordanix.welfare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tordanix.welfare.R;

public final class ViewNavBottomViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView navImage1;

  @NonNull
  public final ImageView navImage2;

  @NonNull
  public final ImageView navImage3;

  @NonNull
  public final ImageView navImage4;

  @NonNull
  public final ImageView navImageCenter;

  @NonNull
  public final TextView navRedPoint;

  /**
   * Not a child lookup: the root itself is navRoot, so navRoot and rootView refer to the same
   * ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout navRoot;

  @NonNull
  public final View vBg;

  private ViewNavBottomViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView navImage1, @NonNull ImageView navImage2, @NonNull ImageView navImage3,
      @NonNull ImageView navImage4, @NonNull ImageView navImageCenter,
      @NonNull TextView navRedPoint, @NonNull ConstraintLayout navRoot, @NonNull View vBg) {
    this.rootView = rootView;
    this.navImage1 = navImage1;
    this.navImage2 = navImage2;
    this.navImage3 = navImage3;
    this.navImage4 = navImage4;
    this.navImageCenter = navImageCenter;
    this.navRedPoint = navRedPoint;
    this.navRoot = navRoot;
    this.vBg = vBg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNavBottomViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewNavBottomViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent gives the root correct layout params, while attachToRoot false defers
    // attachment to the addView call, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_nav_bottom_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewNavBottomViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Lookups run in field order and stop at the first null, so when several views are missing
    // only the first one is reported, starting from nav_image1.
    missingId: {
      id = R.id.nav_image1;
      ImageView navImage1 = ViewBindings.findChildViewById(rootView, id);
      if (navImage1 == null) {
        break missingId;
      }

      id = R.id.nav_image2;
      ImageView navImage2 = ViewBindings.findChildViewById(rootView, id);
      if (navImage2 == null) {
        break missingId;
      }

      id = R.id.nav_image3;
      ImageView navImage3 = ViewBindings.findChildViewById(rootView, id);
      if (navImage3 == null) {
        break missingId;
      }

      id = R.id.nav_image4;
      ImageView navImage4 = ViewBindings.findChildViewById(rootView, id);
      if (navImage4 == null) {
        break missingId;
      }

      id = R.id.nav_image_center;
      ImageView navImageCenter = ViewBindings.findChildViewById(rootView, id);
      if (navImageCenter == null) {
        break missingId;
      }

      id = R.id.nav_red_point;
      TextView navRedPoint = ViewBindings.findChildViewById(rootView, id);
      if (navRedPoint == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type fails
      // here with a ClassCastException rather than the missing-view error.
      ConstraintLayout navRoot = (ConstraintLayout) rootView;

      id = R.id.v_bg;
      View vBg = ViewBindings.findChildViewById(rootView, id);
      if (vBg == null) {
        break missingId;
      }

      return new ViewNavBottomViewBinding((ConstraintLayout) rootView, navImage1, navImage2,
          navImage3, navImage4, navImageCenter, navRedPoint, navRoot, vBg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
