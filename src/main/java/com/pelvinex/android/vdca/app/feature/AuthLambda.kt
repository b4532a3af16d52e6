/*
 * A suspend lambda that runs SessionTask.run as a coroutine, with itself as the continuation.
 * invoke casts its two arguments to a CoroutineScope and a Continuation and passes them to
 * startOn. startOn gets a fresh instance from create and starts it by calling invokeSuspend with
 * Result.success(Unit). invokeSuspend is a two-state machine: state 0 starts the session and
 * returns COROUTINE_SUSPENDED if it suspends, and state 1 handles the resumed result. The
 * companion counters are shared by all instances, and decodeString and decodeBytes build the
 * message for an unexpected state.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST", "CANNOT_OVERRIDE_INVISIBLE_MEMBER")

package com.pelvinex.android.vdca.app.feature

import android.graphics.Color
import android.media.AudioTrack
import android.text.TextUtils
import android.view.View
import com.pelvinex.android.vdca.app.cipher.SslCallbacks
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.um.SessionTask
import java.lang.reflect.Method
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

/**
 * The session is captured at construction, and create passes the same session to each new
 * instance, so every run of this lambda drives the same SessionTask.
 */
internal class AuthLambda(private var session: SessionTask, continuation: Continuation<Any?>?) : SuspendLambda(2, continuation), Function2<Any?, Any?, Any?> {
    /**
     * Resume label for invokeSuspend: 0 means not started and 1 means waiting on session.run; any
     * other value falls into the error branch.
     */
    private var state: Int = 0
    override fun invokeSuspend(result: Result<Any?>): Any? {
        // Each method adds a constant to one shared counter and stores the result modulo 128 in
        // the other, so both stay in 0..127. With stateA at its initial 0, the first call sets
        // stateB to 101.
        val i = stateA + 101
        stateB = i % 128
        val coroutine_suspended = COROUTINE_SUSPENDED
        when (this.state) {
            0 -> {
                // Rethrows a failure passed in by the caller before any work starts; on success
                // the value itself is ignored.
                result.getOrThrow()
                val exception = session
                val p: Continuation<Any?> = this
                this.state = 1
                // state is set to 1 before starting, so a later resume through this continuation
                // goes to the state-1 branch. If run finishes without suspending, control falls
                // through to return Unit directly.
                if (exception::run.startCoroutineUninterceptedOrReturn(p) === coroutine_suspended) {
                    val i2 = stateA + 91
                    stateB = i2 % 128
                    if (i2 % 2 == 0) {
                        throw NullPointerException()
                    }
                    return coroutine_suspended
                }
            }
            // Resumption after session.run suspended: a failed Result is rethrown here, and
            // otherwise the lambda completes with Unit.
            1 -> result.getOrThrow()
            else -> {
                // The sign of the maximum volume (1, 0 or -1) is added to 46 to get the length
                // passed to decodeString.
                val maxVolume = AudioTrack.getMaxVolume()
                throw IllegalStateException(run { val os = arrayOfNulls<Any>(1); decodeString("", (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) + 46, os); (os[0] as String).intern() })
            }
        }
        return Unit
    }

    /**
     * value is ignored because the session is taken from this instance. With stateB at its initial
     * 1, i is 88, stateA becomes 88, and the even value lets the new instance be returned.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val continuation1 = AuthLambda(session, completion as Continuation<Any?>) as Continuation<Unit>
        val i = stateB + 87
        stateA = i % 128
        if (i % 2 != 0) {
            throw NullPointerException()
        }
        return continuation1
    }

    /**
     * Returns either Unit or COROUTINE_SUSPENDED, exactly as invokeSuspend returns it, so the
     * caller can tell whether the work is still pending.
     */
    fun startOn(scope: CoroutineScope, continuation: Continuation<in Unit>): Any? {
        val i = stateB + 39
        stateA = i % 128
        // Always runs on a new instance from create rather than on this one, so this object's
        // state field is never advanced by startOn.
        val o = (create(scope, continuation) as AuthLambda).invokeSuspend(Result.success(Unit))
        val i2 = stateA + 97
        stateB = i2 % 128
        return o
    }

