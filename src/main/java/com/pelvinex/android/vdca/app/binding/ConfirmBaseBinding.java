/*
 * Base data-binding class for a screen with a title, a description, two text inputs with their
 * layouts, a gradient stripe, a helper text and a progress submit button. The constructor takes
 * views already found by a concrete subclass and keeps them in fields. Only the submit button,
 * title, description and the two inputs are public. The bindable CreatePinViewModel field is
 * protected so the subclass can read it while binding, and that subclass supplies setViewModel.
 */
package com.pelvinex.android.vdca.app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.pelvinex.android.vdca.app.pin2.CreatePinViewModel;
import com.pelvinex.mobileEnablement.ui.button.MepProgressButton;
import com.pelvinex.mobileEnablement.ui.textField.CoreEditText;
import com.pelvinex.mobileEnablement.ui.textField.CoreTextInputLayout;

public abstract class ConfirmBaseBinding extends ViewDataBinding {
  @NonNull
  public final MepProgressButton submitButton;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final CoreEditText firstInput;

  @NonNull
  public final CoreEditText secondInput;

  @NonNull
  private View gradientStripe;

  @NonNull
  private CoreTextInputLayout firstLayout;

  @NonNull
  private CoreTextInputLayout secondLayout;

  @NonNull
  private TextView helperText;

  @NonNull
  public final TextView descriptionText;

  @Bindable
  protected CreatePinViewModel viewModel;

  protected ConfirmBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MepProgressButton submitButton, TextView titleText, CoreEditText firstInput,
      CoreEditText secondInput, View gradientStripe, CoreTextInputLayout firstLayout,
      CoreTextInputLayout secondLayout, TextView helperText, TextView descriptionText) {
    // The field count tells ViewDataBinding how many observables the subclass may register.
    super(_bindingComponent, _root, _localFieldCount);
    this.submitButton = submitButton;
    this.titleText = titleText;
    this.firstInput = firstInput;
    this.secondInput = secondInput;
    this.gradientStripe = gradientStripe;
    this.firstLayout = firstLayout;
    this.secondLayout = secondLayout;
    this.helperText = helperText;
    this.descriptionText = descriptionText;
  }

  public abstract void setViewModel(@Nullable CreatePinViewModel viewModel);
}
