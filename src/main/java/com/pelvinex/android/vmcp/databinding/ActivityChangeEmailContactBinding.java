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
 * Binding for the activity_change_email_contact layout.
 */
public abstract class ActivityChangeEmailContactBinding extends ViewDataBinding {
  @NonNull
  public final com.pelvinex.android.common.views.ProgressButton btPrimaryAction;

  @NonNull
  public final android.widget.CheckBox cbAccept;

  @NonNull
  public final com.pelvinex.android.vmcp.views.ValidatableEditText etNewEmail;

  @NonNull
  public final android.widget.TextView tvAcceptTC;

  protected ActivityChangeEmailContactBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.pelvinex.android.common.views.ProgressButton btPrimaryAction,
      android.widget.CheckBox cbAccept,
      com.pelvinex.android.vmcp.views.ValidatableEditText etNewEmail,
      android.widget.TextView tvAcceptTC) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btPrimaryAction = btPrimaryAction;
    this.cbAccept = cbAccept;
    this.etNewEmail = etNewEmail;
    this.tvAcceptTC = tvAcceptTC;
  }

  @NonNull
  public static ActivityChangeEmailContactBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityChangeEmailContactBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityChangeEmailContactBinding>inflateInternal(inflater, R.layout.activity_change_email_contact, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityChangeEmailContactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityChangeEmailContactBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityChangeEmailContactBinding>inflateInternal(inflater, R.layout.activity_change_email_contact, null, false, component);
  }

  public static ActivityChangeEmailContactBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityChangeEmailContactBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityChangeEmailContactBinding)bind(component, view, R.layout.activity_change_email_contact);
  }
}
