/*
 * Hashes a string with java.security.MessageDigest over its UTF-8 bytes and returns the digest
 * through ByteCodec.encode, and also formats byte arrays as lowercase hex. The algorithm name is
 * not a literal: digest has decodeString rebuild it from an encoded string, using the four key
 * characters set in init and two static methods found by reflection. Those methods are stored in
 * ReflectionCache.methodCache under fixed ids, so only the first lookup loads a class and builds a
 * name with methodName. The Kotlin object initializer runs initKeys before any call can reach
 * decodeString.
 */
package com.pelvinex.android.vdca.app.jose2

import android.graphics.Color
import android.graphics.ImageFormat
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState5
import com.pelvinex.android.vdca.app.crypto6.ByteCodec
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.io.UnsupportedEncodingException
import java.lang.reflect.Method
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

object DigestHelper {
    /**
     * Color.blue(0) is 0, so decodeString is asked for the first 7 decoded characters, which
     * become the algorithm name.
     */
    @Throws(NoSuchAlgorithmException::class, UnsupportedEncodingException::class)
    fun digest(value: String): String {
        val algorithm = arrayOfNulls<Any>(1)
        decodeString("", 7 - Color.blue(0), algorithm)
        val instance = MessageDigest.getInstance((algorithm[0] as String).intern())
        instance.update(value.toByteArray(StandardCharsets.UTF_8))
        return ByteCodec.encode(instance.digest(), 11)
    }

    /**
     * Writes two hex digits per byte, with no separators. For example, byte 10 gives "a", which is
     * padded to "0a", and byte -1 gives "ff". The pad character is the public zeroChar, so
     * changing it changes every padded digit.
     */
    fun toHex(data: ByteArray): String {
        val sb = StringBuilder()
        for (b in data) {
            // Masking with 0xFF turns a negative byte such as -1 into 255; without it toHexString
            // would return "ffffffff".
            val hex = Integer.toHexString(0xFF and b.toInt())
            if (hex.length == 1) {
                sb.append(zeroChar)
            }
            sb.append(hex)
        }
        return sb.toString()
    }

    /**
     * The four keys are set by initKeys; key0 and key2 are mixed into the round values, while key1
     * and key3 go straight to the reflective round method.
     */
    private var key0: Char = Character.MIN_VALUE
    private var key1: Char = Character.MIN_VALUE
    private var key2: Char = Character.MIN_VALUE
    private var key3: Char = Character.MIN_VALUE
    var zeroChar = '0'

    // Byte deltas used to build the names of the reflectively invoked methods.
    private val nameTable: ByteArray? = byteArrayOf()

    /**
     * Runs once, on first access to the object, so the keys are set before digest runs.
     */
    init {
        initKeys()
    }

    private fun initKeys() {
        key3 = '\ub33f'
        key0 = '\u4854'
        key1 = '\u988c'
        key2 = '\uecf6'
    }

