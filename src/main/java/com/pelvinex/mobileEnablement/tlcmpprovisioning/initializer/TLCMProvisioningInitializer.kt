/*
 * Registers a TokenManager with ServiceFacade, as a LabelProvider, when androidx.startup runs this
 * initializer at app start.
 */
package com.pelvinex.mobileenablement.tlcmpprovisioning.initializer

import android.content.Context

import androidx.startup.Initializer

import com.pelvinex.android.vdca.app.label.LabelProvider
import com.pelvinex.android.vdca.app.services.ServiceFacade
import com.pelvinex.android.vdca.app.tlcm.TokenManager

class TLCMProvisioningInitializer : Initializer<Unit> {

    override fun create(context: Context) {
        ServiceFacade.register(TokenManager() as LabelProvider)
    }

    /**
     * Returns no dependencies, so nothing is required to run before this create.
     */
    override fun dependencies(): MutableList<Class<out Initializer<*>>> {
        return mutableListOf()
    }
}
