/*
 * Translates biometric prompt callbacks into UI signals, repository calls and analytics events.
 * Each callback does some mix of these: emits a BiometricResult on eventFlow, posts to one of the
 * LiveEvent fields or gsmErrorLiveData, calls BiometricsRepository, and builds an analytics event
 * sent through AnalyticsTracker.instance.bindEvent. Every analytics helper reads config, which is
 * lateinit, so setConfig must run before any callback that reports analytics. Debug log texts come
 * from companion helpers that look up static methods by reflection. Each looked-up Method is
 * stored in ReflectionCache.methods under a fixed integer key, so later calls reuse it.
 */
package com.pelvinex.android.vdca.app.biometric

import androidx.biometric.BiometricPrompt
import androidx.lifecycle.viewModelScope
import com.pelvinex.android.vdca.app.tracking.ActionType
import com.pelvinex.android.vdca.app.tracking.EventAction
import com.pelvinex.android.vdca.app.tracking.EventLabel
import com.pelvinex.android.vdca.app.tracking.ScreenName
import com.pelvinex.android.vdca.app.cipher.BlockCipherState
import com.pelvinex.android.vdca.app.cipher.CharCursor
import com.pelvinex.android.vdca.app.event.SingleLiveEvent as LiveEvent
import com.pelvinex.android.vdca.app.common.Logger
import com.pelvinex.android.vdca.app.analytics.CardDetails2 as ActionEvent
import com.pelvinex.android.vdca.app.analytics.ConfigSnapshot as NavigationEvent
import com.pelvinex.android.vdca.app.analytics.ScreenEvent2 as SignInEvent
import com.pelvinex.android.vdca.app.enrollment3.BiometricResult
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.session.UserSessionManager
import com.pelvinex.android.vdca.app.analytics2.SessionManager as AnalyticsTracker
import com.pelvinex.android.vdca.app.events.ButtonTapEvent as ActionTrackingEvent
import com.pelvinex.android.vdca.app.events.LinkTapEvent as NavigationTrackingEvent
import com.pelvinex.android.vdca.app.events.ModalLoadEvent as SignInTrackingEvent
import com.pelvinex.android.vdca.base.BaseViewModel
import com.pelvinex.android.vdca.digitalissuance.base.ResourceProvider
import com.pelvinex.app.vbaagent.R
import java.lang.reflect.Method
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/**
 * resources supplies the lockout message text. sessionManager is a BiometricsRepository and
 * receives confirmTouch and setSessionActive. settings decides whether confirmTouch runs after a
 * successful authentication.
 */
