/*
 * Gives typed access to the views of the activity_select_contact layout: a primary action button,
 * the RecyclerView for the contact list, a top header and an instruction text view. The inflate
 * overloads inflate and bind the layout in one call, and the bind overloads wrap a view already
 * inflated from it. Overloads without a component argument use DataBindingUtil's default
 * component, and the concrete subclass locates the views and handles rebinding.
 */
package com.pelvinex.android.vmcp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvinex.android.common.views.ProgressButton;
import com.pelvinex.app.vbaagent.R;

public abstract class ActivitySelectContactBinding extends ViewDataBinding {
  @NonNull
  public final ProgressButton btPrimaryAction;

  @NonNull
  public final RecyclerView lvContactsList;

  @NonNull
  public final View topHeader;

  @NonNull
  public final TextView tvInstructionTxt;

  /**
   * topHeader is typed as a plain View, so callers get only View methods on it without a cast; the
   * other views are stored as passed.
   */
  protected ActivitySelectContactBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressButton btPrimaryAction, RecyclerView lvContactsList, View topHeader,
      TextView tvInstructionTxt) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btPrimaryAction = btPrimaryAction;
    this.lvContactsList = lvContactsList;
    this.topHeader = topHeader;
    this.tvInstructionTxt = tvInstructionTxt;
  }

  @NonNull
  public static ActivitySelectContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeps parent and attachToParent and adds the default component.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySelectContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // Inflates activity_select_contact and returns its binding; the root is added to parent only
    // when parent is non-null and attachToParent is true.
    return ViewDataBinding.<ActivitySelectContactBinding>inflateInternal(inflater, R.layout.activity_select_contact, parent, attachToParent, component);
  }

  @NonNull
  public static ActivitySelectContactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySelectContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the root's layout parameters from the XML are not resolved against a
    // container.
    return ViewDataBinding.<ActivitySelectContactBinding>inflateInternal(inflater, R.layout.activity_select_contact, null, false, component);
  }

  @NonNull
  public static ActivitySelectContactBinding bind(@NonNull View view) {
    // Uses the default component, which is null unless one was set on DataBindingUtil.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySelectContactBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the result of the base bind, which works from the view's layout id, so a view from
    // another layout does not yield this type.
    return (ActivitySelectContactBinding)bind(component, view, R.layout.activity_select_contact);
  }
}
