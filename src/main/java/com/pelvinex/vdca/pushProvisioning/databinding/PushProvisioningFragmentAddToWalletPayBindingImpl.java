/*
 * Binds the wallet-pay screen's layout to typed view fields with no data variables. A static table
 * gives each id'd view a slot in the bindings array, and the public constructor fills that array
 * from the inflated root and hands the views to the superclass in a fixed order. The only binding
 * state is mDirtyFlags, guarded by this: invalidateAll sets it and asks for a rebind, and
 * executeBindings clears it without touching any view.
 */
package com.pelvinex.vdca.pushProvisioning.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.pelvinex.app.vbaagent.R;

public class PushProvisioningFragmentAddToWalletPayBindingImpl extends PushProvisioningFragmentAddToWalletPayBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array, from 1 to 10. Slot 0 is left for
        // the root layout, which has no entry here.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.activity_add_to_wallet_pay_title, 1);
        sViewsWithIds.put(R.id.add_to_wallet_pay_call_to_action, 2);
        sViewsWithIds.put(R.id.activity_add_to_wallet_pay_card_view_group, 3);
        sViewsWithIds.put(R.id.activity_add_to_wallet_pay_card_bg_circle, 4);
        sViewsWithIds.put(R.id.activity_add_to_wallet_pay_card_view, 5);
        sViewsWithIds.put(R.id.activity_add_to_wallet_pay_card_art, 6);
        sViewsWithIds.put(R.id.activity_add_to_wallet_pay_link_icon, 7);
        sViewsWithIds.put(R.id.activity_add_to_google_pay_button, 8);
        sViewsWithIds.put(R.id.activity_add_to_samsung_pay_button, 9);
        sViewsWithIds.put(R.id.activity_add_to_wallet_pay_progress, 10);
    }

    public PushProvisioningFragmentAddToWalletPayBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 11 covers the root in slot 0 plus the ten ids above, so it must grow if an id
        // is added to the table. mapBindings walks the view tree under root and puts each view
        // found into its slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private PushProvisioningFragmentAddToWalletPayBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields means nothing is observed, which is why onFieldChange has no work. The
        // casts must follow the superclass constructor's parameter order, and bindings[0], the
        // root ConstraintLayout, is passed last as outerLayout.
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.ImageView) bindings[6]
            , (android.view.View) bindings[4]
            , (androidx.cardview.widget.CardView) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ProgressBar) bindings[10]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            );
        this.outerLayout.setTag(null);
        // Clears the layout's own tag, then tags root with this binding so the binding can later
        // be found from the view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit is enough because no variables are tracked. Any non-zero value makes
                // hasPendingBindings report true until executeBindings runs.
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
            // No variable values exist to push to views, so a pass only resets the flags.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
