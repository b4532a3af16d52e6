/*
 * Pushes a screen outcome into the shared ConflatedChannelHolder and then finishes the hosting
 * activity. On failure it sends a response built from six null arguments, so a collector receives
 * a value on both paths.
 */
package com.pelvinex.mobileEnablement.orderinsightsdigitalfeatureui.entities

import android.app.Activity
import com.pelvinex.android.vdca.app.combine.ConflatedChannelHolder
import com.pelvinex.android.vdca.app.oid.VisaOIDResponse as VisaOidOutput

class GatewayNavigatorImpl(
    private val activity: Activity,
    private val flow: ConflatedChannelHolder<VisaOidOutput>,
) : GatewayNavigator {
    override fun success(output: VisaOidOutput) {
        flow.send(output)
        activity.finish()
    }

    override fun fail() {
        flow.send(VisaOidOutput(null, null, null, null, null, null))
        activity.finish()
    }
}
