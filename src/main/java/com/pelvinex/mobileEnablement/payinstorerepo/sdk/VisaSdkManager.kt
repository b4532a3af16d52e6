/*
 * Wraps a process-wide VisaPaymentSDK handle behind one shared manager instance and tracks
 * enrollment in a companion flag that all callers see. Readiness requires that flag and a non-null
 * SDK. MutexGuardedAction runs a suspend block under the manager's mutex, setting the flag before
 * the block runs, so concurrent callers are serialized and the block runs at most once unless
 * verbose is set. Log text comes from a character-by-character transform whose helpers are loaded
 * reflectively and cached.
 */
package com.pelvinex.mobileEnablement.payinstorerepo.sdk

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.cache3.SdkConfig
import com.pelvinex.android.vdca.app.cipher.CipherState
import com.pelvinex.android.vdca.app.logging.DebugLog
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.cbp.sdk.facade.VisaPaymentSDK
import com.pelvinex.cbp.sdk.facade.VisaPaymentSDKImpl
import java.lang.reflect.Method
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class VisaSdkManager : VtsSdkManager {
    companion object {
        /**
         * Eager single instance; sdkInstance always returns this same object, so initMutex is one
         * lock for the whole process.
         */
        private val instance = VisaSdkManager()

        val sdkInstance: VisaSdkManager
            get() = instance

        internal val logTag: String = VisaSdkManager::class.java.simpleName
        /**
         * Stored in the companion, so every VisaSdkManager shares it and it is only written
         * through setEnrolled.
         */
        private var enrolled: Boolean = false
    }

    private val initMutex = Mutex()

    override val sdk: VisaPaymentSDK?
        get() = try {
            // Resolved again on every access rather than cached; any Exception from getInstance
            // yields null instead of propagating.
            VisaPaymentSDKImpl.getInstance(SdkConfig.context)
        } catch (e: Exception) {
            null
        }

    /**
     * Short-circuits, so sdk is only looked up once enrolled is true.
     */
    override suspend fun checkReady(): Boolean = enrolled && sdk != null

    private fun setEnrolled(enrolled: Boolean) {
        VisaSdkManager.enrolled = enrolled
    }

    internal class MutexGuardedAction(
        private val verbose: Boolean,
        private val block: suspend () -> Unit
    ) {
        suspend fun runWith(scope: CoroutineScope) {

            // The lock belongs to the shared instance, so concurrent runWith calls on different
            // actions still run one at a time.
            instance.initMutex.withLock {
                DebugLog.printWarning(logTag, enrolled.toString())
                // verbose forces the block to run even after enrollment; otherwise only the first
                // caller runs it.
                if (verbose || !enrolled) {
                    // Set before block() runs, so if block throws the flag stays true and later
                    // non-verbose calls skip the block; withLock still releases the mutex.
                    instance.setEnrolled(true)
                    DebugLog.printWarning(logTag, decryptedText("", 13451 - Drawable.resolveOpacity(0, 0)))
                    block()
                } else {
                    DebugLog.printWarning(logTag, decryptedText("", ExpandableListView.getPackedPositionType(0L) + 22129))
                }

                // Reached after either branch, but not when block throws.
                DebugLog.printError(logTag, decryptedText("", 40423 - (ViewConfiguration.getKeyRepeatDelay() shr 16)))
            }
        }

        companion object {
            private const val CIPHER_SEED = -8022508619181174758L
            private val methodNameBytes = byteArrayOf()

            private fun decryptedText(cipherText: String, key: Int): String {
                val out = arrayOfNulls<Any>(1)
                decryptString(cipherText, key, out)
                // decryptString always fills slot 0; intern makes equal results share one String
                // instance.
                return (out[0] as String).intern()
            }

            // Decodes an obfuscated string; each character goes through reflectively loaded helpers
            private fun decryptString(cipherText: String, key: Int, out: Array<Any?>) {
                val chars = cipherText.toCharArray()
                val state = CipherState()
                state.key = key
                val length = chars.size
                val values = LongArray(length)
                state.position = 0
                // The loop body never changes state.position; termination relies on advance moving
                // it forward.
                while (state.position < chars.size) {
                    val index = state.position
                    val ch = chars[state.position]
                    val transformed: Long
                    try {
                        // The helper Method is cached under a fixed key, so class loading and
                        // method-name decoding happen only on the first miss.
                        var method = ReflectionCache.methodCache[459106349]
                        if (method == null) {
                            val packedPosition = ExpandableListView.getPackedPositionForChild(0, 0)
                            val helperClass = ReflectionCache.loadClass(
                                (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 35,
                                1289 - (ViewConfiguration.getPressedStateDuration() shr 16),
                                (61006 - java.lang.Long.signum(packedPosition)).toChar()
                            ) as Class<*>
                            val zero: Byte = 0
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeMethodName(zero, zero.toInt(), zero, nameOut)
                            method = helperClass.getMethod(
                                nameOut[0] as String,
                                Int::class.javaPrimitiveType,
                                Any::class.java,
                                Any::class.java
                            )
                            ReflectionCache.methodCache[459106349] = method
                        }
                        // The helper receives the character code and the same state object twice,
                        // and its result is a Long.
                        transformed = (method as Method).invoke(null, ch.code, state, state) as Long
                    } catch (e: Throwable) {
                        // Reflective invoke wraps helper exceptions, so the underlying cause is
                        // rethrown when present, letting callers see the helper's own exception.
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    // The combined constant is applied to every character, and values keeps
                    // results by index for the second pass.
                    values[index] = transformed xor (CIPHER_SEED xor 0x8cdfb8acae1b65aL)
                    advance(
                        state,
                        35 - View.MeasureSpec.getMode(0),
                        1887 - Color.green(0),
                        (ExpandableListView.getPackedPositionChild(0L) + 1).toChar()
                    )
                }
                val result = CharArray(length)
                state.position = 0
                while (state.position < chars.size) {
                    // Only the low 16 bits of each Long survive the toInt().toChar() conversion.
                    result[state.position] = values[state.position].toInt().toChar()
                    advance(
                        state,
                        35 - TextUtils.indexOf("", "", 0),
                        1886 - TextUtils.lastIndexOf("", '0', 0, 0),
                        KeyEvent.keyCodeFromString("").toChar()
                    )
                }
                out[0] = String(result)
            }

            // Moves the cipher state to the next character through a reflectively loaded helper
            private fun advance(state: CipherState, classId: Int, classOffset: Int, classTag: Char) {
                try {
                    // Uses a separate cache key from the per-character helper, so each reflective
                    // lookup happens once per process.
                    var method = ReflectionCache.methodCache[1192222371]
                    if (method == null) {
                        method = (ReflectionCache.loadClass(classId, classOffset, classTag) as Class<*>)
                            .getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methodCache[1192222371] = method
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
            }

            private fun decodeMethodName(count: Byte, offset: Int, seed: Byte, out: Array<Any?>) {
                val source = methodNameBytes
                // sourceIndex is pre-incremented before each read, so the first byte read is at 4
                // - offset * 3.
                var sourceIndex = 3 - offset * 3
                val length = count * 3 + 1
                // Each output byte is the running value, and every later byte subtracts the next
                // source byte from it.
                var value = seed * 4 + 114
                val bytes = ByteArray(length)
                var index = 0
                while (true) {
                    val next = index + 1
                    bytes[index] = value.toByte()
                    sourceIndex++
                    if (next == length) {
                        // Each byte becomes one char with a zero high byte
                        out[0] = bytes.toString(Charsets.ISO_8859_1)
                        return
                    }
                    value += -source[sourceIndex]
                    index = next
                }
            }
        }
    }
}
