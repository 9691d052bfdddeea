/*
 * Butter Knife binding for the order detail screen. The constructor looks up each required view
 * and assigns it to a field of the activity. Six views are wired to activity methods through
 * debounced click listeners, and each of those views is kept in a field of this binding. unbind
 * nulls the activity's fields and detaches those listeners, so the views stop referencing the
 * activity. It must run only once.
 */
package com.tordanix.welfare.ui.order;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tordanix.welfare.R;
import com.tordanix.welfare.views.SDRoundImageView;

public class OrderDetailActivity_ViewBinding implements Unbinder {
  private OrderDetailActivity target;
  /**
   * These fields exist only so unbind can reach the clickable views and remove their listeners.
   * Several of these views have no field on the activity.
   */
  private View viewConfirm;
  private View viewBack;
  private View viewCopy;
  private View viewViewExpress;
  private View viewContactUs;
  private View viewRlGoods;

  public OrderDetailActivity_ViewBinding(OrderDetailActivity target) {
    // Views are looked up in the activity window's decor view, so setContentView must already have
    // run.
    this(target, target.getWindow().getDecorView());
  }

  public OrderDetailActivity_ViewBinding(OrderDetailActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of another type fails here with an exception naming the field, rather
    // than leaving the field null.
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.status, "field 'tvStatus'", TextView.class);
    target.tvStatusTip = Utils.findRequiredViewAsType(source, R.id.status_tip, "field 'tvStatusTip'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.address, "field 'tvAddress'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.name, "field 'tvName'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'tvPhone'", TextView.class);
    target.tvGoodsName = Utils.findRequiredViewAsType(source, R.id.goods_name, "field 'tvGoodsName'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.price, "field 'tvPrice'", TextView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'imageView'", SDRoundImageView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.date, "field 'tvDate'", TextView.class);
    target.tvPriceBottom = Utils.findRequiredViewAsType(source, R.id.price_bottom, "field 'tvPriceBottom'", TextView.class);
    target.tvExpressFee = Utils.findRequiredViewAsType(source, R.id.express_fee, "field 'tvExpressFee'", TextView.class);
    target.tvPay = Utils.findRequiredViewAsType(source, R.id.pay, "field 'tvPay'", TextView.class);
    target.tvExpressCompany = Utils.findRequiredViewAsType(source, R.id.express_company, "field 'tvExpressCompany'", TextView.class);
    target.tvExpressNO = Utils.findRequiredViewAsType(source, R.id.express_no, "field 'tvExpressNO'", TextView.class);
    target.rlExpressInfo = Utils.findRequiredViewAsType(source, R.id.rl_express_info, "field 'rlExpressInfo'", RelativeLayout.class);
    target.rlBottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rlBottom'", RelativeLayout.class);
    // tv_confirm is both an activity field and a click target. It is looked up once as a plain
    // View and then cast, and the same instance gets the listener.
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onConfirm'");
    target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    viewConfirm = view;
    // Butter Knife's debouncing listener drops extra clicks that arrive before the main thread
    // re-enables clicking, so a double tap does not run onConfirm twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirm();
      }
    });
    // The back arrow is bound only to a method, so the activity holds no field for it.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onBack'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.copy, "method 'onCopy'");
    viewCopy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCopy();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_view_express, "method 'onViewExpress'");
    viewViewExpress = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewExpress();
      }
    });
    // The contact view calls the activity's call method. Its description string names that method,
    // not the view id.
    view = Utils.findRequiredView(source, R.id.contact_us, "method 'call'");
    viewContactUs = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.call();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_goods, "method 'onRlGoods'");
    viewRlGoods = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRlGoods();
      }
    });
  }

  @Override
  public void unbind() {
    OrderDetailActivity target = this.target;
    // Guards against a second unbind. After this point the binding no longer references the
    // activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvStatus = null;
    target.tvStatusTip = null;
    target.tvAddress = null;
    target.tvName = null;
    target.tvPhone = null;
    target.tvGoodsName = null;
    target.tvPrice = null;
    target.imageView = null;
    target.tvDate = null;
    target.tvPriceBottom = null;
    target.tvExpressFee = null;
    target.tvPay = null;
    target.tvExpressCompany = null;
    target.tvExpressNO = null;
    target.rlExpressInfo = null;
    target.rlBottom = null;
    target.tvConfirm = null;

    // Removing listeners drops the anonymous classes that capture target. If this were skipped,
    // the views would keep the activity reachable after unbinding.
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewCopy.setOnClickListener(null);
    viewCopy = null;
    viewViewExpress.setOnClickListener(null);
    viewViewExpress = null;
    viewContactUs.setOnClickListener(null);
    viewContactUs = null;
    viewRlGoods.setOnClickListener(null);
    viewRlGoods = null;
  }
}
