/*
 * Turns UI state messages from several login and account flows into analytics events and hands
 * them to a ResultCallback. handleEvent casts the incoming message to SimState and passes it to
 * trackEvent. trackEvent asks eventsFor for zero or more LoginAnalyticsEvent values, chosen by a
 * when over the state's concrete type or identity. Each event becomes one Event named after its
 * component, with params built in this order: screen name, optional action name, event-specific
 * extras, then the shared commonParams. String keys and values that are not taken from other
 * classes are built at runtime by the companion's decodeString, which needs cipherKey and keyBytes
 * already set by the companion init block.
 */
package com.pelvinex.android.vdca.app.analytics5

import android.content.Context
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.codec.StringDecoder
import com.pelvinex.android.vdca.app.analytics9.ConstantStrings
import com.pelvinex.android.vdca.app.cardadded.model.ActivationType
import com.pelvinex.android.vdca.app.recovery.model.RecoveryType
import com.pelvinex.android.vdca.app.callback2.Event
import com.pelvinex.android.vdca.app.callback2.ResultCallback
import com.pelvinex.android.vdca.app.callback2.StringCodec
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.state.AccountState
import com.pelvinex.android.vdca.app.state.AuthState
import com.pelvinex.android.vdca.app.state.CardState
import com.pelvinex.android.vdca.app.state.ContactState
import com.pelvinex.android.vdca.app.state.PaymentState
import com.pelvinex.android.vdca.app.state.ProfileState
import com.pelvinex.android.vdca.app.state.SettingsState
import com.pelvinex.android.vdca.app.state.SimState
import com.pelvinex.android.vdca.app.state.TransferState
import com.pelvinex.android.vdca.app.state.VerifyState
import com.pelvinex.mobileEnablement.uiUtil.get
import java.lang.reflect.Method
import kotlin.math.sign

/**
 * Translates [SimState] messages into [com.pelvinex.android.vdca.app.callback2.Event]s suitable for tracking.
 */
class ScreenEventTracker(private val eventSink: ResultCallback, private val context: Context): AnalyticsTracker {
    // Parameters appended to every tracked event; keys and values are decoded string constants.
    private val commonParams = mapOf(
        (arrayOfNulls<Any>(1).also { decodeString("", 1 - (ViewConfiguration.getPressedStateDuration() shr 16), it) }[0] as String).intern() to
            (arrayOfNulls<Any>(1).also { decodeString("", 1 - (Process.myTid() shr 22), it) }[0] as String).intern(),
        (arrayOfNulls<Any>(1).also { decodeString("", Process.getElapsedCpuTime().sign, it) }[0] as String).intern() to
            (arrayOfNulls<Any>(1).also { decodeString("", 1 - (Process.myTid() shr 22), it) }[0] as String).intern(),
        ConstantStrings.getSecond() to
            (arrayOfNulls<Any>(1).also { decodeString("", SystemClock.elapsedRealtime().sign, it) }[0] as String).intern()
    )

    /**
     * The cast happens before anything is tracked, so a null or non-SimState message throws here
     * and no event is sent.
     */
    override fun handleEvent(message: Any?) {
        trackEvent(message as SimState)
    }

    /**
     * Sends one Event per entry returned by eventsFor, in list order; an empty list sends nothing.
     */
    fun trackEvent(state: SimState) {
        eventsFor(state).forEach { event ->
            val componentName = event.component.readableName
            // The map always starts with the screen's readable name under the primary key, so
            // every Event carries its screen.
            var params = mapOf(
                StringCodec.getPrimary() to event.screen.readableName
            )

            // The action entry is added only when the event has an action, keyed by the secondary
            // key and holding the action's name. Screen-load events carry no action and skip it.
            params = event.action?.let {
                params.plus(StringCodec.getSecondary() to it.name)
            } ?: params

            // plus lets later entries win on duplicate keys, so extras override the screen and
            // action entries and commonParams override everything. For example, an extra under the
            // secondary key would replace the action name.
            params = params.plus(
                event.extra ?: emptyMap()
            ).plus(
                commonParams
            )

            // onResult is called synchronously, once per event, before the next event's params are
            // built.
            eventSink.onResult(
                Event(
                    componentName,
                    params
                )
            )
        }
    }

