/*
 * Models a registration request whose six fields Gson serializes under their annotated keys. The
 * request is filled through setters, through a Builder that copies its fields into a new request,
 * or through a constructor that reads the fields back from a Parcel in a fixed order. On first
 * load, the companion object fills a byte table and a key table, then builds three string
 * constants through decode. decode maps a key grid through reflectively loaded methods, which are
 * cached by integer id, and substitutes character pairs over that grid. decodeName builds those
 * method names by summing bytes from the same table, so both tables must be set before any
 * constant is built.
 */
package com.pelvinex.android.common.rest.model.dms

import android.graphics.Color
import android.graphics.PointF
import android.media.AudioTrack
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import com.google.gson.annotations.SerializedName
import com.pelvinex.android.vdca.app.cipher.PairState
import com.pelvinex.android.vdca.app.reflect.ReflectionCache as RuntimeLoader
import com.pelvinex.android.vdca.app.network2.GsonUtils
import java.lang.reflect.Method

/**
 * Every field starts null and stays null unless a setter, the Builder or the Parcel constructor
 * assigns it.
 */
class DynamicRegistrationRequest() {

    @SerializedName("grant_type")
    private var grantType: String? = null
    @SerializedName("assertion")
    private var assertion: String? = null
    @SerializedName("response_type")
    private var responseType: String? = null
    @SerializedName("response_types")
    private var responseTypes: Array<String>? = null

    @SerializedName("response_mode")
    private var responseMode: Array<String>? = null

    @SerializedName("software_statement")
    private var softwareStatement: String? = null

