package com.pelvinex.android.vdca.app.result

/**
 * How a provisioning screen ended: its [status] and the [message] the caller shows for it.
 */
class ProvisioningOutcome(private val status: Status, private val message: String) {

    enum class Status {
        SUCCESS,
        FAILURE
    }

    fun status(): Status = status

    fun message(): String = message

    override fun toString(): String = "ProvisioningOutcome(status=$status, message=$message)"
}
