/*
 * Reports how a gateway screen ended: with a result, or failing.
 */
package com.pelvinex.mobileEnablement.orderinsightsdigitalfeatureui.entities

import com.pelvinex.android.vdca.app.oid.VisaOIDResponse as VisaOidOutput

interface GatewayNavigator {
    fun success(output: VisaOidOutput)
    fun fail()
}
