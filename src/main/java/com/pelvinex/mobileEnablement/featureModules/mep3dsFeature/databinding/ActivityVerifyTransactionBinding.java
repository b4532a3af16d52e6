/*
 * Typed view holder for the verify-transaction layout. It holds the layout's two buttons, two
 * guidelines, progress bar and two text views as final fields, set once in the constructor.
 * Callers get an instance by inflating activity_verify_transaction, with or without a parent, or
 * by attaching to a view already inflated from it. The overloads without a component supply
 * DataBindingUtil's default component and delegate to the ones that take it, which call
 * ViewDataBinding and cast the result to this type.
 */
package com.pelvinex.mobileEnablement.featureModules.mep3dsFeature.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.pelvinex.app.vbaagent.R;

public abstract class ActivityVerifyTransactionBinding extends ViewDataBinding {

    public final com.google.android.material.button.MaterialButton declineBtn;

    public final Guideline guideEnd;

    public final Guideline guideStart;

    public final com.google.android.material.button.MaterialButton verifyBtn;

    public final ProgressBar verifyTransactionProgressBar;

    public final TextView verifyTransactionSubtitle;

    public final TextView verifyTransactionTitle;

    /**
     * Parameters are in alphabetical field order, so subclasses must pass views in that order
     * rather than layout order; declineBtn comes first even though its slot is last.
     */
    protected ActivityVerifyTransactionBinding(Object bindingComponent, View root, int localFieldCount,
        MaterialButton declineBtn, Guideline guideEnd, Guideline guideStart, MaterialButton verifyBtn,
        ProgressBar verifyTransactionProgressBar, TextView verifyTransactionSubtitle,
        TextView verifyTransactionTitle) {
        super(bindingComponent, root, localFieldCount);
        this.declineBtn = declineBtn;
        this.guideEnd = guideEnd;
        this.guideStart = guideStart;
        this.verifyBtn = verifyBtn;
        this.verifyTransactionProgressBar = verifyTransactionProgressBar;
        this.verifyTransactionSubtitle = verifyTransactionSubtitle;
        this.verifyTransactionTitle = verifyTransactionTitle;
    }

    /**
     * The parent is passed through; with attachToRoot true, the returned binding's root is already
     * added to it.
     */
    public static ActivityVerifyTransactionBinding inflate(final LayoutInflater inflater,
        final ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object and is used by the androidx.databinding library
     * to pass the correct component instance.
     */
    @Deprecated
    public static ActivityVerifyTransactionBinding inflate(final LayoutInflater inflater,
        final ViewGroup root, boolean attachToRoot, final Object bindingComponent) {
        return (ActivityVerifyTransactionBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_verify_transaction, root, attachToRoot, bindingComponent);
    }

    /**
     * Shortcut for inflating without a parent; the caller attaches getRoot() wherever the screen
     * needs it.
     */
    public static ActivityVerifyTransactionBinding inflate(final LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object and is used by the androidx.databinding library
     * to pass the correct component instance.
     */
    @Deprecated
    public static ActivityVerifyTransactionBinding inflate(final LayoutInflater inflater,
        final Object bindingComponent) {
        return (ActivityVerifyTransactionBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_verify_transaction, null, false, bindingComponent);
    }

    /**
     * Wraps a view inflated from this layout; the cast inside assumes it came from
     * activity_verify_transaction.
     */
    public static ActivityVerifyTransactionBinding bind(final View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object and is used by the androidx.databinding library
     * to pass the correct component instance.
     */
    @Deprecated
    public static ActivityVerifyTransactionBinding bind(final View view,
        final Object bindingComponent) {
        // Uses the given component for this binding instead of the default one.
        return (ActivityVerifyTransactionBinding) bind(bindingComponent, view, R.layout.activity_verify_transaction);
    }
}
