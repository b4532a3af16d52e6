/*
 * Concrete binding for the email-or-mobile entry layout. Construction finds six views in a single
 * pass: four go to the inherited fields, and two containers, a ScrollView root and a LinearLayout,
 * stay private. A synchronized dirty-flag word tracks whether a rebind is pending. Since the
 * layout has no variables or binding expressions, each rebind only resets that word.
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

public class ActivityForgotUsernameWithEmailMobileBindingImpl extends ActivityForgotUsernameWithEmailMobileBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Gives the slot for each id. Slots 0 and 1 are absent because they hold the root and its
        // child.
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

    public ActivityForgotUsernameWithEmailMobileBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Each view is found and stored in a six-element array indexed by slot. The size must
        // exceed the largest slot number, 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivityForgotUsernameWithEmailMobileBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts rely on the slots from the static map: 5 button, 4 edit text, 2 header, 3 text
        // view.
        super(bindingComponent, root, 0
            , (ProgressButton) bindings[5]
            , (ValidatableEditText) bindings[4]
            , (View) bindings[2]
            , (TextView) bindings[3]
            );
        // Clears the lookup marker on the root now that it has been found.
        this.mboundView0 = (ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Stores this binding on the root view for later lookups by bind().
        setRootTag(root);
        // Starts the first rebind cycle with the flags set to 1.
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
            // Reports pending work whenever any flag bit is set.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Every variable id is accepted and ignored, since this layout declares none.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always returns false because nothing is observed.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No views depend on expressions, so only the flags are reset.
            mDirtyFlags = 0;
        }
    }
    /**
     * Begins as all ones until invalidateAll in the constructor sets it to 1.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
