package com.pelvinex.mobileEnablement.payinstoreui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelvinex.app.vbaagent.R;
import com.pelvinex.mobileEnablement.ui.button.MepProgressButton;

/**
 * Binding for R.layout.fragment_verify_card_sms_terms, holding its accept button, progress bar and
 * the web view that shows the terms.
 */
public abstract class FragmentVerifyCardSmsTermsBinding extends ViewDataBinding {
  @NonNull
  public final MepProgressButton btnTermsAccept;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final WebView webView;

  protected FragmentVerifyCardSmsTermsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MepProgressButton btnTermsAccept, ProgressBar progressBar,
      WebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnTermsAccept = btnTermsAccept;
    this.progressBar = progressBar;
    this.webView = webView;
  }

  @NonNull
  public static FragmentVerifyCardSmsTermsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentVerifyCardSmsTermsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentVerifyCardSmsTermsBinding>inflateInternal(inflater, R.layout.fragment_verify_card_sms_terms, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentVerifyCardSmsTermsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentVerifyCardSmsTermsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentVerifyCardSmsTermsBinding>inflateInternal(inflater, R.layout.fragment_verify_card_sms_terms, null, false, component);
  }

  public static FragmentVerifyCardSmsTermsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentVerifyCardSmsTermsBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentVerifyCardSmsTermsBinding)bind(component, view, R.layout.fragment_verify_card_sms_terms);
  }
}
