/*
 * Binds MineFragment's profile views and its clickable entries from an inflated layout, and later
 * releases them again. The constructor looks up each required view by id, assigns eight of them to
 * the fragment's fields, and attaches click listeners to nine others that forward to the
 * fragment's handler methods. The nine clickable views are kept here only so that unbind can
 * detach their listeners. unbind must be called at most once; after it, both the fragment's bound
 * fields and this object's view references are null.
 */
package com.tordanix.welfare.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tordanix.welfare.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled and whose handlers receive clicks; set to null by unbind,
   * which is how a second unbind call is detected.
   */
  private MineFragment target;

  /**
   * Reference to a clicked view, kept so unbind can remove its listener; the other view fields
   * below serve the same purpose for their entries.
   */
  private View tvWaitView;

  private View tvAlreadyView;

  private View tvCompletedView;

  private View tvAddressView;

  private View tvExchangeView;

  private View tvSettingView;

  private View tvTelMeView;

  private View tvIntegralView;

  private View tvMsgView;

  /**
   * Each findRequired lookup fails immediately if the id is missing from source or the view has
   * the wrong type, so a layout change surfaces here rather than as a later null field. The single
   * local variable view is reused for every clickable entry.
   */
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", CircleImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.name, "field 'tvName'", TextView.class);
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.balance, "field 'tvBalance'", TextView.class);
    target.tvCompany = Utils.findRequiredViewAsType(source, R.id.company, "field 'tvCompany'", TextView.class);
    target.tvPosition = Utils.findRequiredViewAsType(source, R.id.position, "field 'tvPosition'", TextView.class);
    target.tvAlready = Utils.findRequiredViewAsType(source, R.id.tv_already_red_point, "field 'tvAlready'", TextView.class);
    target.tvWait = Utils.findRequiredViewAsType(source, R.id.tv_wait_red_point, "field 'tvWait'", TextView.class);
    target.tvMobile = Utils.findRequiredViewAsType(source, R.id.mobile, "field 'tvMobile'", TextView.class);
    // The wait, already and completed entries all call the same onOrderList handler, passing the
    // clicked view so the fragment can tell which one was tapped.
    view = Utils.findRequiredView(source, R.id.tv_wait, "method 'onOrderList'");
    tvWaitView = view;
    // DebouncingOnClickListener drops repeated taps that arrive before the previous one has been
    // handled, so one quick double tap does not open two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam checks that the clicked view is a TextView before handing it on and fails with
        // a descriptive message if it is not.
        target.onOrderList(Utils.castParam(p0, "doClick", 0, "onOrderList", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_already, "method 'onOrderList'");
    tvAlreadyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOrderList(Utils.castParam(p0, "doClick", 0, "onOrderList", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_completed, "method 'onOrderList'");
    tvCompletedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOrderList(Utils.castParam(p0, "doClick", 0, "onOrderList", 0, TextView.class));
      }
    });
    // The remaining entries call handlers that take no arguments, so the clicked view is not
    // passed.
    view = Utils.findRequiredView(source, R.id.tv_address, "method 'onAddress'");
    tvAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddress();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_exchange, "method 'onExchange'");
    tvExchangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onExchange();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_setting, "method 'onSetting'");
    tvSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tel_me, "method 'onTelMe'");
    tvTelMeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTelMe();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_integral, "method 'onIntegral'");
    tvIntegralView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIntegral();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_msg, "method 'onMsg'");
    tvMsgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMsg();
      }
    });
  }

  @Override
  public void unbind() {
    MineFragment target = this.target;
    // A second unbind finds target already null and throws instead of clearing anything again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatar = null;
    target.tvName = null;
    target.tvBalance = null;
    target.tvCompany = null;
    target.tvPosition = null;
    target.tvAlready = null;
    target.tvWait = null;
    target.tvMobile = null;

    // Removing each listener drops the anonymous class's reference to the fragment, so the views
    // no longer keep it alive once unbound.
    tvWaitView.setOnClickListener(null);
    tvWaitView = null;
    tvAlreadyView.setOnClickListener(null);
    tvAlreadyView = null;
    tvCompletedView.setOnClickListener(null);
    tvCompletedView = null;
    tvAddressView.setOnClickListener(null);
    tvAddressView = null;
    tvExchangeView.setOnClickListener(null);
    tvExchangeView = null;
    tvSettingView.setOnClickListener(null);
    tvSettingView = null;
    tvTelMeView.setOnClickListener(null);
    tvTelMeView = null;
    tvIntegralView.setOnClickListener(null);
    tvIntegralView = null;
    tvMsgView.setOnClickListener(null);
    tvMsgView = null;
  }
}
