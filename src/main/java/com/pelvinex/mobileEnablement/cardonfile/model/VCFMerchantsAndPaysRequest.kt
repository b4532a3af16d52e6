/*
 * Carries an encrypted payload, a response type and a device-wallet flag between Android
 * components, writing and reading them through a Parcel in one fixed order. When the short
 * constructor is used, defaultResponseType sets the response type by passing lengths derived from
 * clock readings to decode. decode maps every cipherTable character and cipherKey through a
 * reflected static helper. It then undoes a pairwise substitution over a grid of that width and
 * XORs each character with a fixed mask. Reflected methods are resolved once and kept in
 * ReflectionCache.methods under numeric keys, and methodName builds their names.
 */
package com.pelvinex.mobileEnablement.cardonfile.model

import android.graphics.Color
import android.graphics.ImageFormat
import android.media.AudioTrack
import android.os.Parcel
import android.os.Parcelable
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.cipher.CipherState
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

/**
 * Equality and copy cover all three properties, and writeToParcel and createFromParcel must keep
 * the same order.
 */
data class VCFMerchantsAndPaysRequest(
    val encPayload: String,
    val responseType: String,
    val includeDeviceWallets: Boolean
) : Parcelable {

    /**
     * Defaults includeDeviceWallets to true and computes responseType on every construction, so
     * each such call reads the system clocks and runs decode.
     */
    constructor(encPayload: String, includeDeviceWallets: Boolean = true) :
        this(encPayload, defaultResponseType(), includeDeviceWallets)

    /**
     * The Boolean is written as an Int, 1 or 0, because it goes out through writeInt.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(encPayload)
        parcel.writeString(responseType)
        parcel.writeInt(if (includeDeviceWallets) 1 else 0)
    }

    /**
     * Zero reports no special objects, such as file descriptors, in the parcel.
     */
    override fun describeContents(): Int = 0

    /**
     * Named CREATOR so the Parcelable machinery can find it as the static creator field.
     */
    companion object CREATOR : Parcelable.Creator<VCFMerchantsAndPaysRequest> {
        @JvmField
        val nameBytes: ByteArray = byteArrayOf()

        /**
         * Each call site masks this before methodName gets it: 135 and 1 gives 1, and 135 and 0xa
         * gives 2.
         */
        @JvmField
        val nameSeed: Int = 135

        /**
         * decode passes this through the reflected character helper, and the code of the returned
         * character becomes the grid width.
         */
        private val cipherKey: Char = '\uf192'
        /**
         * decode maps each entry through the helper into a fresh array and indexes that copy as
         * row * width + column.
         */
        private val cipherTable: CharArray = charArrayOf()

        /**
         * Reads in the same order writeToParcel wrote, and any nonzero int reads as true; a null
         * string fails the !! check with a NullPointerException.
         */
        override fun createFromParcel(parcel: Parcel): VCFMerchantsAndPaysRequest {
            return VCFMerchantsAndPaysRequest(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0
            )
        }

        /**
         * Returns an array of nulls of the requested size.
         */
        override fun newArray(size: Int): Array<VCFMerchantsAndPaysRequest?> {
            return arrayOfNulls(size)
        }

        private fun defaultResponseType(): String {
            val elapsedRealtime = SystemClock.elapsedRealtime()
            // compareTo gives 1 for a positive uptime, so length is 4 and shift is 74; a zero
            // reading would give 5 and 75.
            val length = 5 - elapsedRealtime.compareTo(0L)
            val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
            val shift = (75 - elapsedRealtimeNanos.compareTo(0L)).toByte()
            // intern makes equal results share one String instance.
            return decode(length, shift, "").intern()
        }

        // Decodes a pair-substituted string using the reflected table helpers.
        private fun decode(length: Int, shift: Byte, encoded: String): String {
            val input = encoded.toCharArray()
            // state carries the pair index, the two characters and their rows and columns between
            // this loop and the reflected helpers, which get it as their object arguments.
            val state = CipherState()
            var table = cipherTable
            val decodedTable = CharArray(table.size)
            for (position in table.indices) {
                val tableChar = try {
                    // The width lookup below uses the same key, so whichever block runs first
                    // resolves the method and the other reuses it.
                    var method: Any? = ReflectionCache.methods.get(724723540)
                    if (method == null) {
                        val type = ReflectionCache.findClass(
                            41 - ImageFormat.getBitsPerPixel(0),
                            932 - KeyEvent.normalizeMetaState(0),
                            (19643 - Color.blue(0)).toChar()
                        ) as Class<*>
                        val seedByte = (nameSeed and 1).toByte()
                        val offsetByte = (seedByte - 1).toByte()
                        method = type.getMethod(
                            methodName(seedByte.toShort(), offsetByte.toInt(), offsetByte),
                            Int::class.javaPrimitiveType
                        )
                        ReflectionCache.methods.put(724723540, method)
                    }
                    (method as Method).invoke(null, table[position].code) as Char
                } catch (thrown: Throwable) {
                    // Method.invoke wraps a helper's exception in InvocationTargetException, and
                    // rethrowing the cause surfaces the original; a throwable without a cause is
                    // rethrown as is.
                    throw thrown.cause ?: thrown
                }
                decodedTable[position] = tableChar
            }
            table = decodedTable

            // The width is the code of the character the helper returns for cipherKey, and it sets
            // the row length for every grid index below.
            val width = try {
                var method: Any? = ReflectionCache.methods.get(724723540)
                if (method == null) {
                    val minVolume = AudioTrack.getMinVolume()
                    val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
                    val minVolume1 = AudioTrack.getMinVolume()
                    val type = ReflectionCache.findClass(
                        42 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1),
                        packedPositionForGroup.compareTo(0L) + 932,
                        (19643 - (if (minVolume1 > 0.0f) 1 else if (minVolume1 == 0.0f) 0 else -1)).toChar()
                    ) as Class<*>
                    val seedByte = (nameSeed and 1).toByte()
                    val offsetByte = (seedByte - 1).toByte()
                    method = type.getMethod(
                        methodName(seedByte.toShort(), offsetByte.toInt(), offsetByte),
                        Int::class.javaPrimitiveType
                    )
                    ReflectionCache.methods.put(724723540, method)
                }
                ((method as Method).invoke(null, cipherKey.code) as Char).code
            } catch (thrown: Throwable) {
                throw thrown.cause ?: thrown
            }

            // input must hold at least length characters, or the reads throw
            // ArrayIndexOutOfBoundsException.
            val output = CharArray(length)
            val pairedLength: Int
            // An odd length leaves one trailing character, which is only shifted down; for length
            // 5, pairedLength is 4 and output[4] gets input[4] - shift.
            if (length % 2 != 0) {
                pairedLength = length - 1
                output[pairedLength] = input[pairedLength] - shift.toInt()
            } else {
                pairedLength = length
            }
            // pairedLength is even, so index + 1 stays in range for every pair.
            if (pairedLength > 1) {
                state.index = 0
                while (state.index < pairedLength) {
                    state.first = input[state.index]
                    state.second = input[state.index + 1]
                    // Equal characters skip the grid, and each is shifted down by shift.
                    if (state.first == state.second) {
                        output[state.index] = state.first - shift.toInt()
                        output[state.index + 1] = state.second - shift.toInt()
                    } else {
                        // A cached 13-argument helper gets state and width. Its result, compared
                        // with state.secondColumn, picks one of the three index rules below.
                        val lookupColumn = try {
                            var method: Any? = ReflectionCache.methods.get(1623842502)
                            if (method == null) {
                                val type = ReflectionCache.findClass(
                                    34 - android.os.Process.getGidForName(""),
                                    TextUtils.lastIndexOf("", '0', 0, 0) + 654,
                                    (4392 - TextUtils.getOffsetAfter("", 0)).toChar()
                                ) as Class<*>
                                val seedByte = (nameSeed and 0xa).toByte()
                                val offsetByte = (seedByte - 2).toByte()
                                method = type.getMethod(
                                    methodName(seedByte.toShort(), offsetByte.toInt(), offsetByte),
                                    Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                    Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                    Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                    Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                    Any::class.java
                                )
                                ReflectionCache.methods.put(1623842502, method)
                            }
                            (method as Method).invoke(
                                null,
                                state, state, width, state, state, width, state, state, width,
                                state, state, width, state
                            ) as Int
                        } catch (thrown: Throwable) {
                            throw thrown.cause ?: thrown
                        }
                        if (lookupColumn != state.secondColumn) {
                            if (state.firstRow == state.secondRow) {
                                // In the same row, each column moves one step left with
                                // wraparound, and adding width - 1 before % keeps it non-negative:
                                // with width 5, column 0 becomes 4 and column 3 becomes 2.
                                state.firstColumn = (state.firstColumn + width - 1) % width
                                state.secondColumn = (state.secondColumn + width - 1) % width
                                val firstIndex = state.firstRow * width + state.firstColumn
                                val secondIndex = state.secondRow * width + state.secondColumn
                                output[state.index] = table[firstIndex]
                                output[state.index + 1] = table[secondIndex]
                            } else {
                                // In different rows, each character takes the other's column in
                                // its own row, which are the opposite corners of their rectangle.
                                val firstIndex = state.firstRow * width + state.secondColumn
                                val secondIndex = state.secondRow * width + state.firstColumn
                                output[state.index] = table[firstIndex]
                                output[state.index + 1] = table[secondIndex]
                            }
                        } else {
                            // The first index comes from a third cached helper, and the second is
                            // read straight from state's second row and column.
                            val firstIndex = try {
                                var method: Any? = ReflectionCache.methods.get(582223352)
                                if (method == null) {
                                    val type = ReflectionCache.findClass(
                                        Color.rgb(0, 0, 0) + 16777259,
                                        419 - ExpandableListView.getPackedPositionChild(0L),
                                        (8634 - (android.os.Process.myPid() shr 22)).toChar()
                                    ) as Class<*>
                                    val seedByte = 0.toByte()
                                    val offsetByte = seedByte
                                    method = type.getMethod(
                                        methodName(seedByte.toShort(), offsetByte.toInt(), offsetByte),
                                        Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                        Int::class.javaPrimitiveType, Any::class.java, Any::class.java,
                                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                                        Any::class.java, Int::class.javaPrimitiveType, Any::class.java
                                    )
                                    ReflectionCache.methods.put(582223352, method)
                                }
                                (method as Method).invoke(
                                    null,
                                    state, state, width, width, state, state, width, width, state,
                                    width, state
                                ) as Int
                            } catch (thrown: Throwable) {
                                throw thrown.cause ?: thrown
                            }
                            val secondIndex = state.secondRow * width + state.secondColumn
                            output[state.index] = table[firstIndex]
                            output[state.index + 1] = table[secondIndex]
                        }
                    }
                    // Moves past the pair just written.
                    state.index += 2
                }
            }
            for (position in 0 until length) {
                // The mask is XORed into every position, including the trailing odd character and
                // equal pairs.
                output[position] = (output[position].code xor 0x359a).toChar()
            }
            return String(output)
        }

        // Rebuilds a reflected method name from the offset table.
        private fun methodName(seed: Short, offset: Int, length: Byte): String {
            val bytes = nameBytes
            // position is advanced before each read, so reads begin at nameBytes[4 - offset * 3].
            var position = 3 - offset * 3
            // With the zero length passed at each call site, size is 1, so the loop breaks after
            // one character and never reads nameBytes.
            val size = 1 - length * 3
            // Each output byte is the running sum of 68 - seed and the bytes read so far,
            // truncated to a byte.
            var value = 68 - seed
            val ascii = ByteArray(size)
            var index = -1
            val last = size - 1
            while (true) {
                index++
                position++
                ascii[index] = value.toByte()
                if (index == last) {
                    break
                }
                value += bytes[position]
            }
            // Masking with 0xff maps each byte to a char from 0 to 255 instead of sign-extending
            // it.
            return String(CharArray(size) { (ascii[it].toInt() and 0xff).toChar() })
        }
    }
}
