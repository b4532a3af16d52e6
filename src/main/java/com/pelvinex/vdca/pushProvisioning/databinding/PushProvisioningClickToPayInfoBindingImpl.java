/*
 * Binds the click-to-pay info layout by resolving its 30 views once, in the constructor. The
 * constructor passes 28 of them to the superclass fields and keeps the ScrollView root and its
 * inner ConstraintLayout in private fields. After that only one dirty flag changes: invalidateAll
 * sets it and requests a rebind, executeBindings clears it without touching any view, and
 * hasPendingBindings reports whether it is set. No variables or observed fields take part.
 */
package com.pelvinex.vdca.pushProvisioning.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.pelvinex.app.vbaagent.R;

public class PushProvisioningClickToPayInfoBindingImpl extends PushProvisioningClickToPayInfoBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each entry gives a view id the slot it fills in the array from mapBindings. Slots 2 to
        // 29 are listed here, while the constructor reads slots 0 and 1 as the root ScrollView and
        // its ConstraintLayout. Renumbering an entry means changing the matching bindings[] cast.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.push_provisioning_ctp_info, 2);
        sViewsWithIds.put(R.id.push_provisioning_ctp_info_guide_start_outer, 3);
        sViewsWithIds.put(R.id.push_provisioning_ctp_info_guide_start_inner, 4);
        sViewsWithIds.put(R.id.push_provisioning_ctp_info_guide_end_outer, 5);
        sViewsWithIds.put(R.id.push_provisioning_ctp_info_guide_end_inner, 6);
        sViewsWithIds.put(R.id.push_provisioning_ctp_info_title, 7);
        sViewsWithIds.put(R.id.push_provisioning_ctp_info_description, 8);
        sViewsWithIds.put(R.id.push_provisioning_ctp_info_card_view_group, 9);
        sViewsWithIds.put(R.id.push_provisioning_ctp_info_card_bg_circle, 10);
        sViewsWithIds.put(R.id.activity_click_to_pay_card_view, 11);
        sViewsWithIds.put(R.id.push_provisioning_ctp_info_card_art, 12);
        sViewsWithIds.put(R.id.push_provisioning_ctp_info_card_link_bubble, 13);
        sViewsWithIds.put(R.id.push_provisioning_ctp_info_personal_info, 14);
        sViewsWithIds.put(R.id.push_provisioning_ctp_info_personal_info_sub_header, 15);
        sViewsWithIds.put(R.id.push_provisioning_ctp_info_personal_info_card_view, 16);
        sViewsWithIds.put(R.id.push_provisioning_ctp_info_add_mobile_button, 17);
        sViewsWithIds.put(R.id.push_provisioning_ctp_info_personal_info_mobile_number_label, 18);
        sViewsWithIds.put(R.id.push_provisioning_ctp_info_personal_info_mobile_number_text_input, 19);
        sViewsWithIds.put(R.id.push_provisioning_ctp_info_mobile_address_divider, 20);
        sViewsWithIds.put(R.id.mobile_number_group_row, 21);
        sViewsWithIds.put(R.id.push_provisioning_ctp_info_personal_info_address_label, 22);
        sViewsWithIds.put(R.id.push_provisioning_ctp_info_personal_info_address_text_input, 23);
        sViewsWithIds.put(R.id.push_provisioning_ctp_info_address_email_divider, 24);
        sViewsWithIds.put(R.id.push_provisioning_ctp_info_personal_info_email_label, 25);
        sViewsWithIds.put(R.id.push_provisioning_ctp_info_personal_info_email_text_input, 26);
        sViewsWithIds.put(R.id.push_provisioning_ctp_info_personal_info_footer, 27);
        sViewsWithIds.put(R.id.push_provisioning_ctp_info_terms_info, 28);
        sViewsWithIds.put(R.id.push_provisioning_primary_button, 29);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView1;

    public PushProvisioningClickToPayInfoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 30 must exceed the highest slot, 29, or that lookup would fall outside the
        // array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 30, sIncludes, sViewsWithIds));
    }
    private PushProvisioningClickToPayInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the superclass constructor's parameter order, not slot order. For
        // example, activityClickToPayCardView comes first but reads bindings[11], the slot given
        // to R.id.activity_click_to_pay_card_view above. A cast to the wrong type would throw
        // ClassCastException when the binding is built. The 0 is the count of observed local
        // fields.
        super(bindingComponent, root, 0
            , (androidx.cardview.widget.CardView) bindings[11]
            , (androidx.constraintlayout.widget.Group) bindings[21]
            , (android.view.View) bindings[2]
            , (android.widget.TextView) bindings[17]
            , (android.view.View) bindings[24]
            , (android.widget.ImageView) bindings[12]
            , (android.view.View) bindings[10]
            , (android.widget.ImageView) bindings[13]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (android.widget.TextView) bindings[8]
            , (androidx.constraintlayout.widget.Guideline) bindings[6]
            , (androidx.constraintlayout.widget.Guideline) bindings[5]
            , (androidx.constraintlayout.widget.Guideline) bindings[4]
            , (androidx.constraintlayout.widget.Guideline) bindings[3]
            , (android.view.View) bindings[20]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[23]
            , (androidx.cardview.widget.CardView) bindings[16]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[7]
            , (com.pelvinex.mobileEnablement.ui.button.MepProgressButton) bindings[29]
            );
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        // Clearing the tag removes the marker that mapBindings used to find this view; the inner
        // layout below is cleared the same way.
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Registers this binding on the root view so that DataBindingUtil can return it for that
        // view later.
        setRootTag(root);
        // Marks the binding dirty straight away, so the first rebind runs after construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones starting value with bit 1; any nonzero value means a
                // rebind is pending.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Uses the same lock as invalidateAll and executeBindings, which also write mDirtyFlags
        // under this instance.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the whole binding step, since nothing here is pushed into the
            // views.
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning false tells the base class that no observed value changed, so nothing is
        // rebound from here.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Reports every variable id as set while storing nothing, so a call with any id, BR ids
        // included, changes no state.
        return true;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
