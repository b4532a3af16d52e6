/*
 * Reports the outcome of a device integrity check to a suspended caller. invalidate logs a
 * warning, marks SecurePrefs as updated and resumes the continuation with Passed. attach logs the
 * failure text for the given CallResult and resumes it with Failed. The warning text is built at
 * runtime by decryptString, whose reflective method name comes from decodeString; both return
 * their result through a one-element array. Both callbacks resume the same continuation, and a
 * coroutine continuation must not be resumed twice, so at most one of them should run per
 * instance.
 */
package com.pelvinex.android.vdca.app.feature

import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import com.pelvinex.android.vdca.app.callbacks.Renderer
import com.pelvinex.android.vdca.app.decode.DecodeState
import com.pelvinex.android.vdca.app.errors2.ErrorMessages
import com.pelvinex.android.vdca.app.feature.AppLaunchController.IntegrityResult as CardAvailability
import com.pelvinex.android.vdca.app.logging.DebugLog
import com.pelvinex.android.vdca.app.logging3.CallResult
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.session2.SecurePrefs
import java.lang.reflect.Method
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * Play Integrity callback that resumes the waiting coroutine with the outcome of the check.
 */
class IntegrityCallback internal constructor(private var continuation: Continuation<CardAvailability>) :
    Renderer {

    private companion object {
        /**
         * The counters below are companion state, so every instance shares them and each call
         * advances them; each update stores a non-negative sum modulo 128.
         */
        private const val seed = 49
        /**
         * This is a non-null empty array; decodeString reads from it only when the requested
         * length is above one.
         */
        private val encodedBytes: ByteArray? = ByteArray(0)
        private var stateA: Int = 0
        private var stateB: Int = 1
        private var stateC: Int = 0
        private var stateD: Int = 1
        /**
         * This is passed as the second int argument to the reflective per-character transform in
         * decryptString.
         */
        private var keyValue: Int = 324602531
    }

    override fun invalidate() {
        val i1 = stateD + 93
        stateC = i1 % 128
        val i2 = i1 % 2
        val s = AppLaunchController.TAG
        // These three values become the character offset, output length and rotation count passed
        // to decryptString.
        val i3 = KeyEvent.normalizeMetaState(0) + 199
        val i4 = (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 36
        val i5 = 10 - (ViewConfiguration.getScrollBarFadeDuration() shr 16)
        val os = arrayOfNulls<Any?>(1)
        val os1 = os
        decryptString(i3, i4, i5, false, "", os)
        // os1 is the same array as os, so this reads the text that decryptString stored in slot 0.
        DebugLog.printWarning(s, (os1[0] as String).intern())
        // The preference update is issued before the resume, so it has already run when the
        // waiting coroutine continues.
        SecurePrefs.markUpdated()
        continuation.resume(CardAvailability.Passed)
        val i6 = stateC + 59
        stateD = i6 % 128
        val i7 = i6 % 2
    }

    override fun attach(result: CallResult?) {
        val i2 = stateC + 47
        stateD = i2 % 128
        val i3 = i2 % 2
        val s = AppLaunchController.TAG
        val s1: String?
        if (result != null) {
            // If result is null, s1 stays null and the concatenation below prints it as the text
            // "null".
            s1 = ErrorMessages.getResourceString(result)
            val i4 = stateC + 107
            stateD = i4 % 128
            val i5 = i4 % 2
        } else {
            s1 = null
        }
        DebugLog.printDebug(s, "FAILURE: PlayIntegrity Check Failure" + " - " + s1)
        // The failure path resumes with Failed, which the caller receives as the check result.
        continuation.resume(CardAvailability.Failed)
        val i4 = stateC + 75
        stateD = i4 % 128
        if (i4 % 2 == 0) {
            val i6 = 99 / 0
        }
    }

    /** Decodes an obfuscated string and stores it in os[0]. */
    private fun decryptString(i1: Int, i2: Int, shift: Int, z: Boolean, s: String?, os: Array<Any?>) {
        val i3 = stateB + 73
        stateA = i3 % 128
        if (i3 % 2 == 0) {
            val cs: CharArray? = s?.toCharArray()
            val g1 = DecodeState()
            // This is the output buffer of length i2; each position is written in the main loop
            // before any post-processing reads it.
            var cs1 = CharArray(i2)
            g1.pos = 0
            while (true) {
                // Post-processing starts only after all i2 characters have been transformed.
                if (g1.pos >= i2) {
                    if (shift > 0) {
                        val i4 = stateB + 77
                        stateA = i4 % 128
                        val i5 = i4 % 2
                        g1.shift = shift
                        val cs2 = CharArray(i2)
                        System.arraycopy(cs1, 0, cs2, 0, i2)
                        // This rotates left by shift, so with i2=5, shift=2 and "abcde", positions
                        // 3..4 get "ab" and 0..2 get "cde", giving "cdeab"; a shift larger than i2
                        // makes arraycopy throw.
                        System.arraycopy(cs2, 0, cs1, i2 - g1.shift, g1.shift)
                        System.arraycopy(cs2, g1.shift, cs1, 0, i2 - g1.shift)
                    }
                    if (z) {
                        val cs2 = CharArray(i2)
                        g1.pos = 0
                        while (true) {
                            if (g1.pos >= i2) {
                                val i4 = stateB + 43
                                stateA = i4 % 128
                                val i5 = i4 % 2
                                cs1 = cs2
                                break
                            }
                            // This reverses the buffer, so "cdeab" becomes "baedc". The loop never
                            // increments g1.pos itself; only the reflectively invoked method that
                            // receives g1 can advance it.
                            cs2[g1.pos] = cs1[i2 - g1.pos - 1]
                            try {
                                val os1 = arrayOf<Any>(g1, g1)
                                // The Method is cached under a fixed key, so class loading and
                                // name decoding happen only on the first miss.
                                var o = ReflectionCache.methodCache.get(1430869367)
                                if (o == null) {
                                    val i4 = (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 42
                                    val currentThreadTimeMillis = SystemClock.currentThreadTimeMillis()
                                    val c = 294 - (if (currentThreadTimeMillis < -1L) -1
                                    else if (currentThreadTimeMillis == -1L) 0 else 1)
                                    val c1 = ReflectionCache.loadClass(
                                        i4, c, TextUtils.getOffsetBefore("", 0).toChar()
                                    ) as Class<*>
                                    val b1: Byte = 0
                                    val b2 = b1
                                    val os2 = arrayOfNulls<Any>(1)
                                    decodeString(
                                        b1.toInt(), b2.toInt(), b2.toInt(), os2
                                    )
                                    o = c1.getMethod(os2[0] as String?, Any::class.java, Any::class.java)
                                    ReflectionCache.methodCache.put(1430869367, o)
                                }
                                (o as Method).invoke(null, *os1)
                            } catch (e1: Throwable) {
                                // Method.invoke wraps thrown exceptions in
                                // InvocationTargetException, so the cause is rethrown to surface
                                // the original error.
                                val cause = e1.cause
                                if (cause != null) {
                                    throw cause
                                }
                                throw e1
                            }
                        }
                    }
                    val s1 = String(cs1)
                    val i4 = stateA + 91
                    stateB = i4 % 128
                    val i5 = i4 % 2
                    // The caller receives the decoded text only through os[0].
                    os[0] = s1
                    return
                }
                // A null s throws here through the !! operator, and a string shorter than i2
                // throws an index error.
                g1.current = cs!![g1.pos]
                // This offsets each character by i1, so with i1=3, 'a' (97) becomes 'd' (100)
                // before the keyed transform replaces it.
                cs1[g1.pos] = (i1 + g1.current.code).toChar()
                val b1 = g1.pos
                val c1: Char = cs1[b1]
                val cKey = keyValue
                cs1[b1] = try {
                    val os1 = arrayOf<Any>(c1.code, cKey)
                    var o = ReflectionCache.methodCache.get(1538736514)
                    if (o == null) {
                        o = (ReflectionCache.loadClass(
                            TextUtils.indexOf("", '0') + 36,
                            1748 - View.resolveSizeAndState(0, 0, 0),
                            (40781 - TextUtils.lastIndexOf("", '0', 0)).toChar()
                        ) as Class<*>)
                            .getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.methodCache.put(1538736514, o)
                    }
                    (o as Method).invoke(null, *os1) as Char
                } catch (e1: Throwable) {
                    // As above, the underlying cause is rethrown, so callers never see the
                    // reflection wrapper.
                    val cause = e1.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e1
                }
                // The same cached method that runs in the reversal loop is called here with g1
                // after each character.
                try {
                    val os1 = arrayOf<Any>(g1, g1)
                    var o = ReflectionCache.methodCache.get(1430869367)
                    if (o == null) {
                        val uptimeMillis = SystemClock.uptimeMillis()
                        val c2 = ReflectionCache.loadClass(
                            (if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1) + 41,
                            View.getDefaultSize(0, 0) + 293,
                            (ViewConfiguration.getMaximumDrawingCacheSize() shr 24).toChar()
                        ) as Class<*>
                        val b2: Byte = 0
                        val b3 = b2
                        val os2 = arrayOfNulls<Any>(1)
                        decodeString(b2.toInt(), b3.toInt(), b3.toInt(), os2)
                        o = c2.getMethod(os2[0] as String?, Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(1430869367, o)
                    }
                    (o as Method).invoke(null, *os1)
                } catch (e1: Throwable) {
                    val cause = e1.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e1
                }
            }
        } else {
            throw NullPointerException()
        }
    }

    /** Builds a reflective member name from [encodedBytes] and stores it in os[0]. */
    private fun decodeString(s: Int, s1: Int, i1: Int, os: Array<Any?>) {
        // i2 is the running byte value, i3 is the read index into encodedBytes, and i4 = 2*s1+1 is
        // the output length.
        var i2 = s * 4 + 121
        val bs = encodedBytes
        var i3 = i1 * 3 + 4
        val i4 = s1 * 2 + 1
        val bs1 = ByteArray(i4)
        var i5 = -1
        val i6 = i4 - 1
        if (bs == null) {
            i2 = -i2 + i3
            i3++
            i5 = -1
        }
        while (true) {
            i5++
            bs1[i5] = i2.toByte()
            // With all three arguments zero, i4 is 1 and i6 is 0, so the loop writes the single
            // start value s*4+121 and returns before reading encodedBytes.
            if (i5 == i6) {
                // ISO_8859_1 maps each byte to exactly one character, so the string length equals
                // i4.
                os[0] = String(bs1, Charsets.ISO_8859_1)
                return
            }
            // Each following byte is the previous value minus the next encodedBytes entry.
            i2 = -bs!![i3] + i2
            i3++
        }
    }
}
