/*
 * Declares the Koin modules for the card eligibility feature: the storage and value source
 * bindings, the result listener and analytics sink, the host activity as Context, a
 * CardDetailsViewModel factory, and values taken from the caller's FeatureDependencies.
 * CacheConfigFactory and ModelFactory both resolve the Context bound in activityModule, so that
 * module must be loaded alongside the others.
 */
package com.pelvinex.android.vdca.app.di

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import com.pelvinex.android.vdca.app.cache2.ValueFetcher
import com.pelvinex.android.vdca.app.cache2.ValueSource
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.combine.ConflatedChannelHolder
import com.pelvinex.android.vdca.app.callback2.ResultCallback
import com.pelvinex.android.vdca.app.storage.CardRepository
import com.pelvinex.android.vdca.app.storage.StorageAdapter
import com.pelvinex.android.vdca.app.strings3.CardMgmtAnalytics
import com.pelvinex.android.vdca.app.strings3.CardMgmtEventSink
import com.pelvinex.android.vdca.app.tracking.EventTracker
import com.pelvinex.android.vdca.app.transform.TextTransformer
import com.pelvinex.mobileEnablement.featureModules.cardEligibilityFeature.ActivityResultListener
import com.pelvinex.mobileEnablement.featureModules.cardEligibilityFeature.CardEligibilityOutput
import com.pelvinex.mobileEnablement.featureModules.cardEligibilityFeature.FeatureDependencies
import com.pelvinex.mobileEnablement.featureModules.cardEligibilityFeature.ResultListener
import org.koin.dsl.module

object EligibilityModules {

    @JvmStatic
    fun transactionModule() = module {
        // Each get() is resolved by type when the single is first requested, and that instance is
        // reused afterwards.
        single<ValueSource> { ValueFetcher(get(), get(), get()) }
        single<CardRepository> { StorageAdapter(get()) }
    }

    @JvmStatic
    fun cardEligibilityModule() = module {
        single<ResultListener> { ActivityResultListener(get(), get()) }
        // EventTracker.tracker() is called once, when the sink is first created.
        single<CardMgmtEventSink> { CardMgmtAnalytics(EventTracker.tracker()) }
    }

    @JvmStatic
    fun activityModule(activity: Activity) = module {
        // The activity is bound both as its own type and as Context, so a lookup by either type
        // finds it.
        single { activity }
        single<Context> { activity }
    }

    @JvmStatic
    fun factoryModule() = module {
        // Unlike the singles, factory builds a new CardDetailsViewModel on every request and
        // passes the caller's parameters to ModelFactory.
        factory { params -> ModelFactory.create(this, params) }
    }

    @JvmStatic
    fun featureModule(dependencies: FeatureDependencies,
                      results: ConflatedChannelHolder<CardEligibilityOutput>,
                      output: CardEligibilityOutput?) = module {
        single { results }
        single<TextTransformer> { dependencies.resourceProvider }
        single<EnvironmentConfiguration> { dependencies.eligibilityService }
        single<ResultCallback> { dependencies.navigator }
        // As a single, the cache config is computed once, and only the parameters given at first
        // resolution reach createCacheConfig.
        single { params -> CacheConfigFactory.createCacheConfig(dependencies, this, params) }
        // This binding can hold null, which is why ModelFactory reads it with getOrNull.
        single { output }
        single<Drawable> { dependencies.drawable }
    }
}
