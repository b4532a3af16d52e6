package com.pelvinex.android.vdca.app.requests

import com.pelvinex.android.common.rest.model.loadtransferfunds.LoadTransferFundsRequest as LoadFundRequest
import com.pelvinex.android.common.rest.model.loadtransferfunds.TransferRequest as TransferFundRequest
import com.pelvinex.android.common.rest.model.unloadfunds.UnloadFundRequest
import com.pelvinex.android.common.rest.model.vctc.controls.TransactionControlDetails
import com.pelvinex.android.vdca.app.kyc.KycRequest
import com.pelvinex.android.vdca.app.model.PreApprovedRequest
import com.pelvinex.android.vdca.app.payment.PaymentDetails
import com.pelvinex.android.vdca.app.requests.RequestViewModel.Companion.KEY_BODY
import com.pelvinex.android.vdca.app.requests.RequestViewModel.Companion.KEY_FLAG
import com.pelvinex.android.vdca.app.requests.RequestViewModel.Companion.KEY_SCOPE
import com.pelvinex.android.vdca.app.requests.RequestViewModel.Companion.KEY_TYPE
import com.pelvinex.android.vdca.app.requests.RequestViewModel.RequestType

/** Told the outcome of a request handed to a [RequestViewModel]. */
interface RequestListener {
    fun onRequestSucceeded(result: Any?)

    fun onRequestFailed(error: Throwable?)
}

interface SessionDataListener : RequestListener
interface ScopedDataListener : RequestListener
interface ProfileListener : RequestListener
interface CardsListener : RequestListener
interface ConfigurationListener : RequestListener
interface PreApprovalListener : RequestListener
interface KycListener : RequestListener
interface BalanceListener : RequestListener
interface LoadFundsListener : RequestListener
interface UnloadFundsListener : RequestListener
interface TransferFundsListener : RequestListener
interface PaymentListener : RequestListener
interface SettingsListener : RequestListener
interface AlertsListener : RequestListener
interface CardVerificationListener : RequestListener
interface TransactionControlsUpdateListener : RequestListener
interface TransactionControlsListener : RequestListener
interface TransactionControlsRefreshListener : RequestListener
interface ExpressSetupListener : RequestListener

object SessionDataRequests {
    fun fetchSessionData(viewModel: RequestViewModel, uuid: String, sessionData: MutableMap<String, String>,
                         listener: SessionDataListener) {
        viewModel.submit(RequestType.SESSION_DATA, uuid, HashMap<String, Any?>(sessionData), listener)
    }
}

object ScopedDataRequests {
    fun fetchScopedData(viewModel: RequestViewModel, uuid: String, scope: String, sessionData: MutableMap<String, String>,
                        listener: ScopedDataListener) {
        val params = HashMap<String, Any?>(sessionData)
        params[KEY_SCOPE] = scope
        viewModel.submit(RequestType.SCOPED_DATA, uuid, params, listener)
    }
}

object ProfileRequests {
    fun fetchProfile(viewModel: RequestViewModel, uuid: String, listener: ProfileListener) {
        viewModel.submit(RequestType.PROFILE, uuid, emptyMap(), listener)
    }
}

object CardRequests {
    fun fetchCards(viewModel: RequestViewModel, uuid: String, listener: CardsListener) {
        viewModel.submit(RequestType.CARDS, uuid, emptyMap(), listener)
    }
}

object ConfigurationRequests {
    fun fetchConfiguration(viewModel: RequestViewModel, listener: ConfigurationListener) {
        viewModel.submit(RequestType.CONFIGURATION, null, emptyMap(), listener)
    }
}

object PreApprovalRequests {
    fun submitPreApproval(viewModel: RequestViewModel, request: PreApprovedRequest, listener: PreApprovalListener) {
        viewModel.submit(RequestType.PRE_APPROVAL, null, mapOf(KEY_BODY to request), listener)
    }
}

