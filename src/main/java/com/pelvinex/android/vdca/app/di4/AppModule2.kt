/*
 * Builds two Koin modules. The activity module exposes the hosting activity and its application
 * context. The core module's singletons resolve their constructor arguments by type from whatever
 * modules are loaded with it, so it depends on those activity bindings.
 */
package com.pelvinex.android.vdca.app.di4

import android.app.Activity
import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.pelvinex.android.vdca.app.analytics5.AnalyticsTracker
import com.pelvinex.android.vdca.app.analytics5.ScreenEventTracker
import com.pelvinex.android.vdca.app.platform.ActivityLoginResultHandler
import com.pelvinex.android.vdca.app.platform.DeviceInfoProvider
import com.pelvinex.android.vdca.app.platform.LoginResultCallback
import com.pelvinex.android.vdca.app.combine.Transformer
import com.pelvinex.android.vdca.app.enrollment3.FlowProvider
import com.pelvinex.android.vdca.app.login2.CardInfo
import org.koin.dsl.bind
import org.koin.dsl.module

// Binds the hosting activity as FragmentActivity and Activity, and its application context as Context
fun createActivityModule(activity: FragmentActivity) = module {
    single<FragmentActivity> { activity }

    // Activity and FragmentActivity are bound separately to one instance, so requests for either
    // type resolve.
    single<Activity> { activity }
    single<Context> { activity.applicationContext }

}

fun createCoreModule() = module {

    // Created on first request. It needs a registered Transformer<FragmentActivity, FlowProvider>,
    // which maps the bound activity.
    single { get<Transformer<FragmentActivity, FlowProvider>>()
        .map(get<FragmentActivity>()) as FlowProvider }

    // Each bind registers the singleton under a second type, so requests for LoginResultCallback,
    // CardInfo or AnalyticsTracker return that same instance.
    single { ActivityLoginResultHandler(
        get(), get())
    } bind LoginResultCallback::class

    single { DeviceInfoProvider(get()) } bind CardInfo::class

    single { ScreenEventTracker(get(), get()) } bind AnalyticsTracker::class

}
