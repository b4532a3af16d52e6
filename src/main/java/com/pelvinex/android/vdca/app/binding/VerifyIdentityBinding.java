/*
 * Binds an identity-verification form to a VerificationViewModel. When a model is set or
 * everything is invalidated, executeBindings reads seven string answers from the model and writes
 * them into the form's edit fields. It also registers the model's submit-enabled
 * ObservableBoolean, so later changes to that flag refresh only the submit button's enabled state.
 * Dirty bits in mDirtyFlags, guarded by synchronized(this), decide which parts a pass redoes, and
 * requestRebind schedules the pass. One IndexedClickListener on the submit button sends taps to
 * onItemClick, which asks the model to check the entered details.
 */
package com.pelvinex.android.vdca.app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.pelvinex.android.vdca.app.listener.IndexedClickListener;
import com.pelvinex.android.vdca.app.pin2.VerificationViewModel;
import com.pelvinex.app.vbaagent.R;
import com.pelvinex.mobileEnablement.cardactivationfeature.BR;
import com.pelvinex.mobileEnablement.ui.button.MepProgressButton;
import com.pelvinex.mobileEnablement.ui.textField.CoreEditText;
import com.pelvinex.mobileEnablement.ui.textField.CoreTextInputLayout;

public final class VerifyIdentityBinding extends VerifyIdentityBindingBase implements IndexedClickListener.ClickCallback {

