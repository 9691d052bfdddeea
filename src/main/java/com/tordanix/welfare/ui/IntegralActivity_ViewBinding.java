/*
 * Binds IntegralActivity's recyclerView field to the view with id list, looked up in the window's
 * decor view unless a source view is given, and clears that field on unbind.
 */
package com.tordanix.welfare.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tordanix.welfare.R;

public class IntegralActivity_ViewBinding implements Unbinder {
  private IntegralActivity target;

  public IntegralActivity_ViewBinding(IntegralActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public IntegralActivity_ViewBinding(IntegralActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    IntegralActivity target = this.target;
    // Target is nulled on the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
