/*
 * Hooks into androidx.startup so that, at app start, a TlcmLauncher is registered with
 * ServiceFacade as a LabelProvider.
 */
package com.pelvinex.mobileenablement.tlcmplugfeatureui.initializer

import android.content.Context

import androidx.startup.Initializer

import com.pelvinex.android.vdca.app.label.LabelProvider
import com.pelvinex.android.vdca.app.services.ServiceFacade
import com.pelvinex.mobileenablement.tlcmplugfeatureui.TlcmLauncher
import com.pelvinex.mobileenablement.tlcmpprovisioning.initializer.TLCMProvisioningInitializer

class TLCMFeatureInitializer: Initializer<Unit> {

    override fun create(context: Context) {
        ServiceFacade.register(TlcmLauncher() as LabelProvider)
    }

    /**
     * The startup library runs each listed initializer's create first, so TokenManager is
     * registered before TlcmLauncher.
     */
    override fun dependencies(): MutableList<Class<out Initializer<*>>> {
        return arrayListOf(
            TLCMProvisioningInitializer::class.java
        )
    }

}
