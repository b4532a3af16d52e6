/*
 * Holds a plain list of VPToken values and adds no behaviour of its own.
 */
package com.pelvinex.mobileEnablement.pushProvisioning

data class VPCardProvisioningResponse(
    val tokens: List<VPToken>
)
