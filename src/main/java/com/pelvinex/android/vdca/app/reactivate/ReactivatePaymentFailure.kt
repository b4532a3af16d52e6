/*
 * Reports a failed payment reactivation: invoking the object with a coroutine scope writes a log
 * line built from the screen state's tag, then sends a failure state wrapping the error into that
 * state's event channel. The companion holds private text-recovery helpers. decodeString turns an
 * enciphered input into plain text by working through its characters in pairs against a character
 * table, using arithmetic methods that are looked up by reflection and memoised in
 * ReflectionCache.methodCache. decodeName builds those methods' names from key bytes. Both helpers
 * share two mutable counters, scratchA and scratchB, which several steps update modulo 128.
 */
package com.pelvinex.android.vdca.app.reactivate

import android.graphics.Color
import android.os.SystemClock
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.cipher.CipherState
import com.pelvinex.android.vdca.app.navigation3.StopPaymentState
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.mobileEnablement.visastoppayment.model.VSPError
import kotlinx.coroutines.CoroutineScope
import java.lang.reflect.Method

/** Logs a failed payment reactivation and forwards the error to the screen's event channel. */
internal class ReactivatePaymentFailure(
    private val reactivator: ScreenState,
    private val failure: VSPError
) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope parameter is unused, and the log call runs before the suspending send. If send
     * throws, the log line has already been written.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        HttpLogger.log("${reactivator.logTag()} VSPS reactivate payment failure sent")
        reactivator.eventChannel().send(StopPaymentState.ReactiveSubscriptionFailure(failure))
    }

    companion object {

        /**
         * Shared with scratchB across every decodeString call, so its value depends on how many
         * calls came before. The parity of values derived from it picks branches at the
         * table-mapping start index and in the final XOR pass.
         */
        private var scratchA: Int = 0

        private var scratchB: Int = 1

        /**
         * Each entry is mapped through a reflective char method before use, and output characters
         * are then picked from the mapped copy at index row * width + column.
         */
        private val charTable: CharArray? = CharArray(0)

        /**
         * Mapped once per decodeString call through the same reflective char method, and the
         * mapped char's code serves as the table width and as the modulus for column shifts.
         */
        private val sentinelChar: Char = '\uf195'

        /**
         * Read by decodeName, where each name byte is the running sum of successive bytes from
         * this array.
         */
        private val keyBytes: ByteArray? = byteArrayOf()
        /**
         * Only its low bits matter, because it is masked with 0xb before being passed to
         * decodeName as the start value.
         */
        private val keyOffset: Int = 214

        /** Deciphers [input] pair by pair through the character table and stores the text in output[0]. */
        private fun decodeString(length: Int, shift: Byte, input: String?, output: Array<Any?>) {
            // Precondition: whenever length > 0, input must be non-null and hold at least length
            // characters. A null input leaves chars null, and the chars!! reads below would then
            // throw.
            val chars: CharArray?
            if (input != null) {
                chars = input.toCharArray()
                scratchB = (scratchA + 99) % 128
            } else {
                chars = null
            }
            val cipherState = CipherState()
            var charTable = Companion.charTable
            if (charTable != null) {
                val step = scratchB + 83
                scratchA = step % 128
                val size = charTable.size
                val scrambled = CharArray(size)
                val first = if (step % 2 != 0) 1 else 0

                for (k in first until size) {
                    val code = charTable[k].code
                    scrambled[k] = try {
                        // The char-to-char method is resolved once, by class id and decoded name,
                        // as a static method taking an int. It is then reused from the cache under
                        // the same key.
                        var method = ReflectionCache.methodCache[724723540]
                        if (method == null) {
                            val type = ReflectionCache.loadClass(
                                Color.alpha(0) + 42,
                                Gravity.getAbsoluteGravity(0, 0) + 932,
                                (Color.blue(0) + 19643).toChar()
                            ) as Class<*>
                            val nameStart: Byte = 1
                            val nameOffset = (-nameStart).toByte()
                            val name = arrayOfNulls<Any>(1)
                            decodeName(nameStart, nameOffset.toShort(), (nameOffset + 1).toByte(), name)
                            method = type.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache[724723540] = method
                        }
                        (method as Method).invoke(null, code) as Char
                    } catch (e: Throwable) {
                        // Unwraps the reflective wrapper so the callee's own exception propagates.
                        // A throwable without a cause is rethrown as is.
                        throw e.cause ?: e
                    }
                }

                scratchB = (scratchA + 31) % 128
                // Only the local variable is replaced, so the companion's table stays unchanged
                // and the whole mapping is repeated on every call.
                charTable = scrambled
            }
            // Uses the same cache key as the table mapping, so once that method is cached, the
            // class-lookup arguments below are never evaluated.
            val sentinel = try {
                var method = ReflectionCache.methodCache[724723540]
                if (method == null) {
                    val classId = ExpandableListView.getPackedPositionType(0L) + 42
                    val threadTime = SystemClock.currentThreadTimeMillis()
                    val packedPosition = ExpandableListView.getPackedPositionForChild(0, 0)
                    // The three-way comparisons reduce threadTime and packedPosition to -1, 0 or 1
                    // before the offset is added.
                    val type = ReflectionCache.loadClass(
                        classId,
                        (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1) + 931,
                        (19642 - (if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1)).toChar()
                    ) as Class<*>
                    val nameStart: Byte = 1
                    val nameOffset = (-nameStart).toByte()
                    val name = arrayOfNulls<Any>(1)
                    decodeName(nameStart, nameOffset.toShort(), (nameOffset + 1).toByte(), name)
                    method = type.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                    ReflectionCache.methodCache[724723540] = method
                }
                (method as Method).invoke(null, sentinelChar.code) as Char
            } catch (e: Throwable) {
                throw e.cause ?: e
            }

            // With an odd length, the last character is handled alone by subtracting shift, and
            // the pairs cover the rest. For example, length 5 gives n = 4, work[4] = chars[4] -
            // shift, and pairs start at positions 0 and 2.
            val work = CharArray(length)
            val n: Int
            if (length % 2 != 0) {
                n = length - 1
                work[n] = (chars!![n].code - shift).toChar()
            } else {
                n = length
            }

            // The check n > 1 skips pair handling when length is 0 or 1.
            if (n > 1) {
                scratchA = (scratchB + 33) % 128
                cipherState.position = 0
                while (cipherState.position < n) {
                    cipherState.firstChar = chars!![cipherState.position]
                    cipherState.secondChar = chars[cipherState.position + 1]
                    // A pair of identical characters bypasses the table, and each character is
                    // just shifted down by shift.
                    if (cipherState.firstChar == cipherState.secondChar) {
                        scratchB = (scratchA + 87) % 128
                        work[cipherState.position] = (cipherState.firstChar.code - shift).toChar()
                        work[cipherState.position + 1] = (cipherState.secondChar.code - shift).toChar()
                    } else {
                        // The 13-argument helper receives cipherState in every object slot and the
                        // table width in every int slot. Its int result decides which of the three
                        // lookup cases applies.
                        val columnCheck = try {
                            var method = ReflectionCache.methodCache[1623842502]
                            if (method == null) {
                                val timeout = ViewConfiguration.getZoomControlsTimeout()
                                val type = ReflectionCache.loadClass(
                                    (if (timeout < 0L) -1 else if (timeout == 0L) 0 else 1) + 34,
                                    TextUtils.getOffsetBefore("", 0) + 653,
                                    (TextUtils.lastIndexOf("", '0') + 4393).toChar()
                                ) as Class<*>
                                val nameStart: Byte = 0
                                val nameOffset = (nameStart - 1).toByte()
                                val name = arrayOfNulls<Any>(1)
                                decodeName(nameStart, nameOffset.toShort(), (nameOffset + 1).toByte(), name)
                                method = type.getMethod(
                                    name[0] as String,
                                    Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                    Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                    Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                    Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                    Any::class.java
                                )
                                ReflectionCache.methodCache[1623842502] = method
                            }
                            (method as Method).invoke(
                                null,
                                cipherState, cipherState, sentinel.code,
                                cipherState, cipherState, sentinel.code,
                                cipherState, cipherState, sentinel.code,
                                cipherState, cipherState, sentinel.code,
                                cipherState
                            ) as Int
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        // The first case takes the first output index from another reflective
                        // helper and computes the second from secondRow and secondColumn.
                        if (columnCheck == cipherState.secondColumn) {
                            val firstIndex = try {
                                var method = ReflectionCache.methodCache[582223352]
                                if (method == null) {
                                    val type = ReflectionCache.loadClass(
                                        (ViewConfiguration.getScrollBarSize() shr 8) + 43,
                                        (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 420,
                                        (8633 - TextUtils.lastIndexOf("", '0', 0)).toChar()
                                    ) as Class<*>
                                    // The name arguments for this method are derived from
                                    // keyOffset rather than from literals.
                                    val nameStart = (keyOffset and 0xb).toByte()
                                    val nameOffset = (nameStart - 3).toByte()
                                    val name = arrayOfNulls<Any>(1)
                                    decodeName(nameStart, nameOffset.toShort(), (nameOffset + 1).toByte(), name)
                                    method = type.getMethod(
                                        name[0] as String,
                                        Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                        Int::class.javaPrimitiveType, Any::class.java, Any::class.java,
                                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Any::class.java,
                                        Int::class.javaPrimitiveType, Any::class.java
                                    )
                                    ReflectionCache.methodCache[582223352] = method
                                }
                                (method as Method).invoke(
                                    null,
                                    cipherState, cipherState, sentinel.code,
                                    sentinel.code, cipherState, cipherState,
                                    sentinel.code, sentinel.code, cipherState,
                                    sentinel.code, cipherState
                                ) as Int
                            } catch (e: Throwable) {
                                throw e.cause ?: e
                            }
                            // Both indexes must fall inside the mapped table, or the array reads
                            // below throw.
                            val secondIndex = cipherState.secondRow * sentinel.code + cipherState.secondColumn
                            work[cipherState.position] = charTable!![firstIndex]
                            work[cipherState.position + 1] = charTable[secondIndex]
                        } else if (cipherState.firstRow == cipherState.secondRow) {
                            cipherState.firstColumn = (cipherState.firstColumn + sentinel.code - 1) % sentinel.code
                            cipherState.secondColumn = (cipherState.secondColumn + sentinel.code - 1) % sentinel.code
                            val firstIndex = cipherState.firstRow * sentinel.code + cipherState.firstColumn
                            val secondIndex = cipherState.secondRow * sentinel.code + cipherState.secondColumn
                            work[cipherState.position] = charTable!![firstIndex]
                            work[cipherState.position + 1] = charTable[secondIndex]
                        } else {
                            // Different rows and columns: the two characters swap columns, and
                            // each keeps its own row.
                            val firstIndex = cipherState.firstRow * sentinel.code + cipherState.secondColumn
                            val secondIndex = cipherState.secondRow * sentinel.code + cipherState.firstColumn
                            work[cipherState.position] = charTable!![firstIndex]
                            work[cipherState.position + 1] = charTable[secondIndex]
                        }
                    }
                    // Advances by a whole pair. n is always even here, so position + 1 stays below
                    // n.
                    cipherState.position += 2
                }
            }

            // scratchA is not changed inside this loop, so step, and therefore the branch, is the
            // same on every pass. For example, if scratchA is 0, step is 107, which is odd, so
            // every character is XORed with 0x359a. An even step XORs only positions 0, 76, 152
            // and so on with 0x4d3f.
            var j = 0
            while (j < length) {
                val step = scratchA + 107
                scratchB = step % 128
                if (step % 2 == 0) {
                    work[j] = (work[j].code xor 0x4d3f).toChar()
                    j += 76
                    continue
                }
                work[j] = (work[j].code xor 0x359a).toChar()
                j++
            }

            // output is a one-element out-parameter, and callers read the text from output[0].
            output[0] = String(work)
        }

        /** Builds a member name from the key bytes and stores it in output[0]. */
        private fun decodeName(start: Byte, offset: Short, count: Byte, output: Array<Any?>) {
            // Reading starts one past this value, because src is incremented before the first key
            // byte is added.
            var src = offset + 4
            // Produces 4 * count + 1 bytes: count 0 gives a one-byte name and count 2 gives nine
            // bytes.
            val size = count * 4 + 1
            var value = start + 66
            val key = keyBytes
            val buf = ByteArray(size)
            var i = -1
            val end = size - 1
            // With no key array, the first byte is taken from src + end instead of start + 66.
            if (key == null) {
                value = src + end
                i = -1
            }
            // Each pass stores value truncated to a byte and then advances src. Between bytes,
            // value grows by key[src], so byte i is the start value plus the sum of key bytes from
            // offset + 5 onward.
            while (true) {
                i++
                buf[i] = value.toByte()
                src++
                if (i == end) {
                    // ISO-8859-1 maps each byte to exactly one char, so the name has exactly size
                    // characters.
                    output[0] = String(buf, Charsets.ISO_8859_1)
                    return
                }
                value += key!![src]
            }
        }
    }
}
