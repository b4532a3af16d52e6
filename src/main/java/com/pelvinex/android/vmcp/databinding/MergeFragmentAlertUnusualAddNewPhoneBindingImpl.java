/*
 * Concrete binding for the add-new-phone alert layout. It has no variables and no observed fields,
 * so its only state is a dirty flag that invalidateAll sets and executeBindings clears. The two
 * views with ids are mapped through sViewsWithIds, and the root LinearLayout is found by its
 * binding tag.
 */
package com.pelvinex.android.vmcp.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pelvinex.android.common.views.ProgressButton;
import com.pelvinex.app.vbaagent.R;

public class MergeFragmentAlertUnusualAddNewPhoneBindingImpl extends MergeFragmentAlertUnusualAddNewPhoneBinding {
    /**
     * Starts as all bits set; the constructor's invalidateAll replaces it with 1.
     */
    private long mDirtyFlags = -1L;
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    public MergeFragmentAlertUnusualAddNewPhoneBindingImpl( DataBindingComponent bindingComponent,  View root) {
        // Three slots: the root in slot 0 and the two views with ids in slots 1 and 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private MergeFragmentAlertUnusualAddNewPhoneBindingImpl( DataBindingComponent bindingComponent,  View root,  Object[] bindings) {
        super(bindingComponent, root, 0, (ProgressButton)bindings[2], (LinearLayout)bindings[0], (TextView)bindings[1]);
        // The root was found by its binding tag, and that tag is cleared once mapping is done.
        this.llUnusualAlertAddNewMobile.setTag((Object)null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 1L;
        }

        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns true for any variable id without using the value.
     */
    public boolean setVariable( int variableId,  Object variable) {
        return true;
    }

    /**
     * No fields are observed, so a change never triggers a rebind.
     */
    protected boolean onFieldChange( int localFieldId,  Object object,  int fieldId) {
        return false;
    }

    /**
     * There are no expressions to run; clearing the flag makes hasPendingBindings return false
     * until the next invalidateAll.
     */
    protected void executeBindings() {
        synchronized(this) {
            this.mDirtyFlags = 0L;
        }
    }

    static {
        // Only the text view and the button have id entries; the root takes slot 0 through its
        // tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tvUnusualAlertAddMobile, 1);
        sViewsWithIds.put(R.id.addVerifyBtn, 2);
    }
}
