package com.pelvinex.android.vdca.app.keys3

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

suspend fun PaymentGateway.submitPayment(transactionId: String?, amount: String?, currency: String?, merchant: String?, reference: String?) {
    submitPayment(transactionId, amount, currency, merchant, reference)
}

suspend fun PaymentGateway.updateEnabled(enabled: Boolean = false) {
    updateEnabled(enabled)
}

suspend fun PaymentGateway.refresh() {
    refresh()
}

suspend fun PaymentGateway.fetchToken(payload: String?, hint: String?) {
    fetchToken(payload, hint)
}

suspend fun AccountService.register(firstName: String?, lastName: String?, pin: String?, email: String?, phone: String? = null, useSecurity: Boolean = true) {
    register(firstName, lastName, pin, email, phone, useSecurity)
}

suspend fun AccountService.refresh(firstName: String?, lastName: String? = null) {
    refresh(firstName, lastName)
}

suspend fun AccountService.stop() {
    stop()
}

suspend fun AccountService.isReady(): Boolean =
    isReady()

suspend fun AccountService.refreshDefault(firstName: String?) = refresh(firstName)

suspend fun AccountService.registerDefault(firstName: String?, lastName: String?, pin: String?, email: String?) =
    register(firstName, lastName, pin, email)

fun <T> runSuspend(continuation: Continuation<T>, block: suspend () -> T): Any? =
    block.startCoroutineUninterceptedOrReturn(continuation)
