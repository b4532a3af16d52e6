/*
 * Holds typed references to the four views of the activity_forgot_password_collect_username
 * layout: a ProgressButton, a ValidatableEditText, a header view and a TextView. Its static
 * factories either inflate that layout or attach to a tree already inflated from it. Every factory
 * ends in a library call that receives this layout's resource id. The concrete subclass finds the
 * views and fills the fields. Overloads that take no component fetch the library's default
 * component and delegate to the deprecated form that accepts one.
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

public abstract class ActivityForgotPasswordCollectUsernameBinding extends ViewDataBinding {
  @NonNull
  public final ProgressButton btPrimaryAction;

  @NonNull
  public final ValidatableEditText etEnterUsername;

  @NonNull
  public final View topHeader;

  @NonNull
  public final TextView tvForgotPasswordText;

  /**
   * Only subclasses call this, passing views they have already found in the inflated tree.
   * _localFieldCount is the number of observable fields the binding watches; the shown subclass
   * passes 0.
   */
  protected ActivityForgotPasswordCollectUsernameBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ProgressButton btPrimaryAction,
      ValidatableEditText etEnterUsername, View topHeader, TextView tvForgotPasswordText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btPrimaryAction = btPrimaryAction;
    this.etEnterUsername = etEnterUsername;
    this.topHeader = topHeader;
    this.tvForgotPasswordText = tvForgotPasswordText;
  }

  /**
   * When attachToRoot is false, root only supplies layout parameters, and the caller must add
   * getRoot() to a parent itself. When it is true, the inflated tree is added to root at once.
   */
  @NonNull
  public static ActivityForgotPasswordCollectUsernameBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityForgotPasswordCollectUsernameBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return (ActivityForgotPasswordCollectUsernameBinding)ViewDataBinding.<ActivityForgotPasswordCollectUsernameBinding>inflateInternal(inflater, R.layout.activity_forgot_password_collect_username, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the root view has no parent layout parameters until it is added
   * somewhere.
   */
  @NonNull
  public static ActivityForgotPasswordCollectUsernameBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passes a null root and attachToRoot false to the library, which makes this the detached
   * variant of the four-argument form.
   */
  @NonNull
  @Deprecated
  public static ActivityForgotPasswordCollectUsernameBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    return (ActivityForgotPasswordCollectUsernameBinding)ViewDataBinding.<ActivityForgotPasswordCollectUsernameBinding>inflateInternal(inflater, R.layout.activity_forgot_password_collect_username, null, false, component);
  }

  /**
   * Wraps a tree already inflated from this layout instead of inflating a new one, so view should
   * be that tree's root.
   */
  public static ActivityForgotPasswordCollectUsernameBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityForgotPasswordCollectUsernameBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ActivityForgotPasswordCollectUsernameBinding)bind(component, view, R.layout.activity_forgot_password_collect_username);
  }
}
