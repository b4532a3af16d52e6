/*
 * Builds VICError values that pair an AlertErrorType with the stored endpoint string as
 * correlation id and an optional CallResult. setEndpoint must run before either builder, because
 * endpoint is lateinit and reading it earlier throws UninitializedPropertyAccessException.
 * buildRequestFromType derives the CallResult from a KeyState through resolveStrategy, whose
 * fallback branch takes its message from decodeString, which looks up static helper methods
 * reflectively and caches them in ReflectionCache.methodCache.
 */
package com.pelvinex.android.vdca.app.px

import android.graphics.Color
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import com.pelvinex.android.vdca.app.codec.DecoderState
import com.pelvinex.android.vdca.app.keys3.KeyState
import com.pelvinex.android.vdca.app.logging3.ApiRequest
import com.pelvinex.android.vdca.app.logging3.CallResult
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.sdk.AlertErrorType
import com.pelvinex.android.vdca.app.sdk.VICError
import java.lang.reflect.Method

object RequestFactory {

    /**
     * Mask applied, together with a second literal, to each long returned by the first helper in
     * decodeString.
     */
    private const val XOR_KEY = -5897780804484116194L

    /**
     * Deltas read by decodeName, only when the requested name is longer than one byte.
     */
    private var nameTable: ByteArray = byteArrayOf()

    /**
     * Shared by every VICError built here; the last setEndpoint call wins.
     */
    private lateinit var endpoint: String

    fun setEndpoint(endpoint: String) {
        this.endpoint = endpoint
    }

    /**
     * PlainState maps to Idle and TextState to Loading; any other KeyState yields an Error with
     * status 500, a default-built ApiRequest and a decoded message.
     */
    private fun resolveStrategy(keyState: KeyState): CallResult {
        return when (keyState) {
            is KeyState.PlainState -> CallResult.Idle()
            is KeyState.TextState -> CallResult.Loading()
            else -> {
                CallResult.Error(
                    statusCode = 500,
                    requestType = ApiRequest.RequestBuilder().build(),
                    message = decodeString("", View.combineMeasuredStates(0, 0) + 61331).intern()
                )
            }
        }
    }

    /**
     * A new CallResult is derived on each call, so the fallback branch decodes its message every
     * time.
     */
    fun buildRequestFromType(
        alertErrorType: AlertErrorType,
        keyState: KeyState
    ): VICError =
        VICError(
            errorType = alertErrorType,
            correlationId = endpoint,
            networkError = resolveStrategy(keyState)
        )


    /**
     * Passes callResult through unchanged; leaving it null gives a VICError with no network error.
     */
    fun buildRequest(
        alertErrorType: AlertErrorType,
        callResult: CallResult? = null
    ): VICError =
        VICError(
            errorType = alertErrorType,
            correlationId = endpoint,
            networkError = callResult
        )

    // Decodes an encoded string through reflectively resolved helper methods.
    private fun decodeString(encoded: String, seed: Int): String {
        val chars = encoded.toCharArray()
        val state = DecoderState()
        state.seed = seed
        val length = chars.size
        val values = LongArray(length)
        state.index = 0
        // state.index is never incremented in this loop, so it depends on the second helper
        // advancing the shared DecoderState on each pass.
        while (state.index < chars.size) {
            // Captured before the helpers run, since the second one changes state.index.
            val position = state.index
            val ch = chars[state.index]
            val value = try {
                val args = arrayOf<Any?>(ch.code, state, state)
                // Cache key for the helper Method, so loadClass and getMethod run only on the
                // first miss.
                var method = ReflectionCache.methodCache.get(459106349)
                if (method == null) {
                    val owner = ReflectionCache.loadClass(
                        35 - Color.alpha(0),
                        1289 - TextUtils.indexOf("", "", 0, 0),
                        ((ViewConfiguration.getDoubleTapTimeout() shr 16) + 61007).toChar()
                    ) as Class<*>
                    method = owner.getMethod(
                        decodeName(0, 0, 0),
                        Int::class.javaPrimitiveType,
                        Any::class.java,
                        Any::class.java
                    )
                    ReflectionCache.methodCache.put(459106349, method)
                }
                (method as Method).invoke(null, *args) as Long
            } catch (e: Throwable) {
                // Unwraps InvocationTargetException so the helper's own exception reaches the
                // caller.
                throw e.cause ?: e
            }
            values[position] = value xor (XOR_KEY xor 0x8cdfb8acae1b65aL)
            try {
                val args = arrayOf<Any?>(state, state)
                var method = ReflectionCache.methodCache.get(1192222371)
                if (method == null) {
                    method = (ReflectionCache.loadClass(
                        35 - TextUtils.getOffsetBefore("", 0),
                        (ViewConfiguration.getLongPressTimeout() shr 16) + 1887,
                        (KeyEvent.getModifierMetaStateMask().toByte() + 1).toChar()
                    ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                    ReflectionCache.methodCache.put(1192222371, method)
                }
                (method as Method).invoke(null, *args)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
        val result = CharArray(length)
        // Second pass restarts at zero and again relies on the same helper to step the index.
        state.index = 0
        while (state.index < chars.size) {
            // toInt then toChar keeps only the low 16 bits of each value.
            result[state.index] = values[state.index].toInt().toChar()
            try {
                val args = arrayOf<Any?>(state, state)
                var method = ReflectionCache.methodCache.get(1192222371)
                if (method == null) {
                    method = (ReflectionCache.loadClass(
                        35 - (ViewConfiguration.getMinimumFlingVelocity() shr 16),
                        View.resolveSizeAndState(0, 0, 0) + 1887,
                        TextUtils.getCapsMode("", 0, 0).toChar()
                    ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                    ReflectionCache.methodCache.put(1192222371, method)
                }
                (method as Method).invoke(null, *args)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
        return String(result)
    }

    // Builds a reflective method name from the name table.
    private fun decodeName(offset: Short, start: Byte, step: Int): String {
        val table = nameTable
        // Trace for decodeName(0, 0, 0): current starts at 114, size is 1 and last is 0, so one
        // byte is written and the method returns before reading the table.
        var current = 114 - start * 2
        val size = 1 - offset * 2
        var index = step * 4 + 4
        val out = ByteArray(size)
        val last = size - 1
        var i = 0
        while (true) {
            out[i] = current.toByte()
            // Checked before fetching a delta, so a name of size bytes reads size minus one table
            // entries starting at step * 4 + 4.
            if (i == last) {
                return String(out, Charsets.ISO_8859_1)
            }
            i++
            val delta = table[index]
            index++
            current += delta
        }
    }

}
