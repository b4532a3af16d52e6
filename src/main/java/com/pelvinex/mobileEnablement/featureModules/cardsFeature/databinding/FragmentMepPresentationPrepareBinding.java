package com.pelvinex.mobileEnablement.featureModules.cardsFeature.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelvinex.app.vbaagent.R;

/**
 * Typed access to the views and variables of fragment_mep_presentation_prepare.
 */
public abstract class FragmentMepPresentationPrepareBinding extends ViewDataBinding {

  protected FragmentMepPresentationPrepareBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);

  }

  @Nullable
  protected com.pelvinex.android.vdca.app.card3.PresentationViewModel mViewModel;

  public abstract void setViewModel(@Nullable com.pelvinex.android.vdca.app.card3.PresentationViewModel viewModel);

  @Nullable
  public com.pelvinex.android.vdca.app.card3.PresentationViewModel getViewModel() {
    return mViewModel;
  }
  @NonNull
  public static FragmentMepPresentationPrepareBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<FragmentMepPresentationPrepareBinding>inflateInternal(inflater, R.layout.fragment_mep_presentation_prepare, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentMepPresentationPrepareBinding bind(@NonNull View view) {
    return (FragmentMepPresentationPrepareBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_mep_presentation_prepare);
  }
}
