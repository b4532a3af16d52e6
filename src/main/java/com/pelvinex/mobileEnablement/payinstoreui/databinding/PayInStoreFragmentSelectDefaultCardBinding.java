/*
 * Holds typed references to the three id-bearing views of the
 * pay_in_store_fragment_select_default_card layout: a RecyclerView and two TextViews. The static
 * inflate and bind overloads route to ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * that layout id, and the ones without a component pass DataBindingUtil.getDefaultComponent(). A
 * concrete subclass fills the fields through the protected constructor.
 */
package com.pelvinex.mobileEnablement.payinstoreui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvinex.app.vbaagent.R;

public abstract class PayInStoreFragmentSelectDefaultCardBinding extends ViewDataBinding {
  /**
   * The list view only; setting its adapter and layout manager is up to the caller, since this
   * class sets neither.
   */
  @NonNull
  public final RecyclerView rvProvisionedCardsList;

  @NonNull
  public final TextView tvChooseDefaultCard;

  @NonNull
  public final TextView tvHowToPay;

  /**
   * The two TextView parameters share a type, so swapping them compiles but binds the wrong views.
   */
  protected PayInStoreFragmentSelectDefaultCardBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView rvProvisionedCardsList, TextView tvChooseDefaultCard,
      TextView tvHowToPay) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvProvisionedCardsList = rvProvisionedCardsList;
    this.tvChooseDefaultCard = tvChooseDefaultCard;
    this.tvHowToPay = tvHowToPay;
  }

  /**
   * Inflates with no parent; the caller attaches the returned root.
   */
  @NonNull
  public static PayInStoreFragmentSelectDefaultCardBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PayInStoreFragmentSelectDefaultCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Deprecated overload: null parent, attachToRoot false, and an explicit component.
    return ViewDataBinding.<PayInStoreFragmentSelectDefaultCardBinding>inflateInternal(inflater, R.layout.pay_in_store_fragment_select_default_card, null, false, component);
  }

  @NonNull
  public static PayInStoreFragmentSelectDefaultCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Standard LayoutInflater rules apply to root and attachToRoot.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PayInStoreFragmentSelectDefaultCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PayInStoreFragmentSelectDefaultCardBinding>inflateInternal(inflater, R.layout.pay_in_store_fragment_select_default_card, root, attachToRoot, component);
  }

  @NonNull
  public static PayInStoreFragmentSelectDefaultCardBinding bind(@NonNull View view) {
    // The view must be the root of this layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PayInStoreFragmentSelectDefaultCardBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the binding found for this layout id is this type.
    return (PayInStoreFragmentSelectDefaultCardBinding)bind(component, view, R.layout.pay_in_store_fragment_select_default_card);
  }
}
