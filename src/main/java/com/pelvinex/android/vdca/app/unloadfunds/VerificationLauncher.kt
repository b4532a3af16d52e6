/*
 * Sends an alerts update for a card profile from a view model coroutine and reports the outcome to
 * a Notifier, building some of its log messages at run time. launchVerification raises the view
 * model's _deactivating flag, awaits AlertsApi.updateAlerts, then lowers the flag and signals the
 * dispatcher according to the response type. decryptString turns charTable and a four-value
 * parameter array into a string over several passes, finding helper methods by reflection and
 * keeping them in DynamicLoader.cache. decodeName produces those helper method names from
 * methodNameData.
 */
package com.pelvinex.android.vdca.app.unloadfunds

import android.graphics.drawable.Drawable
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.lifecycle.viewModelScope
import com.pelvinex.android.vdca.app.payments.AlertsApi
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.api.describe
import com.pelvinex.android.vdca.app.appinfo2.AppInfoFactory
import com.pelvinex.android.vdca.app.card2.CardProfile
import com.pelvinex.android.vdca.app.cipher.CharCursor
import com.pelvinex.android.vdca.app.reflect.ReflectionCache as DynamicLoader
import com.pelvinex.android.vdca.app.logging.DebugLog
import com.pelvinex.android.vdca.app.session2.AppContainer
import kotlinx.coroutines.launch
import java.lang.reflect.Method

/**
 * Source table for decryptString; each entry is mapped through a reflected one-argument method
 * before use, and the array itself is never modified.
 */
private val charTable: CharArray = charArrayOf()

/**
 * Read by decodeName as a run of step values; its first byte, minus one, also sets the name length
 * passed to decodeName.
 */
private val methodNameData: ByteArray = byteArrayOf()

@Suppress("unused")
private const val CIPHER_SEED = 67

/**
 * Updates the alerts for the given profile in the view model's scope, tracking progress in the
 * view model and reporting the outcome to [dispatcher].
 */
fun launchVerification(
    viewModel: LocatorViewModel,
    body: String,
    profile: CardProfile,
    dispatcher: Notifier
) {
    // A fresh AlertsApi is built on each call, so nothing is shared between concurrent
    // verifications.
    val alertsApi: AlertsApi = AlertsApi(
        AppInfoFactory.createAppInfo(),
        AppInfoFactory.createEligibilityState()
    )
    // The coroutine is tied to viewModelScope, so it is cancelled with the view model and the
    // dispatcher is then not called.
    viewModel.viewModelScope.launch {
        // Raised before the request; each branch below lowers it again before notifying the
        // dispatcher, so observers never see it stuck on after a completed call.
        viewModel._deactivating.value = true
        val activity = AppContainer.getInstance().appSettings.userId
        // Success and Error share one branch and end in start(); Failure and any other response
        // type end in onEvent, with the failure's result or with null.
        when (val response = alertsApi.updateAlerts(activity, body, profile)) {
            is ApiResponse.Success, is ApiResponse.Error -> {
                val message = arrayOfNulls<Any>(1)
                // decryptString writes its result into slot 0 of message, which the next line
                // reads.
                decryptString("", false, intArrayOf(), message)
                DebugLog.printWarning(viewModel.logTag, (message[0] as String).intern())
                viewModel._deactivating.value = false
                dispatcher.start()
            }
            is ApiResponse.Failure -> {
                DebugLog.printWarning(viewModel.logTag, "" + describe(response.result))
                viewModel._deactivating.value = false
                dispatcher.onEvent(response.result)
            }
            else -> {
                val message = arrayOfNulls<Any>(1)
                decryptString("", true, intArrayOf(), message)
                DebugLog.printWarning(viewModel.logTag, (message[0] as String).intern())
                viewModel._deactivating.value = false
                dispatcher.onEvent(null)
            }
        }
    }
}

/**
 * params holds offset, length, shift and mod at indices 0 to 3. Passes run in a fixed order: map
 * the table, slice it, optionally mix each char with the previous output, rotate, optionally
 * reverse, then subtract shift.
 */
