/*
 * Provides a coroutine exception handler that logs an uncaught throwable under the session's log
 * tag and then asks the session to show a generic error. The log message is not held as a literal.
 * handleException derives several arguments from platform calls, and decodeString rebuilds the
 * message from the companion's encoded tables. decodeString uses helper routines that are looked
 * up by reflection, cached in ReflectionCache and named through readName. The companion's counters
 * are mutable state shared by every call.
 */
package com.pelvinex.android.vdca.app.errors

import android.graphics.Color
import android.media.AudioTrack
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import com.pelvinex.android.vdca.app.decode.DecodeState
import com.pelvinex.android.vdca.app.logging.DebugLog
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Takes the handler key explicitly so it can sit in a CoroutineContext; session supplies both the
 * log tag and the error UI.
 */
class LoggingExceptionHandler(key: CoroutineExceptionHandler.Key, private val session: TermsEnrollmentViewModel) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, e: Throwable) {
        // handlerState becomes (handlerCounter + 85) mod 128, so a handlerCounter of 0 gives 85.
        val round = handlerCounter + 85
        handlerState = round % 128
        val parity = round % 2
        val tag = TermsEnrollmentViewModel.getLogTag(session)
        // Every decodeString argument comes from a runtime platform call, so the decoded message
        // depends on what those calls return.
        val lengthSeed = -67 - TextUtils.indexOf("", "")
        val shift = (TextUtils.indexOf("", '0', 0, 0) + 49).toShort()
        val mask = (108 - TextUtils.indexOf("", "", 0, 0)).toByte()
        val builderSeed = 1037340091 - (android.os.Process.myPid() shr 22)
        val timeout = ViewConfiguration.getGlobalActionKeyTimeout()
        // The sign of the timeout (-1, 0 or 1) is subtracted, so a positive timeout lowers offset
        // by one.
        val offset = -1897691342 - (if (timeout < 0L) -1 else if (timeout == 0L) 0 else 1)
        val out = arrayOfNulls<Any>(1)
        decodeString(lengthSeed, shift, mask, builderSeed, offset, out)
        // When decodeString returns normally, out[0] holds the String it built; intern() yields
        // the canonical instance.
        val msg = (out[0] as String).intern()
        DebugLog.printErrorWithThrowable(tag, msg, e)

