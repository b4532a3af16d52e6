/*
 * Builds a Koin module holding one shared CardStatusSource, created on first request.
 */
package com.pelvinex.android.vdca.app.di5

import com.pelvinex.android.vdca.app.cardstatus.CardStatusSource
import org.koin.core.module.Module
import org.koin.dsl.module

fun createServiceModule(): Module = module {
    single<CardStatusSource> { CardStatusSource() }
}