class BiometricViewModel @Inject constructor(
    private val resources: ResourceProvider,
    private val sessionManager: BiometricsRepository,
    private val settings: UserSessionManager
) : BaseViewModel() {

    /**
     * Read by sendNavigationRequestInternal, sendSignInRequest and sendActionEvent. Reading it
     * before setConfig throws UninitializedPropertyAccessException.
     */
    private lateinit var config : ScreenName

    /**
     * Constant first argument to every Logger.printDebug call in this class.
     */
    private val userName = ""

    /**
     * Created with default settings, so there is no replay and no extra buffer. emit suspends
     * until every current collector has the value, and a value emitted while nothing collects is
     * dropped. For that reason every emit here runs inside viewModelScope.launch.
     */
    val eventFlow = MutableSharedFlow<BiometricResult>()

    /**
     * Posted true when hardware is unavailable or no biometrics are enrolled. failureLiveData
     * below is posted only by onYes.
     */
    val successLiveData = LiveEvent<Boolean>()
    val failureLiveData = LiveEvent<Boolean>()

    companion object {
        // methodNameBytes supplies the per-byte deltas for decodeMethodName, and its size also
        // selects a method name inside decryptString. cipherKeys is passed element by element
        // through a reflected int-to-int method before use.
        private val methodNameBytes: ByteArray? = byteArrayOf()
        private val cipherKeys: IntArray? = intArrayOf()

        // The two flags choose the input that decodeAuthString reads. Because authDecodeFromBytes
        // is true, its byte branch always returns first. authOffsetSeed is the argument of the
        // reflected call that yields the subtraction shift.
        private val authMethodNameBytes: ByteArray? = byteArrayOf()
        private val authDecodeFromBytes = true
        private val authDecodeFromChars = true
        private val authOffsetSeed = 904479679
        private val authAlphabet: CharArray? = charArrayOf()

        // Decrypts a string packed as pairs of 32-bit blocks with a 16-round Feistel network.
        private fun decryptString(blocks: IntArray, length: Int): String {
            // Carries index, left and right. The same state object is handed to the reflected
            // helpers, so they can read and change all three.
            val state = BlockCipherState()
            val block = CharArray(4)
            // Each Int holds two 16-bit chars, so n ints give 2n chars. The length argument then
            // trims the result; for example, 4 ints give 8 chars, and length 7 keeps the first 7.
            val output = CharArray(blocks.size * 2)
            // Each key goes through the reflected static method cached at -880962513. Its class
            // comes from ReflectionCache.loadClass, and its name comes from decodeMethodName(0, 0,
            // 0).
            var keys = cipherKeys
            if (keys != null) {
                val count = keys.size
                val mapped = IntArray(count)
                for (index in 0 until count) {
                    val key = keys[index]
                    val value = try {
                        var method = ReflectionCache.methods[-880962513]
                        if (method == null) {
                            val type = ReflectionCache.loadClass(36, 1534, 0.toChar()) as Class<*>
                            method = type.getMethod(decodeMethodName(0, 0, 0), Int::class.javaPrimitiveType)
                            ReflectionCache.methods[-880962513] = method
                        }
                        (method as Method).invoke(null, key) as Int
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    mapped[index] = value
                }
                keys = mapped
            }
            // A null cipherKeys reaches this !! and throws NullPointerException. roundKeys is
            // filled from a second, independent mapping of cipherKeys, so permuteKeys never
            // reorders the field itself.
            val keyCount = keys!!.size
            val roundKeys = IntArray(keyCount)
            var sourceKeys = cipherKeys
            if (sourceKeys != null) {
                val count = sourceKeys.size
                val mapped = IntArray(count)
                for (index in 0 until count) {
                    val key = sourceKeys[index]
                    val value = try {
                        var method = ReflectionCache.methods[-880962513]
                        if (method == null) {
                            val type = ReflectionCache.loadClass(36, 1534, 0.toChar()) as Class<*>
                            method = type.getMethod(decodeMethodName(0, 0, 0), Int::class.javaPrimitiveType)
                            ReflectionCache.methods[-880962513] = method
                        }
                        (method as Method).invoke(null, key) as Int
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    mapped[index] = value
                }
                sourceKeys = mapped
            }
            // The round loop reads roundKeys[0..15] and then [16] and [17], so at least 18 keys
            // are needed.
            System.arraycopy(sourceKeys, 0, roundKeys, 0, keyCount)
            state.index = 0
            // Each pass consumes two ints starting at state.index and writes four chars at
            // index*2. Nothing in this body changes state.index except the reflected call at its
            // end, which receives state, so the loop relies on that call to advance it.
            while (state.index < blocks.size) {
                block[0] = (blocks[state.index] shr 16).toChar()
                block[1] = blocks[state.index].toChar()
                block[2] = (blocks[state.index + 1] shr 16).toChar()
                block[3] = blocks[state.index + 1].toChar()
                state.left = (block[0].code shl 16) + block[1].code
                state.right = (block[2].code shl 16) + block[3].code
                // permuteKeys runs on the shared roundKeys before and after every block, so the
                // key order carries over from one block to the next.
                BlockCipherState.permuteKeys(roundKeys)
                // Each round XORs left with a round key and mixes it with roundFunction. The
                // reflected call at 1896977270 then combines the mixed value with state, and its
                // result becomes the new right half while the old right half moves left.
                for (round in 0 until 16) {
                    state.left = state.left xor roundKeys[round]
                    val mixed = BlockCipherState.roundFunction(state.left)
                    val value = try {
                        var method = ReflectionCache.methods[1896977270]
                        if (method == null) {
                            val type = ReflectionCache.loadClass(35, 1009, 0.toChar()) as Class<*>
                            // The name for this lookup is computed from the size of
                            // methodNameBytes: offset is that size as a byte and start is offset -
                            // 4.
                            val offset = methodNameBytes!!.size.toByte()
                            method = type.getMethod(
                                decodeMethodName(0, offset.toShort(), (offset - 4).toByte().toShort()),
                                Any::class.java, Int::class.javaPrimitiveType, Any::class.java, Any::class.java
                            )
                            ReflectionCache.methods[1896977270] = method
                        }
                        (method as Method).invoke(null, state, mixed, state, state) as Int
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    state.left = state.right
                    state.right = value
                }
                // The final swap cancels the swap made by the sixteenth round. Keys 16 and 17 are
                // then XORed onto the halves.
                val left = state.left
                state.left = state.right
                state.right = left
                state.right = state.right xor roundKeys[16]
                state.left = state.left xor roundKeys[17]
                // The halves are split back into four 16-bit chars in the same order they were
                // read.
                block[0] = (state.left ushr 16).toChar()
                block[1] = state.left.toChar()
                block[2] = (state.right ushr 16).toChar()
                block[3] = state.right.toChar()
                BlockCipherState.permuteKeys(roundKeys)
                output[state.index * 2] = block[0]
                output[state.index * 2 + 1] = block[1]
                output[state.index * 2 + 2] = block[2]
                output[state.index * 2 + 3] = block[3]
                try {
                    var method = ReflectionCache.methods[-2086988084]
                    if (method == null) {
                        val type = ReflectionCache.loadClass(35, 1219, 17292.toChar()) as Class<*>
                        method = type.getMethod(decodeMethodName(0, 9, 0), Any::class.java, Any::class.java)
                        ReflectionCache.methods[-2086988084] = method
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
            }
            return String(output, 0, length)
        }

        // Rebuilds a reflected method name from the running sum of the seed bytes.
        private fun decodeMethodName(seed: Byte, offset: Short, start: Short): String {
            // The first output byte is offset + 102, and each later byte adds the next byte of
            // source, so the result is a running sum. Output length is seed * 4 + 1, and reading
            // starts at source[4 - start * 2]. With seed 0 the size is 1, so the loop writes one
            // byte and returns without reading source.
            var value = offset + 102
            val source = methodNameBytes
            var position = 4 - start * 2
            val size = seed * 4 + 1
            val bytes = ByteArray(size)
            var index: Int
            // With no source, the starting value also adds size and the read position moves
            // forward by one.
            if (source == null) {
                position++
                index = 0
                value = size + value
            } else {
                index = 0
            }
            while (true) {
                val next = index + 1
                bytes[index] = value.toByte()
                if (next == size) {
                    // ISO_8859_1 maps each byte to exactly one char, so the string length equals
                    // size.
                    return String(bytes, Charsets.ISO_8859_1)
                }
                val delta = source!![position]
                position++
                index = next
                value = delta + value
            }
        }

        // Maps the encoded input, read back to front, through a substitution alphabet.
        private fun decodeAuthString(encoded: String?, codes: IntArray?, chars: String?, offset: Int): String {
            val charInput = chars?.toCharArray()
            val byteInput = encoded?.toByteArray(charset(""))
            val cursor = CharCursor()
            var alphabet = authAlphabet
            if (alphabet != null) {
                val size = alphabet.size
                val mapped = CharArray(size)
                for (index in 0 until size) {
                    val symbol = alphabet[index]
                    val value = try {
                        var method = ReflectionCache.methods[759987564]
                        if (method == null) {
                            val type = ReflectionCache.loadClass(36, 1570, 0.toChar()) as Class<*>
                            method = type.getMethod(decodeAuthMethodName(0, 0, 0), Int::class.javaPrimitiveType)
                            ReflectionCache.methods[759987564] = method
                        }
                        (method as Method).invoke(null, symbol.code) as Char
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    mapped[index] = value
                }
                alphabet = mapped
            }
            // The shift comes from a reflected call on authOffsetSeed, cached at -395127224. It is
            // subtracted from every looked-up alphabet char.
            val shift = try {
                var method = ReflectionCache.methods[-395127224]
                if (method == null) {
                    method = (ReflectionCache.loadClass(34, 1783, 1.toChar()) as Class<*>)
                        .getMethod("", Int::class.javaPrimitiveType)
                    ReflectionCache.methods[-395127224] = method
                }
                (method as Method).invoke(null, authOffsetSeed) as Int
            } catch (e: Throwable) {
                val cause = e.cause
                if (cause != null) {
                    throw cause
                }
                throw e
            }
            // Output position i reads input[length - 1 - i], adds offset and indexes alphabet; for
            // example, with length 3, position 0 reads input[2]. The cursor is advanced by the
            // reflected call at 864139522, which receives cursor, not by an increment here.
            if (authDecodeFromBytes) {
                cursor.length = byteInput!!.size
                val result = CharArray(cursor.length)
                cursor.position = 0
                while (cursor.position < cursor.length) {
                    result[cursor.position] =
                        alphabet!![byteInput[cursor.length - 1 - cursor.position] + offset] - shift
                    try {
                        var method = ReflectionCache.methods[864139522]
                        if (method == null) {
                            method = (ReflectionCache.loadClass(35, 1852, 0.toChar()) as Class<*>)
                                .getMethod("", Any::class.java, Any::class.java)
                            ReflectionCache.methods[864139522] = method
                        }
                        (method as Method).invoke(null, cursor, cursor)
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                }
                return String(result)
            }
            // This branch subtracts offset from the char code, where the byte branch adds it.
            if (authDecodeFromChars) {
                cursor.length = charInput!!.size
                val result = CharArray(cursor.length)
                cursor.position = 0
                while (cursor.position < cursor.length) {
                    result[cursor.position] =
                        alphabet!![charInput[cursor.length - 1 - cursor.position].code - offset] - shift
                    try {
                        var method = ReflectionCache.methods[864139522]
                        if (method == null) {
                            method = (ReflectionCache.loadClass(35, 1852, 0.toChar()) as Class<*>)
                                .getMethod("", Any::class.java, Any::class.java)
                            ReflectionCache.methods[864139522] = method
                        }
                        (method as Method).invoke(null, cursor, cursor)
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                }
                return String(result)
            }
            // This branch indexes codes the same way but advances the cursor directly with ++.
            cursor.length = codes!!.size
            val result = CharArray(cursor.length)
            cursor.position = 0
            while (cursor.position < cursor.length) {
                result[cursor.position] = alphabet!![codes[cursor.length - 1 - cursor.position] - offset] - shift
                cursor.position++
            }
            return String(result)
        }

        // Rebuilds a reflected method name from the running difference of the seed bytes.
        private fun decodeAuthMethodName(start: Short, seed: Byte, count: Short): String {
            // The first byte is 71 - seed * 3, and each later byte subtracts the next byte of
            // source. Output length is count * 2 + 1; with count 0 a single byte is returned and
            // source is never read.
            val size = count * 2 + 1
            var position = 4 - start * 2
            var value = 71 - seed * 3
            val source = authMethodNameBytes
            val bytes = ByteArray(size)
            val last = size - 1
            var index: Int
            if (source == null) {
                index = 0
                // With no source, value becomes the start position minus value, and position then
                // moves forward by one.
                value = position++ + -value
            } else {
                index = 0
            }
            while (true) {
                bytes[index] = value.toByte()
                if (index == last) {
                    return String(bytes, Charsets.ISO_8859_1)
                }
                index++
                val delta = source!![position]
                position++
                value += -delta
            }
        }
    }

    /**
     * Must be called before any callback that sends analytics.
     */
    fun setConfig(service: ScreenName) {
        this.config = service
    }

    /**
     * Builds the navigation event with provider set to config, scope BIOMETRICS and policy set to
     * the given action, then wraps it in NavigationTrackingEvent for the tracker.
     */
    private fun sendNavigationRequestInternal(eventAction: EventAction) {
        var result = NavigationEvent.Builder()
        var finalResult = config
        var event = result.setProvider(finalResult)
            .setScope(EventLabel.BIOMETRICS)
            .setPolicy(eventAction).build()
        AnalyticsTracker.instance.bindEvent(NavigationTrackingEvent(event))
    }

    /**
     * The emit runs in a coroutine, so this returns without waiting for collectors. The CANCEL
     * action event is sent on the calling thread.
     */
    fun onCancel() {
        viewModelScope.launch {
            eventFlow.emit(BiometricResult.CANCEL)
        }
        this.sendActionEvent(ActionType.CANCEL)
    }

    /**
     * Chooses the outcome by BiometricPrompt error constant. Hardware unavailable posts success,
     * lockout shows the username and password message through gsmErrorLiveData, no enrolled
     * biometrics reports analytics and posts success, and any other code emits CANCEL.
     */
    fun onAuthHelp(errMsgId: Int, helpMsg: CharSequence){
        when (errMsgId) {
            BiometricPrompt.ERROR_HW_UNAVAILABLE -> {
                successLiveData.postValue(true)
            }
            /* Too many attempts. Use password instead.*/
            BiometricPrompt.ERROR_LOCKOUT -> {
                Logger.printDebug(userName, decryptString(intArrayOf(), 27).intern())
                gsmErrorLiveData.postValue(resources.getStringResource(R.string.fpa_gsm_enter_username_password))
            }
            BiometricPrompt.ERROR_NO_BIOMETRICS -> {
                sendSignInRequest(EventLabel.NO_BIOMETRICS_ENABLED)
                successLiveData.postValue(true)
            }
            else -> {
                viewModelScope.launch {
                    eventFlow.emit(BiometricResult.CANCEL)
                }
            }
        }
    }

    /**
     * Reports the same NO_BIOMETRICS_ENABLED label as the ERROR_NO_BIOMETRICS branch of
     * onAuthHelp, but posts nothing.
     */
    fun onNoBiometrics() {
        sendSignInRequest(EventLabel.NO_BIOMETRICS_ENABLED)
    }

    /**
     * onUseBiometrics and onAuthenticationStarted send the same USE_BIOMETRICS label, so analytics
     * cannot tell them apart.
     */
    fun onUseBiometrics() {
        sendSignInRequest(EventLabel.USE_BIOMETRICS)
    }

    fun onAuthenticationStarted() {
        sendSignInRequest(EventLabel.USE_BIOMETRICS)
    }

    /**
     * Sends navigation YES before posting failureLiveData.
     */
    fun onYes() {
        this.sendNavigationRequestInternal(EventAction.YES)
        failureLiveData.postValue(true)
    }

    /**
     * Logs and sends analytics only. Nothing is emitted on eventFlow.
     */
    fun onFailedAttempt() {
        Logger.printDebug(userName, decryptString(intArrayOf(), 22).intern())
        sendSignInRequest(EventLabel.SIGN_IN_BIOMETRICS_CONFIRM)
    }

    /**
     * Logs, then emits ERROR asynchronously.
     */
    fun onTouchSensorError() {
        Logger.printDebug(userName, decryptString(intArrayOf(), 21).intern())
        viewModelScope.launch {
            eventFlow.emit(BiometricResult.ERROR)
        }
    }

    /**
     * All the work runs inside one coroutine: log, TOUCH_SENSOR action, an optional confirmTouch,
     * then navigation YES in a child coroutine. Cancelling viewModelScope cancels both coroutines.
     */
    fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
        viewModelScope.launch {
            Logger.printDebug(userName, decodeAuthString("", null, null, 127).intern())
            this@BiometricViewModel.sendActionEvent(ActionType.TOUCH_SENSOR)

            if (settings.isBiometricConfirmationRequired()) {
                sessionManager.confirmTouch()
            }
            viewModelScope.launch {
                sendNavigationRequestInternal(EventAction.YES)
            }
        }
    }

    /**
     * Sends navigation NO, passes confirmed to setSessionActive, then emits CANCEL asynchronously.
     */
    fun onAuthenticationDone(confirmed: Boolean){
        sendNavigationRequestInternal(EventAction.NO)
        sessionManager.setSessionActive(confirmed)

        viewModelScope.launch {
            eventFlow.emit(BiometricResult.CANCEL)
        }
    }

    fun onGoToSettings() {
        this.sendNavigationRequestInternal(EventAction.GO_TO_SETTINGS)
    }

    /**
     * Sign-in event built from config and the given label, wrapped in SignInTrackingEvent.
     */
    private fun sendSignInRequest(label: EventLabel) {
        val n = SignInEvent.Builder().setScreenName(config).setEventLabel(label).build()
        AnalyticsTracker.instance.bindEvent(SignInTrackingEvent(n))
    }


    /**
     * The sub-screen is always SIGN_IN_BIOMETRICS_CONFIRM; only the action type varies between
     * callers.
     */
    private fun sendActionEvent(action: ActionType) {
        val head = ActionEvent.Builder().setScreenName(config).setSubScreenName(EventLabel.SIGN_IN_BIOMETRICS_CONFIRM).setActionType(action)
        AnalyticsTracker.instance.bindEvent(ActionTrackingEvent(head.build()))
    }
}
