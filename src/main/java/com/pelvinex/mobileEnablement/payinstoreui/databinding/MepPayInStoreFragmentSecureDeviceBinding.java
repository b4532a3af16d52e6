/*
 * Gives typed, non-null access to the secure-device screen's views: a primary action
 * MepProgressButton, two Guidelines, an image, and header and description text. Callers obtain an
 * instance through the static inflate or bind methods, which resolve the layout
 * R.layout.mep_pay_in_store_fragment_secure_device. The overloads without a component argument
 * pass DataBindingUtil.getDefaultComponent() to the deprecated ones, which call the library. The
 * concrete subclass supplies every view once through the protected constructor.
 */
package com.pelvinex.mobileEnablement.payinstoreui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.pelvinex.app.vbaagent.R;
import com.pelvinex.mobileEnablement.ui.button.MepProgressButton;

public abstract class MepPayInStoreFragmentSecureDeviceBinding extends ViewDataBinding {

  @NonNull
  public final MepProgressButton btPrimaryAction;

  @NonNull
  public final Guideline endGuideline;

  @NonNull
  public final ImageView imageviewSecureDevice;

  @NonNull
  public final Guideline startGuideline;

  @NonNull
  public final TextView textviewSecureDeviceDesc;

  @NonNull
  public final TextView textviewSecureDeviceHeader;

  /**
   * The subclass passes the views already cast, in this parameter order. Swapping the two
   * Guideline or the two TextView arguments would still compile, yet attach each field to the
   * wrong view.
   */
  protected MepPayInStoreFragmentSecureDeviceBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MepProgressButton btPrimaryAction, Guideline endGuideline,
      ImageView imageviewSecureDevice, Guideline startGuideline, TextView textviewSecureDeviceDesc,
      TextView textviewSecureDeviceHeader) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btPrimaryAction = btPrimaryAction;
    this.endGuideline = endGuideline;
    this.imageviewSecureDevice = imageviewSecureDevice;
    this.startGuideline = startGuideline;
    this.textviewSecureDeviceDesc = textviewSecureDeviceDesc;
    this.textviewSecureDeviceHeader = textviewSecureDeviceHeader;
  }

  /**
   * Inflates into root. When attachToRoot is true the view is added to root; otherwise root only
   * supplies layout params.
   */
  @NonNull
  public static MepPayInStoreFragmentSecureDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static MepPayInStoreFragmentSecureDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.<MepPayInStoreFragmentSecureDeviceBinding>inflateInternal(inflater, R.layout.mep_pay_in_store_fragment_secure_device, root, attachToRoot, bindingComponent);
  }
  @NonNull
  public static MepPayInStoreFragmentSecureDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static MepPayInStoreFragmentSecureDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Uses no parent and attachToRoot false, so the returned root is detached.
    return ViewDataBinding.<MepPayInStoreFragmentSecureDeviceBinding>inflateInternal(inflater, R.layout.mep_pay_in_store_fragment_secure_device, null, false, bindingComponent);
  }
  @NonNull
  public static MepPayInStoreFragmentSecureDeviceBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static MepPayInStoreFragmentSecureDeviceBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // Passes the layout id so the library binds the given view as this layout, then narrows the
    // result to this type.
    return (MepPayInStoreFragmentSecureDeviceBinding)bind(bindingComponent, view, R.layout.mep_pay_in_store_fragment_secure_device);
  }
}
