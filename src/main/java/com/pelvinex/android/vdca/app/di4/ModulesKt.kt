/*
 * Builds the app's Koin graph. coreModule and featureModule each wrap a declaration object, and
 * both route through registerCore, which declares every core singleton. A single is created lazily
 * on its first lookup and then shared. The bind suffix adds an interface type, so a request for
 * that interface gets the same instance. The get calls inside each lambda run only at creation
 * time, so the order of declarations does not matter, as long as every requested type is defined
 * somewhere in the loaded graph.
 */
package com.pelvinex.android.vdca.app.di4

import android.app.Activity
import com.pelvinex.android.vdca.app.analytics5.AnalyticsTracker
import com.pelvinex.android.vdca.app.auth.ContextPresenter
import com.pelvinex.android.vdca.app.auth.Credentials
import com.pelvinex.android.vdca.app.auth.Flushable
import com.pelvinex.android.vdca.app.auth.ItemSource
import com.pelvinex.android.vdca.app.auth.MessagePresenter
import com.pelvinex.android.vdca.app.enrollment2.ActionCallback
import com.pelvinex.android.vdca.app.enrollment2.ActionDispatcher
import com.pelvinex.android.vdca.app.enrollment2.ActionStateHolder
import com.pelvinex.android.vdca.app.enrollment2.AsyncInputHandler
import com.pelvinex.android.vdca.app.enrollment2.AuthFlowHandler
import com.pelvinex.android.vdca.app.enrollment2.CardMaskProvider
import com.pelvinex.android.vdca.app.enrollment2.CardSource
import com.pelvinex.android.vdca.app.enrollment2.ConfigHolder
import com.pelvinex.android.vdca.app.enrollment2.DataSource
import com.pelvinex.android.vdca.app.enrollment2.DataSourceImpl
import com.pelvinex.android.vdca.app.enrollment2.EnrollmentGate
import com.pelvinex.android.vdca.app.enrollment2.EnrollmentQuery
import com.pelvinex.android.vdca.app.enrollment2.EnrollmentStatusChecker
import com.pelvinex.android.vdca.app.enrollment2.ErrorMessageMapper
import com.pelvinex.android.vdca.app.enrollment2.ErrorMessages
import com.pelvinex.android.vdca.app.enrollment2.FieldValidators
import com.pelvinex.android.vdca.app.enrollment2.JsonModelMapper
import com.pelvinex.android.vdca.app.enrollment2.LoginAuthenticator
import com.pelvinex.android.vdca.app.enrollment2.LoginLauncher
import com.pelvinex.android.vdca.app.enrollment2.LoginLauncherImpl
import com.pelvinex.android.vdca.app.enrollment2.LoginRepository
import com.pelvinex.android.vdca.app.enrollment2.LoginRepositoryImpl
import com.pelvinex.android.vdca.app.enrollment2.LoginStateSource
import com.pelvinex.android.vdca.app.enrollment2.LoginStateUsecaseImpl
import com.pelvinex.android.vdca.app.enrollment2.Marker2
import com.pelvinex.android.vdca.app.enrollment2.ModelMapper
import com.pelvinex.android.vdca.app.enrollment2.NavigationStateHolder
import com.pelvinex.android.vdca.app.enrollment2.NoOpState
import com.pelvinex.android.vdca.app.enrollment2.PaymentCoordinator
import com.pelvinex.android.vdca.app.enrollment2.Processor
import com.pelvinex.android.vdca.app.enrollment2.QueryService
import com.pelvinex.android.vdca.app.enrollment2.QueryServiceImpl
import com.pelvinex.android.vdca.app.enrollment2.Refreshable
import com.pelvinex.android.vdca.app.enrollment2.ResultAwaiter
import com.pelvinex.android.vdca.app.enrollment2.Saver
import com.pelvinex.android.vdca.app.enrollment2.Scheduler
import com.pelvinex.android.vdca.app.enrollment2.SecureStorage
import com.pelvinex.android.vdca.app.enrollment2.SessionEventHandler
import com.pelvinex.android.vdca.app.enrollment2.SessionResetter
import com.pelvinex.android.vdca.app.enrollment2.SessionWriter
import com.pelvinex.android.vdca.app.enrollment2.SessionWriterImpl
import com.pelvinex.android.vdca.app.enrollment2.StateMarker
import com.pelvinex.android.vdca.app.enrollment2.StateObserver
import com.pelvinex.android.vdca.app.enrollment2.SuspendingProfileSource
import com.pelvinex.android.vdca.app.enrollment2.TokenFetcher
import com.pelvinex.android.vdca.app.enrollment2.TokenSource
import com.pelvinex.android.vdca.app.enrollment2.ValidationProcessor
import com.pelvinex.android.vdca.app.enrollment2.ValidatorProvider
import com.pelvinex.android.vdca.app.enrollment2.VerificationFlow
import com.pelvinex.android.vdca.app.enrollment3.FlowProvider
import com.pelvinex.android.vdca.app.enrollment3.ViewStateController
import com.pelvinex.android.vdca.app.login2.CardInfo
import com.pelvinex.android.vdca.app.login2.CardRepository
import com.pelvinex.android.vdca.app.login2.CardStore
import com.pelvinex.android.vdca.app.login2.SessionGuard
import com.pelvinex.android.vdca.app.platform.LoginResultCallback
import com.pelvinex.android.vdca.app.platform.ServiceLocator
import com.pelvinex.android.vdca.app.transform.TextTransformer
import com.pelvinex.loginUi.LoginUiReason
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Public entry point shared by CoreModuleInit and FeatureBindings, so both modules carry an
 * identical core set.
 */
