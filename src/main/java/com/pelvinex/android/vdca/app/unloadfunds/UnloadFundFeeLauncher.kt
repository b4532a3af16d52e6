/*
 * Fetches unload-fund fees for a currency and transfer flow inside the view model's coroutine
 * scope, and reports the outcome through a FeeCallback. The view model's loading flag is raised
 * before the request and lowered in every branch before the callback runs. The success branch and
 * the fallback branch log a warning whose text is built at run time by decodeString. decodeString
 * calls helper methods found by reflection, caches each Method in ReflectionCache under a fixed
 * integer key, and uses decodeBytes to build method names before each first lookup.
 */
package com.pelvinex.android.vdca.app.unloadfunds

import android.graphics.Color
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.lifecycle.viewModelScope
import com.pelvinex.android.common.rest.model.unloadfunds.UnloadFundFee
import com.pelvinex.android.vdca.app.appinfo2.AppInfoFactory
import com.pelvinex.android.vdca.app.decode.DecodeState
import com.pelvinex.android.vdca.app.logging.DebugLog
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.StringDecoder
import com.pelvinex.android.vdca.app.payments.UnloadFundFeeRepository
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.session2.AppContainer
import kotlinx.coroutines.launch
import java.lang.reflect.Method
import kotlin.math.sign

object UnloadFundFeeLauncher {
    @JvmStatic
    fun launchUnloadFundFee(viewModel: TransferViewModel, currencyCode: String, transferFlow: Map<String, String>, feeCallback: FeeCallback) {
        val unloadFundFeeRepository = UnloadFundFeeRepository(AppInfoFactory.createAppInfo(), AppInfoFactory.createEligibilityState())
        viewModel.viewModelScope.launch {
            viewModel.loading.value = true
            // The branch is chosen by response type: Success delivers the fee, Failure forwards
            // its result, and any other response reports null.
            when (val response = unloadFundFeeRepository.fetchUnloadFees(AppContainer.instance.appSettings.apiKey, currencyCode, transferFlow)) {
                is ApiResponse.Success<*> -> {
                    val tag = viewModel.tag
                    val timeout = ViewConfiguration.getGlobalActionKeyTimeout()
                    val maxVolume = AudioTrack.getMaxVolume()
                    // This one-slot array receives decodeString's result, and the later String
                    // cast relies on slot 0 being filled whenever decodeString returns normally.
                    val message = arrayOfNulls<Any>(1)
                    decodeString(
                        (timeout.sign - 1).toChar(),
                        (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) + 30,
                        ViewConfiguration.getFadingEdgeLength() shr 16,
                        message
                    )
                    DebugLog.printWarning(tag, (message[0] as String).intern())
                    viewModel.loading.value = false
                    // The body is cast to UnloadFundFee, so any other body type throws a
                    // ClassCastException inside the coroutine.
                    feeCallback.onFeeLoaded(response.body as UnloadFundFee)
                }
                is ApiResponse.Failure -> {
                    // The warning includes the code extracted from the failure result, while the
                    // callback receives the full, unmodified result.
                    DebugLog.printWarning(viewModel.tag, "getUnloadFundFeeService fail ${StringDecoder.extractCode(response.result)}")
                    viewModel.loading.value = false
                    feeCallback.onFeeResult(response.result)
                }
                else -> {
                    // This branch is reached by any response that is neither Success nor Failure.
                    val tag = viewModel.tag
                    val message = arrayOfNulls<Any>(1)
                    decodeString(
                        (9306 - (Process.myTid() shr 22)).toChar(),
                        28 - Color.argb(0, 0, 0, 0),
                        32 - SystemClock.elapsedRealtimeNanos().sign,
                        message
                    )
                    DebugLog.printWarning(tag, (message[0] as String).intern())
                    viewModel.loading.value = false
                    // Reports the result using the callback's default argument
                    feeCallback.onFeeResult(null)
                }
            }
        }
    }

    private val charTable: CharArray
        inline get() {
            return CharArray(0)
        }

    private const val keySeed: Long = -2604334225801906764L

    private val keyBytes: ByteArray
        inline get() {
            return byteArrayOf()
        }

    private const val keyMask: Int = 255

