/*
 * Keeps the add-card form's views in step with an AddCardViewModel and carries what the user types
 * back into it. Setting the view model, or a change in one of its fourteen observable fields, sets
 * a bit in a dirty mask shared under the object lock. The scheduled rebind pass takes and clears
 * that mask, reads only the values whose bits are set, and writes them to the titles, text fields,
 * hints, button, billing-address layout and visibility of two views. The four edit fields push
 * typed text back through inverse listeners, and the checkbox forwards its checked state through a
 * numbered callback. While the view model is null each value falls back to null or false, so the
 * fields get null text, the button is disabled and the address section and checkbox are hidden.
 */
package com.pelvinex.mobileEnablement.featureModules.cardsFeature.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.pelvinex.app.vbaagent.R;
import com.pelvinex.mobileEnablement.featureModules.cardsFeature.BR;

/**
 * Also acts as the Listener behind mCallback1, so a checkbox change reaches
 * _internalCallbackOnCheckedChanged with source id 1.
 */
public class FragmentMepPresentationAddCardBindingImpl extends FragmentMepPresentationAddCardBinding implements com.pelvinex.mobileEnablement.featureModules.cardsFeature.generated.callback.OnCheckedChangeListener.Listener {

    /**
     * Null means the layout has no included sub-layouts for mapBindings to bind.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // cardView is found by its id and placed in slot 16 of the 17-slot view array; the private
        // constructor casts bindings[16] to CardView for that reason.
        sViewsWithIds.put(R.id.cardView, 16);
    }
    // views
    @NonNull
    private final androidx.core.widget.NestedScrollView mboundView0;
    /**
     * Container whose visibility follows isBillingAddressNeeded: VISIBLE when true, GONE when
     * false or when there is no view model.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView11;
    /**
     * Checkbox whose text, visibility and checked listener are bound; it is shown only when the
     * view model has a default billing address.
     */
    @NonNull
    private final android.widget.CheckBox mboundView13;
    // listeners
    private final android.widget.CompoundButton.OnCheckedChangeListener mCallback1;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener editPresentationCardNicknameandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Fires after the text watcher attached in the 0x8000 pass sees the nickname field change,
        // and copies the field's current text into the view model. It sets no dirty bit, so this
        // write does not by itself schedule a rebind of the field.
        @Override
        public void onChange() {
            // Inverse of viewModel.cardNickname
            //         is viewModel.setCardNickname((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(editPresentationCardNickname);
            // localize variables for thread safety
            // viewModel
            com.pelvinex.android.vdca.app.card3.AddCardViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;


            viewModelJavaLangObjectNull = (viewModel) != (null);
            // With no view model the typed text is dropped: the field still shows it but nothing
            // stores it.
            if (viewModelJavaLangObjectNull) {




                viewModel.setCardNickname(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    private androidx.databinding.InverseBindingListener editPresentationCardNumberandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Same path as the nickname listener, for the card number field; text typed while
        // mViewModel is null is not stored.
        @Override
        public void onChange() {
            // Inverse of viewModel.cardNumber
            //         is viewModel.setCardNumber((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(editPresentationCardNumber);
            // localize variables for thread safety
            // viewModel
            com.pelvinex.android.vdca.app.card3.AddCardViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;


            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                viewModel.setCardNumber(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    private androidx.databinding.InverseBindingListener editPresentationCvvandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Same path for the CVV field; the value is read from the view at the moment the watcher
        // fires, not cached.
        @Override
        public void onChange() {
            // Inverse of viewModel.cvv
            //         is viewModel.setCvv((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(editPresentationCvv);
            // localize variables for thread safety
            // viewModel
            com.pelvinex.android.vdca.app.card3.AddCardViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;


            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                viewModel.setCvv(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    private androidx.databinding.InverseBindingListener editPresentationExpiresandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Same path for the expiry field; the text goes to setExpiryDate as typed, with no parsing
        // here.
        @Override
        public void onChange() {
            // Inverse of viewModel.expiryDate
            //         is viewModel.setExpiryDate((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(editPresentationExpires);
            // localize variables for thread safety
            // viewModel
            com.pelvinex.android.vdca.app.card3.AddCardViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;


            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                viewModel.setExpiryDate(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Starts as -1, all 64 bits set, so hasPendingBindings is true from construction until the
     * first pass. The constructor then replaces it with 0x8000. Bit map: 0x1 to 0x2000 are
     * observed fields by local id 0 to 13 (bit = 1 << id), 0x4000 means a new view model, 0x8000 a
     * full invalidation.
     */
    private long mDirtyFlags = -1;

    public FragmentMepPresentationAddCardBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root and fills an array of 17 views, indices 0 to 15 for the bound
        // views and 16 for cardView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private FragmentMepPresentationAddCardBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 14 reserves one listener slot per observed field, matching the local ids 0 to 13
        // used by updateRegistration and onFieldChange. Each argument picks a view by array index,
        // for example bindings[15] for the progress button and bindings[12] for the
        // billing-address title text.
        super(bindingComponent, root, 14
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (com.pelvinex.mobileEnablement.ui.button.MepProgressButton) bindings[15]
            , (androidx.cardview.widget.CardView) bindings[16]
            , (com.pelvinex.mobileEnablement.ui.textField.CoreEditText) bindings[10]
            , (com.pelvinex.mobileEnablement.ui.textField.CoreEditText) bindings[4]
            , (com.pelvinex.mobileEnablement.ui.textField.CoreEditText) bindings[8]
            , (com.pelvinex.mobileEnablement.ui.textField.CoreEditText) bindings[6]
            , (com.pelvinex.mobileEnablement.featureModules.cardsFeature.view.widget.BillingAddressLayout) bindings[14]
            , (com.pelvinex.mobileEnablement.ui.textField.CoreTextInputLayout) bindings[9]
            , (com.pelvinex.mobileEnablement.ui.textField.CoreTextInputLayout) bindings[3]
            , (com.pelvinex.mobileEnablement.ui.textField.CoreTextInputLayout) bindings[7]
            , (com.pelvinex.mobileEnablement.ui.textField.CoreTextInputLayout) bindings[5]
            , (android.widget.TextView) bindings[12]
            );
        // Each bound view's tag is reset to null once the view is held in a field. The root gets
        // this binding as its tag through setRootTag, so the binding can be found again from the
        // root view.
        this.addCardSubtitleTextView.setTag(null);
        this.addCardTitleTextView.setTag(null);
        this.btnPresentationContinue.setTag(null);
        this.editPresentationCardNickname.setTag(null);
        this.editPresentationCardNumber.setTag(null);
        this.editPresentationCvv.setTag(null);
        this.editPresentationExpires.setTag(null);
        this.layoutPresentationBillingAddress.setTag(null);
        this.layoutPresentationCardNickname.setTag(null);
        this.layoutPresentationCardNumber.setTag(null);
        this.layoutPresentationCvv.setTag(null);
        this.layoutPresentationExpires.setTag(null);
        this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView11 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView13 = (android.widget.CheckBox) bindings[13];
        this.mboundView13.setTag(null);
        this.textPresentationBillingAddress.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.pelvinex.mobileEnablement.featureModules.cardsFeature.generated.callback.OnCheckedChangeListener(this, 1);
        // Schedules the first full bind. Only this 0x8000 bit attaches the text watchers and the
        // checkbox listener, so a binding that never passes through invalidateAll would not send
        // input back.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so pending field bits are dropped. This loses nothing,
                // because every mask tested in executeBindings includes 0x8000, so every view is
                // refreshed anyway.
                mDirtyFlags = 0x8000L;
        }
        // requestRebind schedules executeBindings instead of running it here, so several changes
        // before the pass run are merged into one pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the 0x4000 and 0x8000 bits and the all-ones
            // starting value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.viewModel is accepted. An object of another type passed under that id throws
        // ClassCastException at the cast. Any other id returns false and changes nothing.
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
        // The field is written outside the lock, which guards only the dirty mask.
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x4000 makes every block masked with 0xc000 run, so each observable is fetched
            // again from the new model and re-registered in its slot.
            mDirtyFlags |= 0x4000L;
        }
        // Tells listeners on this binding object itself that its viewModel property changed,
        // separate from the view rebind below.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration in executeBindings, so case N is
        // the field registered in slot N and sets bit 1 << N. Returning true asks the base class
        // for a rebind. Unknown ids return false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIsLoading((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeViewModelButtonText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelExpirationHint((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelBillingAddressTitle((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeViewModelBillingAddressHint((androidx.databinding.ObservableField<com.pelvinex.android.vdca.app.billing.BillingAddressHints>) object, fieldId);
            case 5 :
                return onChangeViewModelIsContinueEnabled((androidx.databinding.ObservableBoolean) object, fieldId);
            case 6 :
                return onChangeViewModelCheckText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 7 :
                return onChangeViewModelCardNicknameHint((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 8 :
                return onChangeViewModelCardDetailsTitle((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 9 :
                return onChangeViewModelPageTitle((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 10 :
                return onChangeViewModelBillingAddress((androidx.databinding.ObservableField<com.pelvinex.android.vdca.app.billing.BillingAddress>) object, fieldId);
            case 11 :
                return onChangeViewModelCvvHint((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 12 :
                return onChangeViewModelCardNicknameHelperText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 13 :
                return onChangeViewModelPanNumberHint((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelIsLoading(androidx.databinding.ObservableBoolean ViewModelIsLoading, int fieldId) {
        // Only a whole-object notification (BR._all, which ObservableBoolean and ObservableField
        // send from set) marks the bit. Any other property id returns false, so no rebind follows.
        // Example: isLoading.set(true) arrives in slot 0, sets 0x1, and the next pass runs only
        // the blocks masked with 0xc001, ending in setLoading.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelButtonText(androidx.databinding.ObservableField<java.lang.String> ViewModelButtonText, int fieldId) {
        // Bit 0x2 leads to the continue button's text being rewritten.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelExpirationHint(androidx.databinding.ObservableField<java.lang.String> ViewModelExpirationHint, int fieldId) {
        // Bit 0x4 leads to the expiry layout's hint being rewritten.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelBillingAddressTitle(androidx.databinding.ObservableField<java.lang.String> ViewModelBillingAddressTitle, int fieldId) {
        // Bit 0x8 leads to the billing-address title text being rewritten.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelBillingAddressHint(androidx.databinding.ObservableField<com.pelvinex.android.vdca.app.billing.BillingAddressHints> ViewModelBillingAddressHint, int fieldId) {
        // Bit 0x10 leads to BillingBindingAdapters.setHints on the billing layout.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsContinueEnabled(androidx.databinding.ObservableBoolean ViewModelIsContinueEnabled, int fieldId) {
        // Bit 0x20 leads to setEnabled on the continue button.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCheckText(androidx.databinding.ObservableField<java.lang.String> ViewModelCheckText, int fieldId) {
        // Bit 0x40 leads to the checkbox text being rewritten.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCardNicknameHint(androidx.databinding.ObservableField<java.lang.String> ViewModelCardNicknameHint, int fieldId) {
        // Bit 0x80 leads to the nickname layout's hint being rewritten.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCardDetailsTitle(androidx.databinding.ObservableField<java.lang.String> ViewModelCardDetailsTitle, int fieldId) {
        // Bit 0x100 leads to the subtitle text being rewritten.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPageTitle(androidx.databinding.ObservableField<java.lang.String> ViewModelPageTitle, int fieldId) {
        // Bit 0x200 leads to the page title text being rewritten.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelBillingAddress(androidx.databinding.ObservableField<com.pelvinex.android.vdca.app.billing.BillingAddress> ViewModelBillingAddress, int fieldId) {
        // Bit 0x400 leads to BillingBindingAdapters.setBillingAddress on the billing layout.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCvvHint(androidx.databinding.ObservableField<java.lang.String> ViewModelCvvHint, int fieldId) {
        // Bit 0x800 leads to the CVV layout's hint being rewritten.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCardNicknameHelperText(androidx.databinding.ObservableField<java.lang.String> ViewModelCardNicknameHelperText, int fieldId) {
        // Bit 0x1000 leads to the nickname layout's helper text; the pass tests it with mask
        // 0xd000.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPanNumberHint(androidx.databinding.ObservableField<java.lang.String> ViewModelPanNumberHint, int fieldId) {
        // Bit 0x2000 leads to the card number layout's hint; the pass tests it with mask 0xe000.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The mask is copied and cleared in one locked step. A change that arrives while this pass
        // runs then sets fresh bits and schedules another pass instead of being wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // viewModel
        com.pelvinex.android.vdca.app.card3.AddCardViewModel viewModel = mViewModel;
        // viewModel.buttonText
        androidx.databinding.ObservableField<java.lang.String> viewModelButtonText = null;
        // Each value starts at null or false and keeps that default when the view model or its
        // observable is null, or when its block is skipped.
        java.lang.String viewModelButtonTextGet = null;
        // viewModel.cardNicknameHelperText
        androidx.databinding.ObservableField<java.lang.String> viewModelCardNicknameHelperText = null;
        java.lang.String viewModelCardNicknameHelperTextGet = null;
        // viewModel.billingAddressHint
        androidx.databinding.ObservableField<com.pelvinex.android.vdca.app.billing.BillingAddressHints> viewModelBillingAddressHint = null;
        com.pelvinex.android.vdca.app.billing.BillingAddressHints viewModelBillingAddressHintGet = null;
        // viewModel.isContinueEnabled
        androidx.databinding.ObservableBoolean viewModelIsContinueEnabled = null;
        boolean viewModelIsContinueEnabledGet = false;
        // viewModel.pageTitle
        androidx.databinding.ObservableField<java.lang.String> viewModelPageTitle = null;
        java.lang.String viewModelPageTitleGet = null;
        // viewModel.panNumberHint
        androidx.databinding.ObservableField<java.lang.String> viewModelPanNumberHint = null;
        java.lang.String viewModelPanNumberHintGet = null;
        // viewModel.isLoading
        androidx.databinding.ObservableBoolean viewModelIsLoading = null;
        boolean viewModelIsLoadingGet = false;
        // viewModel.checkText
        androidx.databinding.ObservableField<java.lang.String> viewModelCheckText = null;
        java.lang.String viewModelCheckTextGet = null;
        // viewModel.expirationHint
        androidx.databinding.ObservableField<java.lang.String> viewModelExpirationHint = null;
        java.lang.String viewModelExpirationHintGet = null;
        // viewModel.cardDetailsTitle
        androidx.databinding.ObservableField<java.lang.String> viewModelCardDetailsTitle = null;
        java.lang.String viewModelCardDetailsTitleGet = null;
        // viewModel.billingAddressTitle
        androidx.databinding.ObservableField<java.lang.String> viewModelBillingAddressTitle = null;
        java.lang.String viewModelBillingAddressTitleGet = null;
        // viewModel.cardNicknameHint
        androidx.databinding.ObservableField<java.lang.String> viewModelCardNicknameHint = null;
        java.lang.String viewModelCardNicknameHintGet = null;
        // viewModel.cvvHint
        androidx.databinding.ObservableField<java.lang.String> viewModelCvvHint = null;
        java.lang.String viewModelCvvHintGet = null;
        // viewModel.billingAddress
        androidx.databinding.ObservableField<com.pelvinex.android.vdca.app.billing.BillingAddress> viewModelBillingAddress = null;
        com.pelvinex.android.vdca.app.billing.BillingAddress viewModelBillingAddressGet = null;
        // viewModel.defaultBillingAddress
        com.pelvinex.android.vdca.app.billing.BillingAddress viewModelDefaultBillingAddress = null;
        // viewModel.isBillingAddressNeeded()
        boolean viewModelIsBillingAddressNeededViewModelGet = false;
        // viewModel.defaultBillingAddress == null
        boolean viewModelDefaultBillingAddressJavaLangObjectNull = false;
        // viewModel.isBillingAddressNeeded() ? View.VISIBLE : View.GONE
        int viewModelIsBillingAddressNeededViewVISIBLEViewGONE = 0;
        // viewModel.cardNickname()
        java.lang.String viewModelCardNicknameViewModelGet = null;
        // viewModel.countryCode()
        java.lang.String viewModelCountryCode = null;
        // (viewModel.defaultBillingAddress == null) ? View.GONE : View.VISIBLE
        int viewModelCheckVisibility = 0;
        // viewModel.cardNumber()
        java.lang.String viewModelCardNumberViewModelGet = null;
        // viewModel.expiryDate()
        java.lang.String viewModelExpiryDateViewModelGet = null;
        // viewModel.cvv()
        java.lang.String viewModelCvvViewModelGet = null;

        // 0xffff covers all sixteen request bits. If none is set nothing is read, and every write
        // block below is skipped too.
        if ((dirtyFlags & 0xffffL) != 0) {


            // Every observable block follows this pattern: it runs when its own bit is set or when
            // 0x4000 or 0x8000 is, so a new view model or a full invalidation re-reads all of
            // them.
            if ((dirtyFlags & 0xc001L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isLoading
                        viewModelIsLoading = viewModel.isLoading();
                    }
                    // Registers this binding's listener in slot 0 on the current isLoading object.
                    // Passing null drops the earlier registration, so a replaced or missing view
                    // model stops sending changes.
                    updateRegistration(0, viewModelIsLoading);


                    if (viewModelIsLoading != null) {
                        // read viewModel.isLoading.get()
                        viewModelIsLoadingGet = viewModelIsLoading.get();
                    }
            }
            // These are plain getters, not observables, and are read only on 0x4000 or 0x8000.
            // Changing them inside the view model without setViewModel or invalidateAll leaves the
            // matching views showing old values.
            if ((dirtyFlags & 0xc000L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.cvv()
                        viewModelCvvViewModelGet = viewModel.getCvv();
                        // read viewModel.isBillingAddressNeeded()
                        viewModelIsBillingAddressNeededViewModelGet = viewModel.isBillingAddressNeeded();
                        // read viewModel.countryCode()
                        viewModelCountryCode = viewModel.getCountryCode();
                        // read viewModel.cardNickname()
                        viewModelCardNicknameViewModelGet = viewModel.getCardNickname();
                        // read viewModel.cardNumber()
                        viewModelCardNumberViewModelGet = viewModel.getCardNumber();
                        // read viewModel.expiryDate()
                        viewModelExpiryDateViewModelGet = viewModel.getExpiryDate();
                        // read viewModel.defaultBillingAddress
                        viewModelDefaultBillingAddress = viewModel.getDefaultBillingAddress();
                    }


                    if((dirtyFlags & 0xc000L) != 0) {
                        // isBillingAddressNeeded selects the container's visibility: true gives
                        // VISIBLE, false (or no view model) gives GONE.
                        if(viewModelIsBillingAddressNeededViewModelGet) {
                                dirtyFlags |= 0x20000L;
                        }
                        else {
                                dirtyFlags |= 0x10000L;
                        }
                    }
                    // read viewModel.isBillingAddressNeeded() ? View.VISIBLE : View.GONE
                    viewModelIsBillingAddressNeededViewVISIBLEViewGONE = ((viewModelIsBillingAddressNeededViewModelGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));


                    // Example: no default billing address gives true here and the checkbox GONE;
                    // any non-null address gives VISIBLE.
                    viewModelDefaultBillingAddressJavaLangObjectNull = (viewModelDefaultBillingAddress) == (null);
                    if((dirtyFlags & 0xc000L) != 0) {
                        if(viewModelDefaultBillingAddressJavaLangObjectNull) {
                                dirtyFlags |= 0x80000L;
                        }
                        else {
                                dirtyFlags |= 0x40000L;
                        }
                    }


                    // read (viewModel.defaultBillingAddress == null) ? View.GONE : View.VISIBLE
                    viewModelCheckVisibility = ((viewModelDefaultBillingAddressJavaLangObjectNull) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                }
            if ((dirtyFlags & 0xc002L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.buttonText
                        viewModelButtonText = viewModel.getButtonText();
                    }
                    // Slot 1 follows the current buttonText field; when its text is null the
                    // button text is set to null.
                    updateRegistration(1, viewModelButtonText);


                    if (viewModelButtonText != null) {
                        // read viewModel.buttonText.get()
                        viewModelButtonTextGet = viewModelButtonText.get();
                    }
            }
            if ((dirtyFlags & 0xc004L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.expirationHint
                        viewModelExpirationHint = viewModel.getExpirationHint();
                    }
                    updateRegistration(2, viewModelExpirationHint);


                    if (viewModelExpirationHint != null) {
                        // read viewModel.expirationHint.get()
                        viewModelExpirationHintGet = viewModelExpirationHint.get();
                    }
            }
            if ((dirtyFlags & 0xc008L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.billingAddressTitle
                        viewModelBillingAddressTitle = viewModel.getBillingAddressTitle();
                    }
                    updateRegistration(3, viewModelBillingAddressTitle);


                    if (viewModelBillingAddressTitle != null) {
                        // read viewModel.billingAddressTitle.get()
                        viewModelBillingAddressTitleGet = viewModelBillingAddressTitle.get();
                    }
            }
            if ((dirtyFlags & 0xc010L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.billingAddressHint
                        viewModelBillingAddressHint = viewModel.getBillingAddressHint();
                    }
                    // Slot 4 carries a BillingAddressHints object rather than a string; it is
                    // passed whole to setHints.
                    updateRegistration(4, viewModelBillingAddressHint);


                    if (viewModelBillingAddressHint != null) {
                        // read viewModel.billingAddressHint.get()
                        viewModelBillingAddressHintGet = viewModelBillingAddressHint.get();
                    }
            }
            if ((dirtyFlags & 0xc020L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isContinueEnabled
                        viewModelIsContinueEnabled = viewModel.isContinueEnabled();
                    }
                    // Slot 5 follows isContinueEnabled; with no view model the button ends up
                    // disabled because the default false is written.
                    updateRegistration(5, viewModelIsContinueEnabled);


                    if (viewModelIsContinueEnabled != null) {
                        // read viewModel.isContinueEnabled.get()
                        viewModelIsContinueEnabledGet = viewModelIsContinueEnabled.get();
                    }
            }
            if ((dirtyFlags & 0xc040L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.checkText
                        viewModelCheckText = viewModel.getCheckText();
                    }
                    updateRegistration(6, viewModelCheckText);


                    if (viewModelCheckText != null) {
                        // read viewModel.checkText.get()
                        viewModelCheckTextGet = viewModelCheckText.get();
                    }
            }
            if ((dirtyFlags & 0xc080L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.cardNicknameHint
                        viewModelCardNicknameHint = viewModel.getCardNicknameHint();
                    }
                    updateRegistration(7, viewModelCardNicknameHint);


                    if (viewModelCardNicknameHint != null) {
                        // read viewModel.cardNicknameHint.get()
                        viewModelCardNicknameHintGet = viewModelCardNicknameHint.get();
                    }
            }
            if ((dirtyFlags & 0xc100L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.cardDetailsTitle
                        viewModelCardDetailsTitle = viewModel.getCardDetailsTitle();
                    }
                    updateRegistration(8, viewModelCardDetailsTitle);


                    if (viewModelCardDetailsTitle != null) {
                        // read viewModel.cardDetailsTitle.get()
                        viewModelCardDetailsTitleGet = viewModelCardDetailsTitle.get();
                    }
            }
            if ((dirtyFlags & 0xc200L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.pageTitle
                        viewModelPageTitle = viewModel.getPageTitle();
                    }
                    updateRegistration(9, viewModelPageTitle);


                    if (viewModelPageTitle != null) {
                        // read viewModel.pageTitle.get()
                        viewModelPageTitleGet = viewModelPageTitle.get();
                    }
            }
            if ((dirtyFlags & 0xc400L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.billingAddress
                        viewModelBillingAddress = viewModel.getBillingAddress();
                    }
                    // Slot 10 follows the billingAddress field, separate from
                    // defaultBillingAddress, which is read only once per full or new-model pass.
                    updateRegistration(10, viewModelBillingAddress);


                    if (viewModelBillingAddress != null) {
                        // read viewModel.billingAddress.get()
                        viewModelBillingAddressGet = viewModelBillingAddress.get();
                    }
            }
            if ((dirtyFlags & 0xc800L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.cvvHint
                        viewModelCvvHint = viewModel.getCvvHint();
                    }
                    updateRegistration(11, viewModelCvvHint);


                    if (viewModelCvvHint != null) {
                        // read viewModel.cvvHint.get()
                        viewModelCvvHintGet = viewModelCvvHint.get();
                    }
            }
            // 0xd000 is 0xc000 plus 0x1000 for slot 12. Example: if only the helper text changed,
            // dirtyFlags is 0x1000; this mask matches while every other mask gives zero, so only
            // this read and setHelperText run.
            if ((dirtyFlags & 0xd000L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.cardNicknameHelperText
                        viewModelCardNicknameHelperText = viewModel.getCardNicknameHelperText();
                    }
                    updateRegistration(12, viewModelCardNicknameHelperText);


                    if (viewModelCardNicknameHelperText != null) {
                        // read viewModel.cardNicknameHelperText.get()
                        viewModelCardNicknameHelperTextGet = viewModelCardNicknameHelperText.get();
                    }
            }
            // 0xe000 is 0xc000 plus 0x2000 for slot 13, the card number hint.
            if ((dirtyFlags & 0xe000L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.panNumberHint
                        viewModelPanNumberHint = viewModel.getPanNumberHint();
                    }
                    updateRegistration(13, viewModelPanNumberHint);


                    if (viewModelPanNumberHint != null) {
                        // read viewModel.panNumberHint.get()
                        viewModelPanNumberHintGet = viewModelPanNumberHint.get();
                    }
            }
        }
        // Each write uses the same mask as its read above, so a view is written only in passes
        // where its value was actually read, never with an unread default.
        if ((dirtyFlags & 0xc100L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.addCardSubtitleTextView, viewModelCardDetailsTitleGet);
        }
        if ((dirtyFlags & 0xc200L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.addCardTitleTextView, viewModelPageTitleGet);
        }
        // The continue button gets three independent writes from three bits: enabled state (0x20),
        // text (0x2) and loading state (0x1).
        if ((dirtyFlags & 0xc020L) != 0) {

            this.btnPresentationContinue.setEnabled(viewModelIsContinueEnabledGet);
        }
        if ((dirtyFlags & 0xc002L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.btnPresentationContinue, viewModelButtonTextGet);
        }
        if ((dirtyFlags & 0xc001L) != 0) {

            // setLoading receives the plain boolean; with no view model or no isLoading field it
            // gets false.
            com.pelvinex.mobileEnablement.featureModules.cardsFeature.BindingAdaptersKt.setLoading(this.btnPresentationContinue, viewModelIsLoadingGet);
        }
        // On a full pass this block runs before the 0x8000 block attaches the text watchers, so
        // the first values placed in the fields are not passed back to the view model through the
        // inverse listeners.
        if ((dirtyFlags & 0xc000L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.editPresentationCardNickname, viewModelCardNicknameViewModelGet);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.editPresentationCardNumber, viewModelCardNumberViewModelGet);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.editPresentationCvv, viewModelCvvViewModelGet);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.editPresentationExpires, viewModelExpiryDateViewModelGet);
            // Country code reaches the billing layout only on 0x4000 or 0x8000; the address and
            // its hints follow their own bits further down.
            com.pelvinex.android.vdca.app.card3.BillingBindingAdapters.setCountryCode(this.layoutPresentationBillingAddress, viewModelCountryCode);
            this.mboundView11.setVisibility(viewModelIsBillingAddressNeededViewVISIBLEViewGONE);
            this.mboundView13.setVisibility(viewModelCheckVisibility);
        }
        // Runs only on invalidateAll, not on setViewModel. The listeners read mViewModel each time
        // they fire, so they follow a new view model without being attached again.
        if ((dirtyFlags & 0x8000L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.editPresentationCardNickname
            , (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null
            , (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null
            , (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null
            , (androidx.databinding.InverseBindingListener)editPresentationCardNicknameandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.editPresentationCardNumber
            , (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null
            , (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null
            , (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null
            , (androidx.databinding.InverseBindingListener)editPresentationCardNumberandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.editPresentationCvv
            , (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null
            , (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null
            , (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null
            , (androidx.databinding.InverseBindingListener)editPresentationCvvandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.editPresentationExpires
            , (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null
            , (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null
            , (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null
            , (androidx.databinding.InverseBindingListener)editPresentationExpiresandroidTextAttrChanged);
            // The checkbox gets mCallback1 as its change listener and a null inverse listener. Its
            // checked state is never set from the view model here; changes only flow outward.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.mboundView13, (android.widget.CompoundButton.OnCheckedChangeListener)mCallback1, (androidx.databinding.InverseBindingListener)null);
        }
        if ((dirtyFlags & 0xc400L) != 0) {

            // Receives null when there is no view model, no billingAddress field or no value in
            // it.
            com.pelvinex.android.vdca.app.card3.BillingBindingAdapters.setBillingAddress(this.layoutPresentationBillingAddress, viewModelBillingAddressGet);
        }
        if ((dirtyFlags & 0xc010L) != 0) {

            com.pelvinex.android.vdca.app.card3.BillingBindingAdapters.setHints(this.layoutPresentationBillingAddress, viewModelBillingAddressHintGet);
        }
        if ((dirtyFlags & 0xc080L) != 0) {

            this.layoutPresentationCardNickname.setHint(viewModelCardNicknameHintGet);
        }
        // Helper text is written apart from the hint, so a change to one field's observable does
        // not rewrite the other.
        if ((dirtyFlags & 0xd000L) != 0) {

            this.layoutPresentationCardNickname.setHelperText(viewModelCardNicknameHelperTextGet);
        }
        if ((dirtyFlags & 0xe000L) != 0) {

            this.layoutPresentationCardNumber.setHint(viewModelPanNumberHintGet);
        }
        if ((dirtyFlags & 0xc800L) != 0) {

            this.layoutPresentationCvv.setHint(viewModelCvvHintGet);
        }
        if ((dirtyFlags & 0xc004L) != 0) {

            this.layoutPresentationExpires.setHint(viewModelExpirationHintGet);
        }
        if ((dirtyFlags & 0xc040L) != 0) {

            // The checkbox text comes from checkText. Its visibility is set in the 0xc000 block
            // from defaultBillingAddress.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView13, viewModelCheckTextGet);
        }
        if ((dirtyFlags & 0xc008L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textPresentationBillingAddress, viewModelBillingAddressTitleGet);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnCheckedChanged(int sourceId , android.widget.CompoundButton callbackArg_0, boolean callbackArg_1) {
        // localize variables for thread safety
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        com.pelvinex.android.vdca.app.card3.AddCardViewModel viewModel = mViewModel;



        // sourceId is not checked because mCallback1, created with id 1, is the only callback
        // routed here. With no view model the check change is dropped.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {




            // Only the new checked state is passed on; the CompoundButton argument is not used.
            viewModel.onCheckChanged(callbackArg_1);
        }
    }
}
