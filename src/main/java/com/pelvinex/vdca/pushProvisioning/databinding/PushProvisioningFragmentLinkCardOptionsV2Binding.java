/*
 * Declares typed, non-null references to nineteen views of the link-card-options layout and static
 * factories that inflate or bind that layout. Every factory sends the layout id to the base
 * class's inflateInternal or bind and casts the result to this type. Overloads without a component
 * argument pass DataBindingUtil.getDefaultComponent() to the overload that takes one. A concrete
 * subclass locates the views and supplies them through the protected constructor.
 */
package com.pelvinex.vdca.pushProvisioning.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvinex.app.vbaagent.R;
import com.pelvinex.mobileEnablement.ui.button.MepProgressButton;
import com.pelvinex.pushprovisioning.util.shimmerEffect.ShimmerFrameLayout;

/**
 * Abstract, so instances come only from the factories below, which return whatever subclass the
 * base class creates for this layout.
 */
public abstract class PushProvisioningFragmentLinkCardOptionsV2Binding extends ViewDataBinding {

  // views
  @NonNull
  public final TextView activityLinkCardOptionsCallToActionV2;
  @NonNull
  public final ImageView activityLinkCardOptionsCardArtV2;
  @NonNull
  public final View activityLinkCardOptionsCardBgCircleV2;
  @NonNull
  public final ConstraintLayout activityLinkCardOptionsCardViewGroupV2;
  @NonNull
  public final CardView activityLinkCardOptionsCardViewV2;
  @NonNull
  public final ImageView activityLinkCardOptionsLinkBubbleV2;
  @NonNull
  public final TextView activityLinkCardOptionsTitleV2;
  @NonNull
  public final FrameLayout activityLinkOptionsLoadingHeaderV2;
  @NonNull
  public final TextView activityLinkOptionsLoadingTextV2;
  @NonNull
  public final CardView noWalletsBanner;
  @NonNull
  public final MepProgressButton pushProvisioningAppButton;
  @NonNull
  public final NestedScrollView pushProvisioningScrollView;
  @NonNull
  public final RecyclerView pushProvisioningSupportedWalletListRecyclerviewV2;
  @NonNull
  public final MepProgressButton pushProvisioningTryAgainAppButton;
  @NonNull
  public final AppCompatTextView pushProvisioningTryAgainAppText;
  /**
   * The two shimmer layouts have separate fields, so the card area and the wallet list can be
   * switched independently.
   */
  @NonNull
  public final ShimmerFrameLayout shimmerCardFrameLayout;
  @NonNull
  public final ShimmerFrameLayout shimmerWalletFrameLayout;
  @NonNull
  public final CardView walletsNotLoadedCardView;
  @NonNull
  public final AppCompatTextView walletsNotLoadedText;

