/*
 * Defines the JSON body for a promise grant request, with field names fixed by Gson's
 * SerializedName, and two default string constants built at class load. The companion's init runs
 * initKeys and initCharBuffer first, then produces FUNCTION and GRANT_TYPE_PROMISE through
 * decodeString. decodeString slices a shared char table and passes it through reflected helpers,
 * rotation, reversal and a subtractive shift. decodeString calls decodeKey to build the names of
 * those helpers. equals, hashCode and toString work on the four fields, and they also step the
 * shared stateLow and stateHigh counters.
 */
package com.pelvinex.android.vdca.app.auth3

import android.graphics.Color
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import com.google.gson.annotations.SerializedName
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState2
import com.pelvinex.android.vdca.app.crypto3.SoftwareStatementClaimset
import com.pelvinex.android.vdca.app.auth3.Promise as PromiseBody
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

/**
 * grantType and function default to the constants decoded in the companion, so callers normally
 * pass only promises and softwareStatementClaimset. softwareStatementClaimset is the only nullable
 * field.
 */
class ProvePromiseRequest(
    @JvmField
    @SerializedName("grant_type")
    val grantType: String = GRANT_TYPE_PROMISE,
    @JvmField
    @SerializedName("promises")
    val promises: List<PromiseBody>,
    @JvmField
    @SerializedName("function")
    val function: String = FUNCTION,
    @JvmField
    @SerializedName("software_statement_claimset")
    val softwareStatementClaimset: SoftwareStatementClaimset?) {
    companion object {
        /**
         * stateHigh and stateLow are shared across all instances and are updated with modulo 128
         * by init, equals, hashCode and toString. Starting from 0 and 1 with non-negative steps,
         * they stay within 0..127.
         */
        private var stateHigh: Int
        /**
         * tickCounter and tickIndex are rewritten inside decodeString's loops, and tickIndex's
         * parity picks the branch in the reverse pass.
         */
        private var tickCounter: Int
        /**
         * This is the table that decodeString copies from. If it is non-null, each pass maps it
         * into a fresh array rather than changing it in place.
         */
        private var charBuffer: CharArray? = null
        @JvmField
        var keyBytes: ByteArray? = null
        private var stateLow: Int
        @JvmField
        var keyOffset: Int = 0
        private var tickIndex: Int
        @JvmField
        val FUNCTION: String
        @JvmField
        val GRANT_TYPE_PROMISE: String
        fun initCharBuffer() {
            charBuffer = CharArray(0)
        }
        
        fun initKeys() {
            keyBytes = ByteArray(0)
            keyOffset = 130
        }
        
        /**
         * This order is required: keyBytes and charBuffer must be set before decodeString runs,
         * because decodeString reads charBuffer and reaches decodeKey. The two vals must be
         * assigned here before the class can finish initializing.
         */
        init {
            initKeys()
            tickCounter = 0
            tickIndex = 1
            stateHigh = 0
            stateLow = 1
            initCharBuffer()
            val decodeValues = IntArray(0)
            val decodeResult = arrayOfNulls<Any>(1)
            // The result comes back through the one-slot out array, not as a return value.
            decodeString("", true, decodeValues, decodeResult)
            // intern makes equal strings share a single instance.
            FUNCTION = (decodeResult[0] as String).intern()
            val decodeValues2 = IntArray(0)
            val decodeResult2 = arrayOfNulls<Any>(1)
            decodeString(null, true, decodeValues2, decodeResult2)
            GRANT_TYPE_PROMISE = (decodeResult2[0] as String).intern()
            // With stateLow at 1, tick is 80 and stateHigh becomes 80. 80 is even, so the branch
            // below does not run.
            val tick = stateLow + 79
            stateHigh = tick % 128
            if (tick % 2 != 0) {
                92 / 0
            }
        }

        // Rebuilds a short string from keyBytes, used as a reflected method name.
        private fun decodeKey(seed: Byte, count: Short, offset: Short, out: Array<Any?>) {
            // idx walks keyBytes forward from seed+4, and pos is the running byte value, starting
            // at offset+110. The result has 1 - 2*count bytes. With count 0, as every caller here
            // passes, that is one byte.
            var idx = seed + 4
            var pos = offset + 110
            val result = ByteArray(1 - count * 2)
            var n = -1
            val last = result.size - 1
            val cached = keyBytes
            // When keyBytes is null, pos is lowered by last before the first byte is written.
            if (cached == null) {
                n = -1
                pos = -last + pos
            }

            // Each pass stores pos as a byte, then subtracts keyBytes at the next index. With a
            // one-byte result, the loop stops after the first store and never reads keyBytes.
            while (true) {
                n++
                result[n] = pos.toByte()

                if (n == last) break

                idx++
                pos += -cached!![idx]
            }

            // ISO_8859_1 maps each byte to exactly one char, so the name has as many chars as
            // result has bytes.
            out[0] = String(result, Charsets.ISO_8859_1)
        }

        // Cuts the string described by ints (offset, length, shift, rotation) out of the
        // shared char table, optionally masks it with s and reverses it, and stores it in out[0].
        private fun decodeString(s: String?, reverse: Boolean, ints: IntArray, out: Array<Any?>) {
            // Where s is given, each of its bytes selects the helper for the char at the same
            // position. A byte equal to 1 takes one helper, and any other value takes the second.
            // s must then be at least length bytes long.
            val sBytes = s?.toByteArray(Charsets.ISO_8859_1)
            val rev = DecodeState2()
            // ints must hold at least four entries in this order: offset, length, shift, rotation.
            val offset = ints[0]
            val length = ints[1]
            val shiftAmount = ints[2]
            val rotateAmount = ints[3]
            var cached = charBuffer
            cached?.let { cb ->
                val tempCharArray: CharArray = CharArray(cb.size)
                var i = 0
                while (i < cb.size){
                    tickCounter = (tickIndex + 117) % 128
                    tickCounter % 2
                    val current: Char = cb[i]
                    val ordinal = current.code
                    val curChar: Char = try {
                        // The Method is looked up by an int key. On a miss, the code loads the
                        // class, builds the method name with decodeKey, resolves the method and
                        // caches it, so later characters skip reflection lookup.
                        var method: Any? = ReflectionCache.methodCache.get(423229220)
                        if (method == null) {
                            val owner = ReflectionCache.loadClass(35 - (KeyEvent.getMaxKeyCode() shr 16),
                                575 - TextUtils.indexOf("", "", 0, 0),
                                (ViewConfiguration.getKeyRepeatDelay() shr 16).toChar()) as Class<*>
                            val seed = (-1).toByte()
                            val count = (seed + 1).toByte()
                            val name = arrayOfNulls<Any>(1)
                            decodeKey(seed, count.toShort(), count.toShort(), name)
                            method = owner.getMethod(name[0] as String, Integer.TYPE)
                            ReflectionCache.methodCache.put(423229220, method)
                        }
                        (method as Method).invoke(null, *arrayOf(ordinal)) as Char
                    } catch (e: Throwable) {
                        // Reflection wraps the helper's exception. Rethrowing the cause lets the
                        // helper's own exception reach the caller.
                        throw e.cause ?: e
                    }
                    tempCharArray[i] = curChar
                    ++i
                    tickIndex = (tickCounter + 63) % 128
                    tickIndex % 2
                }
                // Only the local cached is switched to the mapped copy, so charBuffer itself is
                // left unchanged for later calls.
                cached = tempCharArray
            }
            var word = CharArray(length)
            // Throws if offset plus length exceeds the table size.
            System.arraycopy(cached, offset, word, 0, length)
            if (sBytes != null) {
                val tempCharArray: CharArray = CharArray(length)
                rev.position = 0
                // index carries the previous output char into the next helper call, starting from
                // char 0. Each output therefore depends on the one before it.
                var index: Char = 0.toChar()
                while (rev.position < length) {
                    val sElement: Byte = sBytes[rev.position]
                    val current: Char = if(sElement == 1.toByte()) {

                        val wElement: Char = word[rev.position]
                        try {
                            var method: Any? = ReflectionCache.methodCache.get(-1905454141)
                            if (method == null) {
                                val owner = ReflectionCache.loadClass(42 - TextUtils.indexOf("", "", 0, 0),
                                    463 - TextUtils.getTrimmedLength(""),
                                    (ViewConfiguration.getScrollBarFadeDuration() shr 16).toChar()) as Class<*>
                                val seed = (-1).toByte()
                                val count = (seed + 1).toByte()
                                val name = arrayOfNulls<Any>(1)
                                decodeKey(seed, count.toShort(), (count.toInt() or 6).toShort(), name)
                                method = owner.getMethod(name[0] as String, Integer.TYPE, Integer.TYPE)
                                ReflectionCache.methodCache.put(-1905454141, method)
                            }
                            (method as Method).invoke(null, *arrayOf(wElement.code, index.code)) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    } else {

                        val wElement: Char = word[rev.position]
                        try {
                            var method: Any? = ReflectionCache.methodCache.get(-1406121603)
                            if (method == null) {
                                val first = (ViewConfiguration.getEdgeSlop() shr 16) + 35
                                val second = Color.green(0) + 138
                                val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                                val owner = ReflectionCache.loadClass(first, second,
                                    ((if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1) - 1).toChar()) as Class<*>
                                val seed = (-1).toByte()
                                val count = (seed + 1).toByte()
                                val name = arrayOfNulls<Any>(1)
                                decodeKey(seed, count.toShort(), (count + 5).toShort(), name)
                                method = owner.getMethod(name[0] as String, Integer.TYPE, Integer.TYPE)
                                ReflectionCache.methodCache.put(-1406121603, method)
                            }
                            (method as Method).invoke(null, *arrayOf(wElement.code, index.code)) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    }

                    tempCharArray[rev.position] = current
                    // This updates the chained value before the position advances.
                    index = tempCharArray[rev.position]
                    // The reflected helper advances rev.position.
                    try {
                        var method: Any? = ReflectionCache.methodCache.get(1119696765)
                        if (method == null) {
                            val owner = ReflectionCache.loadClass((KeyEvent.getMaxKeyCode() shr 16) + 35,
                                553 - AndroidCharacter.getMirror('0').code,
                                (View.MeasureSpec.getMode(0) + 63367).toChar()) as Class<*>
                            val seed = (-1).toByte()
                            val count = (seed + 1).toByte()
                            val name = arrayOfNulls<Any>(1)
                            decodeKey(seed, count.toShort(), (count + 2).toShort(), name)
                            method = owner.getMethod(name[0] as String, Any::class.java, Any::class.java)
                            ReflectionCache.methodCache.put(1119696765, method)
                        }
                        (method as Method).invoke(null, *arrayOf(rev, rev))
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                } 
                word = tempCharArray
            }
            var tempCharArray2 = word
            // This is a left rotation by rotateAmount. For example, with "abcde", length 5 and
            // rotation 2, last is 3, the first two chars move to the end and the result is
            // "cdeab". Afterwards tempCharArray2 still holds the unrotated copy.
            if (rotateAmount > 0) {
                tempCharArray2 = CharArray(length)
                val last = length - rotateAmount
                System.arraycopy(word, 0, tempCharArray2, 0, length)
                System.arraycopy(tempCharArray2, 0, word, last, rotateAmount)
                System.arraycopy(tempCharArray2, rotateAmount, word, 0, last)
            }

            if (reverse) {
                tempCharArray2 = CharArray(length)
                rev.position = 0
                while (rev.position < length) {
                    tickIndex = (tickCounter + 25) % 128
                    val next: Int
                    if (tickIndex % 2 == 0) {
                        tempCharArray2[rev.position] = word[(length ushr rev.position) % 0]
                        next = rev.position ushr 1
                    } else {
                        // In this branch, output position p takes word[length-p-1]. For length 3
                        // that reads indexes 2, 1, 0.
                        tempCharArray2[rev.position] = word[length - rev.position - 1]
                        next = rev.position + 1
                    }
                    rev.position = next
                }

                word = tempCharArray2
            }

            if (shiftAmount > 0) {
                tickIndex = (tickCounter + 27) % 128
                tickIndex % 2
                rev.position = 0
                while (rev.position < length){
                    tickIndex = (tickCounter + 65) % 128
                    tickIndex % 2
                    val ch = word[rev.position]
                    // This subtracts the shift from every char code. For example, 'd' with a shift
                    // of 3 becomes 'a'.
                    word[rev.position] = (ch.code - ints[2]).toChar()
                    rev.position = rev.position + 1
                }
            }
            // The result is built only from word, after the mask, rotation, reverse and shift
            // steps have run in that fixed order.
            out[0] = String(word)
        }
    }
    /**
     * Compares identity first, then type, then grantType, promises, function and
     * softwareStatementClaimset in that order. It returns at the first difference and updates the
     * shared counters along the way.
     */
    override fun equals(other: Any?): Boolean {
        stateLow = (stateHigh + 61) % 128
        stateLow % 2
        if (this === other) {
            stateHigh = (stateLow + 67) % 128
            stateHigh % 2
            return true
        }
        if (other !is ProvePromiseRequest) return false

        if (grantType != other.grantType) {
            stateHigh = (stateLow + 65) % 128
            stateHigh % 2
            return false
        }
        if (promises != other.promises) {
            stateHigh = (stateLow+23) % 128
            if(stateHigh %2 != 0) {
                throw NullPointerException()
            }
            return false
        }
        if (function != other.function) return false
        // Two null claimsets count as equal here, through Kotlin's null-aware != operator.
        if (softwareStatementClaimset != other.softwareStatementClaimset) {
            stateLow = (stateHigh + 55) % 128
            stateLow % 2
            return false
        }

        return true
    }

    /**
     * Which formula is used depends on the parity of stateHigh+83. When the sum is odd, the three
     * non-null fields are folded with the usual multiplier of 31.
     */
    override fun hashCode(): Int {
        val tick = stateHigh + 83
        stateLow = tick % 128

        val result = if (tick % 2 == 0) {
            ((grantType.hashCode() shl 25) + promises.hashCode() + 124) % function.hashCode() shl 23
        } else {
            ((grantType.hashCode() * 31 + promises.hashCode()) * 31 + function.hashCode()) * 31
        }
        // A null claimset adds 0, so it does not change the hash.
        val claimsetHash = if (softwareStatementClaimset == null) {
            stateHigh = (stateLow + 97) % 128
            stateHigh % 2
            0
        } else softwareStatementClaimset.hashCode()
        return result + claimsetHash
    }

    /**
     * Lists all four fields using each one's own toString, and steps stateLow and then stateHigh.
     */
    override fun toString(): String {
        stateLow = (stateHigh + 3) % 128
        stateLow % 2
        return "ProvePromiseRequest(grantType=$grantType, promises=$promises, function=$function, softwareStatementClaimset=$softwareStatementClaimset)".also {
            stateHigh = (stateLow + 77) % 128
            if (stateHigh % 2 != 0) {
                6 / 0
            }
        }
    }
}
