/*
 * Exposes typed references to nine views of the activity_identification_code layout. These are a
 * ProgressBar, two ProgressButtons, a ValidatableEditText inside a FloatLabelLayout, a
 * ConstraintLayout, a header view and two TextViews. Static factories either inflate this layout
 * or attach to a tree already inflated from it. Every factory ultimately hands the layout's
 * resource id to the library. Overloads without a component fetch DataBindingUtil's default
 * component and delegate to the deprecated overloads that take it. A concrete subclass is expected
 * to find the nine views and pass them to the protected constructor in the order its parameters
 * list.
 */
package com.pelvinex.android.vmcp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelvinex.android.common.views.ProgressButton;
import com.pelvinex.android.vmcp.views.FloatLabelLayout;
import com.pelvinex.android.vmcp.views.ValidatableEditText;
import com.pelvinex.app.vbaagent.R;

public abstract class ActivityIdentificationCodeBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar activityGeneralProgressBar;

  @NonNull
  public final ProgressButton btPrimaryAction;

  @NonNull
  public final ProgressButton btSecondaryAction;

  @NonNull
  public final ValidatableEditText etIdCode;

  @NonNull
  public final FloatLabelLayout floatLabelLayout3;

  @NonNull
  public final ConstraintLayout linearLayout3;

  @NonNull
  public final View topHeader;

  @NonNull
  public final TextView tvChangeEmail;

  @NonNull
  public final TextView tvContactSummary;

  protected ActivityIdentificationCodeBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ProgressBar activityGeneralProgressBar, ProgressButton btPrimaryAction,
      ProgressButton btSecondaryAction, ValidatableEditText etIdCode,
      FloatLabelLayout floatLabelLayout3, ConstraintLayout linearLayout3, View topHeader,
      TextView tvChangeEmail, TextView tvContactSummary) {
    super(_bindingComponent, _root, _localFieldCount);
    this.activityGeneralProgressBar = activityGeneralProgressBar;
    this.btPrimaryAction = btPrimaryAction;
    this.btSecondaryAction = btSecondaryAction;
    this.etIdCode = etIdCode;
    this.floatLabelLayout3 = floatLabelLayout3;
    this.linearLayout3 = linearLayout3;
    this.topHeader = topHeader;
    this.tvChangeEmail = tvChangeEmail;
    this.tvContactSummary = tvContactSummary;
  }

  /**
   * With attachToRoot true, the inflated tree is added to root. Otherwise root only supplies
   * layout parameters and the caller adds getRoot() to a parent itself.
   */
  @NonNull
  public static ActivityIdentificationCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * All inflation overloads end here. The library inflates the activity_identification_code layout
   * and returns its binding, cast to this type.
   */
  @NonNull
  @Deprecated
  public static ActivityIdentificationCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ActivityIdentificationCodeBinding)ViewDataBinding.<ActivityIdentificationCodeBinding>inflateInternal(inflater, R.layout.activity_identification_code, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the returned root has no parent layout parameters until the caller
   * attaches it.
   */
  @NonNull
  public static ActivityIdentificationCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passes a null parent and attachToRoot false, making this the detached form of the
   * four-argument overload.
   */
  @NonNull
  @Deprecated
  public static ActivityIdentificationCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ActivityIdentificationCodeBinding)ViewDataBinding.<ActivityIdentificationCodeBinding>inflateInternal(inflater, R.layout.activity_identification_code, null, false, component);
  }

  /**
   * Wraps an existing tree instead of creating a new one. The view passed should be the root of a
   * tree inflated from this layout.
   */
  public static ActivityIdentificationCodeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Forwards to the library's bind with this layout's id and casts the result to this type.
   */
  @Deprecated
  public static ActivityIdentificationCodeBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ActivityIdentificationCodeBinding)bind(component, view, R.layout.activity_identification_code);
  }
}
