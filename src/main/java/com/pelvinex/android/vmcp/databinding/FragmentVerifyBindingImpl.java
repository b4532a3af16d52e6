/*
 * Binds fragment_verify by locating its nine views once, at construction, and keeping a single
 * dirty flag; it binds no variables or expressions. mapBindings walks the root tree into an array:
 * slot 0 is the root ScrollView and slots 1 to 8 follow the id table. The private constructor
 * passes those slots to FragmentVerifyBinding in the order that constructor expects. invalidateAll
 * then marks the binding dirty and requests a rebind, but executeBindings only clears the flag.
 */
package com.pelvinex.android.vmcp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.pelvinex.app.vbaagent.R;

public class FragmentVerifyBindingImpl extends FragmentVerifyBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Maps each view id to its slot in the bindings array. For example, R.id.etEnterCode goes
        // to slot 6, which the constructor casts to ValidatableEditText and passes as etEnterCode.
        // The root takes slot 0, so it is not listed.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tvConfirmationEmailText, 1);
        sViewsWithIds.put(R.id.ll_Email, 2);
        sViewsWithIds.put(R.id.tvEmailValue, 3);
        sViewsWithIds.put(R.id.tvChangeEmail, 4);
        sViewsWithIds.put(R.id.flEnterCode, 5);
        sViewsWithIds.put(R.id.etEnterCode, 6);
        sViewsWithIds.put(R.id.btPrimaryAction, 7);
        sViewsWithIds.put(R.id.btSecondaryAction, 8);
    }
    @NonNull
    private final android.widget.ScrollView mboundView0;

    /**
     * Starts at -1, with every bit set, so the binding counts as pending until the constructor's
     * invalidateAll sets it to 1.
     */
    private long mDirtyFlags = -1L;

    public FragmentVerifyBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 9 is the array size: the root plus the eight ids in sViewsWithIds. sIncludes is null
        // because no included binding layout is mapped.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private FragmentVerifyBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (com.pelvinex.android.common.views.ProgressButton) bindings[7]
                , (com.pelvinex.android.common.views.ProgressButton) bindings[8]
                , (com.pelvinex.android.vmcp.views.ValidatableEditText) bindings[6]
                , (com.pelvinex.android.vmcp.views.FloatLabelLayout) bindings[5]
                , (android.widget.LinearLayout) bindings[2]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[1]
                , (android.widget.TextView) bindings[3]
        );
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        // The root's layout tag is only needed while mapBindings runs, so it is cleared once the
        // view has been captured.
        this.mboundView0.setTag(null);

        // Stores this binding on the root, so DataBindingUtil.getBinding on that view returns this
        // instance.
        setRootTag(root);
        // Runs last, so every field is assigned before a rebind is requested.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Every read and write of mDirtyFlags in this class happens under the same lock.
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
        // There are no layout variables, so the id and value are ignored and true is returned for
        // any input.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so a field change never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Nothing is bound from code, so running pending bindings only resets the flag, after
            // which hasPendingBindings returns false.
            mDirtyFlags = 0;
        }
    }
}
