/*
 * Provides typed handles on the four views of the activity_forgot_username_with_email_mobile
 * layout and the static ways to obtain them. inflate builds a new tree from the layout, while bind
 * wraps a tree inflated earlier. All paths pass this layout's resource id to the library. The
 * component-less overloads first call DataBindingUtil.getDefaultComponent() and then defer to the
 * deprecated overloads, so those deprecated overloads are where inflation and binding actually
 * happen. The concrete subclass finds the views and passes them to the protected constructor.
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

public abstract class ActivityForgotUsernameWithEmailMobileBinding extends ViewDataBinding {
  @NonNull
  public final ProgressButton btPrimaryAction;

  @NonNull
  public final ValidatableEditText etEnterEmail;

  @NonNull
  public final View topHeader;

  @NonNull
  public final TextView tvForgotPasswordText;

  protected ActivityForgotUsernameWithEmailMobileBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ProgressButton btPrimaryAction, ValidatableEditText etEnterEmail,
      View topHeader, TextView tvForgotPasswordText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btPrimaryAction = btPrimaryAction;
    this.etEnterEmail = etEnterEmail;
    this.topHeader = topHeader;
    this.tvForgotPasswordText = tvForgotPasswordText;
  }

  /**
   * Given a parent and attachToRoot true, the new tree becomes a child of root. Given false, root
   * only supplies layout parameters.
   */
  @NonNull
  public static ActivityForgotUsernameWithEmailMobileBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityForgotUsernameWithEmailMobileBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return (ActivityForgotUsernameWithEmailMobileBinding)ViewDataBinding.<ActivityForgotUsernameWithEmailMobileBinding>inflateInternal(inflater, R.layout.activity_forgot_username_with_email_mobile, root, attachToRoot, component);
  }

  /**
   * No parent is involved here, so the returned root view must be added to a container by the
   * caller before it is shown.
   */
  @NonNull
  public static ActivityForgotUsernameWithEmailMobileBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Supplies a null root and attachToRoot false to the library's inflation for this layout.
   */
  @NonNull
  @Deprecated
  public static ActivityForgotUsernameWithEmailMobileBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    return (ActivityForgotUsernameWithEmailMobileBinding)ViewDataBinding.<ActivityForgotUsernameWithEmailMobileBinding>inflateInternal(inflater, R.layout.activity_forgot_username_with_email_mobile, null, false, component);
  }

  /**
   * Binds to an existing tree instead of inflating, using the default component.
   */
  public static ActivityForgotUsernameWithEmailMobileBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Delegates to the library's static bind with this layout's id and casts the result back to this
   * type.
   */
  @Deprecated
  public static ActivityForgotUsernameWithEmailMobileBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ActivityForgotUsernameWithEmailMobileBinding)bind(component, view, R.layout.activity_forgot_username_with_email_mobile);
  }
}
