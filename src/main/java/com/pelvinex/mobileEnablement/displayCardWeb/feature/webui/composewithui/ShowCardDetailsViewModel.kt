/*
 * Drives the card-detail screen as the web SDK's listener and publishes progress as a MainUiState
 * StateFlow plus one-off ScreenEvents. Construction finds the FeatureLauncher registered under a
 * decoded plugin id and takes its environment and HTTP configuration; the screen must then call
 * init with the ids and URL before the SDK reports onSdkInitialized. That callback asks
 * EncryptedPayloadService for a payload built on the SDK's nonce, then hands it to
 * VisaWebSdkFacade or posts an error, and onDataReturned later fills in the card. Strings and
 * helper methods are rebuilt at runtime through decodeString, PayloadStrings and invokeCached.
 */
package com.pelvinex.mobileEnablement.displayCardWeb.feature.webui.composewithui

import android.graphics.Color
import android.graphics.PointF
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.callback.JsonHelper
import com.pelvinex.android.vdca.app.cipher.CipherCursor
import com.pelvinex.android.vdca.app.cipher.CipherState
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.logging3.StringDecoder
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.mobileEnablement.displayCardWeb.VisaWebSdkError
import com.pelvinex.mobileEnablement.displayCardWeb.VisaWebSdkFacade
import com.pelvinex.mobileEnablement.displayCardWeb.VisaWebSdkListener
import com.pelvinex.mobileEnablement.displayCardWeb.feature.headless.MepDisplayCardWebFeatureGateway
import com.pelvinex.mobileEnablement.displayCardWeb.feature.headless.xmlheadless.CardDetail
import com.pelvinex.mobileEnablement.displayCardWeb.service.EncryptPayloadRequest
import com.pelvinex.mobileEnablement.displayCardWeb.service.EncryptPayloadResponse
import com.pelvinex.mobileEnablement.displayCardWeb.service.EncryptedPayloadService
import com.pelvinex.mobileEnablement.featureGateway.FeatureLauncher
import com.pelvinex.mobileEnablement.featureGateway.FeatureRegistry
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import java.lang.reflect.Method

// Resolves a runtime helper method once, caches it and calls it, unwrapping reflection errors.
private fun invokeCached(key: Int, resolve: () -> Method, vararg args: Any?): Any? {
    // ReflectionCache.methods is keyed by the given int, so resolve runs only on the first call
    // for a key and later calls reuse the stored Method; the null receiver means a static helper.
    try {
        var method: Any? = ReflectionCache.methods[key]
        if (method == null) {
            method = resolve()
            ReflectionCache.methods[key] = method
        }
        return (method as Method).invoke(null, *args)
    } catch (e: Throwable) {
        // Reflective invocation reports the helper's exception as the cause, which is rethrown so
        // callers see the real failure; errors without a cause, such as a failed lookup, propagate
        // unchanged.
        throw e.cause ?: e
    }
}

/**
 * The SDK calls onSdkInitialized, onSdkError, onDataReturned and onClose; each outcome updates
 * _uiState or sends on _screenEvent.
 */
