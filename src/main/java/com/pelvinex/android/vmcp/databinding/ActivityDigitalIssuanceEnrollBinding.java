/*
 * Declares the typed view holder for the digital-issuance enrollment layout, which exposes fifteen
 * final view fields set once by the constructor. The static inflate overloads all end in
 * inflateInternal with that layout's id. The bind overloads attach the binding to a view tree that
 * has already been inflated. The overloads without a component argument fill in DataBindingUtil's
 * default component and forward to the deprecated forms that take one. The concrete subclass
 * supplies the views and the rebind logic.
 */
package com.pelvinex.android.vmcp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.pelvinex.android.common.views.ProgressButton;
import com.pelvinex.android.vmcp.views.FloatLabelLayout;
import com.pelvinex.android.vmcp.views.TextViewLink;
import com.pelvinex.android.vmcp.views.ValidatableEditText;
import com.pelvinex.android.vmcp.views.vdcaTextInputLayout.VDCATextInputLayout;

/**
 * Abstract because view lookup and the rebind methods live in the subclass. Callers get an
 * instance only through the static factories below.
 */
public abstract class ActivityDigitalIssuanceEnrollBinding extends ViewDataBinding {
  /**
   * The fields below are final and annotated non-null. The subclass must pass a real view for each
   * one, or the casts in its constructor fail first.
   */
  @NonNull
  public final VDCATextInputLayout VDCAPasswordLayout;

  @NonNull
  public final VDCATextInputLayout VDCAUserNameLayout;

  @NonNull
  public final ProgressButton btPrimaryAction;

  @NonNull
  public final CheckBox cbAccept;

  @NonNull
  public final ConstraintLayout clEnrollmentContainer;

  @NonNull
  public final ValidatableEditText etFirstName;

  @NonNull
  public final ValidatableEditText etLastName;

  @NonNull
  public final TextInputEditText etPassword;

  @NonNull
  public final TextInputEditText etUsername;

  @NonNull
  public final FloatLabelLayout fllFirstName;

  @NonNull
  public final FloatLabelLayout fllLastName;

  @NonNull
  public final ProgressBar pbEnrollmentLoader;

  @NonNull
  public final View topHeader;

  @NonNull
  public final TextViewLink tvAcceptTcLink;

  @NonNull
  public final TextView tvEnrollInfo;

  /**
   * Parameters follow the same order as the fields, which is alphabetical with the capitalised
   * names first. A subclass passing views in a different order would assign them to the wrong
   * fields or fail on a cast.
   */
  protected ActivityDigitalIssuanceEnrollBinding(Object _bindingComponent, View _root,
      int _localFieldCount, VDCATextInputLayout VDCAPasswordLayout,
      VDCATextInputLayout VDCAUserNameLayout, ProgressButton btPrimaryAction, CheckBox cbAccept,
      ConstraintLayout clEnrollmentContainer, ValidatableEditText etFirstName,
      ValidatableEditText etLastName, TextInputEditText etPassword, TextInputEditText etUsername,
      FloatLabelLayout fllFirstName, FloatLabelLayout fllLastName, ProgressBar pbEnrollmentLoader,
      View topHeader, TextViewLink tvAcceptTcLink, TextView tvEnrollInfo) {
    // _localFieldCount tells the base class how many observable fields to track. The subclass
    // passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.VDCAPasswordLayout = VDCAPasswordLayout;
    this.VDCAUserNameLayout = VDCAUserNameLayout;
    this.btPrimaryAction = btPrimaryAction;
    this.cbAccept = cbAccept;
    this.clEnrollmentContainer = clEnrollmentContainer;
    this.etFirstName = etFirstName;
    this.etLastName = etLastName;
    this.etPassword = etPassword;
    this.etUsername = etUsername;
    this.fllFirstName = fllFirstName;
    this.fllLastName = fllLastName;
    this.pbEnrollmentLoader = pbEnrollmentLoader;
    this.topHeader = topHeader;
    this.tvAcceptTcLink = tvAcceptTcLink;
    this.tvEnrollInfo = tvEnrollInfo;
  }

  @NonNull
  public static ActivityDigitalIssuanceEnrollBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with DataBindingUtil's default component, so both one-argument paths share the
    // deprecated overload's code.
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityDigitalIssuanceEnrollBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent and without attaching, so the caller must add the returned root to
    // a window or view group.
    return ViewDataBinding.<ActivityDigitalIssuanceEnrollBinding>inflateInternal(inflater, com.pelvinex.app.vbaagent.R.layout.activity_digital_issuance_enroll, null, false, component);
  }

  @NonNull
  public static ActivityDigitalIssuanceEnrollBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityDigitalIssuanceEnrollBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // With attachToParent true the inflated root is added to parent. Either way the returned
    // binding holds the layout's root view.
    return ViewDataBinding.<ActivityDigitalIssuanceEnrollBinding>inflateInternal(inflater, com.pelvinex.app.vbaagent.R.layout.activity_digital_issuance_enroll, parent, attachToParent, component);
  }

  public static ActivityDigitalIssuanceEnrollBinding bind(@NonNull View view) {
    // Use this when the view came from this layout by other means, such as a layout set directly
    // on an activity.
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityDigitalIssuanceEnrollBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Looks up the binding for a view inflated from this layout. The cast holds only if the view
    // really comes from activity_digital_issuance_enroll.
    return (ActivityDigitalIssuanceEnrollBinding)bind(component, view, com.pelvinex.app.vbaagent.R.layout.activity_digital_issuance_enroll);
  }
}
