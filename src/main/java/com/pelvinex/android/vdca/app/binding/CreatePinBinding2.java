/*
 * Binds a create-PIN layout to a CreatePinViewModel. The constructor maps the inflated views into
 * the base binding's fields. setViewModel, and changes to the model's loading ObservableBoolean,
 * raise bits in mDirtyFlags. executeBindings, scheduled through requestRebind, then pushes that
 * boolean into the submit button's enabled state. Taps on the submit button and the description
 * text reach onItemClick through two IndexedClickListener instances, which forward to the view
 * model by position. The dirty mask is shared state guarded by synchronized(this).
 */
package com.pelvinex.android.vdca.app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;

import com.pelvinex.android.vdca.app.listener.IndexedClickListener;
import com.pelvinex.android.vdca.app.pin2.CreatePinViewModel;
import com.pelvinex.app.vbaagent.R;
import com.pelvinex.mobileEnablement.cardactivationfeature.BR;
import com.pelvinex.mobileEnablement.ui.button.MepProgressButton;
import com.pelvinex.mobileEnablement.ui.textField.CoreEditText;
import com.pelvinex.mobileEnablement.ui.textField.CoreTextInputLayout;

public final class CreatePinBinding2 extends ConfirmBaseBinding implements IndexedClickListener.ClickCallback {

  /**
   * Maps layout ids of views with no binding expressions to slots 3 to 9 of the array built by
   * mapBindings. Slots 0 to 2 are the root, the submit button and the description text, which are
   * found through their binding tags.
   */
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.gradientStripe, 3);
    sViewsWithIds.put(R.id.tvCreatePinTitle, 4);
    sViewsWithIds.put(R.id.createPinContent, 5);
    sViewsWithIds.put(R.id.layoutPin, 6);
    sViewsWithIds.put(R.id.edtPin, 7);
    sViewsWithIds.put(R.id.layoutPinConfirm, 8);
    sViewsWithIds.put(R.id.edtPinConfirm, 9);
  }

  private final LinearLayout rootLayout;
  // listeners
  private final View.OnClickListener firstClickCallback;
  private final View.OnClickListener secondClickCallback;
  /**
   * Bit 0x1 means the loading observable changed, 0x2 means a new view model was set, and 0x4
   * means full invalidation, which also installs the click listeners. The field starts with every
   * bit set and the constructor's invalidateAll overwrites it with 0x4.
   */
  private long mDirtyFlags = -1L;

  public CreatePinBinding2(DataBindingComponent bindingComponent, View view) {
    // 10 is the slot count: the root, two tagged views and seven id-only views.
    this(bindingComponent, view,
                mapBindings(bindingComponent, view, 10, null, sViewsWithIds));
  }

  private CreatePinBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 1
            , (MepProgressButton) bindings[1]
            , (TextView) bindings[5]
            , (CoreEditText) bindings[7]
            , (CoreEditText) bindings[9]
            , (View) bindings[3]
            , (CoreTextInputLayout) bindings[6]
            , (CoreTextInputLayout) bindings[8]
            , (TextView) bindings[4]
            , (TextView) bindings[2]
    );
    // Clears the tags used for binding lookup once mapBindings has found the views.
    this.submitButton.setTag(null);
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.descriptionText.setTag(null);
    setRootTag(root);
    // listeners
    this.firstClickCallback = new com.pelvinex.android.vdca.app.listener.IndexedClickListener(this, 1);
    this.secondClickCallback = new com.pelvinex.android.vdca.app.listener.IndexedClickListener(this, 2);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Assigns rather than ORs, so pending 0x1 or 0x2 bits are replaced. 0x4 alone still passes
      // the 0x7 test in executeBindings, so every value is recomputed.
      mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    // Only the viewModel variable is applied; any other id returns false.
    if (BR.viewModel == variableId) {
      setViewModel((CreatePinViewModel) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(CreatePinViewModel viewModel) {
    this.viewModel = viewModel;
    synchronized (this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0:
        return onChangeEnabled(
                (ObservableBoolean) object, fieldId);
    }
    return false;
  }

  /**
   * Only a whole-object notification (BR._all) marks bit 0x1, and returning true asks for a
   * rebind.
   */
  private boolean onChangeEnabled(ObservableBoolean enabled, int fieldId) {
    if (fieldId == BR._all) {
      synchronized (this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      // Snapshots and clears the mask under the lock, so a flag raised while bindings run lands in
      // the fresh mask and triggers another pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    CreatePinViewModel viewModel = this.viewModel;
    ObservableBoolean enabled = null;
    boolean enabled1 = false;

    if ((dirtyFlags & 0x7L) != 0) {


      if (viewModel != null) {
        // read viewModel.loading
        enabled = viewModel.getLoading();
      }
      // Registers the observable as local field 0, so its changes come back through onFieldChange.
      // Passing null when there is no model drops the earlier registration.
      updateRegistration(0, enabled);


      if (enabled != null) {
        // read viewModel.loading.get()
        enabled1 = enabled.get();
      }
    }
    // batch finished
    if ((dirtyFlags & 0x7L) != 0) {

      // With no view model or no observable, enabled1 stays false and the button is disabled.
      this.submitButton.setEnabled(enabled1);
    }
    if ((dirtyFlags & 0x4L) != 0) {

      // Listeners are installed only on a full invalidation, not on every model change.
      this.submitButton.setOnClickListener(this.firstClickCallback);
      this.descriptionText.setOnClickListener(this.secondClickCallback);

    }
  }


  // Listener Stub Implementations
  @SuppressWarnings("WeakerAccess")
  @Override
  public final void onItemClick(int position, View view) {
    // localize variables for thread safety
    switch (position) {
      // A tap before any view model is set does nothing.
      case 1: {
        CreatePinViewModel viewModel = this.viewModel;
        final boolean viewModelJavaLangObjectNull = (viewModel) != (null);


        if (viewModelJavaLangObjectNull) {


          viewModel.showError();
        }
        break;
      }
      case 2: {
        CreatePinViewModel viewModel = this.viewModel;
        final boolean viewModelJavaLangObjectNull = (viewModel) != (null);


        if (viewModelJavaLangObjectNull) {


          viewModel.completeAndTrack();
        }
        break;
      }
    }
  }
}
