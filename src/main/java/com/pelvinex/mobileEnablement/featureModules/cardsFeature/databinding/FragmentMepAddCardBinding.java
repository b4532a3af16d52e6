/*
 * Typed holder for the views of the fragment_mep_add_card layout, plus the AddCardViewModel bound
 * to it. The constructor assigns each public final view field once. The static bind and inflate
 * overloads build instances through ViewDataBinding. Overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent() to the deprecated overloads, which do the work. A concrete
 * subclass must implement setViewModel, and getViewModel returns whatever mViewModel currently
 * holds.
 */
package com.pelvinex.mobileEnablement.featureModules.cardsFeature.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelvinex.android.vdca.app.card3.AddCardViewModel;
import com.pelvinex.app.vbaagent.R;
import com.pelvinex.mobileEnablement.featureModules.cardsFeature.view.widget.BillingAddressLayout;
import com.pelvinex.mobileEnablement.ui.button.MepProgressButton;
import com.pelvinex.mobileEnablement.ui.textField.CoreEditText;
import com.pelvinex.mobileEnablement.ui.textField.CoreTextInputLayout;

public abstract class FragmentMepAddCardBinding extends ViewDataBinding {
  public final MepProgressButton btnAddContinue;

  public final CardView cardViewAdd;

  public final CoreEditText editAddCardNickname;

  public final CoreEditText editAddCardNumber;

  public final CoreEditText editAddCvv;

  public final CoreEditText editAddExpires;

  public final BillingAddressLayout layoutAddBillingAddress;

  public final CoreTextInputLayout layoutAddCardNumber;

  public final CoreTextInputLayout layoutAddCvv;

  public final CoreTextInputLayout layoutAddExpires;

  public final TextView textAddBillingAddress;

  public final TextView textAddCardCardDetailsTitle;

  public final TextView textAddCardTitle;

  /**
   * Nothing in this class assigns it, so it stays null until a subclass stores a model; the field
   * is protected so setViewModel in that subclass can write it.
   */
  @Bindable
  protected AddCardViewModel mViewModel;

  /**
   * localFieldCount goes straight to the ViewDataBinding constructor, and each remaining argument
   * fills one field. The four CoreEditText and three CoreTextInputLayout parameters share types,
   * so swapping two of them still compiles but binds the wrong views.
   */
  protected FragmentMepAddCardBinding(Object bindingComponent, View root, int localFieldCount, MepProgressButton continueButton, CardView cardView, CoreEditText nicknameEdit, CoreEditText cardNumberEdit, CoreEditText cvvEdit, CoreEditText expiresEdit, BillingAddressLayout billingAddressLayout, CoreTextInputLayout cardNumberLayout, CoreTextInputLayout cvvLayout, CoreTextInputLayout expiresLayout, TextView billingAddressText, TextView cardDetailsTitleText, TextView titleText) {
    super(bindingComponent, root, localFieldCount);
    this.btnAddContinue = continueButton;
    this.cardViewAdd = cardView;
    this.editAddCardNickname = nicknameEdit;
    this.editAddCardNumber = cardNumberEdit;
    this.editAddCvv = cvvEdit;
    this.editAddExpires = expiresEdit;
    this.layoutAddBillingAddress = billingAddressLayout;
    this.layoutAddCardNumber = cardNumberLayout;
    this.layoutAddCvv = cvvLayout;
    this.layoutAddExpires = expiresLayout;
    this.textAddBillingAddress = billingAddressText;
    this.textAddCardCardDetailsTitle = cardDetailsTitleText;
    this.textAddCardTitle = titleText;
  }

  @Deprecated
  public static FragmentMepAddCardBinding bind(View view, Object component) {
    // ViewDataBinding.bind looks up the binding for this layout id, and the cast assumes the view
    // was inflated from fragment_mep_add_card.
    return (FragmentMepAddCardBinding)bind(component, view, R.layout.fragment_mep_add_card);
  }

  public static FragmentMepAddCardBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMepAddCardBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent, Object component) {
    // inflateInternal inflates the layout against parent and attaches the root only when
    // attachToParent is true.
    return (FragmentMepAddCardBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_mep_add_card, parent, attachToParent, component);
  }

  public static FragmentMepAddCardBinding inflate(LayoutInflater inflater) {
    // Delegates to the overload that passes a null parent and attachToParent false, so the root is
    // returned unattached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentMepAddCardBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Same as the four-argument form, with the default component filled in.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMepAddCardBinding inflate(LayoutInflater inflater, Object component) {
    return (FragmentMepAddCardBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_mep_add_card, null, false, component);
  }

  public AddCardViewModel getViewModel() {
    // Returns the stored reference as is, so callers must handle null before a model has been set.
    return this.mViewModel;
  }

  public abstract void setViewModel(AddCardViewModel viewModel);
}
