/*
 * Butter Knife binding for the shopping cart fragment. It assigns the list, swipe refresh layout,
 * bottom bar views and select-all checkbox to fragment fields. The checkbox reports changes
 * through onChecked. Clear and pay buttons call onClear and onPlace through debounced clicks.
 * unbind clears everything once and throws on any further call.
 */
package com.tordanix.welfare.ui.order;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tordanix.welfare.R;

public class ShoppingCartFragment_ViewBinding implements Unbinder {
  private ShoppingCartFragment target;
  private View viewCheckBox;
  private View viewClear;
  private View viewPay;

  /**
   * Fragments have no window, so the only constructor takes the source view explicitly. Usually
   * this is the view the fragment inflated.
   */
  public ShoppingCartFragment_ViewBinding(ShoppingCartFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    // lineBottom is bound as a plain View with no type cast, so any view class with that id is
    // accepted.
    target.lineBottom = Utils.findRequiredView(source, R.id.line_bottom, "field 'lineBottom'");
    target.rlBottom = Utils.findRequiredViewAsType(source, R.id.bottom, "field 'rlBottom'", RelativeLayout.class);
    target.tvTotalPrice = Utils.findRequiredViewAsType(source, R.id.total_price, "field 'tvTotalPrice'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.checkbox, "field 'checkBox' and method 'onChecked'");
    target.checkBox = Utils.castView(view, R.id.checkbox, "field 'checkBox'", CheckBox.class);
    viewCheckBox = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // castParam narrows the CompoundButton argument to CheckBox to match onChecked's parameter
        // type, and throws with method and argument details if it is not one.
        target.onChecked(Utils.castParam(p0, "onCheckedChanged", 0, "onChecked", 0, CheckBox.class), p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.clear, "method 'onClear'");
    viewClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClear();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pay, "method 'onPlace'");
    viewPay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlace();
      }
    });
  }

  @Override
  public void unbind() {
    ShoppingCartFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.lineBottom = null;
    target.rlBottom = null;
    target.tvTotalPrice = null;
    target.checkBox = null;

    ((CompoundButton) viewCheckBox).setOnCheckedChangeListener(null);
    viewCheckBox = null;
    viewClear.setOnClickListener(null);
    viewClear = null;
    viewPay.setOnClickListener(null);
    viewPay = null;
  }
}
