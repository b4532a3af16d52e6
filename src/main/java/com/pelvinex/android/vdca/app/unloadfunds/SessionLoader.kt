/*
 * Requests rewards information for a token from a view model's coroutine scope, toggles the
 * model's loading flag around the request and hands the outcome to a listener. Log text goes
 * through a private decoder that unpacks characters, transforms each through methods found by
 * reflection and cached in ReflectionCache, then drops a four-character prefix. Method names for
 * those lookups come from a byte-building helper.
 */
@file:JvmName("SessionLoader")

package com.pelvinex.android.vdca.app.unloadfunds

import android.graphics.Color
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.ViewConfiguration
import androidx.lifecycle.viewModelScope
import com.pelvinex.android.vdca.app.appinfo2.AppInfoFactory
import com.pelvinex.android.vdca.app.logging.DebugLog
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.StringDecoder as ResultCodes
import com.pelvinex.android.vdca.app.payments.RewardsApi
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.session2.AppContainer
import com.pelvinex.android.vdca.app.strings.StringDecoder
import kotlinx.coroutines.launch
import java.lang.reflect.Method

/**
 * Used twice: XORed with a second constant as the unpack key, and passed unchanged to every
 * character transform.
 */
private const val DECODE_KEY = 7431378949469690501L

/**
 * Only its low two bits are read, to seed the name of the transform method.
 */
private const val METHOD_NAME_SEED = 93

private val methodNameBytes = byteArrayOf()

/**
 * Sends [token] to the Rewards API from the scope of [viewModel], toggles its loading state
 * around the call and forwards the outcome to [navigator].
 */
internal fun loadSession(
    viewModel: TransferViewModel,
    token: String,
    navigator: CharStringListener
) {
    // A new RewardsApi is built on every call, so no client state carries over between sessions.
    val repository = RewardsApi(AppInfoFactory.createAppInfo(), AppInfoFactory.createEligibilityState())
    // Running in viewModelScope ties the request to the view model's lifetime, so clearing the
    // model cancels it.
    viewModel.viewModelScope.launch {
        // Display loading indicator
        viewModel.loading().value = true

        val appSettings = AppContainer.getInstance().appSettings

        // Every branch clears the loading flag before calling the listener, so the listener sees
        // loading already false.
        when (val adResponse = repository.fetchRewardsInfo(appSettings.accountId, token)) {
            is ApiResponse.Success -> {
                DebugLog.printWarning(viewModel.logTag(), decodeString("", -16777216 - Color.rgb(0, 0, 0)).intern())
                viewModel.loading().value = false
                navigator.handleAd(adResponse.body)
            }

            is ApiResponse.Failure -> {
                DebugLog.printWarning(viewModel.logTag(), "${ResultCodes.extractCode(adResponse.result)}")
                viewModel.loading().value = false
                // The raw result and the code extracted from it are passed together, so the
                // listener does not need to parse it again.
                navigator.handleResult(adResponse.result, ResultCodes.extractCode(adResponse.result))
            }
            else -> {
                DebugLog.printWarning(viewModel.logTag(), decodeString("", ViewConfiguration.getTouchSlop() shr 8).intern())
                viewModel.loading().value = false
                // Any other response type reaches the listener as a pair of nulls.
                navigator.handleResult(null, null)
            }
        }
    }
}

/**
 * Decodes an encoded string literal; each character is transformed by methods resolved
 * reflectively and cached in [ReflectionCache].
 */
private fun decodeString(encoded: String, key: Int): String {
    // The first four unpacked characters form a key window that is never output; characters from
    // index four onward are rewritten in place.
    val chars = StringDecoder.unpack(DECODE_KEY xor 0xa4845e707fd12647uL.toLong(), encoded.toCharArray(), key)
    val state = StringDecoder()
    state.position = 4
    // Nothing in the loop body moves state.position except the reflective advance call, so the
    // loop ends only if that call changes it.
    while (state.position < chars.size) {
        state.offset = state.position - 4
        val index = state.position
        // Each character is XORed with the window character at the same index modulo four; for
        // example, index 9 pairs with index 1.
        val mixed = (chars[state.position].code xor chars[state.position % 4].code).toLong()
        val offset = state.offset.toLong()
        val decoded: Char
        try {
            // The lookup runs only while the cache lacks this key; later characters and calls
            // reuse the cached Method.
            var transform = ReflectionCache.methodCache[95825501]
            if (transform == null) {
                val type = ReflectionCache.loadClass(
                    36 - (ViewConfiguration.getLongPressTimeout() shr 16),
                    TextUtils.indexOf("", "") + 1534,
                    KeyEvent.keyCodeFromString("").toChar()
                ) as Class<*>
                val nameSeed = (METHOD_NAME_SEED and 3).toByte()
                val nameOffset = (nameSeed - 1).toByte()
                transform = type.getMethod(
                    methodName(nameSeed.toInt(), nameOffset.toInt(), nameOffset.toInt()),
                    Long::class.javaPrimitiveType,
                    Long::class.javaPrimitiveType,
                    Long::class.javaPrimitiveType
                )
                ReflectionCache.methodCache.put(95825501, transform)
            }
            decoded = (transform as Method).invoke(null, mixed, offset, DECODE_KEY) as Char
        } catch (e: Throwable) {
            // Method.invoke wraps thrown exceptions, so the cause is rethrown to surface the
            // original error.
            throw e.cause ?: e
        }
        chars[index] = decoded
        try {
            var advance = ReflectionCache.methodCache[184394216]
            if (advance == null) {
                val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
                val currentThreadTimeMillis = SystemClock.currentThreadTimeMillis()
                // Each argument is adjusted by -1, 0 or 1 according to the sign of a runtime
                // value.
                val type = ReflectionCache.loadClass(
                    35 - (if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1),
                    541 - (if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1),
                    (1 - (if (currentThreadTimeMillis < -1L) -1 else if (currentThreadTimeMillis == -1L) 0 else 1)).toChar()
                ) as Class<*>
                advance = type.getMethod(methodName(0, 0, 0), Any::class.java, Any::class.java)
                ReflectionCache.methodCache.put(184394216, advance)
            }
            (advance as Method).invoke(null, state, state)
        } catch (e: Throwable) {
            throw e.cause ?: e
        }
    }
    // At least four unpacked characters are needed, because a shorter array gives a negative count
    // and String throws.
    return String(chars, 4, chars.size - 4)
}

/** Builds the name of a reflectively resolved method from [methodNameBytes]. */
private fun methodName(seed: Int, start: Int, length: Int): String {
    // The output holds 1 - 4*length bytes, and reading starts at 3 - 4*start.
    val size = 1 - length * 4
    val source = methodNameBytes
    var value = seed + 118
    var position = 3 - start * 4
    val bytes = ByteArray(size)
    val last = size - 1
    var count = 0
    while (true) {
        position++
        bytes[count] = value.toByte()
        val next = count + 1
        if (count == last) {
            // ISO_8859_1 maps each byte to one character, so the name's length equals size.
            return String(bytes, Charsets.ISO_8859_1)
        }
        value += source[position]
        count = next
    }
}
