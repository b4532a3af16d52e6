/*
 * Binds layout_otp_verification_option by finding its five views once, in the constructor, and
 * binds no data. mapBindings produces a five-slot array whose slot 0 is the root ConstraintLayout,
 * which is passed as clVerificationOption. The other slots are mapped from the id table. A single
 * dirty flag is raised by invalidateAll and cleared by executeBindings, which changes no view.
 */
package com.pelvinex.android.vmcp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.pelvinex.app.vbaagent.R;

public class LayoutOtpVerificationOptionBindingImpl extends LayoutOtpVerificationOptionBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // For example, R.id.ivVerifyCardAction maps to slot 3, which is cast to ImageView and
        // passed as ivVerifyCardAction.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tvVerificationOptionTitle, 1);
        sViewsWithIds.put(R.id.tvVerificationOptionSubtitle, 2);
        sViewsWithIds.put(R.id.ivVerifyCardAction, 3);
        sViewsWithIds.put(R.id.verificationOptionSeparator, 4);
    }

    /**
     * Every bit is set at the start, so the binding counts as pending before invalidateAll sets
     * the flag to 1.
     */
    private long mDirtyFlags = -1L;

    public LayoutOtpVerificationOptionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root plus the four mapped ids. No included binding layout is mapped, so
        // sIncludes is null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private LayoutOtpVerificationOptionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
                , (android.widget.ImageView) bindings[3]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[1]
                , (android.view.View) bindings[4]
        );
        // Drops the root's layout tag once mapBindings has used it.
        this.clVerificationOption.setTag(null);
        // Stores this binding on the root so DataBindingUtil.getBinding can find it.
        setRootTag(root);
        // Runs last, so the rebind it requests sees every field set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // There are no variables, so every call returns true without storing anything.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observed fields, so a change never marks the binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Only resets the flag, since no view is bound from code.
            mDirtyFlags = 0;
        }
    }
}
