/*
 * Picks which pay-in-store screen or prompt to show for a tapped card. openPayInStore rejects the
 * request with an unsupported or unavailable prompt when there is no business id, the device is
 * flagged as rooted, the SDK session is not ready, or a token exists but is not usable; a card
 * with pay-in-store enabled goes on to routeToMenu. routeToMenu tracks a tap event, then sends the
 * user to card provisioning, NFC or default-payment-app prompts, manual payment or setup, based on
 * whether a token exists, whether it is active and whether the card is gated. Warning texts and
 * intent extra keys are built at run time by decrypt, which calls methods found by reflection and
 * cached in ReflectionCache, with method names from buildName.
 */
package com.pelvinex.mobileEnablement.payinstoreui

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.analytics.ConfigSnapshot
import com.pelvinex.android.vdca.app.analytics2.SessionManager
import com.pelvinex.android.vdca.app.biometric3.NfcPrompts
import com.pelvinex.android.vdca.app.biometric3.SystemNotifier
import com.pelvinex.android.vdca.app.cipher.CipherState
import com.pelvinex.android.vdca.app.events.LinkTapEvent
import com.pelvinex.android.vdca.app.logging.DebugLog
import com.pelvinex.android.vdca.app.payinstore.SdkHolder
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.tracking.EventAction
import com.pelvinex.android.vdca.app.tracking.ScreenName
import com.pelvinex.mobileEnablement.payinstorerepo.callback.isRootDetected
import com.pelvinex.mobileEnablement.payinstorerepo.sdk.TokenRepository
import com.pelvinex.mobileEnablement.payinstoreui.view.CardProvisionActivity
import com.pelvinex.mobileEnablement.payinstoreui.view.ManualPaymentActivity
import com.pelvinex.mobileEnablement.payinstoreui.view.PayInStoreSetUpActivity
import com.pelvinex.payinstoreservice.model.CardDetail
import java.lang.reflect.Method

object PayInStoreNavigator {
    /**
     * Tag for every DebugLog warning in this object; it is a var, so reassigning it changes the
     * tag of all later logs.
     */
    @JvmField
    var logTag = "bVTSTEST"

    /**
     * Source that buildName adds up byte by byte; a null value makes buildName take its alternate
     * start path.
     */
    @JvmField
    val nameBytes: ByteArray? = byteArrayOf()

    @JvmField
    val nameByteSeed: Int = 86

    /**
     * decrypt reads entries at offset + index, so each call's offset plus length must stay within
     * this array.
     */
    private val cipherChars = charArrayOf()
    /**
     * Passed as the third long argument to the second reflective method for every character
     * decrypt produces.
     */
    private val cipherKey = -226591944492231658L

    fun openPayInStore(activity: Activity, cardDetail: CardDetail, isFirstTimeSetup: Boolean) {

        // Needs a business id and a device that is not rooted
        if (TokenRepository.getPayInStoreBusinessId().isEmpty() || isRootDetected) {
            NfcPrompts.showPayInStoreUnsupported(activity)
            return
        }

        // The pan id is read before the session check but is only used by the gating check below;
        // an empty id skips that check.
        val panId = SdkHolder.getSdk().getPanId(cardDetail.panGuid)

        // Service active
        if (!TokenRepository.isSdkSessionReady) {
            NfcPrompts.showPayInStoreUnavailable(activity)
            return
        }

        // A token exists for the pan id but may not be used
        if (panId.isNotEmpty() && isLifecycleGatedPanId(panId)) {
            NfcPrompts.showPayInStoreUnavailable(activity)
            return
        }

        // Route to menu when Pay In Store is enabled for the card
        if (SdkHolder.getSdk().isPayInStoreEnabled(cardDetail.panGuid)) {
            routeToMenu(activity, cardDetail, isFirstTimeSetup, true)
            return
        }

        // Reached only when every gate passed but pay-in-store is not enabled for the card;
        // complexToFloat(0) is 0.0f, so the sign expression passes 0 as the offset.
        val complexToFloat = TypedValue.complexToFloat(0)
        val message = arrayOfNulls<Any>(1)
        decrypt(
            (View.combineMeasuredStates(0, 0) + 29463).toChar(),
            (ViewConfiguration.getScrollBarSize() shr 8) + 44,
            if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1,
            message
        )
        // The decrypted text is logged before the unsupported prompt; the cast assumes decrypt
        // always fills message[0] with a String.
        DebugLog.printWarning(logTag, (message[0] as String).intern())
        NfcPrompts.showPayInStoreUnsupported(activity)
    }