    /**
     * The first matching branch wins. Branches with is match by type, and branches without it
     * (SimPause, SimStepBack, CardActionAdd and others) match by equality with a single object.
     * States with no branch fall to else, and several types return an empty list on purpose, so
     * nothing is tracked for them. Failure branches wrap the error text in Token.DecodedStringH,
     * and success branches wrap the message in Token.Custom.
     */
    private fun eventsFor(state: SimState) =
        when (state) {
            is SimState.SimIdle ->
                listOf(
                    LoginAnalyticsEvent(Screen.SCREEN_LOGIN, Component2.SCREEN_LOAD)
                )
            is SimState.SimAction.SimStart ->
                listOf(
                    LoginAnalyticsEvent(Screen.SCREEN_LOGIN, Component2.BUTTON_TAP, Token.DecodedStringA.INSTANCE)
                )

            is SimState.SimAction.SimCancel ->
                listOf(
                    LoginAnalyticsEvent(Screen.SCREEN_LOGIN, Component2.BUTTON_TAP, Token.LongKeyDecoder.INSTANCE)
                )

            is SimState.SimAction.SimRetry ->
                listOf(
                    LoginAnalyticsEvent(Screen.SCREEN_LOGIN, Component2.BUTTON_TAP, Token.StringDecoder.INSTANCE)
                )

            is SimState.SimAction.SimSkip ->
                listOf(
                    LoginAnalyticsEvent(Screen.SCREEN_LOGIN, Component2.BUTTON_TAP, Token.DecodedStringF.INSTANCE)
                )

            is SimState.SimAction.SimVerify ->
                listOf(
                    LoginAnalyticsEvent(Screen.SCREEN_LOGIN, Component2.BUTTON_TAP, Token.DecodedStringL)
                )

            is SimState.SimAction.SimReset ->
                listOf(
                    LoginAnalyticsEvent(Screen.SCREEN_LOGIN, Component2.BUTTON_TAP, Token.CharDecoder.INSTANCE)
                )
            is SimState.SimAction.SimCheck ->
                listOf(
                    LoginAnalyticsEvent(Screen.SCREEN_LOGIN, Component2.BUTTON_TAP, Token.BlockCipher)
                )

            is SimState.SimAction.SimOpen ->
                listOf(
                    LoginAnalyticsEvent(Screen.SCREEN_LOGIN, Component2.BUTTON_TAP, Token.Fallback)
                )

            is SimState.SimAction.SimClose ->
                listOf(
                    LoginAnalyticsEvent(Screen.SCREEN_SIGNUP, Component2.BUTTON_TAP, Token.Fallback)
                )

            is SimState.SimAction.SimRefresh ->
                listOf(
                    LoginAnalyticsEvent(Screen.SCREEN_LOGIN, Component2.BUTTON_TAP, Token.PrimaryDecoder)
                )

            is SimState.SimResult.SimResultFailure ->
                listOf(
                    LoginAnalyticsEvent(Screen.SCREEN_LOGIN, Component2.GSM_FAILURE, Token.DecodedStringH(state.error))
                )

            is SimState.SimResult.SimResultSuccess ->
                listOf(
                    LoginAnalyticsEvent(Screen.SCREEN_LOGIN, Component2.GSM_SUCCESS, Token.Custom(state.message))
                )

            // This branch has no is, so it matches only a state equal to the SimPause object.
            SimState.SimAction.SimPause ->
                listOf(
                    LoginAnalyticsEvent(Screen.SCREEN_LOGIN, Component2.BUTTON_TAP, Token.DecodedStringB)
                )

            // The key and value are decoded again on every SimStepBack, not cached. Their seeds
            // come from platform calls made at that moment.
            SimState.SimStep.SimStepBack -> {
                val key = (arrayOfNulls<Any>(1).also { decodeString("", (Process.myTid() shr 22) + 1, it) }[0] as String).intern()
                val value = (arrayOfNulls<Any>(1).also { decodeString("", ViewConfiguration.getZoomControlsTimeout().sign, it) }[0] as String).intern()
                listOf(
                    LoginAnalyticsEvent(Screen.SCREEN_LOGIN, Component2.LINK_TAP, Token.ShiftDecoder.INSTANCE, mapOf(key to value))
                )
            }

            // Both seeds are derived from library calls made here and are recomputed on every
            // SimStepNext.
            SimState.SimStep.SimStepNext -> {
                val fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F)
                // This is 1 minus the sign of fraction, written as a three-way comparison: a
                // positive fraction gives 0, zero gives 1 and a negative one gives 2.
                val keySeed = 1 - (if (fraction > 0.0F) 1 else if (fraction == 0.0F) 0 else -1)
                val key = (arrayOfNulls<Any>(1).also { decodeString("", keySeed, it) }[0] as String).intern()
                // The negated sign of the packed position, so the seed is -1, 0 or 1.
                val valueSeed = -ExpandableListView.getPackedPositionForChild(0, 0).sign
                val value = (arrayOfNulls<Any>(1).also { decodeString("", valueSeed, it) }[0] as String).intern()
                listOf(
                    LoginAnalyticsEvent(Screen.SCREEN_LOGIN, Component2.LINK_TAP, Token.StringDecoder2.INSTANCE, mapOf(key to value))
                )
            }

