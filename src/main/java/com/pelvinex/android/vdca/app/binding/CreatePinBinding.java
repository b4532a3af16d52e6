/*
 * Binds the PIN-creation layout to a CreatePinViewModel2. setViewModel and the observed loading
 * flag set dirty bits, and executeBindings consumes them. During binding, the submit button's
 * enabled state follows the boolean from getLoading(), and on a full invalidate both click
 * listeners are attached. Clicks go through IndexedClickListener, which reports position 1 for the
 * submit button and 2 for the footer text. onItemClick turns these into onCreatePinClicked or
 * onCancelClicked.
 */
package com.pelvinex.android.vdca.app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;

import com.pelvinex.android.vdca.app.listener.IndexedClickListener;
import com.pelvinex.android.vdca.app.pin2.CreatePinViewModel2;
import com.pelvinex.app.vbaagent.R;
import com.pelvinex.mobileEnablement.cardactivationfeature.BR;
import com.pelvinex.mobileEnablement.ui.button.MepProgressButton;
import com.pelvinex.mobileEnablement.ui.textField.CoreEditText;
import com.pelvinex.mobileEnablement.ui.textField.CoreTextInputLayout;

public final class CreatePinBinding extends CreatePinBaseBinding implements IndexedClickListener.ClickCallback {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps layout view ids to mapBindings slots; slots 0 to 2 are not listed because they hold the
   * root, submit button and footer text, which the constructor reads by index.
   */
  private static final SparseIntArray pinViewIds = new SparseIntArray();;

  static {
    pinViewIds.put(R.id.gradientStripe, 3);
    pinViewIds.put(R.id.tvCreatePinTitle, 4);
    pinViewIds.put(R.id.createPinContent, 5);
    pinViewIds.put(R.id.layoutCurrentPin, 6);
    pinViewIds.put(R.id.edtCurrentPin, 7);
    pinViewIds.put(R.id.layoutPin, 8);
    pinViewIds.put(R.id.edtNewPin, 9);
    pinViewIds.put(R.id.layoutPinConfirm, 10);
    pinViewIds.put(R.id.edtPinConfirm, 11);
  }

  // views
  @NonNull
  private final LinearLayout rootLayout;

  // listeners
  @Nullable
  private final android.view.View.OnClickListener footerClickListener;

  @Nullable
  private final android.view.View.OnClickListener submitClickListener;

  /**
   * Dirty bits: 1 means the observed loading field changed, 2 means a new view model was set, and
   * 4 means everything is invalid. Starting at -1 sets every bit until the constructor's
   * invalidateAll replaces it with 4.
   */
  private long mDirtyFlags = -1L;

  public CreatePinBinding(DataBindingComponent bindingComponent, View root) {
    // 12 slots cover indices 0 to 11, the highest used in pinViewIds.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, pinViewIds));
  }

  private CreatePinBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Local field slot 0 is reserved for the loading ObservableBoolean registered in
    // executeBindings.
    super(bindingComponent, root, 1, (MepProgressButton)bindings[1], (TextView)bindings[5], (CoreEditText)bindings[7], (CoreEditText)bindings[9], (CoreEditText)bindings[11], (View)bindings[3], (CoreTextInputLayout)bindings[6], (CoreTextInputLayout)bindings[8], (CoreTextInputLayout)bindings[10], (TextView)bindings[4], (TextView)bindings[2]);

    // Assign views
    this.submitButton.setTag(null);
    this.rootLayout = (LinearLayout)bindings[0];
    this.rootLayout.setTag(null);
    this.footerText.setTag(null);

    // Setup views
    setRootTag(root);
    final int footerText_id = 2;
    final int submitButton_id = 1;
    this.footerClickListener = new IndexedClickListener(this, footerText_id);
    // These positions must match the cases in onItemClick.
    this.submitClickListener = new IndexedClickListener(this, submitButton_id);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Assigning 4 rather than OR-ing is enough, because 4 passes both masks in executeBindings
      // and every binding runs again.
      this.mDirtyFlags = 4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (this.mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable  Object variable)  {
    boolean variableSet = true;
    if (BR.viewModel == variableId) {
      setViewModel((CreatePinViewModel2) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable final CreatePinViewModel2 viewModel) {
    this.viewModel = viewModel;
    synchronized(this) {
      // Example: after construction the flags are 4; setting a view model makes them 6, so the
      // next pass reads the loading field and attaches the listeners.
      this.mDirtyFlags |= 2L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, @Nullable  Object object, int fieldId) {
    switch(localFieldId) {
      case(0):
        // Only local field 0 is ever registered, so other ids fall through to false.
        return onEnabledChanged((ObservableBoolean)object, fieldId);
    }


    return false;
  }

  private boolean onEnabledChanged(ObservableBoolean object, int fieldId) {
    // Changes reported under a narrower field id are ignored; returning true makes the base class
    // schedule a rebind.
    if (fieldId == BR._all) {
      synchronized(this) {
        this.mDirtyFlags |= 1L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    ObservableBoolean localEnabledField;
    boolean dynamicViewModelEnabled = false;
    final CreatePinViewModel2 nullableViewModel = viewModel;

    long currentDirtyFlags;
    // Reading and clearing under the setters' lock means a change arriving mid-pass sets fresh
    // bits and gets its own pass.
    synchronized (this) {
      currentDirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }

    if ((7L & currentDirtyFlags) != 0) {
      localEnabledField = nullableViewModel != null ?
        nullableViewModel.getLoading() : null;
      // Moves the slot-0 observer to the current field, or drops it when the view model or field
      // is null, so later set() calls reach onFieldChange.
      updateRegistration(0, localEnabledField);

      if (localEnabledField != null) {
        dynamicViewModelEnabled = localEnabledField.get();
      }
    }

    if ((7L & currentDirtyFlags) != 0) {
      // With no view model or no field, the value stays false and the button is disabled.
      submitButton.setEnabled(dynamicViewModelEnabled);
    }

    if ((4L & currentDirtyFlags) != 0) {
      // Attached only on a full invalidate, which the constructor triggers once.
      this.submitButton.setOnClickListener(this.submitClickListener);
      this.footerText.setOnClickListener(this.footerClickListener);
    }
  }

  @Override
  public final void onItemClick(int position, android.view.View v) {
    boolean viewModelNotNull = false;
    // Positions other than 1 and 2 do nothing, and a click is dropped while the view model is
    // null.
    switch(position) {
      case(1):
        viewModelNotNull = viewModel != null;

        if (viewModelNotNull) {
          viewModel.onCreatePinClicked();
        }
        break;
      case(2):
        viewModelNotNull = viewModel != null;

        if (viewModelNotNull) {
          viewModel.onCancelClicked();
        }
        break;
    }
  }
}
