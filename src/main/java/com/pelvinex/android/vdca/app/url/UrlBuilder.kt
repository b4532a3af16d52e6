/*
 * Builds the consumer web address for a payment instrument and the language tag appended to it.
 * Fixed text pieces, such as the path separator to ensure and the substrings swapped in the
 * language tag, come from decodeString, which writes its result into out[0] of a one-slot array.
 * decodeString uses the file-level table, key and flags below, and resolves helper methods by
 * reflection that it caches in ReflectionCache.methodCache under fixed integer ids.
 */
@file:JvmName("UrlBuilder")

package com.pelvinex.android.vdca.app.url

import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.common.rest.model.addcard.PaymentInstrument
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState6
import com.pelvinex.android.vdca.app.logging.LocaleManager
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vmcp.VMCPApplication
import com.pelvinex.app.vbaagent.R
import java.lang.reflect.Method
import java.util.Locale

// State used to decode this file's protected strings
private var decodeTable: CharArray? = CharArray(0)
/**
 * Not used directly: it is passed through a reflected method, and that method's result is the
 * amount subtracted from each looked-up table char.
 */
private var decodeKey: Int = 904479372
/**
 * useBytes is checked before useChars in decodeString, and nothing in this file changes either
 * flag, so the byte path is the one taken.
 */
private var useBytes: Boolean = true
private var useChars: Boolean = true
/**
 * Step bytes that decodeMethodName subtracts from its running value.
 */
private val methodNameData: ByteArray? = ByteArray(0)

/**
 * When the instrument has no consumer URL, the string resource is returned as it is, without the
 * suffix check or the lang parameter.
 */
fun buildConsumerUrl(paymentInstrument: PaymentInstrument, alertCategory: AlertCategory?): String? {
    val baseUrl = paymentInstrument.consumerUrl()
            ?: return VMCPApplication.getAppContext().getString(R.string.client_consumer_url)

    var builtUrl = with(baseUrl.trim()) {
        // A blank or whitespace-only URL gives null rather than a bare query string.
        if (isNullOrEmpty()) return null
        val suffixOut = arrayOfNulls<Any>(1)
        decodeString("", null, null, 126 - TextUtils.indexOf("", '0', 0), suffixOut)
        // Adds "/" only when the decoded suffix is not already at the end, so a base that already
        // ends with it is not doubled.
        if (!endsWith((suffixOut[0] as String).intern())) "$this/" else this
    }
    val pageUrl = alertCategory?.path ?: ""
    // With alertCategory null, pageUrl is empty and the result is the base, then "?lang=", then
    // the tag.
    builtUrl += pageUrl + "?lang=${getLanguageTag()}"
    return builtUrl
}

fun getLanguageTag(): String {
    // The locale from LocaleManager wins, and the JVM default locale is used only when that call
    // returns null.
    val locale = LocaleManager.applyDefaultLocale() ?: Locale.getDefault()
    val languageTag = locale.toLanguageTag()
    val fromOut = arrayOfNulls<Any>(1)
    decodeString("", null, null, 127 - (ViewConfiguration.getKeyRepeatTimeout() shr 16), fromOut)
    val from = (fromOut[0] as String).intern()
    val toOut = arrayOfNulls<Any>(1)
    decodeString("", null, null, 127 - View.resolveSize(0, 0), toOut)
    // Every occurrence of the decoded "from" text in the BCP 47 tag is replaced, not just the
    // first.
    return languageTag.replace(from, (toOut[0] as String).intern())
}

