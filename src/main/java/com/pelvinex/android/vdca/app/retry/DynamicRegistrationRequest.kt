/*
 * Polls a suspend check on its own HandlerThread and gives up after six failures in a row, calling
 * a timeout callback. Control passes through Handler messages: start() creates the thread and
 * handler and posts 1. Message 1 runs the check and either schedules itself again or posts 2.
 * Message 2 marks the loop stopped and calls onTimeout, and message 3 resets the count and checks
 * again. The attempts field links these steps, and log text comes from decodeString and
 * RetryLoop.decodeChars, which resolve helper methods by reflection and cache them in
 * ReflectionCache.methods.
 */
package com.pelvinex.android.vdca.app.retry

import android.graphics.Color
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.codec.DecoderState
import com.pelvinex.android.vdca.app.codec.StringDecoder
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.lang.reflect.Method

/**
 * Runs [check] repeatedly on a dedicated handler thread, waiting [delayMillis] between runs.
 * After six failed checks in a row the loop stops and [onTimeout] is invoked.
 */
class DynamicRegistrationRequest(
    private val delayMillis: Long,
    private val check: suspend () -> Boolean,
    private val onTimeout: () -> Unit
) :
    Handler.Callback, Lifecycle2 {
    /**
     * The thread's name comes from decodeString, and the second HandlerThread argument, 10, is its
     * process thread priority. start() also uses this object as its lock, and it reads its state
     * to decide whether to create the thread or restart the loop.
     */
    private val worker: HandlerThread = run {
        val offset: Int = 233 + (ViewConfiguration.getPressedStateDuration() shr 16)
        val length: Int = 22 - TextUtils.indexOf("", '0', 0, 0)
        val rotation: Int = 18 - (ViewConfiguration.getScrollBarSize() shr 8)
        val os = arrayOfNulls<Any>(1)
        decodeString(offset, length, rotation, true, "", os)
        HandlerThread((os[0] as String).intern(), 10)
    }

    /**
     * Stays null until start() first runs, and every send uses ?., so messages posted before that
     * are dropped.
     */
    private var handler: Handler? = null

    // -1 once the loop has given up; reset to 0 on restart or after a successful check
    private var attempts: Int = 0

    /**
     * Locking on worker means two concurrent callers cannot both see State.NEW and start the
     * thread twice. The first call starts the thread, binds a Handler to its looper with this
     * class as callback, and posts an immediate check. Later calls only post message 3, and only
     * while the thread is alive and the loop has given up, so a loop that is still running is left
     * alone.
     */
    override fun start() {
        synchronized<Unit>(worker) {
            if (worker.state == Thread.State.NEW) {
                val offset = KeyEvent.getModifierMetaStateMask().toByte() + 232
                val length = SystemClock.elapsedRealtimeNanos().compareTo(0L) + 27
                val rotation = 11 - (ViewConfiguration.getKeyRepeatDelay() shr 16)
                val os = arrayOfNulls<Any>(1)
                decodeString(offset, length, rotation, true, "", os)
                HttpLogger.logMessage((os[0] as String).intern())
                // Must come before worker.looper, because a HandlerThread that has not been
                // started has no looper to hand out.
                worker.start()
                val created = Handler(worker.looper, this)
                handler = created
                created.sendEmptyMessage(1)
            } else if (isWorkerAlive() && isStopped()) {
                handler?.sendEmptyMessage(3)
            }
        }
    }

    /**
     * Posts an immediate check without touching attempts. Message 1 first clears any pending 1, so
     * this brings the next check forward and does not add a second chain. After a timeout,
     * attempts is -1, so a failed check here makes it 0 and polling carries on.
     */
    override fun onStart() {
        val i7 = 229 - (ViewConfiguration.getTouchSlop() shr 8)
        val i9 = 35 - (ViewConfiguration.getScrollBarSize() shr 8)
        val i11 = 18 - Color.argb(0, 0, 0, 0)
        val os = arrayOfNulls<Any>(1)
        decodeString(i7, i9, i11, true, "", os)
        val str3 = (os[0] as String).intern()
        HttpLogger.logMessage(str3)
        handler?.sendEmptyMessage(1)
    }

    private fun isWorkerAlive(): Boolean {
        return worker.isAlive
    }

    private fun isStopped(): Boolean {
        return attempts == -1
    }

    /**
     * Returns true for every what value, so Handler never falls back to its own handleMessage, and
     * unknown codes are simply ignored.
     */
    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            1 -> {
                // Clearing pending checks before running one keeps at most one delayed message 1
                // in the queue.
                handler?.removeMessages(1)
                // With Dispatchers.Unconfined the block starts on the handler thread. If check()
                // suspends, the rest runs on whichever thread resumes it, so the updates to
                // attempts and the sends below may happen off the looper thread.
                CoroutineScope(Dispatchers.Unconfined).launch {
                    if (!check()) {
                        attempts = attempts + 1
                        // Trace from 0: failures one to five each reschedule after delayMillis.
                        // The sixth consecutive failure makes attempts 6 and posts message 2, so
                        // the timeout comes after six failed checks and five delays.
                        if (attempts < 6) {
                            handler?.sendEmptyMessageDelayed(1, delayMillis)
                            // Logs the current failure count as plain decimal text.
                            HttpLogger.logMessage("" + attempts)
                        } else {
                            handler?.sendEmptyMessage(2)
                            val os = arrayOfNulls<Any>(1)
                            RetryLoop.decodeChars("", TextUtils.indexOf("", ""), os)
                            HttpLogger.logMessage((os[0] as String).intern())
                        }
                    } else {
                        // A success clears the count, so only an unbroken run of failures leads to
                        // a timeout, and polling continues after the success.
                        attempts = 0
                        handler?.sendEmptyMessageDelayed(1, delayMillis)
                        val os = arrayOfNulls<Any>(1)
                        RetryLoop.decodeChars("", KeyEvent.getMaxKeyCode() shr 16, os)
                        HttpLogger.logMessage((os[0] as String).intern())
                    }
                }
            }
            // Cancels the pending check and sets the -1 marker that isStopped() and start() rely
            // on, then calls onTimeout on the handler thread.
            2 -> {
                handler?.removeMessages(1)
                attempts = -1
                onTimeout()
                val offset = 231 - SystemClock.elapsedRealtimeNanos().compareTo(0L)
                val length = 29 - TextUtils.indexOf("", "", 0, 0)
                val rotation = 21 - (ViewConfiguration.getDoubleTapTimeout() shr 16)
                val os = arrayOfNulls<Any>(1)
                decodeString(offset, length, rotation, false, "", os)
                HttpLogger.logMessage((os[0] as String).intern())
            }
            // Restart path: logs, resets the count, drops any pending timeout or check, and then
            // posts a fresh check. Removing 1 before sending 1 keeps the new message from being
            // cancelled.
            3 -> {
                val offset = 231 - (ViewConfiguration.getMaximumFlingVelocity() shr 16)
                val length = 28 - TextUtils.lastIndexOf("", '0', 0)
                val rotation = -TextUtils.lastIndexOf("", '0', 0, 0)
                val os = arrayOfNulls<Any>(1)
                decodeString(offset, length, rotation, true, "", os)
                HttpLogger.logMessage((os[0] as String).intern())
                attempts = 0
                handler?.removeMessages(2)
                handler?.removeMessages(1)
                handler?.sendEmptyMessage(1)
            }
        }
        return true
    }

    /** Key material used by the string decoding of the retry coroutine. */
    private object RetryLoop {
        @JvmField
        var loopKeyBytes: ByteArray? = ByteArray(0)

        @JvmField
        val loopKeyInt: Int = 209

        /**
         * Mixed by xor with a fixed constant before StringDecoder.decrypt, and also passed as the
         * third argument to the per-char reflected method.
         */
        private var loopKey: Long = -4350209876107410847L

        /**
         * Decrypts str with StringDecoder.decrypt. Each char from index 4 onward is then rewritten
         * by a reflected (Long, Long, Long) method, given the char xor one of the first four
         * chars, its index minus 4, and loopKey. The first four chars serve only as that repeating
         * key, so arr[0] receives decoded.size - 4 chars.
         */
        fun decodeChars(str: String, seed: Int, arr: Array<Any?>) {
            val charArray = str.toCharArray()
            val state = StringDecoder()
            val decoded = StringDecoder.decrypt(loopKey xor 0xA4845E707FD12647uL.toLong(), charArray, seed)
            state.position = 4
            // Nothing here increments state.position; the second reflected call advances it, and
            // the loop relies on that.
            while (state.position < decoded.size) {
                state.index = state.position - 4
                val position = state.position
                // position % 4 cycles through the leading chars: positions 4, 5, 6, 7, 8 use chars
                // 0, 1, 2, 3, 0.
                val mixed = (decoded[state.position].code xor decoded[state.position % 4].code).toLong()
                val index = state.index.toLong()
                val key = loopKey
                val value: Char
                try {
                    // Each fixed int key caches one Method, so the class load and getMethod run
                    // only on the first lookup and later calls reuse the cached result.
                    var method: Any? = ReflectionCache.methods[95825501]
                    if (method == null) {
                        val type = ReflectionCache.loadClass(
                            Process.getGidForName("") + 37,
                            View.resolveSizeAndState(0, 0, 0) + 1534,
                            (ViewConfiguration.getMinimumFlingVelocity() shr 16).toChar()
                        ) as Class<*>
                        val b1: Byte = 0
                        val b2 = (b1 + 1).toByte()
                        val name = arrayOfNulls<Any>(1)
                        // With b3 = 0 the size is 0 * 4 + 1 = 1, so decodeMethodName writes only
                        // its starting byte and returns before reading loopKeyBytes.
                        decodeMethodName(b1, b2, (b2 - 1).toByte(), name)
                        method = type.getMethod(
                            name[0] as String,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType
                        )
                        ReflectionCache.methods[95825501] = method
                    }
                    value = (method as Method).invoke(null, mixed, index, key) as Char
                } catch (e: Throwable) {
                    // Reflection wraps exceptions from the invoked method in
                    // InvocationTargetException. Rethrowing its cause surfaces the original
                    // exception, and a throwable with no cause is rethrown unchanged.
                    throw e.cause ?: e
                }
                decoded[position] = value
                // advances state.position
                try {
                    var method: Any? = ReflectionCache.methods[184394216]
                    if (method == null) {
                        val type = ReflectionCache.loadClass(
                            TextUtils.indexOf("", "") + 35,
                            541 - SystemClock.uptimeMillis().compareTo(0L),
                            Color.alpha(0).toChar()
                        ) as Class<*>
                        val b1: Byte = 0
                        val b2: Byte = b1
                        val name = arrayOfNulls<Any>(1)
                        decodeMethodName(b1, b2, b2, name)
                        method = type.getMethod(name[0] as String, Any::class.java, Any::class.java)
                        ReflectionCache.methods[184394216] = method
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            arr[0] = String(decoded, 4, decoded.size - 4)
        }

        /**
         * Builds b3 * 4 + 1 bytes, starting at b2 + 118 and adding loopKeyBytes entries from index
         * 4 - b * 2 onward. When loopKeyBytes is null, the start is also shifted by 3 - b * 2.
         * ISO-8859-1 maps each byte to exactly one char.
         */
        private fun decodeMethodName(b: Byte, b2: Byte, b3: Byte, arr: Array<Any?>) {
            var index = 3 - b * 2
            val size = b3 * 4 + 1
            val bytes = loopKeyBytes
            var nextByte = b2 + 118
            val result = ByteArray(size)
            var position = 0
            if (bytes == null) {
                nextByte = index + nextByte
            }
            while (true) {
                val next = position + 1
                result[position] = nextByte.toByte()
                if (next == size) {
                    arr[0] = String(result, Charsets.ISO_8859_1)
                    return
                }
                index++
                nextByte += bytes!![index]
                position = next
            }
        }
    }

    companion object {
        @JvmField
        var keyBytes: ByteArray? = ByteArray(0)

        @JvmField
        val keyInt: Int = 234

        /**
         * Passed as the second argument to the reflected per-char method in decodeString.
         */
        private var charKey: Int = 324602444

        /**
         * Produces length chars. Each char of data is raised by offset and passed through a
         * reflected (Int, Int) method together with charKey. If rotation > 0, the result is
         * rotated left by rotation places, and if reverse is set it is then reversed. The string
         * goes to out[0].
         */
        private fun decodeString(
            offset: Int,
            length: Int,
            rotation: Int,
            reverse: Boolean,
            data: String,
            out: Array<Any?>
        ) {
            val chars = data.toCharArray()
            val state = DecoderState()
            var result = CharArray(length)
            state.position = 0
            // Only the first length chars of data are read. As in decodeChars, the reflected step
            // call advances state.position.
            while (state.position < length) {
                state.current = chars[state.position]
                result[state.position] = (offset + state.current.code).toChar()
                val index = state.position
                val encoded = result[index]
                val key = charKey
                val decoded: Char
                try {
                    var method: Any? = ReflectionCache.methods[1538736514]
                    if (method == null) {
                        method = (ReflectionCache.loadClass(
                            Color.red(0) + 35,
                            1748 - (ViewConfiguration.getScrollDefaultDelay() shr 16),
                            (Drawable.resolveOpacity(0, 0) + 40782).toChar()
                        ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.methods[1538736514] = method
                    }
                    decoded = (method as Method).invoke(null, encoded.code, key) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                result[index] = decoded
                // advances state.position
                try {
                    var method: Any? = ReflectionCache.methods[1430869367]
                    if (method == null) {
                        val type = ReflectionCache.loadClass(
                            41 - ExpandableListView.getPackedPositionChild(0L),
                            293 - KeyEvent.normalizeMetaState(0),
                            (-1 - TextUtils.indexOf("", '0')).toChar()
                        ) as Class<*>
                        val b1: Byte = 0
                        val b2: Byte = b1
                        val name = arrayOfNulls<Any>(1)
                        decodeStepName(b1, b2.toInt(), b2, name)
                        method = type.getMethod(name[0] as String, Any::class.java, Any::class.java)
                        ReflectionCache.methods[1430869367] = method
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Rotation example: length 5, rotation 2 turns abcde into cdeab, and rotation zero or
            // below leaves the order as it is. Rotation cannot exceed length, or the arraycopy
            // ranges go out of bounds.
            if (rotation > 0) {
                state.shift = rotation
                val copy = CharArray(length)
                System.arraycopy(result, 0, copy, 0, length)
                // Moves the first rotation chars of the copy to the end of result.
                System.arraycopy(copy, 0, result, length - state.shift, state.shift)
                // Moves the remaining chars to the front.
                System.arraycopy(copy, state.shift, result, 0, length - state.shift)
            }
            // Reversal runs after rotation, so the order matters: cdeab from the rotation example
            // becomes baedc.
            if (reverse) {
                val reversed = CharArray(length)
                state.position = 0
                while (state.position < length) {
                    reversed[state.position] = result[length - state.position - 1]
                    // advances state.position
                    try {
                        // Uses the same cache key as the first loop, so whichever loop runs first
                        // resolves the method and the other reuses it.
                        var method: Any? = ReflectionCache.methods[1430869367]
                        if (method == null) {
                            val pointLength = PointF.length(0.0f, 0.0f)
                            val type = ReflectionCache.loadClass(
                                42 - (if (pointLength > 0.0f) 1 else if (pointLength == 0.0f) 0 else -1),
                                293 - (ViewConfiguration.getMinimumFlingVelocity() shr 16),
                                (-1 - ExpandableListView.getPackedPositionChild(0L)).toChar()
                            ) as Class<*>
                            val b1: Byte = 0
                            val b2: Byte = b1
                            val name = arrayOfNulls<Any>(1)
                            decodeStepName(b1, b2.toInt(), b2, name)
                            method = type.getMethod(name[0] as String, Any::class.java, Any::class.java)
                            ReflectionCache.methods[1430869367] = method
                        }
                        (method as Method).invoke(null, state, state)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                result = reversed
            }
            out[0] = String(result)
        }

        /**
         * Builds count * 3 + 1 bytes, starting at 121 - b * 4 (plus 3 - b2 * 2 when keyBytes is
         * null) and adding keyBytes entries from index 4 - b2 * 2 onward. With count 0, as both
         * callers pass, the single byte is written and the method returns before keyBytes is read.
         */
        private fun decodeStepName(b: Byte, count: Int, b2: Byte, arr: Array<Any?>) {
            var nextByte = 121 - b * 4
            val bytes = keyBytes
            var index = 3 - b2 * 2
            val size = count * 3 + 1
            val result = ByteArray(size)
            val last = size - 1
            var position = 0
            if (bytes == null) {
                nextByte += index
            }
            while (true) {
                index++
                result[position] = nextByte.toByte()
                if (position == last) {
                    arr[0] = String(result, Charsets.ISO_8859_1)
                    return
                }
                position++
                nextByte += bytes!![index]
            }
        }
    }
}