    // Decodes the string two characters at a time; each pair goes through 16 rounds
    // of a round function that is looked up reflectively.
    private fun decodeString(encoded: String?, length: Int, out: Array<Any?>) {
        // Every pair reads source[index + 1], so the encoded text needs an even length.
        val source = encoded!!.toCharArray()
        val state = DecodeState5()
        val result = CharArray(source.size)
        state.index = 0
        val block = CharArray(2)
        while (state.index < source.size) {
            block[0] = source[state.index]
            block[1] = source[state.index + 1]
            // sum is an Int that drops by 40503 each round, so after 16 rounds it is 58224 -
            // 648048 = -589824.
            var sum = 58224
            for (round in 0 until 16) {
                val right = block[1]
                val left = block[0]
                // toInt keeps the low 32 bits of the XOR and toChar keeps only its low 16 bits, so
                // the key term added to the shifted character is always in 0..65535.
                val mixLeft = (left.code + sum) xor
                        ((left.code shl 4) + (key0.code.toLong() xor 0x658bb0bbad39556eL).toInt().toChar().code)
                val shiftLeft = left.code ushr 5
                val newRight: Char
                try {
                    // Both halves of a round share cache id 430886635, so whichever half runs
                    // first stores the method for the other.
                    var method = ReflectionCache.methodCache[430886635]
                    if (method == null) {
                        val clazz = ReflectionCache.loadClass(
                            34 - ImageFormat.getBitsPerPixel(0),
                            1499 - ExpandableListView.getPackedPositionGroup(0L),
                            (((Process.getThreadPriority(0) + 20) shr 6) + 17037).toChar()
                        ) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        methodName(0, 1, 0, name)
                        method = clazz.getMethod(
                            name[0] as String,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                        ReflectionCache.methodCache[430886635] = method
                    }
                    newRight = (method as Method).invoke(null, right.code, mixLeft, shiftLeft, key1.code) as Char
                } catch (e: Throwable) {
                    // Method.invoke wraps a failure in InvocationTargetException, so rethrowing
                    // its cause surfaces the round method's own exception.
                    throw e.cause ?: e
                }
                // The right character is replaced before the left half is mixed, so the second
                // call is built from the updated right value.
                block[1] = newRight
                val leftValue = block[0]
                val mixRight = (newRight.code + sum) xor
                        ((newRight.code shl 4) + (key2.code.toLong() xor 0x658bb0bbad39556eL).toInt().toChar().code)
                val shiftRight = newRight.code ushr 5
                val newLeft: Char
                try {
                    var method = ReflectionCache.methodCache[430886635]
                    if (method == null) {
                        val clazz = ReflectionCache.loadClass(
                            TextUtils.getTrimmedLength("") + 35,
                            1499 - KeyEvent.keyCodeFromString(""),
                            (TextUtils.getCapsMode("", 0, 0) + 17037).toChar()
                        ) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        methodName(0, 1, 0, name)
                        method = clazz.getMethod(
                            name[0] as String,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                        ReflectionCache.methodCache[430886635] = method
                    }
                    newLeft = (method as Method).invoke(null, leftValue.code, mixRight, shiftRight, key3.code) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                block[0] = newLeft
                sum -= 40503
            }
            result[state.index] = block[0]
            result[state.index + 1] = block[1]
            // state.index is never advanced in this method; the loop only ends because the
            // reflectively found method receives the state and moves its index forward.
            try {
                var method = ReflectionCache.methodCache[665901706]
                if (method == null) {
                    val minVolume = AudioTrack.getMinVolume()
                    val uptimeMillis = SystemClock.uptimeMillis()
                    val clazz = ReflectionCache.loadClass(
                        35 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1),
                        (if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1) + 1498,
                        (TextUtils.indexOf("", "") + 17037).toChar()
                    ) as Class<*>
                    val name = arrayOfNulls<Any>(1)
                    methodName(0, 0, 0, name)
                    method = clazz.getMethod(name[0] as String, Any::class.java, Any::class.java)
                    ReflectionCache.methodCache[665901706] = method
                }
                (method as Method).invoke(null, state, state)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
        // length must not exceed the encoded size, or String throws.
        out[0] = String(result, 0, length)
    }

    /**
     * Builds a string of lengthSeed * 4 + 1 characters. The first character is start + 103, and
     * each later one adds the next nameTable delta, read from index 4 - offsetSeed * 3. With
     * lengthSeed 0 the length is 1, so the call (0, 1, 0) returns the single code 104 without
     * reading the table.
     */
    private fun methodName(lengthSeed: Byte, start: Int, offsetSeed: Byte, out: Array<Any?>) {
        val length = lengthSeed * 4 + 1
        var value = start + 103
        val table = nameTable
        var index = 4 - offsetSeed * 3
        val bytes = ByteArray(length)
        var pos = -1
        val last = length - 1
        if (table == null) {
            value = last + index
            index++
            pos = -1
        }
        while (true) {
            pos++
            bytes[pos] = value.toByte()
            if (pos == last) {
                // Each byte is read as 0..255 before becoming a char, so bytes above 127 map to
                // chars 128 to 255, not negative values.
                out[0] = String(CharArray(bytes.size) { (bytes[it].toInt() and 0xFF).toChar() })
                return
            }
            val delta = table!![index]
            index++
            value += delta
        }
    }
}
