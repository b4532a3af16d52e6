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
 * Binding for the fragment_user_enroll_success layout.
 */
public abstract class FragmentUserEnrollSuccessBinding extends ViewDataBinding {
  protected FragmentUserEnrollSuccessBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static FragmentUserEnrollSuccessBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentUserEnrollSuccessBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentUserEnrollSuccessBinding>inflateInternal(inflater, R.layout.fragment_user_enroll_success, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentUserEnrollSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentUserEnrollSuccessBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentUserEnrollSuccessBinding>inflateInternal(inflater, R.layout.fragment_user_enroll_success, null, false, component);
  }

  public static FragmentUserEnrollSuccessBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentUserEnrollSuccessBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentUserEnrollSuccessBinding)bind(component, view, R.layout.fragment_user_enroll_success);
  }
}
