package com.pelvinex.mobileEnablement.payinstoreui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelvinex.app.vbaagent.R;

/**
 * Binding for R.layout.fragment_default_payment_error; the layout has no views of its own to bind.
 */
public abstract class FragmentDefaultPaymentErrorBinding extends ViewDataBinding {

  protected FragmentDefaultPaymentErrorBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static FragmentDefaultPaymentErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDefaultPaymentErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentDefaultPaymentErrorBinding>inflateInternal(inflater, R.layout.fragment_default_payment_error, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentDefaultPaymentErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDefaultPaymentErrorBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentDefaultPaymentErrorBinding>inflateInternal(inflater, R.layout.fragment_default_payment_error, null, false, component);
  }

  public static FragmentDefaultPaymentErrorBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentDefaultPaymentErrorBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentDefaultPaymentErrorBinding)bind(component, view, R.layout.fragment_default_payment_error);
  }
}
