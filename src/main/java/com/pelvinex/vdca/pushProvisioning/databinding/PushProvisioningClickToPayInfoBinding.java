package com.pelvinex.vdca.pushProvisioning.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelvinex.app.vbaagent.R;
import com.pelvinex.mobileEnablement.ui.button.MepProgressButton;

/**
 * An abstract base class that represents a fully generated Data Binding class.
 */
public abstract class PushProvisioningClickToPayInfoBinding extends ViewDataBinding {

  /**
   * The auto-generated binding field to provide access to the layout UI components.
   */
  @NonNull
  public final CardView activityClickToPayCardView;

  /**
   * The auto-generated binding field to provide access to the layout UI components.
   */
  @NonNull
  public final Group mobileNumberGroupRow;

  /**
   * The auto-generated binding field to provide access to the layout UI components.
   */
  @NonNull
  public final View pushProvisioningCtpInfo;

  /**
   * The auto-generated binding field to provide access to the layout UI components.
   */
  @NonNull
  public final TextView pushProvisioningCtpInfoAddMobileButton;

  /**
   * The auto-generated binding field to provide access to the layout UI components.
   */
  @NonNull
  public final View pushProvisioningCtpInfoAddressEmailDivider;

  /**
   * The auto-generated binding field to provide access to the layout UI components.
   */
  @NonNull
  public final ImageView pushProvisioningCtpInfoCardArt;

  /**
   * The auto-generated binding field to provide access to the layout UI components.
   */
  @NonNull
  public final View pushProvisioningCtpInfoCardBgCircle;

  /**
   * The auto-generated binding field to provide access to the layout UI components.
   */
  @NonNull
  public final ImageView pushProvisioningCtpInfoCardLinkBubble;

  /**
   * The auto-generated binding field to provide access to the layout UI components.
   */
  @NonNull
  public final ConstraintLayout pushProvisioningCtpInfoCardViewGroup;

  /**
   * The auto-generated binding field to provide access to the layout UI components.
   */
  @NonNull
  public final TextView pushProvisioningCtpInfoDescription;

  /**
   * The auto-generated binding field to provide access to the layout UI components.
   */
  @NonNull
  public final Guideline pushProvisioningCtpInfoGuideEndInner;

  /**
   * The auto-generated binding field to provide access to the layout UI components.
   */
  @NonNull
  public final Guideline pushProvisioningCtpInfoGuideEndOuter;

  /**
   * The auto-generated binding field to provide access to the layout UI components.
   */
  @NonNull
  public final Guideline pushProvisioningCtpInfoGuideStartInner;

  /**
   * The auto-generated binding field to provide access to the layout UI components.
   */
  @NonNull
  public final Guideline pushProvisioningCtpInfoGuideStartOuter;

  /**
   * The auto-generated binding field to provide access to the layout UI components.
   */
  @NonNull
  public final View pushProvisioningCtpInfoMobileAddressDivider;

  /**
   * The auto-generated binding field to provide access to the layout UI components.
   */
  @NonNull
  public final TextView pushProvisioningCtpInfoPersonalInfo;

  /**
   * The auto-generated binding field to provide access to the layout UI components.
   */
  @NonNull
  public final TextView pushProvisioningCtpInfoPersonalInfoAddressLabel;

  /**
   * The auto-generated binding field to provide access to the layout UI components.
   */
  @NonNull
  public final TextView pushProvisioningCtpInfoPersonalInfoAddressTextInput;

  /**
   * The auto-generated binding field to provide access to the layout UI components.
   */
  @NonNull
  public final CardView pushProvisioningCtpInfoPersonalInfoCardView;

  /**
   * The auto-generated binding field to provide access to the layout UI components.
   */
  @NonNull
  public final TextView pushProvisioningCtpInfoPersonalInfoEmailLabel;

  /**
   * The auto-generated binding field to provide access to the layout UI components.
   */
  @NonNull
  public final TextView pushProvisioningCtpInfoPersonalInfoEmailTextInput;

  /**
   * The auto-generated binding field to provide access to the layout UI components.
   */
  @NonNull
  public final TextView pushProvisioningCtpInfoPersonalInfoFooter;

  /**
   * The auto-generated binding field to provide access to the layout UI components.
   */
  @NonNull
  public final TextView pushProvisioningCtpInfoPersonalInfoMobileNumberLabel;

  /**
   * The auto-generated binding field to provide access to the layout UI components.
   */
  @NonNull
  public final TextView pushProvisioningCtpInfoPersonalInfoMobileNumberTextInput;

