/*
 * Gives typed access to the single LinearLayout bound from R.layout.fragment_more_app_site. The
 * static inflate and bind overloads all end in framework calls keyed by that layout id. The
 * non-deprecated overloads supply DataBindingUtil's default component.
 */
package com.pelvinex.android.vmcp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelvinex.app.vbaagent.R;

public abstract class FragmentMoreAppSiteBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout llOtherIssuerApps;

  protected FragmentMoreAppSiteBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout llOtherIssuerApps) {
    // The only view passed in is stored unchanged in the final field.
    super(_bindingComponent, _root, _localFieldCount);
    this.llOtherIssuerApps = llOtherIssuerApps;
  }

  @NonNull
  public static FragmentMoreAppSiteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMoreAppSiteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root supplies only layout parameters. With true, the new tree is
    // added to root.
    return ViewDataBinding.<FragmentMoreAppSiteBinding>inflateInternal(inflater, R.layout.fragment_more_app_site, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMoreAppSiteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMoreAppSiteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the result is detached.
    return ViewDataBinding.<FragmentMoreAppSiteBinding>inflateInternal(inflater, R.layout.fragment_more_app_site, null, false, component);
  }

  @NonNull
  public static FragmentMoreAppSiteBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMoreAppSiteBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from this layout, because the lookup uses its id.
    return (FragmentMoreAppSiteBinding)bind(component, view, R.layout.fragment_more_app_site);
  }
}
