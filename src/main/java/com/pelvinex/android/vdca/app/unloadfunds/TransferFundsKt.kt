/*
 * Launches a coroutine in the view model's scope that asks LoadTransferFundsRepository for
 * transfer funds for the current user and an item id, and reports the outcome through an
 * ItemResultCallback. The loading flag is raised before the request and lowered in each branch.
 * Success passes the response body to handleResult, Failure passes its result to handleItem, and
 * any other response passes null to handleItem. Some log text comes from decryptString, which
 * rewrites a char array by calling reflectively resolved methods whose names come from buildName;
 * the resolved Method objects are cached in ReflectionCache.
 */
package com.pelvinex.android.vdca.app.unloadfunds

import android.graphics.Color
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.ViewConfiguration
import androidx.lifecycle.viewModelScope
import com.pelvinex.android.vdca.app.appinfo2.AppInfoFactory
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.codec.StringDecoder
import com.pelvinex.android.vdca.app.logging.DebugLog
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.StringDecoder as ResultCodes
import com.pelvinex.android.vdca.app.payments.LoadTransferFundsRepository
import com.pelvinex.android.vdca.app.session2.AppContainer
import kotlinx.coroutines.launch
import java.lang.reflect.Method

fun TransferViewModel.launchTransfer(id: String, callback: ItemResultCallback) {

    // A new repository, built from fresh AppInfoFactory objects, is created on every call.
    val loadTransferFundsRepository = LoadTransferFundsRepository(
        AppInfoFactory.createAppInfo(), AppInfoFactory.createEligibilityState()
    )
    viewModelScope.launch {
        val tag = logTag()
        isLoading().value = true
        // The user id is read inside the coroutine, when it runs, not when launchTransfer is
        // called.
        val data = AppContainer.getInstance().appSettings.userId
        val result = loadTransferFundsRepository.loadTransferFunds(data, id)
        when (result) {
            is ApiResponse.Success -> {
                DebugLog.printWarning(tag, decryptString("", -TextUtils.indexOf("", '0', 0)))
                // The flag is cleared before the callback in every branch, so observers see
                // loading end before the result is handled.
                isLoading().value = false
                callback.handleResult(result.body)
            }
            is ApiResponse.Failure -> {
                // Only this branch logs a value taken from the response, the code extracted from
                // result.result.
                DebugLog.printWarning(tag, "${ResultCodes.extractCode(result.result)}")
                isLoading().value = false
                callback.handleItem(result.result)
            }
            else -> {
                // This branch covers any ApiResponse that is neither Success nor Failure, and
                // handleItem receives null instead of a result.
                DebugLog.printWarning(tag, decryptString("", -TextUtils.indexOf("", '0', 0)))
                isLoading().value = false
                callback.handleItem(null)
            }
        }

    }
}

private const val KEY_LONG = -7835883068712542348L
private val KEY_MASK = 0xA4845E707FD12647uL.toLong()
private const val NAME_SEED = 153
private val NAME_TABLE = byteArrayOf()
private const val MIX_METHOD_KEY = 95825501
private const val STEP_METHOD_KEY = 184394216

// Decodes an obfuscated string literal; the per-character transform and the
// decoder state update are looked up reflectively and cached in ReflectionCache.
private fun decryptString(text: String, cryptKey: Int): String {
    // The loop stops only when state.position reaches chars.size, and inside the loop position
    // changes only through the step method, which receives this state object.
    val state = StringDecoder()
    val chars = StringDecoder.decrypt(KEY_LONG xor KEY_MASK, text.toCharArray(), cryptKey)
    // The first four characters are a key that is dropped from the output, and each later
    // character is XORed with key character position % 4. For example, position 9 is mixed with
    // chars[1] and gets offset 5.
    state.position = 4
    while (state.position < chars.size) {
        state.offset = state.position - 4
        val current = state.position
        val mixed = (chars[state.position].code xor chars[state.position % 4].code).toLong()
        val offset = state.offset.toLong()
        val seed = KEY_LONG
        val decoded = try {
            // On a cache miss the owner class is loaded and the three-long method is resolved
            // once, then stored so later characters and calls skip the lookup.
            var method = ReflectionCache.methods[MIX_METHOD_KEY]
            if (method == null) {
                val scrollFriction = ViewConfiguration.getScrollFriction()
                val owner = ReflectionCache.loadClass(
                    Process.getGidForName("") + 37,
                    (if (scrollFriction > 0f) 1 else if (scrollFriction == 0f) 0 else -1) + 1533,
                    KeyEvent.getDeadChar(0, 0).toChar()
                ) as Class<*>
                val first = (NAME_SEED and 7).toByte()
                val second = (first - 1).toByte()
                val name = buildName(first.toInt(), second.toInt(), (second - 1).toByte().toInt())
                method = owner.getMethod(name, java.lang.Long.TYPE, java.lang.Long.TYPE, java.lang.Long.TYPE)
                ReflectionCache.methods[MIX_METHOD_KEY] = method
            }
            (method as Method).invoke(null, mixed, offset, seed) as Char
        } catch (e: Throwable) {
            // Method.invoke wraps exceptions from the target method, so the cause is rethrown to
            // surface the original error.
            throw e.cause ?: e
        }
        // Writing in place is safe for the mixing step because the key characters at indexes 0 to
        // 3 are never overwritten.
        chars[current] = decoded
        try {
            var method = ReflectionCache.methods[STEP_METHOD_KEY]
            if (method == null) {
                val elapsedRealtime = SystemClock.elapsedRealtime()
                val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                val owner = ReflectionCache.loadClass(
                    Color.alpha(0) + 35,
                    (if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1) + 539,
                    ((if (globalActionKeyTimeout < 0L) -1 else if (globalActionKeyTimeout == 0L) 0 else 1) - 1).toChar()
                ) as Class<*>
                val first: Byte = 0
                val second = first
                val name = buildName(first.toInt(), second.toInt(), (second - 1).toByte().toInt())
                method = owner.getMethod(name, Any::class.java, Any::class.java)
                ReflectionCache.methods[STEP_METHOD_KEY] = method
            }
            (method as Method).invoke(null, state, state)
        } catch (e: Throwable) {
            throw e.cause ?: e
        }
    }
    // The result skips the four key characters.
    return String(chars, 4, chars.size - 4)
}

// Builds a reflectively resolved member name from NAME_TABLE.
private fun buildName(first: Int, second: Int, start: Int): String {
    // The name is second * 3 + 1 characters long. It starts at the value first + 118, and each
    // following character subtracts the next NAME_TABLE entry, read from index start + 5 onward.
    // With second = 0 the length is 1, so the loop returns on its first pass without reading
    // NAME_TABLE.
    var index = start + 4
    var value = first + 118
    val length = second * 3 + 1
    val bytes = ByteArray(length)
    val last = length - 1
    var position = 0
    while (true) {
        bytes[position] = value.toByte()
        if (position == last) {
            // Masking with 0xff maps each stored byte to a character code from 0 to 255.
            return String(CharArray(length) { (bytes[it].toInt() and 0xff).toChar() })
        }
        index++
        value = -NAME_TABLE[index] + value
        position++
    }
}