    private fun routeToMenu(
        activity: Activity,
        cardDetail: CardDetail,
        isFirstTimeSetup: Boolean,
        isFromPayInStoreCTA: Boolean?,
    ) {
        // Looked up again here rather than passed in, because routeToMenu only receives the
        // CardDetail.
        val panId: String = SdkHolder.getSdk().getPanId(cardDetail.panGuid)
        val hasToken = TokenRepository.hasValidTokenId(panId)
        // Despite its name, this holds the result of isDeviceSecure2; when it is false, an active
        // token leads to setup instead of the NFC checks.
        val isNfcEnabled = NfcPrompts.isDeviceSecure2()
        // Only queried when a token id exists, so isTokenActive is false whenever hasToken is
        // false.
        val isTokenActive = if (hasToken) TokenRepository.isTokenActiveForVProvisionedId(panId) else false
        val gated = SdkHolder.getSdk().isPanGated(cardDetail.panGuid)
        val mEventDataBuilder = ConfigSnapshot.Builder()
            .setProvider(ScreenName.CARDS_CAROUSEL)

        // PAY_IN_STORE_MAIN_MENU is chosen only when a token exists, is active and
        // isFromPayInStoreCTA is exactly true; a null or false flag falls to the else branch.
        // openPayInStore always passes true.
        if (hasToken && isTokenActive) {
            when (isFromPayInStoreCTA) {
                true -> mEventDataBuilder.setPolicy(EventAction.PAY_IN_STORE_MAIN_MENU)
                else -> mEventDataBuilder.setPolicy(EventAction.SET_UP_PAY_IN_STORE_MAIN_MENU)
            }
        } else {
            mEventDataBuilder.setPolicy(EventAction.SET_UP_PAY_IN_STORE_MAIN_MENU)
        }

        // The event is tracked before any branch, so every route logs one tap, even one that ends
        // in a dialog.
        SessionManager.instance.trackEvent(LinkTapEvent(mEventDataBuilder.build()))

        // No token → card provisioning
        if (!hasToken) {
            // isFirstTimeSetup is inverted here, so a first-time setup opens provisioning with
            // isAddCard false.
            showCardProvision(activity,!isFirstTimeSetup,cardDetail)
            return
        }

        // Token not active and card not gated → card provisioning
        if (!isTokenActive && !gated) {
            showCardProvision(activity,!isFirstTimeSetup,cardDetail)
            return
        }
        // Token active → NFC and default payment app checks, then manual payment
        if (isTokenActive) {
            if (isNfcEnabled) {
                if (!SystemNotifier.isNfcEnabled(activity)) {
                    NfcPrompts.showEnableNfcDialog(activity)
                } else {
                    // Must be the default payment app
                    if (!NfcPrompts.isDefaultPaymentApp()) {
                        // Request code 200 sets this result apart from the manual payment launch,
                        // which uses 202.
                        NfcPrompts.requestDefaultPaymentApp(activity, 200)
                    } else {
                        startManualPayment(activity,cardDetail.panGuid, cardDetail.cardArtUrl)
                    }
                }
            } else {
                startSetUp(activity,cardDetail)
            }
            return
        }

        // Otherwise → Pay In Store setup
        startSetUp (activity, cardDetail)
    }

    /**
     * Show VDCA CardProvision flow for the selected card only.
     */
    private fun showCardProvision(activity: Activity, isAddCard : Boolean, cardDetail: CardDetail) {
        // The panGuid is written to the log as plain text.
        DebugLog.printWarning(logTag, "Token not active for panGuid - ${cardDetail.panGuid}")
        // Without a server session, provisioning is not started and the user sees the unsupported
        // prompt instead.
        if (TokenRepository.isServerSessionAvailable) {
            activity.startActivity(
                CardProvisionActivity.newIntent(
                    activity,
                    isAddCard,
                        cardDetail
                )
            )
        } else {
            val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
            val message = arrayOfNulls<Any>(1)
            // Once the process has used CPU time, the sign expression is 1, so the key character
            // is 1 - 1 = 0.
            decrypt(
                (1 - (if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1)).toChar(),
                AndroidCharacter.getMirror('0').code + 2,
                ImageFormat.getBitsPerPixel(0) + 45,
                message
            )
            DebugLog.printWarning(logTag, (message[0] as String).intern())
            NfcPrompts.showPayInStoreUnsupported(activity)
        }
    }