            is VerifyState.VerifyStep.VerifyStepSecond ->
                listOf(
                    LoginAnalyticsEvent(Screen.SCREEN_VERIFY_IDENTITY, Component2.BUTTON_TAP, Token.DecodedStringC)
                )

            is VerifyState.VerifyStep.VerifyStepFirst ->
                listOf(
                    LoginAnalyticsEvent(Screen.SCREEN_VERIFY_IDENTITY, Component2.BUTTON_TAP, Token.Padded)
                )

            is VerifyState.VerifyStep.VerifyStepThird ->
                listOf(
                    LoginAnalyticsEvent(Screen.SCREEN_VERIFY_IDENTITY, Component2.BUTTON_TAP, Token.DecodedStringP)
                )

            is VerifyState.VerifyIdle ->
                listOf(
                    LoginAnalyticsEvent(Screen.SCREEN_VERIFY_IDENTITY, Component2.SCREEN_LOAD)
                )

            is VerifyState.VerifyResult.Failed ->
                listOf(
                    LoginAnalyticsEvent(Screen.SCREEN_VERIFY_IDENTITY, Component2.GSM_FAILURE, Token.DecodedStringH(state.error))
                )

            is VerifyState.VerifyResult.Success ->
                listOf(
                    LoginAnalyticsEvent(Screen.SCREEN_VERIFY_IDENTITY, Component2.GSM_SUCCESS, Token.Custom(state.message.get(context)))
                )

            is VerifyState.VerifyError.Failed ->
                listOf(
                    LoginAnalyticsEvent(Screen.SCREEN_VERIFY_IDENTITY, Component2.GSM_FAILURE, Token.DecodedStringH(state.error))
                )

            is VerifyState.VerifyAction.VerifyActionResend -> emptyList()
            is VerifyState.VerifyAction.VerifyActionSubmit -> emptyList()
            is AuthState.AuthStateDone.AuthStateDoneFailure ->
                listOf(
                    LoginAnalyticsEvent(Screen.SCREEN_FORGOT_PASSWORD, Component2.BUTTON_TAP, Token.DecodedStringC)
                )

            is AuthState.AuthStateDone.AuthStateDoneSuccess ->
                listOf(
                    LoginAnalyticsEvent(Screen.SCREEN_FORGOT_PASSWORD, Component2.BUTTON_TAP, Token.DecodedStringD)
                )

            is AuthState.AuthStateIdle ->
                listOf(
                    LoginAnalyticsEvent(Screen.SCREEN_FORGOT_PASSWORD, Component2.SCREEN_LOAD)
                )

            is ContactState.ContactAction.ContactActionDelete ->
                listOf(
                    LoginAnalyticsEvent(Screen.SCREEN_FORGOT_USERNAME, Component2.BUTTON_TAP, Token.DecodedStringC)
                )

            is ContactState.ContactAction.ContactActionSave ->
                listOf(
                    LoginAnalyticsEvent(Screen.SCREEN_FORGOT_USERNAME, Component2.BUTTON_TAP, Token.DecodedStringD)
                )

            is ContactState.ContactIdle ->
                listOf(
                    LoginAnalyticsEvent(Screen.SCREEN_FORGOT_USERNAME, Component2.SCREEN_LOAD)
                )

            is ContactState.ContactDone.ContactDoneSuccess -> emptyList()
            is SettingsState.SettingsDone.SettingsDoneDefault ->
                listOf(
                    LoginAnalyticsEvent(Screen.SCREEN_AGREE_TO_TERMS, Component2.LINK_TAP, Token.SecondaryDecoder)
                )

            is SettingsState.SettingsAction.SettingsActionReset ->
                listOf(
                    LoginAnalyticsEvent(Screen.SCREEN_AGREE_TO_TERMS, Component2.BUTTON_TAP, Token.DecodedStringC)
                )

