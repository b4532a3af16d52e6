/*
 * Abstract binding for the offline payment prompt background layout, holding its root
 * ConstraintLayout, its CardView and its card-art ImageView. Each static inflate and bind factory
 * ends in a ViewDataBinding call with this layout's resource id and casts the result to this type.
 * The subclass that the data binding framework builds supplies the views through the protected
 * constructor.
 */
package com.pelvinex.mobileEnablement.payinstoreui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelvinex.app.vbaagent.R;

public abstract class PayInStoreOfflinePaymentPromptBackgroundBinding extends ViewDataBinding {
    /**
     * Root view of the layout; the Impl fills it from bindings[0] and clears its tag.
     */
    @NonNull
    public final ConstraintLayout clPaymentPromptBackground;
    @NonNull
    public final CardView cvPaymentPromptBackground;
    @NonNull
    public final ImageView ivCardArt;

    /**
     * Uses the process-wide default DataBindingComponent; attachToParent decides whether the
     * inflated root is added to container.
     */
    @NonNull
    public static PayInStoreOfflinePaymentPromptBackgroundBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, boolean attachToParent) {
        return inflate(inflater, container, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Variant that takes an explicit component; the overload without one delegates here.
     */
    @NonNull
    @Deprecated
    public static PayInStoreOfflinePaymentPromptBackgroundBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, boolean attachToParent, @Nullable Object component) {
        return (PayInStoreOfflinePaymentPromptBackgroundBinding) ViewDataBinding.inflateInternal(inflater, R.layout.pay_in_store_offline_payment_prompt_background, container, attachToParent, component);
    }

    /**
     * Inflates with no parent and no attaching, so the caller must add the root view to a
     * hierarchy itself.
     */
    @NonNull
    public static PayInStoreOfflinePaymentPromptBackgroundBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static PayInStoreOfflinePaymentPromptBackgroundBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (PayInStoreOfflinePaymentPromptBackgroundBinding) ViewDataBinding.inflateInternal(inflater, R.layout.pay_in_store_offline_payment_prompt_background, null, false, component);
    }

    /**
     * Binds a view that was already inflated from this layout, using the default component.
     */
    public static PayInStoreOfflinePaymentPromptBackgroundBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static PayInStoreOfflinePaymentPromptBackgroundBinding bind(@NonNull View view, @Nullable Object component) {
        return (PayInStoreOfflinePaymentPromptBackgroundBinding) ViewDataBinding.bind(component, view, R.layout.pay_in_store_offline_payment_prompt_background);
    }

    /**
     * localFieldCount is the number of observable fields the subclass tracks; the Impl passes 0.
     */
    protected PayInStoreOfflinePaymentPromptBackgroundBinding(Object component, View view, int localFieldCount, ConstraintLayout constraintLayout, CardView cardView, ImageView imageView) {
        super(component, view, localFieldCount);
        this.clPaymentPromptBackground = constraintLayout;
        this.cvPaymentPromptBackground = cardView;
        this.ivCardArt = imageView;
    }
}
