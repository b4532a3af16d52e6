/*
 * Runs a two-step sign-in for a device. beginAuthentication stores the token and asks LegacySignIn
 * to authenticate the device, and if that authenticated result succeeds, the token and expiry go
 * to CredentialsRepository for a scoped OAuth token. Each request's LiveData is attached to
 * resultMediator and detached when its first result arrives, so the screen must observe
 * resultMediator for either step to be handled. On OAuth success the token goes to
 * UserSessionManager and a navigation event is emitted; failures go to handleErrorInResponse or a
 * technical-error dialog. Other methods relay a typed code through SingleLiveEvent streams, and
 * the companion builds log and event strings at run time through reflected helpers cached in
 * ReflectionCache.
 */
package com.pelvinex.android.vdca.app.deviceauth

import android.graphics.Color
import android.media.AudioTrack
import android.os.Bundle
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.pelvinex.android.common.rest.model.common.AuthTokenResponse
import com.pelvinex.android.common.rest.model.common.TokenResponse
import com.pelvinex.android.vdca.app.analytics.CardDetails2 as CardDetails
import com.pelvinex.android.vdca.app.credentials.CredentialsRepository
import com.pelvinex.android.vdca.app.decode.DecodeState
import com.pelvinex.android.vdca.app.error.ErrorType
import com.pelvinex.android.vdca.app.events.ButtonTapEvent
import com.pelvinex.android.vdca.app.logging.DebugLog
import com.pelvinex.android.vdca.app.logging.SingleLiveEvent
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.resource.Resource
import com.pelvinex.android.vdca.app.signin.LegacySignIn
import com.pelvinex.android.vdca.app.tracking.ActionType
import com.pelvinex.android.vdca.app.tracking.ScreenName
import com.pelvinex.android.vdca.app.analytics2.SessionManager
import com.pelvinex.android.vdca.app.session.UserSessionManager
import com.pelvinex.android.vdca.base.Destination2 as Destination
import com.pelvinex.android.vdca.base.ErrorScreen
import com.pelvinex.android.vdca.base.PaymentErrorViewModel
import com.pelvinex.android.vdca.digitalissuance.base.ResourceProvider
import com.pelvinex.app.vbaagent.R
import java.lang.reflect.Method
import javax.inject.Inject