fun registerCore(module: Module) {
  defineCoreBindings(module)
}

/**
 * Module whose declaration is the CoreModuleInit object, holding the core bindings only.
 */
fun coreModule(): Module = module(moduleDeclaration = CoreModuleInit)

/**
 * Module holding the core bindings plus the four feature singletons declared by FeatureBindings.
 */
fun featureModule(): Module = module(moduleDeclaration = FeatureBindings)

private fun defineCoreBindings(module: Module) {
  // Declares the Gson-backed ServiceLocator that JsonModelMapper below takes as its input.
  module.single(definition = SerializerFactory)

  module.single {
    JsonModelMapper(get<ServiceLocator>())
  } bind ModelMapper::class

  // Resolves ModelMapper through its bound interface rather than JsonModelMapper, so this mapper
  // gets whatever instance the ModelMapper binding returns.
  module.single { ErrorMessageMapper(get<TextTransformer>(), get<ModelMapper>()) } bind ErrorMessages::class

  module.single { LoginStateUsecaseImpl(get<LoginResultCallback>()) } bind AuthFlowHandler::class

  // ActionDispatcher is reachable only as LoginAuthenticator or by its own class, and it pairs
  // CardStore with Credentials.
  module.single { ActionDispatcher(get<CardStore>(), get<Credentials>()) } bind LoginAuthenticator::class

  // PaymentCoordinator, SecureStorage and ValidationProcessor each take the CardRepository
  // resolved from the scope, as do TokenFetcher, ConfigHolder and DataSourceImpl further down.
  module.single { PaymentCoordinator(get<CardRepository>()) } bind AsyncInputHandler::class

  module.single { SecureStorage(get<CardRepository>()) } bind Saver::class

  module.single { ValidationProcessor(get<CardRepository>()) } bind Processor::class

  // These three and LoginStateSource, ResultAwaiter and ActionDispatcher all draw on CardStore.
  module.single { QueryServiceImpl(get<CardStore>()) } bind QueryService::class

  module.single { LoginRepositoryImpl(get<CardStore>()) } bind LoginRepository::class

  module.single { SessionWriterImpl(get<CardStore>()) } bind SessionWriter::class
  // Needs an Activity from the graph, so it can only be created where an Activity definition is
  // loaded. Because it is a single, it is built once with whichever Activity the graph returns at
  // its first lookup.
  module.single { SessionEventHandler(
    get<Activity>(),
    get<AnalyticsTracker>(),
    get<LoginUiReason>(),
    get<Flushable>(),
    get<MessagePresenter>()
  ) } bind StateObserver::class

  // Takes the Activity at its first lookup, in the same way as SessionEventHandler and
  // VerificationFlow.
  module.single { LoginLauncherImpl(get<ContextPresenter>(), get<Activity>()) } bind LoginLauncher::class

  module.single { LoginStateSource(get<CardStore>()) } bind SuspendingProfileSource::class

  // EnrollmentGate, VerificationFlow, EnrollmentStatusChecker and SessionResetter all depend on
  // ViewStateController, and the first two also take FlowProvider.
  module.single { EnrollmentGate(
    get<ViewStateController>(),
    get<FlowProvider>(),
    get<LoginUiReason>()
  ) } bind ActionCallback::class

  module.single { VerificationFlow(
    get<ViewStateController>(),
    get<FlowProvider>(),
    get<Activity>()
  ) } bind Scheduler::class

  // Exposed as EnrollmentQuery, so callers asking for that interface receive this checker.
  module.single { EnrollmentStatusChecker(get<ViewStateController>()) } bind EnrollmentQuery::class

  module.single { SessionResetter(get<ViewStateController>()) } bind Refreshable::class

  // TokenFetcher is the TokenSource, distinct from the TokenExchange that FeatureBindings binds to
  // AdEventScriptBuilder.
  module.single { TokenFetcher(get<CardRepository>()) } bind TokenSource::class

  module.single { ConfigHolder(get<CardRepository>()) } bind StateMarker::class

  module.single { DataSourceImpl(get<CardRepository>()) } bind DataSource::class

  module.single { CardMaskProvider(get<Credentials>()) } bind CardSource::class

  // NavigationStateHolder and NoOpState need nothing from the graph, so they can be created in any
  // scope.
  module.single { NavigationStateHolder() } bind ActionStateHolder::class

  module.single { NoOpState() } bind Marker2::class

  // Shares the TextTransformer dependency with ErrorMessageMapper, plus an ItemSource.
  module.single { FieldValidators(get<TextTransformer>(), get<ItemSource>()) } bind ValidatorProvider::class

  // With no bind, SessionGuard and ResultAwaiter can only be looked up by their own class.
  module.single { SessionGuard(get<CardInfo>()) }

  module.single { ResultAwaiter(get<CardStore>()) }
}
