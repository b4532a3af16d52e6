/*
 * ContactPreference is a serializable record of a key function name, a key id and a length, mapped
 * to JSON fields by Gson's SerializedName, with equality, hashing and text all built from those
 * three fields. Its companion object's static initializer fills eight interned string constants by
 * calling decodeString, passing a key char and an int seed computed from Android framework calls.
 * decodeString runs a per-character loop over a DecodeState and four helper methods found by
 * reflection, stored in ReflectionCache.methods; decodeName supplies some helper names from
 * keyBytes. The initializer must call init() and vaultInitSalts() before any decodeString call,
 * because decoding reads keyBytes and the three salts. The flowTick/flowTock pair is shared
 * mutable state that equals, hashCode, toString and the initializer all advance.
 */
package com.pelvinex.android.vdca.app.crypto3

import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.PointF
import android.os.Process
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.google.gson.annotations.SerializedName
import com.pelvinex.android.vdca.app.decode.DecodeState
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.io.Serializable
import java.lang.reflect.Method

class ContactPreference(
    @field:SerializedName("key_fun") @JvmField val keyFun: String?,
    @field:SerializedName("kid") @JvmField val kid: String?,
    @field:SerializedName("length") @JvmField val length: Int?
) : Serializable {

    /**
     * Equality compares keyFun, kid and length with Kotlin's null-safe ==, so two nulls count as
     * equal; an object of any other type, or null, gives false.
     */
    override fun equals(otherObject: Any?): Boolean {
        // A same-reference match returns true without comparing fields.
        if (this === otherObject) {
            flowTock = (flowTick + 99) % 128
            return true
        }
        if (otherObject is ContactPreference) {
            if (keyFun == otherObject.keyFun && kid == otherObject.kid) {
                // This branch is reached only when keyFun and kid already match, so length alone
                // decides the result here.
                if (length != otherObject.length) {
                    val step = flowTock + 31
                    flowTick = step % 128
                    if (step % 2 != 0) {
                        throw NullPointerException()
                    }
                    return false
                }
                return true
            }
        }
        return false
    }

    /**
     * The result matches equals because it is computed from the same three fields, so equal
     * instances hash alike.
     */
    override fun hashCode(): Int {
        val currentKeyFun = keyFun
        val keyHashCode: Int
        if (currentKeyFun == null) {
            keyHashCode = 0
        } else {
            keyHashCode = currentKeyFun.hashCode()
            flowTock = (flowTick + 99) % 128
        }
        val currentKid = kid
        // This is the usual 31-multiplier chain, ((h(keyFun) * 31 + h(kid)) * 31) + h(length), in
        // which a null field contributes 0; for example, keyFun and kid null with length 5 gives
        // (0 * 31 + 0) * 31 + 5 = 5.
        val partialHashCode = (keyHashCode * 31 + (currentKid?.hashCode() ?: 0)) * 31
        val currentLength = length
        val hashCodeResult = partialHashCode + (currentLength?.hashCode() ?: 0)
        flowTick = (flowTock + 93) % 128
        return hashCodeResult
    }

    override fun toString(): String {
        val step = flowTock + 121
        flowTick = step % 128
        if (step % 2 != 0) {
            throw NullPointerException()
        }
        // The fields are joined with no separator, and a null field prints as "null"; for example,
        // keyFun "a", kid "b" and length 16 give "ab16", while all-null fields give
        // "nullnullnull".
        val returnValue = "" + keyFun + "" + kid + "" + length + ""
        val nextStep = flowTock + 35
        flowTick = nextStep % 128
        if (nextStep % 2 != 0) {
            throw NullPointerException()
        }
        return returnValue
    }

    companion object {
        const val KEY_SIZE_128 = 128
        const val KEY_SIZE_256 = 256

        // Byte table read by decodeName.
        @JvmField
        var keyBytes: ByteArray? = null

        @JvmField
        var keyOffset = 0

        /**
         * vaultA, vaultB and vaultC are set only by vaultInitSalts and are XORed into every
         * character that decodeString writes.
         */
        private var vaultB = 0

        private var vaultA: Long = 0

        private var vaultC = '\u0000'

        /**
         * decodeTick and decodeTock are advanced only inside decodeString, and each update takes %
         * 128, which keeps them within 0..127.
         */
        private var decodeTick = 0

        private var decodeTock = 0

        /**
         * flowTick and flowTock are changed from instance methods too, so calls to equals,
         * hashCode or toString on any instance mutate this shared companion state.
         */
        private var flowTick = 0

        private var flowTock = 0

        /**
         * Each of the eight constants is assigned exactly once in the init block below and
         * interned, so an equal interned string from elsewhere is the same instance.
         */
        @JvmField
        val KID_FOR_IDENTITY_CONFIDENTIALITY: String
        @JvmField
        val KID_FOR_FIELD_CONFIDENTIALITY: String
        @JvmField
        val KID_FOR_AUTHENTICITY: String
        @JvmField
        val KID_FOR_PAYLOAD_CONFIDENTIALITY: String
        @JvmField
        val KEY_FUNC_IDENTITY_CONFIDENTIALITY: String
        @JvmField
        val KEY_FUNC_FIELD_CONFIDENTIALITY: String
        @JvmField
        val KEY_FUNC_AUTHENTICITY: String
        @JvmField
        val KEY_FUNC_PAYLOAD_CONFIDENTIALITY: String

        /**
         * In Kotlin the companion's init block runs during ContactPreference's static
         * initialization, so any exception thrown by decodeString here surfaces as an
         * ExceptionInInitializerError on first use of the class.
         */
        init {
            // This must come first, because decodeName reads keyBytes while decodeString is
            // resolving its helper methods.
            init()
            decodeTick = 0
            decodeTock = 1
            flowTick = 0
            flowTock = 1
            // The salts have to be in place before the first decodeString call below, because
            // every decoded character is XORed with them.
            vaultInitSalts()

            val actionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
            // The nested if reduces the timeout to its sign, -1, 0 or 1, so the key char can
            // differ from the constant only by one either way.
            val identityKidKey =
                (19119 - (if (actionKeyTimeout < 0L) -1 else if (actionKeyTimeout == 0L) 0 else 1)).toChar()
            val identityKidSeed = -491220015 - TextUtils.getOffsetBefore("", 0)
            val identityKid = arrayOfNulls<Any>(1)
            decodeString("", identityKidKey, identityKidSeed, "", "", identityKid)
            KID_FOR_IDENTITY_CONFIDENTIALITY = (identityKid[0] as String).intern()

            val fieldKidKey = (TextUtils.getCapsMode("", 0, 0) + 34272).toChar()
            val fieldKidSeed = Color.green(0) + 550754847
            val fieldKid = arrayOfNulls<Any>(1)
            decodeString("", fieldKidKey, fieldKidSeed, "", "", fieldKid)
            KID_FOR_FIELD_CONFIDENTIALITY = (fieldKid[0] as String).intern()

            val authenticityKidKey = (25590 - Color.blue(0)).toChar()
            val authenticityKidSeed = ImageFormat.getBitsPerPixel(0) - 1887646611
            val authenticityKid = arrayOfNulls<Any>(1)
            decodeString("", authenticityKidKey, authenticityKidSeed, "", "", authenticityKid)
            KID_FOR_AUTHENTICITY = (authenticityKid[0] as String).intern()

            // shr 16 keeps only the bits above the low sixteen, so any delay under 65536 adds 0 to
            // the key and subtracts 0 from the seed.
            val payloadKidKey = ((ViewConfiguration.getKeyRepeatDelay() shr 16) + 880).toChar()
            val payloadKidSeed = -1245444211 - (ViewConfiguration.getScrollDefaultDelay() shr 16)
            val payloadKid = arrayOfNulls<Any>(1)
            decodeString("", payloadKidKey, payloadKidSeed, "", "", payloadKid)
            KID_FOR_PAYLOAD_CONFIDENTIALITY = (payloadKid[0] as String).intern()

            val identityFuncKey = View.resolveSize(0, 0).toChar()
            val identityFuncSeed = TextUtils.indexOf("", '0', 0, 0) + 1
            val identityFunc = arrayOfNulls<Any>(1)
            decodeString("", identityFuncKey, identityFuncSeed, "", "", identityFunc)
            KEY_FUNC_IDENTITY_CONFIDENTIALITY = (identityFunc[0] as String).intern()

            val fieldFuncKey = (ViewConfiguration.getTapTimeout() shr 16).toChar()
            val packedPosition = ExpandableListView.getPackedPositionForChild(0, 0)
            // As at the top of the block, the packed position is reduced to its sign before it is
            // subtracted.
            val fieldFuncSeed =
                1480475734 - (if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1)
            val fieldFunc = arrayOfNulls<Any>(1)
            decodeString("", fieldFuncKey, fieldFuncSeed, "", "", fieldFunc)
            KEY_FUNC_FIELD_CONFIDENTIALITY = (fieldFunc[0] as String).intern()

            val authenticityFuncKey = TextUtils.getCapsMode("", 0, 0).toChar()
            val authenticityFuncSeed = View.MeasureSpec.makeMeasureSpec(0, 0)
            val authenticityFunc = arrayOfNulls<Any>(1)
            decodeString("", authenticityFuncKey, authenticityFuncSeed, "", "", authenticityFunc)
            KEY_FUNC_AUTHENTICITY = (authenticityFunc[0] as String).intern()

            val payloadFuncKey = Color.blue(0).toChar()
            val payloadFuncSeed = MotionEvent.axisFromString("") + 1495478072
            val payloadFunc = arrayOfNulls<Any>(1)
            decodeString("", payloadFuncKey, payloadFuncSeed, "", "", payloadFunc)
            KEY_FUNC_PAYLOAD_CONFIDENTIALITY = (payloadFunc[0] as String).intern()

            val step = flowTick + 27
            flowTock = step % 128
            if (step % 2 == 0) {
                68 / 0
            }
        }

        @JvmStatic
        private fun init() {
            // keyOffset is set here alongside keyBytes; decodeName reads only keyBytes.
            keyBytes = byteArrayOf()
            keyOffset = 14
        }

        // Seeds mixed into every character produced by decodeString.
        @JvmStatic
        private fun vaultInitSalts() {
            // The salts are constants rather than derived values, so every decodeString call in
            // this process mixes in the same three values.
            vaultA = 1453497889916777828L
            vaultB = -583313992
            vaultC = '\u55b8'
        }

        // Decodes the name of a helper method into result[0]; each byte becomes one char.
        @JvmStatic
        private fun decodeName(offsetSeed: Int, lengthSeed: Int, valueSeed: Int, result: Array<Any?>) {
            // The bytes produced are running sums: the first byte is valueSeed + 97 and each later
            // byte adds keyBytes[index] to the previous one. index starts at 4 - offsetSeed * 4
            // and size is 1 - lengthSeed * 3; for example, lengthSeed 0 gives size 1, so a single
            // byte is written and the loop returns before it ever reads the table.
            var index = 4 - offsetSeed * 4
            var current = valueSeed + 97
            val size = 1 - lengthSeed * 3
            val source = keyBytes
            val bytes = ByteArray(size)
            var position = -1
            val last = size - 1
            // When the table is null, the first value becomes last plus the starting index instead
            // of being derived from valueSeed.
            if (source == null) {
                val start = index
                index++
                current = last + start
            }
            while (true) {
                position++
                bytes[position] = current.toByte()
                if (position == last) {
                    // Masking with 0xFF maps each signed byte into 0..255, so a negative byte
                    // becomes a char from 128 to 255 rather than a sign-extended value.
                    result[0] = String(CharArray(bytes.size) { (bytes[it].toInt() and 0xFF).toChar() })
                    return
                }
                val step = source!![index]
                index++
                current += step
            }
        }

        // Decodes an obfuscated string into result[0] with the help of reflectively loaded methods.
        @JvmStatic
        private fun decodeString(
            vaultDecodeString: String?,
            vaultKey: Char,
            vaultSeed: Int,
            vaultObfuscated: String?,
            cipherText: String?,
            result: Array<Any?>
        ) {
            val cipherChars = cipherText?.toCharArray()
            val arrayVaultCharValues = vaultObfuscated?.toCharArray()
            val arrayCharValues: CharArray?
            if (vaultDecodeString != null) {
                decodeTock = (decodeTick + 67) % 128
                arrayCharValues = vaultDecodeString.toCharArray()
                decodeTick = (decodeTock + 85) % 128
            } else {
                arrayCharValues = null
            }
            val currentState = DecodeState()
            // All three input strings must be non-null, because each !! throws
            // NullPointerException otherwise. The key copy is indexed at 0 and at index % 4, and
            // the vault copy at 2, so those positions must exist.
            val keyLength = arrayCharValues!!.size
            val stringCharValues = CharArray(keyLength)
            val vaultLength = arrayVaultCharValues!!.size
            val stringVaultCharValues = CharArray(vaultLength)
            System.arraycopy(arrayCharValues, 0, stringCharValues, 0, keyLength)
            System.arraycopy(arrayVaultCharValues, 0, stringVaultCharValues, 0, vaultLength)
            // Only the first key char is personalised by vaultKey, and this is done on a copy, so
            // the caller's string is untouched.
            stringCharValues[0] = (stringCharValues[0].code xor vaultKey.code).toChar()
            // The sum is truncated by toChar, so a seed that pushes the sum past 65535 wraps
            // modulo 65536.
            stringVaultCharValues[2] = (stringVaultCharValues[2].code + vaultSeed).toChar()
            val decodedLength = cipherChars!!.size
            val decodedChars = CharArray(decodedLength)
            currentState.index = 0
            // currentState carries the loop position into the reflective helpers, and they receive
            // the same object on every step.
            while (currentState.index < decodedLength) {
                val vaultIndex: Int = try {
                    val args = arrayOf<Any?>(currentState)
                    // Each helper has its own fixed id. The class is loaded and getMethod is
                    // called only when get returns null, and the Method found is put back under
                    // that id.
                    var method = ReflectionCache.methods.get(604072804)
                    if (method == null) {
                        val pointLength = PointF.length(0.0f, 0.0f)
                        val classSeed =
                            35 - (if (pointLength > 0.0f) 1 else if (pointLength == 0.0f) 0 else -1)
                        val classOffset = 540 - Color.red(0)
                        val actionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                        val helperClass = ReflectionCache.loadClass(
                            classSeed, classOffset,
                            (1 - (if (actionKeyTimeout < 0L) -1 else if (actionKeyTimeout == 0L) 0 else 1)).toChar()
                        ) as Class<*>
                        val nameSeed: Byte = 0
                        val nextNameSeed = nameSeed
                        val names = arrayOfNulls<Any>(1)
                        // With offset and length seeds of 0, decodeName yields a one-character
                        // name, since size = 1 - 0 * 3.
                        decodeName(nameSeed.toInt(), nextNameSeed.toInt(), (nextNameSeed + 1).toByte().toInt(), names)
                        method = helperClass.getMethod(names[0] as String, Any::class.java)
                        ReflectionCache.methods.put(604072804, method)
                    }
                    (method as Method).invoke(null, *args) as Int
                } catch (thrown: Throwable) {
                    // Method.invoke wraps anything the helper throws in InvocationTargetException,
                    // so rethrowing the cause surfaces the helper's own exception; a failure with
                    // no cause is rethrown unchanged.
                    val cause = thrown.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw thrown
                }
                val keyIndex: Int = try {
                    val args = arrayOf<Any?>(currentState)
                    var method = ReflectionCache.methods.get(-848850641)
                    if (method == null) {
                        method = (ReflectionCache.loadClass(
                            35 - TextUtils.indexOf("", "", 0, 0),
                            1852 - (ViewConfiguration.getEdgeSlop() shr 16),
                            ((Process.getThreadPriority(0) + 20) shr 6).toChar()
                        ) as Class<*>).getMethod("", Any::class.java)
                        ReflectionCache.methods.put(-848850641, method)
                    }
                    (method as Method).invoke(null, *args) as Int
                } catch (thrown: Throwable) {
                    val cause = thrown.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw thrown
                }
                // A char code is at most 65535, and 65535 * 32718 = 2,144,174,130, which still
                // fits in an Int without overflow.
                val mixedKey = stringCharValues[currentState.index % 4].code * 32718
                val vaultChar = stringVaultCharValues[vaultIndex]
                // This third helper returns nothing used here; it is called only for its effect on
                // currentState and the arrays that follow.
                try {
                    val args = arrayOf<Any?>(currentState, mixedKey, vaultChar.code)
                    var method = ReflectionCache.methods.get(615826438)
                    if (method == null) {
                        val helperClass = ReflectionCache.loadClass(
                            TextUtils.getTrimmedLength("") + 35,
                            1009 - Color.blue(0),
                            (ViewConfiguration.getKeyRepeatDelay() shr 16).toChar()
                        ) as Class<*>
                        val nameSeed: Byte = 0
                        val nextNameSeed = nameSeed
                        val names = arrayOfNulls<Any>(1)
                        decodeName(nameSeed.toInt(), nextNameSeed.toInt(), nextNameSeed.toInt(), names)
                        method = helperClass.getMethod(
                            names[0] as String,
                            Any::class.java,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                        ReflectionCache.methods.put(615826438, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (thrown: Throwable) {
                    val cause = thrown.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw thrown
                }
                // keyIndex comes from the second helper and is used without a bounds check, so it
                // must be a valid index into both the key and vault copies.
                val mixedState = stringCharValues[keyIndex].code * 32718
                val stateVaultChar = stringVaultCharValues[vaultIndex]
                val mixedChar: Char = try {
                    val args = arrayOf<Any?>(mixedState, stateVaultChar.code)
                    var method = ReflectionCache.methods.get(-180882360)
                    if (method == null) {
                        val classSeed = 34 - View.MeasureSpec.makeMeasureSpec(0, 0)
                        val classOffset = 69 - (ViewConfiguration.getLongPressTimeout() shr 16)
                        val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                        method = (ReflectionCache.loadClass(
                            classSeed, classOffset,
                            ((if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1) + 54457).toChar()
                        ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.methods.put(-180882360, method)
                    }
                    (method as Method).invoke(null, *args) as Char
                } catch (thrown: Throwable) {
                    val cause = thrown.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw thrown
                }
                // The vault slot at keyIndex is overwritten with the mixed char before the key
                // slot changes, so later steps that read either slot see the updated values.
                stringVaultCharValues[keyIndex] = mixedChar
                // The output char below uses this new key char, which is currentState.value,
                // rather than the key char from before this step.
                stringCharValues[keyIndex] = currentState.value
                // The position is read before the increment at the end of the loop, so each output
                // slot matches its cipher char.
                val position = currentState.index
                val cipherChar = cipherChars[currentState.index]
                // Each salt is XORed with the same 64-bit mask. vaultB's result is cut to 32 bits
                // and vaultC's to 16, and the final toInt().toChar() keeps only the low 16 bits,
                // so across positions only the key char and the cipher char vary.
                decodedChars[position] = (stringCharValues[keyIndex].code.toLong()
                        xor cipherChar.code.toLong()
                        xor (vaultA xor 0x4be1c877dd3b55b8L)
                        xor (vaultB.toLong() xor 0x4be1c877dd3b55b8L).toInt().toLong()
                        xor (vaultC.code.toLong() xor 0x4be1c877dd3b55b8L).toInt().toChar().code.toLong())
                    .toInt().toChar()
                currentState.index++
            }
            val decoded = String(decodedChars)
            decodeTick = (decodeTock + 103) % 128
            // The caller reads the decoded string from result[0], which is the only output of this
            // method.
            result[0] = decoded
        }
    }
}
