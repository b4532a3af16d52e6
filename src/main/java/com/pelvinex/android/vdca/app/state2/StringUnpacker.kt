/*
 * Builds an EnvironmentConfiguration whose identity, path and header fields come from strings
 * decoded at run time. copyWithIds is the public entry and calls fillDefaults, which copies the
 * eight fields the caller supplied and fills the rest through unpackChars. unpackChars runs each
 * character pair through 16 rounds, and in each round both halves are replaced by the result of a
 * four-int static method. That method is found by reflection, named through decodeName and cached
 * in ReflectionCache.methodCache, and reflectSwap is called after every pair. The counters and
 * indexes are mutable fields of this singleton object, so every caller on every thread shares
 * them.
 */
package com.pelvinex.android.vdca.app.state2

import android.graphics.ImageFormat
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState5
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method
import java.util.UUID

object StringUnpacker {

    /**
     * Byte source for decodeName, which reads it only after writing its first byte, so a one-byte
     * name never touches it.
     */
    @JvmField
    val dataBytes: ByteArray = byteArrayOf()
    @JvmField
    val dataSeed = 183
    /**
     * Step counters advanced by unpackChars; every update keeps them below 128 with % 128.
     */
    private var counterA = 0
    private var counterB = 1
    /**
     * Step counters advanced by copyWithIds and fillDefaults, also kept below 128.
     */
    private var indexA = 0
    private var indexB = 1
    /**
     * keyB and keyD are mixed into the first and second half-round values, while keyC and keyA are
     * passed as the fourth argument of the round method.
     */
    private var keyA = '\u697d'
    private var keyB = '\u2d76'
    private var keyC = '\u046a'
    private var keyD = '\u3acf'

