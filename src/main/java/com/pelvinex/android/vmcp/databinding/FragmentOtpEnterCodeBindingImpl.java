/*
 * Implements the code-entry binding, which has no variables and no observed fields. A static id
 * table lets mapBindings place six views in slots 1 to 6, the root ScrollView takes slot 0, and
 * the constructor passes the six views to the base class. Dirty-flag handling is limited to the
 * rebind cycle, and executeBindings only clears the flags.
 */
package com.pelvinex.android.vmcp.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.pelvinex.app.vbaagent.R;

public class FragmentOtpEnterCodeBindingImpl extends FragmentOtpEnterCodeBinding {

  @Nullable
  private static final IncludedLayouts mIncludes = null;
  private static final SparseIntArray mViewsWithIds = new SparseIntArray();
  static {
    mViewsWithIds.put(R.id.tvOtpVerifyCodeText, 1);
    mViewsWithIds.put(R.id.tilOtpCode, 2);
    mViewsWithIds.put(R.id.etOtpCode, 3);
    mViewsWithIds.put(R.id.tvOtpContactUs, 4);
    mViewsWithIds.put(R.id.btContinue, 5);
    mViewsWithIds.put(R.id.btSendAnotherCode, 6);
  }
  private long mDirtyFlags = -1L;
  @NonNull
  private final ScrollView mboundView0;

  public FragmentOtpEnterCodeBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // The seven slots are the root plus the six ids registered above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, mIncludes, mViewsWithIds));
  }
  private FragmentOtpEnterCodeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // bindings[5] and [6] go to the two buttons, [3] to the input field, [2] to its layout, and
    // [4] and [1] to the two text views, matching the ids registered above.
    super(bindingComponent, root, 0
        , (com.pelvinex.android.common.views.ProgressButton) bindings[5]
        , (com.pelvinex.android.common.views.ProgressButton) bindings[6]
        , (com.google.android.material.textfield.TextInputEditText) bindings[3]
        , (com.pelvinex.android.vmcp.views.vdcaTextInputLayout.VDCATextInputLayout) bindings[2]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[1]
        );
    this.mboundView0 = (android.widget.ScrollView) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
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
    synchronized (this) {
      // Reads the flags under the same lock that invalidateAll and executeBindings use, so a write
      // from another thread is seen.
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      this.mDirtyFlags = 0;
    }
  }
}
