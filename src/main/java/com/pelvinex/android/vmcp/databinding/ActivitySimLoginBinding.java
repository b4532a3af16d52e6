/*
 * Gives typed access to the 28 views of the activity_sim_login layout: username and password input
 * layouts with their edit texts, a remember-me check box, a sign-in progress button, text views
 * for forgotten password and username, constraint layouts named as register and activate-card
 * buttons, several image views, cards, two guidelines and the outer scroll view. The inflate
 * overloads inflate the layout and bind it in one call, while the bind overloads wrap a view
 * already inflated from it. Overloads without a component argument use the default component from
 * DataBindingUtil, and a concrete subclass resolves each view and passes it to the constructor.
 */
package com.pelvinex.android.vmcp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.pelvinex.app.vbaagent.R;
import com.pelvinex.mobileEnablement.ui.button.MepProgressButton;

public abstract class ActivitySimLoginBinding extends ViewDataBinding {
  /**
   * This field, simLoginActivateCardBtn, simLoginRegisterBtn and simLoginView are all
   * ConstraintLayout, so the compiler cannot catch two of them swapped in the constructor.
   */
  @NonNull
  public final ConstraintLayout clSimLoginActivity;

  /**
   * Distinct from simLoginIssuerLogoIv, which is an ImageButton, although both names refer to an
   * issuer logo.
   */
  @NonNull
  public final ImageView ivIssuerLogo;

  /**
   * Typed as ConstraintLayout rather than a button class, so only ViewGroup and View methods are
   * available without a cast.
   */
  @NonNull
  public final ConstraintLayout simLoginActivateCardBtn;

  @NonNull
  public final ImageView simLoginActivateCardIV;

  @NonNull
  public final TextView simLoginActivateCardText;

  @NonNull
  public final ImageView simLoginBackIv;

  @NonNull
  public final CardView simLoginCardView;

  @NonNull
  public final TextView simLoginDescription;

  @NonNull
  public final ImageView simLoginFingerprintIcon;

  @NonNull
  public final TextView simLoginForgotPasswordText;

  @NonNull
  public final TextView simLoginForgotUsernameText;

  /**
   * Guideline is an invisible ConstraintLayout helper that other views are constrained to; it
   * draws nothing.
   */
  @NonNull
  public final Guideline simLoginGuideEnd;

  @NonNull
  public final Guideline simLoginGuideStart;

  @NonNull
  public final ImageButton simLoginIssuerLogoIv;

  @NonNull
  public final ImageView simLoginMoreIv;

  /**
   * Held as a plain View, so only View methods apply without a cast.
   */
  @NonNull
  public final View simLoginMultiBtnDivider;

  @NonNull
  public final CardView simLoginMultiButton;

  @NonNull
  public final TextInputEditText simLoginPasswordEt;

  @NonNull
  public final TextInputLayout simLoginPasswordFll;

  @NonNull
  public final ConstraintLayout simLoginRegisterBtn;

  @NonNull
  public final TextView simLoginRegisterText;

  @NonNull
  public final MaterialCheckBox simLoginRememberMeCb;

  /**
   * Uses MepProgressButton from another package, not the ProgressButton that the other bindings in
   * this package use.
   */
  @NonNull
  public final MepProgressButton simLoginSignInBtn;

  @NonNull
  public final TextView simLoginTitle;

  @NonNull
  public final TextInputEditText simLoginUsernameEt;

  @NonNull
  public final TextInputLayout simLoginUsernameFll;

  @NonNull
  public final ConstraintLayout simLoginView;

  @NonNull
  public final ScrollView svSimLoginView;

