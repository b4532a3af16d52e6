/*
 * Builds a new EnvironmentConfiguration from an existing one, keeping its eight leading fields and
 * channel, and fills five more string slots with decode output, the current InAppSession id and a
 * provider that returns deviceInfo. buildRequest is the entry point: it calls copyWith, which
 * calls decode five times. decode runs sixteen rounds over each pair of chars, and each half-round
 * update is done by a static method found through reflection and cached in ReflectionCache.
 * decodeName builds those method names from methodNameBytes. The counters buildSeed/buildTurn and
 * decodeSeed/decodeTurn are stepped on every call and decide whether a branch throws
 * NullPointerException.
 */
package com.pelvinex.android.vdca.app.environment

import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState5
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.mobileEnablement.module.inAppCore.InAppSession
import java.lang.reflect.Method

object StringDecryptor {
    /**
     * Source bytes for decodeName, read from index offset + 5 onward only when a name longer than
     * one byte is built; it is public and mutable, so assigning it changes later names.
     */
    @JvmField
    var methodNameBytes: ByteArray? = byteArrayOf()

    @JvmField
    val checkValue: Int = 99

    // Counters driving the parity checks below
    private var decodeSeed = 0
    private var decodeTurn = 1
    private var buildTurn = 0
    /**
     * Each buildRequest call moves buildSeed from s to (s + 16) % 128, so starting from 1 it stays
     * odd.
     */
    private var buildSeed = 1

    /**
     * Round keys for decode: roundKey1 and roundKey3 are XORed with a 64-bit constant and cut to
     * 16 bits before use, while roundKey2 and roundKey4 go to the reflective step as raw char
     * codes.
     */
    private var roundKey4 = '\u37fa'
    private var roundKey1 = '\uc284'
    private var roundKey2 = '\ubdcc'
    private var roundKey3 = '\u1366'

    /**
     * Returns a copy of environmentConfiguration carrying deviceInfo. If buildSeed + 87 is odd, a
     * copy is built, discarded and a NullPointerException is thrown. buildSeed starts at 1 and
     * copyWith sets it to (buildTurn + 57) % 128, giving 1, 17, 33, so the sums 88, 104 and 120
     * are even and the normal path runs.
     */
    @JvmStatic
    fun buildRequest(environmentConfiguration: EnvironmentConfiguration, deviceInfo: String): EnvironmentConfiguration {
        val turn = buildSeed + 87
        buildTurn = turn % 128
        if (turn % 2 != 0) {
            copyWith(environmentConfiguration, deviceInfo)
            throw NullPointerException()
        }
        val environment = copyWith(environmentConfiguration, deviceInfo)
        val next = buildSeed + 29
        buildTurn = next % 128
        return environment
    }