object KycRequests {
    fun submitKyc(viewModel: RequestViewModel, uuid: String, request: KycRequest, listener: KycListener) {
        viewModel.submit(RequestType.KYC, uuid, mapOf(KEY_BODY to request), listener)
    }
}

object BalanceRequests {
    fun fetchBalance(viewModel: RequestViewModel, uuid: String, listener: BalanceListener) {
        viewModel.submit(RequestType.BALANCE, uuid, emptyMap(), listener)
    }
}

object LoadFundsRequests {
    fun loadFunds(viewModel: RequestViewModel, uuid: String, request: LoadFundRequest, listener: LoadFundsListener) {
        viewModel.submit(RequestType.LOAD_FUNDS, uuid, mapOf(KEY_BODY to request), listener)
    }
}

object UnloadFundsRequests {
    fun unloadFunds(viewModel: RequestViewModel, uuid: String, request: UnloadFundRequest, listener: UnloadFundsListener) {
        viewModel.submit(RequestType.UNLOAD_FUNDS, uuid, mapOf(KEY_BODY to request), listener)
    }
}

object TransferFundsRequests {
    fun transferFunds(viewModel: RequestViewModel, uuid: String, request: TransferFundRequest,
                      listener: TransferFundsListener) {
        viewModel.submit(RequestType.TRANSFER_FUNDS, uuid, mapOf(KEY_BODY to request), listener)
    }
}

object PaymentRequests {
    fun submitPayment(viewModel: RequestViewModel, uuid: String, type: String, request: PaymentDetails,
                      listener: PaymentListener) {
        viewModel.submit(RequestType.PAYMENT, uuid, mapOf(KEY_TYPE to type, KEY_BODY to request), listener)
    }
}

object SettingsRequests {
    fun updateSettings(viewModel: RequestViewModel, uuid: String, data: MutableMap<String, String>,
                       listener: SettingsListener) {
        viewModel.submit(RequestType.SETTINGS, uuid, HashMap<String, Any?>(data), listener)
    }
}

object AlertsRequests {
    fun fetchAlerts(viewModel: RequestViewModel, uuid: String, listener: AlertsListener) {
        viewModel.submit(RequestType.ALERTS, uuid, emptyMap(), listener)
    }
}

object CardVerificationRequests {
    fun verifyCard(viewModel: RequestViewModel, uuid: String, zeroAuth: Boolean, listener: CardVerificationListener) {
        viewModel.submit(RequestType.CARD_VERIFICATION, uuid, mapOf(KEY_FLAG to zeroAuth), listener)
    }
}

object TransactionControlRequests {
    fun updateTransactionControls(viewModel: RequestViewModel, uuid: String, details: TransactionControlDetails,
                                  listener: TransactionControlsUpdateListener) {
        viewModel.submit(RequestType.TRANSACTION_CONTROLS_UPDATE, uuid, mapOf(KEY_BODY to details), listener)
    }

    fun fetchTransactionControls(viewModel: RequestViewModel, uuid: String, listener: TransactionControlsListener) {
        viewModel.submit(RequestType.TRANSACTION_CONTROLS, uuid, emptyMap(), listener)
    }

    fun refreshTransactionControls(viewModel: RequestViewModel, uuid: String,
                                   listener: TransactionControlsRefreshListener) {
        viewModel.submit(RequestType.TRANSACTION_CONTROLS_REFRESH, uuid, emptyMap(), listener)
    }
}

object ExpressSetupRequests {
    private const val KEY_DEMO_RESPONSE = "demoResponseEnabled"

    fun fetchExpressSetup(viewModel: RequestViewModel, uuid: String, demoResponseEnabled: Boolean, enabled: Boolean,
                          listener: ExpressSetupListener) {
        viewModel.submit(RequestType.EXPRESS_SETUP, uuid, mapOf(KEY_DEMO_RESPONSE to demoResponseEnabled, KEY_FLAG to enabled),
            listener)
    }
}
