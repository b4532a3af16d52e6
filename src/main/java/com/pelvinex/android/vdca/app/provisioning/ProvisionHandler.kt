package com.pelvinex.android.vdca.app.provisioning

/** Carries out one kind of push provisioning request ([S]) and reports to its result callback ([R]). */
interface ProvisionHandler<R : ProvisionResult, S : ProvisionSource> {
    suspend fun handle(source: S)
}
