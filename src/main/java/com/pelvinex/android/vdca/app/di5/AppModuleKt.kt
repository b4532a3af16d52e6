/*
 * Declares a Koin module that registers string, formatting, gateway, session and error-mapping
 * services as singletons.
 */
package com.pelvinex.android.vdca.app.di5

import com.pelvinex.android.vdca.app.strings2.AlertGateway
import com.pelvinex.android.vdca.app.strings2.CurrencyFormatter
import com.pelvinex.android.vdca.app.strings2.ErrorDialogMapper
import com.pelvinex.android.vdca.app.strings2.ErrorMapper
import com.pelvinex.android.vdca.app.strings2.SessionClient
import com.pelvinex.android.vdca.app.strings2.StringTable
import com.pelvinex.android.vdca.app.strings2.TimestampFormatter
import org.koin.dsl.module
import java.util.Locale

/**
 * Each single is built on first request and then reused, and CurrencyFormatter and AlertGateway
 * resolve a Locale and a Requester that must be registered elsewhere.
 */
fun appModule() = module {
    single<StringTable> {
        StringTable()
    }

    single<CurrencyFormatter> {
        CurrencyFormatter(get<Locale>())
    }

    single<TimestampFormatter> {
        TimestampFormatter()
    }

    single<AlertGateway> {
        AlertGateway(get<Requester>())
    }

    single<SessionClient> {
        SessionClient()
    }

    // Callers ask for the ErrorMapper interface and receive an ErrorDialogMapper.
    single<ErrorMapper> {
        ErrorDialogMapper()
    }
}
