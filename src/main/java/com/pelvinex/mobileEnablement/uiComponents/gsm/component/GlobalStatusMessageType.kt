/*
 * Maps each of the four status kinds to the icon, localized title, background colour and
 * foreground colour of a status message. Every method is an exhaustive when over the enum, so
 * adding a constant forces each mapping to be extended. Only INFORMATION lets a caller override
 * its background colour.
 */
package com.pelvinex.mobileEnablement.uiComponents.gsm.component

import android.content.Context

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

import com.pelvinex.mobileEnablement.R

enum class GlobalStatusMessageType {

    SUCCESS,

    INFORMATION,

    ERROR,

    WARNING;

    @DrawableRes
    fun imageResource(): Int? {
        return when (this) {
            SUCCESS -> R.drawable.mep_ic_success
            INFORMATION -> R.drawable.mep_ic_information
            ERROR -> R.drawable.mep_ic_error
            WARNING -> R.drawable.mep_ic_warning
        }
    }

    /**
     * The title comes from string resources, so it follows the device locale of the given context.
     */
    fun title(context: Context): String {
        return when (this) {
            SUCCESS -> context.resources.getString(R.string.vpds_gsm_ui_success)
            INFORMATION -> context.resources.getString(R.string.vpds_gsm_ui_information)
            ERROR -> context.resources.getString(R.string.vpds_gsm_ui_error)
            WARNING -> context.resources.getString(R.string.vpds_gsm_ui_warning)
        }
    }

    /**
     * Returns a resolved colour value, not a resource id. For INFORMATION, a non-null caller
     * colour wins: passing null yields mepGsmInformation, while passing 0xFF00FF00 returns that
     * value unchanged.
     */
    @ColorInt
    fun backgroundColorWithContext(
        context: Context,
        @ColorInt globalStatusMessageUiStatusInformationBackgroundColor: Int?
    ): Int {
        return when (this) {
            SUCCESS -> ContextCompat.getColor(context, R.color.mepGsmSuccess)
            INFORMATION -> globalStatusMessageUiStatusInformationBackgroundColor
                ?: ContextCompat.getColor(context, R.color.mepGsmInformation)
            ERROR -> ContextCompat.getColor(context, R.color.mepGsmError)
            WARNING -> ContextCompat.getColor(context, R.color.mepGsmWarning)
        }
    }

    /**
     * Foreground colour for text and icon tints, paired with the background above. INFORMATION is
     * the only case that does not use mep_white.
     */
    @ColorInt
    fun textAndTintColorWithContext(context: Context): Int {
        return when (this) {
            SUCCESS -> ContextCompat.getColor(context, R.color.mep_white)
            INFORMATION -> ContextCompat.getColor(
                context,
                R.color.text_color_on_primary_background
            )
            ERROR -> ContextCompat.getColor(context, R.color.mep_white)
            WARNING -> ContextCompat.getColor(context, R.color.mep_white)
        }
    }
}
