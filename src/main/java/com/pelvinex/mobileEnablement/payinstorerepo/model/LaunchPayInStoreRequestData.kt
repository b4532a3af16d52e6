/*
 * Holds a panGuid string and a Boolean flag, both reassignable vars, as one value.
 */
package com.pelvinex.mobileEnablement.payinstorerepo.model

data class LaunchPayInStoreRequestData(var panGuid: String, var flag: Boolean)
