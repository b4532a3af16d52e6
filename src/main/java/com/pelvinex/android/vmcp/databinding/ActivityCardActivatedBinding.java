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
 * Binding for the activity_card_activated layout.
 */
public abstract class ActivityCardActivatedBinding extends ViewDataBinding {
  @NonNull
  public final com.pelvinex.android.common.views.ProgressButton btnCreateAccount;

  @NonNull
  public final com.pelvinex.android.common.views.ProgressButton btnFinish;

  @NonNull
  public final android.widget.ImageView ivArt;

  @NonNull
  public final com.pelvinex.mobileEnablement.featureModules.cardsFeature.view.widget.RippleLayout rippleFinish;

  @NonNull
  public final android.widget.TextView tvDescription;

  @NonNull
  public final android.widget.TextView tvTitle;

  @NonNull
  public final android.view.View vClose;

  protected ActivityCardActivatedBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.pelvinex.android.common.views.ProgressButton btnCreateAccount,
      com.pelvinex.android.common.views.ProgressButton btnFinish,
      android.widget.ImageView ivArt,
      com.pelvinex.mobileEnablement.featureModules.cardsFeature.view.widget.RippleLayout rippleFinish,
      android.widget.TextView tvDescription,
      android.widget.TextView tvTitle,
      android.view.View vClose) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCreateAccount = btnCreateAccount;
    this.btnFinish = btnFinish;
    this.ivArt = ivArt;
    this.rippleFinish = rippleFinish;
    this.tvDescription = tvDescription;
    this.tvTitle = tvTitle;
    this.vClose = vClose;
  }

  @NonNull
  public static ActivityCardActivatedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityCardActivatedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityCardActivatedBinding>inflateInternal(inflater, R.layout.activity_card_activated, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCardActivatedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityCardActivatedBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityCardActivatedBinding>inflateInternal(inflater, R.layout.activity_card_activated, null, false, component);
  }

  public static ActivityCardActivatedBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCardActivatedBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityCardActivatedBinding)bind(component, view, R.layout.activity_card_activated);
  }
}
