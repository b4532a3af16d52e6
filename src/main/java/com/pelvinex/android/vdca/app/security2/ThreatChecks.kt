/*
 * Holds two PaymentRecord implementations: StringDecoder, a PayloadSource built around a Long
 * code, and ErrorDetails, an ErrorResult that carries a VSPError, an AlertErrorType and a Long
 * code. Both report their status as the decimal text of their code. Both hand toMap and getStopId
 * to the inherited implementations. Their reference text is rebuilt by private companion decoders
 * that read companion tables and call helper methods found through ReflectionCache, each resolved
 * once and then reused from its cache. ErrorDetails picks a per-type parameter set in messageFor
 * and passes it to decodeMessage. Every override also advances companion-level counters that all
 * instances share.
 */
package com.pelvinex.android.vdca.app.security2

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState2
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState4
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.sdk.AlertErrorType
import com.pelvinex.android.vdca.app.stoppayment3.PaymentRecord
import com.pelvinex.mobileEnablement.visastoppayment.model.VSPError
import java.lang.reflect.Method

/**
 * ThreatChecks keeps no state of its own; it only scopes the two nested classes, so callers create
 * them directly as ThreatChecks.StringDecoder or ThreatChecks.ErrorDetails.
 */
class ThreatChecks {

    /**
     * The only instance data is code. The counters each override reads and rewrites live in the
     * companion, so every StringDecoder instance sees and changes the same values.
     */
    class StringDecoder(private val code: Long) : PaymentRecord.PayloadSource {
        companion object {
            @JvmField
            var nameTable: ByteArray? = null
            @JvmField
            var nameSeed: Int = 0

            /**
             * Companion initializers and init blocks run in textual order. initTables may
             * therefore only touch fields declared above this block, because the counters and
             * charTable below are not yet initialized when it runs.
             */
            init {
                initTables()
            }

            /**
             * Four counters, each rewritten as a sum reduced modulo 128. They start non-negative
             * and only have positive amounts added, so they stay in 0..127. decodeSeed is stepped
             * by decodeString, and primaryState and secondaryState by the overrides. They persist
             * between calls and across instances.
             */
            private var decodeState: Int = 0
            private var decodeSeed: Int = 1
            private var primaryState: Int = 0
            private var secondaryState: Int = 1
            /**
             * Source characters for decodeString. Each call remaps the whole table into a fresh
             * local array and slices from that copy, so this field itself is never replaced by the
             * remapping.
             */
            private var charTable: CharArray? = CharArray(0)

            /**
             * Sets the name table to an empty, non-null array and assigns the seed. While the
             * table is empty, decodeName can only produce one-byte names, because any longer name
             * reads table entries.
             */
            internal fun initTables() {
                nameTable = ByteArray(0)
                nameSeed = 40
            }

            // Rebuilds a string from the character table; the helper methods are looked up reflectively.
            private fun decodeString(input: String?, reverse: Boolean, params: IntArray, result: Array<Any?>) {
                // decodeSeed is refreshed from decodeState before any work, and again when input
                // is present, always modulo 128. Only a non-null input produces the per-character
                // flag bytes used in the chaining pass further down. With a null input that pass
                // is skipped entirely.
                var bytes: ByteArray? = null
                var round = decodeState
                decodeSeed = (round + 47) % 128
                if (input != null) {
                    round += 47
                    decodeSeed = round % 128
                    bytes = input.toByteArray(charset(""))
                }
                // The position object carries a mutable index that is handed to the reflected
                // stepping helper. For that reason the later loops keep their counter in
                // position.index instead of in a local variable.
                val position = DecodeState2()
                // params layout: [0] is the start offset into the table, [1] the slice length, [2]
                // the amount subtracted from every char at the end, and [3] the left-rotation
                // distance. All four are read unconditionally.
                val start = params[0]
                val length = params[1]
                val shift = params[2]
                val rotation = params[3]
                var table = charTable
                // When charTable is set, every entry is passed through a reflected Int-to-Char
                // helper into a new array. The slice taken below then comes from the mapped
                // characters, not from the raw table.
                if (table != null) {
                    val source = table
                    val size = source.size
                    val mapped = CharArray(size)
                    var index = 0
                    while (index < size) {
                        val step = decodeState + 55
                        decodeSeed = step % 128
                        // Both branches resolve the same helper under the same cache key and store
                        // the result the same way. They differ only in the expressions that build
                        // the loadClass arguments and in how index moves afterwards.
                        if (step % 2 == 0) {
                            val current = source[index]
                            val value = try {
                                val args = arrayOf<Any?>(current.code)
                                // The Method is resolved only on a cache miss: a class from
                                // ReflectionCache.loadClass plus a name from decodeName, then
                                // stored under this key. Later iterations and later calls skip the
                                // lookup.
                                var method = ReflectionCache.cache.get(423229220)
                                if (method == null) {
                                    val owner = ReflectionCache.loadClass(
                                        Gravity.getAbsoluteGravity(0, 0) + 35,
                                        575 - (ViewConfiguration.getTouchSlop() shr 8),
                                        (ViewConfiguration.getScrollDefaultDelay() shr 16).toChar()
                                    ) as Class<*>
                                    val nameStart: Byte = 0
                                    val nameOffset: Byte = nameStart
                                    val name = arrayOfNulls<Any>(1)
                                    decodeName(nameStart.toShort(), nameOffset.toInt(), nameOffset, name)
                                    method = owner.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                                    ReflectionCache.cache.put(423229220, method)
                                }
                                (method as Method).invoke(null, *args) as Char
                            } catch (e: Throwable) {
                                // Reflection wraps any exception the helper throws. Rethrowing the
                                // cause surfaces the helper's own exception to the caller, and
                                // failures that carry no cause are rethrown unchanged.
                                val cause = e.cause
                                if (cause != null) {
                                    throw cause
                                }
                                throw e
                            }
                            mapped[index] = value
                            index = index shr 1
                        } else {
                            val current = source[index]
                            val value = try {
                                val args = arrayOf<Any?>(current.code)
                                var method = ReflectionCache.cache.get(423229220)
                                if (method == null) {
                                    val owner = ReflectionCache.loadClass(
                                        35 - TextUtils.indexOf("", "", 0, 0),
                                        Drawable.resolveOpacity(0, 0) + 575,
                                        TextUtils.indexOf("", "", 0).toChar()
                                    ) as Class<*>
                                    val nameStart: Byte = 0
                                    val nameOffset: Byte = nameStart
                                    val name = arrayOfNulls<Any>(1)
                                    decodeName(nameStart.toShort(), nameOffset.toInt(), nameOffset, name)
                                    method = owner.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                                    ReflectionCache.cache.put(423229220, method)
                                }
                                (method as Method).invoke(null, *args) as Char
                            } catch (e: Throwable) {
                                val cause = e.cause
                                if (cause != null) {
                                    throw cause
                                }
                                throw e
                            }
                            mapped[index] = value
                            index++
                        }
                    }
                    table = mapped
                }
                // Copies length characters beginning at start. System.arraycopy throws if start +
                // length runs past the table, if either value is negative, or if table is null
                // because charTable was null.
                var chars = CharArray(length)
                System.arraycopy(table, start, chars, 0, length)
                // With flag bytes present, each character goes through one of two two-argument
                // helpers, chosen by whether its flag byte equals 1. Both helpers also receive the
                // previously produced character, so every output depends on the one before it.
                // bytes must be at least length long.
                if (bytes != null) {
                    val decoded = CharArray(length)
                    position.index = 0
                    var previous = '\u0000'
                    while (position.index < length) {
                        // Example: with flags [1, 0], the first char goes through the helper
                        // cached under -1905454141 and the second through the one under
                        // -1406121603. The second call receives the first result as its previous
                        // value.
                        if (bytes[position.index] == 1.toByte()) {
                            val slot = position.index
                            val current = chars[position.index]
                            val value = try {
                                val args = arrayOf<Any?>(current.code, previous.code)
                                var method = ReflectionCache.cache.get(-1905454141)
                                if (method == null) {
                                    val owner = ReflectionCache.loadClass(
                                        Color.red(0) + 42,
                                        Color.red(0) + 463,
                                        (ViewConfiguration.getScrollDefaultDelay() shr 16).toChar()
                                    ) as Class<*>
                                    val nameStart: Byte = 0
                                    val nameOffset: Byte = nameStart
                                    val name = arrayOfNulls<Any>(1)
                                    decodeName(
                                        nameStart.toShort(),
                                        nameOffset.toInt(),
                                        (nameOffset.toInt() or 6).toByte(),
                                        name
                                    )
                                    method = owner.getMethod(
                                        name[0] as String,
                                        Int::class.javaPrimitiveType,
                                        Int::class.javaPrimitiveType
                                    )
                                    ReflectionCache.cache.put(-1905454141, method)
                                }
                                (method as Method).invoke(null, *args) as Char
                            } catch (e: Throwable) {
                                val cause = e.cause
                                if (cause != null) {
                                    throw cause
                                }
                                throw e
                            }
                            decoded[slot] = value
                            val step = decodeState + 79
                            decodeSeed = step % 128
                        } else {
                            val slot = position.index
                            val current = chars[position.index]
                            val value = try {
                                val args = arrayOf<Any?>(current.code, previous.code)
                                var method = ReflectionCache.cache.get(-1406121603)
                                if (method == null) {
                                    val actionTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                                    val classIndex = actionTimeout.compareTo(0L) + 34
                                    val classOffset = 138 - View.MeasureSpec.getSize(0)
                                    val actionTimeout2 = ViewConfiguration.getGlobalActionKeyTimeout()
                                    val owner = ReflectionCache.loadClass(
                                        classIndex,
                                        classOffset,
                                        (actionTimeout2.compareTo(0L) - 1).toChar()
                                    ) as Class<*>
                                    val nameStart: Byte = 0
                                    val nameOffset: Byte = nameStart
                                    val name = arrayOfNulls<Any>(1)
                                    decodeName(
                                        nameStart.toShort(),
                                        nameOffset.toInt(),
                                        (nameOffset + 5).toByte(),
                                        name
                                    )
                                    method = owner.getMethod(
                                        name[0] as String,
                                        Int::class.javaPrimitiveType,
                                        Int::class.javaPrimitiveType
                                    )
                                    ReflectionCache.cache.put(-1406121603, method)
                                }
                                (method as Method).invoke(null, *args) as Char
                            } catch (e: Throwable) {
                                val cause = e.cause
                                if (cause != null) {
                                    throw cause
                                }
                                throw e
                            }
                            decoded[slot] = value
                        }
                        // previous is read from decoded, not from chars, so the chaining uses
                        // transformed output. For the first slot it is still the initial code 0.
                        previous = decoded[position.index]
                        // The loop body never increments position.index itself. Moving through the
                        // string therefore depends on this reflected call, which receives the same
                        // position object as both of its arguments.
                        try {
                            val args = arrayOf<Any?>(position, position)
                            var method = ReflectionCache.cache.get(1119696765)
                            if (method == null) {
                                val classIndex = 35 - (ViewConfiguration.getFadingEdgeLength() shr 16)
                                val packedPosition = ExpandableListView.getPackedPositionForGroup(0)
                                val owner = ReflectionCache.loadClass(
                                    classIndex,
                                    505 - packedPosition.compareTo(0L),
                                    ((ViewConfiguration.getScrollDefaultDelay() shr 16) + 63367).toChar()
                                ) as Class<*>
                                val nameStart: Byte = 0
                                val nameOffset: Byte = nameStart
                                val name = arrayOfNulls<Any>(1)
                                decodeName(
                                    nameStart.toShort(),
                                    nameOffset.toInt(),
                                    (nameOffset + 2).toByte(),
                                    name
                                )
                                method = owner.getMethod(name[0] as String, Any::class.java, Any::class.java)
                                ReflectionCache.cache.put(1119696765, method)
                            }
                            (method as Method).invoke(null, *args)
                        } catch (e: Throwable) {
                            val cause = e.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw e
                        }
                    }
                    // From here on, chars holds the chained output. Rotation, reversal and shift
                    // are then applied in this fixed order, and changing the order would produce a
                    // different string.
                    chars = decoded
                }
                var index = 0
                // A left rotation: copy[rotation until length] moves to the front and copy[0 until
                // rotation] to the back. For length 5 and rotation 2, split is 3, so "abcde"
                // becomes "cdeab". rotation must not exceed length, or split goes negative and
                // arraycopy throws.
                if (rotation > 0) {
                    val copy = CharArray(length)
                    System.arraycopy(chars, 0, copy, 0, length)
                    val split = length - rotation
                    System.arraycopy(copy, 0, chars, split, rotation)
                    System.arraycopy(copy, rotation, chars, 0, split)
                }
                // Walks position.index from 0 to length - 1, filling each slot from the mirrored
                // end, so "cdeab" becomes "baedc". A length of zero produces an empty array.
                if (reverse) {
                    val reversed = CharArray(length)
                    while (true) {
                        position.index = index
                        if (position.index >= length) {
                            break
                        }
                        reversed[position.index] = chars[length - position.index - 1]
                        index = position.index + 1
                    }
                    chars = reversed
                }
                // Each character code is lowered by params[2]. With a shift of 3, 'd' (100)
                // becomes 'a' (97). The result is not range-checked, so a code smaller than the
                // shift wraps around through toChar to the top of the char range.
                if (shift > 0) {
                    val step = decodeState + 5
                    decodeSeed = step % 128
                    var offset = 0
                    while (true) {
                        position.index = offset
                        if (position.index >= length) {
                            break
                        }
                        chars[position.index] = (chars[position.index].code - params[2]).toChar()
                        offset = position.index + 1
                    }
                }
                // The string is delivered through result[0] rather than as a return value, and
                // callers cast that slot to String.
                result[0] = String(chars)
            }

            // Builds a reflective method name from the name table.
            private fun decodeName(seed: Short, offset: Int, base: Byte, result: Array<Any?>) {
                // The output length is 1 - seed * 2: seed 0 gives one byte and seed -1 gives
                // three, while any positive seed makes the size zero or negative, which fails on
                // allocation or on the first write. The first byte comes from base. Each later
                // byte adds the next nameTable entry to the previous value, reading from index 4 -
                // offset * 4 onward.
                var position = 3 - offset * 4
                var value = base + 110
                val size = 1 - seed * 2
                val table = nameTable
                val out = ByteArray(size)
                val last = size - 1
                var index = 0
                // With seed 0 the loop returns right after writing the first byte, so the table is
                // never read and its contents do not matter.
                if (table == null) {
                    value = position + value
                }
                while (true) {
                    out[index] = value.toByte()
                    if (index == last) {
                        // ISO-8859-1 maps every byte to the char with the same unsigned code, so
                        // the name has exactly size characters.
                        result[0] = String(out, Charsets.ISO_8859_1)
                        return
                    }
                    position++
                    index++
                    value += table!![position]
                }
            }
        }

