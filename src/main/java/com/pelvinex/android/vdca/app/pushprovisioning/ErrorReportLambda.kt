/*
 * Runs as a coroutine body that notifies an optional finish listener, maps a fixed
 * empty-encrypted-payload failure into an error, logs a transaction event and hands the error to
 * the owner's push client. The create, invokeSuspendLocal and invoke methods follow the
 * suspend-lambda contract: invoke builds a fresh copy through create and runs invokeSuspend with a
 * successful Unit result. The logged event strings are produced at run time by decodeText. It
 * walks each character through two methods looked up by reflection and cached in ReflectionCache
 * under fixed integer ids. The companion holds shared counters that several methods update modulo
 * 128.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.pelvinex.android.vdca.app.pushprovisioning

import android.graphics.PointF
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.provisioning6.EventTracker
import com.pelvinex.android.vdca.app.decode.XorDecodeState
import com.pelvinex.android.vdca.app.errors7.ErrorMapper
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.wallet2.FinishListener
import com.pelvinex.mobileEnablement.pushProvisioning.b
import com.pelvinex.mobileEnablement.pushProvisioning.p
import java.lang.reflect.Method
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

/**
 * Keeps the listener and owner captured at creation so that create can copy them into each new
 * instance; arity 2 matches invoke's scope and continuation arguments.
 */