  /**
   * The auto-generated binding field to provide access to the layout UI components.
   */
  @NonNull
  public final TextView pushProvisioningCtpInfoPersonalInfoSubHeader;

  /**
   * The auto-generated binding field to provide access to the layout UI components.
   */
  @NonNull
  public final TextView pushProvisioningCtpInfoTermsInfo;

  /**
   * The auto-generated binding field to provide access to the layout UI components.
   */
  @NonNull
  public final TextView pushProvisioningCtpInfoTitle;

  /**
   * The auto-generated binding field to provide access to the layout UI components.
   */
  @NonNull
  public final MepProgressButton pushProvisioningPrimaryButton;

  /**
   * Creates the binding for the given root view and its child views.
   */
  protected PushProvisioningClickToPayInfoBinding(Object bindingComponent, View root,
      int localFieldCount, CardView activityClickToPayCardView, Group mobileNumberGroupRow,
      View pushProvisioningCtpInfo, TextView pushProvisioningCtpInfoAddMobileButton,
      View pushProvisioningCtpInfoAddressEmailDivider, ImageView pushProvisioningCtpInfoCardArt,
      View pushProvisioningCtpInfoCardBgCircle, ImageView pushProvisioningCtpInfoCardLinkBubble,
      ConstraintLayout pushProvisioningCtpInfoCardViewGroup,
      TextView pushProvisioningCtpInfoDescription, Guideline pushProvisioningCtpInfoGuideEndInner,
      Guideline pushProvisioningCtpInfoGuideEndOuter,
      Guideline pushProvisioningCtpInfoGuideStartInner,
      Guideline pushProvisioningCtpInfoGuideStartOuter,
      View pushProvisioningCtpInfoMobileAddressDivider, TextView pushProvisioningCtpInfoPersonalInfo,
      TextView pushProvisioningCtpInfoPersonalInfoAddressLabel,
      TextView pushProvisioningCtpInfoPersonalInfoAddressTextInput,
      CardView pushProvisioningCtpInfoPersonalInfoCardView,
      TextView pushProvisioningCtpInfoPersonalInfoEmailLabel,
      TextView pushProvisioningCtpInfoPersonalInfoEmailTextInput,
      TextView pushProvisioningCtpInfoPersonalInfoFooter,
      TextView pushProvisioningCtpInfoPersonalInfoMobileNumberLabel,
      TextView pushProvisioningCtpInfoPersonalInfoMobileNumberTextInput,
      TextView pushProvisioningCtpInfoPersonalInfoSubHeader,
      TextView pushProvisioningCtpInfoTermsInfo, TextView pushProvisioningCtpInfoTitle,
      MepProgressButton pushProvisioningPrimaryButton) {
    // localFieldCount is the number of observable objects tracked. The subclass shown below passes
    // 0.
    super(bindingComponent, root, localFieldCount);
    // The parameters come in alphabetical order of field name, not in layout order. The subclass
    // passes them by position. Reordering this list, or the assignments that follow, puts views
    // into the wrong fields.
    this.activityClickToPayCardView = activityClickToPayCardView;
    // This is a ConstraintLayout Group. Changing its visibility changes the visibility of every
    // view it references in the layout.
    this.mobileNumberGroupRow = mobileNumberGroupRow;
    // Several parameters are plain View: this one, both dividers and the background circle.
    // Swapping two of them still compiles but binds the wrong view.
    this.pushProvisioningCtpInfo = pushProvisioningCtpInfo;
    this.pushProvisioningCtpInfoAddMobileButton = pushProvisioningCtpInfoAddMobileButton;
    this.pushProvisioningCtpInfoAddressEmailDivider = pushProvisioningCtpInfoAddressEmailDivider;
    // The card art and the link bubble are both ImageView, so only their position tells them
    // apart.
    this.pushProvisioningCtpInfoCardArt = pushProvisioningCtpInfoCardArt;
    this.pushProvisioningCtpInfoCardBgCircle = pushProvisioningCtpInfoCardBgCircle;
    this.pushProvisioningCtpInfoCardLinkBubble = pushProvisioningCtpInfoCardLinkBubble;
    this.pushProvisioningCtpInfoCardViewGroup = pushProvisioningCtpInfoCardViewGroup;
    this.pushProvisioningCtpInfoDescription = pushProvisioningCtpInfoDescription;
    // The four guidelines arrive in the order EndInner, EndOuter, StartInner, StartOuter. That is
    // alphabetical, not their start-to-end order on screen.
    this.pushProvisioningCtpInfoGuideEndInner = pushProvisioningCtpInfoGuideEndInner;
    this.pushProvisioningCtpInfoGuideEndOuter = pushProvisioningCtpInfoGuideEndOuter;
    this.pushProvisioningCtpInfoGuideStartInner = pushProvisioningCtpInfoGuideStartInner;
    this.pushProvisioningCtpInfoGuideStartOuter = pushProvisioningCtpInfoGuideStartOuter;
    this.pushProvisioningCtpInfoMobileAddressDivider = pushProvisioningCtpInfoMobileAddressDivider;
    // From here most parameters are TextView. A shift by one position cannot be caught by the
    // compiler.
    this.pushProvisioningCtpInfoPersonalInfo = pushProvisioningCtpInfoPersonalInfo;
    this.pushProvisioningCtpInfoPersonalInfoAddressLabel = pushProvisioningCtpInfoPersonalInfoAddressLabel;
    this.pushProvisioningCtpInfoPersonalInfoAddressTextInput = pushProvisioningCtpInfoPersonalInfoAddressTextInput;
    // This CardView is separate from activityClickToPayCardView. Both are CardView and sit far
    // apart in the list.
    this.pushProvisioningCtpInfoPersonalInfoCardView = pushProvisioningCtpInfoPersonalInfoCardView;
    this.pushProvisioningCtpInfoPersonalInfoEmailLabel = pushProvisioningCtpInfoPersonalInfoEmailLabel;
    this.pushProvisioningCtpInfoPersonalInfoEmailTextInput = pushProvisioningCtpInfoPersonalInfoEmailTextInput;
    this.pushProvisioningCtpInfoPersonalInfoFooter = pushProvisioningCtpInfoPersonalInfoFooter;
    this.pushProvisioningCtpInfoPersonalInfoMobileNumberLabel = pushProvisioningCtpInfoPersonalInfoMobileNumberLabel;
    this.pushProvisioningCtpInfoPersonalInfoMobileNumberTextInput = pushProvisioningCtpInfoPersonalInfoMobileNumberTextInput;
    this.pushProvisioningCtpInfoPersonalInfoSubHeader = pushProvisioningCtpInfoPersonalInfoSubHeader;
    this.pushProvisioningCtpInfoTermsInfo = pushProvisioningCtpInfoTermsInfo;
    this.pushProvisioningCtpInfoTitle = pushProvisioningCtpInfoTitle;
    // Assigned last, matching its place as the last constructor parameter.
    this.pushProvisioningPrimaryButton = pushProvisioningPrimaryButton;
  }

