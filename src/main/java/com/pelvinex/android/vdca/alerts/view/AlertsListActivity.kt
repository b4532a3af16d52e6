package com.pelvinex.android.vdca.alerts.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.pelvinex.android.vdca.app.alerts.AlertsViewModel
import com.pelvinex.android.vdca.app.tracking.FlowName
import com.pelvinex.android.vdca.app.tracking.ScreenName
import com.pelvinex.android.vdca.digitalissuance.base.VdcaActivity
import com.pelvinex.app.vbaagent.R
import javax.inject.Inject

/** Alert settings of one account, opened from the alerts card list. */
class AlertsListActivity : VdcaActivity() {

    companion object IntentFactory {
        private val EXTRA_ACCOUNT_ID = AlertsListActivity::class.java.name + ".ACCOUNT_ID"

        fun createIntent(context: Context, accountId: String?): Intent =
            Intent(context, AlertsListActivity::class.java).putExtra(EXTRA_ACCOUNT_ID, accountId)
    }

    @Inject
    lateinit var viewModel: AlertsViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_general)
        activityComponent.injectAlertsListActivity(this)
        configureToolbarWithBackButton(getString(R.string.alerts_title_text))
        viewModel.load(intent.getStringExtra(EXTRA_ACCOUNT_ID), false)
        loadFragment(AlertsFragment().apply {
            this.viewModel = this@AlertsListActivity.viewModel
        }, false, R.id.fragment_container)
    }

    override fun getScreenName() = ScreenName.ALERTS

    override fun getFlowName() = FlowName.MANAGE_ALERTS
}
