/*
 * Logs a decoded message and, when InAppSessionManager has a session client, registers it with the
 * user id, session token, key and label from the app configuration, with useSecurity off. The
 * message comes from decryptChars in the companion. It adds i to each input char and passes it
 * through a cached reflective transform keyed by tagValue. It then optionally rotates and reverses
 * the result. buildKeyString produces the reflective method names from encodedKey. The companion
 * counters are shared by every instance and feed nothing into register.
 */
package com.pelvinex.mobileEnablement.module.inAppCore

import android.graphics.Color
import android.graphics.ImageFormat
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState3
import com.pelvinex.android.vdca.app.keys3.register
import com.pelvinex.android.vdca.app.logging3.HttpLogger as AppLogger
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method
import kotlin.jvm.internal.Intrinsics
import kotlinx.coroutines.CoroutineScope

internal class InAppDataSender {
    suspend fun runInScope(scope: CoroutineScope) {
        // stateLabel is only read in this file, so entry is always 92 and created is always 106.
        // As a result decoyPending is false and the NullPointerException branch is not taken.
        val entry = stateLabel + 91
        flowIndex = entry % 128
        val decoyPending = entry % 2 != 0
        val created = stateLabel + 105
        flowIndex = created % 128
        if (created % 2 != 0) {
            throw NullPointerException()
        }
        val os = arrayOfNulls<Any>(1)
        decryptChars(263 - TextUtils.lastIndexOf("", '0', 0, 0), (ViewConfiguration.getFadingEdgeLength() shr 16) + 56, TextUtils.lastIndexOf("", '0', 0, 0) + 56, false, "", os)
        // intern returns the pooled copy of the decoded text before it is logged.
        AppLogger.log((os[0] as String).intern())
        // With no session client only the log line is written, and nothing is registered.
        val d1 = InAppSessionManager.sessionClient
        if (d1 != null) {
            // appConfig is read again before each field, and each read is null-checked separately.
            // A null appConfig ends the call with UninitializedPropertyAccessException before
            // register.
            val a1 = InAppSessionManager.appConfig
            if (a1 == null) {
                flowIndex = (stateLabel + 81) % 128
                // throws UninitializedPropertyAccessException
                Intrinsics.throwUninitializedPropertyAccessException("")
                return
            }
            // Each value is forced with !!, so a null user id, token, key or label throws
            // NullPointerException and register is never reached.
            val s = a1.userId!!
            val a2 = InAppSessionManager.appConfig
            if (a2 == null) {
                flowIndex = (stateLabel + 63) % 128
                // throws UninitializedPropertyAccessException
                Intrinsics.throwUninitializedPropertyAccessException("")
                return
            }
            val s1 = a2.getSessionToken()!!
            val a3 = InAppSessionManager.appConfig
            if (a3 == null) {
                // throws UninitializedPropertyAccessException
                Intrinsics.throwUninitializedPropertyAccessException("")
                return
            }
            val s2 = a3.getKey()!!
            val a4 = InAppSessionManager.appConfig
            if (a4 == null) {
                flowIndex = (stateLabel + 71) % 128
                // throws UninitializedPropertyAccessException
                Intrinsics.throwUninitializedPropertyAccessException("")
                return
            }
            val s3 = a4.getLabel()!!
            // Arguments go in a fixed order: user id, session token, key, label.
            d1.register(s, s1, s2, s3, useSecurity = false)
        }
        if (decoyPending) {
            // always throws ArithmeticException
            74 / 0
        }
    }

