/*
 * Picks and builds the in-app message card shown for one payment card on the cards carousel, and
 * records which campaign messages a user has already seen for that card. `loadCard` is the entry
 * point and follows one of two paths. In status mode (`readMode` false), it maps the card's stored
 * status string to a fixed card message and a `CardState`. In read mode, it walks the repository's
 * campaign rules and builds the message for the first campaign that matches. The chosen card, a
 * one-shot `CardState` event and a loading flag reach the view through three LiveData objects.
 * `currentCardToken`, `forceRefresh`, `matchedRule` and `cardState` are shared mutable context, so
 * `loadCard` has to run before `reloadCard`, `refreshAll`, `dismissCard` or the mark methods can
 * act on the right card and campaign. The companion object holds the string-decoding helpers whose
 * output feeds the status comparisons, the rule regex, the rule separator and log tags.
 */
package com.pelvinex.android.vdca.app.signal

import android.graphics.Color
import android.media.AudioTrack
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pelvinex.android.common.rest.model.addcard.PaymentInstrument
import com.pelvinex.android.common.rest.model.applicationlaunch.LaunchFeature
import com.pelvinex.android.mep.card.PayInStoreHolder as PayInStoreProvider
import com.pelvinex.android.vdca.app.analytics.EventName
import com.pelvinex.android.vdca.app.tracking.ScreenName
import com.pelvinex.android.vdca.app.cache.CardManager2
import com.pelvinex.android.vdca.app.logging.DebugLog
import com.pelvinex.android.vdca.app.logging.FeatureFlags as DeviceInfo2
import com.pelvinex.android.vdca.app.logging.SheetSection as FeatureGate
import com.pelvinex.android.vdca.app.logging.SingleLiveEvent
import com.pelvinex.android.vdca.app.session2.AppContainer
import com.pelvinex.android.vdca.app.analytics.ScreenEvent2
import com.pelvinex.android.vdca.app.inappmessage.CampaignRules
import com.pelvinex.android.vdca.app.inappmessage.CardState
import com.pelvinex.android.vdca.app.inappmessage.InAppMessageCardViewData
import com.pelvinex.android.vdca.app.inappmessage.InAppMessageInfoForCard as InAppMessageForCard
import com.pelvinex.android.vdca.app.inappmessage.InAppMessageUserData
import com.pelvinex.android.vdca.app.inappmessage.RuleKey
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.events.ModalLoadEvent
import com.pelvinex.android.vdca.app.remoteconfig.RemoteConfig
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.session.UserSessionManager
import com.pelvinex.android.vdca.app.inappmessages.InAppStore
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState2
import com.pelvinex.android.vdca.app.strings.StringDecoder
import com.pelvinex.android.vdca.app.analytics2.SessionManager
import com.pelvinex.android.vdca.app.address.HcePaymentHelper
import com.pelvinex.android.vdca.digitalissuance.base.ResourceProvider
import com.pelvinex.android.vdca.mainmenu.viewmodel.MainMenuNotifier
import com.pelvinex.android.vdca.mainmenu.viewmodel.VivaInAppMessage
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch
import java.lang.reflect.Method
import java.util.HashMap
import java.util.HashSet
import javax.inject.Inject

/**
 * Injected collaborators: `InAppStore` supplies stored card status, campaign data,
 * viewed/dismissed sets and per-card user data; `CardManager2` supplies card details, token
 * activity and the enrolled device id; `UserSessionManager` decides whether the issuer phone is
 * used; `ResourceProvider` resolves the header, message and action strings.
 */
