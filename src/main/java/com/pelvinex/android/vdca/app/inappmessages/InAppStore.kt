package com.pelvinex.android.vdca.app.inappmessages

import com.google.gson.Gson
import com.pelvinex.android.common.AppInitializer
import com.pelvinex.android.common.rest.model.addcard.PaymentInstrument
import com.pelvinex.android.mep.card.PayInStoreHolder
import com.pelvinex.android.vdca.app.analytics.EventName
import com.pelvinex.android.vdca.app.analytics.ScreenEvent2
import com.pelvinex.android.vdca.app.analytics2.SessionManager
import com.pelvinex.android.vdca.app.biometric3.NfcPrompts
import com.pelvinex.android.vdca.app.events.ModalLoadEvent
import com.pelvinex.android.vdca.app.inappmessage.InAppMessageData
import com.pelvinex.android.vdca.app.inappmessage.InAppMessageUserData
import com.pelvinex.android.vdca.app.session.UserSessionManager
import com.pelvinex.android.vdca.app.tracking.ScreenName
import javax.inject.Inject

/**
 * Stored state of the in-app messages: viewed / dismissed cards (keyed by user prefix + card token), per-card rule
 * history and the campaign data, kept in the app's plain preference store.
 */
class InAppStore @Inject constructor(private val sessionManager: UserSessionManager) {

    private val gson = Gson()

    private val store
        get() = AppInitializer.secondaryStore

    fun getCardStatus(token: String): String? = getPaymentInstrument(token)?.getCardStatus()?.getCode()

    fun getUserPrefix(): String = (sessionManager.getOauthDetails().getUserGuid() ?: "") + "_"

    fun getCardControlsViewed(): MutableSet<String>? = readSet(KEY_CARD_CONTROLS_VIEWED)

    fun setCardControlsViewed(viewed: Set<String>) = store.putStringSet2(KEY_CARD_CONTROLS_VIEWED, viewed)

    fun getLinkCardViewed(): MutableSet<String>? = readSet(KEY_LINK_CARD_VIEWED)

    fun setLinkCardViewed(viewed: Set<String>) = store.putStringSet2(KEY_LINK_CARD_VIEWED, viewed)

    fun getDismissedCards(): MutableSet<String>? = readSet(KEY_DISMISSED_CARDS)

    fun setDismissedCards(dismissed: Set<String>) = store.putStringSet2(KEY_DISMISSED_CARDS, dismissed)

    fun getUserData(): InAppMessageUserData? =
        store.getString(KEY_USER_DATA + getUserPrefix())?.let { gson.fromJson(it, InAppMessageUserData::class.java) }

    fun saveUserData(userData: InAppMessageUserData) =
        store.putString2(KEY_USER_DATA + getUserPrefix(), gson.toJson(userData))

    fun getInAppMessageData(): InAppMessageData? =
        store.getString(KEY_MESSAGE_DATA)?.let { gson.fromJson(it, InAppMessageData::class.java) }

    fun getPaymentInstrument(token: String): PaymentInstrument? =
        sessionManager.getInstrumentRegistry().getPaymentInstrument(token)

    fun markMessageShown(token: String) {
        val shown = readSet(KEY_MESSAGES_SHOWN) ?: HashSet()
        shown.add(getUserPrefix() + token)
        store.putStringSet2(KEY_MESSAGES_SHOWN, shown)
    }

    fun trackEvent(eventName: EventName) {
        val event = ScreenEvent2.Builder()
            .setScreen(ScreenName.CARDS_CAROUSEL)
            .setEvent(eventName)
            .build()
        SessionManager.instance.track(ModalLoadEvent(event))
    }

    /** Pay in store was set up on this device but no default card is left. */
    fun isPayInStoreDisabled(): Boolean {
        val payInStore = PayInStoreHolder.getPayInStore() ?: return false
        return payInStore.isDeviceEnrolledForPayInStore() && payInStore.getDefaultAlwaysOnCard().isEmpty()
    }

    fun isPayInStoreActivated(): Boolean = PayInStoreHolder.getPayInStore()?.isDeviceEnrolledForPayInStore() == true

    fun isCardSetUpForPayInStore(token: String): Boolean = PayInStoreHolder.getPayInStore()?.getProvisionedToken(token) != null

    fun isNotDefaultPaymentApp(): Boolean = !NfcPrompts.isDefaultPaymentApp()

    private fun readSet(key: String): MutableSet<String>? = store.getStringSet(key)?.let { HashSet(it) }

    private companion object {
        const val KEY_CARD_CONTROLS_VIEWED = "in_app_card_controls_viewed"
        const val KEY_LINK_CARD_VIEWED = "in_app_link_card_viewed"
        const val KEY_DISMISSED_CARDS = "in_app_dismissed_cards"
        const val KEY_MESSAGES_SHOWN = "in_app_messages_shown"
        const val KEY_USER_DATA = "in_app_user_data_"
        const val KEY_MESSAGE_DATA = "in_app_message_data"
    }
}
