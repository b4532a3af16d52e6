/*
 * Holds a wallet code plus two plain integers for an operation type and an operation reason. No
 * range check is applied to either integer here.
 */
package com.pelvinex.mobileEnablement.pushProvisioning

data class VPUpdateTokenStatusRequest(
    val walletCode: ProvisionType,
    val operationType: Int,
    val operationReason: Int
) {
    fun e(): Int = operationType

    fun a(): Int = operationReason

    fun d(): ProvisionType = walletCode
}
