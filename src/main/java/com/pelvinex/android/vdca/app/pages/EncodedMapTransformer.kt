/*
 * Implements a MapTransformer that returns a new map built from encodeEntries of the input. When
 * the input holds a String under one decoded key, the map also gets StringDecoder.decodeBytes of
 * that string's bytes under a second decoded key. Both key names come from the companion's
 * decodeString. It turns a literal and an integer seed into a string by running each character
 * through a reflectively loaded transform and a reflectively loaded position-advance step. Both
 * Method objects are cached in ReflectionCache.methodCache under fixed ids. normalize and
 * decodeString also advance counters that every instance shares, and decodeName builds the
 * transform's method name from decodeTable, which the companion init assigns.
 */
package com.pelvinex.android.vdca.app.pages

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState8
import com.pelvinex.android.vdca.app.crypto6.StringDecoder
import com.pelvinex.android.vdca.app.packageinfo.encodeEntries
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

/**
 * Normalizes the map and, when the value under a decoded key is a string, adds its encoded
 * UTF-8 bytes under a second decoded key.
 */
class EncodedMapTransformer : MapTransformer {
    /**
     * Returns a new map and only reads the input. The extra entry appears only when the first
     * decoded key maps to a String.
     */
    override fun normalize(event: Map<String, Any>): Map<String, Any> {
        // The seed is 32058 minus the sign of the zoom controls timeout: a positive timeout gives
        // 32057, zero gives 32058 and a negative value gives 32059.
        val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
        val sourceKeySeed = 32058 - (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1)
        val sourceKeyOut = arrayOfNulls<Any>(1)
        decodeString("", sourceKeySeed, sourceKeyOut)
        // The lookup uses the caller's map rather than the encoded copy. A missing key or a null
        // value skips the block below, so the second key is never written.
        val mb = event[(sourceKeyOut[0] as String).intern()]
        val result = mutableMapOf<String, Any>()
        // The encodeEntries output goes into a fresh mutable map so that the extra entry can be
        // added after it.
        result.putAll(encodeEntries(event))
        mb?.let {
            if (it is String) {
                val counter = tempIndex + 43
                // tempIndex and lastIndex advance as a pair and stay in 0..127; for example,
                // tempIndex 100 gives 143 and sets lastIndex to 15.
                lastIndex = counter % 128
                val parity = counter % 2
                // For packed position 0L, getPackedPositionGroup returns 0, so this seed is 32057.
                val targetKeySeed = 32057 - ExpandableListView.getPackedPositionGroup(0L)
                val targetKeyOut = arrayOfNulls<Any>(1)
                decodeString("", targetKeySeed, targetKeyOut)
                val targetKey = (targetKeyOut[0] as String).intern()
                // Kotlin's toByteArray without arguments encodes the string as UTF-8.
                val encodedValue = it.toByteArray()
                // This assignment replaces any entry that encodeEntries already produced under the
                // same key.
                result[targetKey] = StringDecoder.decodeBytes(encodedValue)
                val nextCounter = lastIndex + 65
                tempIndex = nextCounter % 128
                val nextParity = nextCounter % 2
            }
        }
        // The parity of the final counter decides the outcome. An even sum throws
        // NullPointerException and drops the built map: with tempIndex 1 the sum is 86 and the
        // call throws, while tempIndex 0 gives 85 and returns.
        val counter = tempIndex + 85
        lastIndex = counter % 128
        if (counter % 2 == 0) {
            throw NullPointerException()
        }
        return result
    }

