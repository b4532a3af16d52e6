package com.pelvinex.android.vdca.app.di4

import com.pelvinex.android.vdca.app.auth.CryptoProvider
import com.pelvinex.android.vdca.app.auth.StateHolder
import com.pelvinex.android.vdca.app.login2.ApiClient
import com.pelvinex.android.vdca.app.login2.CardRepository
import com.pelvinex.android.vdca.app.login2.CardStore
import com.pelvinex.android.vdca.app.login2.SearchController
import com.pelvinex.android.vdca.app.tasks.AggregateDataSource
import com.pelvinex.android.vdca.app.tasks.AggregateRepository
import com.pelvinex.android.vdca.app.tasks.DefaultRepository
import com.pelvinex.android.vdca.app.tasks.IdentityApi
import com.pelvinex.android.vdca.app.tasks.ForgotPasswordDataSource as PartnerApi
import com.pelvinex.android.vdca.app.tasks.TaskLoader as SecureContextApi
import com.pelvinex.android.vdca.app.data.SecureContextRepository
import com.pelvinex.android.vdca.app.tasks.TaskProcessor

import org.koin.core.module.Module
import org.koin.core.module.dsl.bind
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.module

/**
 * Registers the shared services and singletons.
 */
fun Module.registerAll() {
    registerServices()
}

/**
 * Shared services plus a secure context repository and a card store
 * created with the crypto provider's value.
 */
fun userModule(): Module = module {
    // Shared definitions are repeated in each module, so loading both modules defines CardStore
    // twice.
    registerAll()

    // Only this module registers SecureContextApi; coreDataModule cannot resolve it.
    singleOf(::SecureContextRepository) { bind<SecureContextApi>() }

    single<CardStore> {
        // The crypto provider's value is read once, when this singleton is first resolved, and
        // kept for its lifetime.
        SearchController(
            get<CryptoProvider>().accountId,
            get(),
            { get<StateHolder>().getState() },
            get(),
            get(),
            true
        )
    }
}

/**
 * Shared services plus a card store created without the crypto provider's value.
 */
fun coreDataModule(): Module = module {
    registerAll()

    single<CardStore> {
        // Mirrors userModule's card store, but with no crypto value and the last flag false.
        SearchController(
            null,
            get(),
            { get<StateHolder>().getState() },
            get(),
            get(),
            false
        )
    }
}

private fun Module.registerServices() {
    // === Core Repositories ===

    singleOf(::AggregateRepository) { bind<AggregateDataSource>() }

    // The state is read lazily from the state holder each time it is needed
    single<CardRepository> {
        ApiClient(
            get(),
            { get<StateHolder>().getState() },
            get(),
            get(),
            get()
        )
    }

    // === Network Services ===

    singleOf(::DefaultRepository) { bind<PartnerApi>() }

    // Both IdentityApi and TaskProcessor resolve to the same single instance.
    singleOf(::IdentityApi) { bind<TaskProcessor>() }
}
