/*
 * Starts a load-funds request on a view model's coroutine scope, toggles the model's loading flag
 * around it, and reports the outcome to an UnloadStatusListener. launchTransfer calls
 * LoadFundsService.loadFunds with the stored user id and branches on the ApiResponse subtype.
 * Success or Error calls onCheckStatus, Failure passes its result to onFailure, and any other
 * response passes null. Log texts come from decode, which makes two passes over its input through
 * a shared DecodeState. A method found by reflection advances that state, and methodName builds
 * the method's name from nameBytes.
 */
package com.pelvinex.android.vdca.app.unloadfunds

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.lifecycle.viewModelScope
import com.pelvinex.android.common.rest.model.loadtransferfunds.LoadTransferFundsRequest
import com.pelvinex.android.vdca.app.appinfo2.AppInfoFactory
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState8
import com.pelvinex.android.vdca.app.logging.DebugLog
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.StringDecoder
import com.pelvinex.android.vdca.app.payments.LoadFundsService
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.session2.AppContainer
import java.lang.reflect.Method
import kotlinx.coroutines.launch

object TransferLoader {
    private const val CIPHER_KEY = -3996234822714698510L
    private val nameBytes = byteArrayOf()

    /**
     * Returns at once; the request runs in viewModelScope, so it is cancelled when the view model
     * is cleared.
     */
    @JvmStatic fun launchTransfer(model: TransferViewModel, targetId: String, request: LoadTransferFundsRequest, listener: UnloadStatusListener) {
        val repo = LoadFundsService(AppInfoFactory.createAppInfo(), AppInfoFactory.createEligibilityState())
        val scope = model.viewModelScope

        scope.launch {
            // Each of the three branches resets loading to false before calling the listener, so
            // observers see the flag clear before the callback runs.
            model.loading.value = true

            val token = AppContainer.getInstance().appSettings.userId
            when (val resp = repo.loadFunds(token, targetId, request)) {
                is ApiResponse.Success, is ApiResponse.Error -> {
                    val uptimeMillis = SystemClock.uptimeMillis()
                    // The sign term of uptimeMillis is -1, 0 or 1, so key is 5955, 5954 or 5953.
                    val key = 5954 - (if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1)
                    DebugLog.printWarning(model.tag, decode("", key).intern())
                    model.loading.value = false
                    listener.onCheckStatus()
                }
                is ApiResponse.Failure -> {
                    // The extracted code is concatenated onto an empty string, so it is logged as
                    // text whatever its type.
                    DebugLog.printWarning(model.tag, "" + StringDecoder.extractCode(resp.result))
                    model.loading.value = false
                    listener.onFailure(resp.result)
                }
                else -> {
                    // resolveOpacity(0, 0) returns 0 because both arguments are equal, so the key
                    // is 37171.
                    DebugLog.printWarning(model.tag, decode("", 37171 - Drawable.resolveOpacity(0, 0)).intern())
                    model.loading.value = false
                    listener.onFailure(null)
                }
            }
        }
    }

    // Decodes an encrypted message; per-character transforms are resolved reflectively and cached.
    private fun decode(encrypted: String, key: Int): String {
        val chars = encrypted.toCharArray()
        val state = DecodeState8()
        state.key = key
        val length = chars.size
        // Holds one transformed value per input character; the first pass fills it and the second
        // pass reads it.
        val values = LongArray(length)
        state.index = 0
        // The loop body never increments state.index; only the reflective step method invoked
        // below advances it.
        while (state.index < chars.size) {
            val index = state.index
            val current = chars[state.index]
            val value: Long
            try {
                // The Method is resolved once and stored under this fixed key, and later calls
                // reuse it.
                var method = ReflectionCache.methodCache[459106349]
                if (method == null) {
                    val scrollFriction = ViewConfiguration.getScrollFriction()
                    // The sign of the scroll friction gives -1, 0 or 1, so first is 33, 34 or 35.
                    val first = (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1) + 34
                    // indexOf on an empty string returns -1, so second is 1289.
                    val second = TextUtils.indexOf("", '0') + 1290
                    val uptimeMillis = SystemClock.uptimeMillis()
                    val loaded = ReflectionCache.loadClass(first, second,
                            ((if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1) + 61006).toChar()) as Class<*>
                    method = loaded.getMethod(methodName(0, 0, 0), Int::class.javaPrimitiveType, Any::class.java, Any::class.java)
                    ReflectionCache.methodCache[459106349] = method
                }
                // The character code is passed with the same state object in both object slots,
                // and the result is cast to Long.
                value = (method as Method).invoke(null, current.code, state, state) as Long
            } catch (e: Throwable) {
                val cause = e.cause
                if (cause != null) {
                    throw cause
                }
                throw e
            }
            // CIPHER_KEY xor the literal is constant, so every value is XORed with one fixed mask.
            values[index] = value xor (CIPHER_KEY xor 0x8cdfb8acae1b65aL)
            try {
                var method = ReflectionCache.methodCache[1192222371]
                if (method == null) {
                    // lastIndexOf on "" gives -1 and Color.red(0) is 0, so the arguments are 35,
                    // 1887 and the char with code 0.
                    method = (ReflectionCache.loadClass(TextUtils.lastIndexOf("", '0', 0) + 36,
                            1887 - Color.red(0), Color.green(0).toChar()) as Class<*>)
                            .getMethod("", Any::class.java, Any::class.java)
                    ReflectionCache.methodCache[1192222371] = method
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
        // In the second pass, the cached step method advances the index again while the stored
        // values are turned into characters.
        val decoded = CharArray(length)
        state.index = 0
        while (state.index < chars.size) {
            // toInt().toChar() keeps only the low 16 bits of each value.
            decoded[state.index] = values[state.index].toInt().toChar()
            try {
                var method = ReflectionCache.methodCache[1192222371]
                if (method == null) {
                    // This shares cache key 1192222371 with the first loop, so once that loop has
                    // run, these arguments are never evaluated.
                    method = (ReflectionCache.loadClass(34 - Process.getGidForName(""),
                            1887 - ExpandableListView.getPackedPositionType(0L),
                            TextUtils.getCapsMode("", 0, 0).toChar()) as Class<*>)
                            .getMethod("", Any::class.java, Any::class.java)
                    ReflectionCache.methodCache[1192222371] = method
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
        return String(decoded)
    }

    // Builds the name of the reflectively resolved transform method.
    private fun methodName(first: Int, second: Int, third: Byte): String {
        // Each output byte after the first is the previous byte minus the next source byte.
        var value = 114 - first * 4
        var position = 4 - third * 3
        // With the call methodName(0, 0, 0), size is 1, so the loop writes one byte and returns
        // before reading source.
        val size = second * 4 + 1
        val source = nameBytes
        val out = ByteArray(size)
        var written = 0
        while (true) {
            val next = written + 1
            out[written] = value.toByte()
            if (next == size) {
                // Bytes map to chars with a zero high byte.
                return String(CharArray(size) { (out[it].toInt() and 0xff).toChar() })
            }
            val step = source[position]
            position++
            written = next
            // The subtraction is done in Int and is truncated to a byte only when stored in out.
            value = -step + value
        }
    }
}