            is SettingsState.SettingsAction.SettingsActionToggle ->
                listOf(
                    LoginAnalyticsEvent(Screen.SCREEN_AGREE_TO_TERMS, Component2.BUTTON_TAP, Token.DecodedStringD)
                )

            is SettingsState.SettingsIdle ->
                listOf(
                    LoginAnalyticsEvent(Screen.SCREEN_AGREE_TO_TERMS, Component2.SCREEN_LOAD)
                )

            is ProfileState.ProfileIdle ->
                listOf(
                    LoginAnalyticsEvent(Screen.SCREEN_CONFIRM_IDENTITY, Component2.SCREEN_LOAD)
                )

            is ProfileState.ProfileDone.ProfileDoneFailure ->
                listOf(
                    LoginAnalyticsEvent(Screen.SCREEN_CONFIRM_IDENTITY, Component2.BUTTON_TAP, Token.DecodedStringC)
                )

            is ProfileState.ProfileDone.ProfileDoneSuccess ->
                listOf(
                    LoginAnalyticsEvent(Screen.SCREEN_CONFIRM_IDENTITY, Component2.BUTTON_TAP, Token.DecodedStringD)
                )

            is TransferState.TransferIdle ->
                listOf(
                    LoginAnalyticsEvent(Screen.SCREEN_RESET_PASSWORD, Component2.SCREEN_LOAD)
                )

            is TransferState.TransferDone.Success ->
                listOf(
                    LoginAnalyticsEvent(Screen.SCREEN_RESET_PASSWORD, Component2.GSM_SUCCESS, Token.Custom(state.message))
                )

            is TransferState.TransferDone.Failed ->
                listOf(
                    LoginAnalyticsEvent(Screen.SCREEN_RESET_PASSWORD, Component2.GSM_FAILURE, Token.DecodedStringH(state.errorMessage))
                )

            is TransferState.TransferStep.TransferStepEnd ->
                listOf(
                    LoginAnalyticsEvent(Screen.SCREEN_RESET_PASSWORD, Component2.BUTTON_TAP, Token.DecodedStringC)
                )

            is TransferState.TransferStep.TransferStepStart ->
                listOf(
                    LoginAnalyticsEvent(Screen.SCREEN_RESET_PASSWORD, Component2.BUTTON_TAP, Token.DecodedStringD)
                )

            is TransferState.TransferAction.TransferActionCancel -> emptyList()
            is TransferState.TransferAction.TransferActionSend -> emptyList()
            is SimState.SimAction.SimSuccess -> listOf(
                LoginAnalyticsEvent(
                    screen = when(state.type){
                        // This inner when is a value and has no else, so any new ActivationType
                        // entry needs its own screen here before the code compiles.
                        ActivationType.REGISTER-> Screen.SCREEN_SIM_SUCCESS_ACCOUNT_CONFIRMATION
                        ActivationType.ACTIVATE_CARD-> Screen.SCREEN_SIM_SUCCESS_YOUR_CARD_IS_ACTIVATED
                    },
                    component = Component2.BUTTON_TAP,
                    action = Token.DecodedStringD
                )
            )
            is SimState.SimAction.WelcomeSuccess -> when(state.type){
                // This when is the branch's result and has no else, so RecoveryType must be fully
                // covered. Adding another RecoveryType value requires a new branch here.
                RecoveryType.FORGOT_PASSWORD-> listOf(
                    LoginAnalyticsEvent(Screen.SCREEN_VERIFY_YOUR_IDENTITY, Component2.BUTTON_TAP, Token.DecodedStringD)
                )
            }
            // The card and account object branches below compare by equality. Add and remove on
            // the same screen differ only by action token.
            CardState.CardAction.CardActionAdd ->
                listOf(
                    LoginAnalyticsEvent(Screen.SCREEN_BIOMETRIC_DIALOG, Component2.BUTTON_TAP, Token.ValueDecoder)
                )

            CardState.CardAction.CardActionRemove ->
                listOf(
                    LoginAnalyticsEvent(Screen.SCREEN_BIOMETRIC_DIALOG, Component2.BUTTON_TAP, Token.Blank)
                )

            CardState.CardIdle ->
                listOf(
                    LoginAnalyticsEvent(Screen.SCREEN_BIOMETRIC_DIALOG, Component2.SCREEN_LOAD)
                )

            AccountState.AccountIdle ->
                listOf(
                    LoginAnalyticsEvent(Screen.SCREEN_WEBVIEW, Component2.SCREEN_LOAD)
                )

