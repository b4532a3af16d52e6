/*
 * Declares the data binding for the manage-card screen layout, with direct references to five of
 * its views and a bindable DeleteCardViewModel. Each inflate or bind call without a component
 * argument passes DataBindingUtil's default component to the overload that takes one. That
 * overload then hands R.layout.fragment_mep_manage_card to ViewDataBinding's inflateInternal or
 * bind. A subclass such as FragmentMepManageCardBindingImpl supplies setViewModel and the work of
 * pushing view model state into the views.
 */
package com.pelvinex.mobileEnablement.featureModules.cardsFeature.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelvinex.android.vdca.app.card3.DeleteCardViewModel;
import com.pelvinex.app.vbaagent.R;
import com.pelvinex.mobileEnablement.ui.button.MepProgressButton;

public abstract class FragmentMepManageCardBinding extends ViewDataBinding {
  @NonNull
  public final MepProgressButton btnDeleteCard;

  @NonNull
  public final CardView cardViewReviewCard;

  @NonNull
  public final View dividerManage;

  @NonNull
  public final ImageView imgReviewCardIcon;

  @NonNull
  public final TextView textManageTitle;

  /**
   * Stays null until setViewModel stores a model; getViewModel returns this field as it is.
   */
  @Bindable
  protected DeleteCardViewModel mViewModel;

  /**
   * _localFieldCount is the number of observable fields the subclass watches; the Impl passes 1,
   * for the isLoading flag. The view arguments are stored as given, so the subclass must pass them
   * in this exact order.
   */
  protected FragmentMepManageCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MepProgressButton btnDeleteCard, CardView cardViewReviewCard, View dividerManage,
      ImageView imgReviewCardIcon, TextView textManageTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnDeleteCard = btnDeleteCard;
    this.cardViewReviewCard = cardViewReviewCard;
    this.dividerManage = dividerManage;
    this.imgReviewCardIcon = imgReviewCardIcon;
    this.textManageTitle = textManageTitle;
  }

  /**
   * Implementations store the model in mViewModel and schedule a rebind, so views change on the
   * next binding pass rather than at once.
   */
  public abstract void setViewModel(@Nullable DeleteCardViewModel viewModel);

  @Nullable
  public DeleteCardViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentMepManageCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Any binding adapters set through DataBindingUtil.setDefaultComponent take part in the
    // binding.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_mep_manage_card, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static FragmentMepManageCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // As with LayoutInflater, attachToRoot true adds the new view to root; false uses root only
    // for layout parameters.
    return ViewDataBinding.<FragmentMepManageCardBinding>inflateInternal(inflater, R.layout.fragment_mep_manage_card, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMepManageCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_mep_manage_card, null, false, component)
   */
  @NonNull
  @Deprecated
  public static FragmentMepManageCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the caller must add getRoot() to a view tree itself.
    return ViewDataBinding.<FragmentMepManageCardBinding>inflateInternal(inflater, R.layout.fragment_mep_manage_card, null, false, component);
  }

  @NonNull
  public static FragmentMepManageCardBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @NonNull
  @Deprecated
  public static FragmentMepManageCardBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the library which binding to build for an already inflated view.
    return (FragmentMepManageCardBinding)bind(component, view, R.layout.fragment_mep_manage_card);
  }
}
