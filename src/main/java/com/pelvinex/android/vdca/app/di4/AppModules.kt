/*
 * Builds a Koin module that shares an existing ViewStateController instance as a singleton.
 */
package com.pelvinex.android.vdca.app.di4

import com.pelvinex.android.vdca.app.biometric2.BiometricViewModel
import com.pelvinex.android.vdca.app.enrollment3.ViewStateController
import org.koin.dsl.module

fun createModule(viewStateController: ViewStateController) = module {
    single {
        viewStateController
    }
    // Each injection gets a new BiometricViewModel, whose constructor argument Koin resolves by
    // type.
    factory { BiometricViewModel(get()) }
}
