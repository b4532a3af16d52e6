/*
 * Data-binding adapters that push hint text, an address value and a country code from layout
 * attributes into a BillingAddressLayout.
 */
package com.pelvinex.android.vdca.app.card3

import androidx.databinding.BindingAdapter
import com.pelvinex.android.vdca.app.billing.BillingAddress
import com.pelvinex.android.vdca.app.billing.BillingAddressHints
import com.pelvinex.mobileEnablement.featureModules.cardsFeature.view.widget.BillingAddressLayout

object BillingBindingAdapters {

    @JvmStatic
    @BindingAdapter("hint")
    fun setHints(address: BillingAddressLayout, hints: BillingAddressHints?) {

        // Null hints leave the layout unchanged. Each entry is a pair whose first item becomes the
        // field hint and whose second becomes its helper text. A null entry clears both for that
        // field, and field layouts that are absent are skipped.
        hints?.let {
            address.layoutAddressLine1?.hint = it.addressLine1?.first
            address.layoutAddressLine1?.helperText = it.addressLine1?.second
            address.layoutAddressLine2?.hint = it.addressLine2?.first
            address.layoutAddressLine2?.helperText = it.addressLine2?.second
            address.layoutCity?.hint = it.city?.first
            address.layoutCity?.helperText = it.city?.second
            address.layoutState?.hint = it.state?.first
            address.layoutState?.helperText = it.state?.second
            address.layoutZipCode?.hint = it.zipCode?.first
            address.layoutZipCode?.helperText = it.zipCode?.second
        }
    }

    @JvmStatic
    @BindingAdapter("billingAddress")
    fun setBillingAddress(address: BillingAddressLayout, value: BillingAddress?) {
        // A null value is passed to bindAddress as it is.
        address.bindAddress(value)
    }

    @JvmStatic
    @BindingAdapter("countryCode")
    fun setCountryCode(address: BillingAddressLayout, value: String) {
        address.countryCode = value
    }
}