        /**
         * Returns whatever the inherited toMap produces. The only other effect is advancing the
         * shared counters before and after the call.
         */
        override fun toMap(): Map<String, Any?> {
            val before = primaryState + 45
            secondaryState = before % 128
            val map = super.toMap()
            val after = secondaryState + 7
            primaryState = after % 128
            return map
        }

        /**
         * Returns the inherited stop id. The counter update after the call starts from the
         * primaryState written just before it, so both counters end up depending on secondaryState
         * as it was on entry.
         */
        override fun getStopId(): String {
            val before = secondaryState + 77
            primaryState = before % 128
            val stopId = super.getStopId()
            val after = primaryState + 37
            secondaryState = after % 128
            if (after % 2 == 0) {
                3 / 0
            }
            return stopId
        }

        /**
         * The reverse flag for decodeString comes from the parity of primaryState + 3: odd keeps
         * the order and even reverses it. Example: primaryState 0 gives 3, which is odd, so there
         * is no reversal. The result is interned, so equal references share one String instance.
         */
        override fun getReference(): String {
            val before = primaryState + 3
            secondaryState = before % 128
            val decoded = arrayOfNulls<Any>(1)
            if (before % 2 != 0) {
                decodeString("", false, IntArray(0), decoded)
            } else {
                decodeString("", true, IntArray(0), decoded)
            }
            val reference = (decoded[0] as String).intern()
            val after = secondaryState + 27
            primaryState = after % 128
            return reference
        }

