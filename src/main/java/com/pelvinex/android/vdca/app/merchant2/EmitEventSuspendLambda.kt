/*
 * Suspend lambda that ignores the coroutine scope it receives and only sends the BeerStandard
 * batch.
 */
package com.pelvinex.android.vdca.app.merchant2

import com.pelvinex.android.vdca.app.analytics6.ReflectiveStringDecoder
import com.pelvinex.android.vdca.app.model.ColorInfo
import kotlinx.coroutines.CoroutineScope

internal class EmitEventSuspendLambda : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        // The batch goes through the shared ReflectiveStringDecoder state.
        ReflectiveStringDecoder.INSTANCE.getState().sendBatch(ColorInfo.BeerStandard)
    }
}
