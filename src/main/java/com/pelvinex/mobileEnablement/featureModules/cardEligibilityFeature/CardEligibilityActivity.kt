package com.pelvinex.mobileEnablement.featureModules.cardEligibilityFeature

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.CompositionLocalProvider
import androidx.navigation.compose.rememberNavController
import com.pelvinex.android.vdca.app.di.EligibilityModules
import com.pelvinex.meplocale.MepLocaleActivity
import org.koin.core.KoinApplication
import org.koin.dsl.koinApplication

/**
 * Hosts the card eligibility screens, with the feature module that [CardEligibilityLauncher] registered
 * before starting it.
 */
class CardEligibilityActivity : MepLocaleActivity() {

    private lateinit var diGraph: KoinApplication

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        diGraph = koinApplication {
            modules(
                CardEligibilityLauncher.ModuleHolder.module,
                EligibilityModules.activityModule(this@CardEligibilityActivity),
                EligibilityModules.cardEligibilityModule(),
                EligibilityModules.transactionModule(),
                EligibilityModules.factoryModule(),
            )
        }

        setContent {
            CompositionLocalProvider(koinLocal provides diGraph) {
                AppNavHost(navHostController = rememberNavController())
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        diGraph.close()
    }
}
