package com.pelvinex.android.vdca.app.di4

import com.pelvinex.android.vdca.app.backnav.AuthViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin definition that creates [AuthViewModel] instances.
 */
internal object HistoryViewModelFactory : (Scope, ParametersHolder) -> AuthViewModel {

    /**
     * Invokes the factory function to create an [AuthViewModel] instance.
     *
     * @param scope The [Scope] object used for dependency resolution.
     * @param parametersHolder The [ParametersHolder] object used for providing parameters.
     * @return The created [AuthViewModel] instance.
     */
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): AuthViewModel {
        return createHistoryState(scope, parametersHolder)
    }

    /**
     * Creates an [AuthViewModel] instance with the given [scope] and [parametersHolder]
     *
     * @param scope The [Scope] object used for dependency resolution.
     * @param parametersHolder The [ParametersHolder] object used for providing parameters.
     * @return The created [AuthViewModel] instance.
     */
    private fun createHistoryState(scope: Scope, parametersHolder: ParametersHolder): AuthViewModel {
        // Every dependency is resolved from scope each time an instance is built, so a missing
        // binding throws here, at request time. Named arguments tie each get() to its parameter.
        // Reordering the constructor needs no change here, but renaming a parameter stops this
        // from compiling.
        return AuthViewModel(
            simWebViewType = scope.get(),
            adPayloadEncoder = scope.get(),
            tokenExchange = scope.get(),
            webMessageHandler = scope.get(),
            errorMessages = scope.get(),
            cryptoProvider = scope.get(),
            loginResultCallback = scope.get(),
            byteSource = scope.get(),
            authFlowHandler = scope.get(),
            loginAuthenticator = scope.get(),
            aggregateDataSource = scope.get(),
            flushable = scope.get(),
            refreshable = scope.get(),
            credentials = scope.get(),
            actionStateHolder = scope.get(),
            resultAwaiter = scope.get(),
            gateway = scope.get(),
            sessionStore = scope.get(),
        )
    }
}
