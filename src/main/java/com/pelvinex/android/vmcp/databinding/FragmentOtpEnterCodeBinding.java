/*
 * Declares the typed view holder for the OTP code-entry layout, with final references to two
 * ProgressButtons, the code input field and its layout, and two TextViews. The static inflate and
 * bind methods go through the data binding runtime with fragment_otp_enter_code, and the overloads
 * without a component argument add the default component. A concrete subclass finds the views and
 * passes them to the protected constructor.
 */
package com.pelvinex.android.vmcp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.pelvinex.android.common.views.ProgressButton;
import com.pelvinex.android.vmcp.views.vdcaTextInputLayout.VDCATextInputLayout;
import com.pelvinex.app.vbaagent.R;

public abstract class FragmentOtpEnterCodeBinding extends ViewDataBinding {
  @NonNull
  public final ProgressButton btContinue;

  @NonNull
  public final ProgressButton btSendAnotherCode;

  @NonNull
  public final TextInputEditText etOtpCode;

  @NonNull
  public final VDCATextInputLayout tilOtpCode;

  @NonNull
  public final TextView tvOtpContactUs;

  @NonNull
  public final TextView tvOtpVerifyCodeText;

  /**
   * Several parameters share a type, so their order must match the subclass's super call. A swap
   * would still compile but bind the wrong widget.
   */
  protected FragmentOtpEnterCodeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressButton btContinue, ProgressButton btSendAnotherCode, TextInputEditText etOtpCode,
      VDCATextInputLayout tilOtpCode, TextView tvOtpContactUs, TextView tvOtpVerifyCodeText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btContinue = btContinue;
    this.btSendAnotherCode = btSendAnotherCode;
    this.etOtpCode = etOtpCode;
    this.tilOtpCode = tilOtpCode;
    this.tvOtpContactUs = tvOtpContactUs;
    this.tvOtpVerifyCodeText = tvOtpVerifyCodeText;
  }

  @NonNull
  public static FragmentOtpEnterCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentOtpEnterCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The layout is inflated without a parent, so the root element's layout params are not applied
    // until the caller adds the view to a container.
    return ViewDataBinding.<FragmentOtpEnterCodeBinding>inflateInternal(inflater, R.layout.fragment_otp_enter_code, null, false, component);
  }

  @NonNull
  public static FragmentOtpEnterCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentOtpEnterCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentOtpEnterCodeBinding>inflateInternal(inflater, R.layout.fragment_otp_enter_code, root, attachToRoot, component);
  }

  public static FragmentOtpEnterCodeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentOtpEnterCodeBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast succeeds only when the view was inflated from fragment_otp_enter_code.
    return (FragmentOtpEnterCodeBinding)bind(component, view, R.layout.fragment_otp_enter_code);
  }
}