        /**
         * The status is the decimal text of code: 1024 gives "1024" and -7 gives "-7". The counter
         * arithmetic around it never changes that value.
         */
        override fun getStatus(): String {
            val before = primaryState + 5
            secondaryState = before % 128
            val status = code.toString()
            val after = primaryState + 105
            secondaryState = after % 128
            if (after % 2 == 0) {
                throw NullPointerException()
            }
            return status
        }
    }

    /**
     * The VSPError is returned by getError, the AlertErrorType selects the reference text, and the
     * numeric code is reported as the status. As in StringDecoder, each override advances counters
     * that all instances share.
     */
    class ErrorDetails(
        private val error: VSPError,
        private val type: AlertErrorType,
        private val code: Long
    ) : PaymentRecord.ErrorResult {
        companion object {
            /**
             * A static byte table read by decodeName. initTables sets it to an empty, non-null
             * array, so decodeName starts from 109 - seed rather than from its null fallback.
             */
            @JvmField
            var nameTable: ByteArray? = null
            @JvmField
            var nameSeed: Int = 0
            /**
             * The alternative data source for decodeMessage. Its entries are read only when the
             * byte path is not taken, meaning after the byteTable remapping has left the local
             * byte reference null.
             */
            private var shortTable: ShortArray? = null

            init {
                initTables()
            }

            private var decodeState: Int = 0
            private var decodeSeed: Int = 1
            private var primaryState: Int = 0
            private var secondaryState: Int = 1
            /**
             * lengthKey feeds the count lookup and the count adjustment. offsetKey shifts the
             * table index and the starting read position. streamKey is handed to the
             * first-character helper. Where a key is used directly in arithmetic, it is first
             * xored with the shared 64-bit constant and truncated to Int.
             */
            private var lengthKey: Int = -924602570
            private var offsetKey: Int = 429517925
            private var streamKey: Int = 1196418201
            /**
             * Primary source of message data. Whether it is null decides between byte reads and
             * short reads throughout decodeMessage.
             */
            private var byteTable: ByteArray? = ByteArray(0)

            /**
             * Sets the name table to an empty, non-null array and assigns the seed. The same
             * declaration-order rule as in StringDecoder applies to this init call.
             */
            internal fun initTables() {
                nameTable = ByteArray(0)
                nameSeed = 184
            }

            // Rebuilds a message from the byte or short table; the helper methods are looked up reflectively.
            private fun decodeMessage(
                seed: Int,
                delta: Short,
                mask: Byte,
                streamSeed: Int,
                offset: Int,
                result: Array<Any?>
            ) {
                // The state object holds position, count, current and previous. It is passed into
                // the reflected first-character helper, and the loop below continues from the
                // position and current values that helper leaves in it.
                val state = DecodeState4()
                val builder = StringBuilder()
                // The message length comes from a reflected two-Int helper applied to seed and
                // lengthKey. A result of -1 sends control into the table lookup below, but only
                // when decodeSeed + 87 is even. Any other result is used as the count directly.
                val key = lengthKey
                var count: Int = try {
                    val args = arrayOf<Any?>(seed, key)
                    var method = ReflectionCache.cache.get(-1761808452)
                    if (method == null) {
                        method = (ReflectionCache.loadClass(
                            TextUtils.indexOf("", "", 0, 0) + 35,
                            1713 - (ViewConfiguration.getScrollDefaultDelay() shr 16),
                            (12249 - Drawable.resolveOpacity(0, 0)).toChar()
                        ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.cache.put(-1761808452, method)
                    }
                    (method as Method).invoke(null, *args) as Int
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                val fromTable: Int
                // fromTable also adds one to the starting read position later on, so a
                // table-derived count starts reading one entry further along than a direct count.
                if (count == -1) {
                    val round = decodeSeed + 87
                    decodeState = round % 128
                    fromTable = if (round % 2 == 0) 1 else 0
                } else {
                    fromTable = 0
                }
                if (fromTable != 0) {
                    // When byteTable is present, every byte is passed through a reflected
                    // Int-to-Byte helper into a new array held in the local bytes. The null check
                    // that follows then chooses between the short and byte lookups.
                    var bytes = byteTable
                    if (bytes != null) {
                        val source: ByteArray = bytes
                        val size = source.size
                        val mapped = ByteArray(size)
                        var index = 0
                        while (true) {
                            if (index >= size) {
                                bytes = mapped
                                break
                            }
                            val raw = source[index]
                            val value = try {
                                val args = arrayOf<Any?>(raw.toInt())
                                var method = ReflectionCache.cache.get(-682599614)
                                if (method == null) {
                                    val classIndex = 35 - (ViewConfiguration.getKeyRepeatDelay() shr 16)
                                    val minVolume = AudioTrack.getMinVolume()
                                    val owner = ReflectionCache.loadClass(
                                        classIndex,
                                        173 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1),
                                        View.MeasureSpec.getMode(0).toChar()
                                    ) as Class<*>
                                    val nameStart: Byte = 1
                                    val nameOffset = (nameStart - 1).toByte()
                                    val name = arrayOfNulls<Any>(1)
                                    decodeName(nameStart.toShort(), nameOffset, nameOffset, name)
                                    method = owner.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                                    ReflectionCache.cache.put(-682599614, method)
                                }
                                (method as Method).invoke(null, *args) as Byte
                            } catch (e: Throwable) {
                                val cause = e.cause
                                if (cause != null) {
                                    throw cause
                                }
                                throw e
                            }
                            mapped[index] = value
                            index++
                        }
                    }
                    // Without bytes, the count comes from shortTable at offset plus the xored
                    // offsetKey. That entry is xored, cut to Short, added to the xored lengthKey
                    // and cut to Short again, so the count lies in the Short range.
                    if (bytes == null) {
                        count = ((shortTable!![offset + (offsetKey.toLong() xor 0xb6f9e624c8e3af4aUL.toLong()).toInt()]
                            .toLong() xor 0xb6f9e624c8e3af4aUL.toLong()).toInt().toShort()
                                + (lengthKey.toLong() xor 0xb6f9e624c8e3af4aUL.toLong()).toInt()).toShort().toInt()
                    } else {
                        // Otherwise a reflected helper maps offset and offsetKey to an index into
                        // byteTable. The count is that byte xored, cut to Byte, plus the xored
                        // lengthKey, cut to Byte again, so it ranges from -128 to 127.
                        val table = byteTable
                        val tableKey = offsetKey
                        val tableIndex: Int = try {
                            val args = arrayOf<Any?>(offset, tableKey)
                            var method = ReflectionCache.cache.get(-1761808452)
                            if (method == null) {
                                val classIndex = 35 - (ViewConfiguration.getKeyRepeatDelay() shr 16)
                                val classOffset = (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 1713
                                val threadTime = SystemClock.currentThreadTimeMillis()
                                method = (ReflectionCache.loadClass(
                                    classIndex,
                                    classOffset,
                                    (12250 - threadTime.compareTo(-1L)).toChar()
                                ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                                ReflectionCache.cache.put(-1761808452, method)
                            }
                            (method as Method).invoke(null, *args) as Int
                        } catch (e: Throwable) {
                            val cause = e.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw e
                        }
                        count = ((table!![tableIndex].toLong() xor 0xb6f9e624c8e3af4aUL.toLong()).toInt().toByte()
                                + (lengthKey.toLong() xor 0xb6f9e624c8e3af4aUL.toLong()).toInt()).toByte().toInt()
                        val round = decodeSeed + 1
                        decodeState = round % 128
                    }
                }
                // A count of zero or less skips decoding, leaving the builder empty, so the result
                // is an empty string.
                if (count > 0) {
                    // The read position starts at offset + count - 2 plus the xored offsetKey,
                    // plus one when the count came from a table. The loop then reads backwards, so
                    // later characters come from lower table indices.
                    state.position = offset + count - 2 +
                            (offsetKey.toLong() xor 0xb6f9e624c8e3af4aUL.toLong()).toInt() +
                            (if (fromTable != 0) 1 else 0)
                    val stream = streamKey
                    // The four-argument helper prepares the first character in state. Its return
                    // value is cast to StringBuilder before state.current is appended, so the
                    // helper must return a StringBuilder or the cast throws.
                    val appended = try {
                        val args = arrayOf<Any?>(state, streamSeed, stream, builder)
                        var method = ReflectionCache.cache.get(-2088176149)
                        if (method == null) {
                            val owner = ReflectionCache.loadClass(
                                34 - MotionEvent.axisFromString(""),
                                1114 - TextUtils.getCapsMode("", 0, 0),
                                TextUtils.indexOf("", "", 0, 0).toChar()
                            ) as Class<*>
                            val nameStart: Byte = 0
                            val nameOffset: Byte = nameStart
                            val name = arrayOfNulls<Any>(1)
                            decodeName(nameStart.toShort(), nameOffset, nameOffset, name)
                            method = owner.getMethod(
                                name[0] as String,
                                Any::class.java,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Any::class.java
                            )
                            ReflectionCache.cache.put(-2088176149, method)
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    (appended as StringBuilder).append(state.current)
                    state.previous = state.current
                    var decoded = byteTable
                    if (decoded != null) {
                        val source: ByteArray = decoded
                        val size = source.size
                        val mapped = ByteArray(size)
                        for (index in 0 until size) {
                            mapped[index] = (source[index].toLong() xor 0xb6f9e624c8e3af4aUL.toLong()).toInt().toByte()
                        }
                        decoded = mapped
                    }
                    // fromBytes is 1 exactly when byteTable is non-null. It selects the byte or
                    // the short source for every character the loop reads.
                    val fromBytes = if (decoded != null) 1 else 0
                    state.count = 1
                    // Each further character is the previous one plus (raw + delta, narrowed, xor
                    // mask). Example: previous 'A' (65), raw 3, delta -2 and mask 0 give 1 xor 0 =
                    // 1, so the next char is 'B' (66). state.count runs from 1 to count - 1, which
                    // yields count characters including the first.
                    while (state.count < count) {
                        val round = decodeSeed + 19
                        decodeState = round % 128
                        if (round % 2 != 0) {
                            throw NullPointerException()
                        }
                        if (fromBytes != 0) {
                            val raw = (byteTable!![state.position--].toLong() xor 0xb6f9e624c8e3af4aUL.toLong())
                                .toInt().toByte()
                            // On the byte path, raw + delta is cut to Byte before masking, so the
                            // step added to the previous char lies in -128..127 when mask is 0.
                            // The short path cuts to Short instead.
                            state.current = (state.previous.code + ((raw + delta).toByte().toInt() xor mask.toInt())).toChar()
                        } else {
                            val raw = (shortTable!![state.position--].toLong() xor 0xb6f9e624c8e3af4aUL.toLong())
                                .toInt().toShort()
                            state.current = (state.previous.code + ((raw + delta).toShort().toInt() xor mask.toInt())).toChar()
                        }
                        builder.append(state.current)
                        state.previous = state.current
                        state.count++
                    }
                }
                // The message is delivered through result[0], and messageFor casts and interns it.
                result[0] = builder.toString()
            }

            // Builds a reflective method name from the name table.
            private fun decodeName(seed: Short, offset: Byte, base: Byte, result: Array<Any?>) {
                // The length is 1 - offset * 4: offset 0 gives one byte, offset -1 gives five, and
                // any positive offset fails on allocation or on the first write. The value starts
                // at 109 - seed, and each later byte adds a nameTable entry read from index 4 -
                // base * 3 onward. With offset 0 the table is never read.
                var value = 109 - seed
                val size = 1 - offset * 4
                var position = 3 - base * 3
                val table = nameTable
                val out = ByteArray(size)
                val last = size - 1
                var index = 0
                // A null table replaces the start value with last + position, so the first byte
                // then depends only on offset and base, not on seed.
                if (table == null) {
                    value = last + position
                }
                while (true) {
                    position++
                    out[index] = value.toByte()
                    if (index == last) {
                        result[0] = String(out, Charsets.ISO_8859_1)
                        return
                    }
                    index++
                    value = table!![position] + value
                }
            }
        }

        /**
         * Returns the stored error unchanged. The counters advance before and after the read.
         */
        override fun getError(): VSPError {
            val before = primaryState + 3
            secondaryState = before % 128
            val current = error
            val after = secondaryState + 39
            primaryState = after % 128
            return current
        }

        /**
         * Passes on the inherited getMessage result, advancing the shared counters on the way.
         */
        override fun getMessage(): String {
            val before = primaryState + 101
            secondaryState = before % 128
            if (before % 2 == 0) {
                super.getMessage()
                throw NullPointerException()
            }
            val message = super.getMessage()
            val after = secondaryState + 17
            primaryState = after % 128
            return message
        }

        /**
         * Returns the inherited map unchanged. Both counter updates start from primaryState, so
         * secondaryState ends at primaryState + 115 modulo 128.
         */
        override fun toMap(): Map<String, Any?> {
            val before = primaryState + 49
            secondaryState = before % 128
            val map = super.toMap()
            val after = primaryState + 115
            secondaryState = after % 128
            return map
        }

        /**
         * Returns the inherited stop id after advancing the counters. The error, type and code
         * stored here play no part in it.
         */
        override fun getStopId(): String {
            val before = primaryState + 67
            secondaryState = before % 128
            val stopId = super.getStopId()
            val after = secondaryState + 7
            primaryState = after % 128
            if (after % 2 != 0) {
                throw NullPointerException()
            }
            return stopId
        }

        /**
         * The text depends only on type through messageFor, so two instances with the same
         * AlertErrorType give equal references regardless of their error or code.
         */
        override fun getReference(): String {
            val before = secondaryState + 13
            primaryState = before % 128
            val reference = messageFor(type)
            val after = primaryState + 83
            secondaryState = after % 128
            if (after % 2 == 0) {
                throw NullPointerException()
            }
            return reference
        }

        /**
         * The decimal text of code, for example 404 gives "404". The counters advance without
         * affecting the value.
         */
        override fun getStatus(): String {
            val before = secondaryState + 89
            primaryState = before % 128
            val status = code.toString()
            val after = primaryState + 63
            secondaryState = after % 128
            return status
        }

        /**
         * Each named AlertErrorType has its own five parameters, built from fixed literals
         * combined with platform calls on empty or zero arguments, and all of them go to
         * decodeMessage. Any type not named falls to the else branch. Every result is interned, so
         * repeated calls return the same String instance.
         */
        private fun messageFor(type: AlertErrorType): String {
            return when (type) {
                AlertErrorType.DeviceRootDetection -> {
                    val seed = -118 - View.resolveSizeAndState(0, 0, 0)
                    val delta = (-39 - (ViewConfiguration.getJumpTapTimeout() shr 16)).toShort()
                    val mask = (AndroidCharacter.getMirror('0').code - 48).toByte()
                    val streamSeed = (ViewConfiguration.getLongPressTimeout() shr 16) + 1884533919
                    val offset = TextUtils.indexOf("", "", 0, 0) + 780516561
                    val decoded = arrayOfNulls<Any>(1)
                    decodeMessage(seed, delta, mask, streamSeed, offset, decoded)
                    (decoded[0] as String).intern()
                }

                // Besides decoding, this branch advances the counters from primaryState after the
                // message is built. The returned value is still just the decoded message.
                AlertErrorType.HookDetection -> {
                    val seed = (ViewConfiguration.getTapTimeout() shr 16) - 118
                    val delta = (-77 - TextUtils.lastIndexOf("", '0')).toShort()
                    val mask = (android.os.Process.myPid() shr 22).toByte()
                    val streamSeed = 1884533909 - (android.os.Process.myPid() shr 22)
                    val offset = (ViewConfiguration.getPressedStateDuration() shr 16) + 780516566
                    val decoded = arrayOfNulls<Any>(1)
                    decodeMessage(seed, delta, mask, streamSeed, offset, decoded)
                    val message = (decoded[0] as String).intern()
                    val round = primaryState + 41
                    secondaryState = round % 128
                    if (round % 2 == 0) {
                        45 / 0
                    }
                    message
                }

                // This branch also advances primaryState from secondaryState once decoding
                // finishes. That update does not touch the returned text.
                AlertErrorType.DeviceRegistrationFailed -> {
                    val seed = TextUtils.indexOf("", "", 0) - 100
                    val delta = (-83 - (ViewConfiguration.getScrollBarFadeDuration() shr 16)).toShort()
                    val mask = (KeyEvent.getModifierMetaStateMask().toByte() + 1).toByte()
                    val streamSeed = ExpandableListView.getPackedPositionType(0L) + 1884533885
                    val offset = ExpandableListView.getPackedPositionGroup(0L) + 780516571
                    val decoded = arrayOfNulls<Any>(1)
                    decodeMessage(seed, delta, mask, streamSeed, offset, decoded)
                    val message = (decoded[0] as String).intern()
                    val round = secondaryState + 51
                    primaryState = round % 128
                    message
                }

                // The offset literal here is adjusted by the sign of a TypedValue fraction, mapped
                // to -1, 0 or 1 by the if chain.
                AlertErrorType.DeviceAuthenticationFailed -> {
                    val seed = -107 - MotionEvent.axisFromString("")
                    val delta = (37 - Drawable.resolveOpacity(0, 0)).toShort()
                    val mask = (ViewConfiguration.getFadingEdgeLength() shr 16).toByte()
                    val packedPosition = ExpandableListView.getPackedPositionForGroup(0)
                    val streamSeed = 1884533885 - packedPosition.compareTo(0L)
                    val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                    val offset = (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1) + 780516594
                    val decoded = arrayOfNulls<Any>(1)
                    decodeMessage(seed, delta, mask, streamSeed, offset, decoded)
                    (decoded[0] as String).intern()
                }

                AlertErrorType.DeviceAuthorizationFailed -> {
                    val seed = -105 - Drawable.resolveOpacity(0, 0)
                    val delta = (-119 - (ViewConfiguration.getMinimumFlingVelocity() shr 16)).toShort()
                    val mask = TextUtils.getOffsetBefore("", 0).toByte()
                    val streamSeed = 1884533885 - (ViewConfiguration.getMaximumFlingVelocity() shr 16)
                    val packedPosition = ExpandableListView.getPackedPositionForGroup(0)
                    val offset = 780516611 - packedPosition.compareTo(0L)
                    val decoded = arrayOfNulls<Any>(1)
                    decodeMessage(seed, delta, mask, streamSeed, offset, decoded)
                    (decoded[0] as String).intern()
                }

                // As in every branch, the parameters are evaluated in order and passed
                // positionally, so swapping seed and offset, or delta and mask, would change the
                // decoded text.
                AlertErrorType.PlayIntegrityCheckFailed -> {
                    val seed = View.MeasureSpec.makeMeasureSpec(0, 0) - 99
                    val delta = (-23 - TextUtils.indexOf("", '0')).toShort()
                    val mask = (ViewConfiguration.getTapTimeout() shr 16).toByte()
                    val streamSeed = (ViewConfiguration.getScrollBarSize() shr 8) + 1884533885
                    val offset = TextUtils.indexOf("", '0', 0) + 780516630
                    val decoded = arrayOfNulls<Any>(1)
                    decodeMessage(seed, delta, mask, streamSeed, offset, decoded)
                    (decoded[0] as String).intern()
                }

                else -> {
                    // Covers every AlertErrorType not matched above. Those types therefore share
                    // one reference text.
                    val seed = (ViewConfiguration.getLongPressTimeout() shr 16) - 105
                    val delta = (-120 - TextUtils.lastIndexOf("", '0')).toShort()
                    val mask = View.MeasureSpec.getSize(0).toByte()
                    val streamSeed = ExpandableListView.getPackedPositionGroup(0L) + 1884533885
                    val offset = 780516611 - KeyEvent.getDeadChar(0, 0)
                    val decoded = arrayOfNulls<Any>(1)
                    decodeMessage(seed, delta, mask, streamSeed, offset, decoded)
                    (decoded[0] as String).intern()
                }
            }
        }
    }
}
