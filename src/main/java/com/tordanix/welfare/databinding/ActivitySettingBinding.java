/*
 * Wraps the settings layout, whose root is a LinearLayout rather than a ConstraintLayout:
 * inflate() builds R.layout.activity_setting and hands the root to bind(). bind() resolves
 * thirteen child views: nine LinearLayout rows, three TextViews and one SwitchCompat. The private
 * constructor runs only after all thirteen lookups succeed, so callers never see a partly filled
 * binding, and getRoot() returns the LinearLayout itself.
 */
package com.tordanix.welfare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tordanix.welfare.R;

public final class ActivitySettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * llExit and settingExit are separate required views under different IDs, a LinearLayout and a
   * TextView.
   */
  @NonNull
  public final LinearLayout llExit;

  @NonNull
  public final LinearLayout mySettingAboutUs;

  @NonNull
  public final LinearLayout mySettingChangeLoginPwd;

  @NonNull
  public final LinearLayout mySettingChangePwd;

  @NonNull
  public final LinearLayout mySettingDeleteAccount;

  @NonNull
  public final LinearLayout settingCheckUpdate;

  @NonNull
  public final TextView settingExit;

  @NonNull
  public final LinearLayout settingLlAddress;

  @NonNull
  public final LinearLayout settingLlClear;

  @NonNull
  public final LinearLayout settingPush;

  /**
   * swPush is looked up separately from settingPush, the LinearLayout under setting_push; both
   * must exist for bind() to succeed.
   */
  @NonNull
  public final SwitchCompat swPush;

  @NonNull
  public final TextView tvCache;

  @NonNull
  public final TextView tvMobile;

  private ActivitySettingBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llExit,
      @NonNull LinearLayout mySettingAboutUs, @NonNull LinearLayout mySettingChangeLoginPwd,
      @NonNull LinearLayout mySettingChangePwd, @NonNull LinearLayout mySettingDeleteAccount,
      @NonNull LinearLayout settingCheckUpdate, @NonNull TextView settingExit,
      @NonNull LinearLayout settingLlAddress, @NonNull LinearLayout settingLlClear,
      @NonNull LinearLayout settingPush, @NonNull SwitchCompat swPush, @NonNull TextView tvCache,
      @NonNull TextView tvMobile) {
    this.rootView = rootView;
    this.llExit = llExit;
    this.mySettingAboutUs = mySettingAboutUs;
    this.mySettingChangeLoginPwd = mySettingChangeLoginPwd;
    this.mySettingChangePwd = mySettingChangePwd;
    this.mySettingDeleteAccount = mySettingDeleteAccount;
    this.settingCheckUpdate = settingCheckUpdate;
    this.settingExit = settingExit;
    this.settingLlAddress = settingLlAddress;
    this.settingLlClear = settingLlClear;
    this.settingPush = settingPush;
    this.swPush = swPush;
    this.tvCache = tvCache;
    this.tvMobile = tvMobile;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflation so the new root, rather than the parent, reaches bind(); the
    // parent only supplies layout params here.
    View root = inflater.inflate(R.layout.activity_setting, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.ll_exit;
      LinearLayout llExit = ViewBindings.findChildViewById(rootView, id);
      if (llExit == null) {
        break missingId;
      }

      id = R.id.my_setting_about_us;
      LinearLayout mySettingAboutUs = ViewBindings.findChildViewById(rootView, id);
      if (mySettingAboutUs == null) {
        break missingId;
      }

      id = R.id.my_setting_change_login_pwd;
      LinearLayout mySettingChangeLoginPwd = ViewBindings.findChildViewById(rootView, id);
      if (mySettingChangeLoginPwd == null) {
        break missingId;
      }

      id = R.id.my_setting_change_pwd;
      LinearLayout mySettingChangePwd = ViewBindings.findChildViewById(rootView, id);
      if (mySettingChangePwd == null) {
        break missingId;
      }

      id = R.id.my_setting_delete_account;
      LinearLayout mySettingDeleteAccount = ViewBindings.findChildViewById(rootView, id);
      if (mySettingDeleteAccount == null) {
        break missingId;
      }

      id = R.id.setting_check_update;
      LinearLayout settingCheckUpdate = ViewBindings.findChildViewById(rootView, id);
      if (settingCheckUpdate == null) {
        break missingId;
      }

      id = R.id.setting_exit;
      TextView settingExit = ViewBindings.findChildViewById(rootView, id);
      if (settingExit == null) {
        break missingId;
      }

      id = R.id.setting_ll_address;
      LinearLayout settingLlAddress = ViewBindings.findChildViewById(rootView, id);
      if (settingLlAddress == null) {
        break missingId;
      }

      id = R.id.setting_ll_clear;
      LinearLayout settingLlClear = ViewBindings.findChildViewById(rootView, id);
      if (settingLlClear == null) {
        break missingId;
      }

      id = R.id.setting_push;
      LinearLayout settingPush = ViewBindings.findChildViewById(rootView, id);
      if (settingPush == null) {
        break missingId;
      }

      // The last three IDs are camel-case (swPush, tvCache, tvMobile) while the earlier ones are
      // snake-case; each constant must resolve to a view in this tree or bind() throws.
      id = R.id.swPush;
      SwitchCompat swPush = ViewBindings.findChildViewById(rootView, id);
      if (swPush == null) {
        break missingId;
      }

      id = R.id.tvCache;
      TextView tvCache = ViewBindings.findChildViewById(rootView, id);
      if (tvCache == null) {
        break missingId;
      }

      id = R.id.tvMobile;
      TextView tvMobile = ViewBindings.findChildViewById(rootView, id);
      if (tvMobile == null) {
        break missingId;
      }

      // Casting to LinearLayout means bind() on a tree whose root is some other ViewGroup throws
      // ClassCastException, even when every child was found.
      return new ActivitySettingBinding((LinearLayout) rootView, llExit, mySettingAboutUs,
          mySettingChangeLoginPwd, mySettingChangePwd, mySettingDeleteAccount, settingCheckUpdate,
          settingExit, settingLlAddress, settingLlClear, settingPush, swPush, tvCache, tvMobile);
    }
    // Because the thirteen lookups run in order, only the earliest missing view is reported; for
    // example, if setting_exit and tvMobile are both absent, the message names setting_exit.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
