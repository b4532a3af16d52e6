/*
 * Promise carries a reference number, a data kind and a data payload, and Gson reads the kind from
 * "data_kind". When no kind is given, the default is built at construction by running
 * decryptString on an empty word array. decryptString is a 16-round two-half block cipher whose
 * key mapping, round combine and block step are Method objects that ReflectionCache finds and
 * caches by integer key. The names for those lookups come from decodeString, which reads
 * encodedBytes. The companion init sets that table before any lookup, and each pass also rewrites
 * the stateIndex counters.
 */
package com.pelvinex.android.vdca.app.auth3

import android.graphics.Color
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.google.gson.annotations.SerializedName
import com.pelvinex.android.vdca.app.cipher.BlockCipher
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

/**
 * ref defaults to 1 and data has no default, so every construction must supply data.
 */
data class Promise(
    val ref: Int = 1,
    @SerializedName("data_kind")
    val dataKind: String = run {
        val words = intArrayOf()
        /**
         * The double-tap timeout is shifted right by 16, so any timeout under 65536 ms adds
         * nothing and the character count is 13.
         */
        val i2 = 13 - (ViewConfiguration.getDoubleTapTimeout() shr 16)
        val results = arrayOfNulls<Any>(1)
        /**
         * decryptString writes its string into results[0]; intern returns one shared instance for
         * equal contents.
         */
        decryptString(words, i2, results)
        (results[0] as String).intern()
    },
    val data: String
) {
    companion object {
        /**
         * Byte table read by decodeString; initEncodedBytes sets it.
         */
        @JvmField
        var encodedBytes: ByteArray? = null
        /**
         * Mixed into the start value that decodeString receives for the key-mapping method name.
         */
        @JvmField
        var encodedOffset: Int = 0

        /**
         * Companion initializers run in declaration order, so this block runs after the two fields
         * above have their initial values and its assignments stand.
         */
        init {
            initEncodedBytes()
        }

        /**
         * Both counters are rewritten as sums taken modulo 128, so they stay in 0..127.
         */
        private var stateIndexA: Int = 0
        private var stateIndexB: Int = 1
        private var stateE: Int = 0
        private var stateA: Int = 1
        /**
         * Source round keys; each entry passes through a reflective int-to-int method before use.
         */
        private var intTable: IntArray = intArrayOf()

        // Deciphers the packed words into a string; the cipher steps are looked up by reflection and cached.
        private fun decryptString(words: IntArray, charCount: Int, results: Array<Any?>) {
            val cipher = BlockCipher()
            val chars = CharArray(4)
            val charBuf = CharArray(words.size * 2)
            var table = intTable
            if (table != null) {
                val length = table.size
                val mapped = IntArray(length)
                val i1 = stateIndexA + 23
                stateIndexB = i1 % 128
                val i2 = i1 % 2
                // Each table entry is mapped through the method cached under -880962513, and the
                // results replace the table.
                for (i3 in 0 until length) {
                    val i4 = table[i3]
                    val intValue = try {
                        val args = arrayOf<Any?>(i4)
                        // The class load and name decoding happen only on a cache miss; the first
                        // call stores the Method for later passes.
                        var method = ReflectionCache.methods.get(-880962513)
                        if (method == null) {
                            val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                            // complexToFraction(0, …) and Color.blue(0) both return 0, so the
                            // first two arguments evaluate to 36 and 1534.
                            val cls = ReflectionCache.loadClass(
                                36 - (if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1),
                                1534 - Color.blue(0),
                                (ViewConfiguration.getWindowTouchSlop() shr 8).toChar()
                            ) as Class<*>
                            // With encodedOffset at 89, 89 and 0x2f gives 9.
                            val b = (encodedOffset and 0x2f).toByte()
                            val b1 = (encodedBytes!![1] - 1).toByte()
                            val name = arrayOfNulls<Any>(1)
                            decodeString(b.toShort(), b1.toShort(), b1.toShort(), name)
                            method = cls.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.methods.put(-880962513, method)
                        }
                        (method as Method).invoke(null, *args) as Int
                    } catch (e: Throwable) {
                        // Method.invoke wraps a thrown exception, so the cause is rethrown to
                        // surface the original error; anything without a cause is rethrown as is.
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    mapped[i3] = intValue
                }
                table = mapped
            }
            // roundKeys has one slot per table entry; the rounds read indexes 0 to 17, so the
            // table needs at least 18 entries.
            val length = table.size
            val roundKeys = IntArray(length)
            var table2 = intTable
            if (table2 != null) {
                val i1 = stateIndexA + 21
                stateIndexB = i1 % 128
                val length1: Int
                val mapped2: IntArray
                // Both branches allocate the same array, so the parity of i1 does not affect the
                // result.
                if ((if (i1 % 2 == 0) 8 else 33) != 8) {
                    length1 = table2.size
                    mapped2 = IntArray(length1)
                } else {
                    length1 = table2.size
                    mapped2 = IntArray(length1)
                }
                for (i2 in 0 until length1) {
                    val i3 = table2[i2]
                    val intValue = try {
                        val args = arrayOf<Any?>(i3)
                        var method = ReflectionCache.methods.get(-880962513)
                        if (method == null) {
                            // normalizeMetaState(0) and convertQuartSecToDecDegrees(0) yield 0, so
                            // the first two arguments come to 36 and 1534, as in the first mapping
                            // loop.
                            val i4 = 36 - KeyEvent.normalizeMetaState(0)
                            val convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                            val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
                            val cls = ReflectionCache.loadClass(
                                i4,
                                (if (convertQuartSecToDecDegrees > 0.0) 1 else if (convertQuartSecToDecDegrees == 0.0) 0 else -1) + 1534,
                                (if (packedPositionForGroup < 0L) -1 else if (packedPositionForGroup == 0L) 0 else 1).toChar()
                            ) as Class<*>
                            val b = (encodedOffset and 0x2f).toByte()
                            val b1 = (encodedBytes!![1] - 1).toByte()
                            val name = arrayOfNulls<Any>(1)
                            decodeString(b.toShort(), b1.toShort(), b1.toShort(), name)
                            method = cls.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.methods.put(-880962513, method)
                        }
                        (method as Method).invoke(null, *args) as Int
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    mapped2[i2] = intValue
                }
                table2 = mapped2
            }
            // The second mapped table, not the first, is what fills roundKeys.
            System.arraycopy(table2, 0, roundKeys, 0, length)
            cipher.offset = 0
            // Each pass handles two ints as one 64-bit block. Nothing here changes cipher.offset
            // directly, so the loop ends only through the reflective calls that receive cipher.
            while (cipher.offset < words.size) {
                // Each int is split into high and low 16-bit chars and rebuilt into a half; for
                // example 0x00410042 gives chars 0x41 and 0x42 and a left half of 0x00410042.
                chars[0] = (words[cipher.offset] shr 16).toChar()
                chars[1] = words[cipher.offset].toChar()
                chars[2] = (words[cipher.offset + 1] shr 16).toChar()
                chars[3] = words[cipher.offset + 1].toChar()
                cipher.left =
                    (chars[0].toInt() shl 16) + chars[1].toInt()
                cipher.right =
                    (chars[2].toInt() shl 16) + chars[3].toInt()
                // This call pairs with the reverseKeys call after the block, so both act on
                // roundKeys around each block.
                BlockCipher.reverseKeys(roundKeys)
                val i1 = stateIndexB + 121
                stateIndexA = i1 % 128
                val i2 = i1 % 2
                // Each round xors left with a key, feeds roundFunction's result and the cipher
                // into the cached combine method, then shifts right into left and the result into
                // right.
                for (i3 in 0 until 16) {
                    cipher.left = cipher.left xor roundKeys[i3]
                    val c2 = BlockCipher.roundFunction(cipher.left)
                    val intValue = try {
                        val args = arrayOf<Any?>(cipher, c2, cipher, cipher)
                        var method = ReflectionCache.methods.get(1896977270)
                        if (method == null) {
                            val cls = ReflectionCache.loadClass(
                                35 - View.MeasureSpec.makeMeasureSpec(0, 0),
                                1009 - View.MeasureSpec.getSize(0),
                                (ViewConfiguration.getMaximumFlingVelocity() shr 16).toChar()
                            ) as Class<*>
                            val b = 5.toByte()
                            val b1 = (b - 5).toByte()
                            val name = arrayOfNulls<Any>(1)
                            decodeString(b.toShort(), b1.toShort(), b1.toShort(), name)
                            method = cls.getMethod(
                                name[0] as String,
                                Any::class.java,
                                Int::class.javaPrimitiveType,
                                Any::class.java,
                                Any::class.java
                            )
                            ReflectionCache.methods.put(1896977270, method)
                        }
                        (method as Method).invoke(null, *args) as Int
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    cipher.left = cipher.right
                    cipher.right = intValue
                }
                // The halves are swapped back after the last round, then whitened with keys 16 and
                // 17.
                val c2 = cipher.left
                cipher.left = cipher.right
                cipher.right = c2
                cipher.right =
                    cipher.right xor roundKeys[16]
                cipher.left =
                    cipher.left xor roundKeys[17]
                val c3 = cipher.left
                val right = cipher.right
                // ushr keeps the high half unsigned before narrowing to a char.
                chars[0] = (cipher.left ushr 16).toChar()
                chars[1] = cipher.left.toChar()
                chars[2] = (cipher.right ushr 16).toChar()
                chars[3] = cipher.right.toChar()
                BlockCipher.reverseKeys(roundKeys)
                // Each int yields two chars, so an int at offset n fills charBuf from 2n.
                charBuf[cipher.offset * 2] = chars[0]
                charBuf[cipher.offset * 2 + 1] = chars[1]
                charBuf[cipher.offset * 2 + 2] = chars[2]
                charBuf[cipher.offset * 2 + 3] = chars[3]
                try {
                    val args = arrayOf<Any?>(cipher, cipher)
                    var method = ReflectionCache.methods.get(-2086988084)
                    if (method == null) {
                        val cls = ReflectionCache.loadClass(
                            35 - (ViewConfiguration.getScrollBarFadeDuration() shr 16),
                            1219 - TextUtils.getTrimmedLength(""),
                            ((KeyEvent.getMaxKeyCode() shr 16) + 17292).toChar()
                        ) as Class<*>
                        val b = (encodedBytes!![1] - 1).toByte()
                        val b1 = b
                        val name = arrayOfNulls<Any>(1)
                        decodeString(b.toShort(), b1.toShort(), b1.toShort(), name)
                        method = cls.getMethod(name[0] as String, Any::class.java, Any::class.java)
                        ReflectionCache.methods.put(-2086988084, method)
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
            // Only the first charCount chars form the result, and charBuf must hold at least that
            // many.
            results[0] = String(charBuf, 0, charCount)
        }

        // Builds a string from a run of the encoded byte table.
        private fun decodeString(start: Short, stride: Short, sizeFactor: Short, results: Array<Any?>) {
            val bs = encodedBytes
            // The key starts at 111 minus start, reading starts at stride*3+4, and the output is
            // sizeFactor*3+1 bytes long. For example, sizeFactor 0 gives one byte holding
            // 111-start, and the table is never read.
            var key = 111 - start
            var srcPos = stride * 3 + 4
            val size = sizeFactor * 3 + 1
            val bs1 = ByteArray(size)
            val last = size - 1
            var pos: Int
            // With no table, the key becomes last minus the starting key and reading moves one
            // byte on; a one-byte result still returns before any table read.
            if (bs == null) {
                key = -key + last
                srcPos++
                pos = 0
            } else {
                pos = 0
            }
            while (true) {
                // Each output byte is the running key; each later key is the previous key minus
                // the next table byte.
                bs1[pos] = key.toByte()
                if (pos == last) {
                    // ISO-8859-1 maps each byte to exactly one char.
                    results[0] = String(bs1, Charsets.ISO_8859_1)
                    return
                }
                val b = bs!![srcPos]
                pos++
                key = -b + key
                srcPos++
            }
        }

        private fun initEncodedBytes() {
            encodedBytes = byteArrayOf()
            encodedOffset = 89
        }
    }
}
