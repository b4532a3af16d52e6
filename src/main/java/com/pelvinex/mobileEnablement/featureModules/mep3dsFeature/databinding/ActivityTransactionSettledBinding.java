package com.pelvinex.mobileEnablement.featureModules.mep3dsFeature.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.pelvinex.app.vbaagent.R;

/**
 * Typed holder for the views of R.layout.activity_transaction_settled. The subclass sets the
 * fields once, from its mapped view array, and they never change afterwards.
 */
public abstract class ActivityTransactionSettledBinding extends ViewDataBinding {

    public final Guideline guideEnd;

    public final Guideline guideStart;

    public final com.google.android.material.button.MaterialButton transactionSettledBtn;

    public final TextView transactionSettledSubtitle;

    public final TextView transactionSettledTitle;

    /**
     * The view arguments come in alphabetical order by name, not layout order, so the subclass
     * must pass array slots to match. localFieldCount is the number of observed fields, and the
     * subclass passes 0.
     */
    protected ActivityTransactionSettledBinding(Object bindingComponent, View root, int localFieldCount,
        Guideline guideEnd, Guideline guideStart, MaterialButton transactionSettledBtn,
        TextView transactionSettledSubtitle, TextView transactionSettledTitle) {
        super(bindingComponent, root, localFieldCount);
        this.guideEnd = guideEnd;
        this.guideStart = guideStart;
        this.transactionSettledBtn = transactionSettledBtn;
        this.transactionSettledSubtitle = transactionSettledSubtitle;
        this.transactionSettledTitle = transactionSettledTitle;
    }

    /**
     * Uses the default DataBindingComponent. root supplies layout params, and when attachToRoot is
     * true the inflated view is also added to root.
     */
    public static ActivityTransactionSettledBinding inflate(final LayoutInflater inflater,
        final ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object and is used by the androidx.databinding library
     * to pass the correct component instance.
     */
    @Deprecated
    public static ActivityTransactionSettledBinding inflate(final LayoutInflater inflater,
        final ViewGroup root, boolean attachToRoot, final Object bindingComponent) {
        return (ActivityTransactionSettledBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_transaction_settled, root, attachToRoot, bindingComponent);
    }

    /**
     * Inflates with no parent, so the root view gets no container layout params until it is added
     * somewhere.
     */
    public static ActivityTransactionSettledBinding inflate(final LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object and is used by the androidx.databinding library
     * to pass the correct component instance.
     */
    @Deprecated
    public static ActivityTransactionSettledBinding inflate(final LayoutInflater inflater,
        final Object bindingComponent) {
        return (ActivityTransactionSettledBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_transaction_settled, null, false, bindingComponent);
    }

    /**
     * Wraps a view that already exists. The view must have been inflated from
     * activity_transaction_settled, because binding is resolved against that layout id.
     */
    public static ActivityTransactionSettledBinding bind(final View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object and is used by the androidx.databinding library
     * to pass the correct component instance.
     */
    @Deprecated
    public static ActivityTransactionSettledBinding bind(final View view,
        final Object bindingComponent) {
        return (ActivityTransactionSettledBinding) bind(bindingComponent, view, R.layout.activity_transaction_settled);
    }
}
