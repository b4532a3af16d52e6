package com.pelvinex.vdca.pushProvisioning.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelvinex.app.vbaagent.R;

/**
 * An abstract base class that represents a fully generated Data Binding class.
 */
public abstract class PushProvisioningActivityLinkcardBinding extends ViewDataBinding {

  /**
   * The auto-generated binding field to provide access to the layout UI components.
   */
  @NonNull
  public final Toolbar activityLinkCardOptionsTopHeader;

  /**
   * The auto-generated binding field to provide access to the layout UI components.
   */
  @NonNull
  public final FrameLayout fragmentContainer;

  /**
   * Creates the binding for the given root view and its child views.
   */
  protected PushProvisioningActivityLinkcardBinding(Object bindingComponent, View root,
      int localFieldCount, Toolbar activityLinkCardOptionsTopHeader,
      FrameLayout fragmentContainer) {
    // localFieldCount is the number of observable objects this binding watches for changes. The
    // subclass shown below passes 0.
    super(bindingComponent, root, localFieldCount);
    // Both views are assigned once here and are final. A reference taken from them stays valid for
    // the whole life of the binding.
    this.activityLinkCardOptionsTopHeader = activityLinkCardOptionsTopHeader;
    this.fragmentContainer = fragmentContainer;
  }

  /**
   * The auto-generated method to inflate a view using {@link ViewGroup}.
   */
  @NonNull
  public static PushProvisioningActivityLinkcardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the component set as the default in DataBindingUtil, if any.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The auto-generated method to inflate a view using {@link ViewGroup} and {@link DataBindingComponent}.
   */
  @NonNull
  @Deprecated
  public static PushProvisioningActivityLinkcardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // The layout id ties this binding to push_provisioning_activity_linkcard. With attachToRoot
    // true, the inflated view is added to root. With false, root only supplies layout parameters.
    return ViewDataBinding.<PushProvisioningActivityLinkcardBinding>inflateInternal(inflater, R.layout.push_provisioning_activity_linkcard, root, attachToRoot, bindingComponent);
  }

  /**
   * The auto-generated method to inflate a view.
   */
  @NonNull
  public static PushProvisioningActivityLinkcardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The auto-generated method to inflate a view using {@link DataBindingComponent}.
   */
  @NonNull
  @Deprecated
  public static PushProvisioningActivityLinkcardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // There is no parent here, so the layout_ attributes on the layout's root view are not
    // resolved against a container.
    return ViewDataBinding.<PushProvisioningActivityLinkcardBinding>inflateInternal(inflater, R.layout.push_provisioning_activity_linkcard, null, false, bindingComponent);
  }

  /**
   * The auto-generated method to bind a given view.
   */
  @NonNull
  public static PushProvisioningActivityLinkcardBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The auto-generated method to bind a given view using {@link DataBindingComponent}.
   */
  @Deprecated
  public static PushProvisioningActivityLinkcardBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The cast holds only when view is the root of push_provisioning_activity_linkcard.
    return (PushProvisioningActivityLinkcardBinding)bind(bindingComponent, view, R.layout.push_provisioning_activity_linkcard);
  }
}
