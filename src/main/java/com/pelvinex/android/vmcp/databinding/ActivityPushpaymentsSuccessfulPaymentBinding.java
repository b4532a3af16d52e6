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
 * Binding for the activity_pushpayments_successful_payment layout.
 */
public abstract class ActivityPushpaymentsSuccessfulPaymentBinding extends ViewDataBinding {
  @NonNull
  public final com.pelvinex.android.common.views.ProgressButton btPrimaryAction;

  @NonNull
  public final android.widget.ImageView imgDefaultRecipient;

  @NonNull
  public final android.widget.ImageView imgRecipientProfile;

  @NonNull
  public final android.widget.TextView tvNickName;

  @NonNull
  public final android.widget.TextView tvPaymentAmount;

  @NonNull
  public final android.widget.TextView tvRecipientName;

  @NonNull
  public final android.widget.TextView tvRecipientNameInitials;

  @NonNull
  public final android.widget.TextView txtMoneySent;

  protected ActivityPushpaymentsSuccessfulPaymentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.pelvinex.android.common.views.ProgressButton btPrimaryAction,
      android.widget.ImageView imgDefaultRecipient,
      android.widget.ImageView imgRecipientProfile,
      android.widget.TextView tvNickName,
      android.widget.TextView tvPaymentAmount,
      android.widget.TextView tvRecipientName,
      android.widget.TextView tvRecipientNameInitials,
      android.widget.TextView txtMoneySent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btPrimaryAction = btPrimaryAction;
    this.imgDefaultRecipient = imgDefaultRecipient;
    this.imgRecipientProfile = imgRecipientProfile;
    this.tvNickName = tvNickName;
    this.tvPaymentAmount = tvPaymentAmount;
    this.tvRecipientName = tvRecipientName;
    this.tvRecipientNameInitials = tvRecipientNameInitials;
    this.txtMoneySent = txtMoneySent;
  }

  @NonNull
  public static ActivityPushpaymentsSuccessfulPaymentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityPushpaymentsSuccessfulPaymentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityPushpaymentsSuccessfulPaymentBinding>inflateInternal(inflater, R.layout.activity_pushpayments_successful_payment, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityPushpaymentsSuccessfulPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityPushpaymentsSuccessfulPaymentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityPushpaymentsSuccessfulPaymentBinding>inflateInternal(inflater, R.layout.activity_pushpayments_successful_payment, null, false, component);
  }

  public static ActivityPushpaymentsSuccessfulPaymentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPushpaymentsSuccessfulPaymentBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityPushpaymentsSuccessfulPaymentBinding)bind(component, view, R.layout.activity_pushpayments_successful_payment);
  }
}
