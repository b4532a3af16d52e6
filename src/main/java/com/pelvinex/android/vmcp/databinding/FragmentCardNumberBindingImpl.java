/*
 * Binds a ScrollView-rooted layout holding a card image, a nickname, number, expiry and security
 * code rows, a loading spinner and guidelines. The public constructor walks the inflated tree once
 * into a 23-slot array and passes each slot, cast to its widget type, to the superclass fields.
 * invalidateAll marks bit 0x1 dirty and requests a rebind. executeBindings then clears the flags
 * under the object's lock and, if that bit was set, applies the default card art drawable to the
 * card image view, the only value this class ever sets.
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
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pelvinex.android.vdca.app.address.CardArtBindings;
import com.pelvinex.android.vmcp.views.RoundedCardArtView;
import com.pelvinex.app.vbaagent.R;

public class FragmentCardNumberBindingImpl extends FragmentCardNumberBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array, slots 2 to 22. Slot 0 is the root and
     * slot 1 is absent from the table, so the card image view is found through its binding tag
     * rather than by id.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cvv2_start_guideline, 2);
        sViewsWithIds.put(R.id.cvv2_end_guideline, 3);
        sViewsWithIds.put(R.id.cvv2_top_guideline, 4);
        sViewsWithIds.put(R.id.cvv2_loading_view, 5);
        sViewsWithIds.put(R.id.cvv2_instruction_text, 6);
        sViewsWithIds.put(R.id.cvv2_card_image_and_nickname_layout, 7);
        sViewsWithIds.put(R.id.cvv2_card_nickname_text_view, 8);
        sViewsWithIds.put(R.id.cvv2_accessibility_card_number_view, 9);
        sViewsWithIds.put(R.id.cvv2_card_number_header, 10);
        sViewsWithIds.put(R.id.cvv2_card_number_header_text_view, 11);
        sViewsWithIds.put(R.id.cvv2_card_number_text_view, 12);
        sViewsWithIds.put(R.id.cvv2_accessibility_expires_view, 13);
        sViewsWithIds.put(R.id.cvv2_expires_header, 14);
        sViewsWithIds.put(R.id.cvv2_expires_header_text_view, 15);
        sViewsWithIds.put(R.id.cvv2_expires_text_view, 16);
        sViewsWithIds.put(R.id.cvv2_accessibility_security_code_view, 17);
        sViewsWithIds.put(R.id.cvv2_security_code_header, 18);
        sViewsWithIds.put(R.id.cvv2_security_code_header_text_view, 19);
        sViewsWithIds.put(R.id.cvv2_security_code_text_view, 20);
        sViewsWithIds.put(R.id.cvv2_loading_group, 21);
        sViewsWithIds.put(R.id.cvv2_content_group, 22);
    }
    @NonNull
    private final ScrollView mboundView0;

    public FragmentCardNumberBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 23 is one more than the highest slot, 22, so every entry in the id table fits.
        // sIncludes is null because the layout pulls in no included bindings.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }
    private FragmentCardNumberBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass takes its views in a fixed parameter order, so each cast must pick the
        // slot that matches that parameter. A mismatched index would throw ClassCastException or
        // wire the wrong view to a field. The 0 means no observable fields are tracked.
        super(bindingComponent, root, 0
            , (View) bindings[9]
            , (View) bindings[13]
            , (View) bindings[17]
            , (RelativeLayout) bindings[7]
            , (RoundedCardArtView) bindings[1]
            , (TextView) bindings[8]
            , (RelativeLayout) bindings[10]
            , (TextView) bindings[11]
            , (TextView) bindings[12]
            , (Group) bindings[22]
            , (Guideline) bindings[3]
            , (RelativeLayout) bindings[14]
            , (TextView) bindings[15]
            , (TextView) bindings[16]
            , (TextView) bindings[6]
            , (Group) bindings[21]
            , (ProgressBar) bindings[5]
            , (RelativeLayout) bindings[18]
            , (TextView) bindings[19]
            , (TextView) bindings[20]
            , (Guideline) bindings[2]
            , (Guideline) bindings[4]
            );
        // Clears the binding tag on the card image view, and next on the root ScrollView, once the
        // lookup that needed those tags is done.
        this.cvv2CardImageView.setTag(null);
        this.mboundView0 = (ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        // setRootTag records this binding on the root so a later bind call on the same view can
        // find it. invalidateAll then schedules the first pass, which draws the default card art.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Sets only bit 0x1, replacing the all-ones start value, because executeBindings tests no
        // other bit.
        synchronized(this) {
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
        long dirtyFlags = 0;
        // Copying and zeroing the flags under the same lock as invalidateAll means an invalidation
        // arriving after this point sets the bit again and requests another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        if ((dirtyFlags & 0x1L) != 0) {
            // Example: right after construction the flags are 0x1, and 0x1 & 0x1 is nonzero, so
            // the default card art is applied. A second pass with no new invalidateAll sees 0 and
            // leaves the image untouched. The drawable is loaded with the image view's own
            // context.
            CardArtBindings.applyDefaultCardArt(this.cvv2CardImageView,
                AppCompatResources.getDrawable(cvv2CardImageView.getContext(), R.drawable.img_default_card_art));
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
