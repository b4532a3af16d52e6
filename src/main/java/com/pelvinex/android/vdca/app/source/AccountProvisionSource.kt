/*
 * Pairs an account value with a ProvisionView to satisfy ProvisionSource. asProvisionResult
 * returns the ProvisionView itself, unchanged, while account is only held as a public property.
 */
package com.pelvinex.android.vdca.app.source

import com.pelvinex.android.vdca.app.callbacks.ProvisionView
import com.pelvinex.android.vdca.app.provisioning.ProvisionResult
import com.pelvinex.android.vdca.app.provisioning.ProvisionSource
import com.pelvinex.mobileEnablement.pushProvisioning.a

class AccountProvisionSource(val account: a, val walletInfo: ProvisionView) : ProvisionSource {
    override fun asProvisionResult(): ProvisionResult {
        return walletInfo
    }
}
