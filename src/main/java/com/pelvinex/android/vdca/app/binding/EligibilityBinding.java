/*
 * Binds the card-eligibility layout to an AuthQuestionViewModel. Setting a view model, or
 * invalidating, fills the three card inputs from the view model's primary, secondary and tertiary
 * values and reads its submit-enabled ObservableBoolean. Later changes to that boolean only enable
 * or disable the submit button, so typed text is left untouched. The one click listener, on the
 * submit button, ends in loadAuthenticationQuestions. Dirty bits are 1 for the observed field, 2
 * for a new view model and 4 for a full invalidate.
 */
package com.pelvinex.android.vdca.app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.pelvinex.android.vdca.app.listener.IndexedClickListener;
import com.pelvinex.android.vdca.app.pin2.AuthQuestionViewModel;
import com.pelvinex.app.vbaagent.R;
import com.pelvinex.mobileEnablement.cardactivationfeature.BR;
import com.pelvinex.mobileEnablement.ui.button.MepProgressButton;
import com.pelvinex.mobileEnablement.ui.textField.CoreEditText;
import com.pelvinex.mobileEnablement.ui.textField.CoreTextInputLayout;

public final class EligibilityBinding extends EligibilityBaseBinding implements IndexedClickListener.ClickCallback {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Slots 0 to 4 are absent because they hold the root, expiry, CVV and card-number inputs and the
   * submit button, read by index in the constructor.
   */
  private static final SparseIntArray cardViewIds = new SparseIntArray();;

  static {
    cardViewIds.put(R.id.gradientStripe, 5);
    cardViewIds.put(R.id.tvCardEligibilityTitle, 6);
    cardViewIds.put(R.id.tvCardEligibilitySubtitle, 7);
    cardViewIds.put(R.id.imgEligibilityCard, 8);
    cardViewIds.put(R.id.tvCardDetails, 9);
    cardViewIds.put(R.id.eligibilityCardNumberInputLayout, 10);
    cardViewIds.put(R.id.eligibilityCardExpiresInputLayout, 11);
    cardViewIds.put(R.id.eligibilityCardCVVInputLayout, 12);
  }

  // views
  @NonNull
  private final LinearLayout rootLayout;

  // listeners
  @Nullable
  private final android.view.View.OnClickListener submitClickListener;

  private long mDirtyFlags = -1L;

  public EligibilityBinding(DataBindingComponent bindingComponent, View root) {
    // 13 slots cover indices 0 to 12, the highest used in cardViewIds.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, sIncludes, cardViewIds));
  }

  private EligibilityBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 1, (MepProgressButton)bindings[4], (CoreEditText)bindings[3], (CoreEditText)bindings[1], (CoreEditText)bindings[2], (CoreTextInputLayout)bindings[12], (CoreTextInputLayout)bindings[11], (CoreTextInputLayout)bindings[10], (View)bindings[5], (ImageView)bindings[8], (TextView)bindings[9], (TextView)bindings[7], (TextView)bindings[6]);

    // Assign views
    this.submitButton.setTag(null);
    this.cardNumberInput.setTag(null);
    this.expiryInput.setTag(null);
    this.cvvInput.setTag(null);
    this.rootLayout = (LinearLayout)bindings[0];
    this.rootLayout.setTag(null);

    // Setup views
    setRootTag(root);
    // Only one listener exists, so onItemClick can ignore the position it receives.
    final int submitButton_id = 1;
    this.submitClickListener = new IndexedClickListener(this, submitButton_id);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 4 alone passes the 7, 6 and 4 masks in executeBindings, so texts, enabled state and
      // listener are all rebound.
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
      setViewModel((AuthQuestionViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable final AuthQuestionViewModel viewModel) {
    this.viewModel = viewModel;
    synchronized(this) {
      // Bit 2 makes the next pass reload the three input texts and the enabled field.
      this.mDirtyFlags |= 2L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, @Nullable  Object object, int fieldId) {
    switch(localFieldId) {
      case(0):
        return onEnabledChanged((ObservableBoolean)object, fieldId);
    }


    return false;
  }

  private boolean onEnabledChanged(ObservableBoolean object, int fieldId) {
    // Returning true makes the base class schedule a rebind; other field ids are ignored.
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
    java.lang.String localDynamicViewModelPrimaryInputGetValue = null;
    java.lang.String localDynamicViewModelSecondaryInputGetValue = null;
    boolean dynamicViewModelEnabled = false;
    java.lang.String localDynamicViewModelTertiaryInputGetValue = null;
    final AuthQuestionViewModel nullableViewModel = viewModel;

    long currentDirtyFlags;
    // Snapshot and clear under the setters' lock, so changes during this pass set new bits and get
    // another pass.
    synchronized (this) {
      currentDirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }

    if ((7L & currentDirtyFlags) != 0) {
      // Texts are read only for bits 2 or 4. Example: the enabled field flips and the flags are 1;
      // 7&1 passes but 6&1 is 0, so only the button updates.
      if ((6L & currentDirtyFlags) != 0) {
        if (nullableViewModel != null) {
          localDynamicViewModelPrimaryInputGetValue = nullableViewModel.getPrimaryInputValue();
        }
        if (nullableViewModel != null) {
          localDynamicViewModelSecondaryInputGetValue = nullableViewModel.getSecondaryInputValue();
        }
        if (nullableViewModel != null) {
          localDynamicViewModelTertiaryInputGetValue = nullableViewModel.getTertiaryInputValue();
        }
      }
      localEnabledField = nullableViewModel != null ?
        nullableViewModel.getSubmitEnabledValue() : null;
      // Moves the slot-0 observer to the current field, or removes it when there is none.
      updateRegistration(0, localEnabledField);

      if (localEnabledField != null) {
        dynamicViewModelEnabled = localEnabledField.get();
      }
    }

    if ((7L & currentDirtyFlags) != 0) {
      // Stays disabled when the view model or its field is null, since the value defaults to
      // false.
      submitButton.setEnabled(dynamicViewModelEnabled);
    }

    if ((4L & currentDirtyFlags) != 0) {
      // Attached only on a full invalidate, which the constructor triggers.
      this.submitButton.setOnClickListener(this.submitClickListener);
    }

    if ((6L & currentDirtyFlags) != 0) {
      // With no view model the locals stay null, so each input gets null text; the adapter skips
      // fields whose text is unchanged.
      TextViewBindingAdapter.setText(this.cardNumberInput, localDynamicViewModelPrimaryInputGetValue);
      TextViewBindingAdapter.setText(this.expiryInput, localDynamicViewModelSecondaryInputGetValue);
      TextViewBindingAdapter.setText(this.cvvInput, localDynamicViewModelTertiaryInputGetValue);
    }
  }

  @Override
  public final void onItemClick(int position, android.view.View v) {
    // Every position leads to the same call, and a click is dropped while the view model is null.
    boolean viewModelNotNull = viewModel != null;

    if (viewModelNotNull) {
      viewModel.loadAuthenticationQuestions();
    }
  }
}
