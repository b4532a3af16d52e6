package com.pelvinex.mobileEnablement.payinstoreui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelvinex.app.vbaagent.R;

/**
 * Binding for R.layout.fragment_verify_card_select_options: the container the option rows are added to
 * and the progress bar.
 */
public abstract class FragmentVerifyCardSelectOptionsBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout containerOptions;

  @NonNull
  public final ProgressBar progressBar;

  protected FragmentVerifyCardSelectOptionsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout containerOptions, ProgressBar progressBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.containerOptions = containerOptions;
    this.progressBar = progressBar;
  }

  @NonNull
  public static FragmentVerifyCardSelectOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentVerifyCardSelectOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentVerifyCardSelectOptionsBinding>inflateInternal(inflater, R.layout.fragment_verify_card_select_options, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentVerifyCardSelectOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentVerifyCardSelectOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentVerifyCardSelectOptionsBinding>inflateInternal(inflater, R.layout.fragment_verify_card_select_options, null, false, component);
  }

  public static FragmentVerifyCardSelectOptionsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentVerifyCardSelectOptionsBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentVerifyCardSelectOptionsBinding)bind(component, view, R.layout.fragment_verify_card_select_options);
  }
}
