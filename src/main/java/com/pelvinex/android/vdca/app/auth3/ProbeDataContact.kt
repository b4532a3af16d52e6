package com.pelvinex.android.vdca.app.auth3

internal data class ProbeDataContact(val contact: Contact)