            AccountState.AccountAction.AccountActionLogout ->
                listOf(
                    LoginAnalyticsEvent(Screen.SCREEN_WEBVIEW, Component2.BUTTON_TAP, Token.DecodedStringC)
                )

            AccountState.AccountAction.AccountActionLogin ->
                listOf(
                    LoginAnalyticsEvent(Screen.SCREEN_WEBVIEW, Component2.BUTTON_TAP, Token.DecodedStringD)
                )

            is PaymentState.PaymentIdle ->
                listOf(
                    LoginAnalyticsEvent(Screen.SCREEN_CHANGE_PASSWORD, Component2.SCREEN_LOAD)
                )

            is PaymentState.PaymentResult.Success ->
                listOf(
                    LoginAnalyticsEvent(Screen.SCREEN_CHANGE_PASSWORD, Component2.GSM_SUCCESS, Token.Custom(state.message))
                )

            is PaymentState.PaymentResult.Failed ->
                listOf(
                    LoginAnalyticsEvent(Screen.SCREEN_CHANGE_PASSWORD, Component2.GSM_FAILURE, Token.DecodedStringH(state.errorMessage))
                )

            is PaymentState.PaymentStep.PaymentStepCancel ->
                listOf(
                    LoginAnalyticsEvent(Screen.SCREEN_CHANGE_PASSWORD, Component2.BUTTON_TAP, Token.DecodedStringC)
                )

            is PaymentState.PaymentStep.PaymentStepStart ->
                listOf(
                    LoginAnalyticsEvent(Screen.SCREEN_CHANGE_PASSWORD, Component2.BUTTON_TAP, Token.DecodedStringD)
                )

