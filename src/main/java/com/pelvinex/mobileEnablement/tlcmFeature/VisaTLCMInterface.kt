package com.pelvinex.mobileEnablement.tlcmFeature

import com.pelvinex.mobileEnablement.tlcmFeature.model.VTLListTokenDetailsRequest
import com.pelvinex.mobileEnablement.tlcmFeature.model.VTLUpdateTokenStatusRequest

/** Token lifecycle management: lists a card's tokens and suspends, resumes or deletes one. */
interface VisaTLCMInterface {
    fun initialize(listener: VTLInitialisationListener)

    fun listTokenDetails(request: VTLListTokenDetailsRequest, listener: VTLTokenDetailsListener)

    fun updateTokenStatus(request: VTLUpdateTokenStatusRequest, listener: VTLUpdateTokenStatusListener)
}
