/*
 * Declares the view holder for the feature-loading layout, whose only field is the root
 * ConstraintLayout. Inflate overloads without a component add DataBindingUtil's default one and
 * forward to the deprecated forms, which inflate activity_feature_loading. The bind overloads wrap
 * an existing view tree from that layout in the same way.
 */
package com.pelvinex.android.vmcp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

/**
 * Abstract; the subclass supplies view lookup and the rebind methods.
 */
public abstract class ActivityFeatureLoadingBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * The single view argument becomes rootLayout. The local field count is passed through to the
   * base class.
   */
  protected ActivityFeatureLoadingBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
  }

  @NonNull
  public static ActivityFeatureLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityFeatureLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the caller must attach the returned root.
    return ViewDataBinding.<ActivityFeatureLoadingBinding>inflateInternal(inflater, com.pelvinex.app.vbaagent.R.layout.activity_feature_loading, null, false, component);
  }

  @NonNull
  public static ActivityFeatureLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityFeatureLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // Passes parent and attachToParent straight through with this layout's id.
    return ViewDataBinding.<ActivityFeatureLoadingBinding>inflateInternal(inflater, com.pelvinex.app.vbaagent.R.layout.activity_feature_loading, parent, attachToParent, component);
  }

  public static ActivityFeatureLoadingBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityFeatureLoadingBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only for a view inflated from activity_feature_loading.
    return (ActivityFeatureLoadingBinding)bind(component, view, com.pelvinex.app.vbaagent.R.layout.activity_feature_loading);
  }
}
