/*
 * Gives typed access to the views of the activity_forgot_username_with_email layout: an action
 * ProgressButton, a ValidatableEditText for input, a header and a TextView. Its static factories
 * inflate the layout or bind to an already-inflated tree. Each overload that takes no component
 * adds the library's default component and forwards to the deprecated overload that takes one. The
 * subclass supplies the actual view references through the protected constructor.
 */
package com.pelvinex.android.vmcp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelvinex.android.common.views.ProgressButton;
import com.pelvinex.android.vmcp.views.ValidatableEditText;
import com.pelvinex.app.vbaagent.R;

public abstract class ActivityForgotUsernameWithEmailBinding extends ViewDataBinding {
  @NonNull
  public final ProgressButton btPrimaryAction;

  @NonNull
  public final ValidatableEditText etEnterEmail;

  @NonNull
  public final View topHeader;

  @NonNull
  public final TextView tvForgotPasswordText;

  /**
   * The field order here must match the argument order the subclass passes. It passes bindings[5],
   * [4], [2] and [3] for the button, edit text, header and text view respectively.
   */
  protected ActivityForgotUsernameWithEmailBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ProgressButton btPrimaryAction, ValidatableEditText etEnterEmail,
      View topHeader, TextView tvForgotPasswordText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btPrimaryAction = btPrimaryAction;
    this.etEnterEmail = etEnterEmail;
    this.topHeader = topHeader;
    this.tvForgotPasswordText = tvForgotPasswordText;
  }

  /**
   * Forwards to the four-argument form. With attachToRoot false, root only lends layout parameters
   * and the caller attaches the returned root.
   */
  @NonNull
  public static ActivityForgotUsernameWithEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityForgotUsernameWithEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ActivityForgotUsernameWithEmailBinding)ViewDataBinding.<ActivityForgotUsernameWithEmailBinding>inflateInternal(inflater, R.layout.activity_forgot_username_with_email, root, attachToRoot, component);
  }

  /**
   * Produces a detached tree: no parent is given, so no parent layout parameters are applied.
   */
  @NonNull
  public static ActivityForgotUsernameWithEmailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Hard-codes a null parent and attachToRoot false before calling the library's inflation with
   * this layout's id.
   */
  @NonNull
  @Deprecated
  public static ActivityForgotUsernameWithEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ActivityForgotUsernameWithEmailBinding)ViewDataBinding.<ActivityForgotUsernameWithEmailBinding>inflateInternal(inflater, R.layout.activity_forgot_username_with_email, null, false, component);
  }

  /**
   * For a view tree inflated elsewhere from this same layout, this returns a binding over it
   * instead of inflating again.
   */
  public static ActivityForgotUsernameWithEmailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast assumes the library resolves the layout id to this class's concrete subclass.
   */
  @Deprecated
  public static ActivityForgotUsernameWithEmailBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ActivityForgotUsernameWithEmailBinding)bind(component, view, R.layout.activity_forgot_username_with_email);
  }
}
