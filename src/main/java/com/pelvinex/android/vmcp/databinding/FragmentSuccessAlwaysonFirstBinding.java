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
 * Binding for the fragment_success_alwayson_first layout.
 */
public abstract class FragmentSuccessAlwaysonFirstBinding extends ViewDataBinding {
  protected FragmentSuccessAlwaysonFirstBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static FragmentSuccessAlwaysonFirstBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentSuccessAlwaysonFirstBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentSuccessAlwaysonFirstBinding>inflateInternal(inflater, R.layout.fragment_success_alwayson_first, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSuccessAlwaysonFirstBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentSuccessAlwaysonFirstBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentSuccessAlwaysonFirstBinding>inflateInternal(inflater, R.layout.fragment_success_alwayson_first, null, false, component);
  }

  public static FragmentSuccessAlwaysonFirstBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSuccessAlwaysonFirstBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentSuccessAlwaysonFirstBinding)bind(component, view, R.layout.fragment_success_alwayson_first);
  }
}
