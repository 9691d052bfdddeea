/*
 * Connects a WXPayEntryActivity to its layout: the constructor finds the result text view and two
 * close views, and sends clicks on either close view to onClose through debouncing listeners.
 * unbind then drops these references and listeners, and a second call throws.
 */
package com.tordanix.welfare.wxapi;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tordanix.welfare.R;

public class WXPayEntryActivity_ViewBinding implements Unbinder {
  private WXPayEntryActivity target;

  private View ivClose;

  private View btClose;

  public WXPayEntryActivity_ViewBinding(WXPayEntryActivity target) {
    // Uses the window's decor view as the root for every lookup below.
    this(target, target.getWindow().getDecorView());
  }

  public WXPayEntryActivity_ViewBinding(final WXPayEntryActivity target, View source) {
    this.target = target;

    View view;
    target.tvResult = Utils.findRequiredViewAsType(source, R.id.tv_result, "field 'tvResult'", TextView.class);
    // Throws if the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClose'");
    ivClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_close, "method 'onClose'");
    btClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClose();
      }
    });
  }

  @Override
  public void unbind() {
    WXPayEntryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any repeated unbind fail the check above.
    this.target = null;

    target.tvResult = null;

    // Detaching the listeners stops the views from calling back into the activity.
    ivClose.setOnClickListener(null);
    ivClose = null;
    btClose.setOnClickListener(null);
    btClose = null;
  }
}
