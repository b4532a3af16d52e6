/*
 * Connects the enrollment layout's views to the parent class's fields and runs an empty rebind
 * cycle. One pass over the tree fills eighteen slots: the root ConstraintLayout at 0 and the
 * enrollment container at 1 come from binding tags, and the rest come from the id table. The
 * private constructor casts the slots in the parent's parameter order, clears both binding tags,
 * registers itself on the root and schedules a pass. With no variables or observables,
 * executeBindings only resets the dirty flag.
 */
package com.pelvinex.android.vmcp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelvinex.app.vbaagent.R;

public class ActivityEnrollmentBindingImpl extends ActivityEnrollmentBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Ids start at slot 2 because slots 0 and 1 are taken by the tagged root and container.
        sViewsWithIds.put(R.id.top_header, 2);
        sViewsWithIds.put(R.id.tvEnrollInfo, 3);
        sViewsWithIds.put(R.id.fllFirstName, 4);
        sViewsWithIds.put(R.id.etFirstName, 5);
        sViewsWithIds.put(R.id.fllLastName, 6);
        sViewsWithIds.put(R.id.etLastName, 7);
        sViewsWithIds.put(R.id.fllEmailAddress, 8);
        sViewsWithIds.put(R.id.etEmailAddress, 9);
        sViewsWithIds.put(R.id.userNameTextInputLayout, 10);
        sViewsWithIds.put(R.id.etUsername, 11);
        sViewsWithIds.put(R.id.passwordTextInputLayout, 12);
        sViewsWithIds.put(R.id.etPassword, 13);
        sViewsWithIds.put(R.id.cbAccept, 14);
        sViewsWithIds.put(R.id.tvAcceptTcLink, 15);
        sViewsWithIds.put(R.id.btPrimaryAction, 16);
        sViewsWithIds.put(R.id.pbEnrollmentLoader, 17);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityEnrollmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eighteen slots cover indices 0 through 17, matching the highest id slot above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private ActivityEnrollmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's field order. For example, the email field from slot 9
        // comes before the first-name field from slot 5.
        super(bindingComponent, root, 0
            , (com.pelvinex.android.common.views.ProgressButton) bindings[16]
            , (android.widget.CheckBox) bindings[14]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (com.pelvinex.android.vmcp.views.ValidatableEditText) bindings[9]
            , (com.pelvinex.android.vmcp.views.ValidatableEditText) bindings[5]
            , (com.pelvinex.android.vmcp.views.ValidatableEditText) bindings[7]
            , (com.google.android.material.textfield.TextInputEditText) bindings[13]
            , (com.google.android.material.textfield.TextInputEditText) bindings[11]
            , (com.pelvinex.android.vmcp.views.FloatLabelLayout) bindings[8]
            , (com.pelvinex.android.vmcp.views.FloatLabelLayout) bindings[4]
            , (com.pelvinex.android.vmcp.views.FloatLabelLayout) bindings[6]
            , (com.pelvinex.android.vmcp.views.vdcaTextInputLayout.VDCATextInputLayout) bindings[12]
            , (android.widget.ProgressBar) bindings[17]
            , (android.view.View) bindings[2]
            , (com.pelvinex.android.vmcp.views.TextViewLink) bindings[15]
            , (android.widget.TextView) bindings[3]
            , (com.pelvinex.android.vmcp.views.vdcaTextInputLayout.VDCATextInputLayout) bindings[10]
            );
        // The container was found by its tag rather than by id, so that tag is cleared here as
        // well as the root's.
        this.clEnrollmentContainer.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Attaches this binding to the root view so that bind on the same view returns it.
        setRootTag(root);
        // Replaces the all-ones initial flags with one bit and requests the first pass.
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
        // No variables are stored; any id yields true and the value is discarded.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero local fields, no observable can call this with a change.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // A pass has no expressions to evaluate, so it only marks the binding clean.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
