/*
 * Builds a Koin module that exposes one FragmentActivity as singletons under three types, so
 * dependents can request the activity or a context.
 */
package com.pelvinex.android.vdca.app.di5

import android.app.Activity
import android.content.Context
import androidx.fragment.app.FragmentActivity
import org.koin.core.module.Module
import org.koin.dsl.module

fun createActivityModule(activity: FragmentActivity): Module = module {
    single<FragmentActivity> { activity }
    single<Activity> { activity }
    // Context requests get the application context, not the activity itself.
    single<Context> { activity.applicationContext }
}
