/*
 * Concrete binding for the verify-transaction layout. The public constructor has mapBindings fill
 * an eight-slot array from the root and seven identified views. The private constructor casts each
 * slot into the typed fields, tags the root, then invalidates. Because this layout binds no
 * variables and observes no fields, a rebind just zeroes mDirtyFlags. invalidateAll,
 * hasPendingBindings and executeBindings coordinate through that flag under the instance lock.
 */
package com.pelvinex.mobileEnablement.featureModules.mep3dsFeature.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.pelvinex.app.vbaagent.R;

public class ActivityVerifyTransactionBindingImpl extends ActivityVerifyTransactionBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.guideStart, 1);
        sViewsWithIds.put(R.id.guideEnd, 2);
        sViewsWithIds.put(R.id.verifyTransactionProgressBar, 3);
        sViewsWithIds.put(R.id.verifyTransactionTitle, 4);
        sViewsWithIds.put(R.id.verifyTransactionSubtitle, 5);
        sViewsWithIds.put(R.id.verifyBtn, 6);
        sViewsWithIds.put(R.id.declineBtn, 7);
    }

    private final ConstraintLayout mboundView0;

    private long mDirtyFlags = -1L;

    public ActivityVerifyTransactionBindingImpl(final DataBindingComponent bindingComponent,
        final View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private ActivityVerifyTransactionBindingImpl(final DataBindingComponent bindingComponent,
        final View root, final Object[] bindings) {
        // Slot indices come from sViewsWithIds and are reordered to the superclass parameter
        // order. declineBtn is slot 7 but the first view argument, and verifyBtn is slot 6 but the
        // fourth.
        super(bindingComponent, root, 0
             , (com.google.android.material.button.MaterialButton) bindings[7]
             , (androidx.constraintlayout.widget.Guideline) bindings[2]
             , (androidx.constraintlayout.widget.Guideline) bindings[1]
             , (com.google.android.material.button.MaterialButton) bindings[6]
             , (android.widget.ProgressBar) bindings[3]
             , (android.widget.TextView) bindings[5]
             , (android.widget.TextView) bindings[4]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Only one dirty bit exists because the layout has nothing else to track; requestRebind
        // runs after the lock is released.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, final Object variable)  {
        // No variable ids are handled here; every id is reported as set without storing anything.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flag is the whole rebind, so hasPendingBindings returns false until the
        // next invalidateAll.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

}
