/*
 * Runs one suspending startup step and carries a companion routine that turns stored characters
 * into strings. A call goes invoke → execute → runBody → `outer.initPayInStore()`, and each stage
 * moves the companion counters `flowCounter` and `flowToggle` modulo 128, throwing
 * `NullPointerException` on some parities. All instances share these counters, so the branch each
 * call takes depends on every earlier call. `decodeString` resolves helper methods through
 * `ReflectionCache`, caches them by integer key, and runs them over the characters. It then
 * optionally rotates, reverses and lowers each character code before writing the string to
 * `out[0]`.
 */
package com.pelvinex.android.vdca.app.feature

import android.graphics.Color
import android.graphics.PointF
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import com.pelvinex.android.vdca.app.decode.DecodeState as ContactType
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

/**
 * Being a `suspend () -> Outcome` value, an instance can be handed to anything that expects a
 * suspending lambda; every call delegates to the `outer` controller.
 */
internal class SuspendInvoker(private val outer: AppLaunchController) : suspend () -> AppLaunchController.StartupResult.Outcome {

    override suspend fun invoke(): AppLaunchController.StartupResult.Outcome {
        // From the initial state (flowToggle 1), entry is 30, which is even, so the call goes to
        // execute and then on to the return check below.
        val entry = flowToggle + 29
        flowCounter = entry % 128
        // On an odd entry, execute still runs in full, but its result is discarded and a
        // `NullPointerException` is thrown.
        if (entry % 2 != 0) {
            execute()
            throw NullPointerException()
        }
        val result = execute()
        // Tracing from the initial state, execute and runBody leave flowCounter at 4, so exit is
        // 125, which is odd, and the result is returned.
        val exit = flowCounter + 121
        flowToggle = exit % 128
        if (exit % 2 == 0) {
            throw NullPointerException()
        }
        return result
    }

    suspend fun execute(): AppLaunchController.StartupResult.Outcome {
        // With flowCounter 30 from invoke, entry is 113, which is odd, so runBody's result is
        // returned directly. flowCounter becomes (113 + 97) % 128 = 82.
        val entry = flowCounter + 83
        flowToggle = entry % 128
        // Counter step taken when a fresh coroutine instance is created.
        flowCounter = (flowToggle + 97) % 128
        if (entry % 2 == 0) {
            runBody()
            throw NullPointerException()
        }
        return runBody()
    }

    private suspend fun runBody(): AppLaunchController.StartupResult.Outcome {
        // This assignment is overwritten before it is read. flowCounter ends at (flowToggle + 19)
        // % 128, which is 4 on the traced first call.
        flowCounter = (flowToggle + 109) % 128
        // The suspension point: the `Outcome` comes only from the outer controller, and this class
        // adds nothing to it.
        val result = outer.initPayInStore()
        val exit = flowToggle + 19
        flowCounter = exit % 128
        // The exit is even on the traced path (113 + 19 = 132), so the result passes through.
        if (exit % 2 != 0) {
            throw NullPointerException()
        }
        return result
    }

