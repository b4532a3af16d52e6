package com.pelvinex.vdca.pushProvisioning.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelvinex.app.vbaagent.R;

public abstract class ShimmerPlaceholderLayoutBinding extends ViewDataBinding {
    protected ShimmerPlaceholderLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    @NonNull
    public static ShimmerPlaceholderLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<ShimmerPlaceholderLayoutBinding>inflateInternal(inflater, R.layout.shimmer_placeholder_layout, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ShimmerPlaceholderLayoutBinding bind(@NonNull View view) {
        return (ShimmerPlaceholderLayoutBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.shimmer_placeholder_layout);
    }
}
