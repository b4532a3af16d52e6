/*
 * Holds a JWE header made of an algorithm name and two lists of key parameters, which the nested
 * Builder collects and the init block copies in, and toString renders as JSON through
 * GsonUtils.toJson2. The companion object computes the ALG_ECDH_ES constant when the class loads.
 * It first seeds accessToken, keySeed and keyChars, then runs obfDecrypt4. obfDecrypt4 maps
 * characters through static methods that it looks up by reflection and caches in ReflectionCache;
 * reflectDecodeAccessToken builds their names. The counters retries/retriesMod and
 * accessCount/accessCountMod are shared, choose branches, and are kept in 0..127 by % 128.
 */
package com.pelvinex.android.common.rest.model.dms

import android.graphics.ImageFormat
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.os.Process
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.google.gson.annotations.SerializedName
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState2
import com.pelvinex.android.vdca.app.network2.GsonUtils
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

class JweHeader(builder: Builder) {
    /**
     * Written to JSON under "alg"; it stays null when setAlg was never called on the builder.
     */
    @JvmField
    @SerializedName("alg")
    val alg: String?

    @JvmField
    @SerializedName("apu_keys")
    val agreementPartyUKeys: List<DmsKeyParams>?

    @JvmField
    @SerializedName("apv_keys")
    val agreementPartyVKeys: List<DmsKeyParams>?

    override fun toString(): String {
        // Worked trace: with accessCount 0, counter is 61, so accessCountMod becomes 61; check is
        // then 120, so accessCount becomes 120 and check is even.
        val counter = accessCount + 61
        accessCountMod = counter % 128
        // The JSON carries the three fields under their SerializedName keys "alg", "apu_keys" and
        // "apv_keys".
        val json = GsonUtils.toJson2(this)
        val check = accessCountMod + 59
        accessCount = check % 128
        if (check % 2 == 0) {
            return json
        }
        // An odd counter ends in an ArithmeticException.
        52 / 0
        return json
    }

    /**
     * A mutable collector whose two lists are public; build hands them to the header as they are,
     * without copying.
     */
    class Builder {
        /**
         * Stays null until setAlg runs; a later setAlg call replaces the earlier value.
         */
        private var alg: String? = null
        /**
         * addAgreementPartyUKey appends here in call order, and duplicates are kept.
         */
        val agreementPartyUKeysList = ArrayList<DmsKeyParams>()
        val agreementPartyVKeysList = ArrayList<DmsKeyParams>()

        fun getAlg(): String? {
            return alg
        }

        fun setAlg(alg: String): Builder {
            this.alg = alg
            return this
        }

        /**
         * Returns the same builder so calls can be chained.
         */
        fun addAgreementPartyUKey(key: DmsKeyParams): Builder {
            agreementPartyUKeysList.add(key)
            return this
        }

        fun addAgreementPartyVKey(key: DmsKeyParams): Builder {
            agreementPartyVKeysList.add(key)
            return this
        }

        /**
         * Each call makes a new header, but every header built from one builder holds the same two
         * list objects, so keys added after build show up in headers built earlier.
         */
        fun build(): JweHeader {
            return JweHeader(this)
        }

    }

    init {
        this.alg = builder.getAlg()
        // The lists are assigned by reference, so they are empty rather than null when no key was
        // added.
        this.agreementPartyUKeys = builder.agreementPartyUKeysList
        this.agreementPartyVKeys = builder.agreementPartyVKeysList
    }

