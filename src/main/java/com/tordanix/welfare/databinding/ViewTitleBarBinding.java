/*
 * Binds the view_title_bar layout, a RelativeLayout with left, right and title text views and a
 * line view, to typed fields. Both inflate paths finish in bind, which resolves each child by id
 * in declaration order and either returns the complete binding or throws, naming the first id not
 * found.
 */
package com.tordanix.welfare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tordanix.welfare.R;

public final class ViewTitleBarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView actionbarLeft;

  @NonNull
  public final TextView actionbarRight;

  @NonNull
  public final TextView actionbarTitle;

  @NonNull
  public final View line;

  /**
   * Refers to the root RelativeLayout itself, the same object as rootView, since the root carries
   * this id.
   */
  @NonNull
  public final RelativeLayout titleBarRoot;

  private ViewTitleBarBinding(@NonNull RelativeLayout rootView, @NonNull TextView actionbarLeft,
      @NonNull TextView actionbarRight, @NonNull TextView actionbarTitle, @NonNull View line,
      @NonNull RelativeLayout titleBarRoot) {
    this.rootView = rootView;
    this.actionbarLeft = actionbarLeft;
    this.actionbarRight = actionbarRight;
    this.actionbarTitle = actionbarTitle;
    this.line = line;
    this.titleBarRoot = titleBarRoot;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTitleBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTitleBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that attaching happens only through addView below; with
    // attachToParent true, parent must not be null.
    View root = inflater.inflate(R.layout.view_title_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTitleBarBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // The labeled block lets each failed lookup skip past the constructor call straight to the
    // error path, with id still set.
    missingId: {
      id = R.id.actionbar_left;
      TextView actionbarLeft = ViewBindings.findChildViewById(rootView, id);
      if (actionbarLeft == null) {
        break missingId;
      }

      id = R.id.actionbar_right;
      TextView actionbarRight = ViewBindings.findChildViewById(rootView, id);
      if (actionbarRight == null) {
        break missingId;
      }

      id = R.id.actionbar_title;
      TextView actionbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (actionbarTitle == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      // This is a cast of the root rather than a search; a layout whose root is not a
      // RelativeLayout fails here with a ClassCastException.
      RelativeLayout titleBarRoot = (RelativeLayout) rootView;

      return new ViewTitleBarBinding((RelativeLayout) rootView, actionbarLeft, actionbarRight,
          actionbarTitle, line, titleBarRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
