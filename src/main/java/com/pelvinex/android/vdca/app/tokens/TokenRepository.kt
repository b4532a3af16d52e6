package com.pelvinex.android.vdca.app.tokens

import com.pelvinex.android.vdca.app.provisioning.ProvisionSource

/** Carries out push provisioning requests against the wallets' tokens. */
interface TokenRepository {

    /** Runs the request of [source] and reports its outcome to the source's result callback. */
    suspend fun sync(source: ProvisionSource)
}
