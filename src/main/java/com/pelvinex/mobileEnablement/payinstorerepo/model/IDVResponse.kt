package com.pelvinex.mobileEnablement.payinstorerepo.model

/** Answer to an [IDVRequest]: how long the sent code stays valid and how many more may be sent. */
data class IDVResponse(
    val codeExpiration: String?,
    val maxOTPRequestsAllowed: String?
)