    /**
     * Reads every kept field first, then calls the EnvironmentConfiguration constructor by
     * position, so the argument order must match it; channel is passed by name.
     */
    private fun copyWith(environmentConfiguration: EnvironmentConfiguration, deviceInfo: String): EnvironmentConfiguration {
        val baseUrl = environmentConfiguration.baseUrl
        val appVersion = environmentConfiguration.appVersion
        val appBuild = environmentConfiguration.appBuild
        val externalAppId = environmentConfiguration.externalAppId
        val packageName = environmentConfiguration.packageName
        val sbox = environmentConfiguration.sbox
        val keyAgreementJson = environmentConfiguration.keyAgreementJson
        val keyAuthenticityJson = environmentConfiguration.keyAuthenticityJson

        // Each decode length is a constant combined with a platform value, and each result is
        // interned; the order of these five slots decides which constructor parameter gets which
        // string.
        val firstLength = KeyEvent.getModifierMetaStateMask().toByte() + 5
        val firstOut = arrayOfNulls<Any>(1)
        decode("", firstLength, firstOut)
        val firstDecoded = (firstOut[0] as String).intern()

        val elapsedRealtime = SystemClock.elapsedRealtime()
        // The sign of elapsedRealtime (-1, 0 or 1) is subtracted from 6; the clock counts up from
        // boot, so on a running device the length is 5.
        val secondLength = 6 - (if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1)
        val secondOut = arrayOfNulls<Any>(1)
        decode("", secondLength, secondOut)
        val secondDecoded = (secondOut[0] as String).intern()

        val thirdLength = TextUtils.getTrimmedLength("") + 3
        val thirdOut = arrayOfNulls<Any>(1)
        decode("", thirdLength, thirdOut)
        val thirdDecoded = (thirdOut[0] as String).intern()

        val fourthLength = (Process.myPid() shr 22) + 3
        val fourthOut = arrayOfNulls<Any>(1)
        decode("", fourthLength, fourthOut)
        val fourthDecoded = (fourthOut[0] as String).intern()

        val fifthLength = 11 - (ViewConfiguration.getWindowTouchSlop() shr 8)
        val fifthOut = arrayOfNulls<Any>(1)
        decode("", fifthLength, fifthOut)
        val fifthDecoded = (fifthOut[0] as String).intern()

        val sessionId = InAppSession.getSessionId()
        // deviceInfo is captured in a lambda, so the new configuration reads it through a provider
        // instead of holding the string.
        val deviceInfoProvider: () -> String = { deviceInfo }
        val channel = environmentConfiguration.channel
        val environment = EnvironmentConfiguration(
            baseUrl, appVersion, appBuild, externalAppId, packageName, sbox, keyAgreementJson, keyAuthenticityJson,
            firstDecoded, secondDecoded, thirdDecoded, fourthDecoded, fifthDecoded, sessionId, deviceInfoProvider,
            channel = channel
        )
        // Sets buildSeed from the buildTurn that buildRequest just set, which keeps it odd for the
        // next parity check.
        val turn = buildTurn + 57
        buildSeed = turn % 128
        return environment
    }

