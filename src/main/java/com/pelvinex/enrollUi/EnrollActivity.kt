package com.pelvinex.enrollUi

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.CompositionLocalProvider
import androidx.navigation.compose.rememberNavController
import com.pelvinex.android.vdca.app.di3.AppModules2
import com.pelvinex.android.vdca.app.di3.createActivityModule
import com.pelvinex.android.vdca.app.di3.createAppModule
import com.pelvinex.android.vdca.app.di3.createCoreModule
import com.pelvinex.android.vdca.app.di3.createFactoryModule
import com.pelvinex.android.vdca.app.di3.createPresentationModule
import com.pelvinex.android.vdca.app.di3.createSessionModule
import com.pelvinex.meplocale.MepLocaleActivity
import org.koin.core.KoinApplication
import org.koin.dsl.koinApplication

/**
 * Hosts the enrolment screens. Its graph joins the feature's modules: what the caller handed over
 * ([EnrollFlow.EnrollState]), this activity, and the enrolment's session, presentation, core and
 * view model definitions.
 */
class EnrollActivity : MepLocaleActivity() {

    private lateinit var diGraph: KoinApplication

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        diGraph = koinApplication {
            modules(
                EnrollFlow.EnrollState.module,
                createActivityModule(this@EnrollActivity),
                AppModules2.createCoreModule(),
                createAppModule(EnrollFlow.EnrollState.session, EnrollFlow.EnrollState.profile),
                createSessionModule(),
                createPresentationModule(),
                createCoreModule(),
                createFactoryModule()
            )
        }

        setContent {
            CompositionLocalProvider(koinLocal provides diGraph) {
                showNavHost(navigator = rememberNavController())
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        diGraph.close()
    }
}
