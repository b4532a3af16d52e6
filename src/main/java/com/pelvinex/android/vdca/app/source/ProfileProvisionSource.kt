/*
 * Keeps a profile value alongside a ProfileInfo. It fulfils ProvisionSource by returning the
 * ProfileInfo itself, while the profile value is only exposed as a property.
 */
package com.pelvinex.android.vdca.app.source

import com.pelvinex.android.vdca.app.callbacks.ProfileInfo
import com.pelvinex.android.vdca.app.provisioning.ProvisionResult
import com.pelvinex.android.vdca.app.provisioning.ProvisionSource
import com.pelvinex.mobileEnablement.pushProvisioning.m

class ProfileProvisionSource(val profile: m, val profileInfo: ProfileInfo) : ProvisionSource {

    override fun asProvisionResult(): ProvisionResult {
        return profileInfo
    }
}
