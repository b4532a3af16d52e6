/*
 * Parcelable analytics user settings; only userGuid is mutable and exposed as a plain Java field.
 */
package com.pelvinex.vdca.analyticsShared

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class AnalyticsConfig(
    @JvmField var userGuid: String?,
    val userFlow: String?,
    val signInType: String?
) : Parcelable
