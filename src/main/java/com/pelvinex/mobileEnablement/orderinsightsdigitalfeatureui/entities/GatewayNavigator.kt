package com.pelvinex.mobileEnablement.orderinsightsdigitalfeatureui.entities

import com.pelvinex.android.vdca.app.oid.VisaOidOutput

interface GatewayNavigator {
    fun success(output: VisaOidOutput)
    fun fail()
}
