/*
 * Drives a screen that shows card details loaded through a web SDK. The view model receives SDK
 * callbacks, exchanges the SDK's start parameters for an encrypted payload over HTTP, and
 * publishes results as a StateFlow of ScreenState plus a one-shot stream of ScreenEvent values.
 * init must run before onSdkInitialized, because that callback reads the identifiers it stores.
 * After card data arrives, a countdown timer emits tick events and then a finish event, so the
 * display expires. The companion's helpers build strings by calling methods found through
 * reflection and cached in ReflectionCache.
 */
package com.pelvinex.mobileEnablement.displayCardWeb.feature.headless.xmlheadless

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pelvinex.android.vdca.app.cipher.ContactType
import com.pelvinex.android.vdca.app.cipher.KeyStreamState
import com.pelvinex.android.vdca.app.cipher.OtpFragmentFactory
import com.pelvinex.android.vdca.app.callback.JsonHelper
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.logging3.StringDecoder as ErrorMapper
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.mobileEnablement.displayCardWeb.VisaWebSdkError
import com.pelvinex.mobileEnablement.displayCardWeb.VisaWebSdkFacade
import com.pelvinex.mobileEnablement.displayCardWeb.VisaWebSdkListener
import com.pelvinex.mobileEnablement.displayCardWeb.feature.headless.MepDisplayCardWebFeatureGateway
import com.pelvinex.mobileEnablement.displayCardService.model.VDCError2 as VDCError
import com.pelvinex.mobileEnablement.displayCardWeb.feature.headless.xmlheadless.util.VDCCountDownTimer
import com.pelvinex.mobileEnablement.displayCardWeb.service.EncryptPayloadRequest
import com.pelvinex.mobileEnablement.displayCardWeb.service.EncryptedPayloadService
import com.pelvinex.mobileEnablement.featureGateway.FeatureLauncher
import com.pelvinex.mobileEnablement.featureGateway.FeatureRegistry
import java.lang.reflect.Method
import kotlin.math.min
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class ShowCardDetailsViewModel : ViewModel(), VisaWebSdkListener {
    /**
     * Set only by init. onSdkInitialized reports an error while this or userGuid is still null.
     */
    private var panGuid: String? = null
    private var userGuid: String? = null
    private var url: String? = null

    /**
     * Resolved while the view model is constructed. A missing handler throws, so construction
     * itself fails.
     */
    private val featureGateway: FeatureLauncher = FeatureRegistry.getHandler(decodeString("", 61027))
        ?: throw Exception("featureGateway $MepDisplayCardWebFeatureGateway.NAME not found")
    /**
     * Read once from the gateway context and reused for every payload request, error report and
     * URL.
     */
    private val envConfig = featureGateway.featureGatewayContext.environmentConfiguration
    private val httpConfig = featureGateway.featureGatewayContext.httpConfig

    /**
     * Holds only the latest screen state. A collector sees the newest value, so states set in
     * quick succession can be skipped.
     */
    private val _screenState = MutableStateFlow<ScreenState>(ScreenState.Loading)
    val screenState = _screenState.asStateFlow()

    /**
     * Channel() is a rendezvous channel, so each send suspends its coroutine until a collector
     * receives it. receiveAsFlow hands each event to exactly one collector, unlike the state flow.
     */
    internal val _screenEvent = Channel<ScreenEvent>()
    internal val screenEvent = _screenEvent.receiveAsFlow()

    /**
     * Stores the identifiers without checking them. Nulls are accepted here and only checked when
     * the SDK reports that it is initialized.
     */
    fun init(panGuid: String?, userGUID: String?, url: String?) {
        this.panGuid = panGuid
        this.userGuid = userGUID
        this.url = url
    }

    /**
     * Marks the SDK as loaded. When both identifiers are set, it posts startParams to
     * EncryptedPayloadService on viewModelScope. A success passes the encrypted payload to
     * getCardDetail, and the card data then comes back through onDataReturned.
     */
    override fun onSdkInitialized(startParams: String) {
        _screenState.value = ScreenState.SdkLoaded
        panGuid?.let { panGuid ->
            userGuid?.let { userGuid ->
                envConfig.externalAppId.let { appId ->
                    viewModelScope.launch {
                        // Only Success, Failure and Error are handled. Any other ApiResponse
                        // subtype leaves the state at SdkLoaded.
                        when (val result =
                            EncryptedPayloadService(envConfig, httpConfig).invoke(
                                appId, userGuid, panGuid,
                                EncryptPayloadRequest(startParams)
                            )) {
                            is ApiResponse.Success -> VisaWebSdkFacade.getCardDetail(result.body.encPayLoad)
                            is ApiResponse.Failure -> {
                                HttpLogger.log("encryptedPayloadService $result.error")
                                // For Failure, the error code and message come from the response
                                // result through ErrorMapper. The Error branch below uses the HTTP
                                // status code as the code instead.
                                postSdkError(
                                    VisaWebSdkError(
                                        decodePayloadString("", 1),
                                        ErrorMapper.extractCode(result.result).toString(),
                                        ErrorMapper.toDisplayString(result.result),
                                        envConfig.correlationId,
                                        ""
                                    )
                                )
                                // logout follows every reported error, as it does in onSdkError
                                // and onDataReturned.
                                logout()
                            }
                            is ApiResponse.Error -> {
                                HttpLogger.log(decodePayloadString("", 1))
                                postSdkError(
                                    VisaWebSdkError(
                                        decodePayloadString("", 1),
                                        result.statusCode.toString(),
                                        decodePayloadString("", 1),
                                        envConfig.correlationId,
                                        ""
                                    )
                                )
                                logout()
                            }
                            else -> {}
                        }
                    }
                }
            }
        } ?: run {
            // Reached when the let chain yields null. With panGuid "p" and userGuid null, the
            // inner userGuid?.let returns null, so the outer let does too and this branch runs.
            // With both set, the chain returns the launched Job, which is non-null, so this branch
            // is skipped.
            postSdkError(
                VisaWebSdkError(
                    decodeString("", 53017),
                    decodeString("", 39079),
                    decodeString("", 10243),
                    envConfig.correlationId,
                    ""
                )
            )
            logout()
        }
    }

    /**
     * Forwards the SDK's error, which may be null, to both the state and the event stream, then
     * calls logout.
     */
    override fun onSdkError(sdkError: VisaWebSdkError?) {
        postSdkError(sdkError)
        logout()
    }

    /**
     * Parses the returned JSON into CardDetail with JsonHelper and shows it as a Success state.
     */
    override fun onDataReturned(data: String) {
        val cardDetail = JsonHelper.fromJson(data, CardDetail::class.java)
        _screenState.value = ScreenState.Success(cardDetail)
        // startTimer is called only here, so a countdown runs only for card data that is being
        // displayed.
        startTimer()
        logout()
    }

    /**
     * Sends a first tick for the full 60 000 ms before starting the timer. The channel is
     * rendezvous, so onStart runs only after a collector has taken that first tick.
     */
    private fun startTimer() = viewModelScope.launch {
        _screenEvent.send(ScreenEvent.TimerEvent(formatTimeTicker(CARD_DISPLAY_EXPIRES_IN_SECONDS * 1000L)))
        HttpLogger.log("Activity will finish after ${CARD_DISPLAY_EXPIRES_IN_SECONDS} seconds")
        countdownTimer.onStart()
    }

    /**
     * A close request from the SDK ends the screen with the same FinishActivityEvent the countdown
     * sends when it finishes.
     */
    override fun onClose() {
        viewModelScope.launch {
            _screenEvent.send(ScreenEvent.FinishActivityEvent)
        }
    }

    /**
     * The error state is set at once, but the ErrorEvent is sent from a coroutine. It reaches
     * collectors later and waits until one receives it.
     */
    fun postSdkError(sdkError: VisaWebSdkError?) {
        _screenState.value = ScreenState.Error(sdkError)
        viewModelScope.launch {
            _screenEvent.send(ScreenEvent.ErrorEvent(sdkError))
        }
    }

    fun logout() {
    }

    /**
     * Declared before countdownTimer because property initializers run top to bottom. This object
     * must already exist when countdownTimer's initializer passes it to VDCCountDownTimer.
     */
    private var countdownTimerCallback = object : VDCCountDownTimer.CountDownTimerCallback {
        override fun onTick(millisUntilFinished: Long) {
            // Integer division truncates, so 59 500 ms logs 59.
            HttpLogger.log("Current time : ${(millisUntilFinished / 1000)}")
            viewModelScope.launch {
                // Each tick launches its own coroutine, so ticks sent while nobody collects wait
                // in suspended coroutines.
                _screenEvent.send(ScreenEvent.TimerEvent(formatTimeTicker(millisUntilFinished)))
            }
        }

        override fun onFinish() {
            HttpLogger.log(decodeTimerString(null, true, intArrayOf()))
            viewModelScope.launch {
                _screenEvent.send(ScreenEvent.FinishActivityEvent)
            }
        }
    }

    /**
     * Init blocks and property initializers run in declaration order. This runs after the fields
     * above it and before countdownTimer is created.
     */
    init {
        _screenState.value = ScreenState.Loading
    }

    /**
     * Counts down 60 000 ms in 1 000 ms steps, from CARD_DISPLAY_EXPIRES_IN_SECONDS = 60, and
     * reports to countdownTimerCallback.
     */
    private var countdownTimer: VDCCountDownTimer =
        VDCCountDownTimer(1000L * CARD_DISPLAY_EXPIRES_IN_SECONDS, 1000L, countdownTimerCallback)

    /**
     * Splits milliseconds into minutes and seconds for the decoded format. For 75 000 ms, seconds
     * is 75, so minutes are 75 / 60 % 60 = 1 and seconds are 75 % 60 = 15. The % 60 on minutes
     * drops whole hours.
     */
    private fun formatTimeTicker(millisecond: Long): String {
        val seconds = millisecond / 1000
        return String.format(
            decodeString("", 50599),
            seconds / 60 % 60,
            seconds % 60
        )
    }

    fun onBackPressed() {
        // The state is compared by equality with ScreenState.Loading. Once it has moved to
        // SdkLoaded, Success or Error, back press cancels the countdown.
        if (_screenState.value != ScreenState.Loading) {
            countdownTimer.onCancel()
        }
    }

    /**
     * Keeps at most CREDIT_CARD_LENGTH (16) characters and adds the decoded separator after every
     * fourth one, except after the last kept character. Sixteen digits give four groups and three
     * separators. Six digits give "1234", the separator, then "56". A null input returns an empty
     * builder.
     */
    fun formatCardNumber(cardNumber: String?): String {
        val sb = StringBuilder()
        cardNumber?.let {
            val length = min(it.length, CREDIT_CARD_LENGTH)
            for (i in 0 until length) {
                sb.append(cardNumber[i])
                if ((i + 1) % 4 == 0 && i != length - 1) sb.append(decodeString("", 2879))
            }
        }
        return sb.toString()
    }

    /**
     * The VDCError argument is not read, so dismissing any error finishes the screen.
     */
    fun onDismissButtonClickedOnDismissError(it: VDCError) = viewModelScope.launch {
        _screenEvent.send(ScreenEvent.FinishActivityEvent)
    }

    /**
     * Appends the external app id as the appId query parameter. A string template turns a null url
     * into the text "null".
     */
    fun getUrl(): String {
        return "$url?appId=${envConfig.externalAppId}"
    }

    companion object{
        const val CREDIT_CARD_LENGTH = 16

        /**
         * Read when countdownTimer is created and again in startTimer. Both multiply it by 1000 to
         * get milliseconds.
         */
        private var CARD_DISPLAY_EXPIRES_IN_SECONDS= 60

        private val outerMethodBytes = byteArrayOf()
        private const val STRING_KEY = -308620741580583366L

        private val timerCharTable = charArrayOf()
        private val timerMethodBytes = byteArrayOf()

        private val payloadMethodBytes = byteArrayOf()
        private const val PAYLOAD_KEY = 9199482310738427750L

        // Calls a cached static method found by reflection and rethrows the cause of a failed call
        private fun invokeCached(cacheKey: Int, vararg args: Any?, resolve: () -> Method): Any? =
            try {
                // Looks the method up by integer key in the shared ReflectionCache.methods map. It
                // resolves the method only on a miss and stores it, so later calls skip the
                // reflective lookup.
                val method = ReflectionCache.methods[cacheKey] as Method?
                    ?: resolve().also { ReflectionCache.methods[cacheKey] = it }
                // A null receiver means the resolved method must be static.
                method.invoke(null, *args)
            } catch (e: Throwable) {
                // Method.invoke wraps exceptions from the target in InvocationTargetException.
                // Rethrowing the cause surfaces the target's own exception, and a throwable with
                // no cause is rethrown as it is.
                throw e.cause ?: e
            }

        // Decodes an obfuscated string literal with a numeric seed
        private fun decodeString(encoded: String, seed: Int): String {
            // Works in two passes over the characters. The first maps each char code, together
            // with the seeded state, through a reflected method and xors the Long result with the
            // combined key. The second truncates each Long to a char. The result is interned, so
            // equal decoded strings share one instance.
            val chars = encoded.toCharArray()
            val state = OtpFragmentFactory()
            state.seed = seed
            val length = chars.size
            val values = LongArray(length)
            state.index = 0
            // The loop ends only because advanceOuterState moves state.index forward. The index is
            // captured before that call, so each value lands in the slot for the current
            // character.
            while (state.index < chars.size) {
                val index = state.index
                val value = invokeCached(459106349, chars[state.index].code, state, state) {
                    (ReflectionCache.loadClass(35, 1289, 61007.toChar()) as Class<*>).getMethod(
                        outerMethodName(-1, 0, 0),
                        Int::class.javaPrimitiveType, Any::class.java, Any::class.java
                    )
                } as Long
                // The two constants are xored together first, and that combined key is then xored
                // with each returned value.
                values[index] = value xor (STRING_KEY xor 0x8cdfb8acae1b65aL)
                advanceOuterState(state)
            }
            val result = CharArray(length)
            state.index = 0
            while (state.index < chars.size) {
                // toInt().toChar() keeps only the low 16 bits of each Long.
                result[state.index] = values[state.index].toInt().toChar()
                advanceOuterState(state)
            }
            return String(result).intern()
        }

        /**
         * Advances the shared state through a reflected two-argument method, passing the same
         * state object as both arguments.
         */
        private fun advanceOuterState(state: OtpFragmentFactory) {
            invokeCached(1192222371, state, state) {
                (ReflectionCache.loadClass(35, 1887, 0.toChar()) as Class<*>)
                    .getMethod("", Any::class.java, Any::class.java)
            }
        }

        // Builds a reflective method name from the byte table of decodeString
        private fun outerMethodName(start: Int, sizeFactor: Int, valueFactor: Int): String {
            // The first byte is 114 - 2 * valueFactor. Each later byte subtracts the next table
            // byte from the running value. The length is 1 - 4 * sizeFactor, so with the arguments
            // (-1, 0, 0) used here the loop never runs and the table is not read.
            val source = outerMethodBytes
            var value = 114 - valueFactor * 2
            val length = 1 - sizeFactor * 4
            var position = start + 5
            val out = ByteArray(length)
            out[0] = value.toByte()
            for (count in 1 until length) {
                value -= source[position++]
                out[count] = value.toByte()
            }
            return String(out, Charsets.ISO_8859_1)
        }

        // Decodes an obfuscated string from the timer character table
        private fun decodeTimerString(encoded: String?, reverse: Boolean, params: IntArray): String {
            // params supplies start, length, shift and rotation as its first four elements. The
            // table characters are mapped through a reflected method, and a slice is copied out.
            // When bytes are given, each character is decoded by one of two reflected methods
            // chosen by its flag byte. The result is then rotated, optionally reversed, and
            // shifted down.
            val bytes = encoded?.toByteArray(Charsets.ISO_8859_1)
            val state = ContactType()
            val start = params[0]
            val length = params[1]
            val shift = params[2]
            val rotation = params[3]
            val source = timerCharTable
            val table = CharArray(source.size)
            for (i in source.indices) {
                table[i] = invokeCached(423229220, source[i].code) {
                    (ReflectionCache.loadClass(35, 575, 0.toChar()) as Class<*>)
                        .getMethod(timerMethodName(0, 0, 0), Int::class.javaPrimitiveType)
                } as Char
            }
            var chars = CharArray(length)
            System.arraycopy(table, start, chars, 0, length)
            if (bytes != null) {
                val decoded = CharArray(length)
                state.index = 0
                var previous = '\u0000'
                while (state.index < length) {
                    val index = state.index
                    decoded[index] = if (bytes[state.index].toInt() == 1) {
                        invokeCached(-1905454141, chars[state.index].code, previous.code) {
                            val raised = (timerMethodBytes[3] + 1).toByte().toInt()
                            (ReflectionCache.loadClass(42, 463, 0.toChar()) as Class<*>).getMethod(
                                timerMethodName(raised, 0, 0),
                                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType
                            )
                        } as Char
                    } else {
                        invokeCached(-1406121603, chars[state.index].code, previous.code) {
                            val base = timerMethodBytes[3].toInt()
                            val lowered = (base - 5).toByte().toInt()
                            (ReflectionCache.loadClass(35, 138, 0.toChar()) as Class<*>).getMethod(
                                timerMethodName(base, lowered, lowered),
                                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType
                            )
                        } as Char
                    }
                    previous = decoded[state.index]
                    // This reflected call advances state.index. The loop ends only through it.
                    invokeCached(1119696765, state, state) {
                        (ReflectionCache.loadClass(35, 505, 63367.toChar()) as Class<*>)
                            .getMethod(timerMethodName(2, 0, 0), Any::class.java, Any::class.java)
                    }
                }
                chars = decoded
            }
            if (rotation > 0) {
                val copy = CharArray(length)
                System.arraycopy(chars, 0, copy, 0, length)
                // Rotates left by rotation. With length 5 and rotation 2, split is 3: copy[0..1]
                // moves to chars[3..4] and copy[2..4] to chars[0..2], so "abcde" becomes "cdeab".
                val split = length - rotation
                System.arraycopy(copy, 0, chars, split, rotation)
                System.arraycopy(copy, rotation, chars, 0, split)
            }
            if (reverse) {
                val reversed = CharArray(length)
                state.index = 0
                while (state.index < length) {
                    reversed[state.index] = chars[length - state.index - 1]
                    state.index++
                }
                chars = reversed
            }
            if (shift > 0) {
                state.index = 0
                while (state.index < length) {
                    // Subtracts shift from every character, so a shift of 1 turns 'b' into 'a'.
                    chars[state.index] = chars[state.index] - shift
                    state.index++
                }
            }
            return String(chars).intern()
        }

        // Builds a reflective method name from the byte table of decodeTimerString
        private fun timerMethodName(valueFactor: Int, sizeFactor: Int, positionFactor: Int): String {
            // The first byte is valueFactor + 110 and the length is 3 * sizeFactor + 1. Because of
            // the pre-increment, reading starts at index 4 - 2 * positionFactor. With sizeFactor 0
            // the name is a single byte.
            val source = timerMethodBytes
            var value = valueFactor + 110
            val length = sizeFactor * 3 + 1
            var position = 3 - positionFactor * 2
            val out = ByteArray(length)
            out[0] = value.toByte()
            for (count in 1 until length) {
                value -= source[++position]
                out[count] = value.toByte()
            }
            return String(out, Charsets.ISO_8859_1)
        }

        // Decodes an obfuscated string with a key stream derived from PAYLOAD_KEY
        private fun decodePayloadString(encoded: String, seed: Int): String {
            val state = KeyStreamState()
            // KeyStreamState.expand returns an array whose first four characters act as a mixing
            // prefix for the rest.
            val chars = KeyStreamState.expand(PAYLOAD_KEY xor 0xa4845e707fd12647uL.toLong(), encoded.toCharArray(), seed)
            state.position = 4
            while (state.position < chars.size) {
                state.offset = state.position - 4
                val index = state.position
                // Each character from position 4 on is xored with prefix character position % 4.
                // At position 6 it mixes with chars[2] and gets offset 2, and the result is passed
                // with PAYLOAD_KEY to the reflected method.
                val mixed = (chars[state.position].code xor chars[state.position % 4].code).toLong()
                val offset = state.offset.toLong()
                chars[index] = invokeCached(95825501, mixed, offset, PAYLOAD_KEY) {
                    val base = payloadMethodBytes[0].toInt()
                    val lowered = (base - 1).toByte().toInt()
                    (ReflectionCache.loadClass(36, 1534, 0.toChar()) as Class<*>).getMethod(
                        payloadMethodName(lowered, lowered, base),
                        Long::class.javaPrimitiveType, Long::class.javaPrimitiveType, Long::class.javaPrimitiveType
                    )
                } as Char
                // This reflected call advances state.position. Without it the loop would not end.
                invokeCached(184394216, state, state) {
                    val lowered = (payloadMethodBytes[0] - 1).toByte().toInt()
                    (ReflectionCache.loadClass(35, 540, 0.toChar()) as Class<*>)
                        .getMethod(payloadMethodName(lowered, lowered, lowered), Any::class.java, Any::class.java)
                }
            }
            // Drops the four prefix characters, so an expanded array of 10 characters yields a
            // 6-character string.
            return String(chars, 4, chars.size - 4).intern()
        }

        // Builds a reflective method name from the byte table of decodePayloadString
        private fun payloadMethodName(positionFactor: Int, sizeFactor: Int, valueFactor: Int): String {
            // The first byte is valueFactor + 118 and the length is 4 * sizeFactor + 1. Reading
            // starts at index 4 - 3 * positionFactor, and each later byte subtracts the next table
            // byte from the running value.
            val source = payloadMethodBytes
            var value = valueFactor + 118
            val length = sizeFactor * 4 + 1
            var position = 4 - positionFactor * 3
            val out = ByteArray(length)
            out[0] = value.toByte()
            for (count in 1 until length) {
                value -= source[position++]
                out[count] = value.toByte()
            }
            return String(out, Charsets.ISO_8859_1)
        }
    }

}
