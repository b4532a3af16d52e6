/*
 * Hosts the card activation navigation flow and ties the screen's state to a CardActivationFeature
 * taken from RouteRegistry. onCreate registers a lifecycle observer, and if the feature is not
 * ready it shows a progress bar and blocks back navigation. The observer's saveState callback
 * shows the navigation host and enables back, and handleArguments finishes the activity. Both back
 * paths pop the navigation stack and report COMPLETE_FAILED when there is nothing left to pop.
 */
package com.pelvinex.mobileEnablement.cardActivationUi.view.actvity

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentContainerView
import androidx.navigation.NavGraph
import androidx.navigation.NavInflater
import com.pelvinex.android.vdca.app.cardactivation.CardActivationHelper
import com.pelvinex.android.vdca.app.feature2.FeatureLifeCycleObserver
import com.pelvinex.android.vdca.app.feature2.RouteRegistry
import com.pelvinex.android.vdca.app.lifecycle.FeatureResult
import com.pelvinex.android.vdca.app.toolbar.BackToolbarView
import com.pelvinex.app.vbaagent.R
import com.pelvinex.mepfeatureuibase.BaseMepFeatureActivity
import com.pelvinex.mobileEnablement.cardactivationfeature.CardActivationFeature

class MepCardActivationActivity : BaseMepFeatureActivity(), BackToolbarView {
    private lateinit var toolbar: Toolbar
    private var feature: CardActivationFeature? = null
    /**
     * True while the feature is not ready; switchContent uses it to choose between the progress
     * bar and the navigation host.
     */
    private var isInitializing = false
    /**
     * Gates both back paths. It stays false if RouteRegistry returns no feature, because none of
     * the also blocks run.
     */
    private var backPressEnable = false

    private val featureLifeCycleObserver = object :
        FeatureLifeCycleObserver {
        override fun saveState(bundle: Bundle?) {
            isInitializing = false
            switchContent()
            backPressEnable = true
        }

        override fun handleArguments(bundle: Bundle?) {
            isInitializing = false
            backPressEnable = true
            // finish goes through runOnUiThread, which posts it when the callback arrives off the
            // main thread.
            this@MepCardActivationActivity.runOnUiThread { finish() }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        toolbar = findViewById(R.id.toolbar)!!
        toolbar.setNavigationOnClickListener { onBackIconClicked() }

        feature = RouteRegistry.getFeature<CardActivationFeature>(CardActivationFeature.FEATURE_NAME)
            ?.also { feature -> feature.addFeatureLifeCycleObserver(featureLifeCycleObserver) }
            ?.also { feature -> isInitializing = !feature.isReady }
            ?.also { feature -> backPressEnable = feature.isReady }
        switchContent()

    }


    override fun onBackIconClicked() {
        if (!backPressEnable) {
            return
        }
        // When the navigation stack has nothing to pop, the flow is reported as failed and the
        // activity closes.
        if (!navController.popBackStack()) {
            CardActivationHelper.notifyFeatureResult(FeatureResult.COMPLETE_FAILED)
            finish()
        }
    }

    override fun onUserInteraction() {
        super.onUserInteraction()
        feature?.notifyUserInteraction()
    }

    override fun getNavGraph(inflater: NavInflater): NavGraph {
        return inflater.inflate(R.navigation.nav_graph_card_activation)
    }

    private fun switchContent() {
        runOnUiThread {
            // The two views always take opposite visibilities, so the spinner and the content
            // never show together.
            findViewById<ProgressBar>(R.id.progressBar)?.apply { visibility = if (isInitializing) View.VISIBLE else View.INVISIBLE }
            findViewById<FragmentContainerView>(R.id.nav_host_fragment_container)?.apply { visibility = if (isInitializing) View.INVISIBLE else View.VISIBLE }
        }
    }

    override fun setBackIconRes(iconRes: Int) {
        supportActionBar?.setHomeAsUpIndicator(iconRes)
    }

    override fun setBackIconAccessibility(description: String?) {
        // A null description leaves the current accessibility text unchanged.
        description ?: return

        supportActionBar?.setHomeActionContentDescription(description)
    }

    override fun setBackIconClickListener(listener: View.OnClickListener) {
        toolbar.setNavigationOnClickListener(listener)
    }

    override fun setBackgroundDrawable(drawable: ColorDrawable) {
        supportActionBar?.setBackgroundDrawable(drawable)
    }

    override fun onSupportNavigateUp(): Boolean {
        return navController.navigateUp()
    }

    override fun onBackPressed() {
        if (!backPressEnable) {
            return
        }
        // Default back handling runs first. The extra pop below reports COMPLETE_FAILED only when
        // it finds nothing to pop, and it does not finish the activity itself.
        super.onBackPressed()

        if (!navController.popBackStack()) {
            CardActivationHelper.notifyFeatureResult(FeatureResult.COMPLETE_FAILED)
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Skipped on configuration changes, so a rotation does not tear down the feature for the
        // recreated activity.
        if (!isChangingConfigurations) {
            feature?.removeFeatureLifeCycleObserver(featureLifeCycleObserver)
            feature?.destroyFeature()
        }
    }

}
