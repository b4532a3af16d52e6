/*
 * Declares the data-binding base type for the unusual-alert add-phone layout. It holds typed
 * references to that layout's checkbox, two containers, scroll root, progress button and two link
 * views, and the concrete subclass fills them in. Its static factories either inflate the layout
 * resource or bind a view already inflated from it. The short overloads delegate to the deprecated
 * ones, passing the default binding component from DataBindingUtil.
 */
package com.pelvinex.android.vmcp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelvinex.android.common.views.ProgressButton;
import com.pelvinex.android.vmcp.views.TextViewLink;
import com.pelvinex.app.vbaagent.R;

/**
 * Each field is final and is set once by the constructor from views that the subclass finds by id;
 * llUnusualAlertAddMobile holds the ScrollView that is the layout's root.
 */
public abstract class MergeFragmentAlertUnusualAddPhoneBinding extends ViewDataBinding {
    public final CheckBox cbAccept;
    public final LinearLayout llAddMobileActionContainer;
    public final LinearLayout llTCAgreement;
    public final ScrollView llUnusualAlertAddMobile;
    public final ProgressButton saveWithTermsBtn;
    public final TextViewLink tvAcceptTcLink;
    public final TextViewLink tvCarriersLink;

    /**
     * localFieldCount tells ViewDataBinding how many observable fields to track; the subclass
     * passes 0 because the layout observes none.
     */
    protected MergeFragmentAlertUnusualAddPhoneBinding(Object bindingComponent, View view, int localFieldCount, CheckBox cbAccept, LinearLayout llAddMobileActionContainer, LinearLayout llTCAgreement, ScrollView llUnusualAlertAddMobile, ProgressButton saveWithTermsBtn, TextViewLink tvAcceptTcLink, TextViewLink tvCarriersLink) {
        super(bindingComponent, view, localFieldCount);
        this.cbAccept = cbAccept;
        this.llAddMobileActionContainer = llAddMobileActionContainer;
        this.llTCAgreement = llTCAgreement;
        this.llUnusualAlertAddMobile = llUnusualAlertAddMobile;
        this.saveWithTermsBtn = saveWithTermsBtn;
        this.tvAcceptTcLink = tvAcceptTcLink;
        this.tvCarriersLink = tvCarriersLink;
    }

    /**
     * attachToParent has the LayoutInflater meaning: when false, viewGroup only supplies layout
     * params and the root is returned unattached.
     */
    public static MergeFragmentAlertUnusualAddPhoneBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        return inflate(layoutInflater, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static MergeFragmentAlertUnusualAddPhoneBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent, Object component) {
        // inflateInternal inflates the layout and creates its binding through the given component;
        // the cast assumes the binding produced for this layout is of this type.
        return (MergeFragmentAlertUnusualAddPhoneBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.merge_fragment_alert_unusual_add_phone, viewGroup, attachToParent, component);
    }

    /**
     * With no parent the root gets no parent layout params, so the caller must set them when
     * adding it to a container.
     */
    public static MergeFragmentAlertUnusualAddPhoneBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static MergeFragmentAlertUnusualAddPhoneBinding inflate(LayoutInflater layoutInflater, Object component) {
        return (MergeFragmentAlertUnusualAddPhoneBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.merge_fragment_alert_unusual_add_phone, null, false, component);
    }

    /**
     * The view must be the root of a view tree inflated from this layout, or the id lookup cannot
     * find the child views.
     */
    public static MergeFragmentAlertUnusualAddPhoneBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static MergeFragmentAlertUnusualAddPhoneBinding bind(View view, Object component) {
        // The layout id is passed so ViewDataBinding can create the binding that matches this
        // layout.
        return (MergeFragmentAlertUnusualAddPhoneBinding) bind(component, view, R.layout.merge_fragment_alert_unusual_add_phone);
    }
}
