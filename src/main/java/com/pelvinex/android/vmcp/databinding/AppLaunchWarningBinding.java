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
 * Binding for the app_launch_warning layout.
 */
public abstract class AppLaunchWarningBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.CheckBox cbDoNotShowAgain;

  @NonNull
  public final android.widget.TextView deviceUncertifiedWarningTxt;

  protected AppLaunchWarningBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.CheckBox cbDoNotShowAgain,
      android.widget.TextView deviceUncertifiedWarningTxt) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cbDoNotShowAgain = cbDoNotShowAgain;
    this.deviceUncertifiedWarningTxt = deviceUncertifiedWarningTxt;
  }

  @NonNull
  public static AppLaunchWarningBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AppLaunchWarningBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AppLaunchWarningBinding>inflateInternal(inflater, R.layout.app_launch_warning, root, attachToRoot, component);
  }

  @NonNull
  public static AppLaunchWarningBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AppLaunchWarningBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<AppLaunchWarningBinding>inflateInternal(inflater, R.layout.app_launch_warning, null, false, component);
  }

  public static AppLaunchWarningBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AppLaunchWarningBinding bind(@NonNull View view, @Nullable Object component) {
    return (AppLaunchWarningBinding)bind(component, view, R.layout.app_launch_warning);
  }
}
