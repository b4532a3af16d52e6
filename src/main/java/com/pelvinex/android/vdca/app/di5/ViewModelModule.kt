/*
 * Registers the fraud-alert view models as Koin factories, so each lookup builds a new instance
 * whose constructor arguments are resolved by type from the loaded modules.
 */
package com.pelvinex.android.vdca.app.di5

import com.pelvinex.android.vdca.app.fraudalerts.CaseViewModel
import com.pelvinex.android.vdca.app.fraudalerts.FraudAlertReviewViewModel
import com.pelvinex.android.vdca.app.fraudalerts.ReviewViewModel
import com.pelvinex.android.vdca.app.fraudalerts.TransactionDetailViewModel

fun viewModelModule() = org.koin.dsl.module {
    // Every get() here must match a definition in some loaded module, or resolution fails when
    // this factory runs.
    factory {
        TransactionDetailViewModel(
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }
    factory {
        FraudAlertReviewViewModel(
            get(),
            get(),
            get()
        )
    }

    factory {
        ReviewViewModel(
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }

    factory { CaseViewModel(get(), get(), get()) }

}