  /**
   * Parameters follow alphabetical field order, not layout order; with five ImageView, six
   * TextView and four ConstraintLayout arguments, the caller must keep this exact order, or views
   * land in the wrong fields without any type error.
   */
  protected ActivitySimLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clSimLoginActivity, ImageView ivIssuerLogo,
      ConstraintLayout simLoginActivateCardBtn, ImageView simLoginActivateCardIV,
      TextView simLoginActivateCardText, ImageView simLoginBackIv, CardView simLoginCardView,
      TextView simLoginDescription, ImageView simLoginFingerprintIcon,
      TextView simLoginForgotPasswordText, TextView simLoginForgotUsernameText,
      Guideline simLoginGuideEnd, Guideline simLoginGuideStart, ImageButton simLoginIssuerLogoIv,
      ImageView simLoginMoreIv, View simLoginMultiBtnDivider, CardView simLoginMultiButton,
      TextInputEditText simLoginPasswordEt, TextInputLayout simLoginPasswordFll,
      ConstraintLayout simLoginRegisterBtn, TextView simLoginRegisterText,
      MaterialCheckBox simLoginRememberMeCb, MepProgressButton simLoginSignInBtn,
      TextView simLoginTitle, TextInputEditText simLoginUsernameEt,
      TextInputLayout simLoginUsernameFll, ConstraintLayout simLoginView,
      ScrollView svSimLoginView) {
    // _localFieldCount sizes the base class's table of observed fields before any view is stored.
    super(_bindingComponent, _root, _localFieldCount);
    this.clSimLoginActivity = clSimLoginActivity;
    this.ivIssuerLogo = ivIssuerLogo;
    this.simLoginActivateCardBtn = simLoginActivateCardBtn;
    this.simLoginActivateCardIV = simLoginActivateCardIV;
    this.simLoginActivateCardText = simLoginActivateCardText;
    this.simLoginBackIv = simLoginBackIv;
    this.simLoginCardView = simLoginCardView;
    this.simLoginDescription = simLoginDescription;
    this.simLoginFingerprintIcon = simLoginFingerprintIcon;
    this.simLoginForgotPasswordText = simLoginForgotPasswordText;
    this.simLoginForgotUsernameText = simLoginForgotUsernameText;
    this.simLoginGuideEnd = simLoginGuideEnd;
    this.simLoginGuideStart = simLoginGuideStart;
    this.simLoginIssuerLogoIv = simLoginIssuerLogoIv;
    this.simLoginMoreIv = simLoginMoreIv;
    this.simLoginMultiBtnDivider = simLoginMultiBtnDivider;
    this.simLoginMultiButton = simLoginMultiButton;
    this.simLoginPasswordEt = simLoginPasswordEt;
    this.simLoginPasswordFll = simLoginPasswordFll;
    this.simLoginRegisterBtn = simLoginRegisterBtn;
    this.simLoginRegisterText = simLoginRegisterText;
    this.simLoginRememberMeCb = simLoginRememberMeCb;
    this.simLoginSignInBtn = simLoginSignInBtn;
    this.simLoginTitle = simLoginTitle;
    this.simLoginUsernameEt = simLoginUsernameEt;
    this.simLoginUsernameFll = simLoginUsernameFll;
    this.simLoginView = simLoginView;
    this.svSimLoginView = svSimLoginView;
  }

  @NonNull
  public static ActivitySimLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeps parent and attachToParent and adds the default component.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySimLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // Inflates activity_sim_login; parent receives the root only when attachToParent is true.
    return ViewDataBinding.<ActivitySimLoginBinding>inflateInternal(inflater, R.layout.activity_sim_login, parent, attachToParent, component);
  }

  @NonNull
  public static ActivitySimLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySimLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToParent false, the root is returned unattached.
    return ViewDataBinding.<ActivitySimLoginBinding>inflateInternal(inflater, R.layout.activity_sim_login, null, false, component);
  }

  @NonNull
  public static ActivitySimLoginBinding bind(@NonNull View view) {
    // Delegates with the default component, which is null unless one was set.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySimLoginBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from activity_sim_login, since bind chooses the
    // binding class by layout id.
    return (ActivitySimLoginBinding)bind(component, view, R.layout.activity_sim_login);
  }
}
