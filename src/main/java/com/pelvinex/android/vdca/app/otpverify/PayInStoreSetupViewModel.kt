/*
 * Runs a pay-in-store setup checklist built from four flags: card provisioned, identity verified,
 * device secured, and default payment app set. setCard fills the flags from the payment SDK and
 * NfcPrompts. The flags are then turned into a status model and published through LiveData. The
 * start methods post an analytics event and request a navigation, but only for steps that are not
 * yet done. onActivityResult re-reads the device state and routes each returned request code to a
 * handler, which may provision the card on a background thread. updateUiModel republishes the
 * status and picks the finishing screen once every required step is done; setCard must run first
 * because it initializes cardDetail.
 */
package com.pelvinex.android.vdca.app.otpverify

import android.app.Activity
import android.app.Application
import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.pelvinex.android.vdca.app.analytics.ConfigSnapshot
import com.pelvinex.android.vdca.app.analytics2.SessionManager
import com.pelvinex.android.vdca.app.biometric3.NfcPrompts
import com.pelvinex.android.vdca.app.events.LinkTapEvent
import com.pelvinex.android.vdca.app.logging.LocaleManager
import com.pelvinex.android.vdca.app.logging.LogUtil
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.payinstore.SdkHolder
import com.pelvinex.android.vdca.app.provisioning8.TokenProvisioner2
import com.pelvinex.android.vdca.app.stepup6.CardSetupNavEvent as PayInStoreDestination
import com.pelvinex.android.vdca.app.setup.SetupStatus as PayInStoreUiModel
import com.pelvinex.android.vdca.app.tracking.EventAction
import com.pelvinex.android.vdca.app.tracking.EventLabel
import com.pelvinex.android.vdca.app.tracking.FlowName
import com.pelvinex.android.vdca.app.tracking.ScreenName
import com.pelvinex.app.vbaagent.R
import com.pelvinex.mobileEnablement.uiBase.BaseViewModel
import com.pelvinex.payinstoreservice.model.CardDetail
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Suppress("TooManyFunctions")
class PayInStoreSetupViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Setup flags read by updateUiModel and copied into each status model. Only identityVerified
     * is private; the other three can be written directly by outside callers, which bypasses
     * setCard's SDK lookups.
     */
    private var identityVerified = false
    @JvmField
    var cardProvisioned = false
    @JvmField
    var deviceSecured = false
    @JvmField
    var defaultPaymentSet = false

    private val loadingLiveData: MutableLiveData<Boolean> = MutableLiveData()
    private val navigationLiveData: MutableLiveData<PayInStoreDestination> = MutableLiveData()
    /**
     * Posted true when card provisioning ends without a selected card, including when the token
     * response was null or empty.
     */
    private val setupCompleteLiveData: MutableLiveData<Boolean> = MutableLiveData()
    private val uiModelLiveData: MutableLiveData<PayInStoreUiModel> = MutableLiveData()
    /**
     * Filled by updateUiModel with postValue, so it can be updated from the IO thread during
     * provisioning; uiModelLiveData is only set synchronously in updateSetupOptions.
     */
    private val pendingUiModelLiveData: MutableLiveData<PayInStoreUiModel> = MutableLiveData()
    private val messageLiveData: MutableLiveData<String> = MutableLiveData()

    /**
     * Accessed without a check in provisionCard and in the ready branch of updateUiModel, so
     * calling either before setCard throws UninitializedPropertyAccessException.
     */
    private lateinit var cardDetail: CardDetail
    private var panGuid: String? = null

    fun setIdentityVerified(verified: Boolean) { identityVerified = verified }

    /**
     * Sets all four flags from current SDK and device state, replacing any earlier values,
     * including one set through setIdentityVerified.
     */
    fun setCard(card: CardDetail, panGuid: String?) {
        HttpLogger.log("$TAG${card.panGuid}")
        this.cardDetail = card
        this.panGuid = panGuid
        cardProvisioned = SdkHolder.getSdk().isCardProvisioned(card.panGuid)
        identityVerified = SdkHolder.getSdk().isIdentityVerified(card.panGuid)
        deviceSecured = NfcPrompts.isDeviceSecure()
        defaultPaymentSet = NfcPrompts.isDefaultPaymentApp()
    }

    /**
     * Must be called on the main thread because it uses setValue. Loading goes true and back to
     * false in the same call, while the pending model from updateUiModel arrives later through
     * postValue.
     */
    fun updateSetupOptions() {
        loadingLiveData.value = true
        HttpLogger.log("$TAG Updating Pay In Store Setup Options")
        val model = PayInStoreUiModel(
            getApplication<Application>(), cardProvisioned, identityVerified, deviceSecured, defaultPaymentSet)
        uiModelLiveData.value = model
        updateUiModel()
        loadingLiveData.value = false
    }

    fun getLoading(): LiveData<Boolean> = loadingLiveData
    fun getNavigation(): LiveData<PayInStoreDestination> = navigationLiveData
    fun getUiModel(): LiveData<PayInStoreUiModel> = uiModelLiveData
    fun getPendingUiModel(): LiveData<PayInStoreUiModel> = pendingUiModelLiveData
    fun getMessage(): LiveData<String> = messageLiveData
    fun getSetupComplete(): LiveData<Boolean> = setupCompleteLiveData

    /**
     * Returns without logging or navigating once identity is verified. Otherwise the event
     * captures the current values of three flags before the screen change.
     */
    fun startVerifyCard() {
        if (identityVerified) return
        val configSnapshot = ConfigSnapshot.Builder()
                .setPolicy(EventAction.VERIFY_YOUR_CARD)
                .setProvider(ScreenName.CBP_SETUP_PAY_IN_STORE)
                .setEnvironment(FlowName.SET_UP_PAY_IN_STORE)
                .setSession(identityVerified)
                .setChannel(deviceSecured)
                .setFlag(defaultPaymentSet)
                .build()
        SessionManager.post(LinkTapEvent(configSnapshot))
        navigationLiveData.value = PayInStoreDestination.VerifyCard
    }

    /**
     * Same pattern as startVerifyCard, guarded by deviceSecured. The flag itself is refreshed in
     * onActivityResult when the user comes back.
     */
    fun startSecureDevice() {
        if (deviceSecured) return
        val configSnapshot = ConfigSnapshot.Builder()
                .setPolicy(EventAction.SECURE_YOUR_DEVICE)
                .setProvider(ScreenName.CBP_SETUP_PAY_IN_STORE)
                .setEnvironment(FlowName.SET_UP_PAY_IN_STORE)
                .setSession(identityVerified)
                .setChannel(deviceSecured)
                .setFlag(defaultPaymentSet)
                .build()
        SessionManager.post(LinkTapEvent(configSnapshot))
        navigationLiveData.value = PayInStoreDestination.SecureDevice
    }

    fun startSetDefaultPayment() {
        if (defaultPaymentSet) return
        val configSnapshot = ConfigSnapshot.Builder()
                .setPolicy(EventAction.DEFAULT_PAYMENT_APP)
                .setProvider(ScreenName.CBP_SETUP_PAY_IN_STORE)
                .setEnvironment(FlowName.SET_UP_PAY_IN_STORE)
                .setSession(identityVerified)
                .setChannel(deviceSecured)
                .setFlag(defaultPaymentSet)
                .build()
        SessionManager.post(LinkTapEvent(configSnapshot))
        navigationLiveData.value = PayInStoreDestination.SetDefaultPayment
    }

    /**
     * Refreshes deviceSecured first for every request code, so branches 3 and 4 act on the state
     * after the user returns. Codes 1 to 5 are handled; any other code only updates that flag.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        deviceSecured = NfcPrompts.isDeviceSecure()
        var secured = deviceSecured
        when (requestCode) {
            // Provisioning starts only if the identity step reports RESULT_OK. A cancelled result
            // does nothing, and the checklist stays as it was.
            1 -> {
                if (resultCode == Activity.RESULT_OK) {
                    HttpLogger.log("${TAG} onActivityResult - REQUEST_CODE_CBP_VERIFY_IDENTITY")
                    provisionCard()
                }
            }
            2 -> {
                if (resultCode == Activity.RESULT_OK) {
                    navigationLiveData.value = PayInStoreDestination.AndroidSetPassword
                }
            }
            // This branch ignores resultCode and decides only on the freshly read device-secure
            // state.
            3 -> {
                if (secured) {
                    HttpLogger.log("${TAG} Password satisfied")
                    updateUiModel()
                    messageLiveData.value = getAppContext().getString(R.string.cbp_device_secured)
                } else {
                    messageLiveData.value = getAppContext().getString(R.string.cbp_secure_your_device)
                    HttpLogger.log("${TAG} Password not secure")
                }
            }
            4 -> {
                handleAndroidAdminResult(resultCode)
            }
            5 -> {
                handleDefaultPaymentResult(resultCode)
            }
        }
    }

    /**
     * The token lookup and card selection run inside withContext(Dispatchers.IO). That is why
     * results are sent with postValue, and why updateUiModel, which may run here, also posts.
     */
    private fun provisionCard() {
        loadingLiveData.value = true
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                val provisioner = TokenProvisioner2()
                val provisionResponse = provisioner.resolveCardToken(cardDetail)
                // Null and empty responses are handled the same way. For example, a response of ""
                // fails isNotEmpty, so no card is selected and setup-complete is posted as true.
                if (provisionResponse != null && provisionResponse.isNotEmpty()) {
                    val selected = SdkHolder.getSdk().selectCard(provisionResponse)
                    if (selected) {
                        LogUtil.printWarning(TAG, "${cardDetail.panGuid}")
                        // Identity is marked verified only after the SDK accepts the selected
                        // card. updateUiModel then decides whether setup is finished.
                        setIdentityVerified(true)
                        updateUiModel()
                    } else {
                        LogUtil.printDebug(TAG, "")
                        setupCompleteLiveData.postValue(true)
                    }
                } else {
                    LogUtil.printDebug(TAG, "")
                    setupCompleteLiveData.postValue(true)
                }
                // Clears the loading state in all three outcomes, balancing the true set before
                // the launch.
                loadingLiveData.postValue(false)
            }
        }
    }

    /**
     * Handles the device-admin result. It relies on the deviceSecured value refreshed at the top
     * of onActivityResult, not on resultCode alone.
     */
    private fun handleAndroidAdminResult(resultCode: Int) {
        if (resultCode == Activity.RESULT_OK) {
            val configSnapshot = ConfigSnapshot.Builder()
                    .setPolicy(EventAction.ACTIVATE)
                    .setProvider(ScreenName.ACTIVATE_DEVICE_ADMIN)
                    .setEnvironment(FlowName.SET_UP_PAY_IN_STORE)
                    .build()
            SessionManager.post(LinkTapEvent(configSnapshot))

            // Admin was activated, but the password may still fall short. In that case the user is
            // sent to the password screen, whose result returns as code 2 or 3.
            if (deviceSecured) {
                updateUiModel()
                messageLiveData.value = getAppContext().getString(R.string.cbp_device_secured)
            } else {
                HttpLogger.log("$TAG Insufficient password criteria, prompting user to set password")
                navigationLiveData.value = PayInStoreDestination.AndroidSetPassword
                messageLiveData.value = getAppContext().getString(R.string.cbp_secure_your_device)
            }
        } else {
            val configSnapshot = ConfigSnapshot.Builder()
                    .setPolicy(EventAction.CANCEL).setProvider(ScreenName.ACTIVATE_DEVICE_ADMIN)
                    .setEnvironment(FlowName.SET_UP_PAY_IN_STORE)
                    .build()
            SessionManager.post(LinkTapEvent(configSnapshot))
        }
    }

    /**
     * Even after RESULT_OK, this re-checks whether the app is really the default payment app
     * before setting the flag. A user can confirm while the system setting stays unchanged.
     */
    private fun handleDefaultPaymentResult(resultCode: Int) {
        if (resultCode == Activity.RESULT_OK) {
            val configSnapshot = ConfigSnapshot.Builder()
                    .setPolicy(EventAction.YES)
                    .setProvider(ScreenName.CBP_SETUP_PAY_IN_STORE)
                    .setEnvironment(FlowName.SET_UP_PAY_IN_STORE)
                    .setScope(EventLabel.DEFAULT_PAYMENT_APP)
                    .build()
            SessionManager.post(LinkTapEvent(configSnapshot))

            if (NfcPrompts.isDefaultPaymentApp()) {
                defaultPaymentSet = true
                updateUiModel()
                messageLiveData.value = getAppContext().getString(R.string.cbp_default_payment_app_set)
            } else {
                messageLiveData.value = getAppContext().getString(R.string.cbp_set_default_payment_app)
            }
        } else {
            // A declined prompt shows the reminder message, and defaultPaymentSet is left as it
            // was.
            messageLiveData.value = getAppContext().getString(R.string.cbp_set_default_payment_app)
            val configSnapshot = ConfigSnapshot.Builder()
                    .setPolicy(EventAction.NO)
                    .setProvider(ScreenName.CBP_SETUP_PAY_IN_STORE)
                    .setEnvironment(FlowName.SET_UP_PAY_IN_STORE)
                    .setScope(EventLabel.DEFAULT_PAYMENT_APP)
                    .build()
            SessionManager.post(LinkTapEvent(configSnapshot))
        }
    }

    /**
     * Can be called from the main thread or the IO thread, so it uses postValue only. Unlike
     * updateSetupOptions, it builds the model with a locale-adjusted context.
     */
    fun updateUiModel() {
        HttpLogger.log("$TAG Updating pay in store ui model")
        val context = LocaleManager.attachLocale(getApplication<Application>())
        val model = PayInStoreUiModel(
                context, cardProvisioned, identityVerified, deviceSecured, defaultPaymentSet)
        pendingUiModelLiveData.postValue(model)

        // Setup is finished once identity is verified (where needed), the device is secured
        // and this app is the default payment app.
        if ((!cardProvisioned || identityVerified) && deviceSecured && defaultPaymentSet) {
            // For example, if cardProvisioned is false and the device is secured and default, the
            // checklist is finished whatever identityVerified is. If cardProvisioned is true and
            // identityVerified is false, nothing past the posted model happens.
            HttpLogger.log("$TAG Ready for pay in store")
            val cardCount = SdkHolder.getSdk().getCardCount()
            // The card is made the default only when the SDK reports exactly one card. A count of
            // 0 or of 2 or more goes to the set-default-card screen.
            if (cardCount == 1) {
                HttpLogger.log("$TAG First card provisioned, set as default card")
                SdkHolder.getSdk().setDefaultCard(cardDetail.panGuid)
                navigationLiveData.postValue(PayInStoreDestination.FinishAndGoToSuccess)
            } else {
                HttpLogger.log("$TAG More than one card now provisioned, go to set default card")
                navigationLiveData.postValue(PayInStoreDestination.FinishAndGoToSetDefaultCard)
            }
        }
    }

    /**
     * TAG is the prefix for this class's log lines.
     */
    companion object {
        private val TAG: String = ""
    }
}
