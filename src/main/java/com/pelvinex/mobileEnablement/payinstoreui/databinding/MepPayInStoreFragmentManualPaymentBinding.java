/*
 * Exposes typed, non-null handles to the views of the manual-payment layout: card art images, the
 * NFC symbol and helper text, a floating action button, a chevron, success views and several
 * containers. Static inflate and bind overloads create or attach an instance for
 * R.layout.mep_pay_in_store_fragment_manual_payment. Each overload without a component argument
 * forwards to a deprecated one with DataBindingUtil.getDefaultComponent(), and those delegate to
 * the library. The concrete subclass fills every field once through the protected constructor, and
 * since the fields are final they never change afterwards.
 */
package com.pelvinex.mobileEnablement.payinstoreui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.pelvinex.app.vbaagent.R;
import com.pelvinex.android.vmcp.views.RoundedCardArtView;

public abstract class MepPayInStoreFragmentManualPaymentBinding extends ViewDataBinding {

  @NonNull
  public final CardView cvCardArtView;

  @NonNull
  public final FloatingActionButton fabSkittleMenu;

  @NonNull
  public final ImageView ivCardArt;

  @NonNull
  public final RoundedCardArtView ivCardArtSmall;

  @NonNull
  public final ImageView ivChevron;

  @NonNull
  public final ImageView ivNfcSymbol;

  @NonNull
  public final ImageView ivSuccess;

  @NonNull
  public final RelativeLayout rlCbpPaymentView;

  @NonNull
  public final RelativeLayout rlChevron;

  /**
   * Holds whatever view the subclass passes in this slot. The concrete subclass passes slot 0 of
   * its mapped views, the layout's root FrameLayout, here.
   */
  @NonNull
  public final FrameLayout rlRoot;

  @NonNull
  public final RelativeLayout rlSkittleReplica;

  @NonNull
  public final RelativeLayout rlSuccess;

  @NonNull
  public final TextView tvNfcHelperText;

  @NonNull
  public final View vwSuccessReveal;

  /**
   * Parameters come in alphabetical field order, not layout order. The subclass must pass each
   * slot cast to the matching type, and a mismatch fails with a ClassCastException at the
   * subclass's cast.
   */
  protected MepPayInStoreFragmentManualPaymentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CardView cvCardArtView, FloatingActionButton fabSkittleMenu,
      ImageView ivCardArt, RoundedCardArtView ivCardArtSmall, ImageView ivChevron,
      ImageView ivNfcSymbol, ImageView ivSuccess, RelativeLayout rlCbpPaymentView,
      RelativeLayout rlChevron, FrameLayout rlRoot, RelativeLayout rlSkittleReplica,
      RelativeLayout rlSuccess, TextView tvNfcHelperText, View vwSuccessReveal) {
    // _localFieldCount sizes the library's table of observed fields, and the subclass passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.cvCardArtView = cvCardArtView;
    this.fabSkittleMenu = fabSkittleMenu;
    this.ivCardArt = ivCardArt;
    this.ivCardArtSmall = ivCardArtSmall;
    this.ivChevron = ivChevron;
    this.ivNfcSymbol = ivNfcSymbol;
    this.ivSuccess = ivSuccess;
    this.rlCbpPaymentView = rlCbpPaymentView;
    this.rlChevron = rlChevron;
    this.rlRoot = rlRoot;
    this.rlSkittleReplica = rlSkittleReplica;
    this.rlSuccess = rlSuccess;
    this.tvNfcHelperText = tvNfcHelperText;
    this.vwSuccessReveal = vwSuccessReveal;
  }

  @NonNull
  public static MepPayInStoreFragmentManualPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static MepPayInStoreFragmentManualPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.<MepPayInStoreFragmentManualPaymentBinding>inflateInternal(inflater, R.layout.mep_pay_in_store_fragment_manual_payment, root, attachToRoot, bindingComponent);
  }
  @NonNull
  public static MepPayInStoreFragmentManualPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static MepPayInStoreFragmentManualPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // With no parent and attachToRoot false, the inflated root comes back detached for the caller
    // to add.
    return ViewDataBinding.<MepPayInStoreFragmentManualPaymentBinding>inflateInternal(inflater, R.layout.mep_pay_in_store_fragment_manual_payment, null, false, bindingComponent);
  }
  @NonNull
  public static MepPayInStoreFragmentManualPaymentBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static MepPayInStoreFragmentManualPaymentBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // Hands the layout id to the library so it binds the view as this layout, then narrows the
    // result to this type.
    return (MepPayInStoreFragmentManualPaymentBinding)bind(bindingComponent, view, R.layout.mep_pay_in_store_fragment_manual_payment);
  }
}
