package com.pelvinex.mobileEnablement.payinstorerepo.model

/** Step-up (identity verification) method, named as the token service sends it. */
enum class StepUpOptionType {
    OTPSMS,
    OTPEMAIL,
    CUSTOMERSERVICE
}
