/*
 * Typed view holder for the transaction-verified layout. It exposes six views of that layout as
 * final fields, set once by the constructor, and offers static ways to get an instance, either by
 * inflating the layout or by attaching to a view that is already inflated. Each convenience
 * overload fills in DataBindingUtil's default component and forwards to the overload that takes an
 * explicit component. That overload calls ViewDataBinding with
 * R.layout.activity_transaction_verified and casts the returned ViewDataBinding to this type.
 */
package com.pelvinex.mobileEnablement.featureModules.mep3dsFeature.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelvinex.app.vbaagent.R;

public abstract class ActivityTransactionVerifiedBinding extends ViewDataBinding {

    public final Guideline guideEnd;

    public final Guideline guideStart;

    public final ImageView transactionVerifiedDoneBtn;

    public final TextView transactionVerifiedSubtitle;

    public final ImageView transactionVerifiedSuccessIv;

    public final TextView transactionVerifiedTitle;

    /**
     * Only subclasses construct this. The views arrive already looked up, and localFieldCount
     * tells the base class how many observable fields it tracks.
     */
    protected ActivityTransactionVerifiedBinding(Object bindingComponent, View root, int localFieldCount,
        Guideline guideEnd, Guideline guideStart, ImageView transactionVerifiedDoneBtn,
        TextView transactionVerifiedSubtitle, ImageView transactionVerifiedSuccessIv,
        TextView transactionVerifiedTitle) {
        super(bindingComponent, root, localFieldCount);
        this.guideEnd = guideEnd;
        this.guideStart = guideStart;
        this.transactionVerifiedDoneBtn = transactionVerifiedDoneBtn;
        this.transactionVerifiedSubtitle = transactionVerifiedSubtitle;
        this.transactionVerifiedSuccessIv = transactionVerifiedSuccessIv;
        this.transactionVerifiedTitle = transactionVerifiedTitle;
    }

    public static ActivityTransactionVerifiedBinding inflate(final LayoutInflater inflater,
        final ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object and is used by the androidx.databinding library
     * to pass the correct component instance.
     */
    @Deprecated
    public static ActivityTransactionVerifiedBinding inflate(final LayoutInflater inflater,
        final ViewGroup root, boolean attachToRoot, final Object bindingComponent) {
        // The parent is passed through. With attachToRoot false, the inflated view is not added to
        // that parent; with true, it is added already.
        return (ActivityTransactionVerifiedBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_transaction_verified, root, attachToRoot, bindingComponent);
    }

    public static ActivityTransactionVerifiedBinding inflate(final LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object and is used by the androidx.databinding library
     * to pass the correct component instance.
     */
    @Deprecated
    public static ActivityTransactionVerifiedBinding inflate(final LayoutInflater inflater,
        final Object bindingComponent) {
        // Inflates with no parent and attachToRoot false, so the caller must add getRoot() to a
        // view hierarchy itself.
        return (ActivityTransactionVerifiedBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_transaction_verified, null, false, bindingComponent);
    }

    public static ActivityTransactionVerifiedBinding bind(final View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object and is used by the androidx.databinding library
     * to pass the correct component instance.
     */
    @Deprecated
    public static ActivityTransactionVerifiedBinding bind(final View view,
        final Object bindingComponent) {
        // Calls ViewDataBinding's protected bind with the layout id; the cast assumes the view was
        // inflated from activity_transaction_verified.
        return (ActivityTransactionVerifiedBinding) bind(bindingComponent, view, R.layout.activity_transaction_verified);
    }
}
