package com.pelvinex.mobileEnablement.mepRuntime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelvinex.app.vbaagent.R;

/**
 * Typed access to fragment_legal_container, which binds no named views.
 */
public abstract class FragmentLegalContainerBinding extends ViewDataBinding {

  protected FragmentLegalContainerBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static FragmentLegalContainerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<FragmentLegalContainerBinding>inflateInternal(inflater, R.layout.fragment_legal_container, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentLegalContainerBinding bind(@NonNull View view) {
    return (FragmentLegalContainerBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_legal_container);
  }
}
