/*
 * Concrete binding for the scan-to-pay tutorial layout, which has no variables or observed fields,
 * so a rebind does no view work and only clears mDirtyFlags. mapBindings fills a five-slot array:
 * slot 0 is the root ConstraintLayout, and slots 1 to 4 come from sViewsWithIds. The private
 * constructor passes slots 4, 1, 3 and 2 to the parent in its alphabetical parameter order, and
 * the dirty-flag methods lock on the instance.
 */
package com.pelvinex.android.vmcp.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pelvinex.android.common.views.ProgressButton;
import com.pelvinex.app.vbaagent.R;

public class ActivityScanToPayTutorialBindingImpl extends ActivityScanToPayTutorialBinding  {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Slot numbers here must match the indexes cast in the private constructor; a mismatch gives a
    // ClassCastException or hands the wrong view to a field.
    sViewsWithIds.put(R.id.ivTutorial, 1);
    sViewsWithIds.put(R.id.tvScanToPayTutorialTitle, 2);
    sViewsWithIds.put(R.id.tvScanToPayTutorialDesc, 3);
    sViewsWithIds.put(R.id.btPrimaryAction, 4);
  }

  /**
   * -1L keeps hasPendingBindings true until the first executeBindings.
   */
  private long mDirtyFlags = -1L;
  // views
  @NonNull
  private final ConstraintLayout mboundView0;

  public ActivityScanToPayTutorialBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 5 is the array size: slot 0 plus the four mapped ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private ActivityScanToPayTutorialBindingImpl(DataBindingComponent bindingComponent,
      @NonNull View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (ProgressButton) bindings[4]
        , (AppCompatImageView) bindings[1]
        , (TextView) bindings[3]
        , (TextView) bindings[2]
        );
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Sets the dirty bit and calls requestRebind, which schedules executeBindings.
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
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Returns true for any id and keeps no value, since the layout has no variables.
    boolean variableSet = true;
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
      // Clearing under the same lock that invalidateAll and hasPendingBindings use keeps their
      // reads and writes of the flag ordered.
      mDirtyFlags = 0;
    }
  }
}
