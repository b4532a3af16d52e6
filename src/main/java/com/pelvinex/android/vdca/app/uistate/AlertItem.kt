package com.pelvinex.android.vdca.app.uistate

import androidx.annotation.ColorRes
import androidx.annotation.IdRes
import com.pelvinex.android.vdca.app.card2.AlertThresholdType

/**
 * One row of the alerts screen: an alert (service offering) of the card, its status text and colour,
 * and its opacity (0.5 when the row is shown disabled).
 */
class AlertItem(
    private val alertType: AlertThresholdType,
    private val title: String,
    private val statusText: String,
    @ColorRes private val statusColor: Int,
    @IdRes private val viewId: Int,
    private val alpha: Float = 1.0f
) {
    fun alertType(): AlertThresholdType = alertType

    fun title(): String = title

    fun statusText(): String = statusText

    @ColorRes
    fun statusColor(): Int = statusColor

    @IdRes
    fun viewId(): Int = viewId

    fun alpha(): Float = alpha
}
