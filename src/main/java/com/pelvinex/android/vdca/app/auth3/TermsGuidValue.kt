/*
 * Serializable wrapper around one GUID string.
 */
package com.pelvinex.android.vdca.app.auth3

import java.io.Serializable

data class TermsGuidValue (

    val guid: String

) : Serializable
