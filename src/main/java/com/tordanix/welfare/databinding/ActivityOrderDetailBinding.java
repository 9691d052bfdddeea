/*
 * Holds typed references to the views of the activity_order_detail layout, so callers can reach
 * them as fields instead of looking each one up. A caller can inflate the layout through one of
 * the inflate methods, which pass the new view tree to bind. A caller can also pass an already
 * inflated tree straight to bind. bind looks up every required child id in a fixed order and
 * builds the instance through the private constructor only when all of them are found. The first
 * id that is not found stops the search and ends in an exception naming that id.
 */
package com.tordanix.welfare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tordanix.welfare.R;

/**
 * Every public field is final and set once by the constructor, so a binding reflects the view tree
 * it was bound to and must be rebuilt through bind or inflate if that tree is replaced.
 */
public final class ActivityOrderDetailBinding implements ViewBinding {
  /**
   * The top of the bound tree, kept private and exposed only through getRoot; bind fills it by
   * casting the passed view to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView btnPrice;

  @NonNull
  public final NestedScrollView content;

  @NonNull
  public final ImageView ivAddress;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivBarcode;

  @NonNull
  public final ImageView ivTop;

  /**
   * Typed only as View, so no widget-specific methods are available on it without a cast.
   */
  @NonNull
  public final View line;

  @NonNull
  public final LinearLayout llAccount;

  @NonNull
  public final LinearLayout llAlipay;

  @NonNull
  public final LinearLayout llDigital;

  @NonNull
  public final LinearLayout llExpress;

  /**
   * Typed as RelativeLayout; bind assigns the looked-up view to a RelativeLayout variable, so the
   * view with this id must be a RelativeLayout or binding fails with a ClassCastException.
   */
  @NonNull
  public final RelativeLayout llRemark;

  @NonNull
  public final LinearLayout llVirtualPay;

  @NonNull
  public final LinearLayout llWx;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RelativeLayout rlAddress;

  @NonNull
  public final RelativeLayout rlBottom;

  @NonNull
  public final RelativeLayout rlGoods;

  @NonNull
  public final TextView tvAccount;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvApplyForInvoice;

  @NonNull
  public final TextView tvBarcodeTips;

  @NonNull
  public final TextView tvCategory;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvContactUs;

  @NonNull
  public final TextView tvCoupon;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvExpressFee;

  @NonNull
  public final TextView tvInvoiceRemark;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvNotice;

  @NonNull
  public final TextView tvPay;

  @NonNull
  public final TextView tvPayAlipay;

  @NonNull
  public final TextView tvPayDigital;

  @NonNull
  public final TextView tvPayIntegral;

  @NonNull
  public final TextView tvPayWx;

  @NonNull
  public final TextView tvPhone;

  @NonNull
  public final TextView tvPriceBottom;

  @NonNull
  public final TextView tvRemark;

  @NonNull
  public final TextView tvRemarkT;

  @NonNull
  public final TextView tvRemarkView;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvStatusTip;

  @NonNull
  public final TextView tvViewInvoice;

  @NonNull
  public final TextView tvVirtualPayIntegral;

