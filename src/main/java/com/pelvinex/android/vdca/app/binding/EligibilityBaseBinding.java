/*
 * Base data-binding class for the card-eligibility screen: card number, expiry and CVV inputs with
 * their layouts, a card image, title, subtitle and card-details texts, a gradient stripe and a
 * progress submit button. EligibilityBinding maps these from the layout and passes them to this
 * constructor by position. The three inputs, the submit button and the image are public; the rest
 * are private. The bindable AuthQuestionViewModel field is protected for the subclass's binding
 * and click code.
 */
package com.pelvinex.android.vdca.app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.pelvinex.android.vdca.app.pin2.AuthQuestionViewModel;
import com.pelvinex.mobileEnablement.ui.button.MepProgressButton;
import com.pelvinex.mobileEnablement.ui.textField.CoreEditText;
import com.pelvinex.mobileEnablement.ui.textField.CoreTextInputLayout;

public abstract class EligibilityBaseBinding extends ViewDataBinding {
  @NonNull
  public final MepProgressButton submitButton;

  @NonNull
  public final CoreEditText cardNumberInput;

  @NonNull
  public final CoreEditText expiryInput;

  @NonNull
  public final CoreEditText cvvInput;

  @NonNull
  private CoreTextInputLayout cardNumberLayout;

  @NonNull
  private CoreTextInputLayout expiryLayout;

  @NonNull
  private CoreTextInputLayout cvvLayout;

  @NonNull
  private View gradientStripe;

  @NonNull
  public final ImageView cardImage;

  @NonNull
  private TextView eligibilityTitle;

  @NonNull
  private TextView eligibilitySubtitle;

  @NonNull
  private TextView cardDetailsText;

  @Bindable
  protected AuthQuestionViewModel viewModel;

  /**
   * Several arguments share a type, so the compiler won't catch a reordered call; keep
   * EligibilityBinding's argument list in the same order.
   */
  protected EligibilityBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MepProgressButton submitButton, CoreEditText cardNumberInput, CoreEditText expiryInput,
      CoreEditText cvvInput, CoreTextInputLayout cardNumberLayout, CoreTextInputLayout expiryLayout,
      CoreTextInputLayout cvvLayout, View gradientStripe, ImageView cardImage,
      TextView eligibilityTitle, TextView eligibilitySubtitle, TextView cardDetailsText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.submitButton = submitButton;
    this.cardNumberInput = cardNumberInput;
    this.expiryInput = expiryInput;
    this.cvvInput = cvvInput;
    this.cardNumberLayout = cardNumberLayout;
    this.expiryLayout = expiryLayout;
    this.cvvLayout = cvvLayout;
    this.gradientStripe = gradientStripe;
    this.cardImage = cardImage;
    this.eligibilityTitle = eligibilityTitle;
    this.eligibilitySubtitle = eligibilitySubtitle;
    this.cardDetailsText = cardDetailsText;
  }

  /**
   * EligibilityBinding implements this by storing the model, setting dirty bit 2 and requesting a
   * rebind.
   */
  public abstract void setViewModel(@Nullable AuthQuestionViewModel viewModel);
}
