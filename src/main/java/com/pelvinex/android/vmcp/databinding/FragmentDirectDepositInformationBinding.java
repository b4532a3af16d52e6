/*
 * Holds typed references to the views of the direct deposit information layout: routing and
 * account number headers and values, their accessibility views, two instruction texts, loading and
 * content groups, and three guidelines. The static inflate and bind methods are the entry points.
 * Each resolves to a framework call keyed by R.layout.fragment_direct_deposit_information and
 * returns an instance of a concrete subclass, which fills these fields. The public overloads
 * supply DataBindingUtil's default component, and the deprecated ones take the component as a
 * plain Object.
 */
package com.pelvinex.android.vmcp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelvinex.app.vbaagent.R;

public abstract class FragmentDirectDepositInformationBinding extends ViewDataBinding {
  /**
   * Each field is final and set once in the constructor, so the view a field refers to never
   * changes for the life of the binding.
   */
  @NonNull
  public final View ddaAccessibilityAccountNumberView;

  @NonNull
  public final View ddaAccessibilityRoutingNumberView;

  @NonNull
  public final RelativeLayout ddaAccountNumberHeaderRelativeLayout;

  @NonNull
  public final TextView ddaAccountNumberHeaderTextView;

  @NonNull
  public final TextView ddaAccountNumberTextView;

  @NonNull
  public final Group ddaContentGroup;

  @NonNull
  public final Guideline ddaEndGuideline;

  @NonNull
  public final Group ddaLoadingGroup;

  @NonNull
  public final ProgressBar ddaLoadingView;

  @NonNull
  public final TextView ddaMainInstructionTextView;

  @NonNull
  public final RelativeLayout ddaRoutingNumberHeaderRelativeLayout;

  @NonNull
  public final TextView ddaRoutingNumberHeaderTextView;

  @NonNull
  public final TextView ddaRoutingNumberTextView;

  @NonNull
  public final TextView ddaSecondaryInstructionTextView;

  @NonNull
  public final Guideline ddaStartGuideline;

  @NonNull
  public final Guideline ddaTopGuideline;

  /**
   * Subclasses pass the views positionally in exactly this order. Several parameters share a type
   * (View, TextView, Guideline, Group), so swapping two would still compile but would store the
   * wrong view.
   */
  protected FragmentDirectDepositInformationBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View ddaAccessibilityAccountNumberView,
      View ddaAccessibilityRoutingNumberView, RelativeLayout ddaAccountNumberHeaderRelativeLayout,
      TextView ddaAccountNumberHeaderTextView, TextView ddaAccountNumberTextView,
      Group ddaContentGroup, Guideline ddaEndGuideline, Group ddaLoadingGroup,
      ProgressBar ddaLoadingView, TextView ddaMainInstructionTextView,
      RelativeLayout ddaRoutingNumberHeaderRelativeLayout, TextView ddaRoutingNumberHeaderTextView,
      TextView ddaRoutingNumberTextView, TextView ddaSecondaryInstructionTextView,
      Guideline ddaStartGuideline, Guideline ddaTopGuideline) {
    // The superclass records the component, the root and the number of observable fields before
    // any view field is assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.ddaAccessibilityAccountNumberView = ddaAccessibilityAccountNumberView;
    this.ddaAccessibilityRoutingNumberView = ddaAccessibilityRoutingNumberView;
    this.ddaAccountNumberHeaderRelativeLayout = ddaAccountNumberHeaderRelativeLayout;
    this.ddaAccountNumberHeaderTextView = ddaAccountNumberHeaderTextView;
    this.ddaAccountNumberTextView = ddaAccountNumberTextView;
    this.ddaContentGroup = ddaContentGroup;
    this.ddaEndGuideline = ddaEndGuideline;
    this.ddaLoadingGroup = ddaLoadingGroup;
    this.ddaLoadingView = ddaLoadingView;
    this.ddaMainInstructionTextView = ddaMainInstructionTextView;
    this.ddaRoutingNumberHeaderRelativeLayout = ddaRoutingNumberHeaderRelativeLayout;
    this.ddaRoutingNumberHeaderTextView = ddaRoutingNumberHeaderTextView;
    this.ddaRoutingNumberTextView = ddaRoutingNumberTextView;
    this.ddaSecondaryInstructionTextView = ddaSecondaryInstructionTextView;
    this.ddaStartGuideline = ddaStartGuideline;
    this.ddaTopGuideline = ddaTopGuideline;
  }

  @NonNull
  public static FragmentDirectDepositInformationBinding inflate(@NonNull LayoutInflater inflater) {
    // This shortest form delegates to the two-argument overload with the default component, which
    // inflates with no parent and does not attach.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDirectDepositInformationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // Inflates the layout by its id. When attachToRoot is false, root supplies only layout
    // parameters. When it is true, the new tree is added to root.
    return ViewDataBinding.<FragmentDirectDepositInformationBinding>inflateInternal(inflater, R.layout.fragment_direct_deposit_information, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentDirectDepositInformationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form, but fills in DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDirectDepositInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the returned tree is detached and has no parent layout
    // parameters.
    return ViewDataBinding.<FragmentDirectDepositInformationBinding>inflateInternal(inflater, R.layout.fragment_direct_deposit_information, null, false, component);
  }

  @NonNull
  public static FragmentDirectDepositInformationBinding bind(@NonNull View view) {
    // Wraps an already inflated view of this layout, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentDirectDepositInformationBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on the view having been inflated from this layout, because the lookup is
    // keyed by the layout id given here.
    return (FragmentDirectDepositInformationBinding)bind(component, view, R.layout.fragment_direct_deposit_information);
  }
}
