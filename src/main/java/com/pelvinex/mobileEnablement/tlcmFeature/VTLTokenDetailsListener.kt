package com.pelvinex.mobileEnablement.tlcmFeature

import com.pelvinex.mobileEnablement.tlcmFeature.model.VTLError
import com.pelvinex.mobileEnablement.tlcmFeature.model.VTLTokenDetailsResponse

interface VTLTokenDetailsListener {
    fun listTokenDetailsSuccess(vtlcmi: VisaTLCMInterface, response: VTLTokenDetailsResponse)

    fun listTokenDetailsFailure(vtlcmi: VisaTLCMInterface, err: VTLError)
}
