/*
 * Declares the typed binding for the payment-success layout: the included background binding and
 * two views, filled in by a generated subclass constructor. The static inflate and bind overloads
 * pass the layout id to ViewDataBinding.inflateInternal or bind, and the overloads without a
 * component supply DataBindingUtil.getDefaultComponent().
 */
package com.pelvinex.mobileEnablement.payinstoreui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelvinex.app.vbaagent.R;

public abstract class PayInStoreOfflinePaymentPromptPaymentResultSuccessBinding extends ViewDataBinding {
  /**
   * Binding for the included background layout; its lifecycle and rebinds are driven through this
   * binding.
   */
  @NonNull
  public final PayInStoreOfflinePaymentPromptBackgroundBinding includedLayout;

  @NonNull
  public final ImageView ivPaymentSuccessful;

  @NonNull
  public final TextView tvPaymentSuccessful;

  /**
   * Subclasses pass views already located by mapBindings; this constructor only stores them.
   */
  protected PayInStoreOfflinePaymentPromptPaymentResultSuccessBinding(Object _bindingComponent,
      View _root, int _localFieldCount, PayInStoreOfflinePaymentPromptBackgroundBinding includedLayout,
      ImageView ivPaymentSuccessful, TextView tvPaymentSuccessful) {
    super(_bindingComponent, _root, _localFieldCount);
    this.includedLayout = includedLayout;
    this.ivPaymentSuccessful = ivPaymentSuccessful;
    this.tvPaymentSuccessful = tvPaymentSuccessful;
  }

  @NonNull
  public static PayInStoreOfflinePaymentPromptPaymentResultSuccessBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the component overload with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static PayInStoreOfflinePaymentPromptPaymentResultSuccessBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // When attachToRoot is false, root only supplies layout params and the inflated view is not
    // added to it.
    return ViewDataBinding.<PayInStoreOfflinePaymentPromptPaymentResultSuccessBinding>inflateInternal(inflater, R.layout.pay_in_store_offline_payment_prompt_payment_result_success, root, attachToRoot, component);
  }

  @NonNull
  public static PayInStoreOfflinePaymentPromptPaymentResultSuccessBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static PayInStoreOfflinePaymentPromptPaymentResultSuccessBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null root and no attachment leave the view without parent layout params until the caller
    // adds it.
    return ViewDataBinding.<PayInStoreOfflinePaymentPromptPaymentResultSuccessBinding>inflateInternal(inflater, R.layout.pay_in_store_offline_payment_prompt_payment_result_success, null, false, component);
  }

  @NonNull
  public static PayInStoreOfflinePaymentPromptPaymentResultSuccessBinding bind(@NonNull View view) {
    // Binds an already inflated view of the success layout by using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   */
  @Deprecated
  public static PayInStoreOfflinePaymentPromptPaymentResultSuccessBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (PayInStoreOfflinePaymentPromptPaymentResultSuccessBinding)bind(component, view, R.layout.pay_in_store_offline_payment_prompt_payment_result_success);
  }

}
