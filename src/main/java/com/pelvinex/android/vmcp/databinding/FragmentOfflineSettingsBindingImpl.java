/*
 * Fills the offline settings binding from an inflated tree whose root is a ConstraintLayout. The
 * constructor maps the views into an 11-slot array, casts each into the superclass fields and tags
 * the root. No values are bound, so executeBindings only clears the dirty flag that invalidateAll
 * sets.
 */
package com.pelvinex.android.vmcp.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pelvinex.app.vbaagent.R;

public class FragmentOfflineSettingsBindingImpl extends FragmentOfflineSettingsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps the ten view ids to slots 1 to 10. Slot 0 is the root ConstraintLayout.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tvSwitcherCurrentEnvironment, 1);
        sViewsWithIds.put(R.id.btOfflineSettingsSwitchEnvironment, 2);
        sViewsWithIds.put(R.id.tvDelayLabel, 3);
        sViewsWithIds.put(R.id.etDelay, 4);
        sViewsWithIds.put(R.id.btSaveOfflineDelay, 5);
        sViewsWithIds.put(R.id.debugSimOverrideSwitch, 6);
        sViewsWithIds.put(R.id.debugSimGroup, 7);
        sViewsWithIds.put(R.id.debugSimEnabled, 8);
        sViewsWithIds.put(R.id.bnClearDmsIdentifiers, 9);
        sViewsWithIds.put(R.id.test3dsPushNotificationBtn, 10);
    }
    @NonNull
    private final ConstraintLayout mboundView0;

    public FragmentOfflineSettingsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 11 slots cover the root plus the ten ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private FragmentOfflineSettingsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the superclass parameter order, not slot order. For example, slot 9
        // comes first because it feeds the first Button parameter.
        super(bindingComponent, root, 0
            , (Button) bindings[9]
            , (Button) bindings[2]
            , (Button) bindings[5]
            , (Switch) bindings[8]
            , (CardView) bindings[7]
            , (Switch) bindings[6]
            , (EditText) bindings[4]
            , (Button) bindings[10]
            , (TextView) bindings[3]
            , (TextView) bindings[1]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root for later bind lookups, then schedules the first pass.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets bit 0x1, replacing the all-ones start value.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Returns true from construction until the first executeBindings, and again after each
        // invalidateAll.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No layout variables exist, so every id is ignored and true is returned.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked (count 0), so nothing here triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // The pass consists only of this reset, taken under the same lock as invalidateAll.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
