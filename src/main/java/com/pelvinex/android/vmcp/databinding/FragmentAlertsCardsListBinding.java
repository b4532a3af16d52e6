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
 * Binding for the fragment_alerts_cards_list layout.
 */
public abstract class FragmentAlertsCardsListBinding extends ViewDataBinding {
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvManageAlertsCardsList;

  @NonNull
  public final android.widget.TextView tvManageAlertsTitle;

  protected FragmentAlertsCardsListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.recyclerview.widget.RecyclerView rvManageAlertsCardsList,
      android.widget.TextView tvManageAlertsTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvManageAlertsCardsList = rvManageAlertsCardsList;
    this.tvManageAlertsTitle = tvManageAlertsTitle;
  }

  @NonNull
  public static FragmentAlertsCardsListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentAlertsCardsListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentAlertsCardsListBinding>inflateInternal(inflater, R.layout.fragment_alerts_cards_list, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentAlertsCardsListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentAlertsCardsListBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentAlertsCardsListBinding>inflateInternal(inflater, R.layout.fragment_alerts_cards_list, null, false, component);
  }

  public static FragmentAlertsCardsListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAlertsCardsListBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentAlertsCardsListBinding)bind(component, view, R.layout.fragment_alerts_cards_list);
  }
}
