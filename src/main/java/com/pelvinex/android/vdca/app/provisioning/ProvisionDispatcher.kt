package com.pelvinex.android.vdca.app.provisioning

/** Runs one push provisioning request and reports its outcome to the request's result callback. */
interface ProvisionDispatcher {
    fun execute(source: ProvisionSource)
}
