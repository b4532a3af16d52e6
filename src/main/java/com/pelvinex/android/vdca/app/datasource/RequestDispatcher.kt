/*
 * Reports the outcome of API calls to the analytics session: sendRequest dispatches a success
 * event carrying only the URL, and reportError builds a failure event from an ApiException2. When
 * the exception has no API error, the failure code comes from decryptText, which walks the cipher
 * text while a seed array and a table array are changed at every step by static methods looked up
 * through reflection. Those methods are resolved once, cached in ReflectionCache.methods under
 * fixed integer keys, and named by decodeName from keyBytes. The init block must set the key
 * fields before decryptText runs.
 */
package com.pelvinex.android.vdca.app.datasource

import android.os.Process
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import com.pelvinex.android.vdca.app.analytics.ApiEventParams
import com.pelvinex.android.vdca.app.analytics.ErrorEvent
import com.pelvinex.android.vdca.app.analytics2.SessionManager
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState7
import com.pelvinex.android.vdca.app.tracking.ErrorType
import com.pelvinex.android.vdca.app.events.ApiFailureEvent
import com.pelvinex.android.vdca.app.events.ApiSuccessEvent
import com.pelvinex.android.vdca.app.network.ApiException2
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

object RequestDispatcher {

    /**
     * decodeName reads this array; when it is null, decodeName picks its first byte differently.
     */
    @JvmField
    var keyBytes: ByteArray? = ByteArray(0)

    @JvmField
    val keyLength = 60

    /**
     * longKey, intKey and charKey are set only by initKeys and are each XORed with the same 64-bit
     * constant when decryptText mixes them into every output char.
     */
    private var longKey = 0L
    private var intKey = 0
    private var charKey = '\u0000'

    /**
     * Runs when the object is first accessed, so the keys are in place before any decryptText
     * call.
     */
    init {
        initKeys()
    }

    internal fun initKeys() {
        longKey = 5467871839742809528L
        intKey = -583313992
        charKey = '\ub85d'
    }

