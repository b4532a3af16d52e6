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
 * Binding for the activity_pushpayments_unsuccessful_payment layout.
 */
public abstract class ActivityPushpaymentsUnsuccessfulPaymentBinding extends ViewDataBinding {
  protected ActivityPushpaymentsUnsuccessfulPaymentBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ActivityPushpaymentsUnsuccessfulPaymentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityPushpaymentsUnsuccessfulPaymentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityPushpaymentsUnsuccessfulPaymentBinding>inflateInternal(inflater, R.layout.activity_pushpayments_unsuccessful_payment, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityPushpaymentsUnsuccessfulPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityPushpaymentsUnsuccessfulPaymentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityPushpaymentsUnsuccessfulPaymentBinding>inflateInternal(inflater, R.layout.activity_pushpayments_unsuccessful_payment, null, false, component);
  }

  public static ActivityPushpaymentsUnsuccessfulPaymentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPushpaymentsUnsuccessfulPaymentBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityPushpaymentsUnsuccessfulPaymentBinding)bind(component, view, R.layout.activity_pushpayments_unsuccessful_payment);
  }
}
