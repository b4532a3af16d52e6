package com.pelvinex.mobileEnablement.featureModules.cardsFeature.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelvinex.app.vbaagent.R;

/**
 * Typed access to the views and variables of fragment_mep_enroll_complete.
 */
public abstract class FragmentMepEnrollCompleteBinding extends ViewDataBinding {

  @NonNull
  public final ImageView imgCompleteCard;

  @NonNull
  public final TextView textCompleteLine1;

  @NonNull
  public final TextView textCompleteLine2;

  @NonNull
  public final View btnCompleteNext;

  @NonNull
  public final View rippleComplete;

  protected FragmentMepEnrollCompleteBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView imgCompleteCard, TextView textCompleteLine1, TextView textCompleteLine2, View btnCompleteNext, View rippleComplete) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgCompleteCard = imgCompleteCard;
    this.textCompleteLine1 = textCompleteLine1;
    this.textCompleteLine2 = textCompleteLine2;
    this.btnCompleteNext = btnCompleteNext;
    this.rippleComplete = rippleComplete;
  }

  @NonNull
  public static FragmentMepEnrollCompleteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<FragmentMepEnrollCompleteBinding>inflateInternal(inflater, R.layout.fragment_mep_enroll_complete, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentMepEnrollCompleteBinding bind(@NonNull View view) {
    return (FragmentMepEnrollCompleteBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_mep_enroll_complete);
  }
}
