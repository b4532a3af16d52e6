/*
 * Gives the app's fragments a shared base that connects each screen to one RequestViewModel, reads
 * the session holder and its session and settings objects, and drives a primary and a secondary
 * ProgressButton plus form validation display. onCreate must run before any request helper,
 * because it captures the host activity as baseContext and creates the view model. onViewCreated
 * then finds the two buttons and loads the two message strings. Request helpers either pass
 * straight to a *Requests object or the view model, or go through the private sendRequest, which
 * turns a typed success lambda and a CallResult failure lambda into one RequestListener. Button
 * progress and validation walk the whole view tree under the button's root view, recursing into
 * nested ViewGroups, while the companion object holds a string decoder, set up once by its init
 * block, that hideKeyboard uses to get the input service name.
 */
package com.pelvinex.android.vdca.app.quickalerts

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ExpandableListView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.pelvinex.android.common.rest.model.common.UpdateData
import com.pelvinex.android.common.rest.model.loadtransferfunds.LoadTransferFundsRequest as LoadFundRequest
import com.pelvinex.android.common.rest.model.loadtransferfunds.TransferRequest as TransferFundRequest
import com.pelvinex.android.common.rest.model.unloadfunds.UnloadFundRequest
import com.pelvinex.android.common.rest.model.vctc.controls.TransactionControlDetails
import com.pelvinex.android.common.views.ProgressButton
import com.pelvinex.android.vdca.app.codec.StringCursor
import com.pelvinex.android.vdca.app.tracking.FlowName
import com.pelvinex.android.vdca.app.tracking.ScreenName
import com.pelvinex.android.vdca.app.constants.ValidStatus
import com.pelvinex.android.vdca.app.host.HasComponent as ComponentProvider
import com.pelvinex.android.vdca.app.errors2.ErrorDialogs as MessageDialogs
import com.pelvinex.android.vdca.app.kyc.KycRequest
import com.pelvinex.android.common.rest.model.addcard.PaymentInstrument
import com.pelvinex.android.vdca.app.model.PreApprovedRequest
import com.pelvinex.android.vdca.app.payment.PaymentDetails
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.requests.AlertsListener
import com.pelvinex.android.vdca.app.requests.AlertsRequests
import com.pelvinex.android.vdca.app.requests.BalanceListener
import com.pelvinex.android.vdca.app.requests.BalanceRequests
import com.pelvinex.android.vdca.app.requests.CardRequests
import com.pelvinex.android.vdca.app.requests.CardVerificationListener
import com.pelvinex.android.vdca.app.requests.CardVerificationRequests
import com.pelvinex.android.vdca.app.requests.CardsListener
import com.pelvinex.android.vdca.app.requests.ConfigurationListener
import com.pelvinex.android.vdca.app.requests.ConfigurationRequests
import com.pelvinex.android.vdca.app.requests.ExpressSetupListener
import com.pelvinex.android.vdca.app.requests.ExpressSetupRequests
import com.pelvinex.android.vdca.app.requests.KycListener
import com.pelvinex.android.vdca.app.requests.KycRequests
import com.pelvinex.android.vdca.app.requests.LoadFundsListener
import com.pelvinex.android.vdca.app.requests.LoadFundsRequests
import com.pelvinex.android.vdca.app.requests.PaymentListener
import com.pelvinex.android.vdca.app.requests.PaymentRequests
import com.pelvinex.android.vdca.app.requests.PreApprovalListener
import com.pelvinex.android.vdca.app.requests.PreApprovalRequests
import com.pelvinex.android.vdca.app.requests.ProfileListener
import com.pelvinex.android.vdca.app.requests.ProfileRequests
import com.pelvinex.android.vdca.app.requests.RequestViewModel
import com.pelvinex.android.vdca.app.requests.RequestListener
import com.pelvinex.android.vdca.app.requests.RequestViewModel.RequestType
import com.pelvinex.android.vdca.app.requests.RequestViewModel.Companion.KEY_CODE
import com.pelvinex.android.vdca.app.requests.RequestViewModel.Companion.KEY_CONTACT_ID
import com.pelvinex.android.vdca.app.requests.RequestViewModel.Companion.KEY_EMAIL
import com.pelvinex.android.vdca.app.requests.RequestViewModel.Companion.KEY_PHONE_NUMBER
import com.pelvinex.android.vdca.app.requests.RequestViewModel.Companion.KEY_TOKEN
import com.pelvinex.android.vdca.app.requests.RequestViewModel.Companion.KEY_VERSION
import com.pelvinex.android.vdca.app.requests.RequestViewModel.Companion.KEY_BALANCE_INQUIRY
import com.pelvinex.android.vdca.app.requests.RequestViewModel.Companion.KEY_BODY
import com.pelvinex.android.vdca.app.requests.RequestViewModel.Companion.KEY_FEATURE_CODE
import com.pelvinex.android.vdca.app.requests.RequestViewModel.Companion.KEY_FLAG
import com.pelvinex.android.vdca.app.requests.RequestViewModel.Companion.KEY_FORCE_REFRESH
import com.pelvinex.android.vdca.app.requests.RequestViewModel.Companion.KEY_FUNDING_SOURCE_ID
import com.pelvinex.android.common.rest.model.cardbalance.CardBalance
import com.pelvinex.android.common.rest.model.cardbalance.CardStatus
import com.pelvinex.android.common.rest.model.loadtransferfunds.LoadTransferFundsResponse
import com.pelvinex.android.common.rest.model.loadtransferfunds.TransferFundsResponse
import com.pelvinex.android.common.rest.model.unloadfunds.FundingAccountsToUnload
import com.pelvinex.android.common.rest.model.unloadfunds.UnloadFundFee
import com.pelvinex.android.vdca.app.actions.TransactionPage
import com.pelvinex.android.vdca.app.card2.CardProfile
import com.pelvinex.android.vdca.app.contact2.Contact
import com.pelvinex.android.vdca.app.contact2.UserWrapper
import com.pelvinex.android.vdca.app.landing.UserTermsHolder
import com.pelvinex.android.vdca.app.unloadfunds.BalanceCallback
import com.pelvinex.android.vdca.app.unloadfunds.Callback2
import com.pelvinex.android.vdca.app.unloadfunds.CardStatusListener
import com.pelvinex.android.vdca.app.unloadfunds.EventCallback
import com.pelvinex.android.vdca.app.unloadfunds.FeeCallback
import com.pelvinex.android.vdca.app.unloadfunds.ItemResultCallback
import com.pelvinex.android.vdca.app.unloadfunds.LifecycleHandler
import com.pelvinex.android.vdca.app.unloadfunds.Listener
import com.pelvinex.android.vdca.app.unloadfunds.Notifier
import com.pelvinex.android.vdca.app.unloadfunds.PageCallback
import com.pelvinex.android.vdca.app.unloadfunds.ResultCallback
import com.pelvinex.android.vdca.app.unloadfunds.ResultCallback2
import com.pelvinex.android.vdca.app.unloadfunds.StringDecoderListener
import com.pelvinex.android.vdca.app.unloadfunds.TransactionListener
import com.pelvinex.android.vdca.app.unloadfunds.UnloadFundingListener
import com.pelvinex.android.vdca.app.unloadfunds.UnloadStatusListener
import com.pelvinex.android.vdca.app.unloadfunds.ViewCallback
import com.pelvinex.android.vdca.app.unloadfunds.ItemCallback as ContentTypeCallback
import com.pelvinex.android.vdca.app.unloadfunds.fetchContentType
import com.pelvinex.android.common.rest.model.common.AuthTokenResponse
import com.pelvinex.android.vdca.app.contact2.VisaUser
import com.pelvinex.android.vdca.app.contacts.ContactCallbacks
import com.pelvinex.android.vdca.app.contacts.ContactList
import com.pelvinex.android.vdca.app.logging3.CallResult
import com.pelvinex.android.vdca.app.unloadfunds.TransferViewModel
import com.pelvinex.android.vdca.app.requests.ScopedDataListener
import com.pelvinex.android.vdca.app.requests.ScopedDataRequests
import com.pelvinex.android.vdca.app.requests.SessionDataListener
import com.pelvinex.android.vdca.app.requests.SessionDataRequests
import com.pelvinex.android.vdca.app.requests.SettingsListener
import com.pelvinex.android.vdca.app.requests.SettingsRequests
import com.pelvinex.android.vdca.app.requests.TransactionControlRequests
import com.pelvinex.android.vdca.app.requests.TransactionControlsListener
import com.pelvinex.android.vdca.app.requests.TransactionControlsRefreshListener
import com.pelvinex.android.vdca.app.requests.TransactionControlsUpdateListener
import com.pelvinex.android.vdca.app.requests.TransferFundsListener
import com.pelvinex.android.vdca.app.requests.TransferFundsRequests
import com.pelvinex.android.vdca.app.requests.UnloadFundsListener
import com.pelvinex.android.vdca.app.requests.UnloadFundsRequests
import com.pelvinex.android.vdca.app.session2.AppContainer as SessionManager
import com.pelvinex.android.vdca.app.logging.ViewUtils as FocusUtils
import com.pelvinex.android.vdca.app.logging.DebugLog as LogUtils
import com.pelvinex.android.vdca.app.logging.AlertManager as StatusMessageHelper
import com.pelvinex.android.vdca.base.BaseFragmentContract
import com.pelvinex.android.vdca.digitalissuance.base.DigitalIssuanceNavigator as Navigator
import com.pelvinex.android.vdca.digitalissuance.base.ResourceProvider
import com.pelvinex.android.vmcp.VMCPApplication
import com.pelvinex.android.vmcp.activities.BaseActivity
import com.pelvinex.android.vmcp.views.ValidatableEditText
import com.pelvinex.app.vbaagent.R
import com.pelvinex.mobileEnablement.ui.globalStatusMessage.GlobalStatusMessageManager2 as GlobalStatusMessageBar
import java.lang.reflect.Method

