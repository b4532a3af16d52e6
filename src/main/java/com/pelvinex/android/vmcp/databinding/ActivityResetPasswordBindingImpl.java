/*
 * Concrete binding for the reset-password layout, which has no binding variables or observed
 * fields, so a rebind only clears a dirty flag. The public constructor has mapBindings walk the
 * root into a six-slot array: the root ScrollView and inner LinearLayout fill slots 0 and 1, and
 * sViewsWithIds places the rest in slots 2 to 5. The private constructor passes those slots to the
 * parent's fields, and the dirty-flag methods share mDirtyFlags under the instance lock.
 */
package com.pelvinex.android.vmcp.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.pelvinex.android.common.views.ProgressButton;
import com.pelvinex.android.vmcp.views.vdcaTextInputLayout.VDCATextInputLayout;
import com.pelvinex.app.vbaagent.R;

public class ActivityResetPasswordBindingImpl extends ActivityResetPasswordBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Id-to-slot map read by mapBindings; a new id needs a free slot here and a larger array size
    // in the public constructor.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.top_header, 2);
    sViewsWithIds.put(R.id.enterNewPasswordLayout, 3);
    sViewsWithIds.put(R.id.etEnterNewPassword, 4);
    sViewsWithIds.put(R.id.btPrimaryAction, 5);
  }

  /**
   * Starts with all bits set, so the binding counts as pending even before invalidateAll runs.
   */
  private long mDirtyFlags = -1L;
  // views
  @NonNull
  private final ScrollView mboundView0;
  @NonNull
  private final LinearLayout mboundView1;

  public ActivityResetPasswordBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 6 is the array size, covering slots 0 to 5.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  private ActivityResetPasswordBindingImpl(DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
    // Slots go to the parent in its alphabetical parameter order, not slot order: 5 is the button,
    // 3 the input layout, 4 the edit text, 2 the header.
    super(bindingComponent, root, 0
        , (ProgressButton) bindings[5]
        , (VDCATextInputLayout) bindings[3]
        , (TextInputEditText) bindings[4]
        , (android.view.View) bindings[2]
        );
    this.mboundView0 = (ScrollView) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (LinearLayout) bindings[1];
    this.mboundView1.setTag(null);
    // Tags the root with this binding so that binding the same view again returns this instance.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // The only dirty bit; executeBindings resets it to 0.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Non-zero from construction or invalidateAll until executeBindings clears it.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Returns true for any id and keeps no value, since the layout declares no variables.
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable field is registered (local field count 0), so nothing ever triggers a rebind
    // here.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
