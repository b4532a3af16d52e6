/*
 * Pairs a drawable resource id with a title and a linked message, describing one blocked-card
 * case.
 */
package com.pelvinex.android.vdca.app.actionicons

import androidx.annotation.DrawableRes
import com.pelvinex.android.vdca.app.ui2.LinkedText
import com.pelvinex.mobileEnablement.uiUtil.StringValue

data class VivaCardBlockedCase(
    @DrawableRes val icon: Int,
    val title: StringValue,
    val message: LinkedText
)
