/*
 * Fills the direct deposit information binding from an inflated ScrollView tree. The constructor
 * maps the tree once into a 17-slot array, casts each slot into the superclass fields and tags the
 * root. invalidateAll and executeBindings share the dirty-flag handshake, but executeBindings only
 * clears the flags because no value is bound to any view. As a result, hasPendingBindings is true
 * only between an invalidateAll and the next pass.
 */
package com.pelvinex.android.vmcp.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pelvinex.app.vbaagent.R;

public class FragmentDirectDepositInformationBindingImpl extends FragmentDirectDepositInformationBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to slots 1 to 16. Slot 0 is reserved for the root, so all 17 slots are
     * accounted for.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.dda_start_guideline, 1);
        sViewsWithIds.put(R.id.dda_end_guideline, 2);
        sViewsWithIds.put(R.id.dda_top_guideline, 3);
        sViewsWithIds.put(R.id.dda_loading_view, 4);
        sViewsWithIds.put(R.id.dda_main_instruction_text_view, 5);
        sViewsWithIds.put(R.id.dda_secondary_instruction_text_view, 6);
        sViewsWithIds.put(R.id.dda_accessibility_routing_number_view, 7);
        sViewsWithIds.put(R.id.dda_routing_number_header_relative_layout, 8);
        sViewsWithIds.put(R.id.dda_routing_number_header_text_view, 9);
        sViewsWithIds.put(R.id.dda_routing_number_text_view, 10);
        sViewsWithIds.put(R.id.dda_accessibility_account_number_view, 11);
        sViewsWithIds.put(R.id.dda_account_number_header_relative_layout, 12);
        sViewsWithIds.put(R.id.dda_account_number_header_text_view, 13);
        sViewsWithIds.put(R.id.dda_account_number_text_view, 14);
        sViewsWithIds.put(R.id.dda_loading_group, 15);
        sViewsWithIds.put(R.id.dda_content_group, 16);
    }
    @NonNull
    private final ScrollView mboundView0;

    public FragmentDirectDepositInformationBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 is one more than the highest slot in the id table. With no included layouts,
        // sIncludes stays null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private FragmentDirectDepositInformationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the superclass constructor's parameter order, not slot order. For
        // example, the first argument is slot 11, which feeds the account number accessibility
        // view field.
        super(bindingComponent, root, 0
            , (View) bindings[11]
            , (View) bindings[7]
            , (RelativeLayout) bindings[12]
            , (TextView) bindings[13]
            , (TextView) bindings[14]
            , (Group) bindings[16]
            , (Guideline) bindings[2]
            , (Group) bindings[15]
            , (ProgressBar) bindings[4]
            , (TextView) bindings[5]
            , (RelativeLayout) bindings[8]
            , (TextView) bindings[9]
            , (TextView) bindings[10]
            , (TextView) bindings[6]
            , (Guideline) bindings[1]
            , (Guideline) bindings[3]
            );
        this.mboundView0 = (ScrollView) bindings[0];
        // Clears the root's binding tag before setRootTag stores this binding on the root for
        // later lookup.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Schedules one pass, which, with nothing to bind, just resets the flags.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 is the only flag this class ever sets.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Example: right after construction the flags are 0x1, so this returns true until
            // executeBindings runs and sets them to 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables exist for this layout, so any id is ignored and true is returned.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so field changes never trigger a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // The reset is the whole pass. It takes the same lock as invalidateAll, so the two never
        // interleave on the flag.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
