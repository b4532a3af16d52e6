/*
 * Fills the digital-issuance enrollment binding's view fields from one pass over the inflated tree
 * and runs an empty rebind cycle. The static table sends fifteen view ids to slots 1 through 15,
 * and the root ConstraintLayout takes slot 0 through its binding tag. The private constructor
 * casts those slots in the parent's parameter order, clears the root's tag, registers the binding
 * on the root and schedules a first pass. No variables or observables exist, so each pass only
 * resets the dirty flag.
 */
package com.pelvinex.android.vmcp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelvinex.app.vbaagent.R;

public class ActivityDigitalIssuanceEnrollBindingImpl extends ActivityDigitalIssuanceEnrollBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Id-mapped views fill slots 1 to 15. Because every child here is found by id, only the
        // root at slot 0 relies on a binding tag.
        sViewsWithIds.put(R.id.top_header, 1);
        sViewsWithIds.put(R.id.clEnrollmentContainer, 2);
        sViewsWithIds.put(R.id.tvEnrollInfo, 3);
        sViewsWithIds.put(R.id.fllFirstName, 4);
        sViewsWithIds.put(R.id.etFirstName, 5);
        sViewsWithIds.put(R.id.fllLastName, 6);
        sViewsWithIds.put(R.id.etLastName, 7);
        sViewsWithIds.put(R.id.VDCAUserNameLayout, 8);
        sViewsWithIds.put(R.id.etUsername, 9);
        sViewsWithIds.put(R.id.VDCAPasswordLayout, 10);
        sViewsWithIds.put(R.id.etPassword, 11);
        sViewsWithIds.put(R.id.cbAccept, 12);
        sViewsWithIds.put(R.id.tvAcceptTcLink, 13);
        sViewsWithIds.put(R.id.btPrimaryAction, 14);
        sViewsWithIds.put(R.id.pbEnrollmentLoader, 15);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityDigitalIssuanceEnrollBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Sixteen slots hold indices 0 through 15, one per mapped view plus the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private ActivityDigitalIssuanceEnrollBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The argument order follows the parent's fields, not the slots. For example, the password
        // layout from slot 10 is passed before the username layout from slot 8.
        super(bindingComponent, root, 0
            , (com.pelvinex.android.vmcp.views.vdcaTextInputLayout.VDCATextInputLayout) bindings[10]
            , (com.pelvinex.android.vmcp.views.vdcaTextInputLayout.VDCATextInputLayout) bindings[8]
            , (com.pelvinex.android.common.views.ProgressButton) bindings[14]
            , (android.widget.CheckBox) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (com.pelvinex.android.vmcp.views.ValidatableEditText) bindings[5]
            , (com.pelvinex.android.vmcp.views.ValidatableEditText) bindings[7]
            , (com.google.android.material.textfield.TextInputEditText) bindings[11]
            , (com.google.android.material.textfield.TextInputEditText) bindings[9]
            , (com.pelvinex.android.vmcp.views.FloatLabelLayout) bindings[4]
            , (com.pelvinex.android.vmcp.views.FloatLabelLayout) bindings[6]
            , (android.widget.ProgressBar) bindings[15]
            , (android.view.View) bindings[1]
            , (com.pelvinex.android.vmcp.views.TextViewLink) bindings[13]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Only the root carries a binding tag in this layout, so it is the only tag cleared.
        this.mboundView0.setTag(null);
        // Registers this binding on the root for later lookups through bind.
        setRootTag(root);
        // Sets the dirty flag to a single bit and requests a rebind, so hasPendingBindings is true
        // until executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Holds no variables: true is returned for any id and the value is ignored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so there is never a change to handle.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The layout has no binding expressions, so a pass does nothing beyond marking the
            // binding clean.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
