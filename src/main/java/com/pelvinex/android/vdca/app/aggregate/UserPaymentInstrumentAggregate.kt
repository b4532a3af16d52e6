/*
 * Groups a user with a list of payment instruments and mutable status fields; Gson maps the user
 * to and from the JSON key vuser.
 */
package com.pelvinex.android.vdca.app.aggregate

import com.google.gson.annotations.SerializedName
import com.pelvinex.android.common.rest.model.addcard.PaymentInstrument
import com.pelvinex.android.vdca.app.contact2.VisaUser

data class UserPaymentInstrumentAggregate(
    @SerializedName("vuser")
    val vUser: VisaUser,
    val paymentInstruments: List<PaymentInstrument>,
    @JvmField var username: String? = null,
    @JvmField var requireWebViewRegistration: Boolean = false,
    @JvmField var migrationSuccessful: Boolean = false,
    @JvmField var notifications: AggregateNotifications
)
