/*
 * Maps the secure-device layout's inflated views onto the fields of
 * MepPayInStoreFragmentSecureDeviceBinding. mapBindings fills a seven-slot array using the
 * six-entry id table, with the ScrollView root at slot 0. The private constructor casts the slots
 * into the parent's parameter order, clears the root tag, registers itself on the root and
 * invalidates. The dirty flag only reports pending state, since executeBindings changes no view.
 */
package com.pelvinex.mobileEnablement.payinstoreui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelvinex.app.vbaagent.R;

public class MepPayInStoreFragmentSecureDeviceBindingImpl extends MepPayInStoreFragmentSecureDeviceBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot numbers decide the casts below. For example, end_guideline is slot 3 and is passed
        // second, as endGuideline, while start_guideline at slot 2 is passed fourth.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.btPrimaryAction, 1);
        sViewsWithIds.put(R.id.start_guideline, 2);
        sViewsWithIds.put(R.id.end_guideline, 3);
        sViewsWithIds.put(R.id.imageview_secure_device, 4);
        sViewsWithIds.put(R.id.textview_secure_device_header, 5);
        sViewsWithIds.put(R.id.textview_secure_device_desc, 6);
    }
    // views
    @NonNull
    private final android.widget.ScrollView rootLayout;

    private long dirtyFlags = -1L;

    public MepPayInStoreFragmentSecureDeviceBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 is the six mapped ids plus the root at slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private MepPayInStoreFragmentSecureDeviceBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.pelvinex.mobileEnablement.ui.button.MepProgressButton) bindings[1]
            , (androidx.constraintlayout.widget.Guideline) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (androidx.constraintlayout.widget.Guideline) bindings[2]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            );
        this.rootLayout = (android.widget.ScrollView) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        // Called after dirtyFlags is set, so the rebind it requests sees the pending state.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Stores nothing and reports success for any variableId.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
}
