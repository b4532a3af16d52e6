/*
 * Groups three strings for the terms, privacy and disclosure items.
 */
package com.pelvinex.android.vdca.app.enroll3

data class TermsConfig(
    val terms : String,
    val privacy : String,
    val disclosure : String
)
