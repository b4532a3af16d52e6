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
 * Binding for the activity_verify_cardowner_identity layout.
 */
public abstract class ActivityVerifyCardownerIdentityBinding extends ViewDataBinding {
  @NonNull
  public final com.pelvinex.android.common.views.ProgressButton btPrimaryAction;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvQuestionsHolder;

  @NonNull
  public final android.widget.TextView tvContactUs;

  protected ActivityVerifyCardownerIdentityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.pelvinex.android.common.views.ProgressButton btPrimaryAction,
      androidx.recyclerview.widget.RecyclerView rvQuestionsHolder,
      android.widget.TextView tvContactUs) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btPrimaryAction = btPrimaryAction;
    this.rvQuestionsHolder = rvQuestionsHolder;
    this.tvContactUs = tvContactUs;
  }

  @NonNull
  public static ActivityVerifyCardownerIdentityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityVerifyCardownerIdentityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityVerifyCardownerIdentityBinding>inflateInternal(inflater, R.layout.activity_verify_cardowner_identity, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityVerifyCardownerIdentityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityVerifyCardownerIdentityBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityVerifyCardownerIdentityBinding>inflateInternal(inflater, R.layout.activity_verify_cardowner_identity, null, false, component);
  }

  public static ActivityVerifyCardownerIdentityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityVerifyCardownerIdentityBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityVerifyCardownerIdentityBinding)bind(component, view, R.layout.activity_verify_cardowner_identity);
  }
}
