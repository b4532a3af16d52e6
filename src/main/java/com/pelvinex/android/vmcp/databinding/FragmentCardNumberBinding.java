/*
 * Abstract binding for the card-number layout that exposes its 22 views as public final fields,
 * set once by the constructor from the views the concrete subclass found. The static inflate
 * overloads create a new view tree from the layout and return its binding, and the bind overloads
 * wrap a view tree that already exists. The overloads without a component argument use the default
 * component from DataBindingUtil.
 */
package com.pelvinex.android.vmcp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelvinex.android.vmcp.views.RoundedCardArtView;
import com.pelvinex.app.vbaagent.R;

public abstract class FragmentCardNumberBinding extends ViewDataBinding {
  public final View cvv2AccessibilityCardNumberView;

  public final View cvv2AccessibilityExpiresView;

  public final View cvv2AccessibilitySecurityCodeView;

  public final RelativeLayout cvv2CardImageAndNicknameLayout;

  public final RoundedCardArtView cvv2CardImageView;

  public final TextView cvv2CardNicknameTextView;

  public final RelativeLayout cvv2CardNumberHeader;

  public final TextView cvv2CardNumberHeaderTextView;

  public final TextView cvv2CardNumberTextView;

  /**
   * A ConstraintLayout Group changes the visibility of all the views it references together, such
   * as the loading views versus the card details.
   */
  public final Group cvv2ContentGroup;

  /**
   * Guidelines only position constraints and are never drawn.
   */
  public final Guideline cvv2EndGuideline;

  public final RelativeLayout cvv2ExpiresHeader;

  public final TextView cvv2ExpiresHeaderTextView;

  public final TextView cvv2ExpiresTextView;

  public final TextView cvv2InstructionText;

  public final Group cvv2LoadingGroup;

  public final ProgressBar cvv2LoadingView;

  public final RelativeLayout cvv2SecurityCodeHeader;

  public final TextView cvv2SecurityCodeHeaderTextView;

  public final TextView cvv2SecurityCodeTextView;

  public final Guideline cvv2StartGuideline;

  public final Guideline cvv2TopGuideline;

  /**
   * _localFieldCount is the number of observable fields the subclass tracks; the views are stored
   * as given, without null checks.
   */
  protected FragmentCardNumberBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View cvv2AccessibilityCardNumberView, View cvv2AccessibilityExpiresView,
      View cvv2AccessibilitySecurityCodeView, RelativeLayout cvv2CardImageAndNicknameLayout,
      RoundedCardArtView cvv2CardImageView, TextView cvv2CardNicknameTextView,
      RelativeLayout cvv2CardNumberHeader, TextView cvv2CardNumberHeaderTextView,
      TextView cvv2CardNumberTextView, Group cvv2ContentGroup, Guideline cvv2EndGuideline,
      RelativeLayout cvv2ExpiresHeader, TextView cvv2ExpiresHeaderTextView,
      TextView cvv2ExpiresTextView, TextView cvv2InstructionText, Group cvv2LoadingGroup,
      ProgressBar cvv2LoadingView, RelativeLayout cvv2SecurityCodeHeader,
      TextView cvv2SecurityCodeHeaderTextView, TextView cvv2SecurityCodeTextView,
      Guideline cvv2StartGuideline, Guideline cvv2TopGuideline) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cvv2AccessibilityCardNumberView = cvv2AccessibilityCardNumberView;
    this.cvv2AccessibilityExpiresView = cvv2AccessibilityExpiresView;
    this.cvv2AccessibilitySecurityCodeView = cvv2AccessibilitySecurityCodeView;
    this.cvv2CardImageAndNicknameLayout = cvv2CardImageAndNicknameLayout;
    this.cvv2CardImageView = cvv2CardImageView;
    this.cvv2CardNicknameTextView = cvv2CardNicknameTextView;
    this.cvv2CardNumberHeader = cvv2CardNumberHeader;
    this.cvv2CardNumberHeaderTextView = cvv2CardNumberHeaderTextView;
    this.cvv2CardNumberTextView = cvv2CardNumberTextView;
    this.cvv2ContentGroup = cvv2ContentGroup;
    this.cvv2EndGuideline = cvv2EndGuideline;
    this.cvv2ExpiresHeader = cvv2ExpiresHeader;
    this.cvv2ExpiresHeaderTextView = cvv2ExpiresHeaderTextView;
    this.cvv2ExpiresTextView = cvv2ExpiresTextView;
    this.cvv2InstructionText = cvv2InstructionText;
    this.cvv2LoadingGroup = cvv2LoadingGroup;
    this.cvv2LoadingView = cvv2LoadingView;
    this.cvv2SecurityCodeHeader = cvv2SecurityCodeHeader;
    this.cvv2SecurityCodeHeaderTextView = cvv2SecurityCodeHeaderTextView;
    this.cvv2SecurityCodeTextView = cvv2SecurityCodeTextView;
    this.cvv2StartGuideline = cvv2StartGuideline;
    this.cvv2TopGuideline = cvv2TopGuideline;
  }

  public static FragmentCardNumberBinding inflate(LayoutInflater inflater) {
    // Uses the default component and no parent, so the result is not attached to any view.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCardNumberBinding inflate(LayoutInflater inflater,
      Object component) {
    // Passing a null parent with false inflates the layout without attaching it.
    return ViewDataBinding.<FragmentCardNumberBinding>inflateInternal(inflater, R.layout.fragment_card_number, null, false, component);
  }

  public static FragmentCardNumberBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, the inflated root is added to parent.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCardNumberBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent, Object component) {
    return ViewDataBinding.<FragmentCardNumberBinding>inflateInternal(inflater, R.layout.fragment_card_number, parent, attachToParent, component);
  }

  public static FragmentCardNumberBinding bind(View view) {
    // The view must be the root of a tree inflated from fragment_card_number.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCardNumberBinding bind(View view, Object component) {
    // Looks up or creates the binding for that layout on the given view.
    return (FragmentCardNumberBinding)bind(component, view, R.layout.fragment_card_number);
  }
}
