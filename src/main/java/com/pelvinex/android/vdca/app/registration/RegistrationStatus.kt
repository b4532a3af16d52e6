/*
 * Mutable holder for an optional PaymentInstrumentInfo list, null by default.
 */
package com.pelvinex.android.vdca.app.registration

data class RegistrationStatus(var paymentInstruments: List<PaymentInstrumentInfo>? = null)
