package com.pelvinex.android.vmcp.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pelvinex.app.vbaagent.R;

public class ActivitySimLoginBindingImpl extends ActivitySimLoginBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.clSimLoginActivity, 1);
        sViewsWithIds.put(R.id.ivIssuerLogo, 2);
        sViewsWithIds.put(R.id.simLoginActivateCardBtn, 3);
        sViewsWithIds.put(R.id.simLoginActivateCardIV, 4);
        sViewsWithIds.put(R.id.simLoginActivateCardText, 5);
        sViewsWithIds.put(R.id.simLoginBackIv, 6);
        sViewsWithIds.put(R.id.simLoginCardView, 7);
        sViewsWithIds.put(R.id.simLoginDescription, 8);
        sViewsWithIds.put(R.id.simLoginFingerprintIcon, 9);
        sViewsWithIds.put(R.id.simLoginForgotPasswordText, 10);
        sViewsWithIds.put(R.id.simLoginForgotUsernameText, 11);
        sViewsWithIds.put(R.id.simLoginGuideEnd, 12);
        sViewsWithIds.put(R.id.simLoginGuideStart, 13);
        sViewsWithIds.put(R.id.simLoginIssuerLogoIv, 14);
        sViewsWithIds.put(R.id.simLoginMoreIv, 15);
        sViewsWithIds.put(R.id.simLoginMultiBtnDivider, 16);
        sViewsWithIds.put(R.id.simLoginMultiButton, 17);
        sViewsWithIds.put(R.id.simLoginPasswordEt, 18);
        sViewsWithIds.put(R.id.simLoginPasswordFll, 19);
        sViewsWithIds.put(R.id.simLoginRegisterBtn, 20);
        sViewsWithIds.put(R.id.simLoginRegisterText, 21);
        sViewsWithIds.put(R.id.simLoginRememberMeCb, 22);
        sViewsWithIds.put(R.id.simLoginSignInBtn, 23);
        sViewsWithIds.put(R.id.simLoginTitle, 24);
        sViewsWithIds.put(R.id.simLoginUsernameEt, 25);
        sViewsWithIds.put(R.id.simLoginUsernameFll, 26);
        sViewsWithIds.put(R.id.simLoginView, 27);
        sViewsWithIds.put(R.id.svSimLoginView, 28);
    }

    @NonNull
    private final android.widget.LinearLayout mboundView0;

    private long mDirtyFlags = -1L;

    public ActivitySimLoginBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds));
    }

    private ActivitySimLoginBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
                , (android.widget.ImageView) bindings[2]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
                , (android.widget.ImageView) bindings[4]
                , (android.widget.TextView) bindings[5]
                , (android.widget.ImageView) bindings[6]
                , (androidx.cardview.widget.CardView) bindings[7]
                , (android.widget.TextView) bindings[8]
                , (android.widget.ImageView) bindings[9]
                , (android.widget.TextView) bindings[10]
                , (android.widget.TextView) bindings[11]
                , (androidx.constraintlayout.widget.Guideline) bindings[12]
                , (androidx.constraintlayout.widget.Guideline) bindings[13]
                , (android.widget.ImageButton) bindings[14]
                , (android.widget.ImageView) bindings[15]
                , (android.view.View) bindings[16]
                , (androidx.cardview.widget.CardView) bindings[17]
                , (com.google.android.material.textfield.TextInputEditText) bindings[18]
                , (com.google.android.material.textfield.TextInputLayout) bindings[19]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[20]
                , (android.widget.TextView) bindings[21]
                , (com.google.android.material.checkbox.MaterialCheckBox) bindings[22]
                , (com.pelvinex.mobileEnablement.ui.button.MepProgressButton) bindings[23]
                , (android.widget.TextView) bindings[24]
                , (com.google.android.material.textfield.TextInputEditText) bindings[25]
                , (com.google.android.material.textfield.TextInputLayout) bindings[26]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[27]
                , (android.widget.ScrollView) bindings[28]
        );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
