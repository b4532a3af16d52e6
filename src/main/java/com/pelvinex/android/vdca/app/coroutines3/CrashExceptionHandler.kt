/*
 * Handles uncaught coroutine failures. Cancellation and I/O exceptions return quietly. Anything
 * else is recorded through KeyStrings and HttpLogger, then the handler dismisses the primary
 * callback, reports an SDK internal error to the secondary listener, or throws when neither is
 * set. The thrown messages come from decrypt, which runs two-int blocks through 16 rounds on a
 * BlockCipher state, calling static methods that invokeCached resolves once per id and that
 * methodName names.
 */
package com.pelvinex.android.vdca.app.coroutines3

import android.graphics.Color
import android.os.SystemClock
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.handlers.RequestCallback
import com.pelvinex.android.vdca.app.handlers.RequestListener
import com.pelvinex.android.vdca.app.handlers.RequestSink
import com.pelvinex.android.vdca.app.cipher.BlockCipher
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.reporting4.KeyStrings
import com.pelvinex.android.vdca.app.errors9.ResultFactory
import java.io.IOException
import java.lang.reflect.Method
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class CrashExceptionHandler(
        /**
         * Callback that is dismissed when a crash is handled.
         */
        private val primaryCallback: RequestCallback? = null,

        /**
         * Listener notified of the failure when there is no [primaryCallback].
         */
        private val secondaryCallback: RequestListener? = null,

        /**
         * Request data reported to [secondaryCallback].
         */
        private val requestData: RequestSink? = null) : CoroutineExceptionHandler {

    /**
     * Returning CoroutineExceptionHandler.Key is what lets coroutine contexts find this element as
     * their exception handler.
     */
    override val key: CoroutineContext.Key<*> get() = CoroutineExceptionHandler.Key

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        if (exception is CancellationException) {
            // Cancellation is not treated as a crash.
            return
        }

        // I/O failures are ignored.
        if (exception is IOException) {
            return
        }

        // Recording and logging run before the callback branch, so the crash is reported even when
        // that branch throws.
        KeyStrings.getFlowResult().accept(exception.toString(), exception.stackTraceToString())
        HttpLogger.log("SDK_CRASH_LOG -> ${exception.stackTraceToString()}")

        // Only one branch runs, in this order: a primary callback wins even if a listener is also
        // set, and a null requestData makes the listener path throw instead of notifying.
        if (primaryCallback != null) {
            primaryCallback.dismiss()
        } else if (secondaryCallback != null) {
            // The listener is told about the failure together with the request data.
            secondaryCallback.onFailure(requestData
                    ?: throw IllegalStateException(decrypt(intArrayOf(),
                            34 - (ViewConfiguration.getKeyRepeatTimeout() shr 16)).intern()),
                    ResultFactory.createSdkInternalError())
        } else {
            // With no callback and no listener the handler throws itself, so the failure leaves
            // handleException instead of being swallowed.
            throw IllegalArgumentException(decrypt(intArrayOf(),
                    30 - (ViewConfiguration.getPressedStateDuration() shr 16)).intern())
        }
    }

    companion object {
        private val key = intArrayOf()
        /**
         * Supplies the per-step increments in methodName, and its size is the seed for the round
         * method's name.
         */
        private val nameBytes = byteArrayOf()

        /**
         * Decodes an encoded message of [length] characters from [data].
         */
        private fun decrypt(data: IntArray, length: Int): String {
            val cipher = BlockCipher()
            val block = CharArray(4)
            // Every input int yields two chars, so out holds data.size * 2 chars and length must
            // not exceed that.
            val out = CharArray(data.size * 2)

            val firstPass = IntArray(key.size)
            for (i in key.indices) {
                firstPass[i] = invokeCached(-880962513, arrayOf<Any?>(key[i])) {
                    val cls = ReflectionCache.loadClass(Gravity.getAbsoluteGravity(0, 0) + 36,
                            TextUtils.lastIndexOf("", '0', 0) + 1535,
                            (ExpandableListView.getPackedPositionChild(0L) + 1).toChar()) as Class<*>
                    cls.getMethod(methodName(0, -1, 0), Int::class.java)
                } as Int
            }
            // roundKeys gets key.size entries, and each block reads indices 0 through 17, so key
            // needs at least 18 entries whenever data is non-empty.
            val roundKeys = IntArray(firstPass.size)

            val secondPass = IntArray(key.size)
            for (i in key.indices) {
                // Both passes share id -880962513, so once the first pass has cached the method
                // this lookup never runs.
                secondPass[i] = invokeCached(-880962513, arrayOf<Any?>(key[i])) {
                    val uptimeMillis = SystemClock.uptimeMillis()
                    val cls = ReflectionCache.loadClass(36 - View.resolveSizeAndState(0, 0, 0),
                            Color.rgb(0, 0, 0) + 16778750,
                            ((if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1) - 1).toChar()) as Class<*>
                    cls.getMethod(methodName(0, -1, 0), Int::class.java)
                } as Int
            }
            System.arraycopy(secondPass, 0, roundKeys, 0, firstPass.size)

            // This method sets cipher.index only here, so the loop ends only if the reflected call
            // that closes each block moves it forward.
            cipher.index = 0
            while (cipher.index < data.size) {
                // Two ints are split into four 16-bit chars and rejoined into left and right; for
                // example 0x00010002 becomes chars 1 and 2, and left is again 0x00010002.
                block[0] = (data[cipher.index] shr 16).toChar()
                block[1] = data[cipher.index].toChar()
                block[2] = (data[cipher.index + 1] shr 16).toChar()
                block[3] = data[cipher.index + 1].toChar()
                cipher.left = (block[0].code shl 16) + block[1].code
                cipher.right = (block[2].code shl 16) + block[3].code
                BlockCipher.reverseKeys(roundKeys)
                // Each round XORs left with a round key and mixes it with roundFunction. The
                // reflected method then gives the new right, while the old right becomes left.
                for (round in 0 until 16) {
                    cipher.left = cipher.left xor roundKeys[round]
                    val mixed = BlockCipher.roundFunction(cipher.left)
                    val next = invokeCached(1896977270, arrayOf<Any?>(cipher, mixed, cipher, cipher)) {
                        val cls = ReflectionCache.loadClass(35 - (ViewConfiguration.getScrollBarFadeDuration() shr 16),
                                Color.green(0) + 1009,
                                (Color.rgb(0, 0, 0) + 16777216).toChar()) as Class<*>
                        cls.getMethod(methodName(0, -1, nameBytes.size),
                                Any::class.java, Int::class.java, Any::class.java, Any::class.java)
                    } as Int
                    cipher.left = cipher.right
                    cipher.right = next
                }
                // Undoes the last round's swap, then XORs in keys 16 and 17, so every block uses
                // 18 round keys.
                val left = cipher.left
                cipher.left = cipher.right
                cipher.right = left
                cipher.right = cipher.right xor roundKeys[16]
                cipher.left = cipher.left xor roundKeys[17]
                block[0] = (cipher.left ushr 16).toChar()
                block[1] = cipher.left.toChar()
                block[2] = (cipher.right ushr 16).toChar()
                block[3] = cipher.right.toChar()
                BlockCipher.reverseKeys(roundKeys)
                // The block at cipher.index fills out from index * 2 to index * 2 + 3, four chars
                // for its two input ints.
                out[cipher.index * 2] = block[0]
                out[cipher.index * 2 + 1] = block[1]
                out[cipher.index * 2 + 2] = block[2]
                out[cipher.index * 2 + 3] = block[3]
                invokeCached(-2086988084, arrayOf<Any?>(cipher, cipher)) {
                    val cls = ReflectionCache.loadClass(TextUtils.lastIndexOf("", '0', 0, 0) + 36,
                            1219 - (ViewConfiguration.getMinimumFlingVelocity() shr 16),
                            (Gravity.getAbsoluteGravity(0, 0) + 17292).toChar()) as Class<*>
                    cls.getMethod(methodName(0, -1, -1 and 9), Any::class.java, Any::class.java)
                }
            }
            return String(out, 0, length)
        }

        /**
         * Invokes the static method cached under [id], resolving it with [lookup] on first use.
         */
        private fun invokeCached(id: Int, args: Array<Any?>, lookup: () -> Method): Any? {
            // The cache is keyed only by id, so every lookup passed with the same id must resolve
            // the same method, and that method must be static because it is invoked with a null
            // receiver.
            try {
                var method = ReflectionCache.cache[id]
                if (method == null) {
                    method = lookup()
                    ReflectionCache.cache[id] = method
                }
                return (method as Method).invoke(null, *args)
            } catch (e: Throwable) {
                // Reflection wraps a thrown exception in InvocationTargetException, so its cause
                // is rethrown to surface the original; failures without a cause are rethrown
                // unchanged.
                throw e.cause ?: e
            }
        }

        /**
         * Builds a method name from [nameBytes].
         */
        private fun methodName(count: Int, start: Int, seed: Int): String {
            // With count 0, as in every call here, length is 1 and the loop returns at once. The
            // name is then the single char from seed + 102 masked to 8 bits, and nameBytes is not
            // read.
            val length = count * 3 + 1
            var index = start + 4
            var value = seed + 102
            val source = nameBytes
            val bytes = ByteArray(length)
            val last = length - 1
            var i = 0
            while (true) {
                index++
                bytes[i] = value.toByte()
                if (i == last) {
                    return String(CharArray(bytes.size) { (bytes[it].toInt() and 0xff).toChar() })
                }
                i++
                value += source[index]
            }
        }
    }
}
