/*
 * Holds typed references to the three id-bearing views of the
 * pay_in_store_fragment_tap_again_to_pay layout: one ImageView and two TextViews. Each inflate
 * overload ends in ViewDataBinding.inflateInternal with that layout id, and each bind overload
 * ends in ViewDataBinding.bind. Overloads without a component argument substitute
 * DataBindingUtil.getDefaultComponent(). The fields are final and are set once by the protected
 * constructor.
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

public abstract class PayInStoreFragmentTapAgainToPayBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivTapAgain;

  @NonNull
  public final TextView tvConfirmPayment;

  @NonNull
  public final TextView tvTapAgain;

  /**
   * tvConfirmPayment and tvTapAgain share a type, so passing them in the wrong order compiles but
   * swaps the fields.
   */
  protected PayInStoreFragmentTapAgainToPayBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivTapAgain, TextView tvConfirmPayment, TextView tvTapAgain) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivTapAgain = ivTapAgain;
    this.tvConfirmPayment = tvConfirmPayment;
    this.tvTapAgain = tvTapAgain;
  }

  /**
   * Inflates with no parent; the returned root is detached until the caller adds it.
   */
  @NonNull
  public static PayInStoreFragmentTapAgainToPayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PayInStoreFragmentTapAgainToPayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Deprecated overload with an explicit component; it passes a null parent and attachToRoot
    // false.
    return ViewDataBinding.<PayInStoreFragmentTapAgainToPayBinding>inflateInternal(inflater, R.layout.pay_in_store_fragment_tap_again_to_pay, null, false, component);
  }

  @NonNull
  public static PayInStoreFragmentTapAgainToPayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated view is added to root; with false, root only supplies
    // layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PayInStoreFragmentTapAgainToPayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PayInStoreFragmentTapAgainToPayBinding>inflateInternal(inflater, R.layout.pay_in_store_fragment_tap_again_to_pay, root, attachToRoot, component);
  }

  @NonNull
  public static PayInStoreFragmentTapAgainToPayBinding bind(@NonNull View view) {
    // Wraps an already inflated root view of this layout with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PayInStoreFragmentTapAgainToPayBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only for a view inflated from this layout.
    return (PayInStoreFragmentTapAgainToPayBinding)bind(component, view, R.layout.pay_in_store_fragment_tap_again_to_pay);
  }
}
