/*
 * Turns an action name and an optional card view into one follow-up step. Two known names send an
 * internal error, built from the SDK manager's current error code, to the view's presenter, and
 * any other name logs text from the companion's decoder. The decoder rebuilds that text one
 * character at a time through two static methods it finds by reflection once and keeps in
 * ReflectionCache, naming them with text built from nameTable.
 */
package com.pelvinex.android.vdca.app.dialog

import android.graphics.Color
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import com.pelvinex.android.vdca.app.codec.StringDecoder
import com.pelvinex.android.vdca.app.error2.ErrorFactory
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.requests.SdkManager
import com.pelvinex.mobileEnablement.displayCardFeatureui.CardDetailsView
import java.lang.reflect.Method

/**
 * Implements Function0<Unit> so an instance can be stored and run as a plain () -> Unit, which is
 * how ErrorReporter uses it.
 */
internal class CardActionTask(
    private val actionName: String,
    private val displayCard: CardDetailsView?
) : Function0<Unit> {

    override fun invoke() {
        performAction()
    }

    /**
     * Returns null when displayCard or its presenter is null, because both presenter calls go
     * through safe calls; the error code is read before the branch even though the fallback branch
     * does not use it.
     */
    fun performAction(): Unit? {
        val message = SdkManager.instance.getErrorCode()

        when (actionName) {
            DynamicRegistrationRequest.Initialize.name -> {
                return displayCard?.presenter?.onCardError(displayCard, ErrorFactory.createInternalError(message))
            }

            DynamicRegistrationRequest.ShowCardDetails.name -> {
                return displayCard?.presenter?.onCardUpdated(displayCard, ErrorFactory.createInternalError(message))
            }

            else -> {
                val decoded = arrayOfNulls<Any>(1)
                decodeString("", 1 - (ViewConfiguration.getKeyRepeatTimeout() shr 16), decoded)
                // decodeString must have stored a String in decoded[0] or this cast throws; the
                // text is interned before it reaches HttpLogger.
                HttpLogger.log((decoded[0] as String).intern())
                return Unit
            }
        }
    }

    companion object {
        @JvmField
        var nameTable: ByteArray? = byteArrayOf()

        private const val DECODE_KEY = 2283018570537399512L

        // Decodes an obfuscated string literal into out[0].
        private fun decodeString(encoded: String, count: Int, out: Array<Any?>) {
            val state = StringDecoder()
            val chars = StringDecoder.unpack(DECODE_KEY xor 0xa4845e707fd12647uL.toLong(), encoded.toCharArray(), count)
            // Indices 0 to 3 hold the characters that every later character is xored with, at
            // position % 4, so decoding starts at index 4 and offset counts from there.
            state.position = 4
            while (state.position < chars.size) {
                state.offset = state.position - 4
                val index = state.position
                val mixed = (chars[state.position].code xor chars[state.position % 4].code).toLong()
                val offset = state.offset.toLong()
                val decodedChar: Char
                try {
                    // The Method is looked up on the first miss and stored under this key, so
                    // later characters and later calls reuse it without another reflective lookup.
                    var method = ReflectionCache.methodCache.get(95825501)
                    if (method == null) {
                        val type = ReflectionCache.loadClass(36 - View.combineMeasuredStates(0, 0),
                            Color.rgb(0, 0, 0) + 16778750,
                            (ViewConfiguration.getScrollBarFadeDuration() shr 16).toChar()) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        decodeMethodName(0, 0, -1, name)
                        method = type.getMethod(name[0] as String, Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType, Long::class.javaPrimitiveType)
                        ReflectionCache.methodCache.put(95825501, method)
                    }
                    decodedChar = (method as Method).invoke(null, mixed, offset, DECODE_KEY) as Char
                } catch (t: Throwable) {
                    // Reflective calls wrap the callee's exception, so its cause is rethrown when
                    // present and the original throwable otherwise.
                    throw t.cause ?: t
                }
                chars[index] = decodedChar
                // This method never changes state.position itself; the call below is the only step
                // in the loop that receives state, so the loop advances only through it.
                try {
                    var method = ReflectionCache.methodCache.get(184394216)
                    if (method == null) {
                        val type = ReflectionCache.loadClass(35 - (ViewConfiguration.getWindowTouchSlop() shr 8),
                            588 - AndroidCharacter.getMirror('0').code,
                            TextUtils.getCapsMode("", 0, 0).toChar()) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        decodeMethodName(0, 1, -1, name)
                        method = type.getMethod(name[0] as String, Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(184394216, method)
                    }
                    (method as Method).invoke(null, state, state)
                } catch (t: Throwable) {
                    throw t.cause ?: t
                }
            }
            // The four leading characters are left out, so a five-character array yields a
            // one-character string.
            out[0] = String(chars, 4, chars.size - 4)
        }

        // Builds a reflective method name from the name table into out[0].
        private fun decodeMethodName(length: Byte, shift: Byte, start: Byte, out: Array<Any?>) {
            // The first byte is 119 minus shift; each later byte is the previous value minus the
            // next table byte, read from index start + 5 onward.
            var value = 119 - shift
            var tableIndex = start + 4
            // A length of 0 gives a one-byte array, so the loop returns on its first pass without
            // reading nameTable; both calls in this file pass 0.
            val size = length * 2 + 1
            val table = nameTable
            val bytes = ByteArray(size)
            val last = size - 1
            if (table == null) {
                value = -last + tableIndex
            }
            var i = 0
            while (true) {
                bytes[i] = value.toByte()
                if (i == last) {
                    out[0] = String(CharArray(bytes.size) { (bytes[it].toInt() and 0xff).toChar() })
                    return
                }
                i++
                tableIndex++
                value = -table!![tableIndex] + value
            }
        }
    }
}
