/*
 * Gives typed access to the views of the main_menu_page layout. These include layout containers,
 * three progress bars, a RecyclerView, a SwipeRefreshLayout, several TextViews, a
 * RoundedCardArtView and a ProgressButton. It also holds a nested LayoutInAppMessageCardBinding
 * for the in-app message card included in the page. Callers get an instance from the static
 * inflate methods, which build a new tree, or from bind, which wraps an existing one. Both routes
 * go through ViewDataBinding, which supplies the concrete subclass. The constructor only stores
 * the views and the nested binding, so every reference points into the same page tree.
 */
package com.pelvinex.android.vmcp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pelvinex.android.common.views.ProgressButton;
import com.pelvinex.android.vmcp.views.RoundedCardArtView;
import com.pelvinex.app.vbaagent.R;

public abstract class MainMenuPageBinding extends ViewDataBinding {
  @NonNull
  public final ProgressButton btCardArt;

  @NonNull
  public final RelativeLayout cardCarouselContainer;

  @NonNull
  public final RelativeLayout cardIdContainer;

  @NonNull
  public final ConstraintLayout clBalanceContainer;

  /**
   * A full binding rather than a view: the card's own views, such as cardAction and cardClose, are
   * reached through it, and its root CardView is its inAppMessageView field.
   */
  @NonNull
  public final LayoutInAppMessageCardBinding inAppMessageView;

  @NonNull
  public final RoundedCardArtView ivCardArt;

  @NonNull
  public final LinearLayout llA11yContainer;

  @NonNull
  public final LinearLayout llLockLayout;

  @NonNull
  public final ProgressBar loadingIndicator;

  @NonNull
  public final ProgressBar pbBalanceLoad;

  @NonNull
  public final ProgressBar pbCardArtProgress;

  @NonNull
  public final RelativeLayout rlCardArtContainer;

  @NonNull
  public final RelativeLayout rlCardSuspendOverlay;

  /**
   * Declared as a plain View, so RelativeLayout methods are not available on it without a cast.
   */
  @NonNull
  public final View rlCardlockOverlay;

  @NonNull
  public final RelativeLayout rlCardlockOverlayLayout;

  /**
   * Only the RecyclerView widget is held here; any adapter and layout manager must be set on it by
   * the caller.
   */
  @NonNull
  public final RecyclerView rvNoSkittleMenuItem;

  /**
   * Typed as ConstraintLayout, so only ConstraintLayout and View methods are available through
   * this field.
   */
  @NonNull
  public final ConstraintLayout scrollView2;

  @NonNull
  public final SwipeRefreshLayout swipeContainer;

  @NonNull
  public final TextView tvBalanceOne;

  @NonNull
  public final TextView tvBalanceOneLabel;

  @NonNull
  public final TextView tvBalanceTwo;

  @NonNull
  public final TextView tvBalanceTwoLabel;

  @NonNull
  public final TextView tvCardId;

  @NonNull
  public final View vActivitybackground;

  /**
   * The concrete subclass passes every view it found, plus the nested card binding, in this
   * parameter order; _localFieldCount is the number of observable fields that subclass tracks.
   */
  protected MainMenuPageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressButton btCardArt, RelativeLayout cardCarouselContainer, RelativeLayout cardIdContainer,
      ConstraintLayout clBalanceContainer, LayoutInAppMessageCardBinding inAppMessageView,
      RoundedCardArtView ivCardArt, LinearLayout llA11yContainer, LinearLayout llLockLayout,
      ProgressBar loadingIndicator, ProgressBar pbBalanceLoad, ProgressBar pbCardArtProgress,
      RelativeLayout rlCardArtContainer, RelativeLayout rlCardSuspendOverlay,
      View rlCardlockOverlay, RelativeLayout rlCardlockOverlayLayout,
      RecyclerView rvNoSkittleMenuItem, ConstraintLayout scrollView2,
      SwipeRefreshLayout swipeContainer, TextView tvBalanceOne, TextView tvBalanceOneLabel,
      TextView tvBalanceTwo, TextView tvBalanceTwoLabel, TextView tvCardId,
      View vActivitybackground) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btCardArt = btCardArt;
    this.cardCarouselContainer = cardCarouselContainer;
    this.cardIdContainer = cardIdContainer;
    this.clBalanceContainer = clBalanceContainer;
    this.inAppMessageView = inAppMessageView;
    this.ivCardArt = ivCardArt;
    this.llA11yContainer = llA11yContainer;
    this.llLockLayout = llLockLayout;
    this.loadingIndicator = loadingIndicator;
    this.pbBalanceLoad = pbBalanceLoad;
    this.pbCardArtProgress = pbCardArtProgress;
    this.rlCardArtContainer = rlCardArtContainer;
    this.rlCardSuspendOverlay = rlCardSuspendOverlay;
    this.rlCardlockOverlay = rlCardlockOverlay;
    this.rlCardlockOverlayLayout = rlCardlockOverlayLayout;
    this.rvNoSkittleMenuItem = rvNoSkittleMenuItem;
    this.scrollView2 = scrollView2;
    this.swipeContainer = swipeContainer;
    this.tvBalanceOne = tvBalanceOne;
    this.tvBalanceOneLabel = tvBalanceOneLabel;
    this.tvBalanceTwo = tvBalanceTwo;
    this.tvBalanceTwoLabel = tvBalanceTwoLabel;
    this.tvCardId = tvCardId;
    this.vActivitybackground = vActivitybackground;
  }

  @NonNull
  public static MainMenuPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflates main_menu_page into root, attaching it only when attachToRoot is true, using the
    // default DataBindingComponent, which is null unless DataBindingUtil was given one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MainMenuPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates through DataBindingUtil and returns the binding built for
    // R.layout.main_menu_page, including its nested card binding.
    return ViewDataBinding.<MainMenuPageBinding>inflateInternal(inflater, R.layout.main_menu_page, root, attachToRoot, component);
  }

  @NonNull
  public static MainMenuPageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the caller must add the returned root to a
    // container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MainMenuPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<MainMenuPageBinding>inflateInternal(inflater, R.layout.main_menu_page, null, false, component);
  }

  public static MainMenuPageBinding bind(@NonNull View view) {
    // Wraps a view tree that was already inflated from main_menu_page instead of inflating a new
    // one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MainMenuPageBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view is the root of a main_menu_page tree, because the layout id decides
    // which binding class is built.
    return (MainMenuPageBinding)bind(component, view, R.layout.main_menu_page);
  }
}