    companion object {
        @JvmField
        var nameTable: ByteArray? = null

        @JvmField
        var tableSeed: Int = 0

        private var keyChar: Char = '\u0000'
        private var keyTable: CharArray? = null

        /**
         * Companion initializers run in textual order, so this block runs after the table fields
         * above take their defaults and before the constants below call decode. If it moved above
         * those declarations, their initializers would reset the tables after they were filled.
         */
        init {
            initNameTable()
            initKeys()
        }

        /**
         * Built once, when the companion initializes. The length and shift come from platform
         * values read at that moment, and intern() returns the pooled instance, so equal interned
         * strings compare equal by reference.
         */
        @JvmField
        val RESPONSE_TYPE_TOKEN: String = decode(
            5 + signOf(AudioTrack.getMinVolume()),
            ((ViewConfiguration.getKeyRepeatDelay() shr 16) + 72).toByte(),
            ""
        ).intern()

        @JvmField
        val UNAUTHORIZED_GRANT_TYPE: String = decode(
            44 - signOf(AudioTrack.getMaxVolume()),
            (118 - (ViewConfiguration.getTouchSlop() shr 8)).toByte(),
            ""
        ).intern()

        @JvmField
        val AUTHORIZED_GRANT_TYPE: String = decode(
            21 - signOf(PointF.length(0f, 0f)),
            ((ViewConfiguration.getPressedStateDuration() shr 16) + 6).toByte(),
            ""
        ).intern()

        /**
         * Rebuilds requests through the protected Parcel constructor. newArray returns an array of
         * the requested size with every slot null.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<DynamicRegistrationRequest> = object : Parcelable.Creator<DynamicRegistrationRequest> {
            override fun createFromParcel(source: Parcel): DynamicRegistrationRequest {
                return DynamicRegistrationRequest(source)
            }

            override fun newArray(size: Int): Array<DynamicRegistrationRequest?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * A NaN input fails both tests and gives -1. Otherwise, for example, signOf(-0.5f) is -1
         * and signOf(2f) is 1.
         */
        private fun signOf(value: Float): Int = if (value > 0f) 1 else if (value == 0f) 0 else -1

        /**
         * Gives -1, 0 or 1. For example, signOf(0L) is 0 and signOf(-7L) is -1.
         */
        private fun signOf(value: Long): Int = if (value < 0L) -1 else if (value == 0L) 0 else 1

        private fun initNameTable() {
            nameTable = byteArrayOf()
            tableSeed = 108
        }

        private fun initKeys() {
            keyTable = charArrayOf()
            keyChar = '\uf195'
        }

        // Decodes a string constant with a pair substitution over a key grid whose
        // characters are mapped through methods loaded at runtime.
        private fun decode(length: Int, shift: Byte, data: String): String {
            // The input is read by index up to length, so data must hold at least length
            // characters.
            val input = data.toCharArray()
            val state = PairState()
            var table = keyTable
            // When a key table is set, each of its characters is passed through a reflective
            // static method that takes an int and returns a Char. The mapped copy then replaces
            // the table for the rest of the call.
            if (table != null) {
                val substituted = CharArray(table.size)
                for (index in table.indices) {
                    val value = try {
                        // The Method is cached under an integer id, so the class lookup and the
                        // getMethod call happen only the first time. Later calls, including the
                        // grid-size step below that uses the same id, reuse the cached Method.
                        var method = RuntimeLoader.methodCache.get(724723540)
                        if (method == null) {
                            val loaded = RuntimeLoader.loadClass(
                                42 - Color.red(0),
                                (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 932,
                                (View.MeasureSpec.getSize(0) + 19643).toChar()
                            ) as Class<*>
                            val seed = nameTable!![3]
                            method = loaded.getMethod(
                                decodeName((-seed).toByte(), seed.toInt(), (seed - 1).toByte()),
                                Int::class.javaPrimitiveType
                            )
                            RuntimeLoader.methodCache.put(724723540, method)
                        }
                        (method as Method).invoke(null, table[index].code) as Char
                    } catch (t: Throwable) {
                        // Reflection wraps exceptions thrown by the invoked method. Rethrowing the
                        // cause lets callers see the original exception instead of the wrapper.
                        throw t.cause ?: t
                    }
                    substituted[index] = value
                }
                table = substituted
            }
            // The grid width comes from the code of keyChar after it passes through the same
            // cached method. Every row and column index below is converted with row * gridSize +
            // column.
            val gridSize = try {
                var method = RuntimeLoader.methodCache.get(724723540)
                if (method == null) {
                    val loaded = RuntimeLoader.loadClass(
                        TextUtils.getTrimmedLength("") + 42,
                        signOf(ViewConfiguration.getGlobalActionKeyTimeout()) + 931,
                        (19644 - signOf(ViewConfiguration.getScrollFriction())).toChar()
                    ) as Class<*>
                    val seed = nameTable!![3]
                    method = loaded.getMethod(
                        decodeName((-seed).toByte(), seed.toInt(), (seed - 1).toByte()),
                        Int::class.javaPrimitiveType
                    )
                    RuntimeLoader.methodCache.put(724723540, method)
                }
                ((method as Method).invoke(null, keyChar.code) as Char).code
            } catch (t: Throwable) {
                throw t.cause ?: t
            }
            val output = CharArray(length)
            var pairedLength = length
            // An odd length leaves one character without a partner, and that character is only
            // shifted. For example, with length 5, pairedLength becomes 4 and output[4] = input[4]
            // - shift.
            if (length % 2 != 0) {
                pairedLength = length - 1
                output[pairedLength] = (input[pairedLength].code - shift).toChar()
            }
            if (pairedLength > 1) {
                state.position = 0
                // state carries the position, the two characters of the current pair and their
                // rows and columns. The position moves two characters per pass.
                while (state.position < pairedLength) {
                    state.first = input[state.position]
                    state.second = input[state.position + 1]
                    // A pair of identical characters skips the grid entirely, and each character
                    // is only shifted down by shift.
                    if (state.first != state.second) {
                        // The branches below read the row and column fields of state, and only the
                        // reflective calls here receive state. The value returned here is compared
                        // with the second character's column.
                        val column = try {
                            var method = RuntimeLoader.methodCache.get(1623842502)
                            if (method == null) {
                                val loaded = RuntimeLoader.loadClass(
                                    35 - View.MeasureSpec.getSize(0),
                                    android.os.Process.getGidForName("") + 654,
                                    (4392 - TextUtils.getCapsMode("", 0, 0)).toChar()
                                ) as Class<*>
                                val seed = (-nameTable!![3]).toByte()
                                val limit = (seed + 3).toByte()
                                method = loaded.getMethod(
                                    decodeName(seed, limit.toInt(), (limit - 2).toByte()),
                                    Any::class.java, Any::class.java, Int::class.javaPrimitiveType, Any::class.java,
                                    Any::class.java, Int::class.javaPrimitiveType, Any::class.java, Any::class.java,
                                    Int::class.javaPrimitiveType, Any::class.java, Any::class.java,
                                    Int::class.javaPrimitiveType, Any::class.java
                                )
                                RuntimeLoader.methodCache.put(1623842502, method)
                            }
                            (method as Method).invoke(
                                null, state, state, gridSize, state, state, gridSize, state, state, gridSize,
                                state, state, gridSize, state
                            ) as Int
                        } catch (t: Throwable) {
                            throw t.cause ?: t
                        }
                        // When the returned column matches the second column, a second reflective
                        // call gives the first index. The second index comes from its row and
                        // column, for example row 2 and column 3 with gridSize 8 give 19.
                        if (column == state.secondColumn) {
                            val firstIndex = try {
                                var method = RuntimeLoader.methodCache.get(582223352)
                                if (method == null) {
                                    val loaded = RuntimeLoader.loadClass(
                                        43 - Color.red(0),
                                        (ViewConfiguration.getFadingEdgeLength() shr 16) + 420,
                                        (Color.rgb(0, 0, 0) + 16785850).toChar()
                                    ) as Class<*>
                                    val seed = (-nameTable!![3]).toByte()
                                    val limit = (seed + 1).toByte()
                                    method = loaded.getMethod(
                                        decodeName(seed, limit.toInt(), limit),
                                        Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                        Int::class.javaPrimitiveType, Any::class.java, Any::class.java,
                                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Any::class.java,
                                        Int::class.javaPrimitiveType, Any::class.java
                                    )
                                    RuntimeLoader.methodCache.put(582223352, method)
                                }
                                (method as Method).invoke(
                                    null, state, state, gridSize, gridSize, state, state, gridSize, gridSize,
                                    state, gridSize, state
                                ) as Int
                            } catch (t: Throwable) {
                                throw t.cause ?: t
                            }
                            val secondIndex = state.secondRow * gridSize + state.secondColumn
                            output[state.position] = table!![firstIndex]
                            output[state.position + 1] = table[secondIndex]
                        } else if (state.firstRow != state.secondRow) {
                            val firstIndex = state.firstRow * gridSize + state.secondColumn
                            val secondIndex = state.secondRow * gridSize + state.firstColumn
                            output[state.position] = table!![firstIndex]
                            output[state.position + 1] = table[secondIndex]
                        } else {
                            // Same row: each column moves one place left and wraps, and adding
                            // gridSize first keeps the result non-negative. With gridSize 8,
                            // column 0 becomes (0+7)%8 = 7.
                            state.firstColumn = (state.firstColumn + gridSize - 1) % gridSize
                            state.secondColumn = (state.secondColumn + gridSize - 1) % gridSize
                            val firstIndex = state.firstRow * gridSize + state.firstColumn
                            val secondIndex = state.secondRow * gridSize + state.secondColumn
                            output[state.position] = table!![firstIndex]
                            output[state.position + 1] = table[secondIndex]
                        }
                    } else {
                        output[state.position] = (state.first.code - shift).toChar()
                        output[state.position + 1] = (state.second.code - shift).toChar()
                    }
                    state.position += 2
                }
            }
            // This runs last over every position, so the lone odd character, the shifted pairs and
            // the grid lookups all pass through the same XOR.
            for (index in 0 until length) {
                output[index] = (output[index].code xor 0x359a).toChar()
            }
            return String(output)
        }

        // Rebuilds a reflective method name from the byte table.
        private fun decodeName(start: Byte, offset: Int, count: Byte): String {
            // The first byte written is 68 - offset. Each later byte adds the next table byte,
            // starting at index start + 5, because index is incremented before the first read.
            var index = start + 4
            // The name always has count * 3 + 1 bytes. For example, a count of 1 gives 4 bytes and
            // reads 3 table bytes.
            val size = count * 3 + 1
            var value = 68 - offset
            val bytes = nameTable
            val result = ByteArray(size)
            val last = size - 1
            var position = 0
            if (bytes == null) {
                value = index + value
            }
            while (true) {
                index++
                result[position] = value.toByte()
                if (position == last) {
                    // ISO_8859_1 maps each byte to exactly one character, so the name has as many
                    // characters as the array has bytes.
                    return String(result, Charsets.ISO_8859_1)
                }
                value += bytes!![index]
                position++
            }
        }
    }

    /**
     * Reads the fields in a fixed order: grant type, assertion, response type, response types,
     * response mode, software statement. A parcel must have been written in that same order, or
     * values land in the wrong fields.
     */
    protected constructor(parcel: Parcel) : this() {
        this.grantType = parcel.readString()
        this.assertion = parcel.readString()
        this.responseType = parcel.readString()
        this.responseTypes = parcel.createStringArray()
        this.responseMode = parcel.createStringArray()
        this.softwareStatement = parcel.readString()
    }

    fun setGrantType(grantType: String?) {
        this.grantType = grantType
    }

    fun setAssertion(assertion: String?) {
        this.assertion = assertion
    }

    fun setResponseTypes(responseTypes: Array<String>?) {
        this.responseTypes = responseTypes
    }

    fun setResponseType(responseType: String?) {
        this.responseType = responseType
    }

    fun setResponseMode(responseMode: Array<String>?) {
        this.responseMode = responseMode
    }

    fun setSoftwareStatement(softwareStatement: String?) {
        this.softwareStatement = softwareStatement
    }

    override fun toString(): String {
        // Returns the JSON text that GsonUtils.toSortedJson produces for this request, instead of
        // an identity-based string.
        return GsonUtils.toSortedJson(this)
    }

    /**
     * Collects values in public fields and copies them into a new request only when build is
     * called.
     */
    class Builder {
        @JvmField
        var grantType: String? = null
        @JvmField
        var assertion: String? = null
        @JvmField
        var responseTypes: Array<String>? = null
        @JvmField
        var responseType: String? = null
        @JvmField
        var responseMode: Array<String>? = null

        @JvmField
        var softwareStatement: String? = null

        /**
         * Each fluent method returns this Builder so calls can be chained. responseMode and
         * softwareStatement have no such method and are set through their public fields.
         */
        fun grantType(grantType: String) = apply { this.grantType = grantType }
        fun assertion(assertion: String) = apply { this.assertion = assertion }
        fun responseTypes(responseTypes: Array<String>) = apply { this.responseTypes = responseTypes }
        fun responseType(responseType: String) = apply { this.responseType = responseType }

        /**
         * All six values are copied, including nulls, so a field never set on the Builder stays
         * null on the request. Each call gives a new request, but array fields hold the same array
         * reference the Builder held.
         */
        fun build(): DynamicRegistrationRequest {
            return DynamicRegistrationRequest().apply {
                this.setAssertion(this@Builder.assertion)
                this.setGrantType(this@Builder.grantType)
                this.setSoftwareStatement(this@Builder.softwareStatement)
                this.setResponseMode(this@Builder.responseMode)
                this.setResponseType(this@Builder.responseType)
                this.setResponseTypes(this@Builder.responseTypes)
            }
        }

        companion object
    }


}
