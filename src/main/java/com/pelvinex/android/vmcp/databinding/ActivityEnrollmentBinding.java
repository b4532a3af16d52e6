/*
 * Declares the typed view holder for the enrollment layout, which exposes seventeen final view
 * fields, including an email pair that the digital-issuance variant lacks. The static inflate
 * overloads inflate activity_enrollment and return the matching binding. The bind overloads attach
 * a binding to a view tree that already exists. The overloads without a component use
 * DataBindingUtil's default component and forward to the deprecated ones that take it explicitly.
 * Lookup and rebinding are left to the concrete subclass.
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
 * Abstract so that view mapping and dirty tracking can live in the subclass. Instances come only
 * from the static factories.
 */
public abstract class ActivityEnrollmentBinding extends ViewDataBinding {
  /**
   * Each field below is set once in the constructor and never reassigned.
   */
  @NonNull
  public final ProgressButton btPrimaryAction;

  @NonNull
  public final CheckBox cbAccept;

  @NonNull
  public final ConstraintLayout clEnrollmentContainer;

  @NonNull
  public final ValidatableEditText etEmailAddress;

  @NonNull
  public final ValidatableEditText etFirstName;

  @NonNull
  public final ValidatableEditText etLastName;

  @NonNull
  public final TextInputEditText etPassword;

  @NonNull
  public final TextInputEditText etUsername;

  @NonNull
  public final FloatLabelLayout fllEmailAddress;

  @NonNull
  public final FloatLabelLayout fllFirstName;

  @NonNull
  public final FloatLabelLayout fllLastName;

  @NonNull
  public final VDCATextInputLayout passwordTextInputLayout;

  @NonNull
  public final ProgressBar pbEnrollmentLoader;

  @NonNull
  public final View topHeader;

  @NonNull
  public final TextViewLink tvAcceptTcLink;

  @NonNull
  public final TextView tvEnrollInfo;

  @NonNull
  public final VDCATextInputLayout userNameTextInputLayout;

  /**
   * Parameters mirror the field order, which is alphabetical by field name. Any subclass must pass
   * views in exactly this sequence, because same-typed neighbours such as the three
   * ValidatableEditText fields would otherwise be silently swapped.
   */
  protected ActivityEnrollmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressButton btPrimaryAction, CheckBox cbAccept, ConstraintLayout clEnrollmentContainer,
      ValidatableEditText etEmailAddress, ValidatableEditText etFirstName,
      ValidatableEditText etLastName, TextInputEditText etPassword, TextInputEditText etUsername,
      FloatLabelLayout fllEmailAddress, FloatLabelLayout fllFirstName,
      FloatLabelLayout fllLastName, VDCATextInputLayout passwordTextInputLayout,
      ProgressBar pbEnrollmentLoader, View topHeader, TextViewLink tvAcceptTcLink,
      TextView tvEnrollInfo, VDCATextInputLayout userNameTextInputLayout) {
    // The local field count goes to the base class, which tracks that many observable fields. The
    // subclass passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.btPrimaryAction = btPrimaryAction;
    this.cbAccept = cbAccept;
    this.clEnrollmentContainer = clEnrollmentContainer;
    this.etEmailAddress = etEmailAddress;
    this.etFirstName = etFirstName;
    this.etLastName = etLastName;
    this.etPassword = etPassword;
    this.etUsername = etUsername;
    this.fllEmailAddress = fllEmailAddress;
    this.fllFirstName = fllFirstName;
    this.fllLastName = fllLastName;
    this.passwordTextInputLayout = passwordTextInputLayout;
    this.pbEnrollmentLoader = pbEnrollmentLoader;
    this.topHeader = topHeader;
    this.tvAcceptTcLink = tvAcceptTcLink;
    this.tvEnrollInfo = tvEnrollInfo;
    this.userNameTextInputLayout = userNameTextInputLayout;
  }

  @NonNull
  public static ActivityEnrollmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses DataBindingUtil's default component so that the short and deprecated overloads share
    // one path.
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityEnrollmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and a false attach flag mean the caller must place the returned root somewhere
    // itself.
    return ViewDataBinding.<ActivityEnrollmentBinding>inflateInternal(inflater, com.pelvinex.app.vbaagent.R.layout.activity_enrollment, null, false, component);
  }

  @NonNull
  public static ActivityEnrollmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Forwards parent and attachToParent unchanged, adding only the default component.
    return inflate(inflater, parent, attachToParent, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityEnrollmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // With attachToParent true the new root is added to parent. The binding returned still refers
    // to the layout's own root.
    return ViewDataBinding.<ActivityEnrollmentBinding>inflateInternal(inflater, com.pelvinex.app.vbaagent.R.layout.activity_enrollment, parent, attachToParent, component);
  }

  public static ActivityEnrollmentBinding bind(@NonNull View view) {
    // For a view tree already inflated from activity_enrollment, for example by an activity's
    // setContentView.
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityEnrollmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is valid only when the view was inflated from activity_enrollment, because the
    // layout id selects the binding class.
    return (ActivityEnrollmentBinding)bind(component, view, com.pelvinex.app.vbaagent.R.layout.activity_enrollment);
  }
}
