/*
 * Picks the handler for a step-up model request. create checks the request's runtime type and
 * builds the matching handler around the given scope: a user step-up request gets the fallback
 * handler and a plain step-up request gets the primary one. Instances come only from the companion
 * create, since the constructor is private.
 */
package com.pelvinex.android.vdca.app.mx

import com.pelvinex.android.vdca.app.coroutines.ContextScope as ServiceContext
import com.pelvinex.android.vdca.app.authflow.FallbackAuthHandler
import com.pelvinex.android.vdca.app.authflow.PrimaryAuthHandler
import com.pelvinex.android.vdca.app.callback.BundleProcessor
import com.pelvinex.android.vdca.app.request3.RequestFactory
import com.pelvinex.android.vdca.app.stepup5.VCVStepUpRequest
import com.pelvinex.android.vdca.app.stepup5.VCVUserStepUpRequest
import com.pelvinex.mobileEnablement.model.ModelContainer
import com.pelvinex.mobileEnablement.model.ModelException
import com.pelvinex.mobileEnablement.model.ModelMarker

class ServiceFactory private constructor() : RequestFactory<ModelContainer<out ModelMarker>> {

    override fun create(
        scope: ServiceContext,
        request: ModelContainer<out ModelMarker>
    ): BundleProcessor<ModelContainer<out ModelMarker>> {

        // The casts are unchecked, and any other request type throws ModelException naming its
        // class.
        return when (request) {
            is VCVUserStepUpRequest -> FallbackAuthHandler(scope) as BundleProcessor<ModelContainer<out ModelMarker>>
            is VCVStepUpRequest -> PrimaryAuthHandler(scope) as BundleProcessor<ModelContainer<out ModelMarker>>
            else -> throw ModelException("No service found for the requested request " + request::class.java.name)
        }
    }

    companion object {
        fun create(): RequestFactory<ModelContainer<out ModelMarker>> {
            return ServiceFactory()
        }
    }
}
