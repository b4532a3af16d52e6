/*
 * Suspends until the wrapped CompletableDeferred completes and returns its Boolean, while stepping
 * two counters held in the companion object and shared by every instance. The companion also holds
 * a string decoder and a byte-walking helper. The decoder builds each character from reflective
 * methods that it caches by id. The helper produces the names those methods are looked up by.
 * invoke uses neither of them and only reads and writes flowIndex and flowNext.
 */
package com.pelvinex.mobileEnablement.module.inAppCore

import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState8
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope

/**
 * authComplete belongs to the caller, and this class only awaits it without completing or
 * cancelling it.
 */
internal class AuthCompletionWaiter(private val authComplete: CompletableDeferred<Boolean>) {
    suspend fun invoke(scope: CoroutineScope): Boolean {
        // flowNext starts at 1, and every write below stores an even flowIndex plus an odd
        // constant, so flowNext stays odd, entry is even and decoyPending is false. On the first
        // call entry is 30 and flowIndex is 30, and flowNext then becomes 7, 119 and finally 107.
        val entry = flowNext + 29
        flowIndex = entry % 128
        val decoyPending = entry % 2 != 0
        val created = flowIndex + 105
        flowNext = created % 128
        // created and step are flowIndex plus an odd number, so while flowIndex is even both are
        // odd and neither throwing branch runs.
        if (created % 2 == 0) {
            throw NullPointerException()
        }
        val step = flowIndex + 89
        flowNext = step % 128
        if (step % 2 == 0) {
            // always throws ArithmeticException
            57 / 0
        }
        // This is the only suspension point. Cancellation, or an exceptional completion of
        // authComplete, propagates from here and leaves flowNext at the value written from step.
        val result = authComplete.await()
        if (decoyPending) {
            // always throws ArithmeticException
            8 / 0
        }
        val exit = flowIndex + 77
        flowNext = exit % 128
        return result
    }