    // Decodes an obfuscated string; the per-step table operations are resolved through reflection.
    private fun decryptText(seedText: String, xorChar: Char, shift: Int, tableText: String, cipherText: String): String {
        val cipherChars = cipherText.toCharArray()
        val tableChars = tableText.toCharArray()
        val seedChars = seedText.toCharArray()
        val state = DecodeState7()
        val seed = CharArray(seedChars.size)
        val table = CharArray(tableChars.size)
        System.arraycopy(seedChars, 0, seed, 0, seedChars.size)
        System.arraycopy(tableChars, 0, table, 0, tableChars.size)
        // The seed must hold at least one char and the table at least three, or these writes throw
        // ArrayIndexOutOfBoundsException.
        seed[0] = (seed[0].code xor xorChar.code).toChar()
        table[2] = (table[2].code + shift).toChar()
        val result = CharArray(cipherChars.size)
        state.index = 0
        while (state.index < cipherChars.size) {
            val tableIndex: Int
            try {
                val args = arrayOf<Any?>(state)
                // Each reflective call is cached under its own integer key, so only the first loop
                // iteration pays for loadClass and getMethod; later iterations reuse the cached
                // Method. This call returns the table index for the current step.
                var method = ReflectionCache.methods.get(604072804)
                if (method == null) {
                    val cls = ReflectionCache.loadClass(
                        35 - (ViewConfiguration.getScrollDefaultDelay() shr 16),
                        540 - TextUtils.getCapsMode("", 0, 0),
                        (ViewConfiguration.getScrollDefaultDelay() shr 16).toChar()
                    ) as Class<*>
                    val start: Byte = 0
                    val offset: Byte = start
                    // With start, offset and count all 0, decodeName makes a size of 0 * 4 + 1 = 1
                    // and returns a one-byte name without reading keyBytes.
                    val name = decodeName(start, offset.toInt(), offset.toInt())
                    method = cls.getMethod(name, Any::class.java)
                    ReflectionCache.methods.put(604072804, method)
                }
                tableIndex = (method as Method).invoke(null, *args) as Int
            } catch (error: Throwable) {
                // Reflection wraps exceptions from the invoked method, so the cause is rethrown to
                // show the real failure; if there is no cause, the original error is rethrown.
                throw error.cause ?: error
            }
            val slotIndex: Int
            try {
                val args = arrayOf<Any?>(state)
                var method = ReflectionCache.methods.get(-848850641)
                if (method == null) {
                    method = (ReflectionCache.loadClass(
                        35 - TextUtils.indexOf("", ""),
                        (ViewConfiguration.getJumpTapTimeout() shr 16) + 1852,
                        (Process.myPid() shr 22).toChar()
                    ) as Class<*>).getMethod("", Any::class.java)
                    ReflectionCache.methods.put(-848850641, method)
                }
                slotIndex = (method as Method).invoke(null, *args) as Int
            } catch (error: Throwable) {
                throw error.cause ?: error
            }
            // seed is indexed as index % 4, so the seed is used cyclically over its first four
            // chars and must hold at least four.
            val seedProduct = seed[state.index % 4].code * 32718
            val tableChar = table[tableIndex]
            try {
                // The arguments follow the parameter order given to getMethod: the state object,
                // then two ints.
                val args = arrayOfNulls<Any>(3)
                args[2] = tableChar.code
                args[1] = seedProduct
                args[0] = state
                var method = ReflectionCache.methods.get(615826438)
                if (method == null) {
                    val cls = ReflectionCache.loadClass(
                        35 - (ViewConfiguration.getPressedStateDuration() shr 16),
                        (ViewConfiguration.getFadingEdgeLength() shr 16) + 1009,
                        View.getDefaultSize(0, 0).toChar()
                    ) as Class<*>
                    val start: Byte = 0
                    val offset = (start + 1).toByte()
                    // These arguments come out as decodeName(0, 1, 0): the size is again 1 and the
                    // single byte is 98 - 1 = 97.
                    val name = decodeName(start, offset.toInt(), (offset - 1).toByte().toInt())
                    method = cls.getMethod(
                        name,
                        Any::class.java,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType
                    )
                    ReflectionCache.methods.put(615826438, method)
                }
                (method as Method).invoke(null, *args)
            } catch (error: Throwable) {
                throw error.cause ?: error
            }
            val slotProduct = seed[slotIndex].code * 32718
            val slotTableChar = table[tableIndex]
            val charValue: Char
            try {
                val args = arrayOfNulls<Any>(2)
                args[1] = slotTableChar.code
                args[0] = slotProduct
                var method = ReflectionCache.methods.get(-180882360)
                if (method == null) {
                    method = (ReflectionCache.loadClass(
                        34 - ((Process.getThreadPriority(0) + 20) shr 6),
                        69 - (ViewConfiguration.getScrollBarFadeDuration() shr 16),
                        ((ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 54458).toChar()
                    ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    ReflectionCache.methods.put(-180882360, method)
                }
                charValue = (method as Method).invoke(null, *args) as Char
            } catch (error: Throwable) {
                throw error.cause ?: error
            }
            // The table slot and the seed slot are overwritten before the output char is computed,
            // so later steps, and this step's XOR, see the updated values.
            table[slotIndex] = charValue
            seed[slotIndex] = state.keyChar
            // The output char is the cipher char XORed with the updated seed slot and the three
            // key terms; the final toInt().toChar() keeps the low 16 bits.
            result[state.index] = (cipherChars[state.index].code.toLong() xor seed[slotIndex].code.toLong() xor
                (longKey xor 0x4be1c877dd3b55b8L) xor
                (intKey.toLong() xor 0x4be1c877dd3b55b8L).toInt().toLong() xor
                (charKey.code.toLong() xor 0x4be1c877dd3b55b8L).toInt().toChar().code.toLong()).toInt().toChar()
            state.index++
        }
        return String(result)
    }

    // Builds a reflective method name from the key bytes.
    private fun decodeName(start: Byte, offset: Int, count: Int): String {
        // Produces count * 4 + 1 bytes. The first byte is 98 - offset, and each later byte is the
        // previous one minus the next keyBytes entry, read from index 4 - start * 4 onward.
        val size = count * 4 + 1
        var current = 98 - offset
        var position = 3 - start * 4
        val source = keyBytes
        val out = ByteArray(size)
        val last = size - 1
        var index = 0
        // With null keyBytes, the first byte becomes last - position; for example, start 0 and
        // count 0 give 0 - 3 = -3.
        if (source == null) {
            current = -position + last
        }
        while (true) {
            out[index] = current.toByte()
            val next = index + 1
            // The function returns once the last index is written, and ISO-8859-1 turns each byte
            // into exactly one char.
            if (index == last) {
                return String(out, Charsets.ISO_8859_1)
            }
            position++
            val value = source!![position]
            index = next
            current = -value + current
        }
    }

    fun sendRequest(apiUrl: String) {
        val eventParams = ApiEventParams.Builder().setApiUrl(apiUrl).build()
        SessionManager.instance.dispatchEvent(ApiSuccessEvent(eventParams))
    }

    fun reportError(apiUrl: String, e: ApiException2) {
        // The API error's description is preferred; the exception message is used only when no API
        // error is attached.
        val errorDetails = if (e.getApiError() == null) {
            e.message
        } else {
            e.getApiError().getErrorDescription()
        }
        // The API error's code is used when it is present; otherwise the code comes from
        // decryptText, and the result is interned.
        val vmcpErrorCode = if (e.getApiError() == null) {
            decryptText(
                "",
                KeyEvent.normalizeMetaState(0).toChar(),
                1951145487 + (ViewConfiguration.getScrollBarFadeDuration() shr 16),
                "\u0000\u0000\u0000\u0000",
                ""
            ).intern()
        } else {
            e.getApiError().getError()
        }

        // The HTTP code and the message always come from the exception, and the error type is
        // always API.
        val errorEventParams = ErrorEvent.Builder()
            .setApiUrl(apiUrl)
            .setErrorCode(e.getCode())
            .setVmcpErrorCode(vmcpErrorCode)
            .setErrorDetails(errorDetails)
            .setErrorMessage(e.message)
            .setErrorType(ErrorType.API)
            .build()
        SessionManager.instance.dispatchEvent(ApiFailureEvent(errorEventParams))
    }

}
