/*
 * Builds a Koin module that exposes the caller's start data, requester and output channel as
 * singletons, plus one shared result presenter.
 */
@file:JvmName("AppModule")

package com.pelvinex.android.vdca.app.di5

import com.pelvinex.android.vdca.app.combine.ConflatedChannelHolder
import com.pelvinex.android.vdca.app.result2.ResultCallback
import com.pelvinex.android.vdca.app.result2.ResultPresenter
import com.pelvinex.android.vdca.app.viva.StartData
import com.pelvinex.android.vdca.app.viva.VisaVivaOutput as FlowOutput
import org.koin.dsl.bind
import org.koin.dsl.module
import java.util.Locale

fun coreModule(
    activityHost: ActivityHost,
    startData: StartData,
    channel: ConflatedChannelHolder<FlowOutput>
) = module {
    single<StartData> { startData }
    // Read on first lookup and then cached.
    single<Locale> { Locale.getDefault() }
    single<Requester> { activityHost.requester }
    single<ConflatedChannelHolder<FlowOutput>> { channel }
    // Lookups of ResultPresenter or ResultCallback get the same instance.
    single { ResultPresenter(get(), get()) } bind ResultCallback::class
}
