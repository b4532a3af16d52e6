/*
 * Typed view holder for the fragment_always_on_confirmation layout, exposing its card view,
 * eligibility card image and success image. The inflate overloads build the views from that
 * layout, bind attaches to an existing tree, and the shorter forms supply DataBindingUtil's
 * default component. The protected constructor lets a concrete subclass set the three final fields
 * once.
 */
package com.pelvinex.mobileEnablement.payinstoreui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelvinex.app.vbaagent.R;

public abstract class FragmentAlwaysOnConfirmationBinding extends ViewDataBinding {
  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView imgEligibilityCard;

  @NonNull
  public final ImageView ivSuccess;

  /**
   * _localFieldCount tells ViewDataBinding how many observed fields to track; the subclass shown
   * passes 0.
   */
  protected FragmentAlwaysOnConfirmationBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CardView cardView, ImageView imgEligibilityCard, ImageView ivSuccess) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardView = cardView;
    this.imgEligibilityCard = imgEligibilityCard;
    this.ivSuccess = ivSuccess;
  }

  @NonNull
  public static FragmentAlwaysOnConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root supplies layout params; when attachToRoot is true the new view is also added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAlwaysOnConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentAlwaysOnConfirmationBinding>inflateInternal(inflater, R.layout.fragment_always_on_confirmation, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentAlwaysOnConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAlwaysOnConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null root and false, so the returned view is detached and has no parent layout
    // params.
    return ViewDataBinding.<FragmentAlwaysOnConfirmationBinding>inflateInternal(inflater, R.layout.fragment_always_on_confirmation, null, false, component);
  }

  public static FragmentAlwaysOnConfirmationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAlwaysOnConfirmationBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Looks up the binding through ViewDataBinding using this layout's id and casts it to this
    // type.
    return (FragmentAlwaysOnConfirmationBinding)bind(component, view, R.layout.fragment_always_on_confirmation);
  }
}
