package com.pelvinex.mobileEnablement.payinstorerepo.model

/**
 * Groups static and dynamic parameters; generated equals and copy include both.
 */
data class HceDataReperso(val staticParams: StaticParamsReperso, val dynParams: DynParams)