/**
 * Base [Fragment] with shared action-button, field validation, messaging and request helpers.
 */
open class BaseFragment : Fragment(), BaseFragmentContract {

    /**
     * Found in onViewCreated by the id btPrimaryAction and stays null when the layout has no such
     * view; every read goes through a null check, so such screens simply skip button progress and
     * field validation.
     */
    protected var primaryActionButton: ProgressButton? = null
    protected var secondaryActionButton: ProgressButton? = null
    /**
     * Created in onCreate and scoped to this fragment; every request helper below reads it, so
     * calling one before onCreate throws UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: RequestViewModel

    /**
     * The host activity, set in onCreate; the baseActivityResourceProvider and navigator getters
     * cast it to BaseActivity on every read.
     */
    lateinit var baseContext: Context
        protected set
    /**
     * Filled from resources in onViewCreated, so it is null until the fragment's view has been
     * created; invalidFormMessage below follows the same rule.
     */
    @JvmField
    var technicalErrorMessage: String? = null
    @JvmField
    protected var invalidFormMessage: String? = null

    /**
     * Property initializers run in declaration order, so sessionHolder is already set when
     * sessionData and sessionConfig read from it; all three are taken once, when the fragment
     * object is constructed.
     */
    @JvmField
    var sessionHolder = SessionManager.getInstance()
    @JvmField
    var sessionData = sessionHolder.getSession()
    /**
     * Used by the first submitEmailChange to load the reloaded user into the profile, and by
     * addPhoneNumberToAccount to look up the body sent for an account.
     */
    @JvmField
    var sessionConfig = sessionHolder.getAppSettings()

    /**
     * Sets baseContext with requireActivity, which throws IllegalStateException when the fragment
     * is not attached, then gets the view model through ViewModelProviders with this fragment as
     * owner, so one instance serves the fragment across configuration changes.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned ahead of super.onCreate, so baseContext is already set for anything reached
        // from the superclass call.
        baseContext = requireActivity()
        super.onCreate(savedInstanceState)

        viewModel = ViewModelProviders.of(this).get(RequestViewModel::class.java)
        LogUtils.log(TAG + ":", "Current Fragment Loaded:" + this.javaClass.simpleName)
    }

    /**
     * findViewById returns null for an id missing from this layout, which leaves that button null;
     * both message strings are read here rather than in onCreate, so they exist only once a view
     * does.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        primaryActionButton = view.findViewById(R.id.btPrimaryAction)
        secondaryActionButton = view.findViewById(R.id.btSecondaryAction)
        invalidFormMessage = getString(R.string.error_invalid_form)
        technicalErrorMessage = getString(R.string.technical_error_message)
    }

    override fun onPause() {
        super.onPause()
        // Dismisses every global status message on each pause, so a message raised on this screen
        // does not stay up over the next one.
        clearStatusMessage()
    }

    /**
     * Clears the status
     * [globalStatusMessageBar][com.pelvinex.mobileEnablement.ui.globalStatusMessage.GlobalStatusMessageBar].
     */
    protected open fun clearStatusMessage() {
        GlobalStatusMessageBar.dismissAll()
    }

    /**
     * Reads the provider from the host on each access by casting baseContext to BaseActivity;
     * nothing is cached here.
     */
    protected val baseActivityResourceProvider: ResourceProvider
        get() = (baseContext as BaseActivity).resourceProvider

    protected val navigator: Navigator
        get() = (baseContext as BaseActivity).navigator

    /**
     * Thin pass-through to the view model; like every helper down to replacePaymentInstruments, it
     * needs the view model that onCreate creates.
     */
    protected fun sendValues(uuid: String, pValue: String, parentView: String) {
        viewModel.sendValues(uuid, pValue, parentView)
    }

    protected fun observeRequests(observer: RequestViewModel.RequestObserver) {
        viewModel.observeRequests(observer)
    }

    /**
     * Hands the view model, arguments and listener to SessionDataRequests, which issues the call
     * and reports to the listener; the helpers that follow use the same pattern with their own
     * *Requests object.
     */
    protected fun fetchSessionData(uuid: String, sessionData: MutableMap<String, String>, listener: SessionDataListener) {
        SessionDataRequests.fetchSessionData(viewModel, uuid, sessionData, listener)
    }

