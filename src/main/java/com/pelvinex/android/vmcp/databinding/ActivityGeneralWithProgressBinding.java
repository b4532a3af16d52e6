/*
 * Holds typed references to three views of the activity_general_with_progress layout: a
 * ProgressBar, a FrameLayout container and a header view. It offers static factories to inflate
 * the layout or wrap an existing tree built from it. Every factory passes this layout's resource
 * id to the library. Overloads without a component look up the default component and forward to
 * the deprecated versions that take one. The concrete subclass supplies the views through the
 * protected constructor.
 */
package com.pelvinex.android.vmcp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelvinex.app.vbaagent.R;

public abstract class ActivityGeneralWithProgressBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar activityGeneralProgressBar;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final View topHeader;

  /**
   * Subclasses pass the views found in the inflated tree. _localFieldCount is the number of
   * observed fields, which the shown subclass sets to 0.
   */
  protected ActivityGeneralWithProgressBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ProgressBar activityGeneralProgressBar, FrameLayout fragmentContainer,
      View topHeader) {
    super(_bindingComponent, _root, _localFieldCount);
    this.activityGeneralProgressBar = activityGeneralProgressBar;
    this.fragmentContainer = fragmentContainer;
    this.topHeader = topHeader;
  }

  /**
   * With attachToRoot false, root is used only for layout parameters and the caller attaches the
   * result itself.
   */
  @NonNull
  public static ActivityGeneralWithProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityGeneralWithProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ActivityGeneralWithProgressBinding)ViewDataBinding.<ActivityGeneralWithProgressBinding>inflateInternal(inflater, R.layout.activity_general_with_progress, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, leaving the returned root unattached.
   */
  @NonNull
  public static ActivityGeneralWithProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Uses a null root and attachToRoot false for this layout's inflation.
   */
  @NonNull
  @Deprecated
  public static ActivityGeneralWithProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ActivityGeneralWithProgressBinding)ViewDataBinding.<ActivityGeneralWithProgressBinding>inflateInternal(inflater, R.layout.activity_general_with_progress, null, false, component);
  }

  /**
   * Wraps an already-inflated tree of this layout with the default component.
   */
  public static ActivityGeneralWithProgressBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Returns the library's binding for view, cast to this type, using this layout's id.
   */
  @Deprecated
  public static ActivityGeneralWithProgressBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ActivityGeneralWithProgressBinding)bind(component, view, R.layout.activity_general_with_progress);
  }
}
