/*
 * Typed view holder for fragment_cbp_success_alwayson_first, with direct fields for its button,
 * text views and suggestion container. Two stubs, rlSuccessFragment and rlTerminal, are held as
 * ViewStubProxy wrappers whose content exists only after they are inflated. The inflate overloads
 * build the views from the layout, bind attaches to an existing tree, and the shorter forms pass
 * DataBindingUtil's default component to the fuller ones. A concrete subclass sets all ten final
 * fields through the protected constructor.
 */
package com.pelvinex.mobileEnablement.payinstoreui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import com.pelvinex.app.vbaagent.R;

public abstract class FragmentCbpSuccessAlwaysonFirstBinding extends ViewDataBinding {
  @NonNull
  public final Button btGot;

  @NonNull
  public final TextView ivOne;

  @NonNull
  public final LinearLayout llAlwaysOnSuggestion;

  /**
   * Holds a stub, not a view: check isInflated or getBinding before using the inflated content.
   */
  @NonNull
  public final ViewStubProxy rlSuccessFragment;

  @NonNull
  public final ViewStubProxy rlTerminal;

  @NonNull
  public final TextView tvEducateDesc;

  @NonNull
  public final TextView tvEducateTitle;

  @NonNull
  public final TextView tvOne;

  @NonNull
  public final TextView tvThree;

  @NonNull
  public final TextView tvTwo;

  /**
   * Each argument is stored as given; the subclass must pass views of the right type in this
   * order.
   */
  protected FragmentCbpSuccessAlwaysonFirstBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btGot, TextView ivOne, LinearLayout llAlwaysOnSuggestion,
      ViewStubProxy rlSuccessFragment, ViewStubProxy rlTerminal, TextView tvEducateDesc,
      TextView tvEducateTitle, TextView tvOne, TextView tvThree, TextView tvTwo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btGot = btGot;
    this.ivOne = ivOne;
    this.llAlwaysOnSuggestion = llAlwaysOnSuggestion;
    this.rlSuccessFragment = rlSuccessFragment;
    this.rlTerminal = rlTerminal;
    this.tvEducateDesc = tvEducateDesc;
    this.tvEducateTitle = tvEducateTitle;
    this.tvOne = tvOne;
    this.tvThree = tvThree;
    this.tvTwo = tvTwo;
  }

  @NonNull
  public static FragmentCbpSuccessAlwaysonFirstBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCbpSuccessAlwaysonFirstBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // This and the two-argument inflate below both reach inflateInternal with this layout's id;
    // only the parent and attach flag differ.
    return ViewDataBinding.<FragmentCbpSuccessAlwaysonFirstBinding>inflateInternal(inflater, R.layout.fragment_cbp_success_alwayson_first, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCbpSuccessAlwaysonFirstBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCbpSuccessAlwaysonFirstBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentCbpSuccessAlwaysonFirstBinding>inflateInternal(inflater, R.layout.fragment_cbp_success_alwayson_first, null, false, component);
  }

  public static FragmentCbpSuccessAlwaysonFirstBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCbpSuccessAlwaysonFirstBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Looks up the binding via ViewDataBinding with this layout's id and casts it to this type.
    return (FragmentCbpSuccessAlwaysonFirstBinding)bind(component, view, R.layout.fragment_cbp_success_alwayson_first);
  }
}
