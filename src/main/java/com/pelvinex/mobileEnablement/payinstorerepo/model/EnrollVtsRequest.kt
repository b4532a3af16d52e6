/*
 * Combines device info, its certificates and a channel security context from common external types
 * into one immutable request value.
 */
package com.pelvinex.mobileEnablement.payinstorerepo.model

import com.pelvinex.cbp.external.common.ChannelSecurityContext
import com.pelvinex.cbp.external.common.DeviceCert
import com.pelvinex.cbp.external.common.DeviceInfo

data class EnrollVtsRequest(val deviceInfo: DeviceInfo,
                            val deviceCerts: List<DeviceCert>,
                            val vtsSecurityContext: ChannelSecurityContext)