        // Runs only after logging, so the throwable is recorded before any UI work.
        session.showGenericError()
        val nextRound = handlerCounter + 123
        handlerState = nextRound % 128
        val nextParity = nextRound % 2
    }
    companion object {
        /**
         * Byte table that readName walks to build method names.
         */
        @JvmField
        val nameTable: ByteArray? = byteArrayOf()
        @JvmField
        val encodedKey = 163
        /**
         * encodedBytes and encodedText are alternative character sources for decodeString;
         * encodedBytes wins whenever it is non-null.
         */
        private var encodedText: ShortArray? = null
        private var counter1 = 0
        private var counter2 = 1
        private var handlerCounter = 0
        private var handlerState = 1
        private var seedValue = -924602616
        private var modulusValue = -1174415483
        private var multiplierValue = 180936144
        private var encodedBytes: ByteArray? = byteArrayOf()
        /**
         * A XORed value keeps only its low bits once it is narrowed to Byte or Short, so each
         * lookup uses just the key's low 8 or 16 bits.
         */
        private val XOR_KEY = 0xb6f9e624c8e3af4aUL.toLong()

        // Rebuilds an obfuscated string with the help of reflectively loaded routines
        private fun decodeString(lengthSeed: Int, shift: Short, mask: Byte, builderSeed: Int, offset: Int, out: Array<Any?>) {
            // state carries index, counter, current and previous across the reflected routine and
            // the building loop.
            val state = DecodeState()
            val builder = StringBuilder()
            val seed = seedValue
            val one = 1
            // length comes from a reflected static (int, int) routine called with lengthSeed and
            // seedValue; that routine is cached under the same key as the later index lookup.
            var length: Int = try {
                val args = arrayOfNulls<Any>(2)
                args[1] = seed
                args[0] = lengthSeed
                var method: Any? = ReflectionCache.cache[-1761808452]
                if (method == null) {
                    method = (ReflectionCache.loadClass(
                        TextUtils.indexOf("", "", 0) + 35,
                        1713 - (ViewConfiguration.getEdgeSlop() shr 16),
                        (KeyEvent.keyCodeFromString("") + 12249).toChar()
                    ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    ReflectionCache.cache[-1761808452] = method
                }
                (method as Method).invoke(null, *args) as Int
            } catch (error: Throwable) {
                // Method.invoke wraps a target's exception in InvocationTargetException;
                // rethrowing the cause surfaces the routine's own exception, and the later catch
                // blocks do the same.
                val cause = error.cause
                if (cause != null) {
                    throw cause
                }
                throw error
            }
            val pick: Int
            // A length of -1 selects the table path only when counter2 + 31 is even; for example,
            // counter2 = 1 gives 32, so pick is 1 and counter1 becomes 32.
            if (length == -1) {
                val round = counter2 + 31
                counter1 = round % 128
                if (round % 2 == 0) {
                    pick = 1
                } else {
                    pick = 0
                }
            } else {
                pick = 0
            }
            if (pick != 0) {
                var bytes = encodedBytes
                // The 6/2 selector reduces to a null check on encodedBytes.
                if ((if (bytes != null) 6 else 2) != 2) {
                    val size = bytes!!.size
                    val converted = ByteArray(size)
                    // Each byte passes through a reflected int routine into a fresh array, leaving
                    // encodedBytes itself untouched.
                    for (i in 0 until size) {
                        val value = bytes[i]
                        val decoded: Byte = try {
                            val args = arrayOf<Any?>(value.toInt())
                            var method: Any? = ReflectionCache.cache[-682599614]
                            if (method == null) {
                                val classSeed = 35 - TextUtils.getTrimmedLength("")
                                val maxVolume = AudioTrack.getMaxVolume()
                                val type = ReflectionCache.loadClass(
                                    classSeed,
                                    174 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1),
                                    Color.blue(0).toChar()
                                ) as Class<*>
                                val first: Byte = 0
                                val second: Byte = first
                                val names = arrayOfNulls<Any>(1)
                                readName(first, second, (second - 1).toByte().toInt(), names)
                                method = type.getMethod(names[0] as String, Int::class.javaPrimitiveType)
                                ReflectionCache.cache[-682599614] = method
                            }
                            (method as Method).invoke(null, *args) as Byte
                        } catch (error: Throwable) {
                            val cause = error.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw error
                        }
                        converted[i] = decoded
                    }
                    bytes = converted
                }
                // With bytes present, length is read from the original encodedBytes at an index
                // from the reflected (int, int) routine. Otherwise it is read from encodedText at
                // offset plus the unmasked modulusValue.
                if (bytes != null) {
                    val table = encodedBytes
                    val modulus = modulusValue
                    val index: Int = try {
                        val args = arrayOfNulls<Any>(2)
                        args[1] = modulus
                        args[0] = offset
                        var method: Any? = ReflectionCache.cache[-1761808452]
                        if (method == null) {
                            method = (ReflectionCache.loadClass(
                                35 - View.getDefaultSize(0, 0),
                                (ViewConfiguration.getFadingEdgeLength() shr 16) + 1713,
                                ((ViewConfiguration.getEdgeSlop() shr 16) + 12249).toChar()
                            ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            ReflectionCache.cache[-1761808452] = method
                        }
                        (method as Method).invoke(null, *args) as Int
                    } catch (error: Throwable) {
                        val cause = error.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw error
                    }
                    // The entry and the unmasked seedValue are summed and narrowed to Byte, so
                    // length here lies in -128..127.
                    length = ((table!![index].toLong() xor XOR_KEY).toInt().toByte() +
                            (seedValue.toLong() xor XOR_KEY).toInt()).toByte().toInt()
                } else {
                    // Here the sum is narrowed to Short, so length lies in -32768..32767.
                    length = ((encodedText!![offset + (modulusValue.toLong() xor XOR_KEY).toInt()].toLong() xor XOR_KEY).toInt().toShort() +
                            (seedValue.toLong() xor XOR_KEY).toInt()).toShort().toInt()
                }
            }
            // A length of zero or less skips building and leaves the builder empty.
            if ((if (length > 0) 89 else 99) == 89) {
                // Reading starts at the far end of the segment, one further along when pick is
                // set, and the loop then moves index downward.
                state.index = offset + length - 2 + (modulusValue.toLong() xor XOR_KEY).toInt() + (if (pick != 0) 1 else 0)
                val multiplier = multiplierValue
                // The four-argument routine gets state, builderSeed, multiplierValue and builder.
                // Its result must be a StringBuilder or the cast fails, and state.current is
                // appended to that result afterwards.
                val result: Any? = try {
                    val args = arrayOfNulls<Any>(4)
                    args[3] = builder
                    args[2] = multiplier
                    args[1] = builderSeed
                    args[0] = state
                    var method: Any? = ReflectionCache.cache[-2088176149]
                    if (method == null) {
                        val type = ReflectionCache.loadClass(
                            Color.argb(0, 0, 0, 0) + 35,
                            TextUtils.getCapsMode("", 0, 0) + 1114,
                            (ViewConfiguration.getScrollBarSize() shr 8).toChar()
                        ) as Class<*>
                        // Both name seeds come from encodedKey, with second one below first.
                        val first = (encodedKey and 5).toByte()
                        val second = (first - 1).toByte()
                        val names = arrayOfNulls<Any>(1)
                        readName(first, second, (second - 1).toByte().toInt(), names)
                        method = type.getMethod(
                            names[0] as String,
                            Any::class.java,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                            Any::class.java
                        )
                        ReflectionCache.cache[-2088176149] = method
                    }
                    (method as Method).invoke(null, *args)
                } catch (error: Throwable) {
                    val cause = error.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw error
                }
                (result as StringBuilder).append(state.current)
                state.previous = state.current
                // This converted copy only decides useBytes; the loop below still reads the
                // original encodedBytes and applies XOR_KEY itself.
                var bytes = encodedBytes
                if ((if (bytes != null) 0 else 1) == 0) {
                    val size = bytes!!.size
                    val converted = ByteArray(size)
                    var i = 0
                    // The 14/17 selector is simply i < size.
                    while ((if (i < size) 14 else 17) == 14) {
                        converted[i] = (bytes[i].toLong() xor XOR_KEY).toInt().toByte()
                        i++
                    }
                    bytes = converted
                }
                val useBytes = if (bytes != null) 1 else 0
                state.counter = 1
                // Each new character is the previous character's code plus the entry's (value +
                // shift), narrowed and XORed with mask. counter starts at 1 because one character
                // is already placed, so a length of 4 runs three passes.
                while (state.counter < length) {
                    if (useBytes != 0) {
                        val value = (encodedBytes!![state.index--].toLong() xor XOR_KEY).toInt().toByte()
                        state.current = (state.previous.code + ((value + shift).toByte().toInt() xor mask.toInt())).toChar()
                    } else {
                        val value = (encodedText!![state.index--].toLong() xor XOR_KEY).toInt().toShort()
                        state.current = (state.previous.code + ((value + shift).toShort().toInt() xor mask.toInt())).toChar()
                    }
                    builder.append(state.current)
                    state.previous = state.current
                    state.counter++
                }
            }
            val decodedString = builder.toString()
            // counter2 becomes (counter1 + 71) mod 128, which links successive calls; for example,
            // counter1 = 32 gives 103.
            val round = counter1 + 71
            counter2 = round % 128
            if ((if (round % 2 != 0) 0 else one) != 0) {
                throw NullPointerException()
            }
            // The result goes back through out because the function returns Unit.
            out[0] = decodedString
        }

        // Builds a method name from the name table
        private fun readName(first: Byte, lengthSeed: Byte, offset: Int, out: Array<Any?>) {
            // The name is 1 - 3 * lengthSeed bytes long, so lengthSeed -2 gives 7 bytes. A
            // lengthSeed of 1 or more makes length negative, and ByteArray(length) then throws.
            var index = offset + 4
            val length = 1 - lengthSeed * 3
            var value = first + 108
            val table = nameTable
            val result = ByteArray(length)
            var pos: Int
            // With no table, the start value becomes length minus (first + 108), and only a
            // one-byte name finishes without reading the table.
            if (table == null) {
                value = -value + length
                pos = 0
            } else {
                pos = 0
            }
            while (true) {
                // Each later byte subtracts the next table entry from the running value, with the
                // first read at table[offset + 5].
                result[pos] = value.toByte()
                if (++pos == length) {
                    // ISO-8859-1 maps each byte to exactly one char, so the name has exactly
                    // length characters.
                    out[0] = String(result, Charsets.ISO_8859_1)
                    return
                }
                index++
                value = -table!![index] + value
            }
        }
    }
}