class InAppMessageViewModel @Inject constructor(
        private val inAppRepository: InAppStore,
        private val cardRepository: CardManager2,
        private val sessionManager: UserSessionManager,
        private val resourceProvider: ResourceProvider
) : ViewModel() {

    // These define state
    private val messageLiveData = MutableLiveData<InAppMessageCardViewData>()
    /**
     * One-shot event stream of the current `CardState`. Only `reloadCard` emits on it, and only
     * when `cardState` is non-null.
     */
    private val stateEvents = SingleLiveEvent<CardState>()
    /**
     * Loading flag for the view. It is set true when no status card matched, when no campaign
     * matched, and by `notifyState` and `dismissCard`. It is set false whenever a card is posted
     * and at the start of `resumeState`.
     */
    private val loadingLiveData = MutableLiveData<Boolean>()

    // These define context
    private var currentCardToken: String = ""
    /**
     * State behind the card on screen. It is written by `resolveCardState` (status path),
     * `resolveRuleState` (rule path) and `showVivaFraudMessage`. Null means no recognised state,
     * and `markCardControlsViewed` and `suppressCard` then do nothing.
     */
    private var cardState: CardState? = null
    /**
     * Campaign found by the last successful `evaluateRules`. This is its only assignment and
     * `loadCard` does not clear it, so `updateRuleSet` and `saveRuleState` record whichever
     * campaign matched most recently.
     */
    private var matchedRule: CampaignRules? = null

    /**
     * True once `showVivaFraudMessage` has run for the current load. `loadCard` resets it, and
     * `reloadCard` uses it to pick between clearing the notifier message and recording the
     * campaign as shown.
     */
    private var vivaShown = false
    /**
     * Holds the `readMode` passed to the last `loadCard`. The suspend, push, alert and
     * pay-in-store eligibility checks return false unless it is true, so campaigns using those
     * rule parts can only match during a read-mode load.
     */
    private var forceRefresh = false

    /**
     * Listens on `SignalChannel` for as long as `viewModelScope` lives. Each true signal reloads
     * the current card with its last mode, but only after a non-empty token has been set by
     * `loadCard`.
     */
    init {
        viewModelScope.launch {
            // `consumeEach` suspends until the subscription ends. Clearing the ViewModel cancels
            // `viewModelScope`, which ends this loop and its subscription.
            SignalChannel.channel().openSubscription().consumeEach {
                if (it && currentCardToken != "") resumeState()
            }
        }
    }

    /**
     * Loads the message for one card. A null token returns at once and leaves all earlier context
     * untouched. Otherwise the token, mode and viva flag are reset, and one of the two paths posts
     * a card or shows loading. Example: with `readMode` false and a stored status that matches no
     * known value, `buildMessageForState` sets loading to true and returns null, nothing is
     * posted, and `cardState` becomes null.
     */
    fun loadCard(newToken: String?, readMode: Boolean) {
        if (newToken == null) return

        currentCardToken = newToken
        forceRefresh = readMode
        // Cleared on every load so that a `reloadCard` after this load takes the notify path
        // rather than clearing a viva message from an earlier card.
        vivaShown = false

        // Stored status text for this token. It may be null, in which case no status card is
        // built.
        val existing = inAppRepository.getCardStatus(newToken)
        // Runs in both modes before the branch. When it returns true, it has already set
        // `matchedRule` and the rule-derived `cardState` as side effects.
        val ruleMatched = evaluateRules()

        if (!readMode) {
            // A card is posted and loading cleared only when a status matched. On a miss,
            // `buildMessageForState` has already set loading to true.
            buildMessageForState(existing)?.let {
                messageLiveData.value = it
                loadingLiveData.value = false
            }
            // Replaces any rule-derived state from `evaluateRules` with the status-derived one.
            // Only the two statuses in `resolveCardState` map to a state; every other status gives
            // null.
            cardState = resolveCardState(existing)
            return
        }

        // `buildRuleMessage` reads the `cardState` set by `resolveRuleState`. If the matched rule
        // text held no recognised key, it returns null, nothing is posted and loading keeps its
        // previous value.
        if (ruleMatched) {
            buildRuleMessage()?.let {
                messageLiveData.value = it
                loadingLiveData.value = false
            }
            return
        }

        // No campaign matched in read mode, so the view is left in the loading state with no card.
        loadingLiveData.value = true
    }

    /**
     * Shows a fraud card built from the viva data. The product, last four digits and case number
     * fill the resource's format placeholders in that order. The same text is pushed to the main
     * menu notifier, and `cardState` becomes `VIVA_FRAUD` so the next `reloadCard` emits it.
     */
    fun showVivaFraudMessage(vivaData: VivaInAppMessage) {
        vivaShown = true

        val formatted = resourceProvider.getStringResource(
                com.pelvinex.app.vbaagent.R.string.in_app_message_viva_message
        ).format(vivaData.product, vivaData.last4, vivaData.caseNo)

        MainMenuNotifier.showVivaMessage(formatted)

        messageLiveData.value = InAppMessageCardViewData(
                resourceProvider.getStringResource(
                        com.pelvinex.app.vbaagent.R.string.in_app_message_viva_header_text
                ),
                formatted,
                com.pelvinex.app.vbaagent.R.drawable.ic_in_app_msg_card_frozen,
                false,
                resourceProvider.getStringResource(
                        com.pelvinex.app.vbaagent.R.string.in_app_message_viva_action_text
                )
        )

        // Set last so the state matches the card that was just posted.
        cardState = CardState.VIVA_FRAUD
    }

    /**
     * Three steps run in order. If a viva card is shown, its notifier message is cleared.
     * Otherwise, in read mode, the matched campaign is recorded via `notifyState`. Finally, the
     * current state is emitted once. Example: `vivaShown` true and `forceRefresh` true clears the
     * notifier message, skips `notifyState` and emits `VIVA_FRAUD`.
     */
    fun reloadCard() {
        if (vivaShown) {
            MainMenuNotifier.clearVivaMessage()
        }

        if (!vivaShown && forceRefresh) {
            notifyState()
        }

        cardState?.let { stateEvents.value = it }
    }

    /**
     * Sends the analytics event for the current rule state, then marks the current card's message
     * as shown and records the matched campaign as viewed.
     */
    fun refreshAll() {
        refreshRuleState()
        notifyState()
    }

    /**
     * Records that card controls were viewed for this token, under the same user-prefixed key that
     * the `CARD_CONTROLS_NOT_VIEWED` rule part checks. Later evaluations therefore fail that part
     * for this card. The campaign is only recorded as shown when the current state is
     * `CARD_CONTROLS`.
     */
    fun markCardControlsViewed(token: String) {
        if (cardState == null) return

        (inAppRepository.getCardControlsViewed() ?: HashSet<String>()).apply {
            // The user prefix scopes the key to the signed-in user. Adding a key that is already
            // present leaves the set unchanged.
            add(inAppRepository.getUserPrefix() + token)
            inAppRepository.setCardControlsViewed(this)
        }

        if (cardState == CardState.CARD_CONTROLS) {
            notifyState()
        }
    }

    /**
     * Records the link-card message as viewed under the key that `LINK_CARD_NOT_VIEWED` checks. It
     * always records the campaign as shown, then sends true on the `ChannelHolder` channel from a
     * coroutine so the send can suspend without blocking the caller.
     */
    fun markLinkCardViewed(token: String) {
        (inAppRepository.getLinkCardViewed() ?: HashSet<String>()).apply {
            add(inAppRepository.getUserPrefix() + token)
            inAppRepository.setLinkCardViewed(this)
        }
        notifyState()

        viewModelScope.launch {
            ChannelHolder.getChannel().send(true)
        }
    }

    /**
     * Forgets everything recorded for this card, so every campaign counts as unseen again and
     * `LINK_CARD_NOT_VIEWED` passes once more. When no user data exists, `messages` is null and a
     * user-data object holding null is saved.
     */
    fun clearRule(token: String) {
        val messages = getRuleHolder()?.messagesByCard
        messages?.remove(token)

        inAppRepository.saveUserData(
                InAppMessageUserData(messages)
        )

        val linkCardViewed = inAppRepository.getLinkCardViewed()
        linkCardViewed?.remove(inAppRepository.getUserPrefix() + token)
        // Writes an empty set when nothing was stored, so the link-card set exists afterwards.
        inAppRepository.setLinkCardViewed(linkCardViewed ?: HashSet<String>())

        viewModelScope.launch {
            ChannelHolder.getChannel().send(true)
        }
    }

    /**
     * Reloads the card in read mode first, so `matchedRule` and `cardState` reflect the campaign
     * currently shown. It then adds the token to the dismissed set and records that campaign as
     * viewed. It either merges into existing user data or creates new data when none exists.
     */
    fun dismissCard(token: String) {
        loadCard(token, readMode = true)

        (inAppRepository.getDismissedCards() ?: HashSet<String>()).apply {
            add(inAppRepository.getUserPrefix() + token)
            inAppRepository.setDismissedCards(this)
        }

        // Set after `loadCard`, so it overrides the false that `loadCard` writes when it posts a
        // card.
        loadingLiveData.value = true

        if (getRuleHolder() != null) {
            updateRuleSet()
        } else {
            saveRuleState()
        }
    }

    /**
     * Adds the token to the dismissed set when some state is active. The campaign is only recorded
     * as shown when that state is `QUICK_ALERTS`.
     */
    fun suppressCard(token: String) {
        if (cardState == null) return

        (inAppRepository.getDismissedCards() ?: HashSet<String>()).apply {
            add(inAppRepository.getUserPrefix() + token)
            inAppRepository.setDismissedCards(this)
        }

        if (cardState == CardState.QUICK_ALERTS) {
            notifyState()
        }
    }

    /**
     * Returns the mutable instance itself, so observers and any writer share the same object.
     */
    fun getMessageLiveData(): MutableLiveData<InAppMessageCardViewData> = messageLiveData
    fun getStateEvents(): SingleLiveEvent<CardState> = stateEvents
    fun getLoadingLiveData(): MutableLiveData<Boolean> = loadingLiveData

    /**
     * Maps a stored status to one of two states by comparing it with two decoded texts. The first
     * match gives expired, the second gives unverified, and anything else, including null, gives
     * null.
     */
    private fun resolveCardState(
            existingState: String?
    ): CardState? {
        val firstStatus = arrayOfNulls<Any>(1)
        decryptStringA("", true, intArrayOf(), firstStatus)
        if (existingState == (firstStatus[0] as String).intern()) {
            return CardState.CARD_STATE_EXPIRED
        }
        val secondStatus = arrayOfNulls<Any>(1)
        // The offset passed to the decoder is computed from a platform value, so the text compared
        // here depends on that computed offset.
        decryptStringB("", (ViewConfiguration.getWindowTouchSlop() shr 8) + 1, secondStatus)
        if (existingState == (secondStatus[0] as String).intern()) {
            return CardState.CARD_STATE_UNVERIFIED
        }
        return null
    }

    /**
     * Selects a status card by the status string's hash, then confirms with a full string
     * comparison so that a hash collision cannot pick the wrong card. Each matching branch sends a
     * modal-load analytics event for the cards carousel and returns header, message, icon, a false
     * flag and, for some statuses, action text.
     */
    private fun buildMessageForState(
            existingState: String?
    ): InAppMessageCardViewData? {
        if (existingState != null) {
            // Matched by hash first, then by the decoded status string
            when (existingState.hashCode()) {
                -2125830485 -> {
                    val decoded = arrayOfNulls<Any>(1)
                    // Issued-status branch: a fixed header and message with the frozen icon and no
                    // action.
                    decryptStringB("", (ViewConfiguration.getJumpTapTimeout() shr 16) + 1, decoded)
                    if (existingState == (decoded[0] as String).intern()) {
                        val event = ScreenEvent2.Builder()
                                .setScreen(ScreenName.CARDS_CAROUSEL)
                                .setEvent(EventName.ISSUED_STATUS_CARD_IN_APP)
                                .build()
                        SessionManager.instance.track(ModalLoadEvent(event))
                        val header = resourceProvider.getStringResource(
                                com.pelvinex.app.vbaagent.R.string.in_app_message_frozen_card_header_text
                        )
                        val message = resourceProvider.getStringResource(
                                com.pelvinex.app.vbaagent.R.string.in_app_message_issued_card_message
                        )
                        return InAppMessageCardViewData(
                                header,
                                message,
                                com.pelvinex.app.vbaagent.R.drawable.ic_in_app_msg_card_frozen,
                                false
                        )
                    }
                }
                -1318042927 -> {
                    val decoded = arrayOfNulls<Any>(1)
                    // Fraud/unavailable branch: the message comes from `buildFraudCardMessage`, so
                    // its wording depends on whether the issuer phone is enabled.
                    decryptStringB("", 1 - View.MeasureSpec.getMode(0), decoded)
                    if (existingState == (decoded[0] as String).intern()) {
                        val event = ScreenEvent2.Builder()
                                .setScreen(ScreenName.CARDS_CAROUSEL)
                                .setEvent(EventName.UNAVAILABLE_CARD_IN_APP)
                                .build()
                        SessionManager.instance.track(ModalLoadEvent(event))
                        val header = resourceProvider.getStringResource(
                                com.pelvinex.app.vbaagent.R.string.in_app_message_frozen_card_header_text
                        )
                        val message = buildFraudCardMessage()
                        return InAppMessageCardViewData(
                                header,
                                message,
                                com.pelvinex.app.vbaagent.R.drawable.ic_in_app_msg_card_frozen,
                                false
                        )
                    }
                }
                -591252731 -> {
                    val decoded = arrayOfNulls<Any>(1)
                    decryptStringA("", true, intArrayOf(), decoded)
                    if (existingState == (decoded[0] as String).intern()) {
                        // Expired cards have two variants. On a SIM app, a message without action
                        // text is shown with the frozen icon.
                        if (AppContainer.getInstance().getDeviceConfig().isSimApp()) {
                            val event = ScreenEvent2.Builder()
                                    .setScreen(ScreenName.CARDS_CAROUSEL)
                                    .setEvent(EventName.CARD_EXPIRED_SIM_IN_APP)
                                    .build()
                            SessionManager.instance.track(ModalLoadEvent(event))
                            val header = resourceProvider.getStringResource(
                                    com.pelvinex.app.vbaagent.R.string.in_app_message_expired_card_header_text
                            )
                            val message = resourceProvider.getStringResource(
                                    com.pelvinex.app.vbaagent.R.string.in_app_message_expired_card_sim_app_message
                            )
                            return InAppMessageCardViewData(
                                    header,
                                    message,
                                    com.pelvinex.app.vbaagent.R.drawable.ic_in_app_msg_card_frozen,
                                    false
                            )
                        }
                        // The non-SIM expired variant uses the expired icon and adds action text.
                        val event = ScreenEvent2.Builder()
                                .setScreen(ScreenName.CARDS_CAROUSEL)
                                .setEvent(EventName.CARD_EXPIRED_NON_SIM_IN_APP)
                                .build()
                        SessionManager.instance.track(ModalLoadEvent(event))
                        val header = resourceProvider.getStringResource(
                                com.pelvinex.app.vbaagent.R.string.in_app_message_expired_card_header_text
                        )
                        val message = resourceProvider.getStringResource(
                                com.pelvinex.app.vbaagent.R.string.in_app_message_expired_card_message
                        )
                        val icon = com.pelvinex.app.vbaagent.R.drawable.ic_in_app_msg_card_state_expired
                        val action = resourceProvider.getStringResource(
                                com.pelvinex.app.vbaagent.R.string.in_app_message_expired_card_action_text
                        )
                        return InAppMessageCardViewData(header, message, icon, false, action)
                    }
                }
                75532016 -> {
                    val decoded = arrayOfNulls<Any>(1)
                    // A second unavailable branch with the same card as the fraud branch above,
                    // reached through a different hash.
                    decryptStringA("", false, intArrayOf(), decoded)
                    if (existingState == (decoded[0] as String).intern()) {
                        val event = ScreenEvent2.Builder()
                                .setScreen(ScreenName.CARDS_CAROUSEL)
                                .setEvent(EventName.UNAVAILABLE_CARD_IN_APP)
                                .build()
                        SessionManager.instance.track(ModalLoadEvent(event))
                        val header = resourceProvider.getStringResource(
                                com.pelvinex.app.vbaagent.R.string.in_app_message_frozen_card_header_text
                        )
                        val message = buildFraudCardMessage()
                        return InAppMessageCardViewData(
                                header,
                                message,
                                com.pelvinex.app.vbaagent.R.drawable.ic_in_app_msg_card_frozen,
                                false
                        )
                    }
                }
                434360366 -> {
                    val decoded = arrayOfNulls<Any>(1)
                    // Unverified branch: the unverified icon with action text.
                    decryptStringB("", (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 1, decoded)
                    if (existingState == (decoded[0] as String).intern()) {
                        val event = ScreenEvent2.Builder()
                                .setScreen(ScreenName.CARDS_CAROUSEL)
                                .setEvent(EventName.UNVERIFIED_CARD_IN_APP)
                                .build()
                        SessionManager.instance.track(ModalLoadEvent(event))
                        val header = resourceProvider.getStringResource(
                                com.pelvinex.app.vbaagent.R.string.in_app_message_unverified_card_header_text
                        )
                        val message = resourceProvider.getStringResource(
                                com.pelvinex.app.vbaagent.R.string.in_app_message_unverified_card_message
                        )
                        val icon = com.pelvinex.app.vbaagent.R.drawable.ic_in_app_msg_card_state_unverified
                        val action = resourceProvider.getStringResource(
                                com.pelvinex.app.vbaagent.R.string.in_app_message_unverified_card_action_text
                        )
                        return InAppMessageCardViewData(header, message, icon, false, action)
                    }
                }
                789141095 -> {
                    val decoded = arrayOfNulls<Any>(1)
                    decryptStringA("", true, intArrayOf(), decoded)
                    if (existingState == (decoded[0] as String).intern()) {
                        val event = ScreenEvent2.Builder()
                                .setScreen(ScreenName.CARDS_CAROUSEL)
                                .setEvent(EventName.FDIC_FROZEN_CARD_IN_APP)
                                .build()
                        SessionManager.instance.track(ModalLoadEvent(event))
                        val header = resourceProvider.getStringResource(
                                com.pelvinex.app.vbaagent.R.string.in_app_message_frozen_card_header_text
                        )
                        // Frozen branch: the message includes the support line and may have a
                        // remote-config line appended.
                        val message = buildFrozenCardMessage()
                        return InAppMessageCardViewData(
                                header,
                                message,
                                com.pelvinex.app.vbaagent.R.drawable.ic_in_app_msg_card_frozen,
                                false
                        )
                    }
                }
                1344124788 -> {
                    val decoded = arrayOfNulls<Any>(1)
                    // A third unavailable branch, again producing the fraud card.
                    decryptStringA("", false, intArrayOf(), decoded)
                    if (existingState == (decoded[0] as String).intern()) {
                        val event = ScreenEvent2.Builder()
                                .setScreen(ScreenName.CARDS_CAROUSEL)
                                .setEvent(EventName.UNAVAILABLE_CARD_IN_APP)
                                .build()
                        SessionManager.instance.track(ModalLoadEvent(event))
                        val header = resourceProvider.getStringResource(
                                com.pelvinex.app.vbaagent.R.string.in_app_message_frozen_card_header_text
                        )
                        val message = buildFraudCardMessage()
                        return InAppMessageCardViewData(
                                header,
                                message,
                                com.pelvinex.app.vbaagent.R.drawable.ic_in_app_msg_card_frozen,
                                false
                        )
                    }
                }
            }
        }
        // Reached when the status is null, its hash matches no branch, or the full comparison
        // fails. Loading is shown and null tells `loadCard` to post nothing.
        loadingLiveData.value = true
        return null
    }

    /**
     * Sends one repository analytics event for the five rule states listed. Every other value,
     * including null, `LINK_CARD`, `VIVA_FRAUD` and the status states, logs decoded text as an
     * error instead.
     */
    private fun refreshRuleState() {
        when (cardState) {
            CardState.QUICK_ALERTS ->
                inAppRepository.trackEvent(EventName.QUICK_ALERTS_IN_APP)

            CardState.CARD_CONTROLS ->
                inAppRepository.trackEvent(EventName.CARD_CONTROLS_IN_APP)

            CardState.SET_UP_PAY_IN_STORE ->
                inAppRepository.trackEvent(EventName.PAY_IN_STORE_SETUP_IN_APP)

            CardState.DEFAULT_PAYMENT_APP ->
                inAppRepository.trackEvent(EventName.DEFAULT_PAYMENT_APP)

            CardState.RE_ENABLE_PAY_IN_STORE ->
                inAppRepository.trackEvent(EventName.RE_ENABLE_PAY_IN_STORE_SETUP_IN_APP)

            else -> {
                val decoded = arrayOfNulls<Any>(1)
                decryptStringA("", false, intArrayOf(), decoded)
                HttpLogger.e((decoded[0] as String).intern())
            }
        }
    }

    /**
     * Clears loading, then repeats the last load with the same token and mode. That load may set
     * loading back to true.
     */
    private fun resumeState() {
        loadingLiveData.value = false
        loadCard(currentCardToken, forceRefresh)
    }

    /**
     * Shows loading and marks the current card's message as shown. It then records the matched
     * campaign either by creating user data, when none exists, or by merging into existing data.
     * Both helpers return without writing when no campaign has matched.
     */
    private fun notifyState() {
        loadingLiveData.value = true
        inAppRepository.markMessageShown(currentCardToken)
        if (getRuleHolder() == null) {
            saveRuleState()
            return
        }
        updateRuleSet()
    }

    /**
     * Builds the card for a rule-derived state. Every rule card passes true as the fourth
     * argument, where status cards pass false, and each sends its own carousel analytics event.
     * States without a branch give null.
     */
    private fun buildRuleMessage(): InAppMessageCardViewData? {
        return when (cardState) {
            CardState.QUICK_ALERTS -> {
                val event = ScreenEvent2.Builder()
                        .setScreen(ScreenName.CARDS_CAROUSEL)
                        .setEvent(EventName.QUICK_ALERTS_IN_APP)
                        .build()
                SessionManager.instance.track(ModalLoadEvent(event))
                val header = resourceProvider.getStringResource(
                        com.pelvinex.app.vbaagent.R.string.in_app_message_quick_alerts_header_text
                )
                val message = resourceProvider.getStringResource(
                        com.pelvinex.app.vbaagent.R.string.in_app_message_quick_alerts_message
                )
                val icon = com.pelvinex.app.vbaagent.R.drawable.ic_in_app_msg_card_alerts
                val action = resourceProvider.getStringResource(
                        com.pelvinex.app.vbaagent.R.string.in_app_message_quick_alerts_action_text
                )
                InAppMessageCardViewData(header, message, icon, true, action)
            }

            CardState.CARD_CONTROLS -> {
                val event = ScreenEvent2.Builder()
                        .setScreen(ScreenName.CARDS_CAROUSEL)
                        .setEvent(EventName.CARD_CONTROLS_IN_APP)
                        .build()
                SessionManager.instance.track(ModalLoadEvent(event))
                val header = resourceProvider.getStringResource(
                        com.pelvinex.app.vbaagent.R.string.in_app_message_card_controls_header_text
                )
                val message = resourceProvider.getStringResource(
                        com.pelvinex.app.vbaagent.R.string.in_app_message_card_controls_message
                )
                val icon = com.pelvinex.app.vbaagent.R.drawable.ic_in_app_msg_card_lock
                val action = resourceProvider.getStringResource(
                        com.pelvinex.app.vbaagent.R.string.in_app_message_card_controls_action_text
                )
                InAppMessageCardViewData(header, message, icon, true, action)
            }

            CardState.SET_UP_PAY_IN_STORE -> {
                val event = ScreenEvent2.Builder()
                        .setScreen(ScreenName.CARDS_CAROUSEL)
                        .setEvent(EventName.PAY_IN_STORE_SETUP_IN_APP)
                        .build()
                SessionManager.instance.track(ModalLoadEvent(event))
                val header = resourceProvider.getStringResource(
                        com.pelvinex.app.vbaagent.R.string.in_app_message_set_up_pay_in_store_header_text
                )
                val message = resourceProvider.getStringResource(
                        com.pelvinex.app.vbaagent.R.string.in_app_message_set_up_pay_in_store_message
                )
                val icon = com.pelvinex.app.vbaagent.R.drawable.ic_in_app_msg_card_setup_pay_in_store
                val action = resourceProvider.getStringResource(
                        com.pelvinex.app.vbaagent.R.string.in_app_message_set_up_pay_in_store_action_text
                )
                InAppMessageCardViewData(header, message, icon, true, action)
            }

            CardState.DEFAULT_PAYMENT_APP -> {
                val event = ScreenEvent2.Builder()
                        .setScreen(ScreenName.CARDS_CAROUSEL)
                        .setEvent(EventName.PAY_IN_STORE_DEFAULT_APP_IN_APP)
                        .build()
                SessionManager.instance.track(ModalLoadEvent(event))
                val header = resourceProvider.getStringResource(
                        com.pelvinex.app.vbaagent.R.string.in_app_message_pay_in_store_header_text
                )
                val message = resourceProvider.getStringResource(
                        com.pelvinex.app.vbaagent.R.string.in_app_message_pay_in_store_message
                )
                val icon = com.pelvinex.app.vbaagent.R.drawable.ic_in_app_msg_card_setup_pay_in_store
                val action = resourceProvider.getStringResource(
                        com.pelvinex.app.vbaagent.R.string.in_app_message_pay_in_store_action_text
                )
                InAppMessageCardViewData(header, message, icon, true, action)
            }

            // The re-enable card reuses the set-up action text rather than having its own.
            CardState.RE_ENABLE_PAY_IN_STORE -> {
                val event = ScreenEvent2.Builder()
                        .setScreen(ScreenName.CARDS_CAROUSEL)
                        .setEvent(EventName.RE_ENABLE_PAY_IN_STORE)
                        .build()
                SessionManager.instance.track(ModalLoadEvent(event))
                val header = resourceProvider.getStringResource(
                        com.pelvinex.app.vbaagent.R.string.in_app_message_re_enable_set_up_pay_in_store_header_text
                )
                val message = resourceProvider.getStringResource(
                        com.pelvinex.app.vbaagent.R.string.in_app_message_re_enable_set_up_pay_in_store_message
                )
                val icon = com.pelvinex.app.vbaagent.R.drawable.ic_in_app_msg_card_setup_pay_in_store
                val action = resourceProvider.getStringResource(
                        com.pelvinex.app.vbaagent.R.string.in_app_message_set_up_pay_in_store_action_text
                )
                InAppMessageCardViewData(header, message, icon, true, action)
            }

            CardState.LINK_CARD -> {
                val event = ScreenEvent2.Builder()
                        .setScreen(ScreenName.CARDS_CAROUSEL)
                        .setEvent(EventName.LINK_CARD_IN_APP)
                        .build()
                SessionManager.instance.track(ModalLoadEvent(event))
                val header = resourceProvider.getStringResource(
                        com.pelvinex.app.vbaagent.R.string.in_app_message_link_card_header_text
                )
                val message = resourceProvider.getStringResource(
                        com.pelvinex.app.vbaagent.R.string.in_app_message_link_card_message
                )
                val icon = com.pelvinex.app.vbaagent.R.drawable.ic_in_app_msg_card_state_link
                val action = resourceProvider.getStringResource(
                        com.pelvinex.app.vbaagent.R.string.in_app_message_link_card_action_text
                )
                InAppMessageCardViewData(header, message, icon, true, action)
            }

            else -> null
        }
    }

    /**
     * Adds the matched campaign's key to this card's viewed set, creating the per-card record when
     * absent, and saves the whole user data. It returns without saving when no campaign matched or
     * no user data exists. If `messagesByCard` is null, the put is skipped but the holder is still
     * saved.
     */
    private fun updateRuleSet() {
        val rule = matchedRule ?: return
        val holder = getRuleHolder() ?: return
        var cardRules = getCardRules()
        // The key is the campaign id joined to its rule text after the decoded regex removes
        // matches and the result is trimmed. `isRuleUnseen` derives the same key, so both must
        // change together.
        val ruleKey = cleanRuleText(rule.campaignId, rule.rules)
        if (cardRules == null) {
            val viewed: MutableSet<String> = HashSet()
            viewed.add(ruleKey)
            cardRules = InAppMessageForCard(viewed)
        } else {
            cardRules.viewedCampaigns.add(ruleKey)
        }
        holder.messagesByCard?.put(currentCardToken, cardRules)
        inAppRepository.saveUserData(holder)
    }

    /**
     * Returns true for the first campaign that meets all of these: it is unseen for this card, it
     * lists the decoded platform text among its targets, and every rule part matches. Campaigns
     * are tried in ascending priority order. Example: priorities 3, 1 and 2 are tried as 1, 2, 3.
     * Nothing is checked when the data is missing or messages are disabled.
     */
    private fun evaluateRules(): Boolean {
        val messageData = inAppRepository.getInAppMessageData()
        if (messageData != null && messageData.inAppMessagesEnabled) {
            // `sortedBy` is stable, so campaigns with equal priority keep their stored order.
            val campaigns = messageData.inAppMessagesRules.sortedBy { it.priority }
            val cardRules = getCardRules()
            for (campaign in campaigns) {
                if (isRuleUnseen(cardRules, campaign)) {
                    val targets = campaign.supportedPlatforms
                    val decoded = arrayOfNulls<Any>(1)
                    decryptStringB("", 1 - TextUtils.getOffsetAfter("", 0), decoded)
                    if (targets.contains((decoded[0] as String).intern()) && matchesRule(campaign.rules)) {
                        // Set before `resolveRuleState`, which reads it to derive `cardState`.
                        matchedRule = campaign
                        resolveRuleState()
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * A campaign is unseen when the card has no record at all or its cleaned key is absent from
     * the card's viewed set.
     */
    private fun isRuleUnseen(
            viewedState: InAppMessageForCard?,
            rule: CampaignRules
    ): Boolean {
        return viewedState == null ||
                !viewedState.viewedCampaigns.contains(cleanRuleText(rule.campaignId, rule.rules))
    }

    /**
     * True only in read mode and only when the card supports at least one of suspend, resume or
     * the VCTC feature.
     */
    private fun isSuspendEligible(
            card: PaymentInstrument
    ): Boolean {
        if (!card.supportsFeature(LaunchFeature.CARD_SUSPEND)
                && !card.supportsFeature(LaunchFeature.CARD_RESUME)
                && !card.supportsFeature(LaunchFeature.VCTC)) {
            return false
        }
        return forceRefresh
    }

    /**
     * True only in read mode and only when the card supports Google Pay or Samsung Pay push
     * provisioning.
     */
    private fun isPushEligible(
            card: PaymentInstrument
    ): Boolean {
        if (!card.supportsFeature(LaunchFeature.GOOGLE_PAY_PUSH_PROVISION)
                && !card.supportsFeature(LaunchFeature.SAMSUNG_PAY_PUSH_PROVISION)) {
            return false
        }
        return forceRefresh
    }

    /**
     * True when the card supports alert notifications, its alerts are off, and the load is in read
     * mode.
     */
    private fun isAlertEligible(
            card: PaymentInstrument
    ): Boolean {
        return card.supportsFeature(LaunchFeature.ALERT_NOTIFICATIONS)
                && !card.isAlertsEnabled()
                && forceRefresh
    }

    /**
     * Used for the re-enable rule: the device must support NFC, the card must support NFC
     * payments, the device must be enrolled, and the repository must report pay-in-store as
     * disabled.
     */
    private fun isNfcReady(
            card: PaymentInstrument
    ): Boolean {
        if (DeviceInfo2.isNfcSupported()) {
            if (card.supportsFeature(LaunchFeature.NFC_PAYMENTS)
                    && isDeviceEnrolled()
                    && inAppRepository.isPayInStoreDisabled()) {
                return true
            }
        }
        return false
    }

    /**
     * Read from the repository on every call, so writes made by other methods are seen by the next
     * read.
     */
    private fun getRuleHolder(): InAppMessageUserData? =
            inAppRepository.getUserData()

    /**
     * The viewed-campaign record for the current token, or null when there is no user data, no
     * map, or no entry.
     */
    private fun getCardRules(): InAppMessageForCard? =
            getRuleHolder()?.messagesByCard?.get(currentCardToken)

    /**
     * Creates fresh user data holding only the current card with the matched campaign's key. It is
     * only called when no user data exists, so no other card's record is replaced.
     */
    private fun saveRuleState() {
        val rule = matchedRule ?: return
        val viewed: MutableSet<String> = HashSet()
        viewed.add(cleanRuleText(rule.campaignId, rule.rules))
        val messages: MutableMap<String, InAppMessageForCard> = HashMap()
        messages[currentCardToken] = InAppMessageForCard(viewed)
        inAppRepository.saveUserData(
                InAppMessageUserData(messages)
        )
    }

    /**
     * The rule string is cleaned with the same regex as `cleanRuleText`, then split on the decoded
     * separator. Every part must evaluate true, and a part naming no known key counts as false. A
     * missing instrument gives false. Example: parts A, B, C with A true and B false leave
     * `matched` false.
     */
    private fun matchesRule(
            rules: String
    ): Boolean {
        val instrument = inAppRepository.getPaymentInstrument(currentCardToken)
        var matched = false
        if (instrument != null) {
            val pattern = arrayOfNulls<Any>(1)
            decryptStringA("", false, intArrayOf(), pattern)
            val cleaned = Regex((pattern[0] as String).intern()).replace(rules, "").trim()
            val separator = arrayOfNulls<Any>(1)
            decryptStringB("", (ViewConfiguration.getJumpTapTimeout() shr 16) + 1, separator)
            // Starts true, so a rule whose parts all pass returns true.
            matched = true
            // Every rule part must hold; once one fails the rest are not evaluated
            for (rule in cleaned.split((separator[0] as String).intern())) {
                if (!matched) continue
                matched = when (rule) {
                    RuleKey.RE_ENABLE_PAY_IN_STORE.ruleValue -> isNfcReady(instrument)
                    RuleKey.QUICK_ALERTS.ruleValue -> isAlertEligible(instrument)
                    RuleKey.CARD_CONTROLS_ELIGIBLE.ruleValue -> isSuspendEligible(instrument)
                    RuleKey.CARD_CONTROLS_NOT_VIEWED.ruleValue -> {
                        val viewed = inAppRepository.getCardControlsViewed()
                        // The card counts as not viewed when no set is stored or the user-prefixed
                        // token is absent from it.
                        !(viewed != null && viewed.contains(inAppRepository.getUserPrefix() + currentCardToken))
                    }
                    RuleKey.PAY_IN_STORE_ELIGIBLE.ruleValue -> isPayInStoreEligible(instrument)
                    RuleKey.PAY_IN_STORE_NOT_SETUP.ruleValue -> isPayInStoreNotSetUp()
                    RuleKey.PAY_IN_STORE_CARD_TOKENIZED.ruleValue -> isTokenActive(currentCardToken)
                    RuleKey.NOT_DEFAULT_APP.ruleValue -> inAppRepository.isNotDefaultPaymentApp()
                    RuleKey.LINK_CARD.ruleValue -> isPushEligible(instrument)
                    RuleKey.LINK_CARD_NOT_VIEWED.ruleValue -> {
                        val viewed = inAppRepository.getLinkCardViewed()
                        !(viewed != null && viewed.contains(inAppRepository.getUserPrefix() + currentCardToken))
                    }
                    else -> false
                }
            }
        }
        return matched
    }

    /**
     * Reports whether the card's provisioned token is active. With the pay-in-store service flag
     * off, the provisioned token comes from the app container's token store and activity from
     * `cardRepository`. With it on, both come from the pay-in-store provider. A missing store or
     * token gives false.
     */
    private fun isTokenActive(
            token: String
    ): Boolean {
        if (!FeatureGate.isPayInStoreServiceEnabled()) {
            var provisionedToken: String? = null
            if (FeatureGate.isPayInStoreServiceEnabled()) {
                val store = PayInStoreProvider.getPayInStore()
                if (store != null) {
                    provisionedToken = store.getProvisionedToken(token)
                }
            } else {
                provisionedToken = AppContainer.getInstance().getTokenStore().getProvisionedToken(token)
            }
            if (provisionedToken != null) {
                return cardRepository.isTokenActive(provisionedToken)
            }
            return false
        }
        // Any exception from the provider calls is logged at debug level under a decoded tag and
        // turned into false.
        try {
            val store = PayInStoreProvider.getPayInStore() ?: return false
            val provisionedToken = store.getProvisionedToken(token) ?: return false
            // The provider is fetched a second time here; a null result at this point also gives
            // false.
            val active = PayInStoreProvider.getPayInStore()?.isTokenActive(provisionedToken)
            return active ?: false
        } catch (e: Exception) {
            val tag = arrayOfNulls<Any>(1)
            decryptStringB("", 1 - (ViewConfiguration.getEdgeSlop() shr 16), tag)
            DebugLog.d((tag[0] as String).intern(), "" + e.localizedMessage)
            return false
        }
    }

    /**
     * Fills the frozen-card template with the support line. When remote config returns a non-null
     * value for the decoded key, that value is appended on a new line.
     */
    private fun buildFrozenCardMessage(): String {
        var message = resourceProvider.getStringResource(
                com.pelvinex.app.vbaagent.R.string.in_app_message_frozen_card_message
        ).format(buildSupportMessage())
        val key = arrayOfNulls<Any>(1)
        decryptStringB("", 1 - View.MeasureSpec.makeMeasureSpec(0, 0), key)
        val extra = RemoteConfig.getString((key[0] as String).intern())
        if (extra != null) {
            message = message + "\n" + extra
        }
        return message
    }

    /**
     * Uses the template with the support line only when the issuer phone is enabled; otherwise the
     * variant without a phone number is used.
     */
    private fun buildFraudCardMessage(): String {
        if (sessionManager.isIssuerPhoneEnabled()) {
            return resourceProvider.getStringResource(
                    com.pelvinex.app.vbaagent.R.string.in_app_message_fraud_card_message
            ).format(buildSupportMessage())
        }
        return resourceProvider.getStringResource(
                com.pelvinex.app.vbaagent.R.string.in_app_message_fraud_card_message_without_phone_number
        )
    }

    /**
     * Starts from the generic customer-support text and switches to the card's issuer phone only
     * when the issuer phone is enabled and the number is not blank. The result fills the
     * click-to-call template. Example: an issuer phone of spaces is blank, so the generic text is
     * kept.
     */
    private fun buildSupportMessage(): String {
        var phoneNumber = resourceProvider.getStringResource(com.pelvinex.app.vbaagent.R.string.customer_support)
        val issuerPhoneNumber = cardRepository.getCard(currentCardToken).issuerPhoneNumber
        if (sessionManager.isIssuerPhoneEnabled()) {
            if (!issuerPhoneNumber.isNullOrBlank()) {
                phoneNumber = issuerPhoneNumber
            }
        }
        return resourceProvider.getStringResource(
                com.pelvinex.app.vbaagent.R.string.click_to_call
        ).format(phoneNumber)
    }

    /**
     * With the service flag off, enrollment means `cardRepository` returns a non-empty device id.
     * With it on, the provider decides, and a null provider gives false.
     */
    private fun isDeviceEnrolled(): Boolean {
        if (!FeatureGate.isPayInStoreServiceEnabled()) {
            val enrolledDeviceId: CharSequence? = cardRepository.getEnrolledDeviceId()
            return !enrolledDeviceId.isNullOrEmpty()
        }
        val store = PayInStoreProvider.getPayInStore() ?: return false
        return store.isDeviceEnrolledForPayInStore()
    }

    /**
     * Requires NFC support, the card's NFC payments feature, read mode and an enrolled device.
     */
    private fun isPayInStoreEligible(
            card: PaymentInstrument
    ): Boolean {
        if (!DeviceInfo2.isNfcSupported()) {
            return false
        }
        if (card.supportsFeature(LaunchFeature.NFC_PAYMENTS) && forceRefresh && isDeviceEnrolled()) {
            return true
        }
        return false
    }

    /**
     * Returns false only when a default card is enrolled, pay-in-store is activated, and the card
     * is already set up or the device is not enrolled. Every other combination returns true.
     * Example: with no default card enrolled, it returns true without checking anything else.
     */
    private fun isPayInStoreNotSetUp(): Boolean {
        if (hasDefaultCardEnrolled() && inAppRepository.isPayInStoreActivated()) {
            if (inAppRepository.isCardSetUpForPayInStore(currentCardToken) || !isDeviceEnrolled()) {
                return false
            }
        }
        return true
    }

    /**
     * With the service flag on, the provider's default always-on card must exist and be non-empty.
     * With it off, the HCE helper's stored-user check decides.
     */
    private fun hasDefaultCardEnrolled(): Boolean {
        if (FeatureGate.isPayInStoreServiceEnabled()) {
            val store = PayInStoreProvider.getPayInStore() ?: return false
            val defaultCard = store.getDefaultAlwaysOnCard() ?: return false
            return defaultCard.isNotEmpty()
        }
        return HcePaymentHelper.hasStoredUser()
    }

    /**
     * Searches the raw rule text for each key in a fixed order, and the first key found sets the
     * state. Example: text containing both the quick-alerts and link-card-not-viewed keys gives
     * `QUICK_ALERTS`. No key found gives null, and `buildRuleMessage` then returns null.
     */
    private fun resolveRuleState() {
        val rule = matchedRule ?: return
        cardState = when {
            rule.rules.contains(RuleKey.QUICK_ALERTS.ruleValue) ->
                CardState.QUICK_ALERTS
            rule.rules.contains(RuleKey.CARD_CONTROLS_NOT_VIEWED.ruleValue) ->
                CardState.CARD_CONTROLS
            rule.rules.contains(RuleKey.PAY_IN_STORE_NOT_SETUP.ruleValue) ->
                CardState.SET_UP_PAY_IN_STORE
            rule.rules.contains(RuleKey.NOT_DEFAULT_APP.ruleValue) ->
                CardState.DEFAULT_PAYMENT_APP
            rule.rules.contains(RuleKey.RE_ENABLE_PAY_IN_STORE.ruleValue) ->
                CardState.RE_ENABLE_PAY_IN_STORE
            rule.rules.contains(RuleKey.LINK_CARD_NOT_VIEWED.ruleValue) ->
                CardState.LINK_CARD
            else -> null
        }
    }

    /**
     * Builds the per-campaign viewed key used by `updateRuleSet`, `saveRuleState` and
     * `isRuleUnseen`. It applies the same regex as `matchesRule` to the id and rules joined
     * together.
     */
    private fun cleanRuleText(campaignId: String, rules: String): String {
        val pattern = arrayOfNulls<Any>(1)
        decryptStringA("", false, intArrayOf(), pattern)
        return Regex((pattern[0] as String).intern()).replace(campaignId + rules, "").trim()
    }

    /**
     * Static tables and helpers that produce the text used for comparisons, patterns, separators,
     * log tags and reflected method names.
     */
    companion object {
        /**
         * Step table read by `decryptStringC` after its first output byte.
         */
        val encodedBytes: ByteArray? = ByteArray(0)
        const val encodedKey = 203
        /**
         * Source character table for `decryptStringA`. When present, each entry is first mapped
         * through a reflected call before characters are copied out.
         */
        private val decodeChars: CharArray? = CharArray(0)
        /**
         * Passed to each per-character reflected call in `decryptStringB`, and combined by XOR
         * with a second constant to seed `StringDecoder.decode`.
         */
        private val decodeSeed = -3717779218539955946L

        // Decodes an obfuscated string into out[0]; the per-character steps run through cached reflective calls
        private fun decryptStringA(s: String?, reverse: Boolean, params: IntArray, out: Array<Any?>) {
            // Input bytes, when present, select one of two per-character transforms in the loop
            // below.
            val bytes = s?.toByteArray(charset(""))
            val state = DecodeState2()
            // `params` holds, in order, the start index into the table, the output length, the
            // code-point shift and the rotation count.
            val start = params[0]
            val length = params[1]
            val shift = params[2]
            val rotation = params[3]
            var table = decodeChars
            // The table is remapped character by character through a reflected static method that
            // takes an int and returns a char.
            if (table != null) {
                val mapped = CharArray(table.size)
                for (index in table.indices) {
                    val value = try {
                        // The resolved `Method` is stored in `ReflectionCache` under this number,
                        // so the class and name lookup only happen on the first use.
                        var method = ReflectionCache.methodCache.get(423229220)
                        if (method == null) {
                            val minVolume = AudioTrack.getMinVolume()
                            val target = ReflectionCache.resolveClass(
                                    (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 35,
                                    (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) + 575,
                                    (ViewConfiguration.getScrollDefaultDelay() shr 16).toChar()
                            ) as Class<*>
                            val name = arrayOfNulls<Any>(1)
                            decryptStringC(0, 0, 0, name)
                            method = target.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache.put(423229220, method)
                        }
                        (method as Method).invoke(null, table[index].code) as Char
                    } catch (e: Throwable) {
                        // Rethrows the cause of a reflective failure, such as the target's own
                        // exception wrapped by `invoke`, so callers see the underlying error.
                        throw e.cause ?: e
                    }
                    mapped[index] = value
                }
                table = mapped
            }
            var chars = CharArray(length)
            // Copies `length` characters starting at `start` out of the remapped table.
            System.arraycopy(table, start, chars, 0, length)
            if (bytes != null) {
                val decoded = CharArray(length)
                state.index = 0
                var previous = '\u0000'
                // Each character is transformed together with the previously produced character,
                // so every output depends on the one before it. A byte value of 1 picks one
                // reflected transform and any other value picks the other. Nothing in this loop
                // increments `state.index` except the third reflected call, which receives the
                // state object.
                while (state.index < length) {
                    if (bytes[state.index].toInt() != 1) {
                        val position = state.index
                        val current = chars[state.index]
                        val value = try {
                            var method = ReflectionCache.methodCache.get(-1406121603)
                            if (method == null) {
                                val target = ReflectionCache.resolveClass(
                                        Color.alpha(0) + 35,
                                        137 - ExpandableListView.getPackedPositionChild(0L),
                                        View.resolveSize(0, 0).toChar()
                                ) as Class<*>
                                val name = arrayOfNulls<Any>(1)
                                decryptStringC(0, 0, 5, name)
                                method = target.getMethod(
                                        name[0] as String,
                                        Int::class.javaPrimitiveType,
                                        Int::class.javaPrimitiveType
                                )
                                ReflectionCache.methodCache.put(-1406121603, method)
                            }
                            (method as Method).invoke(null, current.code, previous.code) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        decoded[position] = value
                    } else {
                        val position = state.index
                        val current = chars[state.index]
                        val value = try {
                            var method = ReflectionCache.methodCache.get(-1905454141)
                            if (method == null) {
                                val target = ReflectionCache.resolveClass(
                                        TextUtils.lastIndexOf("", '0', 0, 0) + 43,
                                        KeyEvent.getDeadChar(0, 0) + 463,
                                        KeyEvent.keyCodeFromString("").toChar()
                                ) as Class<*>
                                val name = arrayOfNulls<Any>(1)
                                decryptStringC(0, 0, 6, name)
                                method = target.getMethod(
                                        name[0] as String,
                                        Int::class.javaPrimitiveType,
                                        Int::class.javaPrimitiveType
                                )
                                ReflectionCache.methodCache.put(-1905454141, method)
                            }
                            (method as Method).invoke(null, current.code, previous.code) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        decoded[position] = value
                    }
                    // Remembered so that the next character's transform can chain on it.
                    previous = decoded[state.index]
                    try {
                        var method = ReflectionCache.methodCache.get(1119696765)
                        if (method == null) {
                            val first = TextUtils.indexOf("", '0', 0, 0) + 36
                            val second = (ViewConfiguration.getDoubleTapTimeout() shr 16) + 505
                            val maxVolume = AudioTrack.getMaxVolume()
                            val target = ReflectionCache.resolveClass(
                                    first,
                                    second,
                                    (63368 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1)).toChar()
                            ) as Class<*>
                            val name = arrayOfNulls<Any>(1)
                            decryptStringC(0, 0, 2, name)
                            method = target.getMethod(name[0] as String, Any::class.java, Any::class.java)
                            ReflectionCache.methodCache.put(1119696765, method)
                        }
                        (method as Method).invoke(null, state, state)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                chars = decoded
            }
            var counter = 0
            // Rotates left by `rotation`. Example: length 5, rotation 2, "abcde": split is 3, "ab"
            // moves to positions 3 and 4 and "cde" to positions 0 to 2, giving "cdeab".
            if (rotation > 0) {
                val copy = CharArray(length)
                System.arraycopy(chars, 0, copy, 0, length)
                val split = length - rotation
                System.arraycopy(copy, 0, chars, split, rotation)
                System.arraycopy(copy, rotation, chars, 0, split)
            }
            // Reverses the characters, using `state.index` as the loop cursor and `counter` to
            // carry it across iterations. Example: "cdeab" becomes "baedc".
            if (reverse) {
                val reversed = CharArray(length)
                while (true) {
                    state.index = counter
                    if (state.index >= length) {
                        break
                    }
                    reversed[state.index] = chars[length - state.index - 1]
                    counter = state.index + 1
                }
                chars = reversed
            }
            // Lowers every character code by the shift. Example: 'e' (101) with shift 3 becomes
            // 'b' (98).
            if (shift > 0) {
                state.index = 0
                while (state.index < length) {
                    chars[state.index] = (chars[state.index].code - params[2]).toChar()
                    state.index++
                }
            }
            out[0] = String(chars)
        }

        // Decodes an obfuscated string into out[0] using the seeded character decoder
        private fun decryptStringB(s: String?, seedOffset: Int, out: Array<Any?>) {
            // Unlike `decryptStringA`, this path uses no lookup table; the characters come from
            // `StringDecoder.decode`.
            val source = s?.toCharArray()
            val state = StringDecoder()
            // The first four characters of the decoder's output act as a key and are left out of
            // the result.
            val chars = StringDecoder.decode(decodeSeed xor -0x5b7ba18f802ed9b9L, source, seedOffset)
            state.position = 4
            while (state.position < chars.size) {
                state.offset = state.position - 4
                val position = state.position
                // Each character from index 4 on is XORed with key character `position % 4` and
                // passed, with its offset past the key and the seed, to a reflected method.
                // Example: position 6 uses key index 2 and offset 2.
                val mixed = (chars[state.position].code xor chars[state.position % 4].code).toLong()
                val offset = state.offset.toLong()
                val seed = decodeSeed
                val value = try {
                    var method = ReflectionCache.methodCache.get(95825501)
                    if (method == null) {
                        val maxVolume = AudioTrack.getMaxVolume()
                        val first = 37 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1)
                        val second = (ViewConfiguration.getFadingEdgeLength() shr 16) + 1534
                        val scrollFriction = ViewConfiguration.getScrollFriction()
                        val target = ReflectionCache.resolveClass(
                                first,
                                second,
                                ((if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1) - 1).toChar()
                        ) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        decryptStringC(0, 0, 9, name)
                        method = target.getMethod(
                                name[0] as String,
                                Long::class.javaPrimitiveType,
                                Long::class.javaPrimitiveType,
                                Long::class.javaPrimitiveType
                        )
                        ReflectionCache.methodCache.put(95825501, method)
                    }
                    (method as Method).invoke(null, mixed, offset, seed) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                chars[position] = value
                // `state.position` is only moved by this reflected call on the state object. The
                // loop relies on it to advance, and nothing else here increments it.
                try {
                    var method = ReflectionCache.methodCache.get(184394216)
                    if (method == null) {
                        val target = ReflectionCache.resolveClass(
                                TextUtils.indexOf("", "") + 35,
                                TextUtils.lastIndexOf("", '0') + 541,
                                TextUtils.indexOf("", "").toChar()
                        ) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        decryptStringC(0, 0, 8, name)
                        method = target.getMethod(name[0] as String, Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(184394216, method)
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Drops the four key characters. Example: a 10-character buffer yields a 6-character
            // string.
            out[0] = String(chars, 4, chars.size - 4)
        }

        // Builds the name of a reflectively looked-up method into out[0]
        private fun decryptStringC(lengthSeed: Short, offsetSeed: Int, base: Byte, out: Array<Any?>) {
            // The first output byte is `base` plus 110. Example: base 5 gives 115.
            var value = base + 110
            // With `lengthSeed` 0, as in every call shown, the size is 1, so the loop stores one
            // value and returns before reading `encodedBytes`.
            val size = 1 - lengthSeed * 4
            var index = offsetSeed * 4 + 4
            val table = encodedBytes
            val result = ByteArray(size)
            var position = 0
            if (table == null) {
                // Only reached when the step table is null; it changes the starting value using
                // the current index.
                value = index++ + -value
            }
            while (true) {
                result[position] = value.toByte()
                if (++position == size) {
                    // Each byte is masked with 0xff, so every character lands in the range 0 to
                    // 255.
                    out[0] = String(CharArray(size) { (result[it].toInt() and 0xff).toChar() })
                    return
                }
                // Each later byte is the previous value minus the next table entry. Example: 115
                // followed by a table entry of 3 gives 112.
                val step = -table!![index]
                index++
                value += step
            }
        }
    }
}
