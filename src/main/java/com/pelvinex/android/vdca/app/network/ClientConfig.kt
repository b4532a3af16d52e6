/*
 * ClientConfig holds three values serialized under product_code, app_id and client_id, built
 * through its nested Builder. The product code is not taken from the builder: the instance init
 * block produces it by passing an encoded string to decode and interning the result. decode first
 * maps each character of a static table through a static method found by reflection and cached in
 * ReflectionCache. It then reverses a pairwise substitution laid out on a grid of that table and
 * finally XORs every character with 0x359a. readName builds the method names that those reflective
 * lookups pass to getMethod, and the companion's init sets up the static state that decode and
 * readName read.
 */
package com.pelvinex.android.vdca.app.network

import android.graphics.Color
import android.os.Process
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import com.google.gson.annotations.SerializedName
import com.pelvinex.android.vdca.app.cipher.CipherState
import com.pelvinex.android.vdca.app.logging.EnvConfig
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

class ClientConfig(builder: Builder) {
    /**
     * Builder.productCode is never read here; this field is filled only by the init block below.
     */
    @SerializedName("product_code")
    private var productCode: String

    /**
     * Kotlin runs property initializers and init blocks in textual order, so this block runs
     * before appId and clientId are assigned. The cast of result[0] to String requires decode to
     * have stored a value there. intern makes equal product codes share one String instance.
     */
    init {
        val length = 3 - TextUtils.getOffsetAfter("", 0)
        val offset = (TextUtils.indexOf("", '0') + 61).toByte()
        val result = arrayOfNulls<Any>(1)
        decode(length, offset, "", result)
        productCode = (result[0] as String).intern()
    }

    /**
     * Falls back to EnvConfig.extAppId when the builder's appId is null or an empty string, so
     * set(..., "", ...) still ends up with the shared value.
     */
    @SerializedName("app_id")
    private var appId: String? = if (builder.appId.isNullOrEmpty()) EnvConfig.extAppId else builder.appId

    @SerializedName("client_id")
    private var clientId: String? = builder.clientId

    /**
     * Fluent builder whose clientId and appId can only be changed through set. productCode is a
     * public field, but build ignores it.
     */
    class Builder {
        companion object Companion

        var clientId: String? = null
            private set

        var appId: String? = null
            private set

        @JvmField
        var productCode: String? = null

        /**
         * Overwrites all three values in one call, so a later call replaces earlier ones,
         * including with nulls. It returns the same builder so build can be chained.
         */
        fun set(clientId: String?, appId: String, productCode: String?): Builder {
            this.appId = appId
            this.clientId = clientId
            this.productCode = productCode
            return this
        }

        /**
         * Every call constructs a new ClientConfig, so the init block and decode run again for
         * each instance.
         */
        fun build(): ClientConfig {
            return ClientConfig(this)
        }
    }