  /**
   * Parameters follow the alphabetical field order, and a subclass must pass views in exactly this
   * order, because adjacent parameters share a type. Swapping, for example, the two
   * MepProgressButton arguments would still compile but wire each field to the wrong button.
   */
  protected PushProvisioningFragmentLinkCardOptionsV2Binding(Object _bindingComponent,
      View _root, int _localFieldCount, TextView activityLinkCardOptionsCallToActionV2,
      ImageView activityLinkCardOptionsCardArtV2, View activityLinkCardOptionsCardBgCircleV2,
      ConstraintLayout activityLinkCardOptionsCardViewGroupV2,
      CardView activityLinkCardOptionsCardViewV2, ImageView activityLinkCardOptionsLinkBubbleV2,
      TextView activityLinkCardOptionsTitleV2, FrameLayout activityLinkOptionsLoadingHeaderV2,
      TextView activityLinkOptionsLoadingTextV2, CardView noWalletsBanner,
      MepProgressButton pushProvisioningAppButton, NestedScrollView pushProvisioningScrollView,
      RecyclerView pushProvisioningSupportedWalletListRecyclerviewV2,
      MepProgressButton pushProvisioningTryAgainAppButton,
      AppCompatTextView pushProvisioningTryAgainAppText,
      ShimmerFrameLayout shimmerCardFrameLayout, ShimmerFrameLayout shimmerWalletFrameLayout,
      CardView walletsNotLoadedCardView, AppCompatTextView walletsNotLoadedText) {
    // _localFieldCount tells the base class how many observable fields it tracks for change
    // callbacks.
    super(_bindingComponent, _root, _localFieldCount);
    this.activityLinkCardOptionsCallToActionV2 = activityLinkCardOptionsCallToActionV2;
    this.activityLinkCardOptionsCardArtV2 = activityLinkCardOptionsCardArtV2;
    this.activityLinkCardOptionsCardBgCircleV2 = activityLinkCardOptionsCardBgCircleV2;
    this.activityLinkCardOptionsCardViewGroupV2 = activityLinkCardOptionsCardViewGroupV2;
    this.activityLinkCardOptionsCardViewV2 = activityLinkCardOptionsCardViewV2;
    this.activityLinkCardOptionsLinkBubbleV2 = activityLinkCardOptionsLinkBubbleV2;
    this.activityLinkCardOptionsTitleV2 = activityLinkCardOptionsTitleV2;
    this.activityLinkOptionsLoadingHeaderV2 = activityLinkOptionsLoadingHeaderV2;
    this.activityLinkOptionsLoadingTextV2 = activityLinkOptionsLoadingTextV2;
    this.noWalletsBanner = noWalletsBanner;
    this.pushProvisioningAppButton = pushProvisioningAppButton;
    this.pushProvisioningScrollView = pushProvisioningScrollView;
    this.pushProvisioningSupportedWalletListRecyclerviewV2 = pushProvisioningSupportedWalletListRecyclerviewV2;
    this.pushProvisioningTryAgainAppButton = pushProvisioningTryAgainAppButton;
    this.pushProvisioningTryAgainAppText = pushProvisioningTryAgainAppText;
    this.shimmerCardFrameLayout = shimmerCardFrameLayout;
    this.shimmerWalletFrameLayout = shimmerWalletFrameLayout;
    this.walletsNotLoadedCardView = walletsNotLoadedCardView;
    this.walletsNotLoadedText = walletsNotLoadedText;
  }

  @NonNull
  public static PushProvisioningFragmentLinkCardOptionsV2Binding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default component, which is null unless the app has set one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PushProvisioningFragmentLinkCardOptionsV2Binding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // The cast holds only if the inflated layout matches this binding type, so the layout id here
    // must stay this class's own layout.
    return (PushProvisioningFragmentLinkCardOptionsV2Binding) inflateInternal(inflater, R.layout.push_provisioning_fragment_link_card_options_v2, root, attachToRoot, component);
  }

  @NonNull
  public static PushProvisioningFragmentLinkCardOptionsV2Binding inflate(
      @NonNull LayoutInflater inflater) {
    // Has no parent argument; the chained overload inflates with a null parent and no attach.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PushProvisioningFragmentLinkCardOptionsV2Binding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent with attachToRoot false returns a detached view tree, and the caller must add
    // getRoot() to a container itself.
    return (PushProvisioningFragmentLinkCardOptionsV2Binding) inflateInternal(inflater, R.layout.push_provisioning_fragment_link_card_options_v2, null, false, component);
  }

  public static PushProvisioningFragmentLinkCardOptionsV2Binding bind(@NonNull View view) {
    // Expects a view already inflated from this layout; binding to a different layout would break
    // the cast in the overload it calls.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PushProvisioningFragmentLinkCardOptionsV2Binding bind(@NonNull View view,
      @Nullable Object component) {
    // Argument order differs from the public overload: the base class's bind takes the component
    // first, then the view and layout id.
    return (PushProvisioningFragmentLinkCardOptionsV2Binding)bind(component, view, R.layout.push_provisioning_fragment_link_card_options_v2);
  }
}
