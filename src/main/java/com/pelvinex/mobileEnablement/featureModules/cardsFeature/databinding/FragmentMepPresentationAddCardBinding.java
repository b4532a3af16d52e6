/*
 * Declares the data binding for the add-card presentation layout, with direct references to
 * fourteen of its views and a bindable AddCardViewModel. The card number, CVV, expiry and nickname
 * fields each pair a CoreEditText with the CoreTextInputLayout around it; a BillingAddressLayout
 * and its caption TextView sit beside them. Each inflate or bind call without a component argument
 * passes DataBindingUtil's default component to the overload that takes one, which then uses
 * R.layout.fragment_mep_presentation_add_card. Setting the view model and updating the views is
 * left to a subclass.
 */
package com.pelvinex.mobileEnablement.featureModules.cardsFeature.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

public abstract class FragmentMepPresentationAddCardBinding extends ViewDataBinding {
  @NonNull
  public final TextView addCardSubtitleTextView;

  @NonNull
  public final TextView addCardTitleTextView;

  /**
   * A MepProgressButton, the same type the manage-card binding drives through setLoading.
   */
  @NonNull
  public final MepProgressButton btnPresentationContinue;

  @NonNull
  public final CardView cardView;

  /**
   * Each CoreEditText field holds the typed text; its matching CoreTextInputLayout field is the
   * wrapper around it.
   */
  @NonNull
  public final CoreEditText editPresentationCardNickname;

  @NonNull
  public final CoreEditText editPresentationCardNumber;

  @NonNull
  public final CoreEditText editPresentationCvv;

  @NonNull
  public final CoreEditText editPresentationExpires;

  /**
   * A custom widget from the cards feature, kept as a single reference rather than as its inner
   * fields.
   */
  @NonNull
  public final BillingAddressLayout layoutPresentationBillingAddress;

  /**
   * Wrapper for the nickname field, paired with editPresentationCardNickname.
   */
  @NonNull
  public final CoreTextInputLayout layoutPresentationCardNickname;

  @NonNull
  public final CoreTextInputLayout layoutPresentationCardNumber;

  @NonNull
  public final CoreTextInputLayout layoutPresentationCvv;

  @NonNull
  public final CoreTextInputLayout layoutPresentationExpires;

  @NonNull
  public final TextView textPresentationBillingAddress;

  /**
   * Stays null until a subclass's setViewModel stores an AddCardViewModel; getViewModel returns
   * this field unchanged.
   */
  @Bindable
  protected AddCardViewModel mViewModel;

  /**
   * The fields are assigned in parameter order, so a subclass must pass its views in exactly this
   * sequence, each cast to the declared type.
   */
  protected FragmentMepPresentationAddCardBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView addCardSubtitleTextView, TextView addCardTitleTextView,
      MepProgressButton btnPresentationContinue, CardView cardView,
      CoreEditText editPresentationCardNickname, CoreEditText editPresentationCardNumber,
      CoreEditText editPresentationCvv, CoreEditText editPresentationExpires,
      BillingAddressLayout layoutPresentationBillingAddress,
      CoreTextInputLayout layoutPresentationCardNickname,
      CoreTextInputLayout layoutPresentationCardNumber,
      CoreTextInputLayout layoutPresentationCvv, CoreTextInputLayout layoutPresentationExpires,
      TextView textPresentationBillingAddress) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addCardSubtitleTextView = addCardSubtitleTextView;
    this.addCardTitleTextView = addCardTitleTextView;
    this.btnPresentationContinue = btnPresentationContinue;
    this.cardView = cardView;
    this.editPresentationCardNickname = editPresentationCardNickname;
    this.editPresentationCardNumber = editPresentationCardNumber;
    this.editPresentationCvv = editPresentationCvv;
    this.editPresentationExpires = editPresentationExpires;
    this.layoutPresentationBillingAddress = layoutPresentationBillingAddress;
    this.layoutPresentationCardNickname = layoutPresentationCardNickname;
    this.layoutPresentationCardNumber = layoutPresentationCardNumber;
    this.layoutPresentationCvv = layoutPresentationCvv;
    this.layoutPresentationExpires = layoutPresentationExpires;
    this.textPresentationBillingAddress = textPresentationBillingAddress;
  }

  /**
   * The contract matches the manage-card binding: store the model, mark it dirty and request a
   * rebind, so the views update on the next pass.
   */
  public abstract void setViewModel(@Nullable AddCardViewModel viewModel);

  @Nullable
  public AddCardViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentMepPresentationAddCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Using DataBindingUtil's default component lets adapters set through setDefaultComponent
    // apply here.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_mep_presentation_add_card, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static FragmentMepPresentationAddCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated view is added to root; with false, root only provides
    // layout parameters for the new view.
    return ViewDataBinding.<FragmentMepPresentationAddCardBinding>inflateInternal(inflater, R.layout.fragment_mep_presentation_add_card, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMepPresentationAddCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Goes through the two-argument overload, so this inflates with no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_mep_presentation_add_card, null, false, component)
   */
  @NonNull
  @Deprecated
  public static FragmentMepPresentationAddCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The root is not attached to any parent, so the caller must add getRoot() to a view tree.
    return ViewDataBinding.<FragmentMepPresentationAddCardBinding>inflateInternal(inflater, R.layout.fragment_mep_presentation_add_card, null, false, component);
  }

  @NonNull
  public static FragmentMepPresentationAddCardBinding bind(@NonNull View view) {
    // For a view already inflated from this layout, for example one a fragment received from
    // elsewhere.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @NonNull
  @Deprecated
  public static FragmentMepPresentationAddCardBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id tells ViewDataBinding which binding to build for the view; the result is cast
    // to this abstract type.
    return (FragmentMepPresentationAddCardBinding)bind(component, view, R.layout.fragment_mep_presentation_add_card);
  }
}
