package com.pelvinex.mobileEnablement.featureModules.cardsFeature.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import com.pelvinex.app.vbaagent.R;

import com.pelvinex.mobileEnablement.featureModules.cardsFeature.BR;

public class ItemMepCardBindingImpl extends ItemMepCardBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.textCardName, 1);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // dirty flag
    private long mDirtyFlags = -1L;

    public ItemMepCardBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ItemMepCardBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // android:onClick="@{() -> onItemClickListener.onCardSelected(card)}"
        this.mboundView0.setOnClickListener(v -> {
            com.pelvinex.android.vdca.app.addcard3.CardAdapter.OnCardClickListener listener = mOnItemClickListener;
            if (listener != null) {
                listener.onCardSelected(mCard);
            }
        });
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        if (BR.card == variableId) {
            setCard((com.pelvinex.android.vdca.app.cardmodel.CardItem2) variable);
        }
        else if (BR.onItemClickListener == variableId) {
            setOnItemClickListener((com.pelvinex.android.vdca.app.addcard3.CardAdapter.OnCardClickListener) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setCard(@Nullable com.pelvinex.android.vdca.app.cardmodel.CardItem2 card) {
        this.mCard = card;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.card);
        super.requestRebind();
    }

    @Override
    public void setOnItemClickListener(@Nullable com.pelvinex.android.vdca.app.addcard3.CardAdapter.OnCardClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.onItemClickListener);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.pelvinex.android.vdca.app.cardmodel.CardItem2 card = mCard;
        if ((dirtyFlags & 0x5L) != 0) {
            // android:text="@{card.displayName()}"
            this.textCardName.setText(card != null ? card.displayName() : null);
        }
    }
}
