/*
 * Binds layout_in_app_message_card by finding its seven views once, at construction, with no
 * variables or expressions. mapBindings fills a seven-slot array from the root, whose slot 0 is
 * the root CardView, and the constructor hands the slots to LayoutInAppMessageCardBinding. The
 * root is passed straight in as inAppMessageView, so no separate root field is kept. A single
 * dirty flag is set by invalidateAll and cleared by executeBindings, which changes no view.
 */
package com.pelvinex.android.vmcp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.pelvinex.app.vbaagent.R;

public class LayoutInAppMessageCardBindingImpl extends LayoutInAppMessageCardBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // For example, R.id.card_close maps to slot 5, which the constructor casts to ImageButton
        // and passes as cardClose.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.card_icon, 1);
        sViewsWithIds.put(R.id.card_heading, 2);
        sViewsWithIds.put(R.id.card_message, 3);
        sViewsWithIds.put(R.id.card_action, 4);
        sViewsWithIds.put(R.id.card_close, 5);
        sViewsWithIds.put(R.id.vInAppMessageCloseForAccessibility, 6);
    }

    /**
     * Begins fully set, so the binding reports pending work until the constructor's invalidateAll
     * sets it to 1.
     */
    private long mDirtyFlags = -1L;

    public LayoutInAppMessageCardBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: the root plus the six ids in sViewsWithIds. No included binding layout is
        // mapped, so sIncludes is null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private LayoutInAppMessageCardBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 is the root CardView and becomes inAppMessageView; the other slots follow the
        // order of the parent constructor's parameters, not the order of the id table.
        super(bindingComponent, root, 0
                , (android.widget.Button) bindings[4]
                , (android.widget.ImageButton) bindings[5]
                , (android.widget.TextView) bindings[2]
                , (android.widget.ImageView) bindings[1]
                , (android.widget.TextView) bindings[3]
                , (androidx.cardview.widget.CardView) bindings[0]
                , (android.view.View) bindings[6]
        );
        // Clears the root's layout tag, which is no longer needed once the view is captured.
        this.inAppMessageView.setTag(null);
        // Attaches this binding to the root, so DataBindingUtil.getBinding on it returns this
        // instance.
        setRootTag(root);
        // Runs after every field is set, so the rebind it requests sees a complete binding.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
        // There are no layout variables, so any id and value are accepted and ignored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observable fields to watch, so this always reports no change.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clears the flag without touching any view, because nothing is bound from code.
            mDirtyFlags = 0;
        }
    }
}