    protected fun fetchScopedData(
        uuid: String,
        scope: String,
        sessionData: MutableMap<String, String>,
        listener: ScopedDataListener
    ) {
        ScopedDataRequests.fetchScopedData(viewModel, uuid, scope, sessionData, listener)
    }

    protected fun fetchProfile(uuId: String, listener: ProfileListener) {
        ProfileRequests.fetchProfile(viewModel, uuId, listener)
    }

    protected fun fetchCards(uuId: String, listener: CardsListener) {
        CardRequests.fetchCards(viewModel, uuId, listener)
    }

    protected fun fetchConfiguration(listener: ConfigurationListener) {
        ConfigurationRequests.fetchConfiguration(viewModel, listener)
    }

    protected fun submitPreApproval(preApprovedRequest: PreApprovedRequest, listener: PreApprovalListener) {
        PreApprovalRequests.submitPreApproval(viewModel, preApprovedRequest, listener)
    }

    protected fun submitKyc(uuid: String, kycRequest: KycRequest, listener: KycListener) {
        KycRequests.submitKyc(viewModel, uuid, kycRequest, listener)
    }

    protected fun fetchBalance(uuid: String, listener: BalanceListener) {
        BalanceRequests.fetchBalance(viewModel, uuid, listener)
    }

    protected fun loadFunds(uuid: String, request: LoadFundRequest, listener: LoadFundsListener) {
        LoadFundsRequests.loadFunds(viewModel, uuid, request, listener)
    }

    protected fun unloadFunds(uuid: String, request: UnloadFundRequest, listener: UnloadFundsListener) {
        UnloadFundsRequests.unloadFunds(viewModel, uuid, request, listener)
    }

    protected fun transferFunds(uuid: String, request: TransferFundRequest, listener: TransferFundsListener) {
        TransferFundsRequests.transferFunds(viewModel, uuid, request, listener)
    }

    protected fun submitPayment(uuid: String, type: String, request: PaymentDetails, listener: PaymentListener) {
        PaymentRequests.submitPayment(viewModel, uuid, type, request, listener)
    }

    protected fun updateSettings(uuid: String, data: MutableMap<String, String>, listener: SettingsListener) {
        SettingsRequests.updateSettings(viewModel, uuid, data, listener)
    }

    protected fun fetchAlerts(uuId: String, listener: AlertsListener) {
        AlertsRequests.fetchAlerts(viewModel, uuId, listener)
    }

    protected fun verifyCard(uuid: String, zeroAuth: Boolean, listener: CardVerificationListener) {
        CardVerificationRequests.verifyCard(viewModel, uuid, zeroAuth, listener)
    }

    protected fun updateTransactionControls(
        uuId: String,
        transactionControlDetails: TransactionControlDetails,
        listener: TransactionControlsUpdateListener
    ) {
        TransactionControlRequests.updateTransactionControls(viewModel, uuId, transactionControlDetails, listener)
    }

    protected fun fetchTransactionControls(uuid: String, listener: TransactionControlsListener) {
        TransactionControlRequests.fetchTransactionControls(viewModel, uuid, listener)
    }

    protected fun refreshTransactionControls(uuid: String, listener: TransactionControlsRefreshListener) {
        TransactionControlRequests.refreshTransactionControls(viewModel, uuid, listener)
    }

    protected fun fetchExpressSetup(
        uuid: String,
        expressSetupDemoResponseEnabled: Boolean,
        expressSetupEnabled: Boolean,
        listener: ExpressSetupListener
    ) {
        ExpressSetupRequests.fetchExpressSetup(viewModel, uuid, expressSetupDemoResponseEnabled, expressSetupEnabled, listener)
    }

    /**
     * From here to replacePaymentInstruments the helpers call the view model directly rather than
     * a separate *Requests object, and their listener types are nested in RequestViewModel.
     */
    protected fun fetchOffers(uuid: String, listener: RequestViewModel.OffersListener) {
        viewModel.fetchOffers(uuid, listener)
    }

    protected fun fetchCampaign(uuid: String, campaignId: String, listener: RequestViewModel.CampaignListener) {
        viewModel.fetchCampaign(uuid, campaignId, listener)
    }

    protected fun fetchNotifications(uuid: String, listener: RequestViewModel.NotificationsListener) {
        viewModel.fetchNotifications(uuid, listener)
    }

    protected fun fetchRewards(uuid: String, listener: RequestViewModel.RewardsListener) {
        viewModel.fetchRewards(uuid, listener)
    }

    protected fun fetchMerchants(uuid: String, listener: RequestViewModel.MerchantsListener) {
        viewModel.fetchMerchants(uuid, listener)
    }

    protected fun fetchPreferences(uuid: String, listener: RequestViewModel.PreferencesListener) {
        viewModel.fetchPreferences(uuid, listener)
    }

    protected fun fetchDevices(uuid: String, listener: RequestViewModel.DevicesListener) {
        viewModel.fetchDevices(uuid, listener)
    }

    protected fun updateCardMetadata(uuid: String, cardMetadata: String, listener: RequestViewModel.CardMetadataListener) {
        viewModel.updateCardMetadata(uuid, cardMetadata, listener)
    }

    protected fun lockCard(uuid: String, cardMetadata: String, listener: RequestViewModel.CardLockListener) {
        viewModel.lockCard(uuid, cardMetadata, listener)
    }

    protected fun unlockCard(uuid: String, cardMetadata: String, listener: RequestViewModel.CardUnlockListener) {
        viewModel.unlockCard(uuid, cardMetadata, listener)
    }

    protected fun shareCard(uuid: String, cardId: String, recipient: String, listener: RequestViewModel.CardShareListener) {
        viewModel.shareCard(uuid, cardId, recipient, listener)
    }

    protected fun fetchCardDetails(uuid: String, listener: RequestViewModel.CardDetailsListener) {
        viewModel.fetchCardDetails(uuid, listener)
    }

    protected fun addPaymentInstruments(
        uuid: String,
        cvv: String,
        paymentInstruments: List<PaymentInstrument>,
        listener: RequestViewModel.AddInstrumentsListener
    ) {
        viewModel.addPaymentInstruments(uuid, cvv, paymentInstruments, listener)
    }

    protected fun removePaymentInstruments(
        uuid: String,
        cvv: String,
        paymentInstruments: List<PaymentInstrument>,
        listener: RequestViewModel.RemoveInstrumentsListener
    ) {
        viewModel.removePaymentInstruments(uuid, cvv, paymentInstruments, listener)
    }

    protected fun fetchPaymentInstruments(uuid: String, listener: RequestViewModel.PaymentInstrumentsListener) {
        viewModel.fetchPaymentInstruments(uuid, listener)
    }

    protected fun updateProfile(uuid: String, updateData: UpdateData, listener: RequestViewModel.ProfileUpdateListener) {
        viewModel.updateProfile(uuid, updateData, listener)
    }

    protected fun replacePaymentInstruments(
        uuid: String,
        cvv: String,
        paymentInstruments: List<PaymentInstrument>,
        listener: RequestViewModel.ReplaceInstrumentsListener
    ) {
        viewModel.replacePaymentInstruments(uuid, cvv, paymentInstruments, listener)
    }

