/*
 * Builds the Koin modules that provide view models. install registers one factory per shared view
 * model. createViewModelModule wraps only those factories, while createFeatureModule wraps them
 * plus the AuthViewModel factory. Each factory builds a new instance on every request, and every
 * constructor argument is resolved from the requesting scope with get().
 */
package com.pelvinex.android.vdca.app.di4

import com.pelvinex.android.vdca.app.acceptterms.AcceptTermsViewModel
import com.pelvinex.android.vdca.app.account.VerifyIdentityViewModel
import com.pelvinex.android.vdca.app.appinfo.AppInfoViewModel
import com.pelvinex.android.vdca.app.cardadded.CardAddedViewModel
import com.pelvinex.android.vdca.app.contactus.ContactUsViewModel
import com.pelvinex.android.vdca.app.flow.InputViewModel
import com.pelvinex.android.vdca.app.forgotpassword.UsernameViewModel
import com.pelvinex.android.vdca.app.forgotusername.ForgotUsernameViewModel
import com.pelvinex.android.vdca.app.forgotusername.ForgotUsernameWelcomePresenter
import com.pelvinex.android.vdca.app.login.EnterOtpViewModel
import com.pelvinex.android.vdca.app.resetpassword.ResetPasswordViewModel
import org.koin.core.module.Module
import org.koin.core.scope.Scope
import org.koin.dsl.module

/** Registers the shared view model factories into [module]. */
fun install(module: Module) {
    registerViewModels(module)
}

/**
 * With createdAtStart = false, Koin creates nothing from this module when it starts; instances
 * appear only when a view model is requested.
 */
fun createFeatureModule() = module(createdAtStart = false, moduleDeclaration = FeatureModuleInit)

fun createViewModelModule() = module(createdAtStart = false, moduleDeclaration = BaseModuleInit)

private fun registerViewModels(module: Module) {
    // CoreDependencyFactory resolves InputViewModel's dependencies. Each of the other lambdas
    // calls a Scope extension below, and Koin takes the registered type from that function's
    // return type.
    module.factory<InputViewModel>(definition = CoreDependencyFactory)
    module.factory { createEnterOtpViewModel() }
    module.factory { createForgotUsernameViewModel() }
    module.factory { createContactUsViewModel() }
    module.factory { createAppInfoViewModel() }
    module.factory { createVerifyIdentityViewModel() }
    module.factory { createAcceptTermsViewModel() }
    module.factory { createUsernameViewModel() }
    module.factory { createResetPasswordViewModel() }
    module.factory { createNewResetPasswordViewModel() }
    module.factory { createCardAddedViewModel() }
    module.factory { createForgotUsernameCompletePresenter() }
}

/**
 * Each get() infers its type from the constructor parameter it fills. If that type is not
 * registered in the scope, Koin throws when this factory runs rather than when the module loads.
 */
private fun Scope.createEnterOtpViewModel() = EnterOtpViewModel(get(), get(), get(), get(), get(), get(), get(), get())

private fun Scope.createForgotUsernameViewModel() = ForgotUsernameViewModel(get(), get(), get(), get(), get())

private fun Scope.createContactUsViewModel() = ContactUsViewModel(get())

private fun Scope.createAppInfoViewModel() = AppInfoViewModel(get())

private fun Scope.createVerifyIdentityViewModel() = VerifyIdentityViewModel(get(), get(), get(), get(), get(), get())

private fun Scope.createAcceptTermsViewModel() = AcceptTermsViewModel(get(), get(), get(), get(), get())

private fun Scope.createUsernameViewModel() = UsernameViewModel(get(), get(), get(), get(), get(), get())

/**
 * The named arguments show which dependency each get() fills, but resolution still goes by each
 * parameter's type.
 */
private fun Scope.createResetPasswordViewModel() = ResetPasswordViewModel(
    errorMessages = get(),
    analyticsTracker = get(),
    tokenSource = get(),
    exchange = get(),
    authenticator = get(),
    refreshable = get(),
    handler = get(),
    credSetter = get(),
    validatorProvider = get())

/**
 * The fully qualified name is needed because this class has the same simple name as the imported
 * ResetPasswordViewModel. The two classes are registered as separate factory types.
 */
private fun Scope.createNewResetPasswordViewModel() = com.pelvinex.android.vdca.app.passwordreset2.ResetPasswordViewModel(
    errorMessages = get(),
    eventSink = get(),
    accountUseCase = get(),
    sessionUseCase = get(),
    submitUseCase = get(),
    configProvider = get(),
    validators = get())

private fun Scope.createCardAddedViewModel() = CardAddedViewModel(get(), get(), get(), get())

/**
 * Like the view models above, the presenter is registered as a factory, so each injection gets its
 * own instance rather than a shared one.
 */
private fun Scope.createForgotUsernameCompletePresenter() = ForgotUsernameWelcomePresenter(get(), get(), get())
