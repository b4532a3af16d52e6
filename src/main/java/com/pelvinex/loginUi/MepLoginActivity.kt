package com.pelvinex.loginUi

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import androidx.activity.addCallback
import androidx.activity.compose.setContent
import androidx.compose.runtime.CompositionLocalProvider
import androidx.navigation.compose.rememberNavController
import com.pelvinex.android.vdca.app.di4.createActivityModule
import com.pelvinex.android.vdca.app.platform.LoginResultCallback
import com.pelvinex.meplocale.MepLocaleActivity
import org.koin.core.KoinApplication
import org.koin.dsl.koinApplication

/**
 * Hosts the sign-in screens, with the login flow's module that [LoginFeature] registered in
 * [LoginFeature.ModuleHolder] before starting it.
 */
class MepLoginActivity : MepLocaleActivity() {

    private lateinit var diGraph: KoinApplication

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Recreated without a running login flow (the process was restarted): nobody awaits a
        // result, so there is nothing to show.
        if (!LoginFeature.ModuleHolder.isModuleSet()) {
            finish()
            return
        }

        // Against the simulation server the screens may be captured; against a real server the
        // window that takes the credentials is kept out of screenshots and the recent-apps preview.
        if (!launcher.isSim(intent)) {
            window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
        }

        diGraph = koinApplication {
            modules(
                LoginFeature.ModuleHolder.getModule(),
                createActivityModule(this@MepLoginActivity),
            )
        }

        // Back on the first screen leaves the sign-in: the flow ends without a result. The screens'
        // own back handling, registered later, takes precedence while they have somewhere to go.
        onBackPressedDispatcher.addCallback(this) {
            diGraph.koin.get<LoginResultCallback>().cancel()
        }

        setContent {
            CompositionLocalProvider(LocalKoinApplication provides diGraph) {
                loginNavHost(controller = rememberNavController())
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (::diGraph.isInitialized) {
            diGraph.close()
        }
    }

    /** Builds the intent that opens this activity and reads back what it carries. */
    object Launcher {
        private const val EXTRA_SIM = "com.pelvinex.loginUi.MepLoginActivity.sim"

        fun createIntent(context: Context, isSim: Boolean): Intent =
            Intent(context, MepLoginActivity::class.java).putExtra(EXTRA_SIM, isSim)

        fun isSim(intent: Intent?): Boolean = intent?.getBooleanExtra(EXTRA_SIM, false) ?: false
    }

    companion object {
        @JvmStatic
        val launcher: Launcher = Launcher
    }
}