    /**
     * Start the Pay In Store setup screen.
     */
    private fun startSetUp(activity: Activity, cardDetail: CardDetail) {
        // Setup needs the same server session check as provisioning; without it the fallback logs
        // a warning and shows the unsupported prompt.
        if (TokenRepository.isServerSessionAvailable) {
            activity.startActivity(
                PayInStoreSetUpActivity.newIntent(
                    activity, cardDetail
                )
            )
        } else {
            val uptimeMillis = SystemClock.uptimeMillis()
            val message = arrayOfNulls<Any>(1)
            // A positive uptime makes the key character 0, the same as in showCardProvision.
            decrypt(
                (1 - (if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1)).toChar(),
                ExpandableListView.getPackedPositionGroup(0L) + 50,
                44 - TextUtils.indexOf("", "", 0),
                message
            )
            DebugLog.printWarning(logTag, (message[0] as String).intern())
            NfcPrompts.showPayInStoreUnsupported(activity)
        }
    }

    /**
     * Runs none of the token, NFC or session checks; within this object it is only reached from
     * routeToMenu after those checks pass. Both extras may be null.
     */
    fun startManualPayment(activity: Activity, pan : String?, cardArtUrl : String?) {
        val message = arrayOfNulls<Any>(1)
        decrypt(
            Gravity.getAbsoluteGravity(0, 0).toChar(),
            42 - (ViewConfiguration.getKeyRepeatTimeout() shr 16),
            93 - TextUtils.lastIndexOf("", '0'),
            message
        )
        DebugLog.printWarning(logTag, (message[0] as String).intern())
        val intent = Intent(activity, ManualPaymentActivity::class.java).apply {
            val panKey = arrayOfNulls<Any>(1)
            // The extra keys come from decrypt as well, so the receiving activity must read them
            // under the same decoded strings.
            decrypt(
                ExpandableListView.getPackedPositionType(0L).toChar(),
                (ViewConfiguration.getTapTimeout() shr 16) + 12,
                136 - (ViewConfiguration.getMaximumFlingVelocity() shr 16),
                panKey
            )
            putExtra((panKey[0] as String).intern(), pan)
            val complexToFloat = TypedValue.complexToFloat(0)
            val cardArtUrlKey = arrayOfNulls<Any>(1)
            decrypt(
                (ExpandableListView.getPackedPositionChild(0L) + 32206).toChar(),
                Drawable.resolveOpacity(0, 0) + 7,
                148 - (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1),
                cardArtUrlKey
            )
            putExtra((cardArtUrlKey[0] as String).intern(), cardArtUrl)
        }
        // Started for a result with request code 202 so the caller can tell this return apart from
        // the default-payment-app request (200).
        activity.startActivityForResult(intent,202)

    }
    /**
     * True when a token is found for [panId] but [TokenRepository.isTokenUsable] rejects it.
     */
    private fun isLifecycleGatedPanId(panId: String): Boolean {
        // With no active token there is nothing to gate, so openPayInStore goes on to its next
        // check.
        if (TokenRepository.findActiveTokenIdByPanId(panId) == null) return false
        return !TokenRepository.isTokenUsable(panId)
    }

