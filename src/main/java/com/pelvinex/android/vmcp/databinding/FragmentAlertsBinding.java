package com.pelvinex.android.vmcp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelvinex.app.vbaagent.R;

/**
 * Binding for the fragment_alerts layout.
 */
public abstract class FragmentAlertsBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.LinearLayout alertsSection;

  @NonNull
  public final android.widget.LinearLayout llAlertsTerms;

  @NonNull
  public final android.widget.TextView tvAlertsTerms;

  @NonNull
  public final android.widget.TextView tvAlertsListTitle;

  @NonNull
  public final android.widget.ProgressBar pbLoader;

  @NonNull
  public final android.widget.TextView tvAlertsError;

  protected FragmentAlertsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.LinearLayout alertsSection,
      android.widget.LinearLayout llAlertsTerms,
      android.widget.TextView tvAlertsTerms,
      android.widget.TextView tvAlertsListTitle,
      android.widget.ProgressBar pbLoader,
      android.widget.TextView tvAlertsError) {
    super(_bindingComponent, _root, _localFieldCount);
    this.alertsSection = alertsSection;
    this.llAlertsTerms = llAlertsTerms;
    this.tvAlertsTerms = tvAlertsTerms;
    this.tvAlertsListTitle = tvAlertsListTitle;
    this.pbLoader = pbLoader;
    this.tvAlertsError = tvAlertsError;
  }

  @NonNull
  public static FragmentAlertsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentAlertsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentAlertsBinding>inflateInternal(inflater, R.layout.fragment_alerts, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentAlertsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentAlertsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentAlertsBinding>inflateInternal(inflater, R.layout.fragment_alerts, null, false, component);
  }

  public static FragmentAlertsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAlertsBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentAlertsBinding)bind(component, view, R.layout.fragment_alerts);
  }
}