// Decodes a protected string into out[0] using the lookup table and key
private fun decodeString(bytesText: String?, ints: IntArray?, charsText: String?, offset: Int, out: Array<Any?>) {
    val chars = charsText?.toCharArray()
    val bytes = bytesText?.toByteArray(Charsets.ISO_8859_1)
    val state = DecodeState6()
    var table = decodeTable
    // Each table char is mapped through a reflected static method that takes the char's code, and
    // the lookups below use the mapped copy.
    if (table != null) {
        val mapped = CharArray(table.size)
        for (i in table.indices) {
            val source = table[i]
            val mappedChar: Char
            try {
                val args = arrayOf<Any?>(source.code)
                // The Method is resolved once, then reused from the cache under this id, so the
                // class lookup and name building run only on the first call.
                var method = ReflectionCache.methodCache.get(759987564)
                if (method == null) {
                    val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                    val decDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                    val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
                    val target = ReflectionCache.resolveClass(
                            globalActionKeyTimeout.compareTo(0L) + 35,
                            1570 - (if (decDegrees > 0.0) 1 else if (decDegrees == 0.0) 0 else -1),
                            (-1 - packedPositionForChild.compareTo(0L)).toChar()) as Class<*>
                    val nameOut = arrayOfNulls<Any>(1)
                    decodeMethodName(0, 0, 0, nameOut)
                    method = target.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                    ReflectionCache.methodCache.put(759987564, method)
                }
                mappedChar = (method as Method).invoke(null, *args) as Char
            } catch (e: Throwable) {
                // Reflection wraps failures in InvocationTargetException, so the underlying cause
                // is rethrown when there is one.
                throw e.cause ?: e
            }
            mapped[i] = mappedChar
        }
        table = mapped
    }

    val key: Int
    try {
        val args = arrayOf<Any?>(decodeKey)
        var method = ReflectionCache.methodCache.get(-395127224)
        if (method == null) {
            val currentThreadTimeMillis = SystemClock.currentThreadTimeMillis()
            val classId = currentThreadTimeMillis.compareTo(-1L) + 33
            val classOffset = TextUtils.indexOf("", '0', 0, 0) + 1784
            val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
            method = (ReflectionCache.resolveClass(classId, classOffset,
                    packedPositionForGroup.compareTo(0L).toChar()) as Class<*>)
                    .getMethod("", Int::class.javaPrimitiveType)
            ReflectionCache.methodCache.put(-395127224, method)
        }
        key = (method as Method).invoke(null, *args) as Int
    } catch (e: Throwable) {
        throw e.cause ?: e
    }

    // Branch order is bytes, then chars, then ints. Each of the first two returns early, so only
    // one input array is read.
    if (useBytes) {
        state.length = bytes!!.size
        val result = CharArray(state.length)
        state.index = 0
        // state.index is not advanced in this loop; only the reflected call below receives state.
        while (state.index < state.length) {
            // Reads the input back to front. For a 3-byte input, result[0] comes from bytes[2] and
            // result[2] from bytes[0]. The byte is shifted by +offset to index the table.
            result[state.index] = (table!![bytes[state.length - 1 - state.index] + offset].code - key).toChar()
            try {
                val args = arrayOf<Any?>(state, state)
                var method = ReflectionCache.methodCache.get(864139522)
                if (method == null) {
                    method = (ReflectionCache.resolveClass(35 - (ViewConfiguration.getEdgeSlop() shr 16),
                            1852 - KeyEvent.getDeadChar(0, 0),
                            (ViewConfiguration.getPressedStateDuration() shr 16).toChar()) as Class<*>)
                            .getMethod("", Any::class.java, Any::class.java)
                    ReflectionCache.methodCache.put(864139522, method)
                }
                (method as Method).invoke(null, *args)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
        out[0] = String(result)
        return
    }

    if (useChars) {
        state.length = chars!!.size
        val result = CharArray(state.length)
        state.index = 0
        while (state.index < state.length) {
            // Unlike the byte path, the char path subtracts offset before indexing the table.
            result[state.index] = (table!![chars[state.length - 1 - state.index].code - offset].code - key).toChar()
            try {
                val args = arrayOf<Any?>(state, state)
                var method = ReflectionCache.methodCache.get(864139522)
                if (method == null) {
                    method = (ReflectionCache.resolveClass(ExpandableListView.getPackedPositionType(0L) + 35,
                            1852 - (ViewConfiguration.getFadingEdgeLength() shr 16),
                            KeyEvent.getDeadChar(0, 0).toChar()) as Class<*>)
                            .getMethod("", Any::class.java, Any::class.java)
                    ReflectionCache.methodCache.put(864139522, method)
                }
                (method as Method).invoke(null, *args)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
        out[0] = String(result)
        return
    }

    state.length = ints!!.size
    val result = CharArray(state.length)
    state.index = 0
    // This fallback path advances state.index itself, one step per char.
    while (state.index < state.length) {
        result[state.index] = (table!![ints[state.length - 1 - state.index] - offset].code - key).toChar()
        state.index = state.index + 1
    }
    out[0] = String(result)
}

// Builds the name of the reflected table-mapping method into out[0]
private fun decodeMethodName(count: Int, start: Int, seed: Int, out: Array<Any?>) {
    // Output length is count*3+1. With count 0, as in the call above, the loop stores the starting
    // value once and returns before reading data.
    var value = seed * 4 + 71
    var position = start * 2 + 4
    val data = methodNameData
    val size = count * 3 + 1
    val result = ByteArray(size)
    val last = size - 1
    var index = 0
    // With no data, the start is reflected to last minus value and position is shifted by one.
    if (data == null) {
        position++
        value = last + -value
    }
    while (true) {
        result[index] = value.toByte()
        if (index == last) {
            // Each byte is masked with 0xff, so negative bytes become chars in the range 128–255.
            out[0] = String(CharArray(size) { (result[it].toInt() and 0xff).toChar() })
            return
        }
        index++
        val step = data!![position]
        position++
        value += -step
    }
}
