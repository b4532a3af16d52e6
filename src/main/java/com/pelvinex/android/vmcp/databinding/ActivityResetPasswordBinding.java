/*
 * Gives typed access to the views of the activity_reset_password layout: the primary action
 * button, the new-password input layout, its edit text and the top header, all fixed when the
 * binding is built. The inflate overloads inflate that layout and bind it in one call, while the
 * bind overloads wrap a view tree already inflated from it. Overloads without a component argument
 * pass DataBindingUtil's default component, and a concrete subclass supplies the views and the
 * rebinding logic.
 */
package com.pelvinex.android.vmcp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.pelvinex.android.common.views.ProgressButton;
import com.pelvinex.android.vmcp.views.vdcaTextInputLayout.VDCATextInputLayout;
import com.pelvinex.app.vbaagent.R;

public abstract class ActivityResetPasswordBinding extends ViewDataBinding {
  @NonNull
  public final ProgressButton btPrimaryAction;

  @NonNull
  public final VDCATextInputLayout enterNewPasswordLayout;

  @NonNull
  public final TextInputEditText etEnterNewPassword;

  @NonNull
  public final View topHeader;

  /**
   * Protected, so only a concrete subclass can build it; the views are stored exactly as passed,
   * so each must already match its field's type and come from the same root.
   */
  protected ActivityResetPasswordBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressButton btPrimaryAction, VDCATextInputLayout enterNewPasswordLayout,
      TextInputEditText etEnterNewPassword, View topHeader) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btPrimaryAction = btPrimaryAction;
    this.enterNewPasswordLayout = enterNewPasswordLayout;
    this.etEnterNewPassword = etEnterNewPassword;
    this.topHeader = topHeader;
  }

  @NonNull
  public static ActivityResetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Adds the default component, which stays null unless one was set on DataBindingUtil.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityResetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // parent supplies layout parameters and receives the inflated root only when attachToParent is
    // true; the binding class is chosen by the layout id.
    return ViewDataBinding.<ActivityResetPasswordBinding>inflateInternal(inflater, R.layout.activity_reset_password, parent, attachToParent, component);
  }

  @NonNull
  public static ActivityResetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityResetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the four-argument form with a null parent and attachToParent false, so the root
    // comes back unattached.
    return ViewDataBinding.<ActivityResetPasswordBinding>inflateInternal(inflater, R.layout.activity_reset_password, null, false, component);
  }

  @NonNull
  public static ActivityResetPasswordBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityResetPasswordBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from activity_reset_password, since bind picks the
    // binding class from that layout id.
    return (ActivityResetPasswordBinding)bind(component, view, R.layout.activity_reset_password);
  }
}