  /**
   * Private so that instances come only from bind, which has already checked that each argument
   * was found in the tree; the constructor itself only stores references and checks nothing.
   */
  private ActivityOrderDetailBinding(@NonNull RelativeLayout rootView, @NonNull TextView btnPrice,
      @NonNull NestedScrollView content, @NonNull ImageView ivAddress, @NonNull ImageView ivBack,
      @NonNull ImageView ivBarcode, @NonNull ImageView ivTop, @NonNull View line,
      @NonNull LinearLayout llAccount, @NonNull LinearLayout llAlipay,
      @NonNull LinearLayout llDigital, @NonNull LinearLayout llExpress,
      @NonNull RelativeLayout llRemark, @NonNull LinearLayout llVirtualPay,
      @NonNull LinearLayout llWx, @NonNull RecyclerView recyclerView,
      @NonNull RelativeLayout rlAddress, @NonNull RelativeLayout rlBottom,
      @NonNull RelativeLayout rlGoods, @NonNull TextView tvAccount, @NonNull TextView tvAddress,
      @NonNull TextView tvApplyForInvoice, @NonNull TextView tvBarcodeTips,
      @NonNull TextView tvCategory, @NonNull TextView tvConfirm, @NonNull TextView tvContactUs,
      @NonNull TextView tvCoupon, @NonNull TextView tvDate, @NonNull TextView tvExpressFee,
      @NonNull TextView tvInvoiceRemark, @NonNull TextView tvName, @NonNull TextView tvNotice,
      @NonNull TextView tvPay, @NonNull TextView tvPayAlipay, @NonNull TextView tvPayDigital,
      @NonNull TextView tvPayIntegral, @NonNull TextView tvPayWx, @NonNull TextView tvPhone,
      @NonNull TextView tvPriceBottom, @NonNull TextView tvRemark, @NonNull TextView tvRemarkT,
      @NonNull TextView tvRemarkView, @NonNull TextView tvStatus, @NonNull TextView tvStatusTip,
      @NonNull TextView tvViewInvoice, @NonNull TextView tvVirtualPayIntegral) {
    this.rootView = rootView;
    this.btnPrice = btnPrice;
    this.content = content;
    this.ivAddress = ivAddress;
    this.ivBack = ivBack;
    this.ivBarcode = ivBarcode;
    this.ivTop = ivTop;
    this.line = line;
    this.llAccount = llAccount;
    this.llAlipay = llAlipay;
    this.llDigital = llDigital;
    this.llExpress = llExpress;
    this.llRemark = llRemark;
    this.llVirtualPay = llVirtualPay;
    this.llWx = llWx;
    this.recyclerView = recyclerView;
    this.rlAddress = rlAddress;
    this.rlBottom = rlBottom;
    this.rlGoods = rlGoods;
    this.tvAccount = tvAccount;
    this.tvAddress = tvAddress;
    this.tvApplyForInvoice = tvApplyForInvoice;
    this.tvBarcodeTips = tvBarcodeTips;
    this.tvCategory = tvCategory;
    this.tvConfirm = tvConfirm;
    this.tvContactUs = tvContactUs;
    this.tvCoupon = tvCoupon;
    this.tvDate = tvDate;
    this.tvExpressFee = tvExpressFee;
    this.tvInvoiceRemark = tvInvoiceRemark;
    this.tvName = tvName;
    this.tvNotice = tvNotice;
    this.tvPay = tvPay;
    this.tvPayAlipay = tvPayAlipay;
    this.tvPayDigital = tvPayDigital;
    this.tvPayIntegral = tvPayIntegral;
    this.tvPayWx = tvPayWx;
    this.tvPhone = tvPhone;
    this.tvPriceBottom = tvPriceBottom;
    this.tvRemark = tvRemark;
    this.tvRemarkT = tvRemarkT;
    this.tvRemarkView = tvRemarkView;
    this.tvStatus = tvStatus;
    this.tvStatusTip = tvStatusTip;
    this.tvViewInvoice = tvViewInvoice;
    this.tvVirtualPayIntegral = tvVirtualPayIntegral;
  }