    companion object {
        @JvmField
        var decodeKeyBytes: ByteArray? = null

        @JvmField
        var decodeKeyInt: Int = 0

        private var decodeCounter: Int = 0
        private var decodeToggle: Int = 0
        private var flowCounter: Int = 0
        private var flowToggle: Int = 0
        private var encodedChars: CharArray? = null

        /**
         * The order of assignments matters: decodeKeyInt is set to 0 and then immediately
         * overwritten to 255 by initDecodeKeys. Each counter pair starts at 0 and 1.
         */
        init {
            decodeKeyInt = 0
            initDecodeKeys()
            decodeCounter = 0
            decodeToggle = 1
            flowCounter = 0
            flowToggle = 1
            encodedChars = charArrayOf()
        }

        /**
         * Replaces both key fields. decodeKeyInt 255 is what makes every `and` mask in
         * decodeString yield the mask value itself.
         */
        internal fun initDecodeKeys() {
            decodeKeyBytes = byteArrayOf()
            decodeKeyInt = 255
        }

        // Builds a method name from the key bytes and stores it in out[0].
        private fun decodeName(arg1: Int, arg2: Short, arg3: Short, out: Array<Any?>) {
            val key = decodeKeyBytes
            // Size is 1 - 4 * arg2, so arg2 must be zero or negative; a positive arg2 gives a
            // negative array size and throws. Every call in decodeString passes 0, giving a single
            // byte.
            val size = 1 - arg2 * 4
            var keyIndex = arg3 * 2 + 4
            // The first output byte is arg1 + 110. Each further byte subtracts the next key byte
            // from the running value.
            var accumulator = arg1 + 110
            val output = ByteArray(size)
            val last = size - 1
            var position: Int
            if (key == null) {
                accumulator += -last
                position = 0
                keyIndex++
            } else {
                position = 0
            }
            while (true) {
                output[position] = accumulator.toByte()
                val next = position + 1
                // For size 1, last is 0, so the loop stores one byte and returns before reading
                // `key` at all.
                if (position == last) {
                    out[0] = String(output, Charsets.ISO_8859_1)
                    return
                }
                accumulator += -key!![keyIndex]
                position = next
                keyIndex++
            }
        }

        // Decodes an obfuscated string literal and stores it in out[0].
        private fun decodeString(input: String?, prebuilt: Boolean, maskInfo: IntArray, out: Array<Any?>) {
            // The bytes of input act as a per-position selector between the two helper methods
            // below. A null input skips that whole stage.
            val bytes = input?.toByteArray(Charsets.ISO_8859_1)
            val tail = ContactType()

            // maskInfo is read as start, length, mask and shift. start + length must lie within
            // the character array, or the arraycopy below throws.
            val start = maskInfo[0]
            val length = maskInfo[1]
            val mask = maskInfo[2]
            val shift = maskInfo[3]

            var chars = encodedChars
            // When encodedChars is present, each char is first mapped through a one-int static
            // helper into a new buffer. This never changes the array length.
            if (chars != null) {
                val step = decodeToggle + 1
                decodeCounter = step % 128
                val decodedBuffer = CharArray(chars.size)
                for (i in chars.indices) {
                    val c = chars[i]
                    val decodedChar: Char
                    try {
                        // The resolved Method is cached under a fixed key, so class lookup and
                        // name building run only on the first use.
                        var method = ReflectionCache.methodCache[423229220]
                        if (method == null) {
                            val owner = ReflectionCache.lookupMethodClass(
                                Color.blue(0) + 35,
                                View.MeasureSpec.makeMeasureSpec(0, 0) + 575,
                                (ViewConfiguration.getMaximumDrawingCacheSize() shr 24).toChar()
                            ) as Class<*>
                            val seed = 0.toByte()
                            val offset = seed
                            val name = arrayOfNulls<Any>(1)
                            decodeName(seed.toInt(), offset.toShort(), offset.toShort(), name)
                            method = owner.getMethod(name[0] as String, Integer.TYPE)
                            ReflectionCache.methodCache[423229220] = method
                        }
                        // The helper is static, so the receiver is null; the int result is boxed
                        // and cast back to Char.
                        decodedChar = (method as Method).invoke(null, c.code) as Char
                    } catch (e: Throwable) {
                        // An exception thrown inside the helper arrives wrapped, so the underlying
                        // cause is rethrown when one exists.
                        throw e.cause ?: e
                    }
                    decodedBuffer[i] = decodedChar
                }
                chars = decodedBuffer
            }

            var window = CharArray(length)
            System.arraycopy(chars, start, window, 0, length)

            if (bytes != null) {
                val bufferedOut = CharArray(length)
                tail.index = 0
                var previous = '\u0000'
                // The loop body has no increment of its own; it advances only if the reflected
                // call on `tail` changes `tail.index`.
                while (tail.index < length) {
                    val step = decodeCounter + 95
                    decodeToggle = step % 128
                    // The step's parity chooses the test: an even step treats any byte other than
                    // 0 as a hit, and an odd step any byte other than 1.
                    val condition = if (step % 2 == 0) bytes[tail.index].toInt() != 0 else bytes[tail.index].toInt() != 1
                    if (condition) {
                        val index = tail.index
                        val current = window[tail.index]
                        val decodedChar: Char
                        try {
                            val args = arrayOfNulls<Any>(2)
                            args[1] = previous.code
                            args[0] = current.code
                            var method = ReflectionCache.methodCache[-1406121603]
                            if (method == null) {
                                val first = KeyEvent.keyCodeFromString("") + 35
                                val second = View.combineMeasuredStates(0, 0) + 138
                                val pointLength = PointF.length(0.0f, 0.0f)
                                val owner = ReflectionCache.lookupMethodClass(
                                    first,
                                    second,
                                    (if (pointLength > 0.0f) 1 else if (pointLength == 0.0f) 0 else -1).toChar()
                                ) as Class<*>
                                // With decodeKeyInt 255, seed is 5 and offset is 0, so decodeName
                                // builds a one-byte name.
                                val seed = (decodeKeyInt and 5).toByte()
                                val offset = (seed - 5).toByte()
                                val name = arrayOfNulls<Any>(1)
                                decodeName(seed.toInt(), offset.toShort(), offset.toShort(), name)
                                method = owner.getMethod(name[0] as String, Integer.TYPE, Integer.TYPE)
                                ReflectionCache.methodCache[-1406121603] = method
                            }
                            decodedChar = (method as Method).invoke(null, *args) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        bufferedOut[index] = decodedChar
                    } else {
                        val index = tail.index
                        val current = window[tail.index]
                        val decodedChar: Char
                        try {
                            val args = arrayOfNulls<Any>(2)
                            args[1] = previous.code
                            args[0] = current.code
                            var method = ReflectionCache.methodCache[-1905454141]
                            if (method == null) {
                                val first = View.combineMeasuredStates(0, 0) + 42
                                val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
                                val scrollFriction = ViewConfiguration.getScrollFriction()
                                val owner = ReflectionCache.lookupMethodClass(
                                    first,
                                    464 - (if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1),
                                    (1 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1)).toChar()
                                ) as Class<*>
                                // With decodeKeyInt 255, seed is 6 and the offset is 0.
                                val seed = (decodeKeyInt and 6).toByte()
                                val offset = 0.toByte()
                                val name = arrayOfNulls<Any>(1)
                                decodeName(seed.toInt(), offset.toShort(), offset.toShort(), name)
                                method = owner.getMethod(name[0] as String, Integer.TYPE, Integer.TYPE)
                                ReflectionCache.methodCache[-1905454141] = method
                            }
                            decodedChar = (method as Method).invoke(null, *args) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        bufferedOut[index] = decodedChar
                    }
                    // Set after the branch, so the next position chains on this output rather than
                    // on the input character.
                    previous = bufferedOut[tail.index]
                    try {
                        // The same state object is passed as both arguments of the two-Object
                        // helper.
                        val args = arrayOf<Any?>(tail, tail)
                        var method = ReflectionCache.methodCache[1119696765]
                        if (method == null) {
                            val owner = ReflectionCache.lookupMethodClass(
                                34 - TextUtils.lastIndexOf("", '0', 0, 0),
                                (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 505,
                                ((ViewConfiguration.getWindowTouchSlop() shr 8) + 63367).toChar()
                            ) as Class<*>
                            // With decodeKeyInt 255, seed is 2 and offset is 0.
                            val seed = (decodeKeyInt and 2).toByte()
                            val offset = (seed - 2).toByte()
                            val name = arrayOfNulls<Any>(1)
                            decodeName(seed.toInt(), offset.toShort(), offset.toShort(), name)
                            method = owner.getMethod(name[0] as String, Any::class.java, Any::class.java)
                            ReflectionCache.methodCache[1119696765] = method
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                window = bufferedOut
            }

            // This rotates left by shift; for example, "abcde" with shift 2 becomes "cdeab". A
            // shift larger than length makes split negative and arraycopy throws.
            if (shift > 0) {
                val buffer = CharArray(length)
                System.arraycopy(window, 0, buffer, 0, length)
                val split = length - shift
                System.arraycopy(buffer, 0, window, split, shift)
                System.arraycopy(buffer, shift, window, 0, split)
                decodeCounter = (decodeToggle + 103) % 128
            }

            if (prebuilt) {
                val step = decodeToggle + 113
                decodeCounter = step % 128
                val reversed = CharArray(length)
                tail.index = if (step % 2 != 0) 1 else 0
                while (tail.index < length) {
                    decodeToggle = (decodeCounter + 51) % 128
                    reversed[tail.index] = window[length - tail.index - 1]
                    tail.index++
                }
                window = reversed
            }

            if (mask > 0) {
                tail.index = 0
                while (tail.index < length) {
                    decodeCounter = (decodeToggle + 43) % 128
                    // Each code is lowered by mask, and the Int-to-Char conversion keeps the low
                    // 16 bits; for example, 'c' (99) with mask 2 becomes 'a' (97).
                    window[tail.index] = (window[tail.index].code - mask).toChar()
                    tail.index++
                }
            }

            // The result is handed back through the caller's one-element array, which is the same
            // convention decodeName uses.
            out[0] = String(window)
        }
    }
}
