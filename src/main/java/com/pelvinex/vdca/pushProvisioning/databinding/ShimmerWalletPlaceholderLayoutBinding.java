package com.pelvinex.vdca.pushProvisioning.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelvinex.app.vbaagent.R;

/** Binding for R.layout.shimmer_wallet_placeholder_layout, the loading placeholder of the wallet list. */
public abstract class ShimmerWalletPlaceholderLayoutBinding extends ViewDataBinding {
    protected ShimmerWalletPlaceholderLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    @NonNull
    public static ShimmerWalletPlaceholderLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ShimmerWalletPlaceholderLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ShimmerWalletPlaceholderLayoutBinding>inflateInternal(inflater, R.layout.shimmer_wallet_placeholder_layout, root, attachToRoot, component);
    }
    @NonNull
    public static ShimmerWalletPlaceholderLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ShimmerWalletPlaceholderLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ShimmerWalletPlaceholderLayoutBinding>inflateInternal(inflater, R.layout.shimmer_wallet_placeholder_layout, null, false, component);
    }
    public static ShimmerWalletPlaceholderLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ShimmerWalletPlaceholderLayoutBinding bind(@NonNull View view, @Nullable Object component) {
        return (ShimmerWalletPlaceholderLayoutBinding)bind(component, view, R.layout.shimmer_wallet_placeholder_layout);
    }
}
