/*
 * Holds the views of the identity-verification form as fields, together with the bindable view
 * model. The constructor receives views already found by the concrete binding and passes the
 * binding component, the root and the count of local observables to ViewDataBinding. setViewModel
 * is left to the concrete class, which also owns the dirty flags and the rebinding.
 */
package com.pelvinex.android.vdca.app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.pelvinex.android.vdca.app.pin2.VerificationViewModel;
import com.pelvinex.mobileEnablement.ui.button.MepProgressButton;
import com.pelvinex.mobileEnablement.ui.textField.CoreEditText;
import com.pelvinex.mobileEnablement.ui.textField.CoreTextInputLayout;

public abstract class VerifyIdentityBindingBase extends ViewDataBinding {
  public final MepProgressButton submitButton;
  public final CoreEditText phoneNumberEdit;
  public final CoreEditText birthDateEdit;
  public final CoreEditText driverLicenseEdit;
  public final CoreEditText motherMaidenNameEdit;
  public final CoreEditText ssnLast4Edit;
  public final CoreEditText ssnEdit;
  public final CoreEditText titleEdit;
  public final CoreTextInputLayout birthDateLayout;
  public  final LinearLayout layoutRoot;
  public final CoreTextInputLayout phoneNumberLayout;
  public final CoreTextInputLayout ssnLayout;
  public final CoreTextInputLayout ssnLast4Layout;

  public final CoreTextInputLayout motherMaidenNameLayout;
  /**
   * Private and without a getter, unlike the public view fields. The divider, title and subtitle
   * are only stored.
   */
  private View dividerView;

  @Bindable
  protected VerificationViewModel viewModel;

  private TextView titleText;
  private TextView subtitleText;

  /**
   * The parameter order is the contract with the concrete binding, which casts entries of its
   * bindings array into these slots. localFieldCount sizes the table of observables the subclass
   * can register through updateRegistration; the concrete binding passes 1.
   */
  protected VerifyIdentityBindingBase(Object bindingComponent, View root, int localFieldCount
          , MepProgressButton submitButton
          , CoreEditText phoneNumberEdit
          , CoreEditText birthDateEdit
          , CoreEditText driverLicenseEdit
          , CoreEditText motherMaidenNameEdit
          , CoreEditText ssnLast4Edit
          , CoreEditText ssnEdit
          , CoreEditText titleEdit
          , View dividerView
          , CoreTextInputLayout birthDateLayout
          ,LinearLayout layoutRoot
          ,CoreTextInputLayout phoneNumberLayout
          ,CoreTextInputLayout ssnLayout
          ,CoreTextInputLayout ssnLast4Layout
          ,CoreTextInputLayout motherMaidenNameLayout
          ,TextView titleText
          ,TextView subtitleText) {
    super(bindingComponent, root, localFieldCount);
    this.submitButton = submitButton;
    this.phoneNumberEdit = phoneNumberEdit;
    this.birthDateEdit = birthDateEdit;
    this.driverLicenseEdit = driverLicenseEdit;
    this.motherMaidenNameEdit= motherMaidenNameEdit;
    this.ssnLast4Edit= ssnLast4Edit;
    this.ssnEdit = ssnEdit;
    this.titleEdit = titleEdit;

    this.dividerView = dividerView;
    this.birthDateLayout = birthDateLayout;
    this.layoutRoot=layoutRoot;
    this.phoneNumberLayout = phoneNumberLayout;
    this.ssnLayout = ssnLayout;
    this.ssnLast4Layout = ssnLast4Layout;
    this.motherMaidenNameLayout = motherMaidenNameLayout;

    this.titleText=titleText;

    this.subtitleText= subtitleText;



  }

  /**
   * The concrete binding stores the model, marks it dirty, notifies the BR id and requests a
   * rebind.
   */
  public abstract void setViewModel(VerificationViewModel viewModel);
}