    /**
     * Both loadUser overloads send the same USER request, with no uuid and no parameters, and
     * differ only in which callback methods receive the user or the failure.
     */
    fun loadUser(callback: ContactCallbacks.OnUserLoaded) {
        sendRequest<VisaUser>(RequestType.USER, null, emptyMap(), callback::onUserLoaded, callback::onFailure)
    }

    fun loadUser(callback: ContactCallbacks.EmailEvent) {
        sendRequest<VisaUser>(RequestType.USER, null, emptyMap(), callback::onUserLoaded, callback::onUserLoadFailed)
    }

    /** Reloads the signed-in user, e.g. after one of the user's contacts changed. */
    fun handleActionEvent(callback: TransferViewModel.ActionEvent) {
        sendRequest<VisaUser>(RequestType.USER, null, emptyMap(), callback::onSuccess, callback::onError)
    }

    /**
     * Sends the same USER reload as handleActionEvent; no phone number is part of the request.
     */
    fun savePhoneNumber(callback: TransferViewModel.ActionEvent) {
        handleActionEvent(callback)
    }

    /**
     * The uuid, which may be null, goes to the CONTACTS request unchanged, and the result reaches
     * onSuccess as a ContactList.
     */
    fun loadContacts(uuid: String?, callback: TransferViewModel.FlowEvent) {
        sendRequest<ContactList>(RequestType.CONTACTS, uuid, emptyMap(), callback::onSuccess, callback::onError)
    }

    fun addPhoneNumber(phoneNumber: String, callback: TransferViewModel.AlertEvent) {
        // The success value is reported as the added number only when it is a String; any other
        // result, null included, falls back to the phoneNumber argument, so a non-String result
        // still reports the number as typed.
        sendRequest<Any?>(RequestType.ADD_PHONE, null, mapOf(KEY_PHONE_NUMBER to phoneNumber),
            { result -> callback.onPhoneNumberAdded(result as? String ?: phoneNumber) }, callback::onAddPhoneFailed)
    }

    fun submitRequest(email: String, callback: TransferViewModel.DispatchEvent) {
        // Same fallback as addPhoneNumber: a non-String or null result makes the callback receive
        // the email argument itself.
        sendRequest<Any?>(RequestType.ADD_EMAIL, null, mapOf(KEY_EMAIL to email),
            { result -> callback.onTextEntered(result as? String ?: email) }, callback::onError)
    }

    /**
     * Changes the user's email: [newEmail] is added (it takes the place of [currentEmail] once verified), then the user is
     * reloaded; the outcome carries the id of the new email contact, which its code is verified for.
     */
    fun submitEmailChange(newEmail: String, currentEmail: String?, callback: TransferViewModel.DetailEvent) {
        // The two requests run in sequence: the USER reload starts only after ADD_EMAIL succeeds,
        // and a failure at either step goes to onFailure, so the profile is not reloaded when
        // adding the email fails.
        sendRequest<Any?>(RequestType.ADD_EMAIL, null, mapOf(KEY_EMAIL to newEmail), {
            sendRequest<VisaUser>(RequestType.USER, null, emptyMap(), { user ->
                sessionConfig.loadProfile(user)
                // Matches only email contacts and ignores letter case, so a contact value that
                // differs from newEmail only in case still counts; when contacts is null or
                // nothing matches, the email string itself is reported instead of a guid.
                val added = user.contacts?.firstOrNull { it.isEmail && newEmail.equals(it.contactValue, ignoreCase = true) }
                callback.onSuccess(added?.guid ?: newEmail)
            }, callback::onFailure)
        }, callback::onFailure)
    }

    /** Puts the email on the account's alert contacts ([contacts] are its current ones), for a user new to alerts. */
    fun submitEmailChange(accountId: String, email: String, contacts: List<Contact>, callback: TransferViewModel.NotifyEvent2) {
        // accountId goes in the uuid slot, and both the email and the current contact list travel
        // as parameters; the success value is dropped and only onStarted is called.
        sendRequest<Any?>(RequestType.ACCOUNT_EMAIL, accountId, mapOf(KEY_EMAIL to email, KEY_BODY to contacts),
            { callback.onStarted() }, callback::onError)
    }

    /** Puts the phone number on the account's alert contacts, for a user new to alerts or a prepaid card. */
    fun addPhoneNumberToAccount(accountId: String, phoneNumber: String, accountType: PaymentInstrument.CardType?,
                                callback: TransferViewModel.NotifyEvent) {
        // Only the account type is written to the log, not the phone number.
        LogUtils.log("$TAG:", "Adding a phone contact to a card of type $accountType")
        // The body is whatever sessionConfig.lookup(accountId) holds at call time, sent next to
        // the new number; the success value itself is not passed to the callback.
        sendRequest<Any?>(RequestType.ACCOUNT_PHONE, accountId,
            mapOf(KEY_PHONE_NUMBER to phoneNumber, KEY_BODY to sessionConfig.lookup(accountId).value()),
            { callback.onPrepare() }, callback::onItemSelected)
    }

    /**
     * Both deleteContact overloads send the same DELETE_CONTACT request keyed by KEY_CONTACT_ID
     * and differ only in the callback methods used.
     */
    fun deleteContact(contactId: String, callback: ContactCallbacks.DeleteNumberCallback) {
        sendRequest<Any?>(RequestType.DELETE_CONTACT, null, mapOf(KEY_CONTACT_ID to contactId),
            { callback.onSuccess() }, callback::onFailure)
    }

    fun deleteContact(contactId: String, callback: ContactCallbacks.ShowEvent) {
        sendRequest<Any?>(RequestType.DELETE_CONTACT, null, mapOf(KEY_CONTACT_ID to contactId),
            { callback.onDeleted() }, callback::onDeleteFailed)
    }

    /**
     * The result of PRIMARY_CONTACT is dropped; the callback learns only that the change succeeded
     * or why it failed.
     */
    fun setPrimaryContact(contactId: String, callback: ContactCallbacks.ActionEvent) {
        sendRequest<Any?>(RequestType.PRIMARY_CONTACT, null, mapOf(KEY_CONTACT_ID to contactId),
            { callback.onPrimaryChanged() }, callback::onPrimaryChangeFailed)
    }

    /** Asks for a new verification code to be sent to the contact. */
    fun requestVerification(contactId: String, callback: ContactCallbacks.CommandEvent) {
        sendRequest<Any?>(RequestType.CONTACT_VERIFICATION, null, mapOf(KEY_CONTACT_ID to contactId),
            { callback.onSuccess() }, callback::onFailure)
    }

    /**
     * Sends the same CONTACT_VERIFICATION request as requestVerification by contact id, reporting
     * through onVerificationSent and onVerificationFailed instead.
     */
    fun requestVerificationCode(contactId: String, callback: ContactCallbacks.UpdateEvent) {
        sendRequest<Any?>(RequestType.CONTACT_VERIFICATION, null, mapOf(KEY_CONTACT_ID to contactId),
            { callback.onVerificationSent() }, callback::onVerificationFailed)
    }