    companion object {
        const val keyOffset: Int = 147
        private var stateIndexA: Int = 0
        private var stateIndexB: Int = 1
        private var flowIndex: Int = 0
        private var stateLabel: Int = 1
        /**
         * Passed with every char to the per-character reflective transform in decryptChars.
         */
        private var tagValue: Int = 324602473

        // Decodes an obfuscated string and stores the result in os[0]
        private fun decryptChars(i: Int, i1: Int, e: Int, z: Boolean, s: String?, os: Array<Any?>) {
            // Builds i1 chars and writes the result to os[0]. Each char is s's char plus i,
            // replaced by the transform's Char result. The array is then rotated left by e when e
            // > 0, and reversed when z is set.
            val i2 = stateIndexA + 31
            stateIndexB = i2 % 128
            val cs: CharArray? = s?.toCharArray()
            val g1 = DecodeState3()
            var cs1 = CharArray(i1)
            g1.index = 0
            // Nothing here increments g1.index, so the loop ends only if the second reflective
            // call advances it. s must hold at least i1 chars, and a null s throws at cs!!.
            while (true) {
                if (g1.index >= i1) {
                    if (e > 0) {
                        val i4 = stateIndexA + 43
                        stateIndexB = i4 % 128
                        g1.shift = e
                        val cs2 = CharArray(i1)
                        System.arraycopy(cs1, 0, cs2, 0, i1)
                        // This is a left rotation by e. With i1 = 5, e = 2 and "abcde", the first
                        // copy puts "ab" at positions 3 and 4 and the second puts "cde" at 0 to 2,
                        // giving "cdeab". An e above i1 makes arraycopy throw.
                        System.arraycopy(cs2, 0, cs1, i1 - g1.shift, g1.shift)
                        System.arraycopy(cs2, g1.shift, cs1, 0, i1 - g1.shift)
                    }
                    if (z) {
                        val cs2 = CharArray(i1)
                        g1.index = 0
                        val i4 = stateIndexB + 11
                        stateIndexA = i4 % 128
                        while (g1.index < i1) {
                            // Reverses cs1 into cs2. With i1 = 4, index 0 takes cs1[3] and index 3
                            // takes cs1[0]. The same reflective call advances g1.index.
                            cs2[g1.index] = cs1[i1 - g1.index - 1]
                            try {
                                val os1 = arrayOf<Any?>(g1, g1)
                                var o: Any? = ReflectionCache.methodCache.get(1430869367)
                                if (o == null) {
                                    val currentThreadTimeMillis = SystemClock.currentThreadTimeMillis()
                                    val c1 = ReflectionCache.findClass(currentThreadTimeMillis.compareTo(-1L) + 41, TextUtils.indexOf("", "", 0, 0) + 293, View.MeasureSpec.makeMeasureSpec(0, 0).toChar()) as Class<*>
                                    // The first resolution of this method needs encodedKey to hold
                                    // at least two bytes. Its second byte sets both the start
                                    // index and the length of the name.
                                    val b: Byte = encodedKey!![1]
                                    val b1: Byte = b
                                    val os2 = arrayOfNulls<Any>(1)
                                    buildKeyString(b, b1.toInt(), b1, os2)
                                    o = c1.getMethod(os2[0] as String, Any::class.java, Any::class.java)
                                    ReflectionCache.methodCache.put(1430869367, o)
                                }
                                (o as Method).invoke(null, *os1)
                            } catch (e1: Throwable) {
                                throw e1.cause ?: e1
                            }
                        }
                        cs1 = cs2
                    }
                    os[0] = String(cs1)
                    return
                }
                val i4 = stateIndexB + 25
                stateIndexA = i4 % 128
                g1.current = cs!![g1.index]
                cs1[g1.index] = (i + g1.current.code).toChar()
                val b = g1.index
                val c1 = cs1[b]
                val e1 = tagValue
                try {
                    val os1 = arrayOf<Any?>(c1.code, e1)
                    var o: Any? = ReflectionCache.methodCache.get(1538736514)
                    if (o == null) {
                        o = (ReflectionCache.findClass(ImageFormat.getBitsPerPixel(0) + 36, Color.red(0) + 1748, (40781 - TextUtils.indexOf("", '0', 0, 0)).toChar()) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.methodCache.put(1538736514, o)
                    }
                    // The transform must return a Char, which overwrites the shifted value at the
                    // same index.
                    cs1[b] = (o as Method).invoke(null, *os1) as Char
                } catch (e2: Throwable) {
                    throw e2.cause ?: e2
                }
                try {
                    val os1 = arrayOf<Any?>(g1, g1)
                    // This uses the same cache id as the reversal loop, so whichever loop resolves
                    // the method first serves both.
                    var o: Any? = 1430869367.let { ReflectionCache.methodCache.get(it) }
                    if (o == null) {
                        val i6 = View.resolveSizeAndState(0, 0, 0) + 42
                        val i7 = (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 293
                        val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
                        val c2 = ReflectionCache.findClass(i6, i7, (packedPositionForChild.compareTo(0L) + 1).toChar()) as Class<*>
                        val b1: Byte = encodedKey!![1]
                        val b2: Byte = b1
                        val os2 = arrayOfNulls<Any>(1)
                        buildKeyString(b1, b2.toInt(), b2, os2)
                        o = c2.getMethod(os2[0] as String, Any::class.java, Any::class.java)
                        1430869367.let { ReflectionCache.methodCache.put(it, o) }
                    }
                    (o as Method).invoke(null, *os1)
                } catch (e2: Throwable) {
                    throw e2.cause ?: e2
                }
            }
        }

        /**
         * Writes 1 - i*4 bytes, so i must be zero or negative, and a positive i throws
         * NegativeArraySizeException. For example, b = -1 and i = -1 give five bytes and read
         * encodedKey[1] to [4]. Each byte after the first is the previous value plus the next
         * encodedKey byte.
         */
        private fun buildKeyString(b: Byte, i: Int, b1: Byte, os: Array<Any?>) {
            var i1 = b * 3 + 4
            val bs = encodedKey
            var i2 = b1 * 2 + 121
            val i3 = 1 - i * 4
            val bs1 = ByteArray(i3)
            val i4 = i3 - 1
            var i5: Int
            // A null encodedKey shifts the start index and the value, but any name longer than one
            // byte then throws at bs!!.
            if (`bs` == null) {
                i5 = 0
                i1++
                i2 = i4 + i2
            } else {
                i5 = 0
            }
            while (true) {
                bs1[i5] = i2.toByte()
                if (i5 == i4) {
                    os[0] = String(bs1, Charsets.ISO_8859_1)
                    return
                }
                val b2 = bs!![i1]
                i5++
                i1++
                i2 += b2
            }
        }

        /**
         * Public and mutable from Java, and it starts empty. decryptChars reads its index 1, so it
         * must be replaced with a longer array before the reflective methods are first resolved.
         */
        @JvmField
        var encodedKey: ByteArray? = ByteArray(0)
    }
}
