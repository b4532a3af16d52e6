package com.pelvinex.mobileEnablement.tlcmFeature

import com.pelvinex.mobileEnablement.tlcmFeature.model.VTLError
import com.pelvinex.mobileEnablement.tlcmFeature.model.VTLInitResponse

interface VTLInitialisationListener {
    fun initialisationSuccess(vtlcmi: VisaTLCMInterface, response: VTLInitResponse)

    fun initialisationFailure(vtlcmi: VisaTLCMInterface, err: VTLError)
}
