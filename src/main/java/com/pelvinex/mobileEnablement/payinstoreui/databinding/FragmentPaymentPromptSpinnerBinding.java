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
 * Binding for R.layout.fragment_payment_prompt_spinner; the layout has no views of its own to bind.
 */
public abstract class FragmentPaymentPromptSpinnerBinding extends ViewDataBinding {

  protected FragmentPaymentPromptSpinnerBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static FragmentPaymentPromptSpinnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPaymentPromptSpinnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentPaymentPromptSpinnerBinding>inflateInternal(inflater, R.layout.fragment_payment_prompt_spinner, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentPaymentPromptSpinnerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPaymentPromptSpinnerBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentPaymentPromptSpinnerBinding>inflateInternal(inflater, R.layout.fragment_payment_prompt_spinner, null, false, component);
  }

  public static FragmentPaymentPromptSpinnerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentPaymentPromptSpinnerBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentPaymentPromptSpinnerBinding)bind(component, view, R.layout.fragment_payment_prompt_spinner);
  }
}
