/*
 * Concrete binding for fragment_always_on_confirmation: the constructor fetches the views into a
 * four-slot array, hands three to the parent and keeps the root RelativeLayout itself. A single
 * dirty bit, set by invalidateAll, makes the next executeBindings load the default card art into
 * the eligibility card image through CardArtBindings. With no variables, that is the only binding
 * work.
 */
package com.pelvinex.mobileEnablement.payinstoreui.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;

import com.pelvinex.android.vdca.app.logging.CardArtBindings;
import com.pelvinex.app.vbaagent.R;

public class FragmentAlwaysOnConfirmationBindingImpl extends FragmentAlwaysOnConfirmationBinding {
  @Nullable
  private static final IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Slots 2 and 3 come from these view ids; slot 1, imgEligibilityCard, is not listed here, and
    // slot 0 is the root.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.cardView, 2);
    sViewsWithIds.put(R.id.ivSuccess, 3);
  }

  @NonNull
  private final android.widget.RelativeLayout mboundView0;

  private long mDirtyFlags = -1L;

  public FragmentAlwaysOnConfirmationBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private FragmentAlwaysOnConfirmationBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (androidx.cardview.widget.CardView) bindings[2]
        , (android.widget.ImageView) bindings[1]
        , (android.widget.ImageView) bindings[3]
        );
    this.imgEligibilityCard.setTag(null);
    this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Marks the bit dirty and requests a rebind so the card art gets set.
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
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // The flags are copied and cleared under the lock, then read outside it, so an invalidation
    // made during binding stays set for the next pass.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Bit 0x1 is the only flag; it is set on construction and by each invalidateAll, so the art is
    // applied on the first bind and after every invalidation.
    if ((dirtyFlags & 0x1L) != 0) {
        // Shows the default card art through the app's card art binding adapter.
        CardArtBindings.bindCardArt(imgEligibilityCard,
            AppCompatResources.getDrawable(imgEligibilityCard.getContext(), R.drawable.img_default_card_art));
    }
  }
}
