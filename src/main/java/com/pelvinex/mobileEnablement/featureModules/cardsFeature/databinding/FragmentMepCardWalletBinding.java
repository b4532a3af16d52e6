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
 * Typed access to the views and variables of fragment_mep_card_wallet.
 */
public abstract class FragmentMepCardWalletBinding extends ViewDataBinding {

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerWalletCards;

  protected FragmentMepCardWalletBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.recyclerview.widget.RecyclerView recyclerWalletCards) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerWalletCards = recyclerWalletCards;
  }

  @Nullable
  protected com.pelvinex.android.vdca.app.card3.PresentationViewModel mViewModel;

  public abstract void setViewModel(@Nullable com.pelvinex.android.vdca.app.card3.PresentationViewModel viewModel);

  @Nullable
  public com.pelvinex.android.vdca.app.card3.PresentationViewModel getViewModel() {
    return mViewModel;
  }

  @Nullable
  protected com.pelvinex.android.vdca.app.addcard3.CardAdapter mAdapter;

  public abstract void setAdapter(@Nullable com.pelvinex.android.vdca.app.addcard3.CardAdapter adapter);

  @Nullable
  public com.pelvinex.android.vdca.app.addcard3.CardAdapter getAdapter() {
    return mAdapter;
  }
  @NonNull
  public static FragmentMepCardWalletBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<FragmentMepCardWalletBinding>inflateInternal(inflater, R.layout.fragment_mep_card_wallet, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentMepCardWalletBinding bind(@NonNull View view) {
    return (FragmentMepCardWalletBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_mep_card_wallet);
  }
}