    companion object {
        const val keyOffset: Int = 174
        private var stateIndexA: Int = 0
        private var stateIndexB: Int = 1
        private var flowIndex: Int = 0
        private var flowNext: Int = 1
        /**
         * XORed with a fixed constant and then with each reflective result in decodeString, so
         * changing it changes every decoded character.
         */
        private var hashSeed: Long = 4989416279799781478L

        // Decodes an obfuscated string and stores the result in os[0]
        private fun decodeString(s: String?, keyAdjust: Int, os: Array<Any?>) {
            // A null s leaves cs null, so the cs!! below throws NullPointerException instead of
            // producing a string.
            val cs: CharArray?
            if (s != null) {
                cs = s.toCharArray()
                val i = stateIndexB + 15
                stateIndexA = i % 128
            } else {
                cs = null
            }
            val state = DecodeState8()
            state.key = keyAdjust
            val length = cs!!.size
            val ls = LongArray(length)
            state.index = 0
            // Nothing in this loop changes state.index directly, so the loop ends only if the
            // second reflective call moves it forward. b keeps the index for the current
            // character.
            while (state.index < cs.size) {
                val b = state.index
                val c1 = cs[state.index]
                try {
                    val os1 = arrayOf<Any?>(c1.code, state, state)
                    // Each method is resolved once per id and stored in
                    // ReflectionCache.methodCache, so later characters and later calls skip
                    // findClass and getMethod.
                    var o3: Any? = ReflectionCache.methodCache.get(459106349)
                    if (o3 == null) {
                        val i = 35 - (ViewConfiguration.getTapTimeout() shr 16)
                        val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                        val convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                        val c2 = ReflectionCache.findClass(i, globalActionKeyTimeout.compareTo(0L) + 1288, ((if (convertQuartSecToDecDegrees > 0.0) 1 else if (convertQuartSecToDecDegrees == 0.0) 0 else -1) + 61007).toChar()) as Class<*>
                        val b1: Byte = 0
                        val b2: Byte = b1
                        val os2 = arrayOfNulls<Any>(1)
                        // With zero arguments buildKeyString produces a one-byte name and returns
                        // before it reads encodedKey.
                        buildKeyString(b1, b2.toShort(), b2, os2)
                        o3 = c2.getMethod(os2[0] as String, Int::class.javaPrimitiveType, Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(459106349, o3)
                    }
                    // The reflective result must be a Long. It is XORed with hashSeed and the
                    // constant, and only its low 16 bits survive as a char in the second loop.
                    ls[b] = (o3 as Method).invoke(null, *os1) as Long xor (hashSeed xor 0x8cdfb8acae1b65aL)
                } catch (e: Throwable) {
                    // Method.invoke wraps exceptions from the target in InvocationTargetException,
                    // so rethrowing the cause surfaces the target's own exception. A Throwable
                    // without a cause is rethrown unchanged.
                    throw e.cause ?: e
                }
                try {
                    val os1 = arrayOf<Any?>(state, state)
                    var o3: Any? = ReflectionCache.methodCache.get(1192222371)
                    if (o3 == null) {
                        val i = 35 - (ViewConfiguration.getMinimumFlingVelocity() shr 16)
                        val scrollFriction = ViewConfiguration.getScrollFriction()
                        val uptimeMillis = SystemClock.uptimeMillis()
                        o3 = (ReflectionCache.findClass(i, (if (scrollFriction > 0.0F) 1 else if (scrollFriction == 0.0F) 0 else -1) + 1886, (1 - uptimeMillis.compareTo(0L)).toChar()) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(1192222371, o3)
                    }
                    (o3 as Method).invoke(null, *os1)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // The second pass turns each Long into a char by keeping its low 16 bits, and again
            // relies on the reflective call to advance state.index.
            val cs1 = CharArray(length)
            state.index = 0
            while (state.index < cs.size) {
                val i = stateIndexA + 109
                stateIndexB = i % 128
                cs1[state.index] = (ls[state.index].toInt()).toChar()
                try {
                    val os1 = arrayOf<Any?>(state, state)
                    var o3: Any? = ReflectionCache.methodCache.get(1192222371)
                    if (o3 == null) {
                        o3 = (ReflectionCache.findClass((KeyEvent.getMaxKeyCode() shr 16) + 35, ExpandableListView.getPackedPositionChild(0L) + 1888, View.getDefaultSize(0, 0).toChar()) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(1192222371, o3)
                    }
                    (o3 as Method).invoke(null, *os1)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // os is an out-parameter, and callers read the decoded text from os[0].
            os[0] = String(cs1)
        }

        /**
         * Writes b1*2+1 bytes. The first byte is the starting i, and each later byte is the
         * previous value minus the next encodedKey byte, read from index s*2+4 onward. ISO_8859_1
         * maps each byte to one char. Names longer than one byte need encodedKey to hold enough
         * bytes, or the read throws.
         */
        private fun buildKeyString(b: Byte, s: Short, b1: Byte, os: Array<Any?>) {
            var i = 114 - b * 4
            var i1 = b1 * 2 + 1
            var i2 = s * 2 + 4
            val bs = encodedKey
            val bs1 = ByteArray(i1)
            var i3: Int
            // A null encodedKey shifts the start index and the value, but any name longer than one
            // byte then fails at bs!!.
            if (`bs` == null) {
                i3 = 0
                i2++
                i = -i + i1
            } else {
                i3 = 0
            }
            while (true) {
                val i4 = i3 + 1
                bs1[i3] = i.toByte()
                if (i4 == i1) {
                    os[0] = String(bs1, Charsets.ISO_8859_1)
                    return
                }
                val b2 = bs!![i2]
                i2++
                i = -b2 + i
                i3 = i4
            }
        }

        /**
         * Public and mutable from Java. It starts empty, so only one-byte names can be built until
         * it is replaced.
         */
        @JvmField
        var encodedKey: ByteArray? = ByteArray(0)
    }
}
