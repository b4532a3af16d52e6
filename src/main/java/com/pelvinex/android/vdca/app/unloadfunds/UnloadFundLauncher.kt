/*
 * Starts an unload-funds request on the view model's coroutine scope and reports the outcome
 * through a callback, logging a warning on every branch. The request sends the access token held
 * by the shared app container along with the caller's token and payload. The loading flag is set
 * to true before the call and set back to false on each result. Log text comes from a private
 * routine that turns an encoded string into characters by calling two reflectively loaded methods
 * per character. Those methods are cached under fixed keys, and their names are built by a
 * byte-subtraction helper.
 */
package com.pelvinex.android.vdca.app.unloadfunds

import android.graphics.Color
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.lifecycle.viewModelScope
import com.pelvinex.android.common.rest.model.unloadfunds.UnloadFundRequest
import com.pelvinex.android.vdca.app.appinfo2.AppInfoFactory
import com.pelvinex.android.vdca.app.session2.AppContainer
import com.pelvinex.android.vdca.app.codec.DecoderState
import com.pelvinex.android.vdca.app.logging.DebugLog
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.StringDecoder
import com.pelvinex.android.vdca.app.payments.UnloadFundsApi
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import kotlinx.coroutines.launch
import java.lang.reflect.Method

/**
 * Used twice: XORed with another constant to seed the initial expansion, and passed unchanged as
 * the third argument to the per-character method.
 */
private const val DECODE_SEED = 2631282143438712255L

// Source bytes for the names of the reflectively resolved decoder methods
private val methodNameBytes = byteArrayOf()

/**
 * Returns at once. The request runs in viewModelScope, so it is cancelled if the view model is
 * cleared before the response arrives.
 */
fun launchUnloadFund(viewModel: TransferViewModel, noSessionToken: String, noSessionPayload:UnloadFundRequest, resultCallback: ResultCallback) {
    val unloadFundApi = UnloadFundsApi(AppInfoFactory.createAppInfo(), AppInfoFactory.createEligibilityState())
    viewModel.viewModelScope.launch {
        viewModel.loadingState().value = true
        val result = unloadFundApi.unloadFunds(AppContainer.getInstance().appSettings.accessToken, noSessionToken, noSessionPayload)
        // Success and Error both end with onComplete. Failure hands its result to onItem, and any
        // other response hands null to onItem.
        when (result) {
            is ApiResponse.Success -> {
                DebugLog.printWarning(viewModel.logTag(), decode("", KeyEvent.normalizeMetaState(0)).intern())
                viewModel.loadingState().value = false
                resultCallback.onComplete()
            }
            is ApiResponse.Error -> {
                DebugLog.printWarning(viewModel.logTag(), decode("", KeyEvent.normalizeMetaState(0)).intern())
                viewModel.loadingState().value = false
                resultCallback.onComplete()
            }
            is ApiResponse.Failure -> {
                DebugLog.printWarning(viewModel.logTag(), "" + StringDecoder.extractCode(result.result))
                viewModel.loadingState().value = false
                resultCallback.onItem(result.result)
            }
            else -> {
                DebugLog.printWarning(viewModel.logTag(), decode("", ViewConfiguration.getScrollBarFadeDuration() shr 16).intern())
                viewModel.loadingState().value = false
                resultCallback.onItem(null)
            }
        }
    }
}

// Decodes an obfuscated string; each character is transformed by a method resolved through reflection
private fun decode(encoded: String?, offset: Int): String {
    val chars = encoded?.toCharArray()
    val state = DecoderState()
    val decoded = DecoderState.expand(DECODE_SEED xor 0xa4845e707fd12647uL.toLong(), chars, offset)
    // Index starts at 4 because the first four entries act as a key: each later entry is XORed
    // with decoded[index % 4]. For example, index 6 mixes with decoded[2] and gets base 2.
    state.index = 4
    while (state.index < decoded.size) {
        state.base = state.index - 4
        val position = state.index
        val mixed = (decoded[state.index].code xor decoded[state.index % 4].code).toLong()
        val base = state.base.toLong()
        val seed = DECODE_SEED
        val charValue: Char
        try {
            // The method is resolved once and cached under this number, so later characters and
            // calls skip class loading and lookup.
            var method: Any? = ReflectionCache.methodCache.get(95825501)
            if (method == null) {
                val owner = ReflectionCache.loadClass(35 - TextUtils.indexOf("", '0'),
                        (KeyEvent.getMaxKeyCode() shr 16) + 1534,
                        (TextUtils.lastIndexOf("", '0', 0) + 1).toChar()) as Class<*>
                method = owner.getMethod(methodName(0, -1, 0), Long::class.javaPrimitiveType,
                        Long::class.javaPrimitiveType, Long::class.javaPrimitiveType)
                ReflectionCache.methodCache.put(95825501, method)
            }
            charValue = (method as Method).invoke(null, mixed, base, seed) as Char
        } catch (e: Throwable) {
            // Reflection wraps a callee's exception in InvocationTargetException. Rethrowing the
            // cause surfaces the original exception instead.
            throw e.cause ?: e
        }
        // Only positions 4 and up are overwritten, so the four key entries stay intact for mixing
        // later characters.
        decoded[position] = charValue
        try {
            var method: Any? = ReflectionCache.methodCache.get(184394216)
            if (method == null) {
                val owner = ReflectionCache.loadClass(35 - (ViewConfiguration.getScrollBarFadeDuration() shr 16),
                        540 - Color.argb(0, 0, 0, 0),
                        View.MeasureSpec.getSize(0).toChar()) as Class<*>
                method = owner.getMethod(methodName(0, -1, 1), Any::class.java, Any::class.java)
                ReflectionCache.methodCache.put(184394216, method)
            }
            (method as Method).invoke(null, state, state)
        } catch (e: Throwable) {
            throw e.cause ?: e
        }
    }
    // Drops the four key entries. An expansion of exactly four entries yields an empty string.
    return String(decoded, 4, decoded.size - 4)
}

// Builds a method name from methodNameBytes
private fun methodName(count: Int, start: Int, shift: Int): String {
    // Both callers pass count 0, so size is 1 and last is 0. The loop then writes one byte and
    // returns before it ever reads from source.
    val size = count * 3 + 1
    val source = methodNameBytes
    var sourceIndex = start + 4
    var value = 119 - shift
    val out = ByteArray(size)
    var outIndex = -1
    val last = size - 1
    if (source == null) {
        outIndex = -1
        value = -last + value
    }
    while (true) {
        outIndex++
        sourceIndex++
        out[outIndex] = value.toByte()
        if (outIndex == last) {
            // each byte becomes the character with the same unsigned value
            return String(out, Charsets.ISO_8859_1)
        }
        // Each further byte is the previous value minus the next source byte. The first read uses
        // index start + 5.
        value = -source[sourceIndex] + value
    }
}