  /**
   * Views referenced only by id, mapped to slots 9 to 17 of the bindings array. Slots 0 to 8 are
   * the root, seven edit fields and the submit button, which are located through their binding
   * tags.
   */
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.gradientStripe, 9);
    sViewsWithIds.put(R.id.tvVerifyIdentityTitle, 10);
    sViewsWithIds.put(R.id.tvVerifyIdentitySubtitle, 11);
    sViewsWithIds.put(R.id.layoutPhoneNumber, 12);
    sViewsWithIds.put(R.id.layoutSsnLast4Digit, 13);
    sViewsWithIds.put(R.id.layoutBirthDate, 14);
    sViewsWithIds.put(R.id.layoutMotherMaidenName, 15);
    sViewsWithIds.put(R.id.layoutSsn, 16);
    sViewsWithIds.put(R.id.layoutDriverLicense, 17);


  }

  private final LinearLayout rootLayout;
  // listeners
  private final View.OnClickListener clickCallback;
  /**
   * Bit 0x1 means the submit-enabled observable changed, 0x2 means the view model was replaced,
   * and 0x4 means full invalidation. The initial all-ones value is replaced by invalidateAll in
   * the constructor.
   */
  private long mDirtyFlags = -1L;

  public VerifyIdentityBinding(DataBindingComponent bindingComponent, View view) {
    // 18 slots cover the root, eight tagged views and nine id-only views.
    this(bindingComponent, view,
                mapBindings(bindingComponent, view, 18, null, sViewsWithIds));
  }

  private VerifyIdentityBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The slot order here must match the base constructor's parameter order, because each cast
    // picks a view by index. A mismatch would fail the cast or store the wrong view.
    super(bindingComponent, root, 1
            , (MepProgressButton) bindings[8]
            , (CoreEditText) bindings[3]
            , (CoreEditText) bindings[6]
            , (CoreEditText) bindings[7]
            , (CoreEditText) bindings[4]
            , (CoreEditText) bindings[1]
            , (CoreEditText) bindings[5]
            , (CoreEditText) bindings[2]
            , (View) bindings[9]
            , (CoreTextInputLayout) bindings[14]
            , (LinearLayout) bindings[17]
            , (CoreTextInputLayout) bindings[15]
            , (CoreTextInputLayout) bindings[12]
            , (CoreTextInputLayout) bindings[16]
            , (CoreTextInputLayout) bindings[13]
            , (TextView) bindings[11]
            , (TextView) bindings[10]
    );
    this.submitButton.setTag(null);

    this.phoneNumberEdit.setTag(null);
    this.birthDateEdit.setTag(null);
    this.driverLicenseEdit.setTag(null);
    this.motherMaidenNameEdit.setTag(null);
    this.ssnLast4Edit.setTag(null);
    this.ssnEdit.setTag(null);
    this.titleEdit.setTag(null);
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    // Stores this binding on the root view, so the binding can be recovered from the view.
    setRootTag(root);
    // listeners
    this.clickCallback = new com.pelvinex.android.vdca.app.listener.IndexedClickListener(this, 1);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Assigns rather than ORs; 0x4 falls inside both the 0x6 and 0x7 masks, so a full pass
      // follows.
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
    // Any other variable id is ignored and reported as not set.
    if (com.pelvinex.mobileEnablement.cardactivationfeature.BR.viewModel == variableId) {
      setViewModel((VerificationViewModel) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(VerificationViewModel viewModel) {
    // The field is written outside the lock. The 0x2 bit then makes the next pass re-read every
    // answer and re-register the observable.
    this.viewModel = viewModel;
    synchronized (this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(com.pelvinex.mobileEnablement.cardactivationfeature.BR.viewModel);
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

  private boolean onChangeEnabled(ObservableBoolean enabled, int fieldId) {
    // Only a whole-object notification marks bit 0x1; returning true asks for a rebind.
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
      // Snapshots and clears the mask under the lock, so changes flagged during this pass schedule
      // another one.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    VerificationViewModel viewModel = this.viewModel;
    java.lang.String viewModelBirthDateInputGetBirthDateInput = null;
    ObservableBoolean enabled = null;
    boolean enabled1 = false;
    java.lang.String viewModelPhoneInputGetPhoneInput = null;
    java.lang.String viewModelMothersNameInputGetMothersNameInput = null;
    java.lang.String viewModelSsnLastFourInputGetSsnLastFourInput = null;
    java.lang.String viewModelSsnInputGetSsnInput = null;
    java.lang.String viewModelLicenseNumberInputGetLicenseNumberInput = null;
    java.lang.String viewModelDriverLicenseInputGetDriverLicenseInput = null;

    if ((dirtyFlags & 0x7L) != 0) {

      // The string answers are re-read only when the model changed (0x2) or on full invalidation
      // (0x4); a change to the observable alone (0x1) skips them. With no model they stay null,
      // and those nulls are passed on to the fields below.
      if ((dirtyFlags & 0x6L) != 0) {

      if (viewModel != null) {
        // read viewModel.birthDateInput
        viewModelBirthDateInputGetBirthDateInput = viewModel.getDateOfBirth();
        // read viewModel.phoneInput
        viewModelPhoneInputGetPhoneInput = viewModel.getPhoneNumber();
        // read viewModel.mothersNameInput
        viewModelMothersNameInputGetMothersNameInput = viewModel.getMothersMaidenName();
        // read viewModel.ssnLastFourInput
        viewModelSsnLastFourInputGetSsnLastFourInput = viewModel.getLastFourSsn();
        // read viewModel.ssnInput
        viewModelSsnInputGetSsnInput = viewModel.getSocialSecurityNumber();
        // read viewModel.licenseNumberInput
        viewModelLicenseNumberInputGetLicenseNumberInput = viewModel.getLicenseNumber();
        // read viewModel.driverLicenseInput
        viewModelDriverLicenseInputGetDriverLicenseInput = viewModel.getLicenseState();

      }
      }
      // read viewModel.allAnswered
      if (viewModel != null) {
        // Read on every flagged pass, including 0x1, so the registration below always follows the
        // model's current observable.
        enabled = viewModel.isSubmitEnabled();
      }
      // Slot 0 ties this observable to onFieldChange. Passing null, when there is no model,
      // removes the previous listener.
      updateRegistration(0, enabled);

      if (enabled != null) {
        // read viewModel.allAnswered.get()
        enabled1 = enabled.get();
      }
    }
    // batch finished
    if ((dirtyFlags & 0x7L) != 0) {

      // Example: after setViewModel the mask is 0x2. 0x2 & 0x7 is non-zero, so the button is
      // refreshed; 0x2 & 0x4 is zero, so the listener is left alone; 0x2 & 0x6 is non-zero, so the
      // texts are rewritten.
      this.submitButton.setEnabled(enabled1);
    }
    if ((dirtyFlags & 0x4L) != 0) {
      // Installed once, on full invalidation.
      this.submitButton.setOnClickListener(this.clickCallback);
    }
    if ((dirtyFlags & 0x6L) != 0) {

      // TextViewBindingAdapter.setText skips the update when the content is unchanged, so
      // rewriting the same answer does not reset the field.
      TextViewBindingAdapter.setText(this.birthDateEdit, viewModelBirthDateInputGetBirthDateInput);
      TextViewBindingAdapter.setText(this.phoneNumberEdit,viewModelDriverLicenseInputGetDriverLicenseInput);
      TextViewBindingAdapter.setText(this.driverLicenseEdit,viewModelLicenseNumberInputGetLicenseNumberInput);
      TextViewBindingAdapter.setText(this.motherMaidenNameEdit,viewModelMothersNameInputGetMothersNameInput);
      TextViewBindingAdapter.setText(this.ssnLast4Edit,viewModelPhoneInputGetPhoneInput);
      TextViewBindingAdapter.setText(this.ssnEdit,viewModelSsnInputGetSsnInput);
      TextViewBindingAdapter.setText(this.titleEdit,viewModelSsnLastFourInputGetSsnLastFourInput);
    }

  }


  // Listener Stub Implementations
  @SuppressWarnings("WeakerAccess")
  @Override
  public final void onItemClick(int position, View view) {
    // localize variables for thread safety
    VerificationViewModel viewModel = this.viewModel;
    // The position is ignored because only one listener exists. A tap before a model is set does
    // nothing.
    final boolean viewModelJavaLangObjectNull = (viewModel) != (null);


    if (viewModelJavaLangObjectNull) {




      viewModel.checkForFilledDetails();
    }
  }
}
