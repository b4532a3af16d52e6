package com.pelvinex.android.vdca.app.di4

import com.pelvinex.android.vdca.app.analytics5.AnalyticsTracker
import com.pelvinex.android.vdca.app.auth.Connectable
import com.pelvinex.android.vdca.app.auth.CryptoProvider
import com.pelvinex.android.vdca.app.auth.Credentials
import com.pelvinex.android.vdca.app.auth.Enableable
import com.pelvinex.android.vdca.app.auth.Flushable
import com.pelvinex.android.vdca.app.auth.Session
import com.pelvinex.android.vdca.app.auth.Syncable
import com.pelvinex.android.vdca.app.enrollment2.ActionCallback
import com.pelvinex.android.vdca.app.enrollment2.ActionStateHolder
import com.pelvinex.android.vdca.app.enrollment2.AuthFlowHandler
import com.pelvinex.android.vdca.app.enrollment2.CardSource
import com.pelvinex.android.vdca.app.enrollment2.EnrollmentQuery
import com.pelvinex.android.vdca.app.enrollment2.ErrorMessages
import com.pelvinex.android.vdca.app.enrollment2.LoginAuthenticator
import com.pelvinex.android.vdca.app.enrollment2.LoginLauncher
import com.pelvinex.android.vdca.app.enrollment2.ModelMapper
import com.pelvinex.android.vdca.app.enrollment2.Refreshable
import com.pelvinex.android.vdca.app.enrollment2.Scheduler
import com.pelvinex.android.vdca.app.enrollment2.StateObserver
import com.pelvinex.android.vdca.app.flow.InputViewModel
import com.pelvinex.android.vdca.app.platform.LoginResultCallback
import com.pelvinex.android.vdca.app.navigation5.RouteProvider
import com.pelvinex.android.vdca.app.login2.SessionGuard
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin definition that creates [InputViewModel].
 * It resolves the dependencies required by the [InputViewModel] class from the scope.
 */
internal object CoreDependencyFactory : (Scope, ParametersHolder) -> InputViewModel {

    /**
     * Resolves the dependencies and creates the [InputViewModel].
     *
     * @param scope The [Scope] from which to resolve the dependencies.
     * @param parametersHolder The [ParametersHolder] containing any additional parameters (not used in this case).
     *
     * @return The created [InputViewModel].
     */
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): InputViewModel {
        return createCoreDependencies(scope, parametersHolder)
    }

    /**
     * Resolves the dependencies for the [InputViewModel] class and creates it.
     *
     * @param scope The [Scope] from which to resolve the dependencies.
     * @param parametersHolder The [ParametersHolder] containing any additional parameters (not used in this case).
     *
     * @return The created [InputViewModel].
     */
    private fun createCoreDependencies(scope: Scope, parametersHolder: ParametersHolder): InputViewModel {
        // Each dependency is resolved into a typed local first, so the explicit type argument
        // decides which binding is looked up. The constructor parameter position does not.
        // Resolution runs top to bottom, and the first missing binding throws before
        // InputViewModel is built.
        val analyticsTracker = scope.get<AnalyticsTracker>()
        val loginHandler = scope.get<LoginResultCallback>()
        val errorMessages = scope.get<ErrorMessages>()
        val loginAuthenticator = scope.get<LoginAuthenticator>()
        val authFlowHandler = scope.get<AuthFlowHandler>()
        val actionCallback = scope.get<ActionCallback>()
        val enrollmentQuery = scope.get<EnrollmentQuery>()
        val refreshable = scope.get<Refreshable>()
        val scheduler = scope.get<Scheduler>()
        val stateObserver = scope.get<StateObserver>()
        val loginLauncher = scope.get<LoginLauncher>()
        val connectable = scope.get<Connectable>()
        val syncable = scope.get<Syncable>()
        val enableable = scope.get<Enableable>()
        val credentials = scope.get<Credentials>()
        val cardSource = scope.get<CardSource>()
        val flushable = scope.get<Flushable>()
        val session = scope.get<Session>()
        val routeProvider = scope.get<RouteProvider>()
        val sessionGuard = scope.get<SessionGuard>()
        val actionStateHolder = scope.get<ActionStateHolder>()
        val cryptoProvider = scope.get<CryptoProvider>()
        val modelMapper = scope.get<ModelMapper>()

        // Arguments are positional, so this order must follow InputViewModel's constructor, not
        // the resolution order above. Here cryptoProvider follows credentials, and
        // actionStateHolder comes before sessionGuard. Moving a local's resolution line does not
        // change which argument it fills. Only its place in this list does.
        return InputViewModel(
            analyticsTracker,
            loginHandler,
            errorMessages,
            loginAuthenticator,
            authFlowHandler,
            actionCallback,
            enrollmentQuery,
            refreshable,
            scheduler,
            stateObserver,
            loginLauncher,
            connectable,
            syncable,
            enableable,
            credentials,
            cryptoProvider,
            cardSource,
            flushable,
            session,
            routeProvider,
            actionStateHolder,
            sessionGuard,
            modelMapper,
        )
    }
}