    // Decodes p0 two chars at a time through 16 reflectively resolved rounds and stores the first p1 chars in p2[0].
    private fun decodeString(p0: String?, p1: Int, p2: Array<Any?>) {
        try {
            // seedA and seedB are a second pair of shared counters, updated in the same way as
            // stateA and stateB.
            val i1 = seedA + 69
            seedB = i1 % 128
            val chars = p0?.toCharArray()
            val func: SslCallbacks = SslCallbacks()
            // The output has the same length as the input. chars!! means a null p0 throws before
            // any decoding, and that throw is caught below and rethrown unchanged.
            val decoded = CharArray(chars!!.size)
            func.index = 0
            val targetBytes = CharArray(2)
            // Handles the input as consecutive pairs. func.index is the shared cursor and is moved
            // only by the reflective call after the sixteen rounds.
            while (func.index < chars.size) {
                val i3 = seedB + 65
                seedA = i3 % 128
                if (i3 % 2 != 0) {
                    targetBytes[0] = chars[func.index]
                    targetBytes[1] = chars[func.index + 1]
                } else {
                    targetBytes[0] = chars[func.index]
                    targetBytes[1] = chars[func.index shr 0]
                }
                // delta is reset for every pair and drops by 40503 after each round, so after one
                // round it is 17721 and after two it is -22782. This is Int arithmetic, so the
                // values are not limited to the char range.
                var delta = 58224
                var j = 0
                while (true) {
                    // After the sixteenth round the pair is written back at the cursor, and the
                    // cursor is advanced before the inner loop ends.
                    if (j >= 16) {
                        decoded[func.index] = targetBytes[0]
                        decoded[func.index + 1] = targetBytes[1]
                        try {
                            // Reflective methods are cached by integer key. On a miss, the class
                            // is loaded through ReflectionCache, the method is looked up, and it
                            // is stored, so later calls skip the lookup.
                            var cachedMethod: Any? = ReflectionCache.methodCache.get(665901706)
                            if (cachedMethod == null) {
                                val cls = ReflectionCache.loadClass(android.os.Process.getGidForName("") + 36, 1499 - Color.green(0), (17037 - TextUtils.getTrimmedLength("")).toChar()) as Class<*>
                                cachedMethod = cls.getMethod(run { val os = arrayOfNulls<Any>(1); decodeBytes(0, 0, 1, os); os[0] as String }, Any::class.java, Any::class.java)
                                ReflectionCache.methodCache.put(665901706, cachedMethod)
                            }
                            // Advances the read position to the next pair.
                            (cachedMethod as Method).invoke(null, func, func)
                            break
                        } catch (e: Throwable) {
                            // Method.invoke wraps exceptions from the target in
                            // InvocationTargetException, so the cause is rethrown to surface the
                            // original error. Other failures are rethrown as they are.
                            val cause = e.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw e
                        }
                    }
                    val c1 = targetBytes[1]
                    val c2 = targetBytes[0]
                    // The round mixes the first char with delta and with that char shifted left by
                    // 4 plus a key derived from xorKeyD. Together with the char shifted right by 5
                    // and xorKeyI, this is passed to the reflective method to produce the new
                    // second char.
                    val i7 = (c2.code + delta) xor ((c2.code shl 4) + (xorKeyD.code.toLong() xor 0x658bb0bbad39556eL).toInt().toChar().code)
                    val i8 = c2.code ushr 5
                    val keyI = xorKeyI
                    val charValue = try {
                        // This key is also used in the second half of the round below, so after
                        // the first miss both lookups are served from the cache.
                        var cachedMethod: Any? = ReflectionCache.methodCache.get(430886635)
                        if (cachedMethod == null) {
                            val cls = ReflectionCache.loadClass(35 - Color.green(0), View.MeasureSpec.getSize(0) + 1499, (Color.green(0) + 17037).toChar()) as Class<*>
                            cachedMethod = cls.getMethod(run { val os = arrayOfNulls<Any>(1); decodeBytes(0, 0, 0, os); os[0] as String }, Int::class.java, Int::class.java, Int::class.java, Int::class.java)
                            ReflectionCache.methodCache.put(430886635, cachedMethod)
                        }
                        (cachedMethod as Method).invoke(null, c1.code, i7, i8, keyI.code) as Char
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    // The second char is updated before the first, and the new second char feeds
                    // the computation of the new first char, so these two steps cannot be swapped.
                    targetBytes[1] = charValue
                    val c3 = targetBytes[0]
                    val i10 = (charValue.code + delta) xor ((charValue.code shl 4) + (xorKeyC.code.toLong() xor 0x658bb0bbad39556eL).toInt().toChar().code)
                    val i11 = charValue.code ushr 5
                    val keyE = xorKeyE
                    val charValue1 = try {
                        // Mirrors the first half of the round with the roles swapped: the old
                        // first char is combined with values derived from the new second char,
                        // xorKeyC and xorKeyE.
                        var cachedMethod: Any? = ReflectionCache.methodCache.get(430886635)
                        if (cachedMethod == null) {
                            val cls = ReflectionCache.loadClass(35 - TextUtils.indexOf("", "", 0, 0), 1498 - TextUtils.lastIndexOf("", '0', 0), (Color.blue(0) + 17037).toChar()) as Class<*>
                            cachedMethod = cls.getMethod(run { val os = arrayOfNulls<Any>(1); decodeBytes(0, 0, 0, os); os[0] as String }, Int::class.java, Int::class.java, Int::class.java, Int::class.java)
                            ReflectionCache.methodCache.put(430886635, cachedMethod)
                        }
                        (cachedMethod as Method).invoke(null, c3.code, i10, i11, keyE.code) as Char
                    } catch (e1: Throwable) {
                        val cause = e1.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e1
                    }
                    targetBytes[0] = charValue1
                    // Changing delta each round gives every one of the sixteen rounds a different
                    // constant.
                    delta -= 40503
                    j++
                }
            }
            // Only the first p1 chars are kept. p1 must not exceed the input length, or the String
            // constructor throws.
            val data = String(decoded, 0, p1)
            p2[0] = data
        } catch (undeclared: Throwable) {
            // Any failure, including unwrapped reflective causes, reaches the caller unchanged
            // through rethrow.
            rethrow(undeclared)
        }
    }

    /**
     * Casts its arguments to the expected types, so a wrong argument type fails with
     * ClassCastException before any work starts.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val i = stateA + 115
        stateB = i % 128
        val o2 = startOn(p1 as CoroutineScope, p2 as Continuation<Unit>)
        val i2 = stateB + 55
        stateA = i2 % 128
        if (i2 % 2 == 0) {
            return o2
        }
        throw ArithmeticException("/ by zero")
    }

    // Builds a short string from encodedData; each byte is the running key minus the next encoded byte.
    private fun decodeBytes(p0: Short, p1: Int, p2: Int, p3: Array<Any?>) {
        // bcount is the read offset into encodedData, starting at p0 * 3 + 4, and it moves forward
        // by one for each output byte after the first.
        var bcount = p0 * 3 + 4
        val red = 104 - p2
        val bytes = encodedData
        // The output length is always odd: p1 = 0 gives one byte, and p1 = 2 gives five.
        val count = (p1 * 2) + 1
        val decoded = ByteArray(count)
        var step: Int
        var keyForPos: Int
        var i: Int
        if (bytes == null) {
            step = red
            i = 0
            keyForPos = count
        } else {
            // encodedData is initialised to a non-null array, so this branch runs: the first byte
            // comes from p2 alone, and with count = 1 the method returns before reading
            // encodedData.
            decoded[0] = red.toByte()
            i = 1
            if (i == count) {
                p3[0] = java.lang.String(decoded, 0).toString()
                return
            }
            step = bytes[bcount].toInt()
            keyForPos = red
        }
        // For longer outputs, each step subtracts the next encoded byte from the running key and
        // emits the low 8 bits of the result.
        while (true) {
            bcount++
            keyForPos += -step
            // toByte keeps only the low 8 bits, so the running key can go outside the byte range
            // without affecting the stored values.
            decoded[i] = keyForPos.toByte()
            i++
            if (i == count) {
                break
            }
            step = bytes!![bcount].toInt()
        }
        val data = java.lang.String(decoded, 0).toString()
        p3[0] = data
    }

    companion object {
        /**
         * xorKeyC, xorKeyD, xorKeyE and xorKeyI are the per-round keys used by decodeString.
         * xorKeyD and xorKeyC are further mixed with a fixed 64-bit constant before use.
         */
        private var xorKeyE: Char = '\u0d2a'
        /**
         * Initial values: seedA is 1 and seedB is 0, and likewise stateB is 1 and stateA is 0.
         */
        private var seedB: Int = 0
        val keyIndex: Int = 245
        @JvmField
        var encodedData: ByteArray? = byteArrayOf()
        private var seedA: Int = 1
        private var stateB: Int = 1
        private var xorKeyC: Char = '\u8d01'
        private var xorKeyI: Char = '\u5c2e'
        private var xorKeyD: Char = '\u036e'
        private var stateA: Int = 0
        /**
         * Declared as returning Nothing, so callers in catch blocks need no return value after
         * calling it.
         */
        private fun rethrow(thrown: Throwable): Nothing {
            throw thrown
        }

    }
}
