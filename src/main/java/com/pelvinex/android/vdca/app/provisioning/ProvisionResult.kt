package com.pelvinex.android.vdca.app.provisioning

interface ProvisionResult {
    fun dispose() {
    }
}