  /**
   * The auto-generated method to inflate a view using {@link ViewGroup}.
   */
  @NonNull
  public static PushProvisioningClickToPayInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the component set as the default in DataBindingUtil, if any.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The auto-generated method to inflate a view using {@link ViewGroup} and {@link DataBindingComponent}.
   */
  @NonNull
  @Deprecated
  public static PushProvisioningClickToPayInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // The layout id ties this binding to push_provisioning_click_to_pay_info. With attachToRoot
    // true, the inflated view is added to root. With false, root only supplies layout parameters.
    return ViewDataBinding.<PushProvisioningClickToPayInfoBinding>inflateInternal(inflater, R.layout.push_provisioning_click_to_pay_info, root, attachToRoot, bindingComponent);
  }

  /**
   * The auto-generated method to inflate a view.
   */
  @NonNull
  public static PushProvisioningClickToPayInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes the component set as the default in DataBindingUtil, if any.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The auto-generated method to inflate a view using {@link DataBindingComponent}.
   */
  @NonNull
  @Deprecated
  public static PushProvisioningClickToPayInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // There is no parent here, so the layout_ attributes on the layout's root view are not
    // resolved against a container.
    return ViewDataBinding.<PushProvisioningClickToPayInfoBinding>inflateInternal(inflater, R.layout.push_provisioning_click_to_pay_info, null, false, bindingComponent);
  }

  /**
   * The auto-generated method to bind a given view.
   */
  @NonNull
  public static PushProvisioningClickToPayInfoBinding bind(@NonNull View view) {
    // Passes the component set as the default in DataBindingUtil, if any.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The auto-generated method to bind a given view using {@link DataBindingComponent}.
   */
  @Deprecated
  public static PushProvisioningClickToPayInfoBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The cast holds only when view is the root of push_provisioning_click_to_pay_info.
    return (PushProvisioningClickToPayInfoBinding)bind(bindingComponent, view, R.layout.push_provisioning_click_to_pay_info);
  }
}
