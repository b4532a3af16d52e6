/*
 * Runs the supported-wallets request as a resumable coroutine. On first entry it logs the request,
 * stores it as the owner's push session and calls owner.loadWallets. It returns the suspend marker
 * if that call suspends and Unit otherwise. state records the resume point, and an unexpected
 * value raises IllegalStateException with a message built at run time. decodeText builds such text
 * by reading input in reverse through a substitution table, translated entry by entry through a
 * reflective method, and shifting by a value from a second reflective method. The companion flags
 * select which of three input forms decodeText reads.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.pelvinex.android.vdca.app.pushprovisioning

import android.graphics.Color
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewConfiguration
import com.pelvinex.android.vdca.app.c.TableDecodeState
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.mobileEnablement.pushProvisioning.g
import java.lang.reflect.Method
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

/**
 * Keeps the request and owner so that create can copy them into each new instance; arity 2 matches
 * invoke's scope and continuation arguments.
 */
internal class SupportedWalletsLambda(
    private var request: g?,
    private var owner: LegacyPushProvisioningImpl,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {

    /**
     * Resume label: 0 before the first run, and 1 once loadWallets has been started, so that a
     * later resumption only checks the result.
     */
    private var state = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        val suspended = COROUTINE_SUSPENDED
        val marker = state
        // Label 1 means loadWallets has already run and its outcome arrives in result. getOrThrow
        // rethrows a failure, and on success the body returns Unit without loading again.
        if (marker != 0) {
            if (marker != 1) {
                // MeasureSpec.getSize(0) is 0, so the seed passed here is 127.
                val widthMeasure = View.MeasureSpec.getSize(0)
                val out = arrayOfNulls<Any>(1)
                decodeText(
                    "",
                    null,
                    null,
                    widthMeasure + 127,
                    out
                )
                throw IllegalStateException((out[0] as String).intern())
            }
            result.getOrThrow()
        } else {
            result.getOrThrow()
            // String concatenation prints "null" when no request was given, so logging does not
            // fail on a null request.
            HttpLogger.log("getSupportedWallets : " + request)
            owner.pushSession = request
            // The label is set before the call, so that if loadWallets suspends, the resumed
            // invokeSuspend takes the label-1 branch.
            state = 1
            // Passing this as the continuation makes loadWallets resume this same object, which
            // re-enters invokeSuspend with its result.
            if (owner.loadWallets(request, continuation = this) == suspended) {
                val counter = stepNext + 43
                val next = counter % 128
                cursorNext = next
                val counterEnd = next + 91
                stepNext = counterEnd % 128
                if (counterEnd % 2 == 0) {
                    throw NullPointerException()
                }
                return suspended
            }
        }
        return Unit
    }

    // Decodes an obfuscated string into out[0] through the substitution table.
    private fun decodeText(
        input: String?,
        map: IntArray?,
        input2: String?,
        seed: Int,
        out: Array<Any?>
    ) {
        // Three candidate inputs exist: input as Latin-1 bytes, input2 as chars and map as ints.
        // useLatin1 and useForward decide which one is read, so the unread ones may be null.
        val chars = input2?.toCharArray()
        var payload: ByteArray? = null
        if (input != null) {
            payload = input.toByteArray(Charsets.ISO_8859_1)
            val counter = cursor + 49
            step = counter % 128
        }
        val progress = TableDecodeState()
        // Each call translates the table into a local copy through a reflective method; the
        // companion field keeps its original contents.
        var alphabet = table
        if (alphabet != null) {
            val length = alphabet.size
            val decodedTable = CharArray(length)
            var index = 0
            while (true) {
                if (index >= length) {
                    alphabet = decodedTable
                    break
                }
                val token = alphabet[index]
                val mapped: Char
                try {
                    val args = arrayOf<Any?>(token.code)
                    // Cached by a fixed id. On a miss the class is loaded and the method name is
                    // built by decodeKey, so the lookup happens once per process.
                    var method = ReflectionCache.methods.get(759987564)
                    if (method == null) {
                        val target = ReflectionCache.loadClass(
                            (ViewConfiguration.getEdgeSlop() shr 16) + 36,
                            Gravity.getAbsoluteGravity(0, 0) + 1570,
                            (ViewConfiguration.getMaximumDrawingCacheSize() shr 24).toChar()
                        ) as Class<*>
                        val zero: Byte = 0
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeKey(zero.toInt(), zero.toInt(), zero.toInt(), nameOut)
                        method = target.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                        ReflectionCache.methods.put(759987564, method)
                    }
                    // The reflective call returns a Char, which takes the table entry's place at
                    // the same index in the copy.
                    mapped = (method as Method).invoke(null, *args) as Char
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                decodedTable[index] = mapped
                index++
            }
        }
        // offset is never applied directly; a reflective method turns it into the shift that is
        // subtracted from every output char.
        val offsetValue = offset
        val shift: Int
        try {
            val args = arrayOf<Any?>(offsetValue)
            var method = ReflectionCache.methods.get(-395127224)
            if (method == null) {
                val threadTime = SystemClock.currentThreadTimeMillis()
                method = (ReflectionCache.loadClass(
                    35 - threadTime.compareTo(-1L),
                    Process.getGidForName("") + 1784,
                    View.MeasureSpec.makeMeasureSpec(0, 0).toChar()
                ) as Class<*>).getMethod("", Int::class.javaPrimitiveType)
                ReflectionCache.methods.put(-395127224, method)
            }
            shift = (method as Method).invoke(null, *args) as Int
        } catch (e: Throwable) {
            val cause = e.cause
            if (cause != null) {
                throw cause
            }
            throw e
        }
        // Latin-1 branch: output position 0 reads the last byte. With length 3, position 0 reads
        // payload[2] and position 2 reads payload[0], so the input comes out reversed. Bytes are
        // signed, so a byte above 127 lowers the table index by 256 before seed is added.
        if (useLatin1) {
            progress.length = payload!!.size
            val buffer = CharArray(progress.length)
            progress.position = 0
            val counter = step + 113
            cursor = counter % 128
            // position is never incremented here; the loop ends only when the reflective call
            // advances the state object.
            while (progress.position < progress.length) {
                val counterStep = step + 17
                cursor = counterStep % 128
                buffer[progress.position] =
                    (alphabet[payload[progress.length - 1 - progress.position] + seed].code - shift).toChar()
                try {
                    val args = arrayOf<Any?>(progress, progress)
                    var method = ReflectionCache.methods.get(864139522)
                    if (method == null) {
                        method = (ReflectionCache.loadClass(
                            34 - TextUtils.indexOf("", '0'),
                            (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 1852,
                            (TextUtils.lastIndexOf("", '0', 0) + 1).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methods.put(864139522, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
            }
            out[0] = String(buffer)
            return
        }
        // Char branch: it reads input2 in reverse like the Latin-1 branch, but subtracts seed from
        // the char code instead of adding it.
        if (useForward) {
            progress.length = chars!!.size
            val buffer = CharArray(progress.length)
            progress.position = 0
            while (progress.position < progress.length) {
                buffer[progress.position] =
                    (alphabet[chars[progress.length - 1 - progress.position].code - seed].code - shift).toChar()
                try {
                    val args = arrayOf<Any?>(progress, progress)
                    var method = ReflectionCache.methods.get(864139522)
                    if (method == null) {
                        method = (ReflectionCache.loadClass(
                            35 - TextUtils.getCapsMode("", 0, 0),
                            1852 - (ViewConfiguration.getScrollBarSize() shr 8),
                            Color.blue(0).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methods.put(864139522, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
            }
            out[0] = String(buffer)
            return
        }
        // Fallback branch for int input: it reads map in reverse, subtracts seed and increments
        // position itself, so no reflective step is needed.
        progress.length = map!!.size
        val buffer = CharArray(progress.length)
        progress.position = 0
        while (progress.position < progress.length) {
            buffer[progress.position] =
                (alphabet[map[progress.length - 1 - progress.position] - seed].code - shift).toChar()
            progress.position++
        }
        val decoded = String(buffer)
        val counter = cursor + 5
        step = counter % 128
        out[0] = decoded
    }

    companion object {
        @JvmField
        val keyBytes: ByteArray? = ByteArray(0)
        const val keySalt: Int = 0x9c
        private var cursor = 0
        private var step = 1
        private var cursorNext = 0
        private var stepNext = 1
        /**
         * As initialized, both flags are true, so the Latin-1 branch is taken; nothing in this
         * class changes them.
         */
        private var useLatin1 = true
        private var useForward = true
        private var offset = 904479674
        private var table: CharArray = CharArray(0)

        // Builds a method name for reflective lookup from the key bytes into out[0].
        private fun decodeKey(first: Int, second: Int, third: Int, out: Array<Any?>) {
            // With the all-zero arguments passed by its only caller, size is 1. The loop writes
            // one byte and returns at writeIndex 0, before keyBytes is indexed. When keyBytes is
            // null, the start value becomes last minus the original value.
            var accumulator = 71 - third * 3
            val key = keyBytes
            val size = 1 - first * 3
            var readIndex = 3 - second * 3
            val buffer = ByteArray(size)
            var writeIndex = -1
            val last = size - 1
            if (key == null) {
                accumulator = last + -accumulator
            }
            while (true) {
                writeIndex++
                buffer[writeIndex] = accumulator.toByte()
                if (writeIndex == last) {
                    out[0] = String(buffer, Charsets.ISO_8859_1)
                    return
                }
                readIndex++
                accumulator += -key!![readIndex]
            }
        }
    }

    /**
     * Copies the captured request and owner into a new instance bound to the given completion; the
     * value argument is ignored.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val instance = SupportedWalletsLambda(request, owner, completion as Continuation<Any?>)
        val counter = cursorNext + 33
        stepNext = counter % 128
        if (counter % 2 == 0) {
            throw NullPointerException()
        }
        return instance
    }

    /**
     * Builds a fresh instance through create and runs its body directly with a successful Unit
     * result. A suspend marker from loadWallets is passed back to the caller unchanged.
     */
    fun invokeSuspendLocal(scope: CoroutineScope, continuation: Continuation<Unit>): Any? {
        val counter = cursorNext + 9
        stepNext = counter % 128
        val result = (create(scope, continuation) as SupportedWalletsLambda).invokeSuspend(Result.success(Unit))
        val counterEnd = stepNext + 77
        cursorNext = counterEnd % 128
        if (counterEnd % 2 != 0) {
            throw NullPointerException()
        }
        return result
    }

    /**
     * Casts the generic arguments to a scope and a continuation; wrong types throw
     * ClassCastException before the request is logged or stored.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val counter = stepNext + 113
        cursorNext = counter % 128
        val result = invokeSuspendLocal(p1 as CoroutineScope, p2 as Continuation<Unit>)
        val counterEnd = cursorNext + 117
        stepNext = counterEnd % 128
        if (counterEnd % 2 == 0) {
            throw NullPointerException()
        }
        return result
    }
}