private fun decryptString(s: String?, reverse: Boolean, params: IntArray, out: Array<Any?>) {
    val raw = s?.toByteArray(charset(""))
    val cursor = CharCursor()
    val offset = params[0]
    val length = params[1]
    val shift = params[2]
    val mod = params[3]
    var table = charTable
    val decodedTable = CharArray(table.size)
    for (i in table.indices) {
        val entry = table[i]
        decodedTable[i] = try {
            val args = arrayOf<Any?>(entry.code)
            // Each reflected method is cached under a fixed key, so its lookup and name decoding
            // run once and later calls reuse the Method.
            var method = DynamicLoader.cache.get(423229220)
            if (method == null) {
                val scrollFriction = ViewConfiguration.getScrollFriction()
                val owner = DynamicLoader.load(
                    36 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1),
                    575 - (ViewConfiguration.getTapTimeout() shr 16),
                    KeyEvent.getDeadChar(0, 0).toChar()
                ) as Class<*>
                val first = (methodNameData[0] - 1).toByte()
                val second = first
                val name = arrayOfNulls<Any>(1)
                decodeName(first.toInt(), second.toShort(), (second.toInt() or 6).toByte(), name)
                method = owner.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                DynamicLoader.cache.put(423229220, method)
            }
            (method as Method).invoke(null, *args) as Char
        } catch (e: Throwable) {
            // Method.invoke wraps exceptions thrown by the target; rethrowing the cause lets
            // callers see the original exception.
            throw e.cause ?: e
        }
    }
    // Only the local copy is replaced, so charTable stays in its stored form for the next call.
    table = decodedTable
    var buffer = CharArray(length)
    // offset plus length must fit inside the table, or arraycopy throws IndexOutOfBoundsException.
    System.arraycopy(table, offset, buffer, 0, length)
    // With a null input string the per-position pass is skipped and the plain slice goes on to
    // rotation.
    if (raw != null) {
        val result = CharArray(length)
        cursor.index = 0
        var previous = '\u0000'
        // raw is indexed by cursor position, so it needs at least length bytes.
        while (cursor.index < length) {
            // A byte of 1 selects one two-argument method and any other byte selects a second;
            // both receive the current char and the previous output char.
            if (raw[cursor.index] == 1.toByte()) {
                val index = cursor.index
                val current = buffer[cursor.index]
                result[index] = try {
                    val args = arrayOfNulls<Any>(2)
                    args[1] = previous.code
                    args[0] = current.code
                    var method = DynamicLoader.cache.get(-1905454141)
                    if (method == null) {
                        val owner = DynamicLoader.load(
                            Drawable.resolveOpacity(0, 0) + 42,
                            463 - View.resolveSize(0, 0),
                            (ViewConfiguration.getPressedStateDuration() shr 16).toChar()
                        ) as Class<*>
                        val first = (methodNameData[0] - 1).toByte()
                        val second = first
                        val name = arrayOfNulls<Any>(1)
                        decodeName(first.toInt(), second.toShort(), second, name)
                        method = owner.getMethod(
                            name[0] as String,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                        DynamicLoader.cache.put(-1905454141, method)
                    }
                    (method as Method).invoke(null, *args) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            } else {
                val index = cursor.index
                val current = buffer[cursor.index]
                result[index] = try {
                    val args = arrayOfNulls<Any>(2)
                    args[1] = previous.code
                    args[0] = current.code
                    var method = DynamicLoader.cache.get(-1406121603)
                    if (method == null) {
                        val owner = DynamicLoader.load(
                            35 - View.getDefaultSize(0, 0),
                            TextUtils.indexOf("", "", 0) + 138,
                            View.MeasureSpec.makeMeasureSpec(0, 0).toChar()
                        ) as Class<*>
                        val third = methodNameData[0]
                        val first = (third - 1).toByte()
                        val name = arrayOfNulls<Any>(1)
                        decodeName(first.toInt(), first.toShort(), third, name)
                        method = owner.getMethod(
                            name[0] as String,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                        DynamicLoader.cache.put(-1406121603, method)
                    }
                    (method as Method).invoke(null, *args) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            previous = result[cursor.index]
            // The loaded method moves the cursor on to the next position.
            try {
                var method = DynamicLoader.cache.get(1119696765)
                if (method == null) {
                    val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                    val owner = DynamicLoader.load(
                        35 - (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1),
                        View.MeasureSpec.makeMeasureSpec(0, 0) + 505,
                        (63367 - View.resolveSizeAndState(0, 0, 0)).toChar()
                    ) as Class<*>
                    val data = methodNameData
                    val first = (data[0] - 1).toByte()
                    val third = data.size.toByte()
                    val name = arrayOfNulls<Any>(1)
                    decodeName(first.toInt(), first.toShort(), third, name)
                    method = owner.getMethod(name[0] as String, Any::class.java, Any::class.java)
                    DynamicLoader.cache.put(1119696765, method)
                }
                (method as Method).invoke(null, cursor, cursor)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
        buffer = result
    }
    // Rotates left by mod. For example, with length 5 and mod 2, tail is 3 and "abcde" becomes
    // "cdeab". A mod larger than length makes tail negative and arraycopy throws.
    if (mod > 0) {
        val result = CharArray(length)
        System.arraycopy(buffer, 0, result, 0, length)
        val tail = length - mod
        System.arraycopy(result, 0, buffer, tail, mod)
        System.arraycopy(result, mod, buffer, 0, tail)
    }
    // Mirrors the buffer; for example "abc" becomes "cba".
    if (reverse) {
        val result = CharArray(length)
        var i = 0
        while (i < length) {
            result[i] = buffer[length - i - 1]
            i++
        }
        buffer = result
    }
    // Lowers every char code by shift; with shift 1, 'b' becomes 'a'.
    if (shift > 0) {
        for (i in 0 until length) {
            buffer[i] = (buffer[i].code - params[2]).toChar()
        }
    }
    out[0] = String(buffer)
}

/**
 * Builds a name of first*4+1 bytes. The first byte is 116 minus third, and each later byte adds
 * the next step from methodNameData, starting at index second*4+4.
 */
private fun decodeName(first: Int, second: Short, third: Byte, out: Array<Any?>) {
    // For example, first 0 gives a single byte and reads no data, while first 1 gives five bytes
    // and reads four steps.
    val length = first * 4 + 1
    var index = second * 4 + 4
    val data = methodNameData
    var value = 116 - third
    val bytes = ByteArray(length)
    var position = -1
    val last = length - 1
    while (true) {
        position++
        bytes[position] = value.toByte()
        if (position == last) {
            // ISO-8859-1 maps every byte to exactly one char, so the name keeps the same length as
            // bytes.
            out[0] = String(bytes, Charsets.ISO_8859_1)
            return
        }
        val step = data[index]
        index++
        value += step
    }
}