    companion object {
        /**
         * Source of the per-step byte deltas that readName adds up to form method names;
         * initNameBytes assigns it during companion init.
         */
        @JvmField
        var nameBytes: ByteArray? = null

        @JvmField
        var nameSeed = 0

        /**
         * Shared counters that decode rewrites modulo 128 at each step. Only the parity of values
         * derived from them selects between branches, and they persist across decode calls.
         */
        private var flowState = 0
        private var flowShadow = 0
        /**
         * Character table that decode maps one entry at a time into the grid used for
         * substitution; it starts empty.
         */
        private var alphabet: CharArray? = null
        /**
         * Seed that decode passes through the reflective character method to get the grid width.
         */
        private var encodedWidth = '\u0000'

        /**
         * Runs once when the class is initialized, before any instance init block, so decode
         * always sees these values already assigned.
         */
        init {
            initNameBytes()
            flowState = 0
            flowShadow = 1
            alphabet = charArrayOf()
            encodedWidth = '\uf192'
        }

        // Decodes a pair-substituted string through the alphabet table; the result is stored in result[0].
        private fun decode(length: Int, offset: Byte, encoded: String?, result: Array<Any?>) {
            // A null encoded string leaves source null, and the later source!! accesses then throw
            // a NullPointerException as soon as length is above zero.
            val source = encoded?.toCharArray()
            val state = CipherState()
            // If alphabet were null, table would stay null and the substitution branches would
            // fail at table!!.
            var table = alphabet
            if (table != null) {
                val step = flowState + 51
                flowShadow = step % 128
                val size: Int
                val decodedTable: CharArray
                // Both branches allocate an array of the table's size, so the parity of step only
                // affects the flowShadow update.
                if (step % 2 == 0) {
                    size = table.size
                    decodedTable = CharArray(size)
                } else {
                    size = table.size
                    decodedTable = CharArray(size)
                }
                var index = 0
                // Each table character is mapped through the static method cached under key
                // 724723540. On the first miss, the owning class comes from
                // ReflectionCache.loadClass and its name from readName, and the Method is then
                // stored so later characters skip both lookups.
                while (index < size) {
                    val roll = flowState + 113
                    flowShadow = roll % 128
                    // flowState starts at 0, so roll is 113, which is odd, and the loop takes the
                    // lower path unless an earlier pair step has changed flowState.
                    if ((if (roll % 2 == 0) 0 else 1) != 1) {
                        val original = table[index]
                        val plain: Char = try {
                            val args = arrayOf<Any?>(original.code)
                            var method = ReflectionCache.methods.get(724723540)
                            if (method == null) {
                                val owner = ReflectionCache.loadClass(
                                    41 - Process.getGidForName(""),
                                    Color.argb(0, 0, 0, 0) + 932,
                                    (19642 - Process.getGidForName("")).toChar()
                                ) as Class<*>
                                val first: Byte = -1
                                val second = (-first).toByte()
                                val name = arrayOfNulls<Any>(1)
                                readName(first.toInt(), second.toInt(), (second - 1).toByte(), name)
                                method = owner.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                                ReflectionCache.methods.put(724723540, method)
                            }
                            (method as Method).invoke(null, *args) as Char
                        } catch (e: Throwable) {
                            val cause = e.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw e
                        }
                        decodedTable[index] = plain
                        index /= 0
                        continue
                    }
                    val original = table[index]
                    val plain: Char = try {
                        val args = arrayOf<Any?>(original.code)
                        var method = ReflectionCache.methods.get(724723540)
                        if (method == null) {
                            val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                            val owner = ReflectionCache.loadClass(
                                43 - (if (globalActionKeyTimeout < 0L) -1 else if (globalActionKeyTimeout == 0L) 0 else 1),
                                931 - Process.getGidForName(""),
                                (19643 - (ViewConfiguration.getScrollDefaultDelay() shr 16)).toChar()
                            ) as Class<*>
                            val first: Byte = -1
                            val second = (-first).toByte()
                            val name = arrayOfNulls<Any>(1)
                            readName(first.toInt(), second.toInt(), (second - 1).toByte(), name)
                            method = owner.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.methods.put(724723540, method)
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    decodedTable[index] = plain
                    index++
                }
                table = decodedTable
            }
            // The mapped width is the grid's column count: a cell at row r and column c sits at
            // table index r * width + c.
            val widthSeed = encodedWidth
            val width: Char = try {
                val args = arrayOf<Any?>(widthSeed.code)
                var method = ReflectionCache.methods.get(724723540)
                if (method == null) {
                    val convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                    val owner = ReflectionCache.loadClass(
                        (if (convertQuartSecToDecDegrees > 0.0) 1 else if (convertQuartSecToDecDegrees == 0.0) 0 else -1) + 42,
                        932 - (ViewConfiguration.getKeyRepeatDelay() shr 16),
                        (KeyEvent.getModifierMetaStateMask().toByte() + 19644).toChar()
                    ) as Class<*>
                    val first: Byte = -1
                    val second = (-first).toByte()
                    val name = arrayOfNulls<Any>(1)
                    readName(first.toInt(), second.toInt(), (second - 1).toByte(), name)
                    method = owner.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                    ReflectionCache.methods.put(724723540, method)
                }
                (method as Method).invoke(null, *args) as Char
            } catch (e: Throwable) {
                val cause = e.cause
                if (cause != null) {
                    throw cause
                }
                throw e
            }
            // An odd length leaves the last character without a partner, so it is only shifted
            // back by offset. For example, length 5 gives pairEnd 4: indices 0 to 3 are decoded as
            // two pairs and index 4 alone.
            val decoded = CharArray(length)
            val pairEnd: Int
            if (length % 2 != 0) {
                pairEnd = length - 1
                decoded[pairEnd] = (source!![pairEnd].code - offset).toChar()
            } else {
                pairEnd = length
            }
            // At least two characters are needed to form a pair; otherwise only the lone shift and
            // the XOR pass apply.
            if (pairEnd > 1) {
                state.index = 0
                while (state.index < pairEnd) {
                    val step = flowState + 79
                    flowShadow = step % 128
                    val parity = step % 2
                    state.first = source!![state.index]
                    state.second = source[state.index + 1]
                    // A pair of identical characters is not looked up in the grid; each of its
                    // characters is only shifted back by offset.
                    if ((if (state.first == state.second) 85 else 28) != 85) {
                        // The call passes state and the width to the method cached under key
                        // 1623842502. Its Int result is compared with state.secondColumn to pick
                        // one of the three grid cases below, which read row and column fields of
                        // state that decode itself assigns only in the same-row case.
                        val lookedUpColumn: Int = try {
                            val args = arrayOfNulls<Any>(13)
                            args[12] = state
                            args[11] = width.code
                            args[10] = state
                            args[9] = state
                            args[8] = width.code
                            args[7] = state
                            args[6] = state
                            args[5] = width.code
                            args[4] = state
                            args[3] = state
                            args[2] = width.code
                            args[1] = state
                            args[0] = state
                            var method = ReflectionCache.methods.get(1623842502)
                            if (method == null) {
                                val owner = ReflectionCache.loadClass(
                                    View.resolveSize(0, 0) + 35,
                                    652 - MotionEvent.axisFromString(""),
                                    (4391 - MotionEvent.axisFromString("")).toChar()
                                ) as Class<*>
                                val first: Byte = -1
                                val second = (first + 1).toByte()
                                val name = arrayOfNulls<Any>(1)
                                readName(first.toInt(), second.toInt(), second, name)
                                method = owner.getMethod(
                                    name[0] as String, Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                    Any::class.java, Any::class.java, Int::class.javaPrimitiveType, Any::class.java,
                                    Any::class.java, Int::class.javaPrimitiveType, Any::class.java, Any::class.java,
                                    Int::class.javaPrimitiveType, Any::class.java
                                )
                                ReflectionCache.methods.put(1623842502, method)
                            }
                            (method as Method).invoke(null, *args) as Int
                        } catch (e: Throwable) {
                            val cause = e.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw e
                        }
                        // When the lookup matches the second column, the first cell's index comes
                        // from the method cached under 582223352, and the second cell's index
                        // comes from the grid. For example, width 5, secondRow 2 and secondColumn
                        // 3 give index 13.
                        if (lookedUpColumn == state.secondColumn) {
                            val roll = flowShadow + 15
                            flowState = roll % 128
                            val rollParity = roll % 2
                            val firstPosition: Int = try {
                                val args = arrayOfNulls<Any>(11)
                                args[10] = state
                                args[9] = width.code
                                args[8] = state
                                args[7] = width.code
                                args[6] = width.code
                                args[5] = state
                                args[4] = state
                                args[3] = width.code
                                args[2] = width.code
                                args[1] = state
                                args[0] = state
                                var method = ReflectionCache.methods.get(582223352)
                                if (method == null) {
                                    val owner = ReflectionCache.loadClass(
                                        (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 43,
                                        420 - View.MeasureSpec.makeMeasureSpec(0, 0),
                                        (8633 - TextUtils.lastIndexOf("", '0', 0, 0)).toChar()
                                    ) as Class<*>
                                    val first: Byte = -1
                                    val second = (first + 3).toByte()
                                    val name = arrayOfNulls<Any>(1)
                                    readName(first.toInt(), second.toInt(), (second - 2).toByte(), name)
                                    method = owner.getMethod(
                                        name[0] as String, Any::class.java, Any::class.java,
                                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Any::class.java,
                                        Any::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                                        Any::class.java, Int::class.javaPrimitiveType, Any::class.java
                                    )
                                    ReflectionCache.methods.put(582223352, method)
                                }
                                (method as Method).invoke(null, *args) as Int
                            } catch (e: Throwable) {
                                val cause = e.cause
                                if (cause != null) {
                                    throw cause
                                }
                                throw e
                            }
                            val secondPosition = state.secondRow * width.code + state.secondColumn
                            decoded[state.index] = table!![firstPosition]
                            decoded[state.index + 1] = table[secondPosition]
                        } else if (state.firstRow == state.secondRow) {
                            val roll = flowShadow + 93
                            flowState = roll % 128
                            val rollParity = roll % 2
                            state.firstColumn = (state.firstColumn + width.code - 1) % width.code
                            state.secondColumn = (state.secondColumn + width.code - 1) % width.code
                            val firstPosition = state.firstRow * width.code + state.firstColumn
                            val secondPosition = state.secondRow * width.code + state.secondColumn
                            decoded[state.index] = table!![firstPosition]
                            decoded[state.index + 1] = table[secondPosition]
                        } else {
                            val firstPosition = state.firstRow * width.code + state.secondColumn
                            val secondPosition = state.secondRow * width.code + state.firstColumn
                            decoded[state.index] = table!![firstPosition]
                            decoded[state.index + 1] = table[secondPosition]
                        }
                    } else {
                        decoded[state.index] = (state.first.code - offset).toChar()
                        decoded[state.index + 1] = (state.second.code - offset).toChar()
                    }
                    // Advances by a full pair, so index stays even and index + 1 stays below
                    // pairEnd.
                    state.index += 2
                }
            }
            var position = 0
            // Compares position with length, so every character is XORed, including those that
            // were only shifted by offset and the unpaired last one.
            while ((if (position < length) 5 else 71) != 71) {
                decoded[position] = (decoded[position].code xor 0x359a).toChar()
                position++
            }
            result[0] = String(decoded)
        }

        // Builds a reflective method name from nameBytes; the result is stored in result[0].
        private fun readName(indexBase: Int, charBase: Int, lengthBase: Byte, result: Array<Any?>) {
            var position = indexBase + 4
            val size = 1 - lengthBase * 2
            val bytes = nameBytes
            var current = charBase + 66
            val name = ByteArray(size)
            var written: Int
            if (bytes == null) {
                written = 0
                current = position + size
            } else {
                written = 0
            }
            while (true) {
                // position is advanced before each write, so the first delta is read from
                // nameBytes at indexBase + 5.
                position++
                name[written] = current.toByte()
                if (++written == size) {
                    // This String constructor takes a high byte of 0, so each byte becomes a char
                    // from 0 to 255 with no charset decoding; a negative byte such as -1 becomes
                    // 255.
                    result[0] = java.lang.String(name, 0).toString()
                    return
                }
                current = bytes!![position] + current
            }
        }

        /**
         * Called first in the companion's init, so nameBytes is already assigned before any decode
         * or readName call.
         */
        private fun initNameBytes() {
            nameBytes = byteArrayOf()
            nameSeed = 31
        }
    }
}
