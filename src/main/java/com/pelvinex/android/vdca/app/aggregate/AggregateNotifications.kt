/*
 * Two mutable Boolean flags, both false by default, for current-device and other-device
 * tokenization.
 */
package com.pelvinex.android.vdca.app.aggregate

data class AggregateNotifications(
    @JvmField var currentDeviceTokenization: Boolean = false,
    @JvmField var otherDeviceTokenization: Boolean = false
)