    companion object {
        /**
         * Assigned once in the companion init from the decoded result, then interned.
         */
        @JvmField
        val ALG_ECDH_ES: String
        /**
         * The byte source that reflectDecodeAccessToken reads step values from; it is public and
         * mutable, and initKeySeed sets it.
         */
        @JvmField
        var accessToken: ByteArray? = null
        /**
         * Its low four bits choose the name index of the per-character step method in obfDecrypt4.
         */
        @JvmField
        var keySeed: Int = 0
        /**
         * The source characters for obfDecrypt4; when this is null, the reflective mapping pass is
         * skipped.
         */
        private var keyChars: CharArray? = null
        private var retries: Int = 0
        private var retriesMod: Int = 1
        private var accessCount: Int = 0
        private var accessCountMod: Int = 1

        /**
         * The two init calls must run before obfDecrypt4, because it reads accessToken, keySeed
         * and keyChars.
         */
        init {
            initKeySeed()
            initKeyChars()
            // A one-element array serves as the out-parameter; the cast below expects a String in
            // slot 0.
            val reflectedData = arrayOfNulls<Any>(1)
            obfDecrypt4("", true, intArrayOf(), reflectedData)
            ALG_ECDH_ES = (reflectedData[0] as String).intern()
            val counter = accessCount + 51
            accessCountMod = counter % 128
        }

        private fun initKeySeed() {
            accessToken = byteArrayOf()
            keySeed = 66
        }

        private fun initKeyChars() {
            keyChars = charArrayOf()
        }

        // Builds a method name from the accessToken bytes and stores it in out[0].
        private fun reflectDecodeAccessToken(index: Int, mask: Short, invertMask: Short, out: Array<Any?>) {
            // Bytes are read from accessToken starting at invertMask * 4 + 4, so an invertMask of
            // 0 starts at index 4.
            var maskIdx = invertMask * 4 + 4
            val bytes = accessToken
            // The first output byte is index + 110; each later byte is the previous one minus the
            // next accessToken byte.
            var lastChar = index + 110
            // The output has mask * 4 + 1 bytes; with mask 0 the loop writes one byte and returns
            // before reading accessToken.
            val len = mask * 4 + 1
            val data = ByteArray(len)
            val maxDataIdx = len - 1
            var dataIdx = 0
            // With a null accessToken, reading starts one byte later and the first value is
            // reflected around maxDataIdx; the bytes!! read then throws NullPointerException once
            // more than one byte is needed.
            if (bytes == null) {
                maskIdx++
                lastChar = -lastChar + maxDataIdx
            }
            while (true) {
                data[dataIdx] = lastChar.toByte()
                if (dataIdx == maxDataIdx) {
                    // Each byte is widened with and 0xFF, so every byte becomes one char in the
                    // range 0..255.
                    out[0] = String(CharArray(data.size) { i -> (data[i].toInt() and 0xFF).toChar() })
                    return
                }
                dataIdx++
                val step = bytes!![maskIdx]
                maskIdx++
                lastChar = -step + lastChar
            }
        }

        // Decodes a string from keyChars: indexes holds the offset, length, subtracted
        // value and rotation; encStr1 marks which characters take the alternate mapping.
        private fun obfDecrypt4(encStr1: String?, decrFromRight1: Boolean, indexes: IntArray, out: Array<Any?>) {
            // Each character becomes one ISO-8859-1 byte; a null encStr1 skips the second, chained
            // mapping pass.
            val encData1: ByteArray? = encStr1?.toByteArray(Charsets.ISO_8859_1)
            val decodeState = DecodeState2()
            // indexes must hold at least four entries, or these reads throw
            // ArrayIndexOutOfBoundsException.
            val offset = indexes[0]
            val len = indexes[1]
            val type = indexes[2]
            val shift = indexes[3]

            var workChars = keyChars
            if (workChars != null) {
                val length = workChars.size
                val mappedChars = CharArray(length)
                var i = 0
                while (i < length) {
                    // The branch follows the parity of retries + 111; both branches look up and
                    // apply the same cached one-int method.
                    val round = retries + 111
                    retriesMod = round % 128
                    if (round % 2 == 0) {
                        val keyChar = workChars[i]
                        val mapped = try {
                            // Once stored under this key, the method is reused, so class
                            // resolution and name building run only on first use; both branches
                            // share the key.
                            var method: Any? = ReflectionCache.methodCache[423229220]
                            if (method == null) {
                                // The three resolveClass arguments come from platform calls with
                                // constant inputs.
                                val cls = ReflectionCache.resolveClass(MotionEvent.axisFromString("") + 36,
                                        KeyEvent.normalizeMetaState(0) + 575,
                                        TextUtils.getOffsetBefore("", 0).toChar()) as Class<*>
                                val nameIndex: Byte = 0
                                val nameLength: Byte = nameIndex
                                val name = arrayOfNulls<Any>(1)
                                reflectDecodeAccessToken(nameIndex.toInt(), nameLength.toShort(), nameLength.toShort(), name)
                                method = cls.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                                ReflectionCache.methodCache[423229220] = method
                            }
                            (method as Method).invoke(null, keyChar.code) as Char
                        } catch (ex: Throwable) {
                            // Rethrows the cause when there is one, so an exception thrown inside
                            // the invoked method surfaces instead of its reflective wrapper.
                            throw ex.cause ?: ex
                        }
                        mappedChars[i] = mapped
                        i = i ushr 0
                    } else {
                        val keyChar = workChars[i]
                        val mapped = try {
                            var method: Any? = ReflectionCache.methodCache[423229220]
                            if (method == null) {
                                val classIndex = ImageFormat.getBitsPerPixel(0) + 36
                                val classOffset = (Process.myTid() shr 22) + 575
                                val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                                val cls = ReflectionCache.resolveClass(classIndex, classOffset,
                                        (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1).toChar()) as Class<*>
                                val nameIndex: Byte = 0
                                val nameLength: Byte = nameIndex
                                val name = arrayOfNulls<Any>(1)
                                reflectDecodeAccessToken(nameIndex.toInt(), nameLength.toShort(), nameLength.toShort(), name)
                                method = cls.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                                ReflectionCache.methodCache[423229220] = method
                            }
                            (method as Method).invoke(null, keyChar.code) as Char
                        } catch (ex: Throwable) {
                            throw ex.cause ?: ex
                        }
                        mappedChars[i] = mapped
                        i++
                    }
                }
                workChars = mappedChars
            }

            var workChars3 = CharArray(len)
            // offset + len must fit inside workChars; when keyChars is null, workChars is null
            // here and arraycopy throws NullPointerException.
            System.arraycopy(workChars, offset, workChars3, 0, len)

            // The flag byte for each position chooses the method: 1 selects the one cached under
            // -1905454141, and any other value selects the one under -1406121603. encData1 must be
            // at least len bytes long.
            if (encData1 != null) {
                val workChars4 = CharArray(len)
                decodeState.index = 0
                var previous = '\u0000'
                while (decodeState.index < len) {
                    if (encData1[decodeState.index] == 1.toByte()) {
                        val idx = decodeState.index
                        val current = workChars3[decodeState.index]
                        val mapped = try {
                            var method: Any? = ReflectionCache.methodCache[-1905454141]
                            if (method == null) {
                                val cls = ReflectionCache.resolveClass(42 - (Process.myTid() shr 22),
                                        (ViewConfiguration.getTouchSlop() shr 8) + 463,
                                        ExpandableListView.getPackedPositionGroup(0L).toChar()) as Class<*>
                                val nameLength: Byte = 0
                                val name = arrayOfNulls<Any>(1)
                                reflectDecodeAccessToken(6, nameLength.toShort(), nameLength.toShort(), name)
                                method = cls.getMethod(name[0] as String, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                                ReflectionCache.methodCache[-1905454141] = method
                            }
                            (method as Method).invoke(null, current.code, previous.code) as Char
                        } catch (ex: Throwable) {
                            throw ex.cause ?: ex
                        }
                        workChars4[idx] = mapped
                        val round = retries + 5
                        retriesMod = round % 128
                    } else {
                        val idx = decodeState.index
                        val current = workChars3[decodeState.index]
                        val mapped = try {
                            var method: Any? = ReflectionCache.methodCache[-1406121603]
                            if (method == null) {
                                val classIndex = 35 - (ViewConfiguration.getScrollDefaultDelay() shr 16)
                                val classOffset = Drawable.resolveOpacity(0, 0) + 138
                                val pointLength = PointF.length(0.0f, 0.0f)
                                val cls = ReflectionCache.resolveClass(classIndex, classOffset,
                                        (if (pointLength > 0.0f) 1 else if (pointLength == 0.0f) 0 else -1).toChar()) as Class<*>
                                val nameIndex: Byte = 5
                                val nameLength = (nameIndex - 5).toByte()
                                val name = arrayOfNulls<Any>(1)
                                reflectDecodeAccessToken(nameIndex.toInt(), nameLength.toShort(), nameLength.toShort(), name)
                                method = cls.getMethod(name[0] as String, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                                ReflectionCache.methodCache[-1406121603] = method
                            }
                            (method as Method).invoke(null, current.code, previous.code) as Char
                        } catch (ex: Throwable) {
                            throw ex.cause ?: ex
                        }
                        workChars4[idx] = mapped
                    }
                    previous = workChars4[decodeState.index]
                    // This method receives decodeState twice, and the loop ends only if the call
                    // advances decodeState.index, because nothing else in the loop changes it.
                    try {
                        var method: Any? = ReflectionCache.methodCache[1119696765]
                        if (method == null) {
                            val cls = ReflectionCache.resolveClass(35 - TextUtils.getCapsMode("", 0, 0),
                                    504 - TextUtils.indexOf("", '0', 0, 0),
                                    (63367 - Drawable.resolveOpacity(0, 0)).toChar()) as Class<*>
                            // With keySeed 66 (0x42), the low nibble is 2, so nameLength is 0 and
                            // the built name is one char long.
                            val nameIndex = (keySeed and 0xf).toByte()
                            val nameLength = (nameIndex - 2).toByte()
                            val name = arrayOfNulls<Any>(1)
                            reflectDecodeAccessToken(nameIndex.toInt(), nameLength.toShort(), nameLength.toShort(), name)
                            method = cls.getMethod(name[0] as String, Any::class.java, Any::class.java)
                            ReflectionCache.methodCache[1119696765] = method
                        }
                        (method as Method).invoke(null, decodeState, decodeState)
                    } catch (ex: Throwable) {
                        throw ex.cause ?: ex
                    }
                }
                workChars3 = workChars4
            }

            if (shift > 0) {
                val round = retries + 5
                retriesMod = round % 128
                if (round % 2 == 0) {
                    val workChars5 = CharArray(len)
                    System.arraycopy(workChars3, 0, workChars5, 0, len)
                    val splitPoint = len % shift
                    System.arraycopy(workChars5, 1, workChars3, splitPoint, shift)
                    System.arraycopy(workChars5, shift, workChars3, 0, splitPoint)
                } else {
                    val workChars5 = CharArray(len)
                    System.arraycopy(workChars3, 0, workChars5, 0, len)
                    // Worked example: with len 5 and shift 2, splitPoint is 3, so "abcde" becomes
                    // "cdeab", because the first shift chars move to the end.
                    val splitPoint = len - shift
                    System.arraycopy(workChars5, 0, workChars3, splitPoint, shift)
                    System.arraycopy(workChars5, shift, workChars3, 0, splitPoint)
                }
            }

            // Reverses the chars, so "abc" becomes "cba".
            if (decrFromRight1) {
                val round = retriesMod + 25
                retries = round % 128
                val workChars6 = CharArray(len)
                var next = 0
                while (true) {
                    decodeState.index = next
                    if (decodeState.index >= len) {
                        break
                    }
                    workChars6[decodeState.index] = workChars3[len - decodeState.index - 1]
                    next = decodeState.index + 1
                }
                workChars3 = workChars6
            }

            // Subtracts indexes[2] from every char code, so with a value of 3 'd' (100) becomes
            // 'a' (97); codes below that value wrap modulo 65536 when converted with toChar.
            if (type > 0) {
                val round = retriesMod + 25
                retries = round % 128
                decodeState.index = 0
                while (decodeState.index < len) {
                    workChars3[decodeState.index] =
                            (workChars3[decodeState.index].code - indexes[2]).toChar()
                    decodeState.index++
                    val step = retries + 83
                    retriesMod = step % 128
                }
            }

            // The caller reads the result from out[0]; nothing is returned.
            out[0] = String(workChars3)
        }

    }


}
