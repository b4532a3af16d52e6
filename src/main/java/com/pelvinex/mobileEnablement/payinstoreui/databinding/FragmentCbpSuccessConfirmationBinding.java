/*
 * Typed view holder for fragment_cbp_success_confirmation, giving direct references to its action
 * button, terminal container, two image holders and success message text. The inflate overloads
 * build the views from that layout and return the binding, bind wraps a tree that already exists,
 * and the shorter overloads pass DataBindingUtil's default component on. A concrete subclass sets
 * the five final fields once through the protected constructor.
 */
package com.pelvinex.mobileEnablement.payinstoreui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelvinex.app.vbaagent.R;

public abstract class FragmentCbpSuccessConfirmationBinding extends ViewDataBinding {
  @NonNull
  public final Button btPageActionButton;

  @NonNull
  public final FrameLayout flTerminalContainer;

  @NonNull
  public final ImageView ivImageHolder;

  @NonNull
  public final ImageView ivPhoneHolder;

  @NonNull
  public final TextView tvSuccessMessage;

  /**
   * Each view is stored as passed; callers must supply them in this parameter order, which matches
   * the field order.
   */
  protected FragmentCbpSuccessConfirmationBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btPageActionButton, FrameLayout flTerminalContainer,
      ImageView ivImageHolder, ImageView ivPhoneHolder, TextView tvSuccessMessage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btPageActionButton = btPageActionButton;
    this.flTerminalContainer = flTerminalContainer;
    this.ivImageHolder = ivImageHolder;
    this.ivPhoneHolder = ivPhoneHolder;
    this.tvSuccessMessage = tvSuccessMessage;
  }

  @NonNull
  public static FragmentCbpSuccessConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root may be null, in which case attachToRoot has nothing to attach to.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCbpSuccessConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Marked @Deprecated, like the other overloads that take an explicit component; the
    // default-component forms avoid it.
    return ViewDataBinding.<FragmentCbpSuccessConfirmationBinding>inflateInternal(inflater, R.layout.fragment_cbp_success_confirmation, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCbpSuccessConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCbpSuccessConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentCbpSuccessConfirmationBinding>inflateInternal(inflater, R.layout.fragment_cbp_success_confirmation, null, false, component);
  }

  public static FragmentCbpSuccessConfirmationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCbpSuccessConfirmationBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Resolves the binding through ViewDataBinding with this layout's id; the cast assumes the
    // view came from this layout.
    return (FragmentCbpSuccessConfirmationBinding)bind(component, view, R.layout.fragment_cbp_success_confirmation);
  }
}