  /**
   * Narrows the View return type of ViewBinding to RelativeLayout so callers get the concrete root
   * without casting.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout parameters from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static ActivityOrderDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; with attachToParent true and a null
   * parent, the addView call throws a NullPointerException after inflation has already happened.
   */
  @NonNull
  public static ActivityOrderDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach even when attachToParent is true, so the layout's own
    // root view is returned rather than the parent; a non-null parent still supplies layout
    // parameters for that root.
    View root = inflater.inflate(R.layout.activity_order_detail, parent, false);
    // Attaching here, after inflation, keeps root as the layout's own view, which bind needs for
    // its cast to RelativeLayout.
    if (attachToParent) {
      parent.addView(root);
    }
    // If any required id is missing, bind throws; when attachToParent was true, root has already
    // been added to parent by then.
    return bind(root);
  }

  /**
   * Accepts a tree inflated elsewhere; rootView must itself be a RelativeLayout and must contain
   * every required id, otherwise bind throws instead of returning a partial binding.
   */
  @NonNull
  public static ActivityOrderDetailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block gives one exit for all failed lookups: each check breaks to the code after
    // the block, where id still holds the id that failed, so the error handling is written once
    // rather than per view.
    missingId: {
      // id is assigned before each lookup, not after, so a break leaves it pointing at the view
      // that was not found. For example, if tv_coupon is absent, the lookups from btn_price
      // through tv_contact_us succeed, id holds R.id.tv_coupon at the break, and the message names
      // tv_coupon.
      id = R.id.btn_price;
      // The result type is inferred from the variable, so a view with this id but of another class
      // fails with a ClassCastException here rather than with the missing-id message.
      TextView btnPrice = ViewBindings.findChildViewById(rootView, id);
      // Lookups stop at the first null, so when several ids are absent only the earliest one in
      // this order is reported.
      if (btnPrice == null) {
        break missingId;
      }

      id = R.id.content;
      NestedScrollView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.iv_address;
      ImageView ivAddress = ViewBindings.findChildViewById(rootView, id);
      if (ivAddress == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_barcode;
      ImageView ivBarcode = ViewBindings.findChildViewById(rootView, id);
      if (ivBarcode == null) {
        break missingId;
      }

      id = R.id.iv_top;
      ImageView ivTop = ViewBindings.findChildViewById(rootView, id);
      if (ivTop == null) {
        break missingId;
      }

      // Declared only as View, so any widget class with this id passes the lookup.
      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.ll_account;
      LinearLayout llAccount = ViewBindings.findChildViewById(rootView, id);
      if (llAccount == null) {
        break missingId;
      }

      id = R.id.ll_alipay;
      LinearLayout llAlipay = ViewBindings.findChildViewById(rootView, id);
      if (llAlipay == null) {
        break missingId;
      }

      id = R.id.ll_digital;
      LinearLayout llDigital = ViewBindings.findChildViewById(rootView, id);
      if (llDigital == null) {
        break missingId;
      }

      id = R.id.ll_express;
      LinearLayout llExpress = ViewBindings.findChildViewById(rootView, id);
      if (llExpress == null) {
        break missingId;
      }

      id = R.id.ll_remark;
      RelativeLayout llRemark = ViewBindings.findChildViewById(rootView, id);
      if (llRemark == null) {
        break missingId;
      }

      id = R.id.ll_virtual_pay;
      LinearLayout llVirtualPay = ViewBindings.findChildViewById(rootView, id);
      if (llVirtualPay == null) {
        break missingId;
      }

      id = R.id.ll_wx;
      LinearLayout llWx = ViewBindings.findChildViewById(rootView, id);
      if (llWx == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.rl_address;
      RelativeLayout rlAddress = ViewBindings.findChildViewById(rootView, id);
      if (rlAddress == null) {
        break missingId;
      }

      id = R.id.rl_bottom;
      RelativeLayout rlBottom = ViewBindings.findChildViewById(rootView, id);
      if (rlBottom == null) {
        break missingId;
      }

      id = R.id.rl_goods;
      RelativeLayout rlGoods = ViewBindings.findChildViewById(rootView, id);
      if (rlGoods == null) {
        break missingId;
      }

      id = R.id.tv_account;
      TextView tvAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvAccount == null) {
        break missingId;
      }

      id = R.id.tv_address;
      TextView tvAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tv_apply_for_invoice;
      TextView tvApplyForInvoice = ViewBindings.findChildViewById(rootView, id);
      if (tvApplyForInvoice == null) {
        break missingId;
      }

      id = R.id.tv_barcode_tips;
      TextView tvBarcodeTips = ViewBindings.findChildViewById(rootView, id);
      if (tvBarcodeTips == null) {
        break missingId;
      }

      id = R.id.tv_category;
      TextView tvCategory = ViewBindings.findChildViewById(rootView, id);
      if (tvCategory == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_contact_us;
      TextView tvContactUs = ViewBindings.findChildViewById(rootView, id);
      if (tvContactUs == null) {
        break missingId;
      }

      id = R.id.tv_coupon;
      TextView tvCoupon = ViewBindings.findChildViewById(rootView, id);
      if (tvCoupon == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_express_fee;
      TextView tvExpressFee = ViewBindings.findChildViewById(rootView, id);
      if (tvExpressFee == null) {
        break missingId;
      }

      id = R.id.tv_invoice_remark;
      TextView tvInvoiceRemark = ViewBindings.findChildViewById(rootView, id);
      if (tvInvoiceRemark == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_notice;
      TextView tvNotice = ViewBindings.findChildViewById(rootView, id);
      if (tvNotice == null) {
        break missingId;
      }

      id = R.id.tv_pay;
      TextView tvPay = ViewBindings.findChildViewById(rootView, id);
      if (tvPay == null) {
        break missingId;
      }

      id = R.id.tv_pay_alipay;
      TextView tvPayAlipay = ViewBindings.findChildViewById(rootView, id);
      if (tvPayAlipay == null) {
        break missingId;
      }

      id = R.id.tv_pay_digital;
      TextView tvPayDigital = ViewBindings.findChildViewById(rootView, id);
      if (tvPayDigital == null) {
        break missingId;
      }

      id = R.id.tv_pay_integral;
      TextView tvPayIntegral = ViewBindings.findChildViewById(rootView, id);
      if (tvPayIntegral == null) {
        break missingId;
      }

      id = R.id.tv_pay_wx;
      TextView tvPayWx = ViewBindings.findChildViewById(rootView, id);
      if (tvPayWx == null) {
        break missingId;
      }

      id = R.id.tv_phone;
      TextView tvPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvPhone == null) {
        break missingId;
      }

      id = R.id.tv_price_bottom;
      TextView tvPriceBottom = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceBottom == null) {
        break missingId;
      }

      id = R.id.tv_remark;
      TextView tvRemark = ViewBindings.findChildViewById(rootView, id);
      if (tvRemark == null) {
        break missingId;
      }

      id = R.id.tv_remark_t;
      TextView tvRemarkT = ViewBindings.findChildViewById(rootView, id);
      if (tvRemarkT == null) {
        break missingId;
      }

      id = R.id.tv_remark_view;
      TextView tvRemarkView = ViewBindings.findChildViewById(rootView, id);
      if (tvRemarkView == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tv_status_tip;
      TextView tvStatusTip = ViewBindings.findChildViewById(rootView, id);
      if (tvStatusTip == null) {
        break missingId;
      }

      id = R.id.tv_view_invoice;
      TextView tvViewInvoice = ViewBindings.findChildViewById(rootView, id);
      if (tvViewInvoice == null) {
        break missingId;
      }

      id = R.id.tv_virtual_pay_integral;
      TextView tvVirtualPayIntegral = ViewBindings.findChildViewById(rootView, id);
      if (tvVirtualPayIntegral == null) {
        break missingId;
      }

      // Reached only when every check passed, so every argument is non-null; the cast of rootView
      // still throws a ClassCastException if the tree's top view is not a RelativeLayout, even
      // though all ids were found.
      return new ActivityOrderDetailBinding((RelativeLayout) rootView, btnPrice, content, ivAddress,
          ivBack, ivBarcode, ivTop, line, llAccount, llAlipay, llDigital, llExpress, llRemark,
          llVirtualPay, llWx, recyclerView, rlAddress, rlBottom, rlGoods, tvAccount, tvAddress,
          tvApplyForInvoice, tvBarcodeTips, tvCategory, tvConfirm, tvContactUs, tvCoupon, tvDate,
          tvExpressFee, tvInvoiceRemark, tvName, tvNotice, tvPay, tvPayAlipay, tvPayDigital,
          tvPayIntegral, tvPayWx, tvPhone, tvPriceBottom, tvRemark, tvRemarkT, tvRemarkView,
          tvStatus, tvStatusTip, tvViewInvoice, tvVirtualPayIntegral);
    }
    // getResourceName turns the numeric id into a readable name of the form package:id/entry, such
    // as one ending in id/tv_coupon; it throws Resources.NotFoundException if the id is not a
    // known resource.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException, so callers that catch only other
    // exception types will not intercept it; the message carries the resource name from the
    // previous line.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