internal class ErrorReportLambda(
    private var request: FinishListener?,
    private var owner: LegacyPushProvisioningImpl,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {

    private var state = 0

    /**
     * Never suspends: the whole body runs in one pass and returns Unit.
     */
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        COROUTINE_SUSPENDED
        // Rethrows the exception if the coroutine was resumed with a failure, so nothing below
        // runs on a failed result.
        result.getOrThrow()
        val listener = request
        // The listener is optional; when it is null only the finish callback is skipped, and the
        // error is still mapped, logged and reported.
        if (listener != null) {
            listener.onFinished()
            // Counter updates such as this one keep cursorNext in 0..127 through the modulo and do
            // not feed into the returned value.
            val counter = stepNext + 119
            cursorNext = counter % 128
        }
        // The reported failure is fixed to the empty-encrypted-payload case, whatever the listener
        // did.
        val mappedError = ErrorMapper.mapApiFailure(b.EmptyEncryptedPayload)
        val eventTracker = EventTracker
        val encryptedLength = PointF.length(0f, 0f).compareTo(0f)
        val decodedEncrypted = arrayOfNulls<Any>(1)
        decodeText("", encryptedLength + 15461, decodedEncrypted)
        // decodeText writes a String into slot 0 before it returns normally, which is what makes
        // this cast hold; intern() returns the shared instance for equal text.
        val eventText = (decodedEncrypted[0] as String).intern()
        val decodedTag = arrayOfNulls<Any>(1)
        // For any double-tap timeout below 65536 the shift yields 0, so the seed is 12739.
        decodeText("", 12739 - (ViewConfiguration.getDoubleTapTimeout() shr 16), decodedTag)
        val tagText = (decodedTag[0] as String).intern()
        // The description and the code logged below both come from the same mapped error's b()
        // value.
        val context = mappedError.b().description
        val decodedLabel = arrayOfNulls<Any>(1)
        // Thread ids below 4194304 shift to 0, giving a seed of 61283.
        decodeText("", 61283 - (Process.myTid() shr 22), decodedLabel)
        eventTracker.logTransactionEvent(
            eventText,
            tagText,
            context,
            (decodedLabel[0] as String).intern(),
            mappedError.b().code
        )
        // The event is logged before the push client sees the error; casting owner to p throws
        // ClassCastException if the owner does not implement p.
        owner.pushClient.e(owner as p, mappedError)
        val unit = Unit
        val counterEnd = stepNext + 59
        cursorNext = counterEnd % 128
        return unit
    }

    // Decodes an obfuscated string into out[0], one reflective step per character.
    private fun decodeText(
        input: String,
        seed: Int,
        out: Array<Any?>
    ) {
        val chars = input.toCharArray()
        // One state object carries both the key, seeded from seed, and the loop position, and it
        // is passed to every reflective call. The first loop never increments position itself, so
        // it ends only when the second reflective call advances it.
        val progress = XorDecodeState()
        progress.key = seed
        val length = chars.size
        val buffer = LongArray(length)
        progress.position = 0
        while (progress.position < chars.size) {
            val counter = step + 93
            cursor = counter % 128
            val index = progress.position
            val current = chars[progress.position]
            val decoded: Long
            try {
                val args = arrayOfNulls<Any>(3)
                args[2] = progress
                args[1] = progress
                args[0] = current.code
                // The per-character method is fetched from the shared cache by a fixed id. On a
                // miss the class is loaded, the method name is built with decodeKey and the Method
                // is cached, so later characters and later calls skip the lookup.
                var method = ReflectionCache.methods.get(459106349)
                if (method == null) {
                    val target = ReflectionCache.loadClass(
                        ExpandableListView.getPackedPositionGroup(0L) + 35,
                        ViewConfiguration.getZoomControlsTimeout().compareTo(0L) + 1288,
                        (61007 - (ViewConfiguration.getKeyRepeatTimeout() shr 16)).toChar()
                    ) as Class<*>
                    val zero: Byte = 0
                    val nameOut = arrayOfNulls<Any>(1)
                    decodeKey(zero.toInt(), zero.toShort(), zero.toInt(), nameOut)
                    method = target.getMethod(
                        nameOut[0] as String,
                        Int::class.javaPrimitiveType,
                        Any::class.java,
                        Any::class.java
                    )
                    ReflectionCache.methods.put(459106349, method)
                }
                // Invoked as a static method (null receiver) with the character code and the state
                // object twice; its Long return is the encoded value for this index.
                decoded = (method as Method).invoke(null, *args) as Long
            } catch (e: Throwable) {
                val cause = e.cause
                if (cause != null) {
                    throw cause
                }
                throw e
            }
            // Before storage the value is XORed with xorKey and a second constant; only its low 16
            // bits survive the later toInt().toChar() conversion.
            buffer[index] = decoded xor (xorKey xor 0x8cdfb8acae1b65aL)
            try {
                // This call returns nothing that is used; it is run for its effect on the state
                // object.
                val args = arrayOf<Any?>(progress, progress)
                var method = ReflectionCache.methods.get(1192222371)
                if (method == null) {
                    method = (ReflectionCache.loadClass(
                        MotionEvent.axisFromString("") + 36,
                        SystemClock.uptimeMillis().compareTo(0L) + 1886,
                        (ViewConfiguration.getMinimumFlingVelocity() shr 16).toChar()
                    ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                    ReflectionCache.methods.put(1192222371, method)
                }
                (method as Method).invoke(null, *args)
            } catch (e: Throwable) {
                val cause = e.cause
                if (cause != null) {
                    throw cause
                }
                throw e
            }
            val counterEnd = step + 39
            cursor = counterEnd % 128
        }
        // The second pass turns each stored Long into a char, and it again depends on the
        // reflective call to move position forward.
        val rebuilt = CharArray(length)
        progress.position = 0
        while (progress.position < chars.size) {
            val counter = step + 1
            cursor = counter % 128
            rebuilt[progress.position] = buffer[progress.position].toInt().toChar()
            try {
                val args = arrayOf<Any?>(progress, progress)
                var method = ReflectionCache.methods.get(1192222371)
                if (method == null) {
                    method = (ReflectionCache.loadClass(
                        35 - (ViewConfiguration.getPressedStateDuration() shr 16),
                        ViewConfiguration.getGlobalActionKeyTimeout().compareTo(0L) + 1886,
                        TextUtils.getOffsetBefore("", 0).toChar()
                    ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                    ReflectionCache.methods.put(1192222371, method)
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
        out[0] = String(rebuilt)
    }

    companion object {
        @JvmField
        var keyBytes: ByteArray? = ByteArray(0)
        const val keySalt: Int = 29
        private var cursor = 0
        private var step = 1
        private var cursorNext = 0
        private var stepNext = 1
        /**
         * Only read in decodeText, where it is combined with a second constant to form the
         * per-character XOR mask.
         */
        private var xorKey = -2817717514742811476L

        // Builds a method name for reflective lookup from the key bytes into out[0].
        private fun decodeKey(first: Int, second: Short, third: Int, out: Array<Any?>) {
            // With the all-zero arguments passed by its only caller, size is 1 and last is 0. The
            // loop writes one byte and returns before it ever indexes keyBytes. When keyBytes is
            // null, the start value is replaced by last plus readIndex.
            var accumulator = third * 4 + 114
            val key = keyBytes
            val size = 1 - first * 4
            var readIndex = 3 - second * 3
            val buffer = ByteArray(size)
            val last = size - 1
            var writeIndex: Int
            if (key == null) {
                writeIndex = 0
                accumulator = last + readIndex
            } else {
                writeIndex = 0
            }
            while (true) {
                buffer[writeIndex] = accumulator.toByte()
                readIndex++
                if (writeIndex == last) {
                    out[0] = String(buffer, Charsets.ISO_8859_1)
                    return
                }
                writeIndex++
                accumulator += key!![readIndex]
            }
        }
    }

    /**
     * Copies the captured listener and owner into a new instance bound to the given completion;
     * the value argument is ignored.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val instance = ErrorReportLambda(request, owner, completion as Continuation<Any?>)
        val counter = stepNext + 89
        cursorNext = counter % 128
        return instance
    }

    /**
     * Builds a fresh instance through create and runs its body with a successful Unit result
     * instead of going through coroutine dispatch.
     */
    fun invokeSuspendLocal(scope: CoroutineScope, continuation: Continuation<Unit>): Any? {
        val counter = cursorNext + 81
        stepNext = counter % 128
        val oddFlag = if (counter % 2 == 0) 0 else 1
        val lambda = create(scope, continuation) as ErrorReportLambda
        val unit = Unit
        if (oddFlag != 1) {
            lambda.invokeSuspend(Result.success(unit))
            throw NullPointerException()
        }
        return lambda.invokeSuspend(Result.success(unit))
    }

    /**
     * Casts the generic arguments to a scope and a continuation; wrong types throw
     * ClassCastException before any work is done.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val counter = cursorNext + 93
        stepNext = counter % 128
        val result = invokeSuspendLocal(p1 as CoroutineScope, p2 as Continuation<Unit>)
        val counterEnd = cursorNext + 59
        stepNext = counterEnd % 128
        return result
    }
}
