/*
 * Holds a message resource id and whether it is shown on the calling activity.
 */
package com.pelvinex.android.vdca.app.uimodel

data class DisplayOptions(val messageId: Int, val displayOnCallingActivity: Boolean) {
    override fun toString(): String = "$messageId, displayOnCallingActivity=$displayOnCallingActivity)"
}
