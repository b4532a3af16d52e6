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
 * Binding for the fragment_alerts_details layout.
 */
public abstract class FragmentAlertsDetailsBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.CheckBox cbPushNotify;

  @NonNull
  public final com.pelvinex.android.vmcp.views.FrameLayoutViewGroup emailAddressViewGroup;

  @NonNull
  public final com.pelvinex.android.vmcp.views.ValidatableEditText etThresholdAmount;

  @NonNull
  public final com.pelvinex.android.vmcp.views.FloatLabelLayout fllThresholdAmount;

  @NonNull
  public final com.pelvinex.android.vmcp.databinding.MergeFragmentAlertUnusualAddPhoneBinding includeUnusualAlertAddMobile;

  @NonNull
  public final com.pelvinex.android.vmcp.databinding.MergeFragmentAlertUnusualAddNewPhoneBinding includeUnusualAlertAddNewMobile;

  @NonNull
  public final android.widget.LinearLayout limitHolder;

  @NonNull
  public final android.widget.LinearLayout llEmailAddressAndPhoneContainer;

  @NonNull
  public final android.widget.ProgressBar pbLoader;

  @NonNull
  public final com.pelvinex.android.vmcp.views.FrameLayoutViewGroup pushNotifyViewGroup;

  @NonNull
  public final android.widget.RelativeLayout rlPushNotifyContainer;

  @NonNull
  public final com.pelvinex.android.common.views.ProgressButton saveBtn;

  @NonNull
  public final android.view.View separator;

  @NonNull
  public final android.widget.ScrollView svAlertDetails;

  @NonNull
  public final android.widget.TextView tvCurrencySymbolLeft;

  @NonNull
  public final android.widget.TextView tvCurrencySymbolRight;

  @NonNull
  public final android.widget.TextView tvPushNotifyDesc;

  @NonNull
  public final android.widget.TextView tvPushNotifyTitle;

  @NonNull
  public final android.widget.TextView tvSendAlertTo;

  @NonNull
  public final android.widget.TextView tvSetupPrepaidContactInfo;

  @NonNull
  public final android.widget.TextView tvSubtitleTransactionAlert;

  @NonNull
  public final android.widget.TextView tvThresholdTitle;

  protected FragmentAlertsDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.CheckBox cbPushNotify,
      com.pelvinex.android.vmcp.views.FrameLayoutViewGroup emailAddressViewGroup,
      com.pelvinex.android.vmcp.views.ValidatableEditText etThresholdAmount,
      com.pelvinex.android.vmcp.views.FloatLabelLayout fllThresholdAmount,
      com.pelvinex.android.vmcp.databinding.MergeFragmentAlertUnusualAddPhoneBinding includeUnusualAlertAddMobile,
      com.pelvinex.android.vmcp.databinding.MergeFragmentAlertUnusualAddNewPhoneBinding includeUnusualAlertAddNewMobile,
      android.widget.LinearLayout limitHolder,
      android.widget.LinearLayout llEmailAddressAndPhoneContainer,
      android.widget.ProgressBar pbLoader,
      com.pelvinex.android.vmcp.views.FrameLayoutViewGroup pushNotifyViewGroup,
      android.widget.RelativeLayout rlPushNotifyContainer,
      com.pelvinex.android.common.views.ProgressButton saveBtn,
      android.view.View separator,
      android.widget.ScrollView svAlertDetails,
      android.widget.TextView tvCurrencySymbolLeft,
      android.widget.TextView tvCurrencySymbolRight,
      android.widget.TextView tvPushNotifyDesc,
      android.widget.TextView tvPushNotifyTitle,
      android.widget.TextView tvSendAlertTo,
      android.widget.TextView tvSetupPrepaidContactInfo,
      android.widget.TextView tvSubtitleTransactionAlert,
      android.widget.TextView tvThresholdTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cbPushNotify = cbPushNotify;
    this.emailAddressViewGroup = emailAddressViewGroup;
    this.etThresholdAmount = etThresholdAmount;
    this.fllThresholdAmount = fllThresholdAmount;
    this.includeUnusualAlertAddMobile = includeUnusualAlertAddMobile;
    this.includeUnusualAlertAddNewMobile = includeUnusualAlertAddNewMobile;
    this.limitHolder = limitHolder;
    this.llEmailAddressAndPhoneContainer = llEmailAddressAndPhoneContainer;
    this.pbLoader = pbLoader;
    this.pushNotifyViewGroup = pushNotifyViewGroup;
    this.rlPushNotifyContainer = rlPushNotifyContainer;
    this.saveBtn = saveBtn;
    this.separator = separator;
    this.svAlertDetails = svAlertDetails;
    this.tvCurrencySymbolLeft = tvCurrencySymbolLeft;
    this.tvCurrencySymbolRight = tvCurrencySymbolRight;
    this.tvPushNotifyDesc = tvPushNotifyDesc;
    this.tvPushNotifyTitle = tvPushNotifyTitle;
    this.tvSendAlertTo = tvSendAlertTo;
    this.tvSetupPrepaidContactInfo = tvSetupPrepaidContactInfo;
    this.tvSubtitleTransactionAlert = tvSubtitleTransactionAlert;
    this.tvThresholdTitle = tvThresholdTitle;
  }

  @NonNull
  public static FragmentAlertsDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentAlertsDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentAlertsDetailsBinding>inflateInternal(inflater, R.layout.fragment_alerts_details, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentAlertsDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentAlertsDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentAlertsDetailsBinding>inflateInternal(inflater, R.layout.fragment_alerts_details, null, false, component);
  }

  public static FragmentAlertsDetailsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAlertsDetailsBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentAlertsDetailsBinding)bind(component, view, R.layout.fragment_alerts_details);
  }
}
