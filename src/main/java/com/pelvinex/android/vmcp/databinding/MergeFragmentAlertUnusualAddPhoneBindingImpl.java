/*
 * Implements the binding for the unusual-alert add-phone layout. It looks up the layout's views
 * once at construction, passes them to the base constructor and keeps a single dirty flag. Because
 * the layout declares no variables or observables, running the bindings only clears that flag.
 */
package com.pelvinex.android.vmcp.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pelvinex.android.common.views.ProgressButton;
import com.pelvinex.android.vmcp.views.TextViewLink;
import com.pelvinex.app.vbaagent.R;

public class MergeFragmentAlertUnusualAddPhoneBindingImpl extends MergeFragmentAlertUnusualAddPhoneBinding {
    /**
     * The layout includes no other layouts, so mapBindings gets null for them.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array that mapBindings returns; slot 0 is the root,
     * which is matched by the root argument and not by id. For example, cbAccept maps to 2, so
     * bindings[2] is cast to the CheckBox parameter.
     */
    private static final SparseIntArray sViewsWithIds;
    /**
     * Starting at -1 sets every bit, so bindings count as pending until executeBindings first
     * runs.
     */
    private long mDirtyFlags = -1;


    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.llTCAgreement, 1);
        sViewsWithIds.put(R.id.cbAccept, 2);
        sViewsWithIds.put(R.id.tvAcceptTcLink, 3);
        sViewsWithIds.put(R.id.tvCarriersLink, 4);
        sViewsWithIds.put(R.id.llAddMobileActionContainer, 5);
        sViewsWithIds.put(R.id.saveWithTermsBtn, 6);
    }

    public MergeFragmentAlertUnusualAddPhoneBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The count 7 is the root slot 0 plus the six views with ids in slots 1 to 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private MergeFragmentAlertUnusualAddPhoneBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (CheckBox) bindings[2], (LinearLayout) bindings[5], (LinearLayout) bindings[1], (ScrollView) bindings[0], (ProgressButton) bindings[6], (TextViewLink) bindings[3], (TextViewLink) bindings[4]);
        // Clears the root's tag so that setRootTag can record this binding on the root view.
        this.llUnusualAlertAddMobile.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules the first bind.
        invalidateAll();
    }

    public void invalidateAll() {
        // The flag is guarded by this object's lock, which hasPendingBindings and executeBindings
        // also take.
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound, so no change ever requests a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable is stored, whatever the id.
        return true;
    }


    @Override
    protected void executeBindings() {
        synchronized (this) {
            // There is nothing to write to the views; clearing the flag makes hasPendingBindings
            // return false until invalidateAll runs again.
            this.mDirtyFlags = 0;
        }
    }
}