    /** Asks for a verification code for the phone number; the outcome carries the user's contacts. */
    fun requestVerification(phoneNumber: String, callback: TransferViewModel.FlowEvent) {
        // Unlike the contact-id overload, this sends the number under KEY_PHONE_NUMBER as
        // MOBILE_VERIFICATION and hands the result on as a ContactList.
        sendRequest<ContactList>(RequestType.MOBILE_VERIFICATION, null, mapOf(KEY_PHONE_NUMBER to phoneNumber),
            callback::onSuccess, callback::onError)
    }

    /** Sends the email verification code again, for the verification [token] the screen holds. */
    fun resendEmailCode(token: String, callback: TransferViewModel.UpdateEvent) {
        // Reuses the CONTACT_VERIFICATION type of requestVerification but identifies the target by
        // KEY_TOKEN rather than KEY_CONTACT_ID.
        sendRequest<Any?>(RequestType.CONTACT_VERIFICATION, null, mapOf(KEY_TOKEN to token),
            { callback.onSuccess() }, callback::onError)
    }

    fun verifyEmailCode(token: String, code: String, callback: TransferViewModel.SubmitEvent) {
        // Both the token and the entered code are sent; the success value is dropped and only
        // onSuccess is called.
        sendRequest<Any?>(RequestType.VERIFY_EMAIL_CODE, null, mapOf(KEY_TOKEN to token, KEY_CODE to code),
            { callback.onSuccess() }, callback::onError)
    }

    fun verifyMobileCode(phoneNumber: String, code: String, callback: TransferViewModel.TrackEvent) {
        sendRequest<Any?>(RequestType.VERIFY_MOBILE_CODE, null, mapOf(KEY_PHONE_NUMBER to phoneNumber, KEY_CODE to code),
            { callback.onSuccess() }, callback::onError)
    }

    /** Verifies a contact with the code sent to it; the outcome carries the token of the now verified sign-in. */
    fun verifyContactCode(contactId: String, code: String, version: String?, callback: ContactCallbacks.VerifyEvent) {
        // Shares VERIFY_EMAIL_CODE with verifyEmailCode but identifies the contact by id and adds
        // KEY_VERSION, whose value may be null in the map; the result is handed to onVerified as
        // an AuthTokenResponse.
        sendRequest<AuthTokenResponse>(RequestType.VERIFY_EMAIL_CODE, null,
            mapOf(KEY_CONTACT_ID to contactId, KEY_CODE to code, KEY_VERSION to version),
            callback::onVerified, callback::onVerifyFailed)
    }

    /** Verifies a mobile number of another owner ([ownerId]) with the code sent to it. */
    fun verifyMobileCode(phoneNumber: String, code: String, ownerId: String, callback: TransferViewModel.ActionListener) {
        // ownerId fills the uuid slot that the other verifyMobileCode overload leaves null; the
        // parameters are otherwise the same.
        sendRequest<Any?>(RequestType.VERIFY_MOBILE_CODE, ownerId, mapOf(KEY_PHONE_NUMBER to phoneNumber, KEY_CODE to code),
            { callback.onVerifyMobile() }, callback::onError)
    }

    fun fetchCardProfile(cardId: String, callback: EventCallback) {
        // cardId is the uuid of the CARD_PROFILE request; on success the profile goes to onEvent
        // and a failure goes to onResult.
        sendRequest<CardProfile>(RequestType.CARD_PROFILE, cardId, emptyMap(), callback::onEvent, callback::onResult)
    }

    /** Reloads the alert settings of the card for the detail screen. */
    fun showDialog(cardId: String, callback: EventCallback) {
        fetchCardProfile(cardId, callback)
    }

    fun sendCard(cardId: String, settings: CardProfile, callback: Notifier) {
        // The full settings object goes in as KEY_BODY for the card; the success value is dropped
        // and start is called.
        sendRequest<Any?>(RequestType.CARD_SETTINGS, cardId, mapOf(KEY_BODY to settings), { callback.start() }, callback::onEvent)
    }

    /** Accepts the terms of a feature (e.g. alert notifications) for the contact. */
    fun trackAction(contactId: String, featureCode: String, terms: UserTermsHolder, callback: Callback2) {
        // The contact id fills the uuid slot, and the feature code and terms holder travel as
        // parameters of ALERT_TERMS.
        sendRequest<Any?>(RequestType.ALERT_TERMS, contactId, mapOf(KEY_FEATURE_CODE to featureCode, KEY_BODY to terms),
            { callback.onCancel() }, callback::onSessionReady)
    }

    fun setFlag(cardToken: String, flag: Boolean, callback: ViewCallback) {
        // cardToken is the uuid, and the Boolean flag is boxed into the parameter map under
        // KEY_FLAG.
        sendRequest<Any?>(RequestType.CARD_FLAG, cardToken, mapOf(KEY_FLAG to flag), { callback.reset() }, callback::onSelected)
    }

    fun submitSettingsAlt(cardToken: String, callback: CardStatusListener) {
        // The second argument of onCardStatus is always false on this path.
        sendRequest<CardStatus>(RequestType.CARD_STATUS, cardToken, emptyMap(),
            { status -> callback.onCardStatus(status, false) }, callback::onCardRequest)
    }

    fun loadCardBalance(accountId: String, balanceInquiry: Boolean, forceRefresh: Boolean, callback: BalanceCallback) {
        // Both flags go into the map as Booleans; whether the server is asked again rather than a
        // stored balance being reused is left to the request layer.
        sendRequest<CardBalance>(RequestType.BALANCE, accountId,
            mapOf(KEY_BALANCE_INQUIRY to balanceInquiry, KEY_FORCE_REFRESH to forceRefresh),
            callback::onBalance, callback::handleError)
    }

    fun updateState(accountId: String, balanceInquiry: Boolean, forceRefresh: Boolean, callback: BalanceCallback) {
        // Same request as loadCardBalance, with the arguments passed through unchanged.
        loadCardBalance(accountId, balanceInquiry, forceRefresh, callback)
    }

    /** Loads a page of the account's transactions. */
    fun reportEvent(accountId: String, params: Map<String, String>, callback: StringDecoderListener) {
        // Sends a new HashMap copy of params, so later changes to the caller's map do not reach
        // the request; a failure is reported through handleSession with null as its second
        // argument.
        sendRequest<TransactionPage>(RequestType.TRANSACTIONS, accountId, HashMap<String, Any?>(params),
            callback::handleAction, { result -> callback.handleSession(result, null) })
    }

    /** Loads the fee of unloading the given amount. */
    fun reportEvent(accountId: String, params: Map<String, String>, callback: FeeCallback) {
        // Overload picked by the callback type: a FeeCallback gets an UNLOAD_FEE request, while a
        // StringDecoderListener gets TRANSACTIONS.
        sendRequest<UnloadFundFee>(RequestType.UNLOAD_FEE, accountId, HashMap<String, Any?>(params),
            callback::onFeeLoaded, callback::onFeeResult)
    }

    fun loadControlsAsync(cardId: String, details: TransactionControlDetails, callback: TransactionListener) {
        // The control details go in as KEY_BODY for the card id; the success value is dropped and
        // onDismiss is called.
        sendRequest<Any?>(RequestType.TRANSACTION_CONTROLS_UPDATE, cardId, mapOf(KEY_BODY to details),
            { callback.onDismiss() }, callback::onAction)
    }

