package com.pelvinex.mobileEnablement.payinstoreui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelvinex.app.vbaagent.R;
import com.pelvinex.mobileEnablement.ui.button.MepProgressButton;
import com.pelvinex.mobileEnablement.ui.textField.CoreEditText;

/**
 * Binding for R.layout.fragment_verify_card_otp: the description, the code field and the continue and
 * resend buttons.
 */
public abstract class FragmentVerifyCardOtpBinding extends ViewDataBinding {
  @NonNull
  public final MepProgressButton btnContinue;

  @NonNull
  public final MepProgressButton btnResendCode;

  @NonNull
  public final CoreEditText edtOTP;

  @NonNull
  public final TextView txtDesc;

  protected FragmentVerifyCardOtpBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MepProgressButton btnContinue, MepProgressButton btnResendCode, CoreEditText edtOTP,
      TextView txtDesc) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnContinue = btnContinue;
    this.btnResendCode = btnResendCode;
    this.edtOTP = edtOTP;
    this.txtDesc = txtDesc;
  }

  @NonNull
  public static FragmentVerifyCardOtpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentVerifyCardOtpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentVerifyCardOtpBinding>inflateInternal(inflater, R.layout.fragment_verify_card_otp, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentVerifyCardOtpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentVerifyCardOtpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentVerifyCardOtpBinding>inflateInternal(inflater, R.layout.fragment_verify_card_otp, null, false, component);
  }

  public static FragmentVerifyCardOtpBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentVerifyCardOtpBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentVerifyCardOtpBinding)bind(component, view, R.layout.fragment_verify_card_otp);
  }
}
