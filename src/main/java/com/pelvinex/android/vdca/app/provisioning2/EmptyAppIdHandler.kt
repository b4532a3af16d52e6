/*
 * Forces the empty-app-id outcome onto wallet provisioning initialization: the error and the
 * success callback are both overridden, each logs what it replaced and then reports one fixed
 * VPError built from b.EmptyAppId to the observer. Callbacks not overridden here keep the behavior
 * of ProvisionScenarioBase.
 */
package com.pelvinex.android.vdca.app.provisioning2

import com.pelvinex.android.vdca.app.util2.StringDecoder
import com.pelvinex.mobileEnablement.pushProvisioning.VPError
import com.pelvinex.mobileEnablement.pushProvisioning.b
import com.pelvinex.mobileEnablement.pushProvisioning.e
import com.pelvinex.mobileEnablement.pushProvisioning.h
import com.pelvinex.mobileEnablement.pushProvisioning.p
import com.pelvinex.mobileEnablement.pushProvisioning.t

internal class EmptyAppIdHandler(observer: t) : ProvisionScenarioBase(observer) {

    companion object {
        /**
         * Kept in the companion, so the header is built once from h.EmptyAppId.name and shared by
         * every instance.
         */
        private val emptyAppIdHeader = "TestScenario: ${h.EmptyAppId.name}"
    }


    override fun onInitializationError(wrapper: p, error: VPError) {
        StringDecoder.logLine("${emptyAppIdHeader}initialization: replaced error Google Pay/Samsung Pay ${error.e()} ${error.a()} with error Google Pay/Samsung Pay ${b.EmptyAppId.code} ${b.EmptyAppId.description}")
        reportEmptyAppIdError(wrapper)
    }


    override fun onInitializationSuccess(wrapper: p, response: e) {
        StringDecoder.logLine("${emptyAppIdHeader}initialization: replaced success Google Pay/Samsung Pay  with error Google Pay/Samsung Pay ${b.EmptyAppId.code} ${b.EmptyAppId.description}")
        reportEmptyAppIdError(wrapper)
    }


    /**
     * The reported error takes code and description from b.EmptyAppId, with an empty final
     * argument, and goes to observer.b with the same wrapper that arrived in the callback.
     */
    private fun reportEmptyAppIdError(wrapper: p) {
        observer.b(wrapper, VPError(b.EmptyAppId, b.EmptyAppId.code, b.EmptyAppId.description, ""))
    }
}
