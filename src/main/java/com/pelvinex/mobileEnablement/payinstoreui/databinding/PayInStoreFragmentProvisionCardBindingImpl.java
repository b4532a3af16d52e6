/*
 * Concrete binding for the provision-card layout. Its root is a ScrollView that it keeps privately
 * rather than in a parent field. It finds the eight id-bearing views in one pass over the root,
 * passes them to the parent constructor, and keeps one dirty flag. With no variables or observed
 * fields, a rebind only clears that flag.
 */
package com.pelvinex.mobileEnablement.payinstoreui.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.pelvinex.app.vbaagent.R;

public class PayInStoreFragmentProvisionCardBindingImpl extends PayInStoreFragmentProvisionCardBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 0 holds the root ScrollView, so the id slots run from 1 to 8.
        sViewsWithIds.put(R.id.llCvvContainer, 1);
        sViewsWithIds.put(R.id.pbProvision, 2);
        sViewsWithIds.put(R.id.tvSecurityCodeInfo, 3);
        sViewsWithIds.put(R.id.ivCardArt, 4);
        sViewsWithIds.put(R.id.tvCardDetails, 5);
        sViewsWithIds.put(R.id.fllCvv, 6);
        sViewsWithIds.put(R.id.etCvv, 7);
        sViewsWithIds.put(R.id.btPrimaryAction, 8);
    }
    @NonNull
    private final android.widget.ScrollView rootScrollView;

    public PayInStoreFragmentProvisionCardBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 slots: the root plus the eight ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private PayInStoreFragmentProvisionCardBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Cast in the parent's parameter order. For example, btPrimaryAction comes first but from
        // slot 8, so the id map and this list must change together.
        super(bindingComponent, root, 0
            , (com.pelvinex.mobileEnablement.ui.button.MepProgressButton) bindings[8]
            , (com.pelvinex.mobileEnablement.ui.textField.CoreEditText) bindings[7]
            , (com.pelvinex.mobileEnablement.ui.textField.CoreTextInputLayout) bindings[6]
            , (android.widget.ImageView) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.ProgressBar) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            );
        // The root comes from slot 0; the parent has no field for it.
        this.rootScrollView = (android.widget.ScrollView) bindings[0];
        // Clears the root's layout tag before setRootTag stores this binding on root.
        this.rootScrollView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only one bit is used; assigning 1 replaces the all-ones starting value.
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The binding has no variable fields, so any id returns true and the value is dropped.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Zero observed fields, so no field change causes a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing to apply beyond clearing the flag that hasPendingBindings reads.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
