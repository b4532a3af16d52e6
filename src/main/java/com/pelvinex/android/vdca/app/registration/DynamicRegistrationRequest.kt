package com.pelvinex.android.vdca.app.registration

// A terms-and-conditions entry: its type and the locale used when no other one matches.
data class DynamicRegistrationRequest(
    val type: String?,
    val defaultLocale: String
)
