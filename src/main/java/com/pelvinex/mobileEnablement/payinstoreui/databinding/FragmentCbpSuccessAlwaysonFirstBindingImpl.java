/*
 * Concrete binding for fragment_cbp_success_alwayson_first: the constructor maps eleven view
 * slots, wraps the two ViewStubs in ViewStubProxy objects and links each proxy back to this
 * binding. It binds no values of its own. executeBindings clears the single dirty flag, then runs
 * the pending bindings of whichever stub layouts have been inflated, so the nested bindings
 * refresh along with this one.
 */
package com.pelvinex.mobileEnablement.payinstoreui.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.pelvinex.app.vbaagent.R;

public class FragmentCbpSuccessAlwaysonFirstBindingImpl extends FragmentCbpSuccessAlwaysonFirstBinding {
  @Nullable
  private static final IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // These slot numbers are the indexes used in the bindings array below; slot 0 is the
    // ScrollView root, which is why mapBindings is asked for 11 slots.
    sViewsWithIds.put(R.id.llAlwaysOnSuggestion, 1);
    sViewsWithIds.put(R.id.tvEducateTitle, 2);
    sViewsWithIds.put(R.id.tvEducateDesc, 3);
    sViewsWithIds.put(R.id.rlTerminal, 4);
    sViewsWithIds.put(R.id.ivOne, 5);
    sViewsWithIds.put(R.id.tvOne, 6);
    sViewsWithIds.put(R.id.tvTwo, 7);
    sViewsWithIds.put(R.id.tvThree, 8);
    sViewsWithIds.put(R.id.btGot, 9);
    sViewsWithIds.put(R.id.rlSuccessFragment, 10);
  }

  @NonNull
  private final android.widget.ScrollView mboundView0;

  private long mDirtyFlags = -1L;

  public FragmentCbpSuccessAlwaysonFirstBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
  }

  private FragmentCbpSuccessAlwaysonFirstBindingImpl(DataBindingComponent bindingComponent,
      View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.Button) bindings[9]
        , (android.widget.TextView) bindings[5]
        , (android.widget.LinearLayout) bindings[1]
        , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[10])
        , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[4])
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[6]
        , (android.widget.TextView) bindings[8]
        , (android.widget.TextView) bindings[7]
        );
    this.mboundView0 = (android.widget.ScrollView) bindings[0];
    this.mboundView0.setTag(null);
    // Linking the proxies ties each stub's binding, once inflated, to this parent binding, whose
    // executeBindings then runs it.
    this.rlSuccessFragment.setContainingBinding(this);
    this.rlTerminal.setContainingBinding(this);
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
    // The flag value is discarded: every pass does the same work, running the stubs' bindings.
    synchronized(this) {
      mDirtyFlags = 0;
    }
    // The stubs only carry a binding once they have been inflated.
    if (rlSuccessFragment.getBinding() != null) {
      // executeBindingsOn runs the nested binding's pending work now instead of waiting for its
      // own scheduled rebind.
      executeBindingsOn(rlSuccessFragment.getBinding());
    }
    if (rlTerminal.getBinding() != null) {
      executeBindingsOn(rlTerminal.getBinding());
    }
  }
}