    // Decodes an encoded string pairwise in 16 rounds and stores the first `length` chars in result[0].
    private fun unpackChars(
        encoded: String,
        length: Int,
        result: Array<Any?>
    ) {
        // With counterA at its starting 0, step is 69, so counterB becomes 69 and the odd step
        // passes the check.
        val step = counterA + 69
        counterB = step % 128
        if (step % 2 == 0) {
            throw NullPointerException()
        }
        val chars = encoded.toCharArray()
        val decoder = DecodeState5()
        // The output buffer is the same size as the input; pairs are read at index and index + 1,
        // so the input length must be even.
        val buffer = CharArray(chars.size)
        decoder.index = 0
        val block = CharArray(2)
        // The only step in the loop that is handed decoder is the swap call at the end, so the
        // loop advances to the next pair through that call.
        while (decoder.index < chars.size) {
            block[0] = chars[decoder.index]
            block[1] = chars[decoder.index + 1]
            counterA = (counterB + 109) % 128
            // delta starts at 58224 and drops by 40503 after every round, for example to 17721
            // after the first, so each of the 16 rounds uses a different offset.
            var delta = 58224
            for (i in 0 until 16) {
                counterA = (counterB + 53) % 128

                val right = block[1]
                val left = block[0]
                // First half-round: the left char, delta and keyB make mix, and the right char is
                // replaced by what the round method returns for (right, mix, left >>> 5, keyC).
                val mix = (left.code + delta) xor
                    ((left.code shl 4) + (keyB.code.toLong() xor 0x658bb0bbad39556eL).toInt().toChar().code)
                val folding = left.code ushr 5
                val roundKey = keyC
                val newRight: Char
                try {
                    val args = arrayOf<Any?>(right.code, mix, folding, roundKey.code)
                    // Both half-rounds use cache key 430886635, so once either branch has resolved
                    // the method, later rounds and calls skip the lookup.
                    var method = ReflectionCache.methodCache.get(430886635)
                    if (method == null) {
                        val classIndex = 34 - TextUtils.indexOf("", '0', 0)
                        val scrollFriction = ViewConfiguration.getScrollFriction()
                        val cls = ReflectionCache.loadClass(
                            classIndex,
                            1500 - scrollFriction.compareTo(0.0f),
                            (17037 - (ViewConfiguration.getJumpTapTimeout() shr 16)).toChar()
                        ) as Class<*>
                        val zero: Byte = 0
                        val minusOne = (zero - 1).toByte()
                        val name = arrayOfNulls<Any>(1)
                        // With first 0, second -1 and third 1, decodeName builds a one-byte name
                        // whose byte value is 104.
                        decodeName(zero, minusOne, (-minusOne).toByte().toShort(), name)
                        method = cls.getMethod(
                            name[0] as String,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                        ReflectionCache.methodCache.put(430886635, method)
                    }
                    // The method is static, so invoke gets null as its receiver, and the returned
                    // Char becomes the new right half.
                    newRight = (method as Method).invoke(null, *args) as Char
                } catch (t: Throwable) {
                    // Reflection wraps exceptions thrown by the invoked method, so rethrowing the
                    // cause hands callers the original error.
                    throw t.cause ?: t
                }
                // The new right half must be stored first because the second half-round builds
                // mix2 from it.
                block[1] = newRight

                val left2 = block[0]
                // Second half-round: it mirrors the first, using the new right char with keyD in
                // mix2 and keyA as the round key, and replaces the left char.
                val mix2 = (newRight.code + delta) xor
                    ((newRight.code shl 4) + (keyD.code.toLong() xor 0x658bb0bbad39556eL).toInt().toChar().code)
                val folding2 = newRight.code ushr 5
                val roundKey2 = keyA
                val newLeft: Char
                try {
                    val args = arrayOf<Any?>(left2.code, mix2, folding2, roundKey2.code)
                    var method = ReflectionCache.methodCache.get(430886635)
                    if (method == null) {
                        val maxVolume = AudioTrack.getMaxVolume()
                        val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                        val currentThreadTimeMillis = SystemClock.currentThreadTimeMillis()
                        val cls = ReflectionCache.loadClass(
                            maxVolume.compareTo(0.0f) + 34,
                            1500 - globalActionKeyTimeout.compareTo(0L),
                            (currentThreadTimeMillis.compareTo(-1L) + 17036).toChar()
                        ) as Class<*>
                        val zero: Byte = 0
                        val minusOne = (zero - 1).toByte()
                        val name = arrayOfNulls<Any>(1)
                        decodeName(zero, minusOne, (-minusOne).toByte().toShort(), name)
                        method = cls.getMethod(
                            name[0] as String,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                        ReflectionCache.methodCache.put(430886635, method)
                    }
                    newLeft = (method as Method).invoke(null, *args) as Char
                } catch (t: Throwable) {
                    throw t.cause ?: t
                }
                block[0] = newLeft

                delta -= 40503
            }
            // After 16 rounds the pair is written back at the same positions it was read from.
            buffer[decoder.index] = block[0]
            buffer[decoder.index + 1] = block[1]
            swap(decoder, decoder)
        }
        // Only the first length chars are kept, and a length above the input size makes the String
        // constructor throw.
        result[0] = String(buffer, 0, length)
    }
    /**
     * Returns a new EnvironmentConfiguration in which the eight caller fields are copied unchanged
     * and the rest come from unpacked strings and a fresh random UUID, so every call gets a
     * different correlationId.
     */
    internal fun fillDefaults(config: EnvironmentConfiguration): EnvironmentConfiguration {
        val base = config.baseUrl
        val ver = config.appVersion
        val build = config.appBuild
        val appId = config.externalAppId
        val pkg = config.packageName
        val sbox = config.sbox
        val aKa = config.keyAgreementJson
        val aKaAuth = config.keyAuthenticityJson

        // Each unpackChars call writes its string into a one-slot array, and intern then returns
        // the pooled instance, so equal strings share one object.
        val softwareIdResult = arrayOfNulls<Any>(1)
        unpackChars("", ImageFormat.getBitsPerPixel(0) + 5, softwareIdResult)
        val softwareId = (softwareIdResult[0] as String).intern()
        val softwareVersionResult = arrayOfNulls<Any>(1)
        unpackChars("", 5 - KeyEvent.getDeadChar(0, 0), softwareVersionResult)
        val softwareVersion = (softwareVersionResult[0] as String).intern()
        val apiAuthPathResult = arrayOfNulls<Any>(1)
        unpackChars("", 3 - ExpandableListView.getPackedPositionType(0L), apiAuthPathResult)
        val apiAuthPath = (apiAuthPathResult[0] as String).intern()
        val contextPathResult = arrayOfNulls<Any>(1)
        unpackChars("", View.resolveSizeAndState(0, 0, 0) + 3, contextPathResult)
        val contextPath = (contextPathResult[0] as String).intern()
        val dfpSessionProviderResult = arrayOfNulls<Any>(1)
        unpackChars("", Process.getGidForName("") + 8, dfpSessionProviderResult)
        val dfpSessionProvider = (dfpSessionProviderResult[0] as String).intern()
        // The random UUID is uppercased and every occurrence of the unpacked separator is removed
        // from it; the result serves as both correlationId and the test header value.
        val upperUuid = UUID.randomUUID().toString().uppercase()
        val separatorResult = arrayOfNulls<Any>(1)
        unpackChars("", -TextUtils.lastIndexOf("", '0', 0), separatorResult)
        val sessionId = upperUuid.replace((separatorResult[0] as String).intern(), "") + ""
        val testHeaderResult = arrayOfNulls<Any>(1)
        unpackChars("", View.getDefaultSize(0, 0) + 17, testHeaderResult)
        val testHeaderInterceptor = (testHeaderResult[0] as String).intern()

        // The lambdas capture fixed values: dfpSessionProvider returns the same string on every
        // call, and testHeaderInterceptor builds a one-entry map from the unpacked header name to
        // sessionId.
        val copy = EnvironmentConfiguration(
            baseUrl = base,
            appVersion = ver,
            appBuild = build,
            externalAppId = appId,
            packageName = pkg,
            sbox = sbox,
            keyAgreementJson = aKa,
            keyAuthenticityJson = aKaAuth,
            softwareId = softwareId,
            softwareVersion = softwareVersion,
            apiAuthPath = apiAuthPath,
            contextPath = contextPath,
            dfpSessionProvider = { dfpSessionProvider },
            correlationId = sessionId,
            testHeaderInterceptor = { mapOf(testHeaderInterceptor to sessionId) }
        )
        // When indexA is 110, as after the first copyWithIds step, step is 129, so indexB becomes
        // 1 and the odd step passes.
        val step = indexA + 19
        indexB = step % 128
        if (step % 2 == 0) {
            throw NullPointerException()
        }
        return copy
    }
    // Builds a short method name from the seed bytes.
    private fun decodeName(first: Byte, second: Byte, third: Short, result: Array<Any?>) {
        // With first 0, size is 1, so the loop writes one byte and returns before reading
        // dataBytes.
        val size = 1 - first * 2
        // Callers pass third as 1 from unpackChars and 0 from reflectSwap, which gives a first
        // byte value of 104 or 103.
        var value = third + 103
        val bytes = dataBytes
        var offset = second + 4
        val out = ByteArray(size)
        var index = -1
        val last = size - 1
        if (bytes == null) {
            index = -1
            value = offset + value
        }
        while (true) {
            index++
            offset++
            out[index] = value.toByte()
            if (index == last) {
                @Suppress("DEPRECATION", "PLATFORM_CLASS_MAPPED_TO_KOTLIN")
                result[0] = java.lang.String(out, 0).toString()
                return
            }
            // For longer names, each next byte adds dataBytes[offset] to the previous value; with
            // second -1, the first read is at index 4.
            value = bytes[offset] + value
        }
    }

    /**
     * Forwards to reflectSwap; unpackChars calls it once per pair, passing the same decoder as
     * both arguments.
     */
    private fun swap(first: Any, second: Any) {
        reflectSwap(first, second)
    }

    @Throws(Throwable::class)
    private fun reflectSwap(first: Any, second: Any) {
        try {
            val args = arrayOf(first, second)
            // Uses its own cache key, 665901706, for a static method taking two Object parameters
            // in the class that ReflectionCache.loadClass returns.
            var method = ReflectionCache.methodCache.get(665901706)
            if (method == null) {
                val classIndex = KeyEvent.getModifierMetaStateMask().toByte() + 36
                val classOffset = ExpandableListView.getPackedPositionChild(0L) + 1500
                val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                val cls = ReflectionCache.loadClass(
                    classIndex,
                    classOffset,
                    (17038 - elapsedRealtimeNanos.compareTo(0L)).toChar()
                ) as Class<*>
                val zero: Byte = 0
                val minusOne = (zero - 1).toByte()
                val name = arrayOfNulls<Any>(1)
                // third is 0 here, so the one-byte name starts from value 103 instead of the 104
                // used by unpackChars.
                decodeName(zero, minusOne, (minusOne + 1).toByte().toShort(), name)
                method = cls.getMethod(name[0] as String, Any::class.java, Any::class.java)
                ReflectionCache.methodCache.put(665901706, method)
            }
            (method as Method).invoke(null, *args)
        } catch (t: Throwable) {
            // Unwraps the reflection wrapper so callers see the exception thrown by the invoked
            // method.
            throw t.cause ?: t
        }
    }

    /**
     * From the starting values, indexB 1 gives step 110, so indexA becomes 110 and oddStep is
     * false. After fillDefaults, next is 235, so indexB becomes 107 and the copy is returned.
     */
    @JvmStatic
    fun copyWithIds(config: EnvironmentConfiguration): EnvironmentConfiguration {
        val step = indexB + 109
        indexA = step % 128
        val oddStep = step % 2 != 0
        val copy = fillDefaults(config)
        if (oddStep) {
            throw ArithmeticException("/ by zero")
        }
        val next = indexA + 125
        indexB = next % 128
        if (next % 2 == 0) {
            throw NullPointerException()
        }
        return copy
    }

}
