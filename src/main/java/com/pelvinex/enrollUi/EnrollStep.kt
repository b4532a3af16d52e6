/*
 * Opens EnrollActivity from the component's activity, then suspends until the first value arrives
 * on the channel that EnrollFlow shared with the app module.
 */
package com.pelvinex.enrollUi

import android.content.Intent
import com.pelvinex.android.vdca.app.combine.ConflatedChannelHolder
import com.pelvinex.android.vdca.app.combine.SuspendTransform
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

class EnrollStep(
    private val params: AppComponent,
    private val result: ConflatedChannelHolder<EnrollFeatureOutput>
) : SuspendTransform<Unit, EnrollFeatureOutput> {

    override suspend fun transform(input: Unit): EnrollFeatureOutput =
        startEnrollActivity(input)

    suspend fun startEnrollActivity(input: Unit): EnrollFeatureOutput {
        params.activity().startActivity(
            Intent(
                params.activity() as android.content.Context,
                com.pelvinex.enrollUi.EnrollActivity::class.java
            )
        )
        // startActivity returns without waiting for the activity, so the result comes only from
        // this channel.
        return result.awaitFirst()
    }
}
