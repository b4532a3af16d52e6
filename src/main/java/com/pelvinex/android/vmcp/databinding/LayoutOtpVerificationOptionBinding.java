/*
 * Gives typed access to the views of layout_otp_verification_option: a root ConstraintLayout, an
 * ImageView, two TextViews and a plain View. The static inflate methods create a new tree from
 * R.layout.layout_otp_verification_option, and bind wraps one that already exists. Both routes go
 * through ViewDataBinding, which builds LayoutOtpVerificationOptionBindingImpl. The constructor
 * only stores the views that subclass found.
 */
package com.pelvinex.android.vmcp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelvinex.app.vbaagent.R;

public abstract class LayoutOtpVerificationOptionBinding extends ViewDataBinding {
  /**
   * The layout root, so it is the same view that getRoot() returns.
   */
  @NonNull
  public final ConstraintLayout clVerificationOption;

  @NonNull
  public final ImageView ivVerifyCardAction;

  @NonNull
  public final TextView tvVerificationOptionSubtitle;

  @NonNull
  public final TextView tvVerificationOptionTitle;

  /**
   * A plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View verificationOptionSeparator;

  /**
   * The subclass passes 0 for _localFieldCount because it observes no fields.
   */
  protected LayoutOtpVerificationOptionBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout clVerificationOption, ImageView ivVerifyCardAction,
      TextView tvVerificationOptionSubtitle, TextView tvVerificationOptionTitle,
      View verificationOptionSeparator) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clVerificationOption = clVerificationOption;
    this.ivVerifyCardAction = ivVerifyCardAction;
    this.tvVerificationOptionSubtitle = tvVerificationOptionSubtitle;
    this.tvVerificationOptionTitle = tvVerificationOptionTitle;
    this.verificationOptionSeparator = verificationOptionSeparator;
  }

  @NonNull
  public static LayoutOtpVerificationOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflates into root, adding the result to it only if attachToRoot is true, with the default
    // DataBindingComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutOtpVerificationOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // DataBindingUtil inflates the layout and returns its binding, cast to this type.
    return ViewDataBinding.<LayoutOtpVerificationOptionBinding>inflateInternal(inflater, R.layout.layout_otp_verification_option, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutOtpVerificationOptionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so the caller must add the root to a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutOtpVerificationOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutOtpVerificationOptionBinding>inflateInternal(inflater, R.layout.layout_otp_verification_option, null, false, component);
  }

  public static LayoutOtpVerificationOptionBinding bind(@NonNull View view) {
    // Wraps a view already inflated from layout_otp_verification_option.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutOtpVerificationOptionBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Valid only for the root of that layout, because the layout id selects the binding class.
    return (LayoutOtpVerificationOptionBinding)bind(component, view, R.layout.layout_otp_verification_option);
  }
}