    // Decodes pairs of chars in 16 rounds; part of each round runs in a reflectively loaded method
    private fun decode(encoded: String?, length: Int, out: Array<Any?>) {
        // decodeSeed is never reassigned in this object, so step is 109 and next is 19; both are
        // odd, so neither throw branch runs.
        val seed = decodeSeed
        val step = seed + 109
        decodeTurn = step % 128
        if (step % 2 == 0) {
            throw NullPointerException()
        }
        val chars: CharArray
        if (encoded != null) {
            val next = seed + 19
            decodeTurn = next % 128
            if (next % 2 == 0) {
                encoded.toCharArray()
                throw NullPointerException()
            }
            chars = encoded.toCharArray()
        } else {
            chars = encoded as CharArray
        }
        val state = DecodeState5()
        val result = CharArray(chars.size)
        state.index = 0
        val pair = CharArray(2)
        // Reads chars two at a time, so the input length must be even, or chars[index + 1] goes
        // out of bounds. This method never advances state.index; only the reflective call that
        // receives state can move the loop on.
        while (state.index < chars.size) {
            pair[0] = chars[state.index]
            pair[1] = chars[state.index + 1]
            // sum starts at 58224 and drops by 40503 after each round: 58224, then 17721, then
            // -22782, and it stays in Int range over the sixteen rounds.
            var sum = 58224
            var round = 0
            while (true) {
                // After sixteen rounds the pair is written back to the same positions in result,
                // then a cached static method is called with state as both arguments.
                if (round >= 16) {
                    result[state.index] = pair[0]
                    result[state.index + 1] = pair[1]
                    try {
                        // Each Method is looked up once and cached in ReflectionCache under a
                        // fixed integer id, so later rounds and pairs reuse it.
                        var method = ReflectionCache.cache.get(665901706)
                        if (method == null) {
                            val clazz = ReflectionCache.loadClass(
                                35 - ((Process.getThreadPriority(0) + 20) shr 6),
                                1499 - (ViewConfiguration.getTapTimeout() shr 16),
                                (17037 - Gravity.getAbsoluteGravity(0, 0)).toChar()
                            ) as Class<*>
                            val first: Byte = 0
                            val second = (first + 1).toByte()
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeName(first.toShort(), second.toShort(), (-second).toByte().toInt(), nameOut)
                            method = clazz.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                            ReflectionCache.cache.put(665901706, method)
                        }
                        (method as Method).invoke(null, state, state)
                        break
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                }
                val right = pair[1]
                val left = pair[0]
                // left shifted left by 4 plus the masked roundKey1 is XORed with left + sum; this
                // value, left >>> 5 and roundKey2 go to the reflective step, which returns the new
                // right half.
                val mixed = (left.code + sum) xor
                    ((left.code shl 4) + ((roundKey1.code.toLong() xor 0x658bb0bbad39556eL).toInt() and 0xFFFF))
                val shifted = left.code ushr 5
                val key2 = roundKey2
                val newRight: Char
                try {
                    val args = arrayOfNulls<Any>(4)
                    args[3] = key2.code
                    args[2] = shifted
                    args[1] = mixed
                    // The arguments are positional (right, mixed, shifted, key) and must match the
                    // four int parameters looked up below.
                    args[0] = right.code
                    var method = ReflectionCache.cache.get(430886635)
                    if (method == null) {
                        // This lookup and the one for the left half both cache under 430886635, so
                        // whichever runs first fixes the Method used by both updates.
                        val classId = 35 - View.resolveSizeAndState(0, 0, 0)
                        val classOffset = View.MeasureSpec.getMode(0) + 1499
                        val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                        val clazz = ReflectionCache.loadClass(
                            classId, classOffset,
                            (17038 - (if (globalActionKeyTimeout < 0L) -1 else if (globalActionKeyTimeout == 0L) 0 else 1)).toChar()
                        ) as Class<*>
                        val first: Byte = 0
                        val second = first
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeName(first.toShort(), second.toShort(), (second - 1).toByte().toInt(), nameOut)
                        method = clazz.getMethod(
                            nameOut[0] as String, Int::class.java, Int::class.java, Int::class.java, Int::class.java
                        )
                        ReflectionCache.cache.put(430886635, method)
                    }
                    newRight = (method as Method).invoke(null, *args) as Char
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                // The right half is replaced before the left update, which mixes the new right
                // value with roundKey3 and roundKey4 in the same way.
                pair[1] = newRight
                val currentLeft = pair[0]
                val mixedRight = (newRight.code + sum) xor
                    ((newRight.code shl 4) + ((roundKey3.code.toLong() xor 0x658bb0bbad39556eL).toInt() and 0xFFFF))
                val shiftedRight = newRight.code ushr 5
                val key4 = roundKey4
                val newLeft: Char
                try {
                    val args = arrayOfNulls<Any>(4)
                    args[3] = key4.code
                    args[2] = shiftedRight
                    args[1] = mixedRight
                    args[0] = currentLeft.code
                    var method = ReflectionCache.cache.get(430886635)
                    if (method == null) {
                        val clazz = ReflectionCache.loadClass(
                            (ViewConfiguration.getJumpTapTimeout() shr 16) + 35,
                            KeyEvent.getModifierMetaStateMask().toByte() + 1500,
                            (View.resolveSizeAndState(0, 0, 0) + 17037).toChar()
                        ) as Class<*>
                        val first: Byte = 0
                        val second = first
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeName(first.toShort(), second.toShort(), (second - 1).toByte().toInt(), nameOut)
                        method = clazz.getMethod(
                            nameOut[0] as String, Int::class.java, Int::class.java, Int::class.java, Int::class.java
                        )
                        ReflectionCache.cache.put(430886635, method)
                    }
                    newLeft = (method as Method).invoke(null, *args) as Char
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                pair[0] = newLeft
                sum -= 40503
                round++
            }
        }
        // Only the first length chars of the result are kept; length must not exceed the encoded
        // length, or the String constructor throws.
        out[0] = String(result, 0, length)
    }

    // Builds a reflective method name from methodNameBytes
    private fun decodeName(first: Short, second: Short, offset: Int, out: Array<Any?>) {
        val size = first * 3 + 1
        var index = offset + 4
        val table = methodNameBytes
        var value = 104 - second
        val bytes = ByteArray(size)
        val last = size - 1
        var position: Int
        if (table == null) {
            value = -value + index
            position = 0
        } else {
            position = 0
        }
        while (true) {
            bytes[position] = value.toByte()
            if (position == last) {
                // ISO-8859-1 maps each byte to exactly one char, so the name has size chars, and
                // negative bytes become chars 128 to 255.
                out[0] = String(bytes, Charsets.ISO_8859_1)
                return
            }
            position++
            index++
            value = -table!![index] + value
        }
    }
}