    /**
     * Every instance shares these fields, so the counters carry over between calls and between
     * instances.
     */
    companion object {
        /**
         * Byte source for decodeName, assigned by initDecodeTable during companion initialization.
         */
        @JvmField
        var decodeTable: ByteArray? = null
        /**
         * Set together with decodeTable by initDecodeTable.
         */
        @JvmField
        var decodeBase: Int = 0
        /**
         * decodeString steps counterA and counterB and keeps each in 0..127 with modulo 128;
         * counterB later picks the mixing branch.
         */
        private var counterA: Int = 0
        private var counterB: Int = 1
        private var tempIndex: Int = 0
        private var lastIndex: Int = 1
        /**
         * decodeString mixes this into every transformed character value, by multiplication or by
         * xor depending on the branch.
         */
        private var keyValue: Long = -422522386384825362L

        /**
         * Runs once when the companion loads, so decodeTable is assigned before normalize can
         * reach decodeString. The reassignments repeat the field initializers.
         */
        init {
            initDecodeTable()
            counterA = 0
            counterB = 1
            tempIndex = 0
            lastIndex = 1
            keyValue = -422522386384825362L
        }

        /**
         * Decodes an obfuscated literal into out[0]: every character is turned into a long by a
         * reflectively loaded transform, mixed with keyValue and narrowed back to a char.
         */
        private fun decodeString(encoded: String?, key: Int, out: Array<Any?>) {
            val counter = counterB + 35
            var parityBase = counter % 128
            counterA = parityBase
            val parity = counter % 2
            val chars: CharArray?
            if (encoded != null) {
                parityBase += 25
                counterB = parityBase % 128
                val branchParity = parityBase % 2
                chars = encoded.toCharArray()
            } else {
                chars = null
            }
            val state = DecodeState8()
            state.key = key
            // A null literal leaves chars null, so this line throws NullPointerException.
            val length = chars!!.size
            // Holds one 64-bit mixed value per input character, filled in the first pass and
            // narrowed in the second.
            val values = LongArray(length)
            state.position = 0
            // The first pass fills values while position is below the size. Once position reaches
            // the end, the second pass builds the string and returns, so every value is complete
            // before narrowing.
            while (true) {
                if (state.position >= chars.size) {
                    val decoded = CharArray(length)
                    // The position is reset so that the same step method can walk the array a
                    // second time.
                    state.position = 0
                    while (state.position < chars.size) {
                        val loopCounter = counterA + 123
                        counterB = loopCounter % 128
                        val loopParity = loopCounter % 2
                        // toInt().toChar() keeps only the low 16 bits of the mixed long.
                        decoded[state.position] = values[state.position].toInt().toChar()
                        // Advances state.position through the reflectively loaded step method.
                        try {
                            // Every site that needs the step method shares cache id 1192222371, so
                            // whichever site runs first loads the class and the others reuse that
                            // Method.
                            var method = ReflectionCache.methodCache.get(1192222371)
                            if (method == null) {
                                method = (ReflectionCache.loadClass(
                                    35 - (ViewConfiguration.getKeyRepeatTimeout() shr 16),
                                    1887 - Color.green(0),
                                    Drawable.resolveOpacity(0, 0).toChar()
                                ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                                ReflectionCache.methodCache.put(1192222371, method)
                            }
                            (method as Method).invoke(null, state, state)
                        } catch (e: Throwable) {
                            // Method.invoke wraps the callee's exceptions in
                            // InvocationTargetException; rethrowing the cause passes the callee's
                            // own exception to the caller.
                            throw e.cause ?: e
                        }
                    }
                    out[0] = String(decoded)
                    return
                }
                // Nothing in the first pass changes counterB, so all characters of one call take
                // the same branch: an odd sum multiplies and an even sum uses xor. For example,
                // counterB 2 gives 127, which takes the multiply branch.
                val branchCounter = counterB + 125
                counterA = branchCounter % 128
                if (branchCounter % 2 != 0) {
                    val index = state.position
                    val current = chars[state.position]
                    val longValue: Long
                    try {
                        var method = ReflectionCache.methodCache.get(459106349)
                        if (method == null) {
                            val currentThreadTimeMillis = SystemClock.currentThreadTimeMillis()
                            val transformClass = ReflectionCache.loadClass(
                                (if (currentThreadTimeMillis < -1L) -1 else if (currentThreadTimeMillis == -1L) 0 else 1) + 34,
                                (ViewConfiguration.getDoubleTapTimeout() shr 16) + 1289,
                                (61007 - View.resolveSizeAndState(0, 0, 0)).toChar()
                            ) as Class<*>
                            // decodeName builds the method name for getMethod from a single
                            // decodeTable byte, which feeds all three of its seeds.
                            val nameSeed = (decodeTable!![3] - 1).toByte()
                            val nameSeedCopy = nameSeed
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeName(nameSeed.toInt(), nameSeedCopy.toShort(), nameSeedCopy.toShort(), nameOut)
                            // The transform is resolved as a static method taking (int, Object,
                            // Object) and returning a Long, and it is invoked with null as the
                            // receiver.
                            method = transformClass.getMethod(
                                nameOut[0] as String,
                                Integer.TYPE,
                                Any::class.java,
                                Any::class.java
                            )
                            ReflectionCache.methodCache.put(459106349, method)
                        }
                        longValue = (method as Method).invoke(null, current.code, state, state) as Long
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    // Long multiplication wraps on overflow, so values keeps the low 64 bits of
                    // the product.
                    values[index] = longValue * (keyValue or 0x8cdfb8acae1b65aL)
                    try {
                        var method = ReflectionCache.methodCache.get(1192222371)
                        if (method == null) {
                            val classOffset = 35 - KeyEvent.getDeadChar(0, 0)
                            val elapsedRealtime = SystemClock.elapsedRealtime()
                            method = (ReflectionCache.loadClass(
                                classOffset,
                                1888 - (if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1),
                                View.getDefaultSize(0, 0).toChar()
                            ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                            ReflectionCache.methodCache.put(1192222371, method)
                        }
                        (method as Method).invoke(null, state, state)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    // Returns to the end-of-input check, which starts the second pass after the
                    // last character.
                    continue
                }
                val index = state.position
                val current = chars[state.position]
                val longValue: Long
                try {
                    var method = ReflectionCache.methodCache.get(459106349)
                    if (method == null) {
                        val classOffset = (ViewConfiguration.getTapTimeout() shr 16) + 35
                        val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
                        val transformClass = ReflectionCache.loadClass(
                            classOffset,
                            (if (packedPositionForChild < 0L) -1 else if (packedPositionForChild == 0L) 0 else 1) + 1290,
                            (61007 - TextUtils.getTrimmedLength("")).toChar()
                        ) as Class<*>
                        val nameSeed = (decodeTable!![3] - 1).toByte()
                        val nameSeedCopy = nameSeed
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeName(nameSeed.toInt(), nameSeedCopy.toShort(), nameSeedCopy.toShort(), nameOut)
                        method = transformClass.getMethod(
                            nameOut[0] as String,
                            Integer.TYPE,
                            Any::class.java,
                            Any::class.java
                        )
                        ReflectionCache.methodCache.put(459106349, method)
                    }
                    longValue = (method as Method).invoke(null, current.code, state, state) as Long
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // Even-branch counterpart of the multiplication above. Xor never overflows, and
                // applying the same xor again restores the input.
                values[index] = longValue xor (keyValue xor 0x8cdfb8acae1b65aL)
                try {
                    var method = ReflectionCache.methodCache.get(1192222371)
                    if (method == null) {
                        val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                        method = (ReflectionCache.loadClass(
                            36 - (if (globalActionKeyTimeout < 0L) -1 else if (globalActionKeyTimeout == 0L) 0 else 1),
                            1887 - Color.argb(0, 0, 0, 0),
                            Gravity.getAbsoluteGravity(0, 0).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(1192222371, method)
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
        }

        /** Builds a short name from decodeTable into out[0]. */
        private fun decodeName(base: Int, lengthSeed: Short, valueSeed: Short, out: Array<Any?>) {
            val table = decodeTable
            // size is 1 - 3 * lengthSeed, value starts at 114 - 4 * valueSeed and index starts at
            // 4 - 4 * base. With all three seeds at -2 this gives 7 bytes, a start value of 122
            // and index 12.
            val size = 1 - lengthSeed * 3
            var value = 114 - valueSeed * 4
            var index = 4 - base * 4
            val bytes = ByteArray(size)
            var position: Int
            if (table == null) {
                index++
                position = 0
                value = -size + value
            } else {
                position = 0
            }
            // Each pass writes the value, then subtracts the next table byte for the following
            // position. The loop stops right after the size-th byte is written.
            while (true) {
                val next = position + 1
                // toByte keeps only the low eight bits of the running value.
                bytes[position] = value.toByte()
                if (next == size) {
                    // ISO-8859-1 maps every byte to the char with the same low eight bits.
                    out[0] = String(bytes, Charsets.ISO_8859_1)
                    return
                }
                val current = table!![index]
                index++
                position = next
                value = -current + value
            }
        }

        /**
         * Called from the companion init to assign decodeTable, which decodeName reads, and
         * decodeBase.
         */
        internal fun initDecodeTable() {
            decodeTable = byteArrayOf()
            decodeBase = 234
        }
    }
}
