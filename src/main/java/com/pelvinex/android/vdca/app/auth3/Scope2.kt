/*
 * Holds one scope string.
 */
package com.pelvinex.android.vdca.app.auth3

data class Scope2 (

        val scope: String

)