    fun saveLanguage2(request: UserWrapper, callback: PageCallback) {
        // No uuid is sent; the wrapper is the whole body of the LANGUAGE request.
        sendRequest<Any?>(RequestType.LANGUAGE, null, mapOf(KEY_BODY to request), { callback.onClose() }, callback::onPageSelected)
    }

    /** Deletes the signed-in user's profile. */
    fun handleCommand(callback: LifecycleHandler) {
        // No uuid or parameters are sent; success calls detach and a failure goes to attach.
        sendRequest<Any?>(RequestType.DELETE_PROFILE, null, emptyMap(), { callback.detach() }, callback::attach)
    }

    fun fetchFundingOptions(accountId: String, callback: ItemResultCallback) {
        // The funding options for the account reach handleResult typed as
        // LoadTransferFundsResponse.
        sendRequest<LoadTransferFundsResponse>(RequestType.FUNDING_OPTIONS, accountId, emptyMap(),
            callback::handleResult, callback::handleItem)
    }

    fun submitLoadRequest(accountId: String, request: LoadFundRequest, callback: UnloadStatusListener) {
        // Success carries no value to the callback; onCheckStatus is called instead.
        sendRequest<Any?>(RequestType.LOAD_FUNDS, accountId, mapOf(KEY_BODY to request),
            { callback.onCheckStatus() }, callback::onFailure)
    }

    fun requestTransferQuote(accountId: String, fundingSourceId: String, params: Map<String, String>, callback: ResultCallback2) {
        // Copies params before adding the funding source id, so the caller's map is left as it
        // was.
        val values = HashMap<String, Any?>(params)
        // Set after the copy, so the argument replaces any KEY_FUNDING_SOURCE_ID value already in
        // params.
        values[KEY_FUNDING_SOURCE_ID] = fundingSourceId
        sendRequest<TransferFundsResponse>(RequestType.TRANSFER_QUOTE, accountId, values, callback::handleResult, callback::handleItem)
    }

    fun submitTransfer(accountId: String, request: TransferFundRequest, callback: Listener) {
        // The transfer request is the whole body; success calls reset and the transfer result is
        // dropped.
        sendRequest<Any?>(RequestType.TRANSFER_FUNDS, accountId, mapOf(KEY_BODY to request), { callback.reset() }, callback::onEvent)
    }

    fun listenerLoad(accountId: String, callback: UnloadFundingListener) {
        // The accounts available for unloading reach onSuccess typed as FundingAccountsToUnload.
        sendRequest<FundingAccountsToUnload>(RequestType.UNLOAD_ACCOUNTS, accountId, emptyMap(),
            callback::onSuccess, callback::onFailure)
    }

    fun submitUnloadRequest(accountId: String, request: UnloadFundRequest, callback: ResultCallback) {
        // Success calls onComplete without the result; a failure goes to onItem as a CallResult.
        sendRequest<Any?>(RequestType.UNLOAD_FUNDS, accountId, mapOf(KEY_BODY to request), { callback.onComplete() }, callback::onItem)
    }

    /** Looks up the content type served at [url] for the web page screen. */
    fun requestUrl(url: String, callback: ContentTypeCallback) {
        // Bypasses sendRequest and hands the view model to fetchContentType directly, so its
        // callback type is not wrapped in a RequestListener here.
        fetchContentType(viewModel, url, callback)
    }

    /**
     * Both isSessionReady and isUiReady answer whether the fragment's view is attached, not
     * whether any session data has loaded.
     */
    fun isSessionReady(): Boolean = isViewAttached()

    fun isUiReady(): Boolean = isViewAttached()

    /**
     * Wraps the two lambdas in one RequestListener for viewModel.submit; type, uuid and params
     * pass through unchanged, and a failure's Throwable, possibly null, is turned into a
     * CallResult by RequestViewModel.callResultOf before onFailure sees it.
     */
    private fun <T> sendRequest(
        type: RequestType,
        uuid: String?,
        params: Map<String, Any?>,
        onSuccess: (T) -> Unit,
        onFailure: (CallResult) -> Unit
    ) {
        viewModel.submit(type, uuid, params, object : RequestListener {
            @Suppress("UNCHECKED_CAST")
            override fun onRequestSucceeded(result: Any?) {
                // T is erased at run time, so this cast checks nothing here; a result of another
                // type fails only where the callback first uses it as its declared type.
                onSuccess(result as T)
            }

            override fun onRequestFailed(error: Throwable?) {
                onFailure(RequestViewModel.callResultOf(error))
            }
        })
    }



    /**
     * enable picks the button rather than an on/off state: true acts on the primary button and
     * false on the secondary. The chosen button shows loading while showProgress is true, every
     * TextView under its root view is disabled for that time, and showProgress false turns both
     * back; a missing button makes the call do nothing.
     */
    fun showButtonProgress(enable: Boolean, showProgress: Boolean) {
        if (enable) {
            primaryActionButton?.let {
                it.setLoadingState(showProgress)
                // rootView is the top of the window's view hierarchy, so the lock reaches views
                // outside this fragment as well, apart from the drawer subtree skipped below.
                enableFragmentComponent(it.rootView as ViewGroup, !showProgress)
            }
        } else {
            secondaryActionButton?.let {
                it.setLoadingState(showProgress)
                enableFragmentComponent(it.rootView as ViewGroup, !showProgress)
            }
        }
    }

    private fun enableFragmentComponent(rootViewGroup: ViewGroup?, enable: Boolean) {
        // Stops at a null group and at the view with id left_drawer, so that subtree keeps its
        // current state while the rest of the screen is locked or unlocked.
        if (rootViewGroup == null || rootViewGroup.id == R.id.left_drawer)
            return
        val count = rootViewGroup.childCount
        for (i in 0 until count) {
            // Nested ViewGroups are walked recursively; TextViews, which include Buttons and
            // EditTexts as subclasses, are toggled; any other view keeps its state.
            when (val view = rootViewGroup.getChildAt(i)) {
                is ViewGroup -> this.enableFragmentComponent(view, enable)
                is TextView -> {
                    // Enabled and clickable move together, so a TextView that was not clickable
                    // before the lock becomes clickable once it is unlocked.
                    if (enable) {
                        view.isEnabled = true
                        view.isClickable = true
                    } else {
                        view.isEnabled = false
                        view.isClickable = false
                    }
                }
            }
        }
    }

    fun isFragmentActive(): Boolean {
        // Both checks are needed: activity is non-null only while attached, and isAdded confirms
        // the fragment is still part of its activity.
        return activity != null && isAdded
    }

    /**
     * Adds a view check on top of isFragmentActive, so it is false before onViewCreated's view
     * exists and after the view is destroyed.
     */
    fun isViewAttached(): Boolean = isFragmentActive() && view != null

    fun hasBaseActivity(): Boolean = activity is BaseActivity

    fun setButtonsLoading(isPrimary: Boolean, loading: Boolean) {
        showButtonProgress(isPrimary, loading)
    }