            is PaymentState.PaymentAction.PaymentActionReject -> emptyList()
            is PaymentState.PaymentAction.PaymentActionConfirm -> emptyList()
            else -> emptyList()
        }


    /**
     * Holds the state that decodeString and decodeName read. The init block runs when the class is
     * initialized, before any instance builds commonParams, so keyBytes and cipherKey are set
     * before the first decode.
     */
    companion object {
        /**
         * Public and mutable; initKeyBytes sets it back to this same value.
         */
        var marker = 181
        /**
         * decodeName reads this as a table of increments. If it is null, decodeName picks its
         * start value differently.
         */
        var keyBytes: ByteArray? = byteArrayOf()

        /**
         * Used twice per decode: XORed with a constant and passed to prepare, and passed unchanged
         * to every per-character reflective call.
         */
        private var cipherKey: Long = 0L

        init {
            initKeyBytes()
            initCipherKey()
        }

        @JvmStatic
        private fun initCipherKey() {
            // Runs from init after initKeyBytes. Until then the field holds its declared 0L.
            cipherKey = -518306336588954278L
        }

        // Decodes an encoded string constant; each character step is resolved reflectively and cached.
        @JvmStatic
        private fun decodeString(encoded: String?, seed: Int, out: Array<Any?>) {
            // A null encoded string gives null chars, which go to prepare unchanged.
            val chars = encoded?.toCharArray()
            val decoder = StringDecoder()
            // prepare returns a buffer whose first four chars work as a repeating mask. Data
            // starts at index 4, and each data char is combined with buffer[cursor % 4]. For
            // example, cursor 6 uses buffer[2] and cursor 9 uses buffer[1].
            val buffer = StringDecoder.prepare(cipherKey xor 0xa4845e707fd12647UL.toLong(), chars, seed)
            // Starts past the four mask chars. Only chars from index 4 on are decoded and
            // returned.
            decoder.cursor = 4
            while (decoder.cursor < buffer.size) {
                // offset is the zero-based index of the data char: cursor 4 gives 0 and cursor 7
                // gives 3.
                decoder.offset = decoder.cursor - 4
                // The cursor is saved before the reflective calls because the second call receives
                // the decoder. The loop never increments cursor itself, so that second call must
                // advance it or the loop never ends.
                val position = decoder.cursor
                val mixed = (buffer[decoder.cursor].code xor buffer[decoder.cursor % 4].code).toLong()
                val offset = decoder.offset.toLong()
                val key = cipherKey
                // The first call resolves a static method that takes three primitive longs (mixed,
                // offset, key) and returns the decoded Char.
                val decodedChar: Char = try {
                    val args = arrayOfNulls<Any>(3)
                    args[2] = key
                    args[1] = offset
                    args[0] = mixed
                    // Methods are cached under a fixed integer id. On a miss, the class is loaded
                    // and the method is found by name, then stored so later characters and later
                    // decodes skip the lookup.
                    var method: Any? = ReflectionCache.methodCache.get(95825501)
                    if (method == null) {
                        // The class is located through ReflectionCache.loadClass, using three
                        // arguments computed from platform calls.
                        val target = ReflectionCache.loadClass(
                            36 - KeyEvent.getDeadChar(0, 0),
                            ExpandableListView.getPackedPositionGroup(0L) + 1534,
                            View.MeasureSpec.makeMeasureSpec(0, 0).toChar()
                        ) as Class<*>
                        // This gives decodeName(-1, 1, 0). The length is 0 * 4 + 1 = 1, so
                        // decodeName stores only its start byte (1 + 118) and returns before
                        // reading keyBytes.
                        val first: Byte = -1
                        val second = (-first).toByte()
                        val name = arrayOfNulls<Any>(1)
                        decodeName(first.toInt(), second, (second - 1).toByte(), name)
                        // getMethod finds public methods only, and the parameter types must be the
                        // primitive long class, not java.lang.Long.
                        method = target.getMethod(
                            name[0] as String,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType
                        )
                        // Stored only after a successful lookup, so a failed lookup is retried on
                        // the next character.
                        ReflectionCache.methodCache.put(95825501, method)
                    }
                    (method as Method).invoke(null, *args) as Char
                } catch (e: Throwable) {
                    // Method.invoke wraps exceptions thrown inside the target, so the cause is
                    // rethrown to surface the original error. A Throwable with no cause, such as a
                    // failed cast, is rethrown as is.
                    throw e.cause ?: e
                }
                // The decoded char is written back in place, so the final slice at the end
                // contains decoded text rather than mixed values.
                buffer[position] = decodedChar
                try {
                    // The same decoder is passed as both arguments. This call is the only thing
                    // that moves cursor forward.
                    val args = arrayOf<Any?>(decoder, decoder)
                    var method: Any? = ReflectionCache.methodCache.get(184394216)
                    if (method == null) {
                        val target = ReflectionCache.loadClass(
                            TextUtils.indexOf("", '0', 0) + 36,
                            Process.getGidForName("") + 541,
                            (ViewConfiguration.getScrollDefaultDelay() shr 16).toChar()
                        ) as Class<*>
                        // This gives decodeName(-1, 0, 0), which is also one byte long but starts
                        // from 0 + 118, so the name differs from the first method's.
                        val first: Byte = -1
                        val second = (first + 1).toByte()
                        val name = arrayOfNulls<Any>(1)
                        decodeName(first.toInt(), second, second, name)
                        // The method is resolved with two Object parameters, matching the two
                        // decoder arguments.
                        method = target.getMethod(name[0] as String, Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(184394216, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    // Unwraps invocation errors the same way as the first call.
                    throw e.cause ?: e
                }
            }
            // Drops the four mask chars. A buffer of exactly four chars yields an empty string.
            out[0] = String(buffer, 4, buffer.size - 4)
        }

        // Rebuilds a reflective member name from running sums over keyBytes.
        @JvmStatic
        private fun decodeName(index: Int, start: Byte, units: Byte, out: Array<Any?>) {
            // Each unit adds four bytes plus one: units 0 gives length 1 and units 2 gives length
            // 9.
            val length = units * 4 + 1
            // The start value is offset by 118, and reading begins relative to index + 4.
            var value = start + 118
            val bytes = keyBytes
            var position = index + 4
            val result = ByteArray(length)
            val last = length - 1
            var i = 0
            // With no table, the start value becomes position + last instead. For example, index
            // -1 and units 0 give 3 + 0 = 3.
            if (bytes == null) {
                value = position + last
            }
            // Writes the current value, stops after the last index, and otherwise adds the next
            // table byte. position is incremented before the write, so the first byte read is
            // keyBytes[index + 5]; index -1 reads keyBytes[4] first.
            while (true) {
                position++
                result[i] = value.toByte()
                if (i == last) {
                    // ISO_8859_1 maps each byte to exactly one char, so the name has exactly
                    // length characters.
                    out[0] = String(result, Charsets.ISO_8859_1)
                    return
                }
                i++
                value += bytes!![position]
            }
        }

        /**
         * Runs first in init. It resets keyBytes to an empty array and marker to 181, so
         * decodeName sees a non-null table.
         */
        @JvmStatic
        private fun initKeyBytes() {
            keyBytes = byteArrayOf()
            marker = 181
        }
    }
}
