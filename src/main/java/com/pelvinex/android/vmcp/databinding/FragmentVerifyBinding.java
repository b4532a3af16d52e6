/*
 * Gives typed access to the views of the fragment_verify layout: two ProgressButtons, a
 * ValidatableEditText inside a FloatLabelLayout, a LinearLayout and three TextViews. The static
 * inflate methods build a new view tree, while bind wraps a tree that already exists. Every path
 * ends in ViewDataBinding, which creates FragmentVerifyBindingImpl. The constructor only stores
 * the views that subclass found, so every field points into the same root.
 */
package com.pelvinex.android.vmcp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelvinex.android.common.views.ProgressButton;
import com.pelvinex.android.vmcp.views.FloatLabelLayout;
import com.pelvinex.android.vmcp.views.ValidatableEditText;
import com.pelvinex.app.vbaagent.R;

public abstract class FragmentVerifyBinding extends ViewDataBinding {
  @NonNull
  public final ProgressButton btPrimaryAction;

  @NonNull
  public final ProgressButton btSecondaryAction;

  @NonNull
  public final ValidatableEditText etEnterCode;

  @NonNull
  public final FloatLabelLayout flEnterCode;

  @NonNull
  public final LinearLayout llEmail;

  @NonNull
  public final TextView tvChangeEmail;

  @NonNull
  public final TextView tvConfirmationEmailText;

  @NonNull
  public final TextView tvEmailValue;

  /**
   * Called by the subclass once every view has been found. _localFieldCount is the number of
   * observable fields the subclass tracks, and FragmentVerifyBindingImpl passes 0.
   */
  protected FragmentVerifyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressButton btPrimaryAction, ProgressButton btSecondaryAction,
      ValidatableEditText etEnterCode, FloatLabelLayout flEnterCode, LinearLayout llEmail,
      TextView tvChangeEmail, TextView tvConfirmationEmailText, TextView tvEmailValue) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btPrimaryAction = btPrimaryAction;
    this.btSecondaryAction = btSecondaryAction;
    this.etEnterCode = etEnterCode;
    this.flEnterCode = flEnterCode;
    this.llEmail = llEmail;
    this.tvChangeEmail = tvChangeEmail;
    this.tvConfirmationEmailText = tvConfirmationEmailText;
    this.tvEmailValue = tvEmailValue;
  }

  /**
   * Inflates fragment_verify into root, attaching it only when attachToRoot is true. It uses the
   * app-wide default DataBindingComponent, which stays null unless DataBindingUtil was given one.
   */
  @NonNull
  public static FragmentVerifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentVerifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout through DataBindingUtil and returns the binding created
    // for it, typed as this class.
    return ViewDataBinding.<FragmentVerifyBinding>inflateInternal(inflater, R.layout.fragment_verify, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentVerifyBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, no layout params are generated for the root, and the caller must add the
    // returned root to a container itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentVerifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentVerifyBinding>inflateInternal(inflater, R.layout.fragment_verify, null, false, component);
  }

  public static FragmentVerifyBinding bind(@NonNull View view) {
    // Wraps a view already inflated from fragment_verify instead of inflating a new tree.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentVerifyBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view is the root of a fragment_verify tree, because the binding
    // class is chosen by that layout id.
    return (FragmentVerifyBinding)bind(component, view, R.layout.fragment_verify);
  }
}
