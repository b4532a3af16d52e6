/*
 * Declares the typed view holder for the OTP method-choice layout, keeping final references to one
 * Group, two TextViews and two LinearLayouts from that layout. The static inflate and bind methods
 * create an instance or attach one to an existing view through the data binding runtime. The
 * overloads without a component argument pass the default component to their deprecated
 * counterparts, which call inflateInternal or bind with fragment_otp_choose_verification_method. A
 * concrete subclass locates the views and hands them to the protected constructor.
 */
package com.pelvinex.android.vmcp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelvinex.app.vbaagent.R;

public abstract class FragmentOtpChooseVerificationMethodBinding extends ViewDataBinding {
  @NonNull
  public final Group otpVerificationOptionsGroup;

  @NonNull
  public final TextView tvOtpContactUs;

  @NonNull
  public final TextView tvOtpDescription;

  @NonNull
  public final LinearLayout verificationOptionsContainer;

  @NonNull
  public final LinearLayout verificationOptionsPreviewContainer;

  /**
   * Subclasses pass in the views they found in the inflated layout. _localFieldCount goes to
   * ViewDataBinding unchanged and sets how many observable fields the subclass tracks.
   */
  protected FragmentOtpChooseVerificationMethodBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Group otpVerificationOptionsGroup, TextView tvOtpContactUs,
      TextView tvOtpDescription, LinearLayout verificationOptionsContainer,
      LinearLayout verificationOptionsPreviewContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.otpVerificationOptionsGroup = otpVerificationOptionsGroup;
    this.tvOtpContactUs = tvOtpContactUs;
    this.tvOtpDescription = tvOtpDescription;
    this.verificationOptionsContainer = verificationOptionsContainer;
    this.verificationOptionsPreviewContainer = verificationOptionsPreviewContainer;
  }

  @NonNull
  public static FragmentOtpChooseVerificationMethodBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentOtpChooseVerificationMethodBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent with attachToRoot false inflates the layout detached, so the caller must add
    // the returned root view to a container itself.
    return ViewDataBinding.<FragmentOtpChooseVerificationMethodBinding>inflateInternal(inflater, R.layout.fragment_otp_choose_verification_method, null, false, component);
  }

  @NonNull
  public static FragmentOtpChooseVerificationMethodBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentOtpChooseVerificationMethodBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentOtpChooseVerificationMethodBinding>inflateInternal(inflater, R.layout.fragment_otp_choose_verification_method, root, attachToRoot, component);
  }

  public static FragmentOtpChooseVerificationMethodBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentOtpChooseVerificationMethodBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The runtime picks the binding class from the layout id, so this cast holds only when the
    // view was inflated from fragment_otp_choose_verification_method.
    return (FragmentOtpChooseVerificationMethodBinding)bind(component, view, R.layout.fragment_otp_choose_verification_method);
  }
}
