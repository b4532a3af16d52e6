/*
 * Declares typed, non-null handles for the title text, subtitle text and separator of the
 * select-option layout. It also offers static entry points that either inflate that layout or
 * attach to an existing view. Each inflate and bind overload without a component argument forwards
 * to its deprecated twin with DataBindingUtil.getDefaultComponent(). Those twins call the
 * library's inflateInternal or bind with R.layout.layout_verify_card_select_option. Callers
 * receive this abstract type, and the concrete subclass constructor fills in the view references
 * it exposes.
 */
package com.pelvinex.mobileEnablement.payinstoreui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.pelvinex.app.vbaagent.R;

public abstract class LayoutVerifyCardSelectOptionBinding extends ViewDataBinding {

  @NonNull
  public final View separator;

  @NonNull
  public final TextView txtSubtitle;

  @NonNull
  public final TextView txtTitle;

  /**
   * Subclasses pass the views already cast, in this parameter order. _localFieldCount is the
   * number of observable fields the subclass watches.
   */
  protected LayoutVerifyCardSelectOptionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View separator, TextView txtSubtitle, TextView txtTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.separator = separator;
    this.txtSubtitle = txtSubtitle;
    this.txtTitle = txtTitle;
  }

  @NonNull
  public static LayoutVerifyCardSelectOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static LayoutVerifyCardSelectOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.<LayoutVerifyCardSelectOptionBinding>inflateInternal(inflater, R.layout.layout_verify_card_select_option, root, attachToRoot, bindingComponent);
  }
  @NonNull
  public static LayoutVerifyCardSelectOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static LayoutVerifyCardSelectOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Inflates with no parent and attachToRoot false, so the returned root is detached and the
    // caller must add it to a container.
    return ViewDataBinding.<LayoutVerifyCardSelectOptionBinding>inflateInternal(inflater, R.layout.layout_verify_card_select_option, null, false, bindingComponent);
  }
  @NonNull
  public static LayoutVerifyCardSelectOptionBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static LayoutVerifyCardSelectOptionBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // Passes the layout id so the library binds the given view as this layout, then narrows the
    // result to this type.
    return (LayoutVerifyCardSelectOptionBinding)bind(bindingComponent, view, R.layout.layout_verify_card_select_option);
  }
}
