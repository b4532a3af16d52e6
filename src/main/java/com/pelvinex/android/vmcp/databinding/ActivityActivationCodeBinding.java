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
 * Binding for the activity_activation_code layout.
 */
public abstract class ActivityActivationCodeBinding extends ViewDataBinding {
  @NonNull
  public final com.pelvinex.android.common.views.ProgressButton btPrimaryAction;

  @NonNull
  public final com.pelvinex.android.vmcp.views.ValidatableEditText etActivationCode;

  @NonNull
  public final com.pelvinex.android.vmcp.views.FloatLabelLayout etActivationCodeLayout;

  @NonNull
  public final android.widget.TextView tvContactUs;

  protected ActivityActivationCodeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.pelvinex.android.common.views.ProgressButton btPrimaryAction,
      com.pelvinex.android.vmcp.views.ValidatableEditText etActivationCode,
      com.pelvinex.android.vmcp.views.FloatLabelLayout etActivationCodeLayout,
      android.widget.TextView tvContactUs) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btPrimaryAction = btPrimaryAction;
    this.etActivationCode = etActivationCode;
    this.etActivationCodeLayout = etActivationCodeLayout;
    this.tvContactUs = tvContactUs;
  }

  @NonNull
  public static ActivityActivationCodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityActivationCodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityActivationCodeBinding>inflateInternal(inflater, R.layout.activity_activation_code, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityActivationCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityActivationCodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityActivationCodeBinding>inflateInternal(inflater, R.layout.activity_activation_code, null, false, component);
  }

  public static ActivityActivationCodeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityActivationCodeBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityActivationCodeBinding)bind(component, view, R.layout.activity_activation_code);
  }
}
