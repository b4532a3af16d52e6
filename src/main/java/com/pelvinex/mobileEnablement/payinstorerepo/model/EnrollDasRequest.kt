/*
 * Bundles SDK facade device details, a device certificate list, certificate reference lists and a
 * profile app ID into one immutable request value.
 */
package com.pelvinex.mobileEnablement.payinstorerepo.model

import com.pelvinex.cbp.sdk.facade.DasDeviceInfo
import com.pelvinex.cbp.sdk.facade.DeviceProfile
import com.pelvinex.cbp.sdk.facade.VisaCertReferenceList

data class EnrollDasRequest(val deviceInfo: DasDeviceInfo,
                            val deviceProfile: DeviceProfile,
                            val deviceCertList: List<String>,
                            val visaCertReferences: List<VisaCertReferenceList>,
                            val profileAppId: String)
