/*
 * Concrete binding for the email-entry layout. It resolves six views once at construction, stores
 * four in the inherited public fields and keeps the ScrollView root and its LinearLayout child
 * privately. Rebinding is driven by a synchronized dirty-flag word. With no variables or
 * expressions in the layout, executing bindings touches no view and only resets the flags.
 */
package com.pelvinex.android.vmcp.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pelvinex.android.common.views.ProgressButton;
import com.pelvinex.android.vmcp.views.ValidatableEditText;
import com.pelvinex.app.vbaagent.R;

public class ActivityForgotUsernameWithEmailBindingImpl extends ActivityForgotUsernameWithEmailBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Ids map to array slots 2 to 5. Slots 0 and 1 are reserved for the root and its first
        // child, which have no entry here.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.top_header, 2);
        sViewsWithIds.put(R.id.tvForgotPasswordText, 3);
        sViewsWithIds.put(R.id.etEnterEmail, 4);
        sViewsWithIds.put(R.id.btPrimaryAction, 5);
    }
    @NonNull
    private final ScrollView mboundView0;
    @NonNull
    private final LinearLayout mboundView1;

    public ActivityForgotUsernameWithEmailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots cover indices 0 to 5. Adding a view at slot 6 needs this count raised too.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivityForgotUsernameWithEmailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable fields are registered, which is why onFieldChange below never requests a
        // rebind.
        super(bindingComponent, root, 0
            , (ProgressButton) bindings[5]
            , (ValidatableEditText) bindings[4]
            , (View) bindings[2]
            , (TextView) bindings[3]
            );
        // The tag is cleared after lookup, so the view no longer carries the marker used to find
        // it.
        this.mboundView0 = (ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Attaching the binding to the root lets a later bind() on that view return this instance.
        setRootTag(root);
        // Sets the flags to 1 and asks the library to schedule a rebind.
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
            // Any non-zero value, including the initial all-ones value, counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables are declared, so every call reports success without storing anything.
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
            // Clearing the flags is the only work done, because the layout has no expressions to
            // apply.
            mDirtyFlags = 0;
        }
    }
    /**
     * All bits start set, but the constructor's invalidateAll overwrites this with 1 before
     * construction finishes.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
