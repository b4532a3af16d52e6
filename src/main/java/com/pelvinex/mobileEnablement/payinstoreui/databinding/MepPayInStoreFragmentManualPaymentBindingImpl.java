/*
 * Builds the manual-payment binding from an inflated view tree. The static table maps thirteen
 * view ids to slots 1 through 13, and mapBindings fills a fourteen-slot array with the root at
 * slot 0. The private constructor then casts each slot into the parent's field order. No separate
 * root field is kept, because the root arrives as rlRoot. dirtyFlags drives hasPendingBindings,
 * and executeBindings resets it without touching any view, so invalidateAll only schedules a
 * rebind that changes nothing.
 */
package com.pelvinex.mobileEnablement.payinstoreui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelvinex.app.vbaagent.R;

public class MepPayInStoreFragmentManualPaymentBindingImpl extends MepPayInStoreFragmentManualPaymentBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.rlSkittleReplica, 1);
        sViewsWithIds.put(R.id.ivCardArtSmall, 2);
        sViewsWithIds.put(R.id.fabSkittleMenu, 3);
        sViewsWithIds.put(R.id.rlCbpPaymentView, 4);
        sViewsWithIds.put(R.id.ivNfcSymbol, 5);
        sViewsWithIds.put(R.id.tvNfcHelperText, 6);
        sViewsWithIds.put(R.id.cvCardArtView, 7);
        sViewsWithIds.put(R.id.ivCardArt, 8);
        sViewsWithIds.put(R.id.rlChevron, 9);
        sViewsWithIds.put(R.id.ivChevron, 10);
        sViewsWithIds.put(R.id.vwSuccessReveal, 11);
        sViewsWithIds.put(R.id.rlSuccess, 12);
        sViewsWithIds.put(R.id.ivSuccess, 13);
    }

    private long dirtyFlags = -1L;

    public MepPayInStoreFragmentManualPaymentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 slots means thirteen mapped ids plus the root. Adding an id to sViewsWithIds needs
        // this count and the slot casts updated together.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private MepPayInStoreFragmentManualPaymentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts follow the parent constructor's parameter order, so the slot numbers jump around.
        // For example, slot 7 (cvCardArtView) comes first, and slot 0, the root FrameLayout, goes
        // in as rlRoot.
        super(bindingComponent, root, 0
            , (androidx.cardview.widget.CardView) bindings[7]
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[3]
            , (android.widget.ImageView) bindings[8]
            , (com.pelvinex.android.vmcp.views.RoundedCardArtView) bindings[2]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.FrameLayout) bindings[0]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.RelativeLayout) bindings[12]
            , (android.widget.TextView) bindings[6]
            , (android.view.View) bindings[11]
            );
        // rlRoot is slot 0, the root, so this clears the root's tag before setRootTag(root) stores
        // this binding on it.
        this.rlRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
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
            this.dirtyFlags = 0;
        }
    }
}
