/*
 * Base data-binding class for the three-field PIN screen: current, new and confirmation inputs
 * with their layouts, plus title, content and footer texts, a gradient stripe and a progress
 * submit button. CreatePinBinding maps these views from the layout and passes them into this
 * constructor in a fixed argument order. It inherits the public fields, while the four layouts,
 * the stripe and the content text stay private. The bindable CreatePinViewModel2 lives here so the
 * subclass can read it in executeBindings and onItemClick.
 */
package com.pelvinex.android.vdca.app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.pelvinex.android.vdca.app.pin2.CreatePinViewModel2;
import com.pelvinex.mobileEnablement.ui.button.MepProgressButton;
import com.pelvinex.mobileEnablement.ui.textField.CoreEditText;
import com.pelvinex.mobileEnablement.ui.textField.CoreTextInputLayout;

public abstract class CreatePinBaseBinding extends ViewDataBinding {
  @NonNull
  public final MepProgressButton submitButton;

  @NonNull
  public final TextView createPinTitle;

  @NonNull
  public final CoreEditText currentPinInput;

  @NonNull
  public final CoreEditText newPinInput;

  @NonNull
  public final CoreEditText confirmPinInput;

  @NonNull
  private View gradientStripe;

  @NonNull
  private CoreTextInputLayout currentPinLayout;

  @NonNull
  private CoreTextInputLayout newPinLayout;

  @NonNull
  private CoreTextInputLayout confirmPinLayout;

  @NonNull
  private TextView createPinContent;

  @NonNull
  public final TextView footerText;

  @Bindable
  protected CreatePinViewModel2 viewModel;

  /**
   * Arguments are positional and several share a type, so a reordered call still compiles; keep
   * the subclass call in step with this list.
   */
  protected CreatePinBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MepProgressButton submitButton, TextView createPinTitle, CoreEditText currentPinInput,
      CoreEditText newPinInput, CoreEditText confirmPinInput, View gradientStripe,
      CoreTextInputLayout currentPinLayout, CoreTextInputLayout newPinLayout,
      CoreTextInputLayout confirmPinLayout, TextView createPinContent, TextView footerText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.submitButton = submitButton;
    this.createPinTitle = createPinTitle;
    this.currentPinInput = currentPinInput;
    this.newPinInput = newPinInput;
    this.confirmPinInput = confirmPinInput;
    this.gradientStripe = gradientStripe;
    this.currentPinLayout = currentPinLayout;
    this.newPinLayout = newPinLayout;
    this.confirmPinLayout = confirmPinLayout;
    this.createPinContent = createPinContent;
    this.footerText = footerText;
  }

  /**
   * CreatePinBinding implements this; it also marks the binding dirty and schedules a rebind.
   */
  public abstract void setViewModel(@Nullable CreatePinViewModel2 viewModel);
}
