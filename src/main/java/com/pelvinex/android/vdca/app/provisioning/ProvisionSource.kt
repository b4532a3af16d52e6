package com.pelvinex.android.vdca.app.provisioning

interface ProvisionSource {
    fun asProvisionResult(): ProvisionResult
}
