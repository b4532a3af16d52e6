/*
 * Holds typed, final references to the views of the pay_in_store_fragment_provision_card layout.
 * These include a MepProgressButton, a CoreEditText and a CoreTextInputLayout from the app's own
 * UI packages. Static inflate and bind overloads all resolve to ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind with that layout id. The ones without a component argument pass
 * DataBindingUtil.getDefaultComponent(). A concrete subclass supplies the views through the
 * protected constructor.
 */
package com.pelvinex.mobileEnablement.payinstoreui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelvinex.app.vbaagent.R;
import com.pelvinex.mobileEnablement.ui.button.MepProgressButton;
import com.pelvinex.mobileEnablement.ui.textField.CoreEditText;
import com.pelvinex.mobileEnablement.ui.textField.CoreTextInputLayout;

public abstract class PayInStoreFragmentProvisionCardBinding extends ViewDataBinding {
  /**
   * The layout root is not among these fields; the concrete subclass keeps it in its own private
   * field.
   */
  @NonNull
  public final MepProgressButton btPrimaryAction;

  @NonNull
  public final CoreEditText etCvv;

  @NonNull
  public final CoreTextInputLayout fllCvv;

  @NonNull
  public final ImageView ivCardArt;

  /**
   * A ConstraintLayout field, unlike the layout root, which the subclass casts to a ScrollView.
   */
  @NonNull
  public final ConstraintLayout llCvvContainer;

  @NonNull
  public final ProgressBar pbProvision;

  @NonNull
  public final TextView tvCardDetails;

  @NonNull
  public final TextView tvSecurityCodeInfo;

  /**
   * Views are assigned as passed, with no checks. The two TextView parameters can be swapped
   * without a compile error, so argument order matters.
   */
  protected PayInStoreFragmentProvisionCardBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MepProgressButton btPrimaryAction, CoreEditText etCvv,
      CoreTextInputLayout fllCvv, ImageView ivCardArt, ConstraintLayout llCvvContainer,
      ProgressBar pbProvision, TextView tvCardDetails, TextView tvSecurityCodeInfo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btPrimaryAction = btPrimaryAction;
    this.etCvv = etCvv;
    this.fllCvv = fllCvv;
    this.ivCardArt = ivCardArt;
    this.llCvvContainer = llCvvContainer;
    this.pbProvision = pbProvision;
    this.tvCardDetails = tvCardDetails;
    this.tvSecurityCodeInfo = tvSecurityCodeInfo;
  }

  /**
   * Inflates with no parent, so the result's root view is detached until the caller adds it.
   */
  @NonNull
  public static PayInStoreFragmentProvisionCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PayInStoreFragmentProvisionCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Deprecated overload with an explicit component; it passes a null parent and attachToRoot
    // false.
    return ViewDataBinding.<PayInStoreFragmentProvisionCardBinding>inflateInternal(inflater, R.layout.pay_in_store_fragment_provision_card, null, false, component);
  }

  @NonNull
  public static PayInStoreFragmentProvisionCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component; a non-null root supplies layout params, and attachToRoot
    // decides whether the view is added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PayInStoreFragmentProvisionCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PayInStoreFragmentProvisionCardBinding>inflateInternal(inflater, R.layout.pay_in_store_fragment_provision_card, root, attachToRoot, component);
  }

  /**
   * Wraps an already inflated root view of this layout, using the default component.
   */
  @NonNull
  public static PayInStoreFragmentProvisionCardBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PayInStoreFragmentProvisionCardBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast requires the view to come from this layout.
    return (PayInStoreFragmentProvisionCardBinding)bind(component, view, R.layout.pay_in_store_fragment_provision_card);
  }
}
