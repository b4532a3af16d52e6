/*
 * Builds and memoizes Gateway instances keyed by the environment's cryptoClientId, and wraps one
 * in an AuthPresenter for callers that need an AuthService. resolve supplies a SessionController
 * assembled from the payment client and eleven services, each built from the same environment and
 * HTTP configurations. compute hands the key and that factory to a cache made by createCache.
 * createDestination first creates a payment client through the KeyManager alias, then resolves the
 * gateway and pairs it with the two listener arguments.
 */
package com.pelvinex.android.vdca.app.auth4

import com.pelvinex.android.vdca.app.account2.AccountService
import com.pelvinex.android.vdca.app.account2.AuthorizedTokenService
import com.pelvinex.android.vdca.app.account2.BatchSubmitRequest
import com.pelvinex.android.vdca.app.account2.CredentialResetRequest
import com.pelvinex.android.vdca.app.account2.DataFetchRequest
import com.pelvinex.android.vdca.app.account2.OAuthTokenFetcher
import com.pelvinex.android.vdca.app.account2.PromiseProofService
import com.pelvinex.android.vdca.app.account2.RemoteFetchRequest
import com.pelvinex.android.vdca.app.account2.TokenFetcher
import com.pelvinex.android.vdca.app.account2.TokenProbe
import com.pelvinex.android.vdca.app.authconfig.AuthConfig as AuthenticationConfig
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.keys3.MemoCache
import com.pelvinex.android.vdca.app.keys3.PaymentGateway
import com.pelvinex.android.vdca.app.keys3.KeyManager as PaymentGatewayFactory
import com.pelvinex.android.vdca.app.keys3.createCache
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.android.vdca.app.model2.SessionModel

/**
 * Singleton, so every caller goes through one shared cache.
 */
object TargetResolver : MemoCache<String, Gateway> {

    private val cache = createCache<String, Gateway>()

    /**
     * The lambda ignores its key argument and captures this call's config, config2 and client;
     * whether they are used for a repeated id depends on whether the cache runs the factory again.
     */
    fun resolve(
        config: EnvironmentConfiguration,
        config2: HttpConfiguration,
        client: PaymentGateway
    ): Gateway {
        return compute(config.cryptoClientId) { cach: String ->
            SessionController(
                client,
                OAuthTokenFetcher(config, config2),
                TokenFetcher(config, config2),
                AuthorizedTokenService(config, config2),
                BatchSubmitRequest(config, config2),
                TokenProbe(config, config2),
                DataFetchRequest(config, config2),
                RemoteFetchRequest(config, config2),
                AccountService(config, config2),
                CredentialResetRequest(config, config2),
                SessionModel(config, config2),
                PromiseProofService(config, config2)
            )
        }
    }

    /**
     * Note the types: touchListener is an AuthConfig and cfg is a TouchListener, and they reach
     * AuthPresenter in that order.
     */
    fun createDestination(
        config: EnvironmentConfiguration,
        config2: HttpConfiguration,
        touchListener: AuthenticationConfig,
        cfg: TouchListener
    ): AuthService {
        // A new payment client is built on every call, as an eagerly evaluated argument, before
        // resolve learns whether the id already has a gateway.
        return AuthPresenter(
            resolve(
                config,
                config2,
                PaymentGatewayFactory.createClient(
                    config,
                    config2
                )
            ),
            touchListener,
            cfg
        )
    }

    /**
     * Delegates straight to the backing cache, which decides when function runs.
     */
    override fun compute(key: String, function: (String) -> Gateway): Gateway {
        return cache.compute(key, function)
    }
}
