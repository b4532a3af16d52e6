package com.pelvinex.mobileEnablement.payinstorerepo.model

/** Request to send the one-time code of the chosen step-up (identity verification) option. */
class IDVRequest {
    var date: String? = null
    var stepUpRequestID: String? = null
}
