/*
 * Hosts the card list screen for managing alerts. onCreate injects the view model and hands that
 * same instance to the fragment. It then opens the alerts list for whichever account id the view
 * model reports as selected.
 */
package com.pelvinex.android.vdca.alerts.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import com.pelvinex.android.vdca.app.alerts.AlertsCardsListViewModel
import com.pelvinex.android.vdca.app.tracking.FlowName
import com.pelvinex.android.vdca.app.tracking.ScreenName
import com.pelvinex.android.vdca.digitalissuance.base.VdcaActivity
import com.pelvinex.app.vbaagent.R
import javax.inject.Inject

class AlertsCardsListActivity : VdcaActivity() {

    companion object IntentFactory {
        /**
         * Create intent of AlertsCardsListActivity
         */
        fun createIntent(context: Context): Intent {
            val intent = Intent(context, AlertsCardsListActivity::class.java)
            return intent
        }
    }

    @Inject
    lateinit var viewModel: AlertsCardsListViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_general)
        // Injection must come before viewModel is read below, because reading the lateinit field
        // earlier throws.
        activityComponent.inject(this)
        configureToolbarWithBackButton(getString(R.string.alerts_cards_list_title))

        // The view model is assigned before the fragment is loaded, because the fragment reads it
        // during its own view setup.
        loadFragment(AlertsCardsListFragment.createFragment().apply {
            this.viewModel = this@AlertsCardsListActivity.viewModel
        }, true, R.id.fragment_container)

        // Every emitted account id starts a new AlertsListActivity.
        viewModel.getSelectedAccountId().observe(this,
            Observer { accountId -> startActivity(AlertsListActivity.createIntent(mContext, accountId)) })
    }

    override fun onResume() {
        super.onResume()
        // The flow name is set again on every resume, not only on first creation.
        viewModel.setFlow(FlowName.MANAGE_ALERTS)
    }

    override fun getScreenName() = ScreenName.ALERTS
}
