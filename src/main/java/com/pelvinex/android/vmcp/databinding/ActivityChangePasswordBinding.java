package com.pelvinex.android.vmcp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelvinex.app.vbaagent.R;

/**
 * Binding for the activity_change_password layout.
 */
public abstract class ActivityChangePasswordBinding extends ViewDataBinding {
  @NonNull
  public final com.pelvinex.android.common.views.ProgressButton btPrimaryAction;

  @NonNull
  public final com.pelvinex.android.vmcp.views.vdcaTextInputLayout.VDCATextInputLayout currentPasswordLayout;

  @NonNull
  public final com.google.android.material.textfield.TextInputEditText etCurrentPassword;

  @NonNull
  public final com.google.android.material.textfield.TextInputEditText etNewPassword;

  @NonNull
  public final com.pelvinex.android.vmcp.views.vdcaTextInputLayout.VDCATextInputLayout newPasswordLayout;

  @NonNull
  public final android.view.View topHeader;

  protected ActivityChangePasswordBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.pelvinex.android.common.views.ProgressButton btPrimaryAction,
      com.pelvinex.android.vmcp.views.vdcaTextInputLayout.VDCATextInputLayout currentPasswordLayout,
      com.google.android.material.textfield.TextInputEditText etCurrentPassword,
      com.google.android.material.textfield.TextInputEditText etNewPassword,
      com.pelvinex.android.vmcp.views.vdcaTextInputLayout.VDCATextInputLayout newPasswordLayout,
      android.view.View topHeader) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btPrimaryAction = btPrimaryAction;
    this.currentPasswordLayout = currentPasswordLayout;
    this.etCurrentPassword = etCurrentPassword;
    this.etNewPassword = etNewPassword;
    this.newPasswordLayout = newPasswordLayout;
    this.topHeader = topHeader;
  }

  @NonNull
  public static ActivityChangePasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityChangePasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityChangePasswordBinding>inflateInternal(inflater, R.layout.activity_change_password, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityChangePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityChangePasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityChangePasswordBinding>inflateInternal(inflater, R.layout.activity_change_password, null, false, component);
  }

  public static ActivityChangePasswordBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityChangePasswordBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityChangePasswordBinding)bind(component, view, R.layout.activity_change_password);
  }
}
