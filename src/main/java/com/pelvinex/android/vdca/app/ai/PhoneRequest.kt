package com.pelvinex.android.vdca.app.ai

/** Body of an add-phone call. */
data class PhoneRequest(val phone: PhoneData)

data class PhoneData(val phoneNumber: String)
