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
 * Typed access to the views and variables of item_mep_card.
 */
public abstract class ItemMepCardBinding extends ViewDataBinding {

  @NonNull
  public final android.widget.TextView textCardName;

  protected ItemMepCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView textCardName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textCardName = textCardName;
  }

  @Nullable
  protected com.pelvinex.android.vdca.app.cardmodel.CardItem2 mCard;

  public abstract void setCard(@Nullable com.pelvinex.android.vdca.app.cardmodel.CardItem2 card);

  @Nullable
  public com.pelvinex.android.vdca.app.cardmodel.CardItem2 getCard() {
    return mCard;
  }

  @Nullable
  protected com.pelvinex.android.vdca.app.addcard3.CardAdapter.OnCardClickListener mOnItemClickListener;

  public abstract void setOnItemClickListener(@Nullable com.pelvinex.android.vdca.app.addcard3.CardAdapter.OnCardClickListener onItemClickListener);

  @Nullable
  public com.pelvinex.android.vdca.app.addcard3.CardAdapter.OnCardClickListener getOnItemClickListener() {
    return mOnItemClickListener;
  }
  @NonNull
  public static ItemMepCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<ItemMepCardBinding>inflateInternal(inflater, R.layout.item_mep_card, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemMepCardBinding bind(@NonNull View view) {
    return (ItemMepCardBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_mep_card);
  }
}
