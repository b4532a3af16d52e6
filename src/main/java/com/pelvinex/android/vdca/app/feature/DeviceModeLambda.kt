/*
 * A suspend lambda keyed on a DeviceMode value. create stores the value on a new instance, and
 * invokeSuspend takes one of two paths: for DEVICE it awaits keyStore.refresh() and records state
 * 1, and for any other mode it awaits store.fetchToken() and records state 2. A resumption in
 * either state rethrows a failure or finishes with Unit. The untyped invoke casts its arguments
 * and passes them to the typed invoke, which creates the instance and starts it. decodeChars and
 * decodeByteArray build strings, including the message used when the state is unexpected.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST", "CANNOT_OVERRIDE_INVISIBLE_MEMBER")

package com.pelvinex.android.vdca.app.feature

import android.media.AudioTrack
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import com.pelvinex.android.mep.login.LoginMapper
import com.pelvinex.android.vdca.app.cipher.cvvField
import com.pelvinex.android.vdca.app.crypto2.DeviceMode
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda

/**
 * Holds no constructor data besides the continuation; the mode is supplied later through create.
 */
internal class DeviceModeLambda(continuation: Continuation<Any?>?) : SuspendLambda(2, continuation), Function2<Any?, Any?, Any?> {
    private var state: Int = 0
    /**
     * Set only by create; a null or any other non-DEVICE value takes the token-fetch path.
     */
    private var mode: Any? = null
    override fun invokeSuspend(result: Result<Any?>): Any? {
        val coroutine_suspended = COROUTINE_SUSPENDED
        when (this.state) {
            0 -> {
                result.getOrThrow()
                // The stores are obtained from LoginMapper when the state machine runs, not when
                // the lambda is created.
                if (mode == DeviceMode.DEVICE) {
                    val keyStore = LoginMapper.getKeyStore()
                    val p: Continuation<Any?> = this
                    state = 1
                    // The label is set before starting the suspend block, so resumption after
                    // suspension enters branch 1. If the block finishes immediately, control falls
                    // through to return Unit.
                    if (suspend { keyStore.refresh() }.startCoroutineUninterceptedOrReturn(p) === coroutine_suspended) {
                        val i1 = stateCounterA + 71
                        stateCounterB = i1 % 128
                        return coroutine_suspended
                    }
                } else {
                    val store = LoginMapper.getTokenStore()
                    val p2: Continuation<Any?> = this
                    state = 2
                    // Uses its own label, 2, so a resume after fetchToken is told apart from one
                    // after refresh, even though both branches then only check the result.
                    if (suspend { store.fetchToken() }.startCoroutineUninterceptedOrReturn(p2) === coroutine_suspended) {
                        val i1 = stateCounterB + 107
                        stateCounterA = i1 % 128
                        if (i1 % 2 != 0) {
                            throw NullPointerException()
                        }
                        return coroutine_suspended
                    }
                }
            }
            // Resuming after refresh: a failed Result is rethrown, and otherwise the lambda
            // returns Unit.
            1 -> {
                result.getOrThrow()
                val i1 = stateCounterA + 37
                stateCounterB = i1 % 128
            }
            2 -> {
                result.getOrThrow()
            }
            else -> {
                // Reached only for a label other than 0, 1 or 2. The message is built by
                // decodeChars from arguments computed with platform calls.
                throw IllegalStateException(run { val os = arrayOfNulls<Any>(1); decodeChars(TextUtils.indexOf("", '0', 0, 0) + 169, KeyEvent.getModifierMetaStateMask().toByte() + 48, (android.os.Process.myPid() shr 22) + 2, true, "", os); (os[0] as String).intern() })
            }
        }
        return Unit
    }

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        // Each call returns a separate instance carrying its own mode, so concurrent runs do not
        // share the label or the mode.
        val continuation1 = DeviceModeLambda(completion as Continuation<Any?>).also { it.mode = value } as Continuation<Unit>
        val i = stateCounterB + 125
        stateCounterA = i % 128
        return continuation1
    }

    /**
     * Returns what invokeSuspend returns: Unit when the chosen store call finishes without
     * suspending, or COROUTINE_SUSPENDED when it does not.
     */
    fun invoke(value: DeviceMode, continuation: Continuation<in Unit>): Any? {
        val i = stateCounterA + 37
        stateCounterB = i % 128
        val i1 = if (i % 2 == 0) 1 else 0
        val o = (create(value, continuation) as DeviceModeLambda).invokeSuspend(Result.success(Unit))
        if (i1 == 1) {
            throw ArithmeticException("/ by zero")
        }
        val i2 = stateCounterB + 11
        stateCounterA = i2 % 128
        return o
    }

    /**
     * The first argument must be a DeviceMode; any other type throws ClassCastException from the
     * cast.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val i = stateCounterB + 81
        stateCounterA = i % 128
        val o2 = invoke(p1 as DeviceMode, p2 as Continuation<Unit>)
        val i2 = stateCounterB + 27
        stateCounterA = i2 % 128
        return o2
    }

    // Shifts each char of p4 by p0, transforms it reflectively, then optionally rotates by p2 and reverses.
    private fun decodeChars(p0: Int, p1: Int, p2: Int, p3: Boolean, p4: String?, p5: Array<Any?>) {
        // Output length is p1, not the length of p4; chars!! and chars[index] require p4 to be
        // non-null and at least p1 chars long.
        try {
            val chars = p4?.toCharArray()
            val func = cvvField()
            var decoded = CharArray(p1)
            func.index = 0
            while (func.index < p1) {
                func.current = chars!![func.index]
                // First step per char: add p0 to its code and convert back to a char.
                decoded[func.index] = (p0 + func.current.code).toChar()
                val idx = func.index
                val shifted = decoded[idx]
                val key = keySeedValue
                // The shifted char and keySeedValue go to a cached reflective method, whose result
                // replaces the char at the same position.
                val key2 = try {
                    var cachedMethod: Any? = ReflectionCache.methodCache.get(1538736514)
                    if (cachedMethod == null) {
                        val a = (ViewConfiguration.getFadingEdgeLength() shr 16) + 35
                        val b = 1748 - View.resolveSizeAndState(0, 0, 0)
                        val maxVolume = AudioTrack.getMaxVolume()
                        // On a cache miss, the class coordinates come from platform values, and
                        // the method is found by name with two Int parameters, then stored under
                        // its key.
                        cachedMethod = (ReflectionCache.loadClass(a, b, (40783 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1)).toChar()) as Class<*>).getMethod("", Int::class.java, Int::class.java)
                        ReflectionCache.methodCache.put(1538736514, cachedMethod)
                    }
                    (cachedMethod as Method).invoke(null, shifted.code, key) as Char
                } catch (e2: Throwable) {
                    val cause = e2.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e2
                }
                decoded[idx] = key2
                try {
                    var cachedMethod2: Any? = ReflectionCache.methodCache.get(1430869367)
                    if (cachedMethod2 == null) {
                        val a2 = (ViewConfiguration.getScrollBarSize() shr 8) + 42
                        val complexToFloat = TypedValue.complexToFloat(0)
                        val currentThreadTimeMillis = SystemClock.currentThreadTimeMillis()
                        val cls = ReflectionCache.loadClass(a2, (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1) + 293, (1 - (if (currentThreadTimeMillis < -1L) -1 else if (currentThreadTimeMillis == -1L) 0 else 1)).toChar()) as Class<*>
                        // The lookup name is produced by decodeByteArray, and the method takes two
                        // Object parameters; func is passed as both arguments.
                        cachedMethod2 = cls.getMethod(run { val os = arrayOfNulls<Any>(1); decodeByteArray(-1, (-1 + 1).toShort(), (-1 + 1).toByte(), os); os[0] as String }, Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(1430869367, cachedMethod2)
                    }
                    // Advances the read position.
                    (cachedMethod2 as Method).invoke(null, func, func)
                } catch (e2: Throwable) {
                    val cause = e2.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e2
                }
            }
            // Rotates left by p2. For example, with p1 = 5 and p2 = 2, "abcde" becomes "cdeab":
            // temp[0..1] goes to the end and temp[2..4] to the front. p2 must not exceed p1, or
            // arraycopy throws.
            if (p2 > 0) {
                func.shift = p2
                val temp = CharArray(p1)
                System.arraycopy(decoded, 0, temp, 0, p1)
                System.arraycopy(temp, 0, decoded, p1 - func.shift, func.shift)
                System.arraycopy(temp, func.shift, decoded, 0, p1 - func.shift)
            }
            // When p3 is true, the rotated result is reversed into a new array, so reversed[k]
            // takes decoded[p1 - k - 1].
            if (p3) {
                val i2 = seedB + 25
                seedA = i2 % 128
                val reversed: CharArray
                if (i2 % 2 == 0) {
                    reversed = CharArray(p1)
                    func.index = 1
                } else {
                    reversed = CharArray(p1)
                    func.index = 0
                }
                val i3 = seedA + 117
                seedB = i3 % 128
                // The cursor is moved by the same cached reflective method used in the first loop,
                // under the same cache key.
                while (func.index < p1) {
                    val i5 = seedA + 33
                    seedB = i5 % 128
                    reversed[func.index] = decoded[p1 - func.index - 1]
                    try {
                        var cachedMethod3: Any? = ReflectionCache.methodCache.get(1430869367)
                        if (cachedMethod3 == null) {
                            val cls = ReflectionCache.loadClass(KeyEvent.getModifierMetaStateMask().toByte() + 43, TextUtils.getOffsetAfter("", 0) + 293, TextUtils.indexOf("", "", 0).toChar()) as Class<*>
                            cachedMethod3 = cls.getMethod(run { val os = arrayOfNulls<Any>(1); decodeByteArray(-1, (-1 + 1).toShort(), (-1 + 1).toByte(), os); os[0] as String }, Any::class.java, Any::class.java)
                            ReflectionCache.methodCache.put(1430869367, cachedMethod3)
                        }
                        (cachedMethod3 as Method).invoke(null, func, func)
                    } catch (e2: Throwable) {
                        val cause = e2.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e2
                    }
                }
                // The reversed array replaces decoded, so only the reversed form reaches the
                // output.
                decoded = reversed
            }
            val data = String(decoded)
            p5[0] = data
        } catch (undeclared: Throwable) {
            // Every failure inside decodeChars, including unwrapped reflective causes, is passed
            // to the caller unchanged.
            rethrow(undeclared)
        }
    }

    // Builds a short string from encodedData; each byte is the running key minus the next encoded byte.
    private fun decodeByteArray(p0: Int, p1: Short, p2: Byte, p3: Array<Any?>) {
        // bcount starts one before the first byte it will read, because it is incremented at the
        // top of each pass.
        var bcount = p0 + 4
        var keyForPos = 121 - p2 * 4
        // The output length is 1 - 2 * p1, so p1 = 0 gives one byte. A positive p1 gives zero or a
        // negative size, and the ByteArray allocation then throws.
        val count = 1 - p1 * 2
        val bytes = encodedData
        val decoded = ByteArray(count)
        var i = 0
        // encodedData starts as a non-null empty array, so this adjustment is skipped unless the
        // field is set to null.
        if (bytes == null) {
            keyForPos = count + -keyForPos
        }
        // Each pass writes the running key as a byte. The loop ends once count bytes are written,
        // so with count = 1 encodedData is never read.
        while (true) {
            bcount++
            val next = i + 1
            decoded[i] = keyForPos.toByte()
            if (next == count) {
                val data = java.lang.String(decoded, 0).toString()
                p3[0] = data
                return
            }
            val encodedByte = bytes!![bcount]
            i = next
            // For longer outputs, the next encoded byte is subtracted from the running key before
            // the next write.
            keyForPos += -encodedByte
        }
    }

    companion object {
        private var stateCounterA: Int = 0
        /**
         * Passed to the reflective per-char method in decodeChars as its second argument.
         */
        private var keySeedValue: Int = 324602498
        @JvmField
        var encodedData: ByteArray? = byteArrayOf()
        private var seedB: Int = 0
        private var seedA: Int = 1
        private var stateCounterB: Int = 1
        val keyIndex: Int = 59
        /**
         * Declared as returning Nothing, so callers in catch blocks need no return value after it.
         */
        private fun rethrow(thrown: Throwable): Nothing {
            throw thrown
        }

    }
}
