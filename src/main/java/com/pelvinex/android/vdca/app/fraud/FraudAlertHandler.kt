/*
 * Decides whether a payload response for a credentials string lists a matching feature on a
 * supported platform, and reports failures to the caller's target. handleAlert first checks
 * AlertRepository and, on a miss, loads a fresh response through a validator built from
 * AlertConfig. A success is stored back in the repository and tested by hasMatchingAlert, which
 * filters through supportsPlatform. A missing match or a failed load goes through dispatchAlert
 * and notifyListener, which call onFailure on the main thread. The strings that are compared and
 * logged are built at runtime by decryptTable and decryptPairs from the shared private tables and
 * key fields, using helper methods found by reflection and cached in ReflectionCache.methods.
 */
package com.pelvinex.android.vdca.app.fraud

import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.checkout.ValidatePayloadRequest
import com.pelvinex.android.vdca.app.checkout.ValidatePayloadResponse
import com.pelvinex.android.vdca.app.checkout.SupportedPlatform
import com.pelvinex.android.vdca.app.fraudalert.AlertConfig
import com.pelvinex.android.vdca.app.alertitems.AlertListener
import com.pelvinex.android.vdca.app.alertitems.AlertSink
import com.pelvinex.android.vdca.app.launcher.AlertTarget
import com.pelvinex.android.vdca.app.outcome.Outcome
import com.pelvinex.android.vdca.app.auth5.ValidatorFactory
import com.pelvinex.android.vdca.app.logging3.HttpLogger as Logger
import com.pelvinex.android.vdca.app.decode.DecodeState
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState5
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.mobileEnablement.visaFraudAlertsService.error.VFAErrorHandler
import com.pelvinex.mobileEnablement.visaFraudAlertsService.models.FraudAlertError
import com.pelvinex.mobileEnablement.visaFraudAlertsService.models.FraudErrorCode
import java.lang.reflect.Method
import java.nio.charset.StandardCharsets
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * A singleton, so the tables, seed and round keys below are one shared copy used by every call.
 */
object FraudAlertHandler {

    @JvmField
    var nameBytes: ByteArray? = byteArrayOf()

    /**
     * decryptTable reads characters offset through offset + length - 1 from this array, so it must
     * be at least that long when decryptTable runs.
     */
    private var encodedTable: CharArray = charArrayOf()
    /**
     * Passed unchanged to the second per-character helper in decryptTable as its seed argument.
     */
    private var tableSeed: Long = -1356103245573248379L
    /**
     * The four round keys are used only by decryptPairs: A and C are folded with KEY_MASK before
     * mixing, while B and D go to the reflective helper as they are.
     */
    private var roundKeyD: Char = '\ub30b'
    private var roundKeyA: Char = '\u5f67'
    private var roundKeyB: Char = '\u9f56'
    private var roundKeyC: Char = '\uc213'

    /**
     * XORed with roundKeyA or roundKeyC as a Long; only the low 16 bits of that result survive the
     * toInt().toChar() narrowing.
     */
    private const val KEY_MASK = 0x658bb0bbad39556eL

