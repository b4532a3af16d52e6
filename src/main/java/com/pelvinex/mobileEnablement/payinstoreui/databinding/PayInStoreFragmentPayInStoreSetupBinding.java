/*
 * Holds typed, final references to the views of the pay_in_store_fragment_pay_in_store_setup
 * layout, and offers static factories that either inflate that layout or wrap a root view that is
 * already inflated. Every factory ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind
 * with that layout id. The overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent(). A concrete subclass supplies the views through the
 * protected constructor, so callers reach each view through a field instead of looking it up by
 * id.
 */
package com.pelvinex.mobileEnablement.payinstoreui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelvinex.app.vbaagent.R;

public abstract class PayInStoreFragmentPayInStoreSetupBinding extends ViewDataBinding {
  /**
   * Root of the layout; the concrete binding fills it from slot 0 of its view array.
   */
  @NonNull
  public final ConstraintLayout clSetupTaskScreen;

  @NonNull
  public final View defaultPaymentContainer;

  @NonNull
  public final View deviceAndPaymentConnector;

  /**
   * This is a ConstraintLayout Group, so setting its visibility applies to every view that it
   * references, not to one view.
   */
  @NonNull
  public final Group groupVerifyTask;

  @NonNull
  public final ImageView ivDefaultPaymentAction;

  @NonNull
  public final ImageView ivDefaultPaymentIcon;

  @NonNull
  public final ImageView ivSecureDeviceAction;

  @NonNull
  public final ImageView ivSecureDeviceIcon;

  @NonNull
  public final ImageView ivVerifyCardAction;

  @NonNull
  public final ImageView ivVerifyCardIcon;

  /**
   * The one progress indicator in this layout; it is a plain field like the others, so callers
   * show or hide it themselves.
   */
  @NonNull
  public final ProgressBar pbStepUpOptionsLoad;

  @NonNull
  public final View secureDeviceContainer;

  @NonNull
  public final TextView tvDefaultPaymentText;

  @NonNull
  public final TextView tvSecureDeviceText;

  @NonNull
  public final TextView tvSetUpInstruction;

  @NonNull
  public final TextView tvStep1;

  @NonNull
  public final TextView tvStep2;

  @NonNull
  public final TextView tvStep3;

  @NonNull
  public final TextView tvVerifyCardText;

  @NonNull
  public final View verifyAndDeviceConnector;

  @NonNull
  public final View verifyCardContainer;

  /**
   * _localFieldCount is the number of observable fields the subclass watches; the subclass in this
   * package passes 0.
   */
  protected PayInStoreFragmentPayInStoreSetupBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout clSetupTaskScreen, View defaultPaymentContainer,
      View deviceAndPaymentConnector, Group groupVerifyTask, ImageView ivDefaultPaymentAction,
      ImageView ivDefaultPaymentIcon, ImageView ivSecureDeviceAction, ImageView ivSecureDeviceIcon,
      ImageView ivVerifyCardAction, ImageView ivVerifyCardIcon, ProgressBar pbStepUpOptionsLoad,
      View secureDeviceContainer, TextView tvDefaultPaymentText, TextView tvSecureDeviceText,
      TextView tvSetUpInstruction, TextView tvStep1, TextView tvStep2, TextView tvStep3,
      TextView tvVerifyCardText, View verifyAndDeviceConnector, View verifyCardContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    // Views are stored exactly as passed, with no null or type checks. Many parameters share a
    // type (View, ImageView, TextView), so a swapped argument still compiles and silently points a
    // field at the wrong view; argument order must match the parameter list.
    this.clSetupTaskScreen = clSetupTaskScreen;
    this.defaultPaymentContainer = defaultPaymentContainer;
    this.deviceAndPaymentConnector = deviceAndPaymentConnector;
    this.groupVerifyTask = groupVerifyTask;
    this.ivDefaultPaymentAction = ivDefaultPaymentAction;
    this.ivDefaultPaymentIcon = ivDefaultPaymentIcon;
    this.ivSecureDeviceAction = ivSecureDeviceAction;
    this.ivSecureDeviceIcon = ivSecureDeviceIcon;
    this.ivVerifyCardAction = ivVerifyCardAction;
    this.ivVerifyCardIcon = ivVerifyCardIcon;
    this.pbStepUpOptionsLoad = pbStepUpOptionsLoad;
    this.secureDeviceContainer = secureDeviceContainer;
    this.tvDefaultPaymentText = tvDefaultPaymentText;
    this.tvSecureDeviceText = tvSecureDeviceText;
    this.tvSetUpInstruction = tvSetUpInstruction;
    this.tvStep1 = tvStep1;
    this.tvStep2 = tvStep2;
    this.tvStep3 = tvStep3;
    this.tvVerifyCardText = tvVerifyCardText;
    this.verifyAndDeviceConnector = verifyAndDeviceConnector;
    this.verifyCardContainer = verifyCardContainer;
  }

  /**
   * Inflates with no parent, so the returned root view is detached and the caller must add it to a
   * hierarchy.
   */
  @NonNull
  public static PayInStoreFragmentPayInStoreSetupBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated overload that takes an explicit component; it passes a null parent and attachToRoot
   * false to inflateInternal.
   */
  @NonNull
  @Deprecated
  public static PayInStoreFragmentPayInStoreSetupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<PayInStoreFragmentPayInStoreSetupBinding>inflateInternal(inflater, R.layout.pay_in_store_fragment_pay_in_store_setup, null, false, component);
  }

  /**
   * Follows LayoutInflater rules: with attachToRoot false a non-null root only supplies layout
   * params, and with true the inflated view is added to root.
   */
  @NonNull
  public static PayInStoreFragmentPayInStoreSetupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PayInStoreFragmentPayInStoreSetupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PayInStoreFragmentPayInStoreSetupBinding>inflateInternal(inflater, R.layout.pay_in_store_fragment_pay_in_store_setup, root, attachToRoot, component);
  }

  /**
   * Wraps a view already inflated from this layout; the view is expected to be that layout's root.
   */
  @NonNull
  public static PayInStoreFragmentPayInStoreSetupBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PayInStoreFragmentPayInStoreSetupBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The result of ViewDataBinding.bind is cast to this type, so the view must come from this
    // layout for the cast to hold.
    return (PayInStoreFragmentPayInStoreSetupBinding)bind(component, view, R.layout.pay_in_store_fragment_pay_in_store_setup);
  }
}