class ShowCardDetailsViewModel : ViewModel(), VisaWebSdkListener {
    companion object {
        /**
         * Masked with 5 to seed a helper name: 171 and 5 is 1.
         */
        private const val METHOD_NAME_SEED = 171
        private const val SEED_LONG = 5467871839742809528L
        private const val SEED_INT = -583313992
        private const val SEED_CHAR = '\u7bde'
        private const val MASK = 0x4be1c877dd3b55b8L
        /**
         * Increment table read by decodeMethodName; one-byte names never read it.
         */
        private val methodNameBytes = byteArrayOf()

        // Rebuilds an obfuscated string from its key, substitution table and cipher text.
        private fun decodeString(key: String, keyShift: Char, tableShift: Int, table: String, cipherText: String): String {
            val cipherChars = cipherText.toCharArray()
            val tableChars = table.toCharArray()
            val keyChars = key.toCharArray()
            val state = CipherState()
            // Key and table are copied before being changed, so the caller's strings stay
            // untouched while keys and tableCopy evolve per char.
            val keys = CharArray(keyChars.size)
            val tableCopy = CharArray(tableChars.size)
            System.arraycopy(keyChars, 0, keys, 0, keyChars.size)
            System.arraycopy(tableChars, 0, tableCopy, 0, tableChars.size)
            // Only the first key char and the third table char are adjusted, so the key needs at
            // least one char and the table three; toChar keeps the low 16 bits of the sum.
            keys[0] = (keys[0].code xor keyShift.code).toChar()
            tableCopy[2] = (tableCopy[2].code + tableShift.toChar().code).toChar()
            val decoded = CharArray(cipherChars.size)
            state.position = 0
            // Each pass takes a table index and a key index from helpers reading state, rewrites
            // one table slot and one key, then produces one output char.
            while (state.position < cipherChars.size) {
                val tableIndex = invokeCached(604072804, {
                    // 171 and 5 is 1, and lengthSeed is 1 - 1 = 0, so decodeMethodName returns a
                    // one-byte name from base 1.
                    val nameSeed = (METHOD_NAME_SEED and 5).toByte()
                    val lengthSeed = (nameSeed - 1).toByte()
                    (ReflectionCache.loadClass(
                        View.resolveSizeAndState(0, 0, 0) + 35,
                        TextUtils.getTrimmedLength("") + 540,
                        (android.os.Process.myPid() shr 22).toChar()
                    ) as Class<*>).getMethod(
                        decodeMethodName(nameSeed.toInt(), lengthSeed.toInt(), lengthSeed.toInt()),
                        Any::class.java
                    )
                }, state) as Int
                val keyIndex = invokeCached(-848850641, {
                    (ReflectionCache.loadClass(
                        35 - TextUtils.getOffsetAfter("", 0),
                        (ViewConfiguration.getTouchSlop() shr 8) + 1852,
                        View.getDefaultSize(0, 0).toChar()
                    ) as Class<*>).getMethod("", Any::class.java)
                }, state) as Int
                // Keys cycle through slots 0 to 3 by position, so a key of four chars is needed
                // once the text is longer than three; the product and the table char go to a
                // helper that updates state.
                val mixed = keys[state.position % 4].code * 32718
                val tableChar = tableCopy[tableIndex]
                invokeCached(615826438, {
                    val threadTime = SystemClock.currentThreadTimeMillis()
                    (ReflectionCache.loadClass(
                        threadTime.compareTo(-1L) + 34,
                        1009 - (ViewConfiguration.getKeyRepeatDelay() shr 16),
                        Color.argb(0, 0, 0, 0).toChar()
                    ) as Class<*>).getMethod(
                        decodeMethodName(0, 0, 0),
                        Any::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType
                    )
                }, state, mixed, tableChar.code)
                // The key char at keyIndex scaled by 32718, with the table char, gives the
                // replacement stored back into the table at keyIndex.
                val mixedKey = keys[keyIndex].code * 32718
                val swapChar = tableCopy[tableIndex]
                val swapped = invokeCached(-180882360, {
                    val actionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                    (ReflectionCache.loadClass(
                        34 - TextUtils.indexOf("", "", 0, 0),
                        69 - (ViewConfiguration.getDoubleTapTimeout() shr 16),
                        (actionKeyTimeout.compareTo(0L) + 54457).toChar()
                    ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                }, mixedKey, swapChar.code) as Char
                tableCopy[keyIndex] = swapped
                // state.nextKey, left by the helpers above, replaces the key at keyIndex, so later
                // chars see an updated key.
                keys[keyIndex] = state.nextKey
                // The output char is the cipher char XOR the current key XOR a seed term that is
                // the same at every position; toInt().toChar() keeps only the low 16 bits.
                decoded[state.position] = (cipherChars[state.position].code.toLong()
                        xor keys[keyIndex].code.toLong()
                        xor (SEED_LONG xor MASK)
                        xor (SEED_INT.toLong() xor MASK).toInt().toLong()
                        xor (SEED_CHAR.code.toLong() xor MASK).toInt().toChar().code.toLong()).toInt().toChar()
                // This loop advances state.position itself, unlike PayloadStrings.decode, which
                // leaves that to a helper.
                state.position++
            }
            return String(decoded)
        }

        // Builds the name of a runtime helper method.
        private fun decodeMethodName(base: Int, lengthSeed: Int, offset: Int): String {
            // length = 1 - lengthSeed * 2: lengthSeed 0 gives one byte, -1 gives three.
            val length = 1 - lengthSeed * 2
            // Reading starts at offset * 2 + 4 and the first byte is base + 97.
            var index = offset * 2 + 4
            var value = base + 97
            val source = methodNameBytes
            val bytes = ByteArray(length)
            val last = length - 1
            var position = 0
            while (true) {
                bytes[position] = value.toByte()
                // Returns right after the last byte is written, so a one-byte name never touches
                // the table; ISO_8859_1 maps each byte to the char of its unsigned value.
                if (position == last) {
                    return String(bytes, Charsets.ISO_8859_1)
                }
                position++
                val next = source[index]
                // Each table byte is added to the previous name byte to give the next one.
                index++
                value = next + value
            }
        }
    }

    // Strings used while requesting the encrypted payload.
    private object PayloadStrings {
        /**
         * Passed unchanged to the combining helper for every char.
         */
        private const val SEED = -568053598137865179L
        private val methodNameBytes = byteArrayOf()
        /**
         * Chars of all payload strings stored end to end; decode reads table[offset] through
         * table[offset + length - 1], so offset + length must not exceed the table size.
         */
        private val table = charArrayOf()

        // Rebuilds an obfuscated string from a slice of the table.
        fun decode(key: Char, length: Int, offset: Int): String {
            // Two passes: the first maps each table char through a helper and combines it with its
            // position, SEED and key into a long, the second turns each long into an output char.
            val cursor = CipherCursor()
            val values = LongArray(length)
            cursor.index = 0
            // The loop never increments cursor.index itself; it ends only because the helper
            // called with cursor at the end of each pass moves it forward.
            while (cursor.index < length) {
                val index = cursor.index
                val source = table[offset + cursor.index]
                val mapped = invokeCached(999228525, {
                    (ReflectionCache.loadClass(
                        Color.alpha(0) + 35,
                        TextUtils.indexOf("", '0', 0, 0) + 1500,
                        ((ViewConfiguration.getMinimumFlingVelocity() shr 16) + 17037).toChar()
                    ) as Class<*>).getMethod(methodName(0, 0, 0), Int::class.javaPrimitiveType)
                }, source.code) as Long
                // Arguments go in the resolved order: mapped, position and SEED as longs, then key
                // as an int.
                val position = cursor.index.toLong()
                val seed = SEED
                values[index] = invokeCached(-527659451, {
                    val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                    (ReflectionCache.loadClass(
                        View.resolveSize(0, 0) + 35,
                        (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1) + 138,
                        (-1 - MotionEvent.axisFromString("")).toChar()
                    ) as Class<*>).getMethod(
                        methodName(0, 1, 0),
                        Long::class.javaPrimitiveType, Long::class.javaPrimitiveType,
                        Long::class.javaPrimitiveType, Int::class.javaPrimitiveType
                    )
                }, mapped, position, seed, key.code) as Long
                invokeCached(-1155208053, {
                    (ReflectionCache.loadClass(
                        35 - TextUtils.getOffsetBefore("", 0),
                        1816 - TextUtils.indexOf("", '0', 0),
                        (TextUtils.getOffsetBefore("", 0) + 53294).toChar()
                    ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                }, cursor, cursor)
            }
            val chars = CharArray(length)
            // The cursor is reset so the second pass walks the same indexes; toInt().toChar()
            // keeps the low 16 bits of each value.
            cursor.index = 0
            while (cursor.index < length) {
                chars[cursor.index] = values[cursor.index].toInt().toChar()
                invokeCached(-1155208053, {
                    (ReflectionCache.loadClass(
                        KeyEvent.keyCodeFromString("") + 35,
                        1817 - (ViewConfiguration.getTouchSlop() shr 8),
                        (53294 - View.resolveSize(0, 0)).toChar()
                    ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                }, cursor, cursor)
            }
            return String(chars)
        }

        // Builds the name of a runtime helper method.
        private fun methodName(indexSeed: Int, valueSeed: Int, lengthSeed: Int): String {
            // index starts at 4 - indexSeed * 4, the first byte is valueSeed * 5 + 117 and length
            // is lengthSeed * 3 + 1, so methodName(0, 1, 0) yields a single byte and never reads
            // the table.
            var index = 4 - indexSeed * 4
            var value = valueSeed * 5 + 117
            val source = methodNameBytes
            val length = lengthSeed * 3 + 1
            val bytes = ByteArray(length)
            // Starts at -1 because it is incremented before each write.
            var position = -1
            val last = length - 1
            while (true) {
                position++
                bytes[position] = value.toByte()
                if (position == last) {
                    return String(bytes, Charsets.ISO_8859_1)
                }
                val next = source[index]
                index++
                value = -next + value
            }
        }
    }

    /**
     * Set only through init and null until then; onSdkInitialized posts an error instead of
     * calling the service when panGuid or userGuid is null.
     */
    private var panGuid: String? = null
    private var userGuid: String? = null
    private var url: String? = null

    /**
     * Taken from FeatureRegistry at construction; its context supplies envConfig and httpConfig.
     */
    private val featureGateway: FeatureLauncher

    private val envConfig: EnvironmentConfiguration
    private val httpConfig: HttpConfiguration

    /**
     * Only this class writes state; observers get the read-only view, and each update replaces the
     * value with a copy so other fields are kept.
     */
    private val _uiState = MutableStateFlow(MainUiState())
    val uiState: StateFlow<MainUiState> = _uiState.asStateFlow()

    init {
        // The plugin id is decoded and interned before the registry lookup; if no handler is
        // registered, construction throws and the view model cannot be created.
        val pluginId = decodeString(
            "",
            TextUtils.indexOf("", "", 0, 0).toChar(),
            TextUtils.indexOf("", ""),
            "\u0000\u0000\u0000\u0000",
            ""
        ).intern()

        // Initialize feature-specific properties
        featureGateway = FeatureRegistry.getHandler(pluginId)
            ?: throw Exception("" + MepDisplayCardWebFeatureGateway.Companion + "")

        // Captured once and reused for every service request and error report.
        envConfig = featureGateway.featureGatewayContext.environmentConfiguration
        httpConfig = featureGateway.featureGatewayContext.httpConfig
    }

    /**
     * Must run before onSdkInitialized fires, since that callback reads these fields; nulls are
     * accepted and lead to the error branch there.
     */
    fun init(panGuid: String?, userGuid: String?, url: String?) {
        this.panGuid = panGuid
        this.userGuid = userGuid
        this.url = url
    }

    override fun onSdkInitialized(nonce: String) {
        // sdkLoaded is set before the ids are checked, so the state can show both sdkLoaded and
        // sdkError when an id or the app id is missing.
        _uiState.value = _uiState.value.copy(sdkLoaded = true)
        // Copied into locals so the null checks smart-cast and a later init call cannot change the
        // values mid-request.
        val panGuid = this.panGuid
        val userGuid = this.userGuid
        val appId = envConfig.externalAppId

        if (panGuid != null && userGuid != null && appId != null) {
            // Runs in viewModelScope, so the request is cancelled if the ViewModel is cleared
            // before the response arrives.
            viewModelScope.launch {
                // A new service is built per call, and the SDK's nonce becomes the request body.
                val apiResponse = EncryptedPayloadService(
                    envConfig,
                    httpConfig
                ).invoke(
                    appId,
                    userGuid,
                    panGuid,
                    EncryptPayloadRequest(nonce),
                )

                when (apiResponse) {
                    is ApiResponse.Success -> {
                        // The encrypted payload goes back to the SDK facade and the card arrives
                        // later through onDataReturned; the body is cast to
                        // EncryptPayloadResponse, so another body type throws.
                        VisaWebSdkFacade.getCardDetail(
                            (apiResponse.body as EncryptPayloadResponse).encPayLoad
                        )
                    }

                    is ApiResponse.Failure -> {
                        // The error carries the code and display text taken from
                        // apiResponse.result plus the correlation id; like every error path here,
                        // it ends with logout.
                        HttpLogger.log("" + apiResponse + "")
                        postSdkError(
                            VisaWebSdkError(
                                PayloadStrings.decode(
                                    (View.resolveSize(0, 0) + 13602).toChar(),
                                    14 - (ViewConfiguration.getKeyRepeatTimeout() shr 16),
                                    Color.argb(0, 0, 0, 0)
                                ).intern(),
                                StringDecoder.extractCode(apiResponse.result).toString(),
                                StringDecoder.toDisplayString(apiResponse.result),
                                envConfig.correlationId,
                                ""
                            )
                        )
                        logout()
                    }

                    is ApiResponse.Error -> {
                        // For an Error response the error code is the HTTP status code, while the
                        // other two texts are decoded constants.
                        val length = PointF.length(0.0f, 0.0f)
                        val lengthSign = if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1
                        HttpLogger.log(
                            PayloadStrings.decode(
                                (TextUtils.indexOf("", "", 0) + 46063).toChar(),
                                40 - lengthSign,
                                (ViewConfiguration.getWindowTouchSlop() shr 8) + 14
                            ).intern()
                        )
                        val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                        val degreesSign = if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1
                        val statusCode = PayloadStrings.decode(
                            (KeyEvent.normalizeMetaState(0) + 13602).toChar(),
                            TextUtils.lastIndexOf("", '0', 0) + 15,
                            degreesSign
                        ).intern()
                        val errorCode = apiResponse.statusCode.toString()
                        val otherDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                        val otherDegreesSign = if (otherDegrees > 0.0) 1 else if (otherDegrees == 0.0) 0 else -1
                        val errorResponse = PayloadStrings.decode(
                            View.getDefaultSize(0, 0).toChar(),
                            otherDegreesSign + 16,
                            (ViewConfiguration.getScrollBarSize() shr 8) + 54
                        ).intern()
                        postSdkError(
                            VisaWebSdkError(
                                statusCode,
                                errorCode,
                                errorResponse,
                                envConfig.correlationId,
                                ""
                            )
                        )
                        logout()
                    }

                    else -> Unit
                }

            }
        } else {
            // Without both ids and an app id no request is made; an error built from decoded
            // constants is posted at once.
            val packedGroup = ExpandableListView.getPackedPositionForGroup(0)
            postSdkError(
                VisaWebSdkError(
                    decodeString(
                        "",
                        (59223 - TextUtils.indexOf("", '0', 0, 0)).toChar(),
                        View.MeasureSpec.getSize(0),
                        "\u0000\u0000\u0000\u0000",
                        ""
                    ).intern(),
                    decodeString(
                        "",
                        (TextUtils.getCapsMode("", 0, 0) + 2553).toChar(),
                        -1318502171 - ExpandableListView.getPackedPositionGroup(0L),
                        "\u0000\u0000\u0000\u0000",
                        ""
                    ).intern(),
                    decodeString(
                        "",
                        (403 - (ViewConfiguration.getEdgeSlop() shr 16)).toChar(),
                        packedGroup.compareTo(0L),
                        "\u0000\u0000\u0000\u0000",
                        ""
                    ).intern(),
                    envConfig.correlationId,
                    ""
                )
            )
            logout()
        }
    }

    /**
     * The SDK's error is shown as given; a null error still sets sdkError.
     */
    override fun onSdkError(error: VisaWebSdkError?) {
        postSdkError(error)
        logout()
    }

    override fun onDataReturned(carDetails: String) {
        // The JSON is parsed into CardDetail and stored with dataLoaded set; sdkError and the
        // error value are left as they were.
        val cardDetail = JsonHelper.fromJson(carDetails, CardDetail::class.java)

        _uiState.value = _uiState.value.copy(
            dataLoaded = true,
            cardDetail = cardDetail
        )
        logout()
    }

    /**
     * A rendezvous Channel: send suspends until the screen collects, and receiveAsFlow delivers
     * each event to one collector only.
     */
    private val _screenEvent = Channel<ScreenEvent>()
    val screenEvent: Flow<ScreenEvent> = _screenEvent.receiveAsFlow()
    override fun onClose() {
        // Sending inside a coroutine lets onClose return at once even while no collector is
        // active.
        viewModelScope.launch {
            _screenEvent.send(ScreenEvent.FinishActivity)
        }
    }

    /**
     * Sets sdkError even when error is null, and replaces any earlier error rather than keeping
     * it.
     */
    fun postSdkError(error: VisaWebSdkError?) {
        _uiState.value = _uiState.value.copy(
            sdkError = true,
            visaWebSdkError = error
        )
    }


    fun getUrl(): String {
        // Joins url and the external app id; if either is null, Kotlin's nullable plus writes the
        // text null in its place.
        return url + "" + envConfig.externalAppId
    }

    fun logout() {
    }
}
