/*
 * Builds the explanatory text for a code-entry screen and publishes it, with a visibility flag and
 * one-shot navigation events, as LiveData. updateDescription resolves a contact, falling back to
 * the session's PRIMARY contact. It then reads the type of the first probe in the stored auth
 * token and picks and formats a string resource for that type. The result is parsed as HTML into
 * descriptionState. Click handlers push destinations into navigationEvents, and the tracking
 * methods send LinkTapEvents through SessionManager.
 */
package com.pelvinex.android.vdca.app.reissuance

import android.os.Bundle
import android.text.Html
import android.text.Spanned
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.pelvinex.android.common.rest.model.common.ProbeLookup
import com.pelvinex.android.common.rest.model.common.ProbeRequest
import com.pelvinex.android.common.rest.model.common.ProbeType as SheetSection
import com.pelvinex.android.vdca.app.analytics.ConfigSnapshot
import com.pelvinex.android.vdca.app.analytics2.SessionManager
import com.pelvinex.android.vdca.app.contact2.Contact
import com.pelvinex.android.vdca.app.contact2.ContactPreference as ContactType
import com.pelvinex.android.vdca.app.events.LinkTapEvent
import com.pelvinex.android.vdca.app.tracking.EventAction
import com.pelvinex.android.vdca.app.tracking.ScreenName
import com.pelvinex.android.vdca.app.logging.LogUtil
import com.pelvinex.android.vdca.app.logging.SingleLiveEvent
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.base.ConfirmScreen
import com.pelvinex.android.vdca.base.ChangeEmailEvent
import com.pelvinex.android.vdca.app.constants.ClickLabel
import com.pelvinex.android.vdca.base.PaymentErrorViewModel
import com.pelvinex.android.vdca.base.Destination2
import com.pelvinex.android.vdca.app.session.UserSessionManager
import com.pelvinex.android.vdca.digitalissuance.base.ResourceProvider
import com.pelvinex.app.vbaagent.R
import java.util.stream.Stream
import javax.inject.Inject
import kotlin.Lazy

class VerificationViewModel
@Inject constructor(private val repository: UserSessionManager, private val stringProvider: ResourceProvider) : PaymentErrorViewModel() {
    private val tag = ""
    private val loadingState = MutableLiveData<Boolean>()
    // The lazy wrappers hold the same MutableLiveData instances, so the getters below hand out the
    // objects this class writes to, typed as read-only LiveData where declared so.
    private val loadingLive = lazy { loadingState }
    private val descriptionState = MutableLiveData<Spanned>()
    private val descriptionLive = lazy { descriptionState }
    private val navigationEvents = SingleLiveEvent<Destination2>()
    private val navigationLive = lazy { navigationEvents }
    private val resultState = MutableLiveData<Boolean>()

    // @JvmField makes this a public field that Java callers can read directly, without a getter.
    @JvmField
    var visibilityLive: Lazy<MutableLiveData<Boolean>> = lazy { resultState }

    val loadingLiveData: LiveData<Boolean>
        get() = loadingLive.value
    val descriptionLiveData: LiveData<Spanned>
        get() = descriptionLive.value

    val navigationLiveData: SingleLiveEvent<Destination2>
        get() = navigationLive.value

    // the names the identification code screen uses
    fun setContact(contact: Contact?) = updateDescription(contact)

    fun contactSummary(): LiveData<Spanned> = descriptionLiveData

    // This returns loadingState, so the change-email link shows only after updateDescription
    // handled VERIFY_USERNAME with a non-null contact.
    fun changeEmailLinkVisible(): LiveData<Boolean> = loadingLiveData

    fun navigationEvent(): LiveData<Destination2> = navigationLiveData

    fun onChangeEmailClicked() {
        navigationEvents.setValue(ChangeEmailEvent(Bundle()))
    }

    // Sends the screen and the click label's enum name, whereas submitRequest sends the screen and
    // an EventAction policy with no label.
    fun trackClick(screenName: ScreenName, label: ClickLabel) {
        val data = ConfigSnapshot.Builder()
            .setProvider(screenName)
            .setLabel(label.name)
            .build()
        SessionManager.dispatchEvent(LinkTapEvent(data))
    }

    fun openNextScreen() {
        val lifecycleDestination = ConfirmScreen(Bundle())
        navigationEvents.setValue(lifecycleDestination)
    }

    fun submitRequest(providerName: ScreenName, EventAction: EventAction) {
        val data = ConfigSnapshot.Builder()
            .setPolicy(EventAction)
            .setProvider(providerName)
            .build()
        val event = LinkTapEvent(data)
        SessionManager.dispatchEvent(event)
    }

    fun updateDescription(contact: Contact?) {
        var contact: Contact? = contact
        // Without a given contact, fall back to the primary one of the session
        if (contact == null) {
            val data = repository.oauthDetails.data
            var contacts: Array<Contact>? = null
            if (data != null) {
                contacts = data.getContacts()
            }
            if (contacts != null) {
                // An empty or missing contacts array skips the search and leaves contact null.
                if (contacts.size > 0) {
                    // orElse(contact) falls back to null here: contacts [SECONDARY, PRIMARY] yield
                    // the PRIMARY one, while [SECONDARY] alone leaves contact null.
                    contact =
                        Stream.of(*contacts).filter({ it.getContactPreference() == ContactType.PRIMARY })
                            .findFirst().orElse(contact)
                    LogUtil.printInfo(tag, "" + contact)
                }
            }
        }
        // A null token or no matching probe gives a null requestDetail, so the type below is null
        // and the else branch runs.
        val requestDetail: ProbeRequest? = repository.loadAuthToken()?.let { ProbeLookup.findFirstProbe(it) }
        if (requestDetail == null) {
            LogUtil.printDebug(tag, "")
        }
        val isplayScreenType = requestDetail?.type
        var description = ""

        // A null type matches no case and goes to else, leaving description empty.
        when (isplayScreenType) {
            SheetSection.VERIFY_USERNAME -> {
                // Without a contact, description stays empty and loadingState keeps whatever an
                // earlier call set.
                if (contact != null) {
                    description = String.format(
                        stringProvider.getStringResource(R.string.otp_enter_description),
                        "" + contact.getContactValue() + ""
                    )
                    // Only this branch sets the flag true; the other handled types set it false,
                    // and else leaves it unchanged.
                    loadingState.value = true
                } else {
                    LogUtil.printDebug(tag, "")
                }
            }

            SheetSection.SOLVE_CHALLENGE -> {
                if (contact != null) {
                    description = String.format(
                        stringProvider.getStringResource(R.string.eic_screen_text),
                        "" + contact.getContactValue() + ""
                    )
                    loadingState.value = false
                } else {
                    LogUtil.printDebug(tag, "")
                }
            }

            SheetSection.PROVE_PROMISE -> {
                // This type uses a fixed string that needs no contact, so it runs even when
                // contact is null.
                description = stringProvider.getStringResource(R.string.forgot_pass_reset_code)
                loadingState.value = false
            }

            else -> {
                HttpLogger.log("")
            }
        }

        // This runs after every branch, so an unmatched type or a missing contact publishes an
        // empty Spanned and replaces earlier text. FROM_HTML_MODE_LEGACY parses any markup in the
        // chosen string and in the inserted contact value.
        descriptionState.value = Html.fromHtml(description, Html.FROM_HTML_MODE_LEGACY)
    }
}