    /**
     * Returns screenName as it stands, including a subclass override of that property.
     */
    open fun getScreenName2(): ScreenName = screenName

    fun getFlowName2(): FlowName? = getFlowName()

    /** The flow of the hosting activity, which the screen was launched from. */
    fun getLaunchOrigin(): FlowName? = getFlowName()



    /**
     * Walks the tree depth-first and hands the status to each ValidatableEditText it finds, so one
     * call updates every field under the given group, at any depth.
     */
    protected fun applyValidStatus(rootViewGroup: ViewGroup?, validStatusEnum: ValidStatus) {
        rootViewGroup?.let {
            val count = it.childCount
            for (i in 0 until count) {
                when (val view = it.getChildAt(i)) {
                    is ViewGroup -> applyValidStatus(view, validStatusEnum)

                    is ValidatableEditText -> {
                        // Only VISIBLE fields take the status; INVISIBLE and GONE ones keep
                        // whatever status they had.
                        if (view.visibility == View.VISIBLE) {
                            view.updateValidStatus(validStatusEnum)
                        }
                    }
                }
            }
        }
    }

    /**
     * Always asks for focus as well; the status covers the whole window tree under the primary
     * button.
     */
    fun showFieldStatus(validStatusEnum: ValidStatus) {
        updateFieldStatus(true, validStatusEnum)
    }

    protected fun updateFieldStatus(
        requestFocus: Boolean,
        validStatusEnum: ValidStatus
    ) {
        // Does nothing when the fragment is detached or the layout has no primary button, since
        // the button's root view is the starting point of the walk.
        if (isFragmentActive() && primaryActionButton != null) {
            applyValidStatus(primaryActionButton!!.rootView as ViewGroup, validStatusEnum)
        }
    }

    open fun requestFocusDelayed(primaryField: View) {
        // The delay comes from the change_focus_delay integer resource, so it can differ by
        // resource configuration.
        FocusUtils.focusViewDelayed(primaryField, resources.getInteger(R.integer.change_focus_delay))
    }

    /**
     * Needs a BaseActivity host; when the fragment is detached, activity is null and the cast
     * throws.
     */
    fun makeLabelsNonClickable(vararg textViews: TextView) {
        (activity as BaseActivity).makeLabelNonClickable(*textViews)
    }

    /**
     * UNDEFINED while detached; otherwise the host's screen name, which needs the host to be a
     * BaseActivity.
     */
    open val screenName: ScreenName
        get() {
            val activity = activity

            return if (activity == null) {
                ScreenName.UNDEFINED
            } else {
                (activity as BaseActivity).screenName
            }
        }

    fun getFlowName(): FlowName? {
        val activity = activity
        // Declared nullable but returns FlowName.UNDEFINED rather than null when detached; with a
        // host, the host's own flowName is returned.
        return if (activity == null) FlowName.UNDEFINED else (activity as BaseActivity).flowName
    }

