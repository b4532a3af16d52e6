/*
 * Serializable holder for a list of terms GUIDs, which may be null.
 */
package com.pelvinex.android.vdca.app.auth3

import java.io.Serializable

data class TermsAndConditionGuids (

    val termsGUIDs: List<TermsGuidValue>? = null

) : Serializable
