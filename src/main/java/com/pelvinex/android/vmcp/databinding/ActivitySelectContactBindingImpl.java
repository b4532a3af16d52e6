/*
 * Concrete binding for the select-contact layout; it has no variables or observed fields, so a
 * rebind only resets the dirty flag. mapBindings fills five slots: the root LinearLayout at 0, and
 * the header, instruction text, contact list and button at 1 to 4 from sViewsWithIds. The private
 * constructor passes them to the parent in its parameter order, and the flag methods synchronize
 * on the instance.
 */
package com.pelvinex.android.vmcp.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvinex.android.common.views.ProgressButton;
import com.pelvinex.app.vbaagent.R;

public class ActivitySelectContactBindingImpl extends ActivitySelectContactBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Each id maps to the slot that the private constructor casts; reordering slots here without
    // changing the casts would hand the wrong view to a field.
    sViewsWithIds.put(R.id.top_header, 1);
    sViewsWithIds.put(R.id.tvInstructionTxt, 2);
    sViewsWithIds.put(R.id.lvContactsList, 3);
    sViewsWithIds.put(R.id.btPrimaryAction, 4);
  }

  /**
   * All bits are set at the start, so hasPendingBindings is true even before the constructor's
   * invalidateAll.
   */
  private long mDirtyFlags = -1L;
  // views
  @NonNull
  private final LinearLayout mboundView0;

  public ActivitySelectContactBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 5 is the highest slot plus one.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private ActivitySelectContactBindingImpl(DataBindingComponent bindingComponent,
      @NonNull View root, Object[] bindings) {
    // Slot 4 is the button, 3 the list, 1 the header and 2 the instruction text, matching the
    // parent's alphabetical parameters.
    super(bindingComponent, root, 0
        , (ProgressButton) bindings[4]
        , (RecyclerView) bindings[3]
        , (android.view.View) bindings[1]
        , (TextView) bindings[2]
        );
    this.mboundView0 = (LinearLayout) bindings[0];
    // Clears the plain tag on the root view once it is stored in its field.
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // The single dirty bit; executeBindings resets it to 0.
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
      // No variables exist, so any id returns true and the value is ignored.
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Returns false because no observable field is registered.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
