package com.pelvinex.android.vdca.app.requests

import com.pelvinex.android.common.rest.model.loadtransferfunds.LoadTransferFundsRequest
import com.pelvinex.android.common.rest.model.loadtransferfunds.TransferRequest
import com.pelvinex.android.common.rest.model.unloadfunds.UnloadFundRequest
import com.pelvinex.android.common.rest.model.vctc.controls.TransactionControlDetails
import com.pelvinex.android.vdca.app.appinfo2.AppInfoFactory
import com.pelvinex.android.vdca.app.card2.CardProfile
import com.pelvinex.android.vdca.app.contact2.Contact
import com.pelvinex.android.vdca.app.contact2.VuserInfo
import com.pelvinex.android.vdca.app.landing.UserTermsHolder
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.CallResult
import com.pelvinex.android.vdca.app.payments.AcceptTermsService
import com.pelvinex.android.vdca.app.payments.AccountTransferService
import com.pelvinex.android.vdca.app.payments.AddEmailService
import com.pelvinex.android.vdca.app.payments.AddPhoneService
import com.pelvinex.android.vdca.app.payments.AlertListRepository
import com.pelvinex.android.vdca.app.payments.AlertsApi
import com.pelvinex.android.vdca.app.payments.BalanceQuery
import com.pelvinex.android.vdca.app.payments.CardStatusService
import com.pelvinex.android.vdca.app.payments.ContactListRequest
import com.pelvinex.android.vdca.app.payments.ContactRepository
import com.pelvinex.android.vdca.app.payments.ContactService
import com.pelvinex.android.vdca.app.payments.EmailFetcher
import com.pelvinex.android.vdca.app.payments.EmailOtpService
import com.pelvinex.android.vdca.app.payments.FundingUnloader
import com.pelvinex.android.vdca.app.payments.LoadFundsService
import com.pelvinex.android.vdca.app.payments.LoadTransferFundsRepository
import com.pelvinex.android.vdca.app.payments.PhoneRepository
import com.pelvinex.android.vdca.app.payments.PhoneVerificationService
import com.pelvinex.android.vdca.app.payments.SecureSessionFetcher
import com.pelvinex.android.vdca.app.payments.TransactionControlRequest
import com.pelvinex.android.vdca.app.payments.TransactionControlService
import com.pelvinex.android.vdca.app.payments.TransactionQuery
import com.pelvinex.android.vdca.app.payments.TransferFeesFetcher
import com.pelvinex.android.vdca.app.payments.UnloadFundFeeRepository
import com.pelvinex.android.vdca.app.payments.UnloadFundsApi
import com.pelvinex.android.vdca.app.payments.UserRepository
import com.pelvinex.android.vdca.app.requests.RequestViewModel.Companion.KEY_BODY
import com.pelvinex.android.vdca.app.requests.RequestViewModel.Companion.KEY_CODE
import com.pelvinex.android.vdca.app.requests.RequestViewModel.Companion.KEY_CONTACT_ID
import com.pelvinex.android.vdca.app.requests.RequestViewModel.Companion.KEY_EMAIL
import com.pelvinex.android.vdca.app.requests.RequestViewModel.Companion.KEY_FEATURE_CODE
import com.pelvinex.android.vdca.app.requests.RequestViewModel.Companion.KEY_FLAG
import com.pelvinex.android.vdca.app.requests.RequestViewModel.Companion.KEY_FUNDING_SOURCE_ID
import com.pelvinex.android.vdca.app.requests.RequestViewModel.Companion.KEY_PHONE_NUMBER
import com.pelvinex.android.vdca.app.requests.RequestViewModel.Companion.KEY_TOKEN
import com.pelvinex.android.vdca.app.requests.RequestViewModel.RequestType
import com.pelvinex.android.vdca.app.session2.AppContainer
import com.pelvinex.android.vdca.app.unloadfunds.getParams
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Carries out the quick-alerts, contact and funds requests of a [RequestViewModel] through the app's REST services
 * and reports each outcome to the request's listener. Requests of other types are left to other observers.
 */
class ServiceRequestObserver(private val scope: CoroutineScope) : RequestViewModel.RequestObserver {

