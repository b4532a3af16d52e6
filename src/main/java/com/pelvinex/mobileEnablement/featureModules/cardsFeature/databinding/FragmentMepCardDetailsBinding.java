/*
 * Declares the typed view fields and factory methods for the card-details layout, and holds a
 * CardEditViewModel that subclasses apply through setViewModel. The inflate variants end in
 * inflateInternal with R.layout.fragment_mep_card_details. bind wraps a view that has already been
 * inflated. Overloads without a component pass DataBindingUtil's default component.
 */
package com.pelvinex.mobileEnablement.featureModules.cardsFeature.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelvinex.android.vdca.app.card3.CardEditViewModel;
import com.pelvinex.app.vbaagent.R;
import com.pelvinex.mobileEnablement.featureModules.cardsFeature.view.widget.BillingAddressLayout;
import com.pelvinex.mobileEnablement.ui.button.MepProgressButton;
import com.pelvinex.mobileEnablement.ui.textField.CoreEditText;
import com.pelvinex.mobileEnablement.ui.textField.CoreTextInputLayout;

/**
 * Abstract so that the subclass applying the layout's expressions supplies setViewModel and the
 * binding logic.
 */
public abstract class FragmentMepCardDetailsBinding extends ViewDataBinding {

  public final MepProgressButton btnDetailsSave;

  public final CoreEditText editDetailsCardNickname;

  public final CoreEditText editDetailsCvv;

  public final CoreEditText editDetailsExpires;

  public final ImageView imgDetailsCard;

  public final BillingAddressLayout layoutDetailsBillingAddress;

  public final CoreTextInputLayout layoutDetailsCvv;

  public final CoreTextInputLayout layoutDetailsExpires;

  public final TextView textDetailsCardNumber;

  @Bindable
  protected CardEditViewModel mViewModel;

  protected FragmentMepCardDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MepProgressButton btnDetailsSave, CoreEditText editDetailsCardNickname,
      CoreEditText editDetailsCvv, CoreEditText editDetailsExpires, ImageView imgDetailsCard,
      BillingAddressLayout layoutDetailsBillingAddress, CoreTextInputLayout layoutDetailsCvv,
      CoreTextInputLayout layoutDetailsExpires, TextView textDetailsCardNumber) {
    // _localFieldCount sizes the parent's table of observable registrations and is chosen by the
    // subclass.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnDetailsSave = btnDetailsSave;
    this.editDetailsCardNickname = editDetailsCardNickname;
    this.editDetailsCvv = editDetailsCvv;
    this.editDetailsExpires = editDetailsExpires;
    this.imgDetailsCard = imgDetailsCard;
    this.layoutDetailsBillingAddress = layoutDetailsBillingAddress;
    this.layoutDetailsCvv = layoutDetailsCvv;
    this.layoutDetailsExpires = layoutDetailsExpires;
    this.textDetailsCardNumber = textDetailsCardNumber;
  }

  /**
   * Subclasses store the viewModel and schedule a rebind; a null viewModel is allowed.
   */
  public abstract void setViewModel(@Nullable CardEditViewModel viewModel);

  @Nullable
  public CardEditViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentMepCardDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent, so any binding adapters that need a component
    // instance come from the app-wide default.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  @NonNull
  public static FragmentMepCardDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The component is typed Object here; the layout is inflated into root and attached to it only
    // when attachToRoot is true.
    return ViewDataBinding.<FragmentMepCardDetailsBinding>inflateInternal(inflater, R.layout.fragment_mep_card_details, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMepCardDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  @NonNull
  public static FragmentMepCardDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attachToRoot false, so the result is detached and the caller
    // must add the root view itself.
    return ViewDataBinding.<FragmentMepCardDetailsBinding>inflateInternal(inflater, R.layout.fragment_mep_card_details, null, false, component);
  }

  @NonNull
  public static FragmentMepCardDetailsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  @NonNull
  public static FragmentMepCardDetailsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Casts what the parent's bind returns for this layout id, giving the typed binding for an
    // existing view.
    return (FragmentMepCardDetailsBinding)bind(component, view, R.layout.fragment_mep_card_details);
  }
}
