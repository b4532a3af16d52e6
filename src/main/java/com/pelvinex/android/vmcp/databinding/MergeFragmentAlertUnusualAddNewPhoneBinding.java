/*
 * Abstract binding for the add-new-phone alert merge layout, holding its three views as final
 * fields. Every inflate and bind factory ends in ViewDataBinding.inflateInternal or bind with this
 * layout's id, and the overloads without a component pass DataBindingUtil's default component.
 */
package com.pelvinex.android.vmcp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelvinex.android.common.views.ProgressButton;
import com.pelvinex.app.vbaagent.R;

public abstract class MergeFragmentAlertUnusualAddNewPhoneBinding extends ViewDataBinding {
    public final ProgressButton addVerifyBtn;
    public final LinearLayout llUnusualAlertAddNewMobile;
    public final TextView tvUnusualAlertAddMobile;

    /**
     * The views arrive already mapped and are stored unchanged; localFieldCount is passed to the
     * superclass as the number of observed fields.
     */
    protected  MergeFragmentAlertUnusualAddNewPhoneBinding( Object bindingComponent, View root,  int localFieldCount,  ProgressButton addVerifyBtn,  LinearLayout llUnusualAlertAddNewMobile,  TextView tvUnusualAlertAddMobile) {
        super(bindingComponent, root, localFieldCount);


        this.addVerifyBtn = addVerifyBtn;
        this.llUnusualAlertAddNewMobile = llUnusualAlertAddNewMobile;
        this.tvUnusualAlertAddMobile = tvUnusualAlertAddMobile;
    }
    /**
     * Uses the default component; when attachToRoot is true, the inflated layout is added to root.
     */
    public static MergeFragmentAlertUnusualAddNewPhoneBinding inflate( LayoutInflater inflater,  ViewGroup root,  boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The cast holds because inflateInternal creates the binding registered for this layout id.
     */
    @Deprecated
    public static MergeFragmentAlertUnusualAddNewPhoneBinding inflate( LayoutInflater inflater,  ViewGroup root,  boolean attachToRoot,  Object component) {
        return (MergeFragmentAlertUnusualAddNewPhoneBinding)ViewDataBinding.inflateInternal(inflater, R.layout.merge_fragment_alert_unusual_add_new_phone, root, attachToRoot, component);
    }

    public static MergeFragmentAlertUnusualAddNewPhoneBinding inflate( LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with no parent and attachToRoot false, so the caller must attach the returned root
     * view.
     */
    @Deprecated
    public static MergeFragmentAlertUnusualAddNewPhoneBinding inflate( LayoutInflater inflater,  Object component) {
        return (MergeFragmentAlertUnusualAddNewPhoneBinding)ViewDataBinding.inflateInternal(inflater, R.layout.merge_fragment_alert_unusual_add_new_phone, (ViewGroup)null, false, component);
    }

    public static MergeFragmentAlertUnusualAddNewPhoneBinding bind( View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The view must be the root of this layout for the lookup by layout id to produce this binding
     * type.
     */
    @Deprecated
    public static MergeFragmentAlertUnusualAddNewPhoneBinding bind( View view,  Object component) {
        return (MergeFragmentAlertUnusualAddNewPhoneBinding)bind(component, view, R.layout.merge_fragment_alert_unusual_add_new_phone);
    }
}
