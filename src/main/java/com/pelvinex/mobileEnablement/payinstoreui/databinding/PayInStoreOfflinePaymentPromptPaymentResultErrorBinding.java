/*
 * Abstract binding for the offline payment result error layout, giving typed access to its confirm
 * button, error image, error text and hint text. The static inflate and bind factories resolve
 * this layout's resource id through ViewDataBinding and cast the result to this type. The
 * protected constructor takes the four views in the same order as the fields, and a generated
 * subclass passes them in.
 */
package com.pelvinex.mobileEnablement.payinstoreui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelvinex.app.vbaagent.R;
import com.pelvinex.mobileEnablement.ui.button.MepProgressButton;

public abstract class PayInStoreOfflinePaymentPromptPaymentResultErrorBinding extends ViewDataBinding {
    /**
     * A MepProgressButton, a project button type rather than a platform widget.
     */
    @NonNull
    public final MepProgressButton btnErrorOk;
    @NonNull
    public final ImageView ivPaymentError;
    /**
     * tvPaymentError and tvPaymentErrorHint are both TextViews; the constructor assigns them from
     * its fifth and sixth view arguments, in that order.
     */
    @NonNull
    public final TextView tvPaymentError;
    @NonNull
    public final TextView tvPaymentErrorHint;

    /**
     * Uses the default DataBindingComponent; when attachToParent is true, the root is added to
     * container.
     */
    @NonNull
    public static PayInStoreOfflinePaymentPromptPaymentResultErrorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, boolean attachToParent) {
        return inflate(inflater, container, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Overload with an explicit component that the simpler overload delegates to; it is marked
     * deprecated.
     */
    @NonNull
    @Deprecated
    public static PayInStoreOfflinePaymentPromptPaymentResultErrorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, boolean attachToParent, @Nullable Object component) {
        return (PayInStoreOfflinePaymentPromptPaymentResultErrorBinding) ViewDataBinding.inflateInternal(inflater, R.layout.pay_in_store_offline_payment_prompt_payment_result_error, container, attachToParent, component);
    }

    /**
     * Inflates without a parent, so the returned root is not yet attached anywhere.
     */
    @NonNull
    public static PayInStoreOfflinePaymentPromptPaymentResultErrorBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Passes null as container and false for attaching, so layout parameters from a parent are not
     * applied.
     */
    @NonNull
    @Deprecated
    public static PayInStoreOfflinePaymentPromptPaymentResultErrorBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (PayInStoreOfflinePaymentPromptPaymentResultErrorBinding) ViewDataBinding.inflateInternal(inflater, R.layout.pay_in_store_offline_payment_prompt_payment_result_error, null, false, component);
    }

    /**
     * For a view that was already inflated from this layout; it uses the default component.
     */
    public static PayInStoreOfflinePaymentPromptPaymentResultErrorBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Deprecated form of bind that takes the component explicitly.
     */
    @Deprecated
    public static PayInStoreOfflinePaymentPromptPaymentResultErrorBinding bind(@NonNull View view, @Nullable Object component) {
        return (PayInStoreOfflinePaymentPromptPaymentResultErrorBinding) ViewDataBinding.bind(component, view, R.layout.pay_in_store_offline_payment_prompt_payment_result_error);
    }

    /**
     * Swapping the two TextView arguments would silently exchange the error and hint fields,
     * because both have the same type.
     */
    protected PayInStoreOfflinePaymentPromptPaymentResultErrorBinding(Object component, View view, int localFieldCount, MepProgressButton mepProgressButton, ImageView imageView, TextView textView, TextView textView2) {
        super(component, view, localFieldCount);
        this.btnErrorOk = mepProgressButton;
        this.ivPaymentError = imageView;
        this.tvPaymentError = textView;
        this.tvPaymentErrorHint = textView2;
    }
}
