package com.pelvinex.mobileEnablement.featureModules.cardsFeature.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.pelvinex.app.vbaagent.R;
import com.pelvinex.mobileEnablement.featureModules.cardsFeature.BR;

public class FragmentMepCardDetailsBindingImpl extends FragmentMepCardDetailsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btnDetailsSave, 1);
        sViewsWithIds.put(R.id.editDetailsCardNickname, 2);
        sViewsWithIds.put(R.id.imgDetailsCard, 3);
        sViewsWithIds.put(R.id.layoutDetailsBillingAddress, 4);
        sViewsWithIds.put(R.id.layoutDetailsCvv, 5);
        sViewsWithIds.put(R.id.editDetailsCvv, 6);
        sViewsWithIds.put(R.id.layoutDetailsExpires, 7);
        sViewsWithIds.put(R.id.editDetailsExpires, 8);
        sViewsWithIds.put(R.id.textDetailsCardNumber, 9);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // dirty flag
    private long mDirtyFlags = -1L;

    public FragmentMepCardDetailsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private FragmentMepCardDetailsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.pelvinex.mobileEnablement.ui.button.MepProgressButton) bindings[1]
            , (com.pelvinex.mobileEnablement.ui.textField.CoreEditText) bindings[2]
            , (com.pelvinex.mobileEnablement.ui.textField.CoreEditText) bindings[6]
            , (com.pelvinex.mobileEnablement.ui.textField.CoreEditText) bindings[8]
            , (android.widget.ImageView) bindings[3]
            , (com.pelvinex.mobileEnablement.featureModules.cardsFeature.view.widget.BillingAddressLayout) bindings[4]
            , (com.pelvinex.mobileEnablement.ui.textField.CoreTextInputLayout) bindings[5]
            , (com.pelvinex.mobileEnablement.ui.textField.CoreTextInputLayout) bindings[7]
            , (android.widget.TextView) bindings[9]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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
        if (BR.viewModel == variableId) {
            setViewModel((com.pelvinex.android.vdca.app.card3.CardEditViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.pelvinex.android.vdca.app.card3.CardEditViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The layout binds no expressions, so a pass only clears the flags.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