    // Decodes an obfuscated string from [cipherChars] into out[0].
    private fun decrypt(key: Char, length: Int, offset: Int, out: Array<Any?>) {
        // The loops never increment state.index themselves; they rely on the third reflective
        // call, given state twice, to advance it each pass.
        val state = CipherState()
        val values = LongArray(length)
        state.index = 0
        while (state.index < length) {
            // The index is captured before the reflective calls so the result lands at this pass's
            // slot even after state.index changes.
            val position = state.index
            val encoded = cipherChars[offset + state.index]
            // Each reflective method is looked up once, stored in methodCache under a fixed int
            // key and reused on later characters and calls.
            val mixed = try {
                var method = ReflectionCache.methodCache[999228525]
                if (method == null) {
                    val owner = ReflectionCache.loadClass(
                        35 - (ViewConfiguration.getFadingEdgeLength() shr 16),
                        View.MeasureSpec.getMode(0) + 1499,
                        (17037 - View.MeasureSpec.getMode(0)).toChar()
                    ) as Class<*>
                    val name = arrayOfNulls<Any>(1)
                    buildName(0, 0, 1, name)
                    method = owner.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                    ReflectionCache.methodCache[999228525] = method
                }
                (method as Method).invoke(null, encoded.code) as Long
            } catch (e: Throwable) {
                // Reflection wraps failures from the invoked method, so the cause is rethrown to
                // surface the original exception.
                throw e.cause ?: e
            }
            // Combines the first result with the character position, cipherKey and the caller's
            // key character, so equal encoded characters at different positions can yield
            // different outputs.
            val transformed = try {
                var method = ReflectionCache.methodCache[-527659451]
                if (method == null) {
                    val owner = ReflectionCache.loadClass(
                        35 - View.resolveSizeAndState(0, 0, 0),
                        138 - TextUtils.getCapsMode("", 0, 0),
                        (ViewConfiguration.getScrollDefaultDelay() shr 16).toChar()
                    ) as Class<*>
                    val name = arrayOfNulls<Any>(1)
                    buildName(0, 0, 0, name)
                    method = owner.getMethod(
                        name[0] as String,
                        Long::class.javaPrimitiveType,
                        Long::class.javaPrimitiveType,
                        Long::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType
                    )
                    ReflectionCache.methodCache[-527659451] = method
                }
                (method as Method).invoke(null, mixed, state.index.toLong(), cipherKey, key.code) as Long
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            values[position] = transformed
            try {
                var method = ReflectionCache.methodCache[-1155208053]
                if (method == null) {
                    method = (ReflectionCache.loadClass(
                        35 - View.getDefaultSize(0, 0),
                        View.resolveSizeAndState(0, 0, 0) + 1817,
                        (53294 - Color.green(0)).toChar()
                    ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                    ReflectionCache.methodCache[-1155208053] = method
                }
                (method as Method).invoke(null, state, state)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
        // Each long is narrowed with toInt().toChar(), keeping only the low 16 bits; for example
        // 65L becomes 'A'.
        val chars = CharArray(length)
        state.index = 0
        while (state.index < length) {
            chars[state.index] = values[state.index].toInt().toChar()
            try {
                // Uses the same cache key as the first loop's advance step, so after that loop the
                // method is normally already cached.
                var method = ReflectionCache.methodCache[-1155208053]
                if (method == null) {
                    val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
                    method = (ReflectionCache.loadClass(
                        (if (packedPositionForGroup < 0L) -1 else if (packedPositionForGroup == 0L) 0 else 1) + 35,
                        1817 - (ViewConfiguration.getMinimumFlingVelocity() shr 16),
                        (53293 - ExpandableListView.getPackedPositionChild(0L)).toChar()
                    ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                    ReflectionCache.methodCache[-1155208053] = method
                }
                (method as Method).invoke(null, state, state)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
        // The result goes back through the out array rather than a return value, which is why
        // every caller reads message[0].
        out[0] = String(chars)
    }

    // Builds a reflective method name from [nameBytes] into out[0].
    private fun buildName(lengthSeed: Int, offsetSeed: Byte, valueSeed: Short, out: Array<Any?>) {
        // Both calls pass lengthSeed 0, so size is 1 - 0 = 1 and the loop returns after writing
        // the initial value, without reading source.
        var index = offsetSeed * 2 + 4
        val size = 1 - lengthSeed * 2
        var value = 122 - valueSeed * 5
        val source = nameBytes
        val result = ByteArray(size)
        var position: Int
        // With a null source, the starting index is added to value and index moves one step ahead
        // before the loop.
        if (source == null) {
            val next = index + 1
            position = 0
            value = index + value
            index = next
        } else {
            position = 0
        }
        while (true) {
            val next = position + 1
            // Each output byte is a running sum of source bytes plus the starting value, truncated
            // to 8 bits.
            result[position] = value.toByte()
            if (next == size) {
                // ISO-8859-1 maps each byte to exactly one character, so the name has size
                // characters.
                out[0] = String(result, Charsets.ISO_8859_1)
                return
            }
            val current = source!![index]
            index++
            position = next
            value = current + value
        }
    }
}