    /**
     * Returns true only when the stored response has a matching feature; a load failure, no match,
     * or a null outcome all give false.
     */
    suspend fun handleAlert(
        credentials: String,
        target: AlertTarget
    ): Boolean {
        // A new validator is built on every call, even when the cached branch never uses it.
        val validator = ValidatorFactory.create(
            AlertConfig.endpoint(),
            AlertConfig.timeout()
        )

        // A non-null cache entry decides the branch; it is not reused as the value itself.
        val cached = AlertRepository.getResponse(credentials)
        val payloadOutcome: Outcome<ValidatePayloadResponse>? =
            if (cached != null) {
                // The sign of probe, mapped to 1, 0 or -1, becomes the key character for
                // decryptTable, with length and offset taken from further platform calls.
                val probe = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                Logger.log(
                    decryptTable(
                        (if (probe > 0.0) 1 else if (probe == 0.0) 0 else -1).toChar(),
                        (ViewConfiguration.getWindowTouchSlop() shr 8) + 69,
                        68 - View.MeasureSpec.getMode(0)
                    ).intern()
                )
                // The cache is read a second time; if that read returns null, payloadOutcome is
                // null and the when below returns false.
                val stored = AlertRepository.getResponse(credentials)
                stored?.let { Outcome.Success(it) }
            } else {
                Logger.log(
                    decryptTable(
                        (android.os.Process.getElapsedCpuTime().compareTo(0L) + 37413).toChar(),
                        Color.red(0) + 60,
                        ExpandableListView.getPackedPositionGroup(0L)
                    ).intern()
                )
                // The request type string is produced at runtime and sent together with the
                // credentials.
                val requestType = decryptTable(
                    KeyEvent.getDeadChar(0, 0).toChar(),
                    9 - ViewConfiguration.getGlobalActionKeyTimeout().compareTo(0L),
                    61 - SystemClock.elapsedRealtimeNanos().compareTo(0L)
                ).intern()
                // load returns a nullable Outcome, and null falls through to the else branch of
                // the when.
                validator.load(ValidatePayloadRequest(requestType, credentials), null)
            }

        when (payloadOutcome) {
            is Outcome.Success -> {
                Logger.log(decryptPairs("", 44 - Drawable.resolveOpacity(0, 0)).intern())
                val p = payloadOutcome.value

                // The response is written back even when it came from the cache, replacing the
                // entry for these credentials.
                AlertRepository.putResponse(credentials, p)

                // The match test uses the stored entry, not p directly, so it depends on
                // putResponse and getResponse agreeing for the same key.
                val hit = AlertRepository.getResponse(credentials)
                val hasTarget = hit?.let { hasMatchingAlert(it) } ?: false

                // With no match, dispatchAlert sends its default InvalidFeatureCode error before
                // false is returned.
                if (!hasTarget) {
                    dispatchAlert(target)
                }
                return hasTarget
            }
            is Outcome.Failure -> {
                Logger.log(decryptPairs("", 50 - (ViewConfiguration.getScrollDefaultDelay() shr 16)).intern())
                // The failure cause is wrapped under FraudErrorCode.ApiError, so listeners can
                // tell a load failure from a missing feature.
                val err = VFAErrorHandler.createVisaFraudAlertsError(FraudErrorCode.ApiError, payloadOutcome.error)
                dispatchAlert(target, err)
                return false
            }
            else -> return false
        }
    }

    /**
     * Keeps only features whose platform list passes supportsPlatform, then checks whether any
     * code equals the runtime-built string. The also block logs one of two messages by result
     * without changing it, and an empty feature list yields false.
     */
    private suspend fun hasMatchingAlert(payload: ValidatePayloadResponse): Boolean =
        payload.supportedFeatures
            .filter { feature ->
                supportsPlatform(feature.supportivePlatforms)
            }
            .any {
                it.code == decryptTable(
                    (23209 - TextUtils.getOffsetAfter("", 0)).toChar(),
                    ExpandableListView.getPackedPositionChild(0L) + 26,
                    TextUtils.getCapsMode("", 0, 0) + 137
                ).intern()
            }
            .also {
                Logger.log(
                    if (it) {
                        val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                        decryptTable(
                            ExpandableListView.getPackedPositionGroup(0L).toChar(),
                            33 - (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1),
                            ExpandableListView.getPackedPositionForGroup(0).compareTo(0L) + 162
                        ).intern()
                    } else {
                        decryptTable(
                            TextUtils.indexOf("", "", 0, 0).toChar(),
                            ImageFormat.getBitsPerPixel(0) + 55,
                            194 - ExpandableListView.getPackedPositionChild(0L)
                        ).intern()
                    }
                )
            }

    /**
     * True when any platform name equals the runtime-built string; an empty list yields false.
     */
    fun supportsPlatform(platforms: List<SupportedPlatform>): Boolean =
        platforms.any {
            it.name == decryptTable(
                (1 - ViewConfiguration.getGlobalActionKeyTimeout().compareTo(0L)).toChar(),
                (KeyEvent.getMaxKeyCode() shr 16) + 11,
                ExpandableListView.getPackedPositionType(0L) + 249
            ).intern()
        }

    /**
     * When no error is given, a new InvalidFeatureCode error is built on each call.
     */
    private suspend fun dispatchAlert(
        target: AlertTarget,
        err: FraudAlertError = VFAErrorHandler.createVisaFraudAlertsError(FraudErrorCode.InvalidFeatureCode)
    ) {
        notifyListener(target, err)
    }

    private suspend fun notifyListener(target: AlertTarget, err: FraudAlertError) {
        // Listener callbacks always run on the main dispatcher; withContext suspends the caller
        // until the callback returns.
        withContext(Dispatchers.Main) {
            // Targets that are neither an AlertListener nor an AlertSink get no notification and
            // no error.
            when (target) {
                is AlertListener -> target.onFailure(err)
                is AlertSink -> target.onFailure(err)
                else -> Unit
            }
        }
    }

