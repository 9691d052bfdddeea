/*
 * Butter Knife binding for the order placement screen. The address TextView is both a field and
 * the trigger for onAddress. btn_buy triggers onBuy. The total count, total price, root layout and
 * list are plain fields. unbind clears the fields and detaches both click listeners, and a second
 * call throws.
 */
package com.tordanix.welfare.ui.order;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tordanix.welfare.R;

public class PlaceOrderActivity_ViewBinding implements Unbinder {
  private PlaceOrderActivity target;

  private View viewAddress;

  private View viewBuy;

  public PlaceOrderActivity_ViewBinding(PlaceOrderActivity target) {
    // Uses the window's decor view as the search root, so the activity's layout must already be
    // inflated and set.
    this(target, target.getWindow().getDecorView());
  }

  public PlaceOrderActivity_ViewBinding(PlaceOrderActivity target, View source) {
    this.target = target;

    View view;
    // The description string covers both roles, so an error message for this lookup names the
    // field and the method.
    view = Utils.findRequiredView(source, R.id.address, "field 'tvAddress' and method 'onAddress'");
    target.tvAddress = Utils.castView(view, R.id.address, "field 'tvAddress'", TextView.class);
    viewAddress = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddress();
      }
    });
    target.tvTotalQuality = Utils.findRequiredViewAsType(source, R.id.total_quality, "field 'tvTotalQuality'", TextView.class);
    target.tvTotalPrice = Utils.findRequiredViewAsType(source, R.id.total_price, "field 'tvTotalPrice'", TextView.class);
    target.llRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'llRoot'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_buy, "method 'onBuy'");
    viewBuy = view;
    // The debounced listener stops a rapid double tap from calling onBuy twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBuy();
      }
    });
  }

  @Override
  public void unbind() {
    PlaceOrderActivity target = this.target;
    // Reading target into a local and nulling the field first makes any later unbind call fail at
    // this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAddress = null;
    target.tvTotalQuality = null;
    target.tvTotalPrice = null;
    target.llRoot = null;
    target.recyclerView = null;

    // Only the two clickable views are kept in this binding, so only they need listener removal.
    viewAddress.setOnClickListener(null);
    viewAddress = null;
    viewBuy.setOnClickListener(null);
    viewBuy = null;
  }
}
