/*
 * Builds the Koin modules that wire the enrollment flow. Two of them hold values the caller passes
 * in: the configs and the current Activity. The others bind interfaces to implementations whose
 * constructor arguments are resolved by type from whatever modules are loaded together. Singles
 * are created once, on first request, so all of these modules must be loaded before any screen
 * resolves a view model, though their load order does not matter. EnrollConfig supplies each
 * validator and view model with its own screen section, and ValidatorType qualifiers pair each
 * view model with the matching validator.
 */
package com.pelvinex.android.vdca.app.di3

import android.app.Activity
import android.content.Context
import com.pelvinex.android.vdca.app.analytics4.EnrollObserver
import com.pelvinex.android.vdca.app.analytics4.ScreenEventTracker
import com.pelvinex.android.vdca.app.changeemail.ChangeEmailViewModel
import com.pelvinex.android.vdca.app.crypto3.DmsDeviceInfo
import com.pelvinex.android.vdca.app.device.ActivityResultReporter
import com.pelvinex.android.vdca.app.device.DeviceInfoProvider
import com.pelvinex.android.vdca.app.device.ResultReporter
import com.pelvinex.android.vdca.app.enroll2.EnrollViewModel
import com.pelvinex.android.vdca.app.enroll3.DataSource
import com.pelvinex.android.vdca.app.enroll3.EnrollConfig
import com.pelvinex.android.vdca.app.enroll3.EnrollSettings
import com.pelvinex.android.vdca.app.enroll3.KeyValueStore
import com.pelvinex.android.vdca.app.enroll3.TermsConfig
import com.pelvinex.android.vdca.app.repository.EnrollmentClient
import com.pelvinex.android.vdca.app.repository.Submitter
import com.pelvinex.android.vdca.app.enrollotp.EnterOtpArgs
import com.pelvinex.android.vdca.app.enrollotp.EnrollOtpViewModel
import com.pelvinex.android.vdca.app.terms.TermsViewModel
import com.pelvinex.android.vdca.app.text.AlertService
import com.pelvinex.android.vdca.app.text.AlertServiceImpl
import com.pelvinex.android.vdca.app.text.ErrorHandler
import com.pelvinex.android.vdca.app.text.InputValidator
import com.pelvinex.android.vdca.app.text.LocaleSubmitter
import com.pelvinex.android.vdca.app.text.MessageFormatter
import com.pelvinex.android.vdca.app.text.RecordSource
import com.pelvinex.android.vdca.app.text.RecordSourceAdapter
import com.pelvinex.android.vdca.app.text.RequestSubmitter
import com.pelvinex.android.vdca.app.text.ResourceProviderImpl
import com.pelvinex.android.vdca.app.text.ResourceStrings
import com.pelvinex.android.vdca.app.text.RuleValidator
import com.pelvinex.android.vdca.app.text.StringLookup
import com.pelvinex.android.vdca.app.text.StringLookupDelegate
import com.pelvinex.android.vdca.app.transform.TextTransformer
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module

/**
 * Wraps the caller's ready-built configs, so every later get<EnrollConfig>() or get<TermsConfig>()
 * returns those same instances.
 */
fun createAppModule(enrollConfig: EnrollConfig, termsConfig: TermsConfig): Module {
    return module {
        single<EnrollConfig> { enrollConfig }
        single<TermsConfig> { termsConfig }
    }
}

fun createSessionModule(): Module {
    return module {
        single<Submitter> { EnrollmentClient(get(), get()) }
        single<DataSource> { createSessionState() }
    }
}

/**
 * Builds the store from five arguments resolved by type, followed by two optional ones. An
 * IllegalStateException raised while looking up either optional one is caught and passed on as
 * null, so the store is still built without it.
 */
private fun Scope.createSessionState(): DataSource {
    return KeyValueStore(
        get(),
        get(),
        get(),
        get(),
        get(),
        // Optional dependencies: null when the lookup fails
        try {
            getOrNull<TextTransformer>()
        } catch (e: IllegalStateException) {
            null
        },
        try {
            getOrNull<DmsDeviceInfo>()
        } catch (e: IllegalStateException) {
            null
        },
    )
}

fun createActivityModule(activity: Activity): Module {
    return module {
        single<Activity> { activity }
        // Context resolves to the application context, not the Activity, so singletons that take a
        // Context do not keep this activity alive. Code that needs the Activity itself must ask
        // for the Activity type.
        single<Context> { activity.applicationContext }
    }
}

fun createPresentationModule(): Module {
    return module {
        single<EnrollSettings> { DeviceInfoProvider(get()) }
        single<ErrorHandler> { ResourceProviderImpl(get()) }
        single<ResultReporter> { ActivityResultReporter(get(), get()) }
        single<EnrollObserver> { ScreenEventTracker(get()) }
    }
}

fun createCoreModule(): Module {
    return module {
        single<StringLookup> { StringLookupDelegate(get()) }
        single<RequestSubmitter> { LocaleSubmitter(get(), get()) }
        // All three validators are RuleValidator instances, each fed a different screen section of
        // EnrollConfig. The qualifier is the only thing that tells them apart, so an unqualified
        // get<InputValidator>() resolves to none of them.
        single<InputValidator>(named(ValidatorType.EMAIL)) {
            RuleValidator(get<EnrollConfig>().emailScreen)
        }
        single<InputValidator>(named(ValidatorType.USER)) {
            RuleValidator(get<EnrollConfig>().userScreen)
        }
        single<InputValidator>(named(ValidatorType.OTP)) {
            RuleValidator(get<EnrollConfig>().otpScreen)
        }
        single<MessageFormatter> { ResourceStrings(get()) }
        single<RecordSource> { RecordSourceAdapter(get()) }
        single<AlertService> {
            // Resolution fails unless some loaded module binds a Boolean under the ALERTS_ALLOWED
            // qualifier. The flag is read once, when this single is first created.
            AlertServiceImpl(get(), get(), get<Boolean>(named(FeatureFlag.ALERTS_ALLOWED)))
        }
    }
}

fun createFactoryModule(): Module {
    return module {
        // Factories build a new view model on every request, while the singles they draw on are
        // shared across all of them.
        factory<ChangeEmailViewModel> {
            ChangeEmailViewModel(
                get(),
                get(named(ValidatorType.EMAIL)),
                get(),
                get(),
                get(),
                get(),
                get(),
                get<EnrollConfig>().emailScreen,
            )
        }
        factory<EnrollViewModel> {
            EnrollViewModel(
                get(),
                get(named(ValidatorType.USER)),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get<EnrollConfig>().userScreen,
            )
        }
        // Callers must supply an EnterOtpArgs as the first parameter, for example through
        // parametersOf, or resolution fails.
        factory<EnrollOtpViewModel> { (args: EnterOtpArgs) ->
            EnrollOtpViewModel(
                get(),
                get(named(ValidatorType.OTP)),
                get(),
                get(),
                get(),
                get(),
                args,
                get(),
                get<EnrollConfig>().otpScreen,
            )
        }
        factory<TermsViewModel> { TermsViewModel(get(), get(), get()) }
    }
}
