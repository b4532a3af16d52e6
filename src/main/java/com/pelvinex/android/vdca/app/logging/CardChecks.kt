/*
 * Derives verification and balance-inquiry flags for a PaymentInstrument. It combines the
 * instrument's own features and verified state with the feature support reported by SheetSection.
 * The extension functions carry @JvmStatic, so Java sees them as static methods taking the
 * instrument first. Two plain functions take the instrument as an argument instead.
 */
package com.pelvinex.android.vdca.app.logging

import com.pelvinex.android.common.rest.model.addcard.PaymentInstrument
import com.pelvinex.android.common.rest.model.applicationlaunch.LaunchFeature

object CardChecks {
    @JvmStatic
    fun PaymentInstrument.hasOwnerVerificationOrOtp(): Boolean {
        return hasFeature(LaunchFeature.CARD_OWNER_VERFICATION) || hasFeature(LaunchFeature.OTP_AUTH)
    }

    @JvmStatic
    fun PaymentInstrument.isVerificationPending(): Boolean {
        return (SheetSection.isFeatureSupported(LaunchFeature.CARD_OWNER_VERFICATION)
            || SheetSection.isFeatureSupported(LaunchFeature.OTP_AUTH)) && !isVerified()
    }

    /**
     * True when the instrument has either feature and no verification is pending. That means
     * either SheetSection supports neither feature or the instrument is already verified.
     */
    @JvmStatic
    fun PaymentInstrument.needsVerificationOnly(): Boolean {
        return hasOwnerVerificationOrOtp() && !isVerificationPending()
    }

    @JvmStatic
    fun isCardOwnerVerificationEnabled(paymentInstrument: PaymentInstrument): Boolean =
        paymentInstrument.hasOwnerVerificationOrOtp()

    @JvmStatic
    fun isCardOwnerVerified(paymentInstrument: PaymentInstrument): Boolean = paymentInstrument.isVerified()

    /**
     * Requires both global support for BALANCE_INQUIRY and its enablement for this instrument's
     * id.
     */
    @JvmStatic
    fun PaymentInstrument.supportsBalanceInquiry(): Boolean {
        return SheetSection.isFeatureSupported(LaunchFeature.BALANCE_INQUIRY) &&
            SheetSection.isFeatureEnabledFor(getPaymentInstrumentId(), LaunchFeature.BALANCE_INQUIRY)
    }
}
