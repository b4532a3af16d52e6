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
 * Binding for the dialog_enable_app_biometrics layout.
 */
public abstract class DialogEnableAppBiometricsBinding extends ViewDataBinding {
  protected DialogEnableAppBiometricsBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static DialogEnableAppBiometricsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogEnableAppBiometricsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogEnableAppBiometricsBinding>inflateInternal(inflater, R.layout.dialog_enable_app_biometrics, root, attachToRoot, component);
  }

  @NonNull
  public static DialogEnableAppBiometricsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogEnableAppBiometricsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<DialogEnableAppBiometricsBinding>inflateInternal(inflater, R.layout.dialog_enable_app_biometrics, null, false, component);
  }

  public static DialogEnableAppBiometricsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogEnableAppBiometricsBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogEnableAppBiometricsBinding)bind(component, view, R.layout.dialog_enable_app_biometrics);
  }
}