class DeviceAuthViewModel @Inject constructor(
        private val authRepository: CredentialsRepository,
        private val deviceAuthManager: LegacySignIn,
        private val cardRepository: UserSessionManager,
        private val resourceProvider: ResourceProvider
) : PaymentErrorViewModel() {

    private val TAG = ""
    /**
     * Set by beginAuthentication and read once device authentication succeeds; as a lateinit
     * property, reading it before beginAuthentication throws UninitializedPropertyAccessException.
     */
    lateinit var pendingToken: String
    /**
     * Kept so handleDeviceAuthResult can detach exactly this source from resultMediator; it is
     * assigned before addSource, so removeSource never sees it uninitialized.
     */
    private lateinit var deviceAuthResult: LiveData<Resource<TokenResponse>>
    private lateinit var oauthResult: LiveData<Resource<AuthTokenResponse>>
    /**
     * Holds no data of its own and only keeps the request sources subscribed. A MediatorLiveData
     * observes its sources only while it has an active observer, so results are handled only while
     * the UI observes it.
     */
    val resultMediator = MediatorLiveData<Unit>()
    val resultMediatorValue
        get() = resultMediator

    /**
     * Last non-empty code from onCodeChanged; onInputChanged sets it back to null once a pending
     * change has been emitted.
     */
    var enteredCode: String? = null
        private set

    private val navigationLiveData = SingleLiveEvent<Destination>()
    val navigationLiveDataValue
        get() = navigationLiveData

    private val textLiveData = SingleLiveEvent<String>()
    val textLiveDataValue
        get() = textLiveData

    private val inputLiveData = SingleLiveEvent<CharSequence>()
    val inputLiveDataValue
        get() = inputLiveData

    private val clearLiveData = SingleLiveEvent<Unit>()
    val clearLiveDataValue
        get() = clearLiveData

    /**
     * Armed by onTextSet when the shown text equals enteredCode, and consumed by the next
     * onInputChanged call with non-empty text.
     */
    @JvmField
    var awaitingTextChange = false

    fun markMatchingCode(text: String) = onTextSet(text)

    fun getNavigationLiveData(): SingleLiveEvent<Destination> = navigationLiveData

    fun getTextLiveData(): SingleLiveEvent<String> = textLiveData

    fun getInputLiveData(): SingleLiveEvent<CharSequence> = inputLiveData

    fun getClearLiveData(): SingleLiveEvent<Unit> = clearLiveData

    fun onTextSet(text: String) {
        // text is non-null, so nothing is armed while enteredCode is null.
        if (text == enteredCode) {
            awaitingTextChange = true
        }
    }

    // Emits the character typed at [start] while a change is pending; clears once the entered code is consumed.
    fun onInputChanged(text: CharSequence?, start: Int) {
        if (awaitingTextChange && !TextUtils.isEmpty(text.toString())) {
            awaitingTextChange = false
            // Emits one character only when start is inside the text and the text is longer than
            // the stored code. For example, with enteredCode "12", text "123" and start 2, the
            // result is "3"; with text "12", the result is an empty string.
            val code = if (start < text.toString()
                            .length && text.toString().length > enteredCode.toString().length
            ) {
                text.toString().subSequence(start, start + 1)
            } else {
                ""
            }
            inputLiveData.value = code
            enteredCode = null
        }
        // This check also runs when no change was pending, so any input event while enteredCode is
        // null emits a clear.
        if (enteredCode == null) {
            clearLiveData.value = Unit
        }
    }

    fun onCodeChanged(oldCode: String?, newCode: String?) {
        // A null or empty new code leaves enteredCode unchanged and re-emits the old code; nothing
        // is emitted if the old code is also null.
        if (newCode.isNullOrEmpty()) {
            oldCode?.let {
                textLiveData.value = oldCode
            }
        } else {
            enteredCode = newCode
            textLiveData.value = newCode
        }
    }

    fun beginAuthentication(authToken: String) {
        pendingToken = authToken
        startDeviceAuthentication()
    }

    // Starts device authentication and observes its result
    private fun startDeviceAuthentication() {
        // The offset is the sign of getMaxVolume plus 126, for example 127 for a positive maximum
        // volume; decode adds it to every input value before the table lookup.
        val maxVolume = AudioTrack.getMaxVolume()
        val offset = (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) + 126
        val message = arrayOfNulls<Any>(1)
        decode("", null, null, offset, message)
        DebugLog.printWarning(TAG, (message[0] as String).intern())
        // Loading is shown here and hidden in handleDeviceAuthResult or showTechnicalError.
        showPrimaryButtonLoadingLiveData.value = true

        deviceAuthResult = deviceAuthManager.authenticateDevice()
        resultMediator.addSource(deviceAuthResult) { resource ->
            handleDeviceAuthResult(resource)
        }
    }

    private fun handleDeviceAuthResult(result: Resource<TokenResponse>) {
        // Detaching first makes the handler one-shot: only the first value the source emits is
        // processed. It also lets the same LiveData be attached again later without addSource
        // rejecting a second observer.
        resultMediator.removeSource(deviceAuthResult)
        showPrimaryButtonLoadingLiveData.value = false
        // Success with data goes to OAuth only if isAuthenticated accepts it; success without
        // authentication shows the technical error; any other status or missing data goes to
        // handleErrorInResponse.
        if (result.status == Resource.Status.SUCCESS && result.data != null) {
            if (deviceAuthManager.isAuthenticated(result)) {
                val message = arrayOfNulls<Any>(1)
                decode("", null, null, 127 - Color.red(0), message)
                DebugLog.printWarning(TAG, (message[0] as String).intern())
                // The non-null assertion is covered by the data check above; expiresIn is passed
                // to the OAuth request as a string.
                startScopedOauth(pendingToken, result.data!!.expiresIn.toString())
            } else {
                val message = arrayOfNulls<Any>(1)
                decode("", null, null, KeyEvent.normalizeMetaState(0) + 127, message)
                DebugLog.printInfo(TAG, (message[0] as String).intern())
                showTechnicalError()
            }
        } else {
            DebugLog.printWarning(TAG, "processAuthenticatedDeviceResult ::Device Authentication Failed:" + result.error?.localizedMessage)
            handleErrorInResponse(result.error)
        }
    }

    private fun startScopedOauth(authToken: String, expiresIn: String?) {
        // The catch covers only exceptions thrown while starting the request or attaching it;
        // errors delivered later arrive in the Resource and are handled in handleOauthResponse.
        try {
            showPrimaryButtonLoadingLiveData.value = true
            oauthResult = authRepository.requestScopedOauth(authToken, expiresIn)
            resultMediator.addSource(oauthResult) { resource ->
                handleOauthResponse(resource)
            }
        } catch (e: Exception) {
            val message = arrayOfNulls<Any>(1)
            decode("", null, null, 127 - (android.os.Process.myPid() shr 22), message)
            DebugLog.printErrorWithThrowable(TAG, (message[0] as String).intern(), e)
            showTechnicalError()
        }
    }

    private fun handleOauthResponse(result: Resource<AuthTokenResponse>) {
        resultMediator.removeSource(oauthResult)
        showPrimaryButtonLoadingLiveData.value = false
        DebugLog.printInfo(TAG, "processScopedOauthResponse  :: $result")
        // On failure the token service is stopped before the error is reported, and the error is
        // tagged with the promise error type as context prefix.
        if (Resource.Status.SUCCESS != result.status || result.data == null) {
            cardRepository.stopTokenService()
            DebugLog.printError(TAG, "processScopedOauthResponse :: Failed to prove Promise:" + result.error?.localizedMessage)
            handleErrorInResponseWithContextPrefix(
                    result.error,
                    ErrorType.promise.toString()
            )
        } else {
            // The token is stored before onTokenEvent is called, so anything triggered by the
            // event can read it.
            result.data?.let { it ->
                cardRepository.setAuthToken(it)
                val message = arrayOfNulls<Any>(1)
                decode("", null, null, 127 - Gravity.getAbsoluteGravity(0, 0), message)
                cardRepository.onTokenEvent(it.expiresIn, (message[0] as String).intern())
            }
            // Navigation is emitted only after the token is stored, with an empty Bundle.
            navigationLiveData.value = ErrorScreen(Bundle())
        }
    }

    /**
     * Also clears loading, so it can be called whether or not loading was shown.
     */
    private fun showTechnicalError() {
        dialogErrorLiveData.value = resourceProvider.getStringResource(R.string.technical_error_message)
        showPrimaryButtonLoadingLiveData.value = false
    }

    fun continueWith(screenName: ScreenName) {
        val cardDetails = CardDetails.Builder()
                .setActionType(ActionType.CONTINUE)
                .setScreenName(screenName)
                .build()
        // The tap is published as a ButtonTapEvent carrying the CONTINUE action and the given
        // screen.
        SessionManager.instance.publish(ButtonTapEvent(cardDetails))
    }

    companion object {
        /**
         * Step values for decodeMethodName: each byte read is added to a running value to form the
         * next output byte.
         */
        @JvmField
        val methodNameBytes: ByteArray = byteArrayOf()

        @JvmField
        val methodNameSeed: Int = 29

        /**
         * These fields are set only by initDecoder, which the companion init runs when the class
         * is first loaded.
         */
        private var decodeKey = 0
        private var charTable: CharArray? = null
        private var useChars = false
        private var useBytes = false

        init {
            initDecoder()
        }

        @JvmStatic
        internal fun initDecoder() {
            // Because useBytes is true, decode takes its last branch, which reads the encoded
            // argument as ISO-8859-1 bytes; the char and int-array branches are not reached.
            useBytes = true
            useChars = true
            decodeKey = 904479360
            charTable = charArrayOf()
        }

        // Decodes an obfuscated string and stores the result in out[0]
        private fun decode(encoded: String?, codes: IntArray?, charInput: String?, offset: Int, out: Array<Any?>) {
            // Both conversions happen before the branch is chosen, even though each branch uses
            // only one of them.
            val chars: CharArray? = charInput?.toCharArray()
            val bytes: ByteArray? = encoded?.toByteArray(Charsets.ISO_8859_1)
            val state = DecodeState()
            var table = charTable
            // Each table entry is passed through a reflected static method taking an int and
            // returning a Char. The mapped copy is used only for this call; charTable itself is
            // not changed.
            if (table != null) {
                val length = table.size
                val mapped = CharArray(length)
                for (index in 0 until length) {
                    val mappedChar: Char
                    try {
                        val args = arrayOf<Any?>(table[index].code)
                        // The Method is resolved once and stored in ReflectionCache under a fixed
                        // key, so later calls skip the class and name lookup.
                        var method = ReflectionCache.cache[759987564]
                        if (method == null) {
                            val owner = ReflectionCache.resolveClass(
                                    (ViewConfiguration.getJumpTapTimeout() shr 16) + 36,
                                    (ViewConfiguration.getScrollBarSize() shr 8) + 1570,
                                    (48 - AndroidCharacter.getMirror('0').code).toChar()
                            ) as Class<*>
                            val methodName = arrayOfNulls<Any>(1)
                            decodeMethodName(0.toShort(), 0.toByte(), 0.toByte(), methodName)
                            method = owner.getMethod(methodName[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.cache[759987564] = method
                        }
                        mappedChar = (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        // Reflection wraps anything the target throws in
                        // InvocationTargetException; rethrowing the cause gives callers the
                        // original exception.
                        throw e.cause ?: e
                    }
                    mapped[index] = mappedChar
                }
                table = mapped
            }
            val key: Int
            try {
                val args = arrayOf<Any?>(decodeKey)
                var method = ReflectionCache.cache[-395127224]
                if (method == null) {
                    method = (ReflectionCache.resolveClass(
                            Color.green(0) + 34,
                            View.resolveSize(0, 0) + 1783,
                            (ViewConfiguration.getWindowTouchSlop() shr 8).toChar()
                    ) as Class<*>).getMethod("", Int::class.javaPrimitiveType)
                    ReflectionCache.cache[-395127224] = method
                }
                // The key comes from a reflected int-to-int method applied to decodeKey and is
                // recomputed on every call.
                key = (method as Method).invoke(null, *args) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            if (!useBytes) {
                if (useChars) {
                    state.length = chars!!.size
                    val result = CharArray(state.length)
                    state.index = 0
                    while (state.index < state.length) {
                        // Characters are read from the end of the input, so output position i uses
                        // input char length-1-i, minus offset, as the table index.
                        result[state.index] = (table!![chars[state.length - 1 - state.index].code - offset].code - key).toChar()
                        try {
                            val args = arrayOf<Any?>(state, state)
                            var method = ReflectionCache.cache[864139522]
                            if (method == null) {
                                val classId = 34 - ExpandableListView.getPackedPositionChild(0L)
                                val scrollFriction = ViewConfiguration.getScrollFriction()
                                method = (ReflectionCache.resolveClass(
                                        classId,
                                        1853 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1),
                                        KeyEvent.keyCodeFromString("").toChar()
                                ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                                ReflectionCache.cache[864139522] = method
                            }
                            (method as Method).invoke(null, *args)
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    }
                    out[0] = String(result)
                    return
                }
                state.length = codes!!.size
                val result = CharArray(state.length)
                state.index = 0
                while (state.index < state.length) {
                    // This is the only branch that advances state.index in its own loop body.
                    result[state.index] = (table!![codes[state.length - 1 - state.index] - offset].code - key).toChar()
                    state.index++
                }
                out[0] = String(result)
                return
            }
            state.length = bytes!!.size
            val result = CharArray(state.length)
            state.index = 0
            while (state.index < state.length) {
                // Output position i takes input byte length-1-i, adds offset, looks that index up
                // in the table and subtracts key. Kotlin bytes are signed, so input above 127 is
                // negative before offset is added. The loop has no increment of its own and relies
                // on the reflected call, given state twice, to advance state.index.
                result[state.index] = (table!![bytes[state.length - 1 - state.index] + offset].code - key).toChar()
                try {
                    val args = arrayOf<Any?>(state, state)
                    var method = ReflectionCache.cache[864139522]
                    if (method == null) {
                        method = (ReflectionCache.resolveClass(
                                34 - ExpandableListView.getPackedPositionChild(0L),
                                1852 - (ViewConfiguration.getLongPressTimeout() shr 16),
                                KeyEvent.getDeadChar(0, 0).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.cache[864139522] = method
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            out[0] = String(result)
        }

        private fun decodeMethodName(seed: Short, lengthSeed: Byte, startSeed: Byte, out: Array<Any?>) {
            // The length is lengthSeed times 4 plus 1. With the zero arguments used in decode,
            // length is 1, so the loop stores the start value and returns before methodNameBytes
            // is read.
            val length = lengthSeed * 4 + 1
            var index = seed * 2 + 4
            var value = startSeed * 4 + 71
            val source: ByteArray? = methodNameBytes
            val result = ByteArray(length)
            val last = length - 1
            var position = 0
            // With no source, the start value becomes the start index plus last, and the index
            // moves on by one.
            if (source == null) {
                value = index++ + last
            }
            while (true) {
                result[position] = value.toByte()
                if (position == last) {
                    out[0] = String(result, Charsets.ISO_8859_1)
                    return
                }
                position++
                val step = source!![index]
                index++
                value += step
            }
        }
    }
}
