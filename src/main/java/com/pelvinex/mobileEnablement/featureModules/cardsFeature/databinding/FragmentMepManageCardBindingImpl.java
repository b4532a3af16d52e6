/*
 * Binds the manage-card layout so that the delete button's loading state follows
 * DeleteCardViewModel.getLoading(). A long of dirty bits records pending work: 0x1 when the
 * isLoading value changes, 0x2 when a new view model is set, and 0x4 after invalidateAll.
 * setViewModel and the observable callback set bits and request a rebind. executeBindings later
 * clears the bits, re-reads the flag, moves the change listener to the current ObservableBoolean
 * and calls setLoading on btnDeleteCard. The flags are read and written only inside
 * synchronized(this), because change callbacks and the binding pass may run on different threads.
 */
package com.pelvinex.mobileEnablement.featureModules.cardsFeature.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.pelvinex.app.vbaagent.R;
import com.pelvinex.mobileEnablement.featureModules.cardsFeature.BR;

public class FragmentMepManageCardBindingImpl extends FragmentMepManageCardBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The indexes 2 to 5 must match the bindings[] casts in the private constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.textManageTitle, 2);
        sViewsWithIds.put(R.id.dividerManage, 3);
        sViewsWithIds.put(R.id.cardViewReviewCard, 4);
        sViewsWithIds.put(R.id.imgReviewCardIcon, 5);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // dirty flag
    private long mDirtyFlags = -1L;

    public FragmentMepManageCardBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree and fills an array of six slots, one per indexed view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentMepManageCardBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 sets aside one observed-field slot, id 0, used for isLoading in updateRegistration
        // and onFieldChange.
        super(bindingComponent, root, 1
            , (com.pelvinex.mobileEnablement.ui.button.MepProgressButton) bindings[1]
            , (androidx.cardview.widget.CardView) bindings[4]
            , (android.view.View) bindings[3]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[2]
            );
        this.btnDeleteCard.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Forces a first pass even with no view model, so the button starts in the not-loading
        // state.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigned rather than OR-ed; 0x4 alone still sends executeBindings through its
                // full update, because it tests against 0x7.
                mDirtyFlags = 0x4L;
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
        // Any other variable id returns false, which tells the caller that this layout does not
        // use that variable.
        if (BR.viewModel == variableId) {
            setViewModel((com.pelvinex.android.vdca.app.card3.DeleteCardViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.pelvinex.android.vdca.app.card3.DeleteCardViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Lets listeners on the @Bindable viewModel property react before the views are updated.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Id 0 is the slot filled by updateRegistration(0, ...) in executeBindings.
            case 0 :
                return onChangeViewModelIsLoading((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelIsLoading(androidx.databinding.ObservableBoolean ViewModelIsLoading, int fieldId) {
        // ObservableBoolean reports its changes as BR._all; returning true makes the base class
        // schedule a rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing together means a change that arrives mid-pass sets fresh bits
            // and triggers another pass rather than being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.pelvinex.android.vdca.app.card3.DeleteCardViewModel viewModel = mViewModel;
        androidx.databinding.ObservableBoolean viewModelIsLoading = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelIsLoading = false;

        // 0x7 covers all three bits, so any one change, for example a lone 0x1 (0x1 & 0x7 = 1),
        // re-reads the whole chain.
        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.isLoading
                    viewModelIsLoading = viewModel.getLoading();
                }
                // Passing null when there is no view model drops the old listener; a new model's
                // flag replaces the previous one, so only the current model triggers rebinds.
                updateRegistration(0, viewModelIsLoading);


                // A null model or null flag leaves the value false, so the button shows as not
                // loading.
                if (viewModelIsLoading != null) {
                    // read viewModel.isLoading.get()
                    androidxDatabindingViewDataBindingSafeUnboxViewModelIsLoading = viewModelIsLoading.get();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            com.pelvinex.mobileEnablement.featureModules.cardsFeature.BindingAdaptersKt.setLoading(this.btnDeleteCard, androidxDatabindingViewDataBindingSafeUnboxViewModelIsLoading);
        }
    }
}
