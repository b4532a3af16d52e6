/*
 * Declares two Koin modules, each registering one singleton route provider that can also be
 * resolved as RouteProvider.
 */
package com.pelvinex.android.vdca.app.di4

import com.pelvinex.android.vdca.app.auth.LifecycleCallbacks
import com.pelvinex.android.vdca.app.navigation5.AppRouteProvider
import com.pelvinex.android.vdca.app.navigation5.LoginRouteProvider
import com.pelvinex.android.vdca.app.navigation5.RouteProvider
import org.koin.dsl.bind
import org.koin.dsl.module

fun dataModule() = module {
    single {
        // A LifecycleCallbacks definition must be loaded, or creating this singleton fails.
        AppRouteProvider(get<LifecycleCallbacks>())
    } bind RouteProvider::class
}

fun profileModule() = module {
    single {
        LoginRouteProvider()
    } bind RouteProvider::class
}
