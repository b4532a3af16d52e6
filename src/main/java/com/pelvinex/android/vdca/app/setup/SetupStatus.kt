package com.pelvinex.android.vdca.app.setup

import android.content.Context
import androidx.core.content.ContextCompat
import com.pelvinex.app.vbaagent.R

/**
 * Display state of the three pay-in-store setup steps: verify the card (only for a provisioned
 * card), secure the device and make this app the default payment app.
 */
class SetupStatus(
    context: Context,
    cardProvisioned: Boolean,
    identityVerified: Boolean,
    deviceSecured: Boolean,
    defaultPaymentSet: Boolean
) {
    val isVerifyCardVisible: Boolean = cardProvisioned
    val verifyCardIconColor: Int
    val verifyCardActionIcon: Int
    val verifyCardText: String
    val verifyConnectorColor: Int
    val secureDeviceIconColor: Int
    val secureDeviceActionIcon: Int
    val secureDeviceText: String
    val deviceConnectorColor: Int
    val defaultPaymentIconColor: Int
    val defaultPaymentActionIcon: Int
    val defaultPaymentText: String

    init {
        val complete = ContextCompat.getColor(context, R.color.green)
        val incomplete = ContextCompat.getColor(context, R.color.dark_grey)

        verifyCardIconColor = if (identityVerified) complete else incomplete
        verifyCardActionIcon = if (identityVerified) R.drawable.ic_completed else R.drawable.ic_action_next_item
        verifyCardText = context.getString(if (identityVerified) R.string.cbp_card_verified else R.string.cbp_verify_card)

        secureDeviceIconColor = if (deviceSecured) complete else incomplete
        secureDeviceActionIcon = if (deviceSecured) R.drawable.ic_completed else R.drawable.ic_action_next_item
        secureDeviceText = context.getString(
            if (deviceSecured) R.string.cbp_device_secured_screen_lock else R.string.cbp_secure_your_device)

        defaultPaymentIconColor = if (defaultPaymentSet) complete else incomplete
        defaultPaymentActionIcon = if (defaultPaymentSet) R.drawable.ic_completed else R.drawable.ic_action_next_item
        defaultPaymentText = context.getString(
            if (defaultPaymentSet) R.string.cbp_default_payment_app_set else R.string.cbp_set_default_payment_app)

        verifyConnectorColor = if (identityVerified && deviceSecured) complete else incomplete
        deviceConnectorColor = if (deviceSecured && defaultPaymentSet) complete else incomplete
    }
}
