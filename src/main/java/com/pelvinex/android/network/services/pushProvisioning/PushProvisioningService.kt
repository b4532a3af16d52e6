/*
 * Is built by injection with the eligibility API and the app session, and declares no methods of
 * its own.
 */
package com.pelvinex.android.network.services.pushProvisioning

import com.pelvinex.android.vdca.app.network.AppConfig
import javax.inject.Inject

class  PushProvisioningService @Inject internal constructor(
    private val api: IPushProvisioningAPI,
    private val session: AppConfig
)
{
}
