/*
 * Gives typed access to the views of the activity_scan_to_pay_tutorial layout: a primary action
 * button, a tutorial image, and the title and description text views. Each inflate overload
 * inflates the layout and wraps it in one call, and each bind overload wraps a view already
 * inflated from it; those without a component argument fall back to the default component held by
 * DataBindingUtil. The concrete subclass fills the four final fields and handles rebinding.
 */
package com.pelvinex.android.vmcp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelvinex.android.common.views.ProgressButton;
import com.pelvinex.app.vbaagent.R;

public abstract class ActivityScanToPayTutorialBinding extends ViewDataBinding {
  @NonNull
  public final ProgressButton btPrimaryAction;

  @NonNull
  public final AppCompatImageView ivTutorial;

  @NonNull
  public final TextView tvScanToPayTutorialDesc;

  @NonNull
  public final TextView tvScanToPayTutorialTitle;

  /**
   * _localFieldCount is the number of observed fields the subclass tracks; the four views follow
   * in alphabetical order, not layout order, and are stored unchanged.
   */
  protected ActivityScanToPayTutorialBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ProgressButton btPrimaryAction, AppCompatImageView ivTutorial,
      TextView tvScanToPayTutorialDesc, TextView tvScanToPayTutorialTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btPrimaryAction = btPrimaryAction;
    this.ivTutorial = ivTutorial;
    this.tvScanToPayTutorialDesc = tvScanToPayTutorialDesc;
    this.tvScanToPayTutorialTitle = tvScanToPayTutorialTitle;
  }

  @NonNull
  public static ActivityScanToPayTutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeps parent and attachToParent as given and only adds the default component.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityScanToPayTutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // When attachToParent is false, the root comes back detached, though parent still shapes its
    // layout parameters.
    return ViewDataBinding.<ActivityScanToPayTutorialBinding>inflateInternal(inflater, R.layout.activity_scan_to_pay_tutorial, parent, attachToParent, component);
  }

  @NonNull
  public static ActivityScanToPayTutorialBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent, using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityScanToPayTutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Equivalent to the four-argument form with a null parent and attachToParent false.
    return ViewDataBinding.<ActivityScanToPayTutorialBinding>inflateInternal(inflater, R.layout.activity_scan_to_pay_tutorial, null, false, component);
  }

  @NonNull
  public static ActivityScanToPayTutorialBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityScanToPayTutorialBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only for a view whose layout id is activity_scan_to_pay_tutorial.
    return (ActivityScanToPayTutorialBinding)bind(component, view, R.layout.activity_scan_to_pay_tutorial);
  }
}
