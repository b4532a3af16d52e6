package com.pelvinex.android.vdca.app.keys3

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

suspend fun PaymentGateway.submitPayment(transactionId: String?, amount: String?, currency: String?, merchant: String?, reference: String?) {
    suspendCoroutineUninterceptedOrReturn<Unit> { submitPayment(transactionId, amount, currency, merchant, reference, it) }
}

suspend fun PaymentGateway.updateEnabled(enabled: Boolean = false) {
    suspendCoroutineUninterceptedOrReturn<Unit> { updateEnabled(enabled, it) }
}

suspend fun PaymentGateway.refresh() {
    suspendCoroutineUninterceptedOrReturn<Unit> { refresh(it) }
}

suspend fun PaymentGateway.fetchToken(payload: String?, hint: String?) {
    suspendCoroutineUninterceptedOrReturn<Unit> { fetchToken(payload, hint, it) }
}

suspend fun AccountService.register(firstName: String?, lastName: String?, pin: String?, email: String?, phone: String? = null, useSecurity: Boolean = true) {
    suspendCoroutineUninterceptedOrReturn<Unit> { register(firstName, lastName, pin, email, phone, useSecurity, it) }
}

suspend fun AccountService.refresh(firstName: String?, lastName: String? = null) {
    suspendCoroutineUninterceptedOrReturn<Unit> { refresh(firstName, lastName, it) }
}

suspend fun AccountService.stop() {
    suspendCoroutineUninterceptedOrReturn<Unit> { stop(it) }
}

suspend fun AccountService.isReady(): Boolean =
    suspendCoroutineUninterceptedOrReturn { isReady(it) }

suspend fun AccountService.refreshDefault(firstName: String?) = refresh(firstName)

suspend fun AccountService.registerDefault(firstName: String?, lastName: String?, pin: String?, email: String?) =
    register(firstName, lastName, pin, email)

fun <T> runSuspend(continuation: Continuation<T>, block: suspend () -> T): Any? =
    block.startCoroutineUninterceptedOrReturn(continuation)
