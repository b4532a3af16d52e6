package com.pelvinex.android.vdca.app.payment2

import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

suspend fun StateHandler.start() {
    this.start()
}

suspend fun StateHandler.stop() {
    this.stop()
}
