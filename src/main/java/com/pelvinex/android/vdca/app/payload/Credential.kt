/*
 * Carries a single immutable destination value named to.
 */
package com.pelvinex.android.vdca.app.payload

data class Credential(
    @JvmField val to: String
)
