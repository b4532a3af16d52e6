/*
 * Declares the abstract binding for the verify-purchase layout, whose constructor forwards the
 * component, root view and local field count to ViewDataBinding. Static factories either inflate
 * pay_in_store_fragment_verify_purchase or bind an existing view of that layout. Each overload
 * without a component delegates to its deprecated counterpart, passing
 * DataBindingUtil.getDefaultComponent().
 */
package com.pelvinex.mobileEnablement.payinstoreui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelvinex.app.vbaagent.R;

public abstract class PayInStoreFragmentVerifyPurchaseBinding extends ViewDataBinding {

    protected PayInStoreFragmentVerifyPurchaseBinding(Object _bindingComponent, View _root, int _localFieldCount
) {
        super(_bindingComponent, _root, _localFieldCount);
    }
    public static PayInStoreFragmentVerifyPurchaseBinding inflate(LayoutInflater inflater) {
        // Inflated without a parent and not attached.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static PayInStoreFragmentVerifyPurchaseBinding inflate(LayoutInflater inflater, Object component) {
        return ViewDataBinding.<PayInStoreFragmentVerifyPurchaseBinding>inflateInternal(inflater, R.layout.pay_in_store_fragment_verify_purchase, null, false, component);
    }

    public static PayInStoreFragmentVerifyPurchaseBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static PayInStoreFragmentVerifyPurchaseBinding bind(View view, Object component) {
        // The cast is needed because the inherited bind returns a plain ViewDataBinding for the
        // given layout id.
        return (PayInStoreFragmentVerifyPurchaseBinding)bind(component, view, R.layout.pay_in_store_fragment_verify_purchase);
    }

    @Deprecated
    public static PayInStoreFragmentVerifyPurchaseBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent, Object component) {
        // parent supplies layout parameters, and attachToParent decides whether the inflated root
        // is added to it.
        return ViewDataBinding.<PayInStoreFragmentVerifyPurchaseBinding>inflateInternal(inflater, R.layout.pay_in_store_fragment_verify_purchase, parent, attachToParent, component);
    }
    public static PayInStoreFragmentVerifyPurchaseBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }
}
