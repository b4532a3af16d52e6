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
 * Binding for the activity_pending_terms_and_conditions layout.
 */
public abstract class ActivityPendingTermsAndConditionsBinding extends ViewDataBinding {
  @NonNull
  public final com.pelvinex.android.common.views.ProgressButton btPrimaryAction;

  @NonNull
  public final android.widget.CheckBox cbAccept;

  @NonNull
  public final android.widget.TextView tvTermsAndPrivacy;

  protected ActivityPendingTermsAndConditionsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.pelvinex.android.common.views.ProgressButton btPrimaryAction,
      android.widget.CheckBox cbAccept,
      android.widget.TextView tvTermsAndPrivacy) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btPrimaryAction = btPrimaryAction;
    this.cbAccept = cbAccept;
    this.tvTermsAndPrivacy = tvTermsAndPrivacy;
  }

  @NonNull
  public static ActivityPendingTermsAndConditionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityPendingTermsAndConditionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityPendingTermsAndConditionsBinding>inflateInternal(inflater, R.layout.activity_pending_terms_and_conditions, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityPendingTermsAndConditionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityPendingTermsAndConditionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityPendingTermsAndConditionsBinding>inflateInternal(inflater, R.layout.activity_pending_terms_and_conditions, null, false, component);
  }

  public static ActivityPendingTermsAndConditionsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPendingTermsAndConditionsBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityPendingTermsAndConditionsBinding)bind(component, view, R.layout.activity_pending_terms_and_conditions);
  }
}