    // Decodes a string from the encoded character table through reflectively resolved helpers.
    private fun decryptTable(key: Char, length: Int, offset: Int): String {
        // state.index drives both loops but is only changed inside them by the third reflective
        // call, so each loop's progress depends on that call advancing it.
        val state = DecodeState()
        // Holds one decoded Long per output character until the second pass narrows them.
        val values = LongArray(length)
        state.index = 0
        while (state.index < length) {
            // The slot is captured before the helpers run, so the value lands where this pass
            // started even if state.index moves.
            val position = state.index
            val encoded = encodedTable[offset + state.index]
            val mapped: Long = try {
                // Each helper is looked up once under a fixed integer key. The first call resolves
                // the class and method name, and later calls reuse the cached Method.
                var method = ReflectionCache.methods[999228525]
                if (method == null) {
                    val type = ReflectionCache.resolveClass(
                        35 - View.MeasureSpec.getSize(0),
                        1499 - (ViewConfiguration.getTapTimeout() shr 16),
                        ((KeyEvent.getMaxKeyCode() shr 16) + 17037).toChar()
                    ) as Class<*>
                    method = type.getMethod(decodeName(0, 0, 5), Int::class.java)
                    ReflectionCache.methods[999228525] = method
                }
                (method as Method).invoke(null, encoded.code) as Long
            } catch (e: Throwable) {
                // Method.invoke wraps a helper's exception in InvocationTargetException, so
                // rethrowing the cause surfaces the helper's own exception. Lookup failures have
                // no cause and are rethrown as they are.
                throw e.cause ?: e
            }
            val index = state.index.toLong()
            val seed = tableSeed
            // Combines the mapped character, its position, tableSeed and the key's character code
            // into one Long per output character.
            val decoded: Long = try {
                var method = ReflectionCache.methods[-527659451]
                if (method == null) {
                    val type = ReflectionCache.resolveClass(
                        35 - (ViewConfiguration.getWindowTouchSlop() shr 8),
                        138 - TextUtils.getTrimmedLength(""),
                        TextUtils.getOffsetBefore("", 0).toChar()
                    ) as Class<*>
                    method = type.getMethod(
                        decodeName(0, 0, 0),
                        Long::class.java,
                        Long::class.java,
                        Long::class.java,
                        Int::class.java
                    )
                    ReflectionCache.methods[-527659451] = method
                }
                (method as Method).invoke(null, mapped, index, seed, key.code) as Long
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            values[position] = decoded
            try {
                // The same cache key is used in both loops, so whichever loop runs first resolves
                // the method for the other.
                var method = ReflectionCache.methods[-1155208053]
                if (method == null) {
                    val maxVolume = AudioTrack.getMaxVolume()
                    val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                    method = (ReflectionCache.resolveClass(
                        34 - TextUtils.lastIndexOf("", '0', 0, 0),
                        1818 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1),
                        (53294 - (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1)).toChar()
                    ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                    ReflectionCache.methods[-1155208053] = method
                }
                (method as Method).invoke(null, state, state)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
        // The second pass converts each Long through Int to Char, keeping only its low 16 bits.
        val chars = CharArray(length)
        // Reset so the second loop walks the same positions from zero.
        state.index = 0
        while (state.index < length) {
            chars[state.index] = values[state.index].toInt().toChar()
            try {
                var method = ReflectionCache.methods[-1155208053]
                if (method == null) {
                    val minVolume = AudioTrack.getMinVolume()
                    method = (ReflectionCache.resolveClass(
                        35 - ((android.os.Process.getThreadPriority(0) + 20) shr 6),
                        SystemClock.currentThreadTimeMillis().compareTo(-1L) + 1816,
                        (53294 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1)).toChar()
                    ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                    ReflectionCache.methods[-1155208053] = method
                }
                (method as Method).invoke(null, state, state)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
        return String(chars)
    }

    // Decodes a string processed in character pairs over 16 rounds.
    private fun decryptPairs(encrypted: String, length: Int): String {
        // Input is consumed two characters at a time, so it is expected to have an even length.
        val source = encrypted.toCharArray()
        val state = DecodeState5()
        val result = CharArray(source.size)
        state.index = 0
        val pair = CharArray(2)
        while (state.index < source.size) {
            pair[0] = source[state.index]
            pair[1] = source[state.index + 1]
            // sum starts at 58224 and drops by 40503 each round, giving 17721 after the first of
            // 16 rounds and -589824 after the last. It is reset for every pair.
            var sum = 58224
            var round = 0
            while (round < 16) {
                val low = pair[1]
                val high = pair[0]
                // Mixes the high half with sum, the high half shifted left by 4, and the low 16
                // bits of roundKeyA XOR KEY_MASK.
                val mixHigh = (high.code + sum) xor
                    ((high.code shl 4) + (roundKeyA.code.toLong() xor KEY_MASK).toInt().toChar().code)
                val shiftHigh = high.code ushr 5
                val keyB = roundKeyB
                // Each round updates one half from the other: this helper derives a new low half
                // from the old low and the high-side mix values.
                val newLow: Char = try {
                    var method = ReflectionCache.methods[430886635]
                    if (method == null) {
                        val type = ReflectionCache.resolveClass(
                            (ViewConfiguration.getLongPressTimeout() shr 16) + 35,
                            (android.os.Process.myTid() shr 22) + 1499,
                            (17037 - ((android.os.Process.getThreadPriority(0) + 20) shr 6)).toChar()
                        ) as Class<*>
                        method = type.getMethod(
                            decodeName(0, 0, 0x12),
                            Int::class.java,
                            Int::class.java,
                            Int::class.java,
                            Int::class.java
                        )
                        ReflectionCache.methods[430886635] = method
                    }
                    (method as Method).invoke(null, low.code, mixHigh, shiftHigh, keyB.code) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                pair[1] = newLow
                val previousHigh = pair[0]
                // The second half-step uses the just-updated low half, so the order of the two
                // helper calls matters.
                val mixLow = (newLow.code + sum) xor
                    ((newLow.code shl 4) + (roundKeyC.code.toLong() xor KEY_MASK).toInt().toChar().code)
                val shiftLow = newLow.code ushr 5
                val keyD = roundKeyD
                val newHigh: Char = try {
                    // Shares the cache key of the first half-step, so both resolve to the same
                    // Method after one lookup.
                    var method = ReflectionCache.methods[430886635]
                    if (method == null) {
                        val type = ReflectionCache.resolveClass(
                            ViewConfiguration.getZoomControlsTimeout().compareTo(0L) + 34,
                            1499 - View.MeasureSpec.getSize(0),
                            (ExpandableListView.getPackedPositionChild(0L) + 17038).toChar()
                        ) as Class<*>
                        method = type.getMethod(
                            decodeName(0, 0, 0x12),
                            Int::class.java,
                            Int::class.java,
                            Int::class.java,
                            Int::class.java
                        )
                        ReflectionCache.methods[430886635] = method
                    }
                    (method as Method).invoke(null, previousHigh.code, mixLow, shiftLow, keyD.code) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                pair[0] = newHigh
                sum -= 40503
                round++
            }
            result[state.index] = pair[0]
            result[state.index + 1] = pair[1]
            try {
                // Advances state.index by its own cached helper, separate from the one
                // decryptTable uses.
                var method = ReflectionCache.methods[665901706]
                if (method == null) {
                    val probe = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                    val type = ReflectionCache.resolveClass(
                        KeyEvent.normalizeMetaState(0) + 35,
                        (if (probe > 0.0) 1 else if (probe == 0.0) 0 else -1) + 1499,
                        (17038 - SystemClock.elapsedRealtimeNanos().compareTo(0L)).toChar()
                    ) as Class<*>
                    method = type.getMethod(decodeName(0, 0, 0x13), Any::class.java, Any::class.java)
                    ReflectionCache.methods[665901706] = method
                }
                (method as Method).invoke(null, state, state)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
        // Only the first length characters are returned, so length must not exceed the input's
        // length.
        return String(result, 0, length)
    }

    // Builds a reflective method name from the name byte table.
    private fun decodeName(first: Byte, second: Byte, shift: Int): String {
        // Every call here passes second as 0, giving a length of 1.
        val length = second * 2 + 1
        val bytes = nameBytes
        // With first 0 the table cursor starts at 4.
        var position = 4 - first * 4
        var value = 122 - shift
        val out = ByteArray(length)
        var written = -1
        val last = length - 1
        // A null table lowers the starting value by the cursor and moves the cursor one place on.
        if (bytes == null) {
            value += -position
            position++
        }
        // Writes the current value, returns after the last byte, and otherwise subtracts the next
        // table byte. With length 1 the single byte is 122 minus shift, and the table is never
        // read.
        while (true) {
            written++
            out[written] = value.toByte()
            if (written == last) {
                // ISO_8859_1 maps each byte to the character with the same code from 0 to 255, so
                // negative bytes become codes 128 to 255.
                return String(out, StandardCharsets.ISO_8859_1)
            }
            val step = bytes!![position]
            position++
            value += -step
        }
    }

}
