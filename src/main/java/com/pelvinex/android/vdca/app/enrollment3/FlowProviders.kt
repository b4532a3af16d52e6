package com.pelvinex.android.vdca.app.enrollment3

import kotlinx.coroutines.flow.Flow
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/** Suspending form of [FlowProvider.loadFlow]. */
suspend fun FlowProvider.loadFlow(): Flow<BiometricResult> =
    loadFlow()