    /**
     * Needs an attached fragment, since requireActivity throws otherwise; the service name comes
     * back in serviceName[0], is interned, and the service obtained with it is cast to
     * InputMethodManager before the keyboard is hidden for the view's window.
     */
    fun hideKeyboard(view: View) {
        val activity = requireActivity()
        // The input service name is produced by the string decoder.
        val serviceName = arrayOfNulls<Any>(1)
        decodeString("", null, null, View.MeasureSpec.makeMeasureSpec(0, 0) + 127, serviceName)
        val systemService = activity.getSystemService((serviceName[0] as String).intern())
        (systemService as InputMethodManager).hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Requires the host to implement the component-providing interface; type.cast throws
     * ClassCastException when the component has another type, and the non-null assertion throws
     * when it is null.
     */
    protected fun <C> getComponent(type: Class<C>): C {
        return type.cast((activity!! as ComponentProvider<*>).component)!!
    }

    fun <C> getComponent2(type: Class<C>): C = getComponent(type)

    fun getResourceProvider2(): ResourceProvider = baseActivityResourceProvider

    /**
     * Shows a critical alert through the host activity; the final false is passed the same way by
     * showSuccessMessage.
     */
    open fun showErrorMessage(errorMessage: String) {
        StatusMessageHelper.showAlert(activity, errorMessage, StatusMessageHelper.MessageType.CRITICAL, false)
    }

    open fun showSuccessMessage(text: String) {
        StatusMessageHelper.showAlert(activity, text, StatusMessageHelper.MessageType.SUCCESS, false)
    }

    /**
     * Uses a dialog rather than the status bar alerts that showErrorMessage and showSuccessMessage
     * raise.
     */
    open fun showMessage(message: String) {
        MessageDialogs.showDialog(activity, message, false)
    }

    protected fun showInfoMessage(message: String, infoButtonListener: View.OnClickListener?) {
        MessageDialogs.showDialogWithListener(activity, message, infoButtonListener)
    }

    open fun showError(message: String?) {
        // null becomes an empty message; showError, showError2 and showGsmError all end in the
        // same critical alert unless a subclass overrides one of them.
        showErrorMessage(message.orEmpty())
    }

    open fun showError2(message: String?) {
        showErrorMessage(message.orEmpty())
    }

    open fun showGsmError(message: String?) {
        showErrorMessage(message.orEmpty())
    }

    open fun showSuccess(message: String?) {
        // null becomes an empty message, shown as a success alert.
        showSuccessMessage(message.orEmpty())
    }

    open fun showInfo(message: String?) {
        // null becomes an empty message, shown in a dialog through showMessage.
        showMessage(message.orEmpty())
    }

    protected open fun showActionMessage(message: String?, actionListener: View.OnClickListener?) {
        showInfoMessage(message.orEmpty(), actionListener)
    }

    fun setActionButtonLoading(isPrimary: Boolean, loading: Boolean) {
        // setActionButtonLoading and updateButtonsLoading both go through setButtonsLoading to
        // showButtonProgress, where isPrimary picks the button.
        setButtonsLoading(isPrimary, loading)
    }

    fun updateButtonsLoading(isPrimary: Boolean, loading: Boolean) {
        setButtonsLoading(isPrimary, loading)
    }

    protected fun getAppContext(): Context {
        // The application-wide context, unlike fragmentContext, which returns the host activity
        // captured in onCreate.
        return VMCPApplication.getAppContext()
    }

    protected fun fragmentContext(): Context = baseContext

    /**
     * Holds the decoder's tables and switches, which the init block fills once when the class is
     * first loaded, before any decodeString call.
     */
    companion object {
        // State of the string decoder; set up by the init block below.
        private var methodNameData: ByteArray? = null
        private var charTable: CharArray? = null
        private var tableKey = 0
        private var useByteInput = false
        private var useCharInput = false

        init {
            // Runs before initStringTable, so methodNameData is in place by the time anything
            // reads it.
            initMethodNameData()
            initStringTable()
        }

        /**
         * Declared after the init block and so assigned after it; the init code does not read it.
         */
        private val TAG: String = BaseFragment::class.java.name

        private fun initStringTable() {
            // With useByteInput on, decodeString always takes the byte path and returns there;
            // useCharInput only matters when the byte path is off.
            useByteInput = true
            useCharInput = true
            tableKey = 904479248
            charTable = charArrayOf()
        }

        private fun initMethodNameData() {
            methodNameData = byteArrayOf()
        }

        /**
         * Decodes an encoded string through the character table and stores it in `result[0]`.
         */
        private fun decodeString(
            encodedBytes: String?,
            encodedInts: IntArray?,
            encodedChars: String?,
            offset: Int,
            result: Array<Any?>
        ) {
            // Builds a working copy of charTable by passing each char's code through a reflected
            // static method taking an int, derives a key from tableKey through a second such
            // method, then maps the chosen input through the table; each Method is looked up once
            // and kept in ReflectionCache under a fixed number.
            val chars = encodedChars?.toCharArray()
            val bytes = encodedBytes?.toByteArray(Charsets.ISO_8859_1)
            val cursor = StringCursor()
            var table = charTable
            if (table != null) {
                val length = table.size
                val mapped = CharArray(length)
                for (i in 0 until length) {
                    // Reflection wraps exceptions from the invoked method in
                    // InvocationTargetException; the catch rethrows the cause, so callers see the
                    // exception the method itself raised, or the original one when there is no
                    // cause.
                    val charValue = try {
                        val args = arrayOf<Any?>(table[i].code)
                        var method: Any? = ReflectionCache.methods[759987564]
                        // The class loading and name decoding below run only on the first call;
                        // later calls take the Method from the cache.
                        if (method == null) {
                            val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
                            val owner = ReflectionCache.loadClass(
                                36 - Drawable.resolveOpacity(0, 0),
                                1570 - Color.red(0),
                                ((if (packedPositionForChild < 0L) -1 else if (packedPositionForChild == 0L) 0 else 1) + 1).toChar()
                            ) as Class<*>
                            val first: Byte = 0
                            val second = (first - 1).toByte()
                            val methodName = arrayOfNulls<Any>(1)
                            // The method name lands in methodName[0] and is read by the getMethod
                            // call right after.
                            decodeMethodName(first, second.toShort(), (second + 1).toByte().toInt(), methodName)
                            method = owner.getMethod(methodName[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.methods[759987564] = method
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    // The copy replaces table below, leaving charTable itself unchanged between
                    // calls.
                    mapped[i] = charValue
                }
                table = mapped
            }
            // The key is computed again on every call, but its Method is cached the same way as
            // the table's.
            val key = try {
                val args = arrayOf<Any?>(tableKey)
                var method: Any? = ReflectionCache.methods[-395127224]
                if (method == null) {
                    val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
                    method = (ReflectionCache.loadClass(
                        34 - Color.alpha(0),
                        1783 - TextUtils.indexOf("", "", 0, 0),
                        (-1 - (if (packedPositionForChild < 0L) -1 else if (packedPositionForChild == 0L) 0 else 1)).toChar()
                    ) as Class<*>).getMethod("", Int::class.javaPrimitiveType)
                    ReflectionCache.methods[-395127224] = method
                }
                (method as Method).invoke(null, *args) as Int
            } catch (e: Throwable) {
                val cause = e.cause
                if (cause != null) {
                    throw cause
                }
                throw e
            }
            // The byte path returns from inside its loop, so the int and char paths below run only
            // when useByteInput is false.
            if (useByteInput) {
                cursor.length = bytes!!.size
                val decoded = CharArray(cursor.length)
                cursor.index = 0
                while (true) {
                    if (cursor.index >= cursor.length) {
                        result[0] = String(decoded)
                        return
                    }
                    // Reads input back to front: output position i takes input element length-1-i,
                    // adds offset, uses that as a table index and subtracts key from the char
                    // found there; e.g. with 3 input bytes, output 0 comes from byte 2 and output
                    // 2 from byte 0. ISO_8859_1 bytes above 127 are negative as Kotlin Bytes
                    // before offset is added.
                    decoded[cursor.index] = table!![bytes[cursor.length - 1 - cursor.index] + offset] - key
                    try {
                        // Nothing else in this loop changes cursor.index, so it moves only through
                        // this reflected two-argument call, which receives the cursor twice.
                        val args = arrayOf<Any?>(cursor, cursor)
                        var method: Any? = ReflectionCache.methods[864139522]
                        if (method == null) {
                            method = (ReflectionCache.loadClass(
                                KeyEvent.keyCodeFromString("") + 35,
                                Color.alpha(0) + 1852,
                                View.MeasureSpec.getSize(0).toChar()
                            ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                            ReflectionCache.methods[864139522] = method
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                }
            }
            // The int path applies the same back-to-front mapping, but subtracts offset instead of
            // adding it and advances the cursor directly.
            if (!useCharInput) {
                cursor.length = encodedInts!!.size
                val decoded = CharArray(cursor.length)
                cursor.index = 0
                while (cursor.index < cursor.length) {
                    decoded[cursor.index] = table!![encodedInts[cursor.length - 1 - cursor.index] - offset] - key
                    cursor.index++
                }
                result[0] = String(decoded)
                return
            }
            // The char path uses each char's code, subtracts offset like the int path, and
            // advances the cursor through the same reflected call as the byte path.
            cursor.length = chars!!.size
            val decoded = CharArray(cursor.length)
            cursor.index = 0
            while (cursor.index < cursor.length) {
                decoded[cursor.index] = table!![chars[cursor.length - 1 - cursor.index].code - offset] - key
                try {
                    val args = arrayOf<Any?>(cursor, cursor)
                    var method: Any? = ReflectionCache.methods[864139522]
                    if (method == null) {
                        method = (ReflectionCache.loadClass(
                            ExpandableListView.getPackedPositionChild(0L) + 36,
                            1852 - TextUtils.getOffsetAfter("", 0),
                            (ViewConfiguration.getJumpTapTimeout() shr 16).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methods[864139522] = method
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
            }
            result[0] = String(decoded)
        }

        /**
         * Decodes a reflective method name from [methodNameData] and stores it in `result[0]`.
         */
        private fun decodeMethodName(length: Byte, start: Short, seed: Int, result: Array<Any?>) {
            // Produces length*4+1 bytes: the first is seed*4+71, and each later one subtracts the
            // next byte of methodNameData from the running value, reading from index start+5
            // onward. E.g. length 1 gives 5 bytes and reads the 4 data bytes at start+5 through
            // start+8.
            var position = start + 4
            val data = methodNameData
            var value = seed * 4 + 71
            val size = length * 4 + 1
            val decoded = ByteArray(size)
            var written = 0
            // When methodNameData is null, the starting value becomes size minus that value
            // instead.
            if (data == null) {
                value = size + -value
            }
            while (true) {
                position++
                val next = written + 1
                // toByte keeps only the low 8 bits of the running Int, so the value may wrap past
                // 127 or below -128 without affecting the stored byte's range.
                decoded[written] = value.toByte()
                if (next == size) {
                    // ISO_8859_1 maps each byte to the char with the same unsigned code, so the
                    // name has exactly size chars.
                    result[0] = String(decoded, Charsets.ISO_8859_1)
                    return
                }
                val delta = data!![position]
                written = next
                value += -delta
            }
        }
    }
}
