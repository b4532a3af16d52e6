package com.pelvinex.mobileenablement.tlcmplugfeatureui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.pelvinex.android.vdca.app.popup.ActivityResultFinisher
import com.pelvinex.android.vdca.app.popup.ResultFlowCollector
import com.pelvinex.android.vdca.app.popup.showChoiceDialog
import com.pelvinex.android.vdca.app.popup.showConfirmDialog
import com.pelvinex.android.vdca.app.provisioning11.PushProvisionHandler
import com.pelvinex.android.vdca.app.status.TApiStatusCollector
import com.pelvinex.android.vdca.app.strings4.ServiceLocator
import com.pelvinex.android.vdca.app.uimodel.Event
import com.pelvinex.android.vdca.app.viewmodel.CardLifecycleViewModel
import com.pelvinex.mobileEnablement.pushProvisioning.ProvisionType
import com.pelvinex.vdca.analyticsShared.AnalyticsConfigHolder
import kotlinx.coroutines.launch

/**
 * The token lifecycle screen of a card in one wallet: the card's token can be suspended, resumed or removed.
 * It ends with RESULT_OK once the token was removed, or RESULT_CANCELED with the error message of a failed update.
 */
class TLCMActivity : ComponentActivity() {

    private lateinit var viewModel: CardLifecycleViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val provisionType = intent.getStringExtra(EXTRA_PROVISION_TYPE)
            ?.let { name -> ProvisionType.values().firstOrNull { it.name == name } }
        if (provisionType == null) {
            // Started without a wallet: there is no token to show.
            setResult(Activity.RESULT_CANCELED)
            finish()
            return
        }
        viewModel = ViewModelProvider(this, TlcmViewModelFactory(provisionType))[CardLifecycleViewModel::class.java]
        if (ServiceLocator.provisioningListener() == null) {
            // The back button reports to the provisioning analytics, with the config the calling screen saved.
            ServiceLocator.register(PushProvisionHandler(runCatching { AnalyticsConfigHolder.getCurrentConfig() }.getOrNull()))
        }

        val onResult: (TApiStatusCollector.MessageType, String) -> Unit = { type, message ->
            ActivityResultFinisher.finishActivityWithResult(
                this, type == TApiStatusCollector.MessageType.SUCCESS, message, viewModel.provisionType
            )
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.resultEvents().collect(ResultFlowCollector(this@TLCMActivity, this@TLCMActivity, onResult, viewModel))
            }
        }

        setContent {
            val uiState by viewModel.uiState().collectAsState()
            val dialogState by viewModel.dialogState().collectAsState()
            val backPressed = remember { mutableStateOf(false) }

            // While an update runs, back only tells the user to wait.
            BackHandler(enabled = uiState is Event.Loading) { backPressed.value = true }

            val model = (uiState as? Event.ValueEvent)?.value
            ActivityResultFinisher.showScreenContent(viewModel, model)

            val popup = (dialogState as? Event.ValueEvent)?.value
            if (popup != null) {
                showChoiceDialog(popup, viewModel::onReasonSelected, viewModel::dismissDialog)
            }
            if (backPressed.value && uiState is Event.Loading) {
                showConfirmDialog { backPressed.value = false }
            }
        }
    }

    companion object {
        private const val EXTRA_PROVISION_TYPE = "tlcm_provision_type"

        /** The intent that opens the token lifecycle screen for the wallet named [provisionType] (a ProvisionType name). */
        @JvmStatic
        fun createIntent(activity: Activity, provisionType: String): Intent =
            Intent(activity, TLCMActivity::class.java).putExtra(EXTRA_PROVISION_TYPE, provisionType)
    }
}
