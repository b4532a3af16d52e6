/*
 * Serves as its state the device info returned by createCredentials, which may be null.
 */
package com.pelvinex.android.mep.login

import com.pelvinex.android.vdca.app.auth.StateHolder
import com.pelvinex.android.vdca.app.crypto3.DmsDeviceInfo

class ModuleProvider : StateHolder {
    override fun getState(): DmsDeviceInfo? {
        return createCredentials()
    }
}
