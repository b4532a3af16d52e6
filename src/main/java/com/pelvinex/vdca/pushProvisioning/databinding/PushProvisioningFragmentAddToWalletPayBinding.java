package com.pelvinex.vdca.pushProvisioning.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelvinex.app.vbaagent.R;

/**
 * An abstract base class that represents a fully generated Data Binding class.
 */
public abstract class PushProvisioningFragmentAddToWalletPayBinding extends ViewDataBinding {

  /**
   * The auto-generated binding field to provide access to the layout UI components.
   */
  @NonNull
  public final RelativeLayout activityAddToGooglePayButton;

  /**
   * The auto-generated binding field to provide access to the layout UI components.
   */
  @NonNull
  public final RelativeLayout activityAddToSamsungPayButton;

  /**
   * The auto-generated binding field to provide access to the layout UI components.
   */
  @NonNull
  public final ImageView activityAddToWalletPayCardArt;

  /**
   * The auto-generated binding field to provide access to the layout UI components.
   */
  @NonNull
  public final View activityAddToWalletPayCardBgCircle;

  /**
   * The auto-generated binding field to provide access to the layout UI components.
   */
  @NonNull
  public final CardView activityAddToWalletPayCardView;

  /**
   * The auto-generated binding field to provide access to the layout UI components.
   */
  @NonNull
  public final ConstraintLayout activityAddToWalletPayCardViewGroup;

  /**
   * The auto-generated binding field to provide access to the layout UI components.
   */
  @NonNull
  public final ImageView activityAddToWalletPayLinkIcon;

  /**
   * The auto-generated binding field to provide access to the layout UI components.
   */
  @NonNull
  public final ProgressBar activityAddToWalletPayProgress;

  /**
   * The auto-generated binding field to provide access to the layout UI components.
   */
  @NonNull
  public final TextView activityAddToWalletPayTitle;

  /**
   * The auto-generated binding field to provide access to the layout UI components.
   */
  @NonNull
  public final TextView addToWalletPayCallToAction;

  /**
   * The auto-generated binding field to provide access to the layout UI components.
   */
  @NonNull
  public final ConstraintLayout outerLayout;

  /**
   * Creates the binding for the given root view and its child views.
   */
  protected PushProvisioningFragmentAddToWalletPayBinding(Object bindingComponent, View root,
      int localFieldCount, RelativeLayout activityAddToGooglePayButton,
      RelativeLayout activityAddToSamsungPayButton, ImageView activityAddToWalletPayCardArt,
      View activityAddToWalletPayCardBgCircle, CardView activityAddToWalletPayCardView,
      ConstraintLayout activityAddToWalletPayCardViewGroup,
      ImageView activityAddToWalletPayLinkIcon, ProgressBar activityAddToWalletPayProgress,
      TextView activityAddToWalletPayTitle, TextView addToWalletPayCallToAction,
      ConstraintLayout outerLayout) {
    // localFieldCount is the number of observable objects this binding watches for changes.
    super(bindingComponent, root, localFieldCount);
    // The parameters come in alphabetical order of field name, and callers pass them by position.
    // Reordering the parameters or these assignments binds views to the wrong fields.
    this.activityAddToGooglePayButton = activityAddToGooglePayButton;
    // Both buttons are RelativeLayout and arrive next to each other. Swapping them compiles but
    // wires each field to the other button.
    this.activityAddToSamsungPayButton = activityAddToSamsungPayButton;
    this.activityAddToWalletPayCardArt = activityAddToWalletPayCardArt;
    this.activityAddToWalletPayCardBgCircle = activityAddToWalletPayCardBgCircle;
    this.activityAddToWalletPayCardView = activityAddToWalletPayCardView;
    // This and outerLayout are both ConstraintLayout, so only position keeps them apart.
    this.activityAddToWalletPayCardViewGroup = activityAddToWalletPayCardViewGroup;
    this.activityAddToWalletPayLinkIcon = activityAddToWalletPayLinkIcon;
    this.activityAddToWalletPayProgress = activityAddToWalletPayProgress;
    // The title and the call to action are both TextView, and they are adjacent parameters.
    this.activityAddToWalletPayTitle = activityAddToWalletPayTitle;
    this.addToWalletPayCallToAction = addToWalletPayCallToAction;
    this.outerLayout = outerLayout;
  }

  /**
   * The auto-generated method to inflate a view using {@link ViewGroup}.
   */
  @NonNull
  public static PushProvisioningFragmentAddToWalletPayBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the component set as the default in DataBindingUtil, if any.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The auto-generated method to inflate a view using {@link ViewGroup} and {@link DataBindingComponent}.
   */
  @NonNull
  @Deprecated
  public static PushProvisioningFragmentAddToWalletPayBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object bindingComponent) {
    // The layout id ties this binding to push_provisioning_fragment_add_to_wallet_pay. With
    // attachToRoot true, the inflated view is added to root. With false, root only supplies layout
    // parameters.
    return ViewDataBinding.<PushProvisioningFragmentAddToWalletPayBinding>inflateInternal(inflater, R.layout.push_provisioning_fragment_add_to_wallet_pay, root, attachToRoot, bindingComponent);
  }

  /**
   * The auto-generated method to inflate a view.
   */
  @NonNull
  public static PushProvisioningFragmentAddToWalletPayBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passes the component set as the default in DataBindingUtil, if any.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The auto-generated method to inflate a view using {@link DataBindingComponent}.
   */
  @NonNull
  @Deprecated
  public static PushProvisioningFragmentAddToWalletPayBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
    // There is no parent here, so the layout_ attributes on the layout's root view are not
    // resolved against a container.
    return ViewDataBinding.<PushProvisioningFragmentAddToWalletPayBinding>inflateInternal(inflater, R.layout.push_provisioning_fragment_add_to_wallet_pay, null, false, bindingComponent);
  }

  /**
   * The auto-generated method to bind a given view.
   */
  @NonNull
  public static PushProvisioningFragmentAddToWalletPayBinding bind(@NonNull View view) {
    // Passes the component set as the default in DataBindingUtil, if any.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The auto-generated method to bind a given view using {@link DataBindingComponent}.
   */
  @Deprecated
  public static PushProvisioningFragmentAddToWalletPayBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The cast holds only when view is the root of push_provisioning_fragment_add_to_wallet_pay.
    return (PushProvisioningFragmentAddToWalletPayBinding)bind(bindingComponent, view, R.layout.push_provisioning_fragment_add_to_wallet_pay);
  }
}
