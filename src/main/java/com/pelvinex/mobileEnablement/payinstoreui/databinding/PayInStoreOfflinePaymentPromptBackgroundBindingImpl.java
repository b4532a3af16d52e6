/*
 * Concrete binding for the offline payment prompt background layout. mapBindings fills a
 * three-slot array from the layout: the root at index 0, and the CardView and ImageView at the
 * slots that the static id table assigns to them. Because the layout binds no variables or
 * observable fields, a binding pass only clears the dirty flag, and setVariable and onFieldChange
 * do nothing beyond their fixed results.
 */
package com.pelvinex.mobileEnablement.payinstoreui.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pelvinex.app.vbaagent.R;

public class PayInStoreOfflinePaymentPromptBackgroundBindingImpl extends PayInStoreOfflinePaymentPromptBackgroundBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Maps view ids to array slots; these must match the indexes that the constructor casts, 1
        // for the card and 2 for the image.
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.cvPaymentPromptBackground, 1);
        sViewsWithIds.put(R.id.ivCardArt, 2);
    }

    /**
     * Starts with all bits set; invalidateAll in the constructor resets it to 1.
     */
    private long mDirtyFlags = -1;

    public PayInStoreOfflinePaymentPromptBackgroundBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 3 is the size of the bindings array: the root plus the two id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private PayInStoreOfflinePaymentPromptBackgroundBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ConstraintLayout) bindings[0], (CardView) bindings[1], (ImageView) bindings[2]);
        // Clears the root's binding tag once the view is stored in a field.
        this.clPaymentPromptBackground.setTag((Object) null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        // Schedules executeBindings, which is where the flag goes back to 0.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Nothing is stored; the result is true for any id.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing the flag is the whole pass, since no view here takes a bound value.
            this.mDirtyFlags = 0;
        }
    }
}
