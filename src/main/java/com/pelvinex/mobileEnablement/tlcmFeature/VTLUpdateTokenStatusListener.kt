package com.pelvinex.mobileEnablement.tlcmFeature

import com.pelvinex.mobileEnablement.tlcmFeature.model.VTLError

interface VTLUpdateTokenStatusListener {
    fun updateTokenStatusSuccess(vtlcmi: VisaTLCMInterface)

    fun updateTokenStatusFailure(vtlcmi: VisaTLCMInterface, err: VTLError)
}