    /**
     * Builds halfLength * 2 + 1 bytes. The first byte is seed * 5 + 117, and each later byte is
     * the previous value minus the next source byte. With halfLength 0 the length is 1, so the
     * loop stores only the starting value and returns before reading source.
     */
    private fun decodeBytes(offset: Byte, halfLength: Short, seed: Byte, out: Array<Any?>) {
        var position = offset + 4
        val source = keyBytes
        val length = halfLength * 2 + 1
        var current = seed * 5 + 117
        val result = ByteArray(length)
        var index = 0
        if (source == null) {
            current = position + -length
        }
        while (true) {
            val next = index + 1
            result[index] = current.toByte()
            position++
            if (next == length) {
                // The mask with keyMask limits each byte to 0..255, so negative byte values become
                // chars in that range rather than sign-extended values.
                out[0] = String(CharArray(length) { (result[it].toInt() and keyMask).toChar() })
                return
            }
            current += -source[position]
            index = next
        }
    }

    /**
     * Works in two passes over length positions, starting at charTable[offset]. The first pass
     * maps each char through one reflected method, then transforms it with the index, keySeed and
     * key through a second method. The second pass narrows each result to a Char. Both passes
     * advance DecodeState through a third reflected method rather than incrementing the index
     * directly.
     */
    private fun decodeString(key: Char, length: Int, offset: Int, out: Array<Any?>) {
        val state = DecodeState()
        val values = LongArray(length)
        state.index = 0
        while (state.index < length) {
            val position = state.index
            val encoded = charTable[offset + state.index]
            val mapped = try {
                // The Method is resolved and cached on first use, and later calls skip the class
                // and name lookup.
                var method = ReflectionCache.methodCache[999228525]
                if (method == null) {
                    val owner = ReflectionCache.resolveClass(
                        35 - Color.red(0),
                        View.combineMeasuredStates(0, 0) + 1499,
                        (SystemClock.elapsedRealtimeNanos().sign + 17036).toChar()
                    ) as Class<*>
                    val name = arrayOfNulls<Any>(1)
                    decodeBytes(-1, 0, 0, name)
                    method = owner.getMethod(name[0] as String, Int::class.java)
                    ReflectionCache.methodCache[999228525] = method
                }
                (method as Method).invoke(null, encoded.code) as Long
            } catch (e: Throwable) {
                // Reflection wraps exceptions thrown by the target method, so the cause is
                // rethrown to let callers see the original exception.
                throw e.cause ?: e
            }
            val step = state.index.toLong()
            val seed = keySeed
            val transformed = try {
                var method = ReflectionCache.methodCache[-527659451]
                if (method == null) {
                    val owner = ReflectionCache.resolveClass(
                        35 - Color.alpha(0),
                        SystemClock.uptimeMillis().sign + 137,
                        (KeyEvent.getMaxKeyCode() shr 16).toChar()
                    ) as Class<*>
                    val name = arrayOfNulls<Any>(1)
                    decodeBytes(-1, 0, 1, name)
                    method = owner.getMethod(name[0] as String, Long::class.java, Long::class.java, Long::class.java, Int::class.java)
                    ReflectionCache.methodCache[-527659451] = method
                }
                (method as Method).invoke(null, mapped, step, seed, key.code) as Long
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            // The index is captured in position before the advance call changes state.index, so
            // the value lands in its own slot.
            values[position] = transformed
            // Advances the decode position
            try {
                // The loop ends only when this reflected call moves state.index up to length.
                var method = ReflectionCache.methodCache[-1155208053]
                if (method == null) {
                    method = (ReflectionCache.resolveClass(
                        35 - View.resolveSize(0, 0),
                        1817 - (ViewConfiguration.getKeyRepeatDelay() shr 16),
                        ((ViewConfiguration.getMaximumFlingVelocity() shr 16) + 53294).toChar()
                    ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                    ReflectionCache.methodCache[-1155208053] = method
                }
                (method as Method).invoke(null, state, state)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
        val chars = CharArray(length)
        state.index = 0
        while (state.index < length) {
            // The Int conversion keeps the low 32 bits, and toChar then keeps the low 16 bits of
            // each value.
            chars[state.index] = values[state.index].toInt().toChar()
            try {
                // This reuses the cache key from the first pass, so the Method cached there is
                // normally found and the lookup below is skipped.
                var method = ReflectionCache.methodCache[-1155208053]
                if (method == null) {
                    val minVolume = AudioTrack.getMinVolume()
                    method = (ReflectionCache.resolveClass(
                        36 - SystemClock.uptimeMillis().sign,
                        1817 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1),
                        (KeyEvent.getModifierMetaStateMask().toByte() + 53295).toChar()
                    ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                    ReflectionCache.methodCache[-1155208053] = method
                }
                (method as Method).invoke(null, state, state)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
        // The result is written into the caller's slot rather than returned, matching how
        // launchUnloadFundFee reads message[0].
        out[0] = String(chars)
    }
}
