/*
 * Declares the typed view holder for the prepaid card contact-info layout, holding final
 * references to two RelativeLayouts and seven TextViews. Instances are created through the static
 * inflate overloads, or attached to an existing view with bind. Each of these passes
 * fragment_prepaid_card_view_contact_info to the data binding runtime, and the variants without a
 * component argument supply the default component. A concrete subclass, chosen by the runtime from
 * the layout id, locates the views and calls the protected constructor.
 */
package com.pelvinex.android.vmcp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelvinex.app.vbaagent.R;

public abstract class FragmentPrepaidCardViewContactInfoBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout rlDMContactsContainer;

  @NonNull
  public final RelativeLayout rlRoot;

  @NonNull
  public final TextView tvDMEmail;

  @NonNull
  public final TextView tvDMEmailValue;

  @NonNull
  public final TextView tvDMMobileNumber;

  @NonNull
  public final TextView tvDMMobileNumberUnverified;

  @NonNull
  public final TextView tvDMNumberValue;

  @NonNull
  public final TextView tvDMTitle;

  @NonNull
  public final TextView tvSIMWebsite;

  /**
   * Seven TextView parameters sit side by side, so the subclass's argument order alone decides
   * which widget each field holds; a swap still compiles.
   */
  protected FragmentPrepaidCardViewContactInfoBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RelativeLayout rlDMContactsContainer, RelativeLayout rlRoot,
      TextView tvDMEmail, TextView tvDMEmailValue, TextView tvDMMobileNumber,
      TextView tvDMMobileNumberUnverified, TextView tvDMNumberValue, TextView tvDMTitle,
      TextView tvSIMWebsite) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rlDMContactsContainer = rlDMContactsContainer;
    this.rlRoot = rlRoot;
    this.tvDMEmail = tvDMEmail;
    this.tvDMEmailValue = tvDMEmailValue;
    this.tvDMMobileNumber = tvDMMobileNumber;
    this.tvDMMobileNumberUnverified = tvDMMobileNumberUnverified;
    this.tvDMNumberValue = tvDMNumberValue;
    this.tvDMTitle = tvDMTitle;
    this.tvSIMWebsite = tvSIMWebsite;
  }

  @NonNull
  public static FragmentPrepaidCardViewContactInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the deprecated overload with the default component, inflating the layout
    // detached from any parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPrepaidCardViewContactInfoBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentPrepaidCardViewContactInfoBinding>inflateInternal(inflater, R.layout.fragment_prepaid_card_view_contact_info, null, false, component);
  }

  @NonNull
  public static FragmentPrepaidCardViewContactInfoBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true and root is non-null, the inflated tree is added to root.
    // Otherwise the caller must attach it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPrepaidCardViewContactInfoBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentPrepaidCardViewContactInfoBinding>inflateInternal(inflater, R.layout.fragment_prepaid_card_view_contact_info, root, attachToRoot, component);
  }

  public static FragmentPrepaidCardViewContactInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentPrepaidCardViewContactInfoBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Binds a view that is already inflated. The cast assumes the view came from this layout.
    return (FragmentPrepaidCardViewContactInfoBinding)bind(component, view, R.layout.fragment_prepaid_card_view_contact_info);
  }
}
