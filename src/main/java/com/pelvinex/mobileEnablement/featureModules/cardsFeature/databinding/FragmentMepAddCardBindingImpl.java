/*
 * Binds the add-card form to an AddCardViewModel in both directions. Values and observable fields
 * from the viewModel go into the text fields, the continue button, the billing layout and two
 * views whose visibility it toggles; text edits and checkbox changes are written back into the
 * viewModel. The state they share is the bit mask mDirtyFlags. setViewModel, invalidateAll and the
 * three onChange handlers set bits and request a rebind, and executeBindings later takes a copy of
 * the mask, clears it and updates only the views whose bits are set. The constructor has to call
 * invalidateAll, because the text watchers and the checkbox listener are attached only when bit
 * 0x10 is set.
 */
package com.pelvinex.mobileEnablement.featureModules.cardsFeature.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelvinex.app.vbaagent.R;
import com.pelvinex.mobileEnablement.featureModules.cardsFeature.BR;

/**
 * Implementing the Listener interface lets the checkbox callback in mCallback4 call back into
 * _internalCallbackOnCheckedChanged on this object.
 */
public class FragmentMepAddCardBindingImpl extends FragmentMepAddCardBinding implements com.pelvinex.mobileEnablement.featureModules.cardsFeature.generated.callback.OnCheckedChangeListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots in the bindings array: slots 9 to 15 are views found by id and
        // given no expressions, while slots 0 to 8 hold the views that the constructor binds and
        // clears the tags of.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.textAddCardTitle, 9);
        sViewsWithIds.put(R.id.textAddCardCardDetailsTitle, 10);
        sViewsWithIds.put(R.id.layoutAddCardNumber, 11);
        sViewsWithIds.put(R.id.layoutAddExpires, 12);
        sViewsWithIds.put(R.id.layoutAddCvv, 13);
        sViewsWithIds.put(R.id.textAddBillingAddress, 14);
        sViewsWithIds.put(R.id.cardViewAdd, 15);
    }
    // views
    @NonNull
    private final androidx.core.widget.NestedScrollView mboundView0;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView5;
    @NonNull
    private final android.widget.CheckBox mboundView6;
    // callbacks
    @Nullable
    private final android.widget.CompoundButton.OnCheckedChangeListener mCallback4;
    // listeners
    private androidx.databinding.InverseBindingListener editAddCardNicknameandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Runs when the nickname field's text changes: it reads the text and stores it in the
        // viewModel. mViewModel is copied into a local once, so a concurrent setViewModel cannot
        // swap it between the null check and the call. With no viewModel set the edit is dropped.
        @Override
        public void onChange() {
            // Inverse of viewModel.getNickname()
            //         is viewModel.setNickname((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(editAddCardNickname);
            // localize variables for thread safety
            // viewModel
            com.pelvinex.android.vdca.app.card3.AddCardViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModel.setNickname(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    private androidx.databinding.InverseBindingListener editAddCardNumberandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Same pattern as the nickname listener, writing the card number field's text into the
        // viewModel, or doing nothing when no viewModel is set.
        @Override
        public void onChange() {
            // Inverse of viewModel.getCardNumber()
            //         is viewModel.setCardNumber((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(editAddCardNumber);
            // localize variables for thread safety
            // viewModel
            com.pelvinex.android.vdca.app.card3.AddCardViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModel.setCardNumber(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    private androidx.databinding.InverseBindingListener editAddCvvandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Same pattern as the nickname listener, for the CVV field.
        @Override
        public void onChange() {
            // Inverse of viewModel.getCvv()
            //         is viewModel.setCvv((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(editAddCvv);
            // localize variables for thread safety
            // viewModel
            com.pelvinex.android.vdca.app.card3.AddCardViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModel.setCvv(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    private androidx.databinding.InverseBindingListener editAddExpiresandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Same pattern as the nickname listener, for the expiry field.
        @Override
        public void onChange() {
            // Inverse of viewModel.getExpires()
            //         is viewModel.setExpires((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(editAddExpires);
            // localize variables for thread safety
            // viewModel
            com.pelvinex.android.vdca.app.card3.AddCardViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModel.setExpires(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    // property holders
    private static final int VIEW_MODEL_IS_LOADING = 0;
    /**
     * Local field ids 0 to 2 index the three observable registrations (the count 3 passed to
     * super), and onFieldChange maps them to dirty bits 0x1, 0x2 and 0x4.
     */
    private static final int VIEW_MODEL_BILLING_ADDRESS = 1;
    private static final int VIEW_MODEL_IS_CONTINUE_ENABLED = 2;

    /**
     * Collects the 16 views (slots 0 to 15) under root into one array before the private
     * constructor hands them out.
     */
    public FragmentMepAddCardBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private FragmentMepAddCardBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of observables this binding can register; each view argument is cast
        // from its slot in the bindings array.
        super(bindingComponent, root, 3
            , (com.pelvinex.mobileEnablement.ui.button.MepProgressButton) bindings[8]
            , (androidx.cardview.widget.CardView) bindings[15]
            , (com.pelvinex.mobileEnablement.ui.textField.CoreEditText) bindings[4]
            , (com.pelvinex.mobileEnablement.ui.textField.CoreEditText) bindings[1]
            , (com.pelvinex.mobileEnablement.ui.textField.CoreEditText) bindings[3]
            , (com.pelvinex.mobileEnablement.ui.textField.CoreEditText) bindings[2]
            , (com.pelvinex.mobileEnablement.featureModules.cardsFeature.view.widget.BillingAddressLayout) bindings[7]
            , (com.pelvinex.mobileEnablement.ui.textField.CoreTextInputLayout) bindings[11]
            , (com.pelvinex.mobileEnablement.ui.textField.CoreTextInputLayout) bindings[13]
            , (com.pelvinex.mobileEnablement.ui.textField.CoreTextInputLayout) bindings[12]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[9]
            );
        // Clears the tags that marked these views for lookup, now that they are held in fields.
        this.btnAddContinue.setTag(null);
        this.editAddCardNickname.setTag(null);
        this.editAddCardNumber.setTag(null);
        this.editAddCvv.setTag(null);
        this.editAddExpires.setTag(null);
        this.layoutAddBillingAddress.setTag(null);
        this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView5 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.CheckBox) bindings[6];
        this.mboundView6.setTag(null);
        setRootTag(root);
        // listeners
        mCallback4 = new com.pelvinex.mobileEnablement.featureModules.cardsFeature.generated.callback.OnCheckedChangeListener(this, 1);
        // Sets bit 0x10 and requests the first pass, which reads every value and attaches all
        // listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x10 alone is enough to refresh everything, because every read mask in
                // executeBindings (0x19, 0x18, 0x1a, 0x1c) includes it.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, whether from a new viewModel, an observable change or invalidateAll,
            // means a pass is still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.viewModel is handled. Any other id returns false so the caller can tell the
        // variable was not set, and an object of the wrong type fails at the cast.
        if (BR.viewModel == variableId) {
            setViewModel((com.pelvinex.android.vdca.app.card3.AddCardViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.pelvinex.android.vdca.app.card3.AddCardViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x8 appears in masks 0x19, 0x18, 0x1a and 0x1c, so a new viewModel makes every
            // read block run again.
            mDirtyFlags |= 0x8L;
        }
        // Tells observers of this binding's viewModel property that it changed, before the views
        // are rebound.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Called when a registered observable fires. Any unknown id returns false and marks
        // nothing.
        switch (localFieldId) {
            case VIEW_MODEL_IS_LOADING :
                return onChangeViewModelIsLoading((androidx.databinding.ObservableBoolean) object, fieldId);
            case VIEW_MODEL_BILLING_ADDRESS :
                return onChangeViewModelBillingAddress((androidx.databinding.ObservableField<com.pelvinex.android.vdca.app.billing.BillingAddress>) object, fieldId);
            case VIEW_MODEL_IS_CONTINUE_ENABLED :
                return onChangeViewModelIsContinueEnabled((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelIsLoading(androidx.databinding.ObservableBoolean ViewModelIsLoading, int fieldId) {
        // ObservableBoolean and ObservableField report value changes with BR._all, so that id sets
        // the bit. Any other id returns false and triggers no rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelBillingAddress(androidx.databinding.ObservableField<com.pelvinex.android.vdca.app.billing.BillingAddress> ViewModelBillingAddress, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsContinueEnabled(androidx.databinding.ObservableBoolean ViewModelIsContinueEnabled, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing the mask under the lock means a change that arrives during this
            // pass sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.databinding.ObservableBoolean viewModelIsLoading = null;
        boolean viewModelIsLoadingGet = false;
        int androidxDatabindingViewDataBindingSafeUnboxCheckedViewVISIBLECheckedViewGONE = 0;
        com.pelvinex.android.vdca.app.card3.AddCardViewModel viewModel = mViewModel;
        boolean viewModelIsContinueEnabledGet = false;
        int androidxDatabindingViewDataBindingSafeUnboxCheckedViewVISIBLECheckedViewGONECheckedViewGONEViewVISIBLE = 0;
        java.lang.String viewModelCvv = null;
        androidx.databinding.ObservableField<com.pelvinex.android.vdca.app.billing.BillingAddress> viewModelBillingAddress = null;
        com.pelvinex.android.vdca.app.billing.BillingAddress viewModelBillingAddressGet = null;
        java.lang.String viewModelNickname = null;
        java.lang.String viewModelCardNumber = null;
        java.lang.String viewModelExpires = null;
        java.lang.String viewModelCountryCode = null;
        androidx.databinding.ObservableBoolean viewModelIsContinueEnabled = null;
        boolean viewModelIsDetailsVisible = false;
        com.pelvinex.android.vdca.app.billing.BillingAddress viewModelSavedBillingAddress = null;

        // 0x1f covers bits 0 to 4, the only bits set from outside this method.
        if ((dirtyFlags & 0x1fL) != 0) {


            // 0x19 is isLoading, viewModel or invalidateAll.
            if ((dirtyFlags & 0x19L) != 0) {

                if (viewModel != null) {
                    // read viewModel.isLoading
                    viewModelIsLoading = viewModel.getLoading();
                }
                // Points the observer at the current ObservableBoolean, or at null when there is
                // none, so changes are tracked on whichever object the current viewModel returns.
                updateRegistration(VIEW_MODEL_IS_LOADING, viewModelIsLoading);


                if (viewModelIsLoading != null) {
                    // read viewModel.isLoading.get()
                    viewModelIsLoadingGet = viewModelIsLoading.get();
                }
            }
            // These are plain getters, so they are read again only when the viewModel is replaced
            // or everything is invalidated. Changing cardNumber inside the same viewModel does not
            // refresh the field by itself.
            if ((dirtyFlags & 0x18L) != 0) {

                if (viewModel != null) {
                    // read viewModel.cvv
                    viewModelCvv = viewModel.getCvv();
                    // read viewModel.isDetailsVisible
                    viewModelIsDetailsVisible = viewModel.isDetailsVisible();
                    // read viewModel.countryCode
                    viewModelCountryCode = viewModel.getCountryCode();
                    // read viewModel.cardNumber
                    viewModelCardNumber = viewModel.getCardNumber();
                    // read viewModel.expires
                    viewModelExpires = viewModel.getExpires();
                    // read viewModel.nickname
                    viewModelNickname = viewModel.getNickname();
                    // read viewModel.savedBillingAddress
                    viewModelSavedBillingAddress = viewModel.getSavedBillingAddress();
                }
            if((dirtyFlags & 0x18L) != 0) {
                if(viewModelIsDetailsVisible) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }

                // read viewModel.isDetailsVisible ? View.VISIBLE : View.GONE
                androidxDatabindingViewDataBindingSafeUnboxCheckedViewVISIBLECheckedViewGONE = ((viewModelIsDetailsVisible) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            if((dirtyFlags & 0x18L) != 0) {
                if(viewModelSavedBillingAddress == null) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }

                // read viewModel.savedBillingAddress == null ? View.GONE : View.VISIBLE
                androidxDatabindingViewDataBindingSafeUnboxCheckedViewVISIBLECheckedViewGONECheckedViewGONEViewVISIBLE = ((viewModelSavedBillingAddress == null) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
            // 0x1a is billingAddress, viewModel or invalidateAll. The field is registered again so
            // a replaced ObservableField is the one being watched.
            if ((dirtyFlags & 0x1aL) != 0) {

                if (viewModel != null) {
                    // read viewModel.billingAddress
                    viewModelBillingAddress = viewModel.getBillingAddressField();
                }
                updateRegistration(VIEW_MODEL_BILLING_ADDRESS, viewModelBillingAddress);


                if (viewModelBillingAddress != null) {
                    // read viewModel.billingAddress.get()
                    viewModelBillingAddressGet = viewModelBillingAddress.get();
                }
            }
            // 0x1c is continueEnabled, viewModel or invalidateAll.
            if ((dirtyFlags & 0x1cL) != 0) {

                if (viewModel != null) {
                    // read viewModel.continueEnabled
                    viewModelIsContinueEnabled = viewModel.getContinueEnabled();
                }
                updateRegistration(VIEW_MODEL_IS_CONTINUE_ENABLED, viewModelIsContinueEnabled);


                if (viewModelIsContinueEnabled != null) {
                    // read viewModel.continueEnabled.get()
                    viewModelIsContinueEnabledGet = viewModelIsContinueEnabled.get();
                }
            }
        }

        // Each write is guarded by the same mask as its read. For example,
        // continueEnabled.set(true) sets only 0x4, so only the 0x1c blocks run: the button is
        // enabled and the text fields are left alone.
        if ((dirtyFlags & 0x1cL) != 0) {

            this.btnAddContinue.setEnabled(viewModelIsContinueEnabledGet);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            // The loading state goes to the button through a binding adapter; with no viewModel or
            // no observable it defaults to false.
            com.pelvinex.mobileEnablement.featureModules.cardsFeature.BindingAdaptersKt.setLoading(this.btnAddContinue, viewModelIsLoadingGet);
        }
        if ((dirtyFlags & 0x18L) != 0) {

            // TextViewBindingAdapter.setText skips text equal to what the view already shows,
            // which keeps the text watchers from feeding the same value back into the viewModel in
            // a loop.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.editAddCardNickname, viewModelNickname);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.editAddCardNumber, viewModelCardNumber);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.editAddCvv, viewModelCvv);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.editAddExpires, viewModelExpires);
            com.pelvinex.android.vdca.app.card3.BillingBindingAdapters.setCountryCode(this.layoutAddBillingAddress, viewModelCountryCode);
            // The ConstraintLayout is shown only when isDetailsVisible is true, and the checkbox
            // is hidden when savedBillingAddress is null.
            this.mboundView5.setVisibility(androidxDatabindingViewDataBindingSafeUnboxCheckedViewVISIBLECheckedViewGONE);
            this.mboundView6.setVisibility(androidxDatabindingViewDataBindingSafeUnboxCheckedViewVISIBLECheckedViewGONECheckedViewGONEViewVISIBLE);
        }
        // Only invalidateAll sets 0x10, so the watchers and listener are attached then and are not
        // attached again on each viewModel change.
        if ((dirtyFlags & 0x10L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.editAddCardNickname, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, editAddCardNicknameandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.editAddCardNumber, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, editAddCardNumberandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.editAddCvv, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, editAddCvvandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.editAddExpires, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, editAddExpiresandroidTextAttrChanged);

            // Passes a null inverse listener, so the checked state goes back to the viewModel only
            // through mCallback4.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.mboundView6, mCallback4, (androidx.databinding.InverseBindingListener)null);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            // The value read from the billingAddress observable, or null, is pushed into the
            // billing layout.
            com.pelvinex.android.vdca.app.card3.BillingBindingAdapters.setBillingAddress(this.layoutAddBillingAddress, viewModelBillingAddressGet);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnCheckedChanged(int sourceId , android.widget.CompoundButton callbackArg_0, boolean callbackArg_1) {
        // localize variables for thread safety
        // viewModel
        com.pelvinex.android.vdca.app.card3.AddCardViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = (viewModel) != (null);
        // sourceId is not checked because this class creates a single checked-change callback (id
        // 1). The new checked state becomes the use-saved-address choice.
        if (viewModelJavaLangObjectNull) {
            viewModel.setUseSavedBillingAddress(callbackArg_1);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.isLoading
        flag 1 (0x2L): viewModel.billingAddress
        flag 2 (0x4L): viewModel.continueEnabled
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): null
        flag 5 (0x20L): viewModel.isDetailsVisible ? View.VISIBLE : View.GONE
        flag 6 (0x40L): viewModel.isDetailsVisible ? View.VISIBLE : View.GONE
        flag 7 (0x80L): viewModel.savedBillingAddress == null ? View.GONE : View.VISIBLE
        flag 8 (0x100L): viewModel.savedBillingAddress == null ? View.GONE : View.VISIBLE
    flag mapping end*/
}
