package com.pelvinex.android.vdca.app.payment2

import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

suspend fun StateHandler.start() {
    suspendCoroutineUninterceptedOrReturn<Unit> { start(it) }
}

suspend fun StateHandler.stop() {
    suspendCoroutineUninterceptedOrReturn<Unit> { stop(it) }
}