    override fun onRequest(request: RequestViewModel.Request) {
        scope.launch {
            val listener = request.listener
            try {
                val userId = AppContainer.getInstance().session.userId?.toString().orEmpty()
                when (val response = execute(request, userId)) {
                    null -> return@launch
                    is ApiResponse.Success -> listener?.onRequestSucceeded((response.body as? VuserInfo)?.vuser ?: response.body)
                    is ApiResponse.Failure -> listener?.onRequestFailed(RequestViewModel.RequestFailure(response.result))
                    is ApiResponse.Error -> listener?.onRequestFailed(
                        RequestViewModel.RequestFailure(CallResult.Error(response.statusCode, response.requestType, null)))
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                listener?.onRequestFailed(e)
            }
        }
    }

    /** Calls the service that serves the request; null when the request is not one this observer serves. */
    private suspend fun execute(request: RequestViewModel.Request, user: String): ApiResponse<*>? {
        val p = request.params
        val id = request.uuid.orEmpty()
        return when (request.type) {
            RequestType.USER -> SecureSessionFetcher(env(), http()).fetchSecureSession(user)
            RequestType.ADD_PHONE -> AddPhoneService(env(), http()).addPhoneNumber(user, p[KEY_PHONE_NUMBER] as String)
            RequestType.ADD_EMAIL -> AddEmailService(env(), http()).addUserEmail(user, p[KEY_EMAIL] as String)
            RequestType.ACCOUNT_EMAIL -> ContactListRequest(env(), http()).updateContacts(user, id, p[KEY_EMAIL] as String, contactsOf(p))
            RequestType.ACCOUNT_PHONE -> ContactService(env(), http()).addContacts(user, id, p[KEY_PHONE_NUMBER] as String, contactsOf(p))
            RequestType.DELETE_CONTACT -> deleteContact(user, p[KEY_CONTACT_ID] as String)
            RequestType.CONTACTS -> ContactRepository(env(), http()).fetchContacts(user, id)
            RequestType.CONTACT_VERIFICATION ->
                EmailOtpService(env(), http()).requestEmailOtp(user, (p[KEY_CONTACT_ID] ?: p[KEY_TOKEN]) as String)
            RequestType.VERIFY_MOBILE_CODE ->
                PhoneVerificationService(env(), http()).verifyPhoneNumber(user, p[KEY_CODE] as String?, p[KEY_PHONE_NUMBER] as String)
            RequestType.CARD_PROFILE -> AlertListRepository(env(), http()).fetchAlerts(user, id, getParams())
            RequestType.CARD_SETTINGS -> AlertsApi(env(), http()).updateAlerts(user, id, p[KEY_BODY] as CardProfile)
            RequestType.ALERT_TERMS ->
                AcceptTermsService(env(), http()).acceptTerms(AppContainer.getInstance().session.deviceId.orEmpty(), id,
                    p[KEY_FEATURE_CODE] as String, p[KEY_BODY] as UserTermsHolder)
            RequestType.CARD_FLAG -> CardStatusService(env(), http()).updateCardStatus(user, id, p[KEY_FLAG] as Boolean)
            RequestType.BALANCE -> BalanceQuery(env(), http()).fetchBalances(user, id)
            RequestType.TRANSACTIONS -> TransactionQuery(env(), http()).fetchTransactions(user, id, stringParams(p))
            RequestType.UNLOAD_FEE -> UnloadFundFeeRepository(env(), http()).fetchUnloadFees(user, id, stringParams(p))
            RequestType.TRANSACTION_CONTROLS_UPDATE ->
                TransactionControlRequest(env(), http()).updateTransactionControls(user, id, p[KEY_BODY] as TransactionControlDetails)
            RequestType.TRANSACTION_CONTROLS -> TransactionControlService(env(), http()).fetchTransactionControls(user, id)
            RequestType.DELETE_PROFILE -> UserRepository(env(), http()).loadUser(user)
            RequestType.FUNDING_OPTIONS -> LoadTransferFundsRepository(env(), http()).loadTransferFunds(user, id)
            RequestType.LOAD_FUNDS -> LoadFundsService(env(), http()).loadFunds(user, id, p[KEY_BODY] as LoadTransferFundsRequest)
            RequestType.TRANSFER_QUOTE ->
                TransferFeesFetcher(env(), http()).fetchTransferFees(user, id, p[KEY_FUNDING_SOURCE_ID] as String, stringParams(p))
            RequestType.TRANSFER_FUNDS -> AccountTransferService(env(), http()).accountTransfer(user, id, p[KEY_BODY] as TransferRequest)
            RequestType.UNLOAD_ACCOUNTS -> FundingUnloader(env(), http()).postUnload(user, id)
            RequestType.UNLOAD_FUNDS -> UnloadFundsApi(env(), http()).unloadFunds(user, id, p[KEY_BODY] as UnloadFundRequest)
            else -> null
        }
    }

    /** Removes a contact of the user: an email address or a phone number, by the contact's kind. */
    private suspend fun deleteContact(userId: String, contactId: String): ApiResponse<Unit> {
        val contact = AppContainer.getInstance().appSettings.allContacts.firstOrNull { it.id == contactId }
        return if (contact != null && contact.isEmail) {
            EmailFetcher(env(), http()).fetchUserEmails(userId, contactId)
        } else {
            PhoneRepository(env(), http()).loadPhone(userId, contactId)
        }
    }

    /** The account's current contacts a request carries, which an added contact joins. */
    @Suppress("UNCHECKED_CAST")
    private fun contactsOf(params: Map<String, Any?>): List<Contact> = params[KEY_BODY] as? List<Contact> ?: emptyList()

    private fun stringParams(params: Map<String, Any?>): MutableMap<String, String> {
        val values = HashMap<String, String>()
        for ((key, value) in params) {
            if (value is String && key != KEY_FUNDING_SOURCE_ID) {
                values[key] = value
            }
        }
        return values
    }

    private fun env() = AppInfoFactory.createAppInfo()

    private fun http() = AppInfoFactory.createEligibilityState()
}
