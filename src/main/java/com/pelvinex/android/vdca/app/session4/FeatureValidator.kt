/*
 * Decides whether checkout may go on by checking the validation response for one expected feature
 * code offered on a matching platform. checkFeature picks a loader and reuses the response cached
 * in CheckoutViewModel or loads a new one. It stores the response back, then verifyItems filters
 * features through getQrFeatures and hasMatchingTag before searching for the code. Failures reach
 * the callback on the main dispatcher, and only if it is a BatchRequestCallback. The literals it
 * compares, logs and sends are rebuilt at run time by companion helpers that pass each character
 * through methods found by reflection and kept in ReflectionCache.methodCache.
 */
package com.pelvinex.android.vdca.app.session4

import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.PointF
import android.media.AudioTrack
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.api.ApiClient
import com.pelvinex.android.vdca.app.auth5.AuthLoader
import com.pelvinex.android.vdca.app.auth5.ValidatorFactory
import com.pelvinex.android.vdca.app.checkout.SupportedPlatform
import com.pelvinex.android.vdca.app.checkout.ValidatePayloadRequest
import com.pelvinex.android.vdca.app.checkout.ValidatePayloadResponse
import com.pelvinex.android.vdca.app.config.ConfigLoader
import com.pelvinex.android.vdca.app.cipher.IndexState
import com.pelvinex.android.vdca.app.decoding.KeyedIndexState
import com.pelvinex.android.vdca.app.errors6.ErrorMapper
import com.pelvinex.android.vdca.app.handlers.RequestCallback
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.oid.ErrorCode
import com.pelvinex.android.vdca.app.oid.VisaOIDError as OidError
import com.pelvinex.android.vdca.app.orderinsights.OrderInsightsLocator
import com.pelvinex.android.vdca.app.outcome.Outcome
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.requestcallbacks.BatchRequestCallback
import java.lang.reflect.Method
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Checks that the validation response offers a supported feature and reports failures to the callback. */
class FeatureValidator(
    private val apiClient: ApiClient?
) {

    /** Reuses or loads the validation response and confirms that a supported feature is available. */
    suspend fun checkFeature(tracing: String?, callback: RequestCallback?, metadata: String? = null): Boolean {
        // The loader is chosen up front even when a cached response means it is never used: a
        // non-null apiClient selects ConfigLoader, otherwise ValidatorFactory builds one from
        // OrderInsightsLocator's environment config and data source.
        val authLoader: AuthLoader = if (apiClient != null) {
            ConfigLoader()
        } else {
            ValidatorFactory.create(OrderInsightsLocator.environmentConfig, OrderInsightsLocator.dataSource)
        }

        // Use the cached response when there is one, otherwise request it
        val outcome = if (CheckoutViewModel.validateResponse != null) {
            HttpLogger.log(
                decodeFromTable(
                    (62988 - SystemClock.elapsedRealtime().compareTo(0L)).toChar(),
                    (ViewConfiguration.getTouchSlop() shr 8) + 69,
                    66 - ImageFormat.getBitsPerPixel(0)
                )
            )
            // The field is read a second time here, so if it was cleared after the null check the
            // let yields a null outcome, which the non-Success check below turns into a plain
            // false.
            CheckoutViewModel.validateResponse?.let { Outcome.Success(it) }
        } else {
            HttpLogger.log(
                decodeFromTable(
                    (-1 - TextUtils.lastIndexOf("", '0')).toChar(),
                    (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 60,
                    floatSign(AudioTrack.getMinVolume())
                )
            )
            // The tracing string becomes the request payload; getRequestObject turns null into an
            // empty string.
            val request = getRequestObject(tracing)
            authLoader.load(request, metadata)
        }

        // Handle the retrieval error
        if (outcome is Outcome.Failure) {
            HttpLogger.log(decodeString("", View.resolveSize(0, 0) + 14969))
            // ErrorMapper pairs the loader's error with ErrorCode.ApiError, and reporting suspends
            // until the callback has run on the main thread.
            reportError(callback, ErrorMapper.resultFor(ErrorCode.ApiError, outcome.error))
            return false
        }
        // Covers a null outcome and any Outcome type other than Success or Failure; these return
        // false without telling the callback anything.
        if (outcome !is Outcome.Success) {
            return false
        }

        // Handle the actual verification
        HttpLogger.log(
            decodeFromTable(
                (TextUtils.indexOf("", '0', 0) + 1).toChar(),
                44 - Color.red(0),
                (android.os.Process.myPid() shr 22) + 136
            )
        )
        val response = outcome.value
        // Stored before verification, so a response that fails the check stays cached and later
        // calls reuse it instead of loading again.
        CheckoutViewModel.validateResponse = response
        // Reads the shared field rather than the local response; if another caller cleared it in
        // between, the result is false.
        val success = CheckoutViewModel.validateResponse?.let { verifyItems(it) } ?: false
        if (!success) {
            reportInvalidFeature(callback)
        }
        return success
    }

    /**
     * Switches to Dispatchers.Main so onError runs on the main thread; a null callback or any
     * other RequestCallback type gets no report.
     */
    private suspend fun reportError(
        callback: RequestCallback?,
        result: OidError
    ) = withContext(Dispatchers.Main) {
        if (callback is BatchRequestCallback) {
            callback.onError(result)
        }
    }

    private suspend fun reportInvalidFeature(callback: RequestCallback?) {
        reportError(callback, ErrorMapper.resultFor(ErrorCode.InvalidFeatureCode))
    }

    /**
     * Returns true at the first filtered feature whose code matches; an empty filtered list goes
     * straight to the failure log and false.
     */
    private suspend fun verifyItems(response: ValidatePayloadResponse): Boolean {
        // Keep the features offered on a matching platform
        val features = getQrFeatures(response)

        // Look for the expected feature code
        for (feature in features) {
            // The expected code is rebuilt on every pass of the loop, so each feature costs one
            // full reflective decode.
            if (feature.code == decodeString("", (ViewConfiguration.getTouchSlop() shr 8) + 41729)) {
                HttpLogger.log(decodeString("", (ViewConfiguration.getKeyRepeatDelay() shr 16) + 24841))
                return true
            }
        }
        HttpLogger.log(
            decodeFromTable(
                KeyEvent.normalizeMetaState(0).toChar(),
                View.MeasureSpec.getMode(0) + 40,
                179 - ExpandableListView.getPackedPositionChild(0L)
            )
        )
        return false
    }

    /**
     * filterTo writes into a new ArrayList and keeps a feature only if at least one of its
     * platforms has the expected name.
     */
    private fun getQrFeatures(response: ValidatePayloadResponse) =
        response.supportedFeatures.filterTo(arrayListOf()) {
            it.supportivePlatforms.hasMatchingTag()
        }

    /**
     * any on an empty platform list is false, so a feature that names no platforms is always
     * dropped.
     */
    fun List<SupportedPlatform>.hasMatchingTag(): Boolean =
        any {
            it.name == decodeFromTable(
                (6466 - (ViewConfiguration.getTapTimeout() shr 16)).toChar(),
                11 - KeyEvent.keyCodeFromString(""),
                floatSign(AudioTrack.getMaxVolume()) + 219
            )
        }

    /** Builds the validation request for the given payload. */
    private fun getRequestObject(payload: String?): ValidatePayloadRequest {
        // The request id is rebuilt from the character table on each call.
        val id = decodeFromTable(
            (ViewConfiguration.getPressedStateDuration() shr 16).toChar(),
            7 - (ViewConfiguration.getScrollBarSize() shr 8),
            SystemClock.currentThreadTimeMillis().compareTo(-1L) + 59
        )
        return ValidatePayloadRequest(id, payload.orEmpty())
    }

    /**
     * The companion holds the tables and keys shared by the decoders; nameTable is a public
     * mutable field read again on every decodeMethodName call.
     */
    companion object {
        @JvmField
        var nameTable: ByteArray? = byteArrayOf()

        /**
         * decodeFromTable reads positions offset through offset + length - 1, so every call must
         * stay inside this array or the read throws ArrayIndexOutOfBoundsException.
         */
        private val charTable = charArrayOf()
        private const val CHAR_KEY = -6298379639801184871L
        private const val STRING_KEY = -1380985097096651677L

        /**
         * Maps a float to -1, 0 or 1; NaN fails both comparisons and gives -1.
         */
        private fun floatSign(value: Float): Int = if (value > 0.0F) 1 else if (value == 0.0F) 0 else -1

        /** Rethrows the cause of a failed reflective call when there is one. */
        private inline fun <T> unwrapping(block: () -> T): T {
            // A reflective invoke wraps what the target throws in InvocationTargetException, so
            // rethrowing the cause surfaces the original exception; any other throwable with a
            // cause is unwrapped the same way.
            try {
                return block()
            } catch (error: Throwable) {
                throw error.cause ?: error
            }
        }

        /** Looks up a reflected method in the shared cache, resolving and storing it on a miss. */
        private inline fun cachedMethod(key: Int, resolve: () -> Method): Method {
            // The get and put are separate steps, so two threads can both resolve on a miss and
            // the later put wins; the cast throws if the cache holds something other than a Method
            // under this key.
            var method = ReflectionCache.methodCache.get(key)
            if (method == null) {
                method = resolve()
                ReflectionCache.methodCache.put(key, method)
            }
            return method as Method
        }

        /** Restores an encoded string from the character table. */
        private fun decodeFromTable(key: Char, length: Int, offset: Int): String {
            // Two passes share one IndexState: the first turns each table character into a Long
            // through two reflective calls, the second narrows those Longs to chars. Neither loop
            // increments index itself; the third reflective call, given the state twice, must
            // advance it or the loop never ends.
            val state = IndexState()
            val values = LongArray(length)
            state.index = 0
            while (state.index < length) {
                val position = state.index
                val encoded = charTable[offset + state.index]
                val mixed = unwrapping {
                    cachedMethod(999228525) {
                        (ReflectionCache.loadClass(
                            KeyEvent.keyCodeFromString("") + 35,
                            1499 - Color.argb(0, 0, 0, 0),
                            (17037 - (ViewConfiguration.getEdgeSlop() shr 16)).toChar()
                        ) as Class<*>).getMethod(decodeMethodName(0, 0, 5), Int::class.javaPrimitiveType)
                    }.invoke(null, encoded.code) as Long
                }
                // Mixes the first result with the position, CHAR_KEY and the key character's code;
                // the result lands at the position saved before the index moves.
                values[position] = unwrapping {
                    cachedMethod(-527659451) {
                        (ReflectionCache.loadClass(
                            floatSign(AudioTrack.getMaxVolume()) + 34,
                            138 - floatSign(PointF.length(0.0F, 0.0F)),
                            KeyEvent.keyCodeFromString("").toChar()
                        ) as Class<*>).getMethod(
                            decodeMethodName(0, 0, 0),
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                    }.invoke(null, mixed, state.index.toLong(), CHAR_KEY, key.code) as Long
                }
                unwrapping {
                    cachedMethod(-1155208053) {
                        (ReflectionCache.loadClass(
                            35 - (ViewConfiguration.getEdgeSlop() shr 16),
                            (ViewConfiguration.getScrollDefaultDelay() shr 16) + 1817,
                            (SystemClock.uptimeMillis().compareTo(0L) + 53293).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                    }.invoke(null, state, state)
                }
            }
            // toInt().toChar() keeps only the low 16 bits of each mixed Long.
            val result = CharArray(length)
            state.index = 0
            while (state.index < length) {
                result[state.index] = values[state.index].toInt().toChar()
                unwrapping {
                    cachedMethod(-1155208053) {
                        (ReflectionCache.loadClass(
                            (ViewConfiguration.getJumpTapTimeout() shr 16) + 35,
                            1818 - ViewConfiguration.getZoomControlsTimeout().compareTo(0L),
                            (53294 - TextUtils.getTrimmedLength("")).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                    }.invoke(null, state, state)
                }
            }
            // intern returns one shared instance, so repeated decodes of the same text give the
            // same String object.
            return String(result).intern()
        }

        /** Restores an encoded string literal with the given key. */
        private fun decodeString(source: String, key: Int): String {
            // Works like decodeFromTable, but reads characters from source, so the output is as
            // long as the source; the key rides on the state object, not as an argument.
            val chars = source.toCharArray()
            val state = KeyedIndexState()
            state.key = key
            val length = chars.size
            val values = LongArray(length)
            state.index = 0
            while (state.index < chars.size) {
                val position = state.index
                val encoded = chars[state.index]
                val mixed = unwrapping {
                    cachedMethod(459106349) {
                        (ReflectionCache.loadClass(
                            34 - TextUtils.indexOf("", '0', 0),
                            1288 - TextUtils.lastIndexOf("", '0'),
                            (61007 - (ViewConfiguration.getEdgeSlop() shr 16)).toChar()
                        ) as Class<*>).getMethod(
                            decodeMethodName(0, 0, 8),
                            Int::class.javaPrimitiveType,
                            Any::class.java,
                            Any::class.java
                        )
                    }.invoke(null, encoded.code, state, state) as Long
                }
                // The reflective result is combined with a fixed mask built from STRING_KEY and a
                // second constant before being stored.
                values[position] = mixed xor (STRING_KEY xor 0x8cdfb8acae1b65aL)
                // This call has to advance state.index, because the loop never changes it
                // directly.
                unwrapping {
                    cachedMethod(1192222371) {
                        (ReflectionCache.loadClass(
                            35 - TextUtils.indexOf("", "", 0, 0),
                            KeyEvent.getDeadChar(0, 0) + 1887,
                            (android.os.Process.myTid() shr 22).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                    }.invoke(null, state, state)
                }
            }
            val result = CharArray(length)
            state.index = 0
            while (state.index < chars.size) {
                result[state.index] = values[state.index].toInt().toChar()
                unwrapping {
                    cachedMethod(1192222371) {
                        (ReflectionCache.loadClass(
                            KeyEvent.getDeadChar(0, 0) + 35,
                            (ViewConfiguration.getPressedStateDuration() shr 16) + 1887,
                            ExpandableListView.getPackedPositionType(0L).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                    }.invoke(null, state, state)
                }
            }
            return String(result).intern()
        }

        /** Rebuilds a reflected method name from the name table. */
        private fun decodeMethodName(lengthSeed: Int, offsetSeed: Byte, shift: Int): String {
            // Copies nameTable once, so a change made while this runs does not affect the name
            // being built.
            val table = nameTable
            // Every caller passes lengthSeed 0, giving length 1; a positive seed makes length
            // negative and ByteArray throws NegativeArraySizeException.
            val length = 1 - lengthSeed * 4
            val first = 122 - shift
            var position = 4 - offsetSeed * 4
            val out = ByteArray(length)
            var value = length - 1
            var step: Int
            var written: Int
            val last: Int
            // With no table the first byte comes from 0 minus the start position instead of from
            // first, for example 0 - 4 = -4 when offsetSeed is 0.
            if (table == null) {
                step = position
                written = 0
                last = value
            } else {
                out[0] = first.toByte()
                written = 1
                // A one-byte name returns here without reading the table; with shift 5 that byte
                // is 122 - 5 = 117.
                if (value == 0) {
                    return latin1String(out)
                }
                step = table[position].toInt()
                last = value
                value = first
            }
            while (true) {
                position++
                val index = written
                value -= step
                out[index] = value.toByte()
                written = index + 1
                if (index == last) {
                    break
                }
                // Each later byte is the previous one minus the next table entry, so the table
                // holds differences between bytes; with a null table only a one-byte name can
                // finish, since a longer one reaches table!! and throws NullPointerException.
                step = table!![position].toInt()
            }
            return latin1String(out)
        }

        // Each byte becomes one character with a zero high byte
        private fun latin1String(bytes: ByteArray): String =
            String(CharArray(bytes.size) { (bytes[it].toInt() and 0xff).toChar() })
    }
}
