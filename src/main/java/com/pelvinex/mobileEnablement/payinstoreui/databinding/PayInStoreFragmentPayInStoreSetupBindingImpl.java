/*
 * Concrete binding for the pay-in-store setup layout. It finds the twenty id-bearing views plus
 * the root in one pass over the view tree, hands them to the abstract parent's constructor, and
 * tracks a single dirty flag. The layout binds no variables or observable fields, so a rebind only
 * clears that flag, and views change solely through the parent's fields.
 */
package com.pelvinex.mobileEnablement.payinstoreui.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.pelvinex.app.vbaagent.R;

public class PayInStoreFragmentPayInStoreSetupBindingImpl extends PayInStoreFragmentPayInStoreSetupBinding {

    /**
     * No included layouts, so mapBindings has no include slots to fill.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. Slot 0 is reserved for the root,
        // which is why the ids start at 1.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.groupVerifyTask, 1);
        sViewsWithIds.put(R.id.pbStepUpOptionsLoad, 2);
        sViewsWithIds.put(R.id.tvSetUpInstruction, 3);
        sViewsWithIds.put(R.id.verifyCardContainer, 4);
        sViewsWithIds.put(R.id.ivVerifyCardIcon, 5);
        sViewsWithIds.put(R.id.tvStep1, 6);
        sViewsWithIds.put(R.id.tvVerifyCardText, 7);
        sViewsWithIds.put(R.id.ivVerifyCardAction, 8);
        sViewsWithIds.put(R.id.verifyAndDeviceConnector, 9);
        sViewsWithIds.put(R.id.secureDeviceContainer, 10);
        sViewsWithIds.put(R.id.ivSecureDeviceIcon, 11);
        sViewsWithIds.put(R.id.tvStep2, 12);
        sViewsWithIds.put(R.id.tvSecureDeviceText, 13);
        sViewsWithIds.put(R.id.ivSecureDeviceAction, 14);
        sViewsWithIds.put(R.id.deviceAndPaymentConnector, 15);
        sViewsWithIds.put(R.id.defaultPaymentContainer, 16);
        sViewsWithIds.put(R.id.ivDefaultPaymentIcon, 17);
        sViewsWithIds.put(R.id.tvStep3, 18);
        sViewsWithIds.put(R.id.tvDefaultPaymentText, 19);
        sViewsWithIds.put(R.id.ivDefaultPaymentAction, 20);
    }

    public PayInStoreFragmentPayInStoreSetupBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 21 slots: the root plus the twenty ids above. mapBindings walks root and stores each
        // view whose id is in the map at that slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private PayInStoreFragmentPayInStoreSetupBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are cast in the parent's parameter order, not slot order. For example,
        // defaultPaymentContainer is the second view argument but comes from slot 16, so adding a
        // view means changing both the id map and this list.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.view.View) bindings[16]
            , (android.view.View) bindings[15]
            , (androidx.constraintlayout.widget.Group) bindings[1]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ProgressBar) bindings[2]
            , (android.view.View) bindings[10]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[7]
            , (android.view.View) bindings[9]
            , (android.view.View) bindings[4]
            );
        // Clears the layout tag on the root view, then setRootTag stores this binding on root so
        // that a later bind call can find it.
        this.clSetupTaskScreen.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules the first executeBindings pass, which has nothing
        // to apply.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 is used; assigning 1 replaces the all-ones starting value.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Read under the same lock that invalidateAll and executeBindings write under, so a flag
        // cleared on another thread is seen.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The binding has no variable fields, so the value is dropped and true is returned for
        // every id.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed (0 local fields), so no change ever triggers a rebind from here.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Nothing to apply; clearing the flag ends the pending state that hasPendingBindings
        // reports.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
