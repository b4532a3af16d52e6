/*
 * CrashLogHandler is a coroutine exception handler that ignores cancellations and IO failures,
 * logs the stack trace of every other exception, and then reports it according to which
 * constructor arguments were supplied. A ProvisionResult takes precedence: it is disposed and a
 * session event is recorded. Otherwise an observer plus manager pair is notified with a fresh
 * payload before the same event is recorded. Any other combination throws, with a message built by
 * the companion's decrypt routine, a 16-round Feistel-style loop whose helper methods are found by
 * reflection and memoized by integer id.
 */
package com.pelvinex.android.vdca.app.coroutines2

import android.graphics.Color
import android.os.Process
import android.os.SystemClock
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.cipher.BlockCipher
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.provisioning.ProvisionResult
import com.pelvinex.android.vdca.app.provisioning6.EventTracker
import com.pelvinex.android.vdca.app.pushprovisioning.PayloadFactory
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.mobileEnablement.pushProvisioning.p
import com.pelvinex.mobileEnablement.pushProvisioning.t
import java.io.IOException
import java.lang.reflect.Method
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlin.math.sign
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Handles coroutine crashes by logging their stack traces and reporting them.
 */
class CrashLogHandler(private val provisionResult: ProvisionResult? = null, private val observer: t? = null, private val manager: p? = null) :
    CoroutineExceptionHandler {
    /**
     * Returning the CoroutineExceptionHandler companion key is what lets a coroutine context find
     * this element as its exception handler.
     */
    override val key: CoroutineContext.Key<*>
        get() = CoroutineExceptionHandler

    override fun handleException(
        context: CoroutineContext,
        exception: Throwable
    ) {

        // kotlinx.coroutines.CancellationException aliases this java.util.concurrent class, so
        // normal coroutine cancellations end here without logging.
        if((exception is CancellationException)) return
        // IO failures are dropped silently, so they are neither logged nor reported.
        if(exception is IOException){ return }
        HttpLogger.iLog("SDK_CRASH_LOG -> ${exception.stackTraceToString()}")

        // Branch order matters: when both provisionResult and observer are set, only the
        // provisionResult path runs.
        when {
            provisionResult != null -> {
                provisionResult.dispose()
                EventTracker.logSessionEvent(exception.toString(), exception.stackTraceToString())
            }

            observer != null -> {
                // An observer without a manager is treated as a misconfiguration and throws from
                // inside the handler rather than reporting.
                if(manager != null) {
                observer.d(
                    manager,
                    PayloadFactory.create()
                )
                EventTracker.logSessionEvent(exception.toString(), exception.stackTraceToString())
                } else {
                    throw IllegalStateException(decrypt(intArrayOf(), 46 - Process.getGidForName("")).intern())
                }

            }

            else -> {
                throw IllegalArgumentException(decrypt(intArrayOf(), ((Process.getThreadPriority(0) + 20) shr 6) + 30).intern())
            }
        }
    }

    /**
     * Holds the byte table read by decodeName and the key table used by decrypt, both shared by
     * every call.
     */
    companion object CipherStateReset {

        @JvmField
        val array = byteArrayOf()

        @JvmField
        val index = 190

        private val array2 = intArrayOf()

        /** Block-cipher string decryption; its helper methods are resolved reflectively and cached. */
        private fun decrypt(encrypted: IntArray, length: Int): String {
            // Holds position and the left and right halves, and is passed to the reflective
            // helpers so they can read and update it.
            val state = BlockCipher()
            val block = CharArray(4)
            // Each encrypted int carries two 16-bit chars, so the output buffer holds twice as
            // many chars as there are ints.
            val output = CharArray(encrypted.size * 2)
            val transformedKeys = transformKeys(array2) {
                (ReflectionCache.loadClass(
                    35 - ExpandableListView.getPackedPositionForChild(0, 0).sign,
                    1534 - (ViewConfiguration.getMaximumFlingVelocity() shr 16),
                    (ViewConfiguration.getEdgeSlop() shr 16).toChar()
                ) as Class<*>).getMethod(decodeName(-1, 0, 9), Int::class.javaPrimitiveType)
            }
            val keys = IntArray(transformedKeys.size)
            // Both transformKeys calls share one cache id, so once the first lookup is cached this
            // second lookup lambda is never run and both arrays come from the same method.
            val copiedKeys = transformKeys(array2) {
                (ReflectionCache.loadClass(
                    ExpandableListView.getPackedPositionChild(0L) + 37,
                    1534 - ExpandableListView.getPackedPositionType(0L),
                    (ViewConfiguration.getWindowTouchSlop() shr 8).toChar()
                ) as Class<*>).getMethod(decodeName(-1, 0, 9), Int::class.javaPrimitiveType)
            }
            System.arraycopy(copiedKeys, 0, keys, 0, transformedKeys.size)
            state.position = 0
            // state.position is not advanced in this loop body, so termination depends on the
            // reflective helper called at the end of each pass, which receives state.
            while (state.position < encrypted.size) {
                block[0] = (encrypted[state.position] shr 16).toChar()
                block[1] = encrypted[state.position].toChar()
                block[2] = (encrypted[state.position + 1] shr 16).toChar()
                block[3] = encrypted[state.position + 1].toChar()
                state.left = (block[0].code shl 16) + block[1].code
                state.right = (block[2].code shl 16) + block[3].code
                BlockCipher.reverseKeys(keys)
                // Rounds use keys[0] through keys[15], and keys[16] and keys[17] are applied
                // afterwards, so the key table needs at least 18 entries.
                for (round in 0 until 16) {
                    state.left = state.left xor keys[round]
                    val mixed = BlockCipher.roundFunction(state.left)
                    val next = unwrapped {
                        cachedMethod(1896977270) {
                            (ReflectionCache.loadClass(
                                36 - ViewConfiguration.getZoomControlsTimeout().sign,
                                1010 - SystemClock.elapsedRealtimeNanos().sign,
                                (ViewConfiguration.getFadingEdgeLength() shr 16).toChar()
                            ) as Class<*>).getMethod(
                                decodeName(-1, 0, 5),
                                Any::class.java,
                                Int::class.javaPrimitiveType,
                                Any::class.java,
                                Any::class.java
                            )
                        }.invoke(null, state, mixed, state, state) as Int
                    }
                    state.left = state.right
                    state.right = next
                }
                // Undoes the final round's half swap before the two closing key XORs.
                val swap = state.left
                state.left = state.right
                state.right = swap
                state.right = state.right xor keys[16]
                state.left = state.left xor keys[17]
                // ushr keeps the high half unsigned before toChar truncates each value to 16 bits.
                block[0] = (state.left ushr 16).toChar()
                block[1] = state.left.toChar()
                block[2] = (state.right ushr 16).toChar()
                block[3] = state.right.toChar()
                BlockCipher.reverseKeys(keys)
                output[state.position * 2] = block[0]
                output[state.position * 2 + 1] = block[1]
                output[state.position * 2 + 2] = block[2]
                output[state.position * 2 + 3] = block[3]
                unwrapped {
                    cachedMethod(-2086988084) {
                        (ReflectionCache.loadClass(
                            35 - Color.blue(0),
                            1220 - SystemClock.uptimeMillis().sign,
                            (17292 - ExpandableListView.getPackedPositionGroup(0L)).toChar()
                        ) as Class<*>).getMethod(decodeName(-1, 0, 0), Any::class.java, Any::class.java)
                    }.invoke(null, state, state)
                }
            }
            // Only the first length chars become the result, so padding in the last block is
            // dropped.
            return String(output, 0, length)
        }

        private fun transformKeys(source: IntArray, lookup: () -> Method): IntArray {
            val result = IntArray(source.size)
            for (i in source.indices) {
                // Every key shares id -880962513, so the method is looked up once and then reused
                // for all entries.
                result[i] = unwrapped { cachedMethod(-880962513, lookup).invoke(null, source[i]) as Int }
            }
            return result
        }

        /**
         * The lookup runs only on a cache miss. The check and the store are not synchronized, so
         * concurrent first calls may each run the lookup.
         */
        private fun cachedMethod(id: Int, lookup: () -> Method): Method {
            var method = ReflectionCache.methodCache[id]
            if (method == null) {
                method = lookup()
                ReflectionCache.methodCache[id] = method
            }
            return method as Method
        }

        // rethrows the underlying cause of a failed reflective call
        private inline fun <T> unwrapped(call: () -> T): T =
            try {
                call()
            } catch (e: Throwable) {
                // Failures that have no cause, such as a failed cast of the result, are rethrown
                // unchanged.
                throw e.cause ?: e
            }

        /** Builds a method name from the running sum of [array] bytes. */
        private fun decodeName(offset: Byte, count: Byte, seed: Byte): String {
            val source = array
            val length = count * 3 + 1
            var position = offset + 4
            var value = 111 - seed
            val result = ByteArray(length)
            val last = length - 1
            var i = 0
            result[i] = value.toByte()
            // With count 0 the loop body never runs, so array is not read at all.
            while (i != last) {
                position++
                i++
                value += source[position]
                result[i] = value.toByte()
            }
            return String(result, Charsets.ISO_8859_1)
        }
    }
}
