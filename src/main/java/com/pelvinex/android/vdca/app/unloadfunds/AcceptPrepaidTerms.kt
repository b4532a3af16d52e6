/*
 * Accepts prepaid terms on behalf of a TransferViewModel and reports the outcome through a
 * Callback2. accept runs the service call in the view model's coroutine scope, shows loading while
 * it waits, and routes each response type to a callback. Its log messages come from decode, which
 * takes a slice of the shared charBuffer, maps each char through helper methods found by
 * reflection and cached by id, and then rotates, reverses or shifts the result. Helper method
 * names come from decodeName. Every counter field is object-wide state, so concurrent calls share
 * it.
 */
package com.pelvinex.android.vdca.app.unloadfunds

import android.graphics.Color
import android.graphics.PointF
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.lifecycle.viewModelScope
import com.pelvinex.android.vdca.app.appinfo2.AppInfoFactory
import com.pelvinex.android.vdca.app.codec.DecodeCursor
import com.pelvinex.android.vdca.app.landing.UserTermsHolder
import com.pelvinex.android.vdca.app.logging.DebugLog
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.StringDecoder
import com.pelvinex.android.vdca.app.payments.AcceptTermsService
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.session2.AppContainer
import kotlinx.coroutines.launch
import java.lang.reflect.Method

object AcceptPrepaidTerms {

    private var keySeed: Int
    /**
     * cursorA is written modulo 128 at several steps. Decode output depends on cursorB only
     * through the parity check in the shift step.
     */
    private var cursorA: Int
    private var cursorB: Int
    /**
     * decodeName reads its per-byte increments from keyBytes. When keyBytes is null, the start
     * value and index are adjusted instead.
     */
    private var keyBytes: ByteArray?
    private var charBuffer: CharArray?
    private var cursorC: Int
    /**
     * cursorC and cursorD are updated across calls to accept, and their sum picks the reverse flag
     * for the success log message.
     */
    private var cursorD: Int

    init {
        keySeed = 225
        cursorA = 0
        cursorB = 1
        cursorC = 0
        cursorD = 1
        keyBytes = ByteArray(0)
        charBuffer = CharArray(0)
    }

    /**
     * Decodes an encoded message into [out], using the reflected helpers
     * looked up once and kept in [ReflectionCache.methodCache].
     */
    @Suppress("NestedBlockDepth", "LongMethod", "MagicNumber", "ComplexMethod", "TooGenericExceptionCaught")
    private fun decode(encoded: String?, reverse: Boolean, params: IntArray, out: Array<String?>) {
        // ISO_8859_1 gives one byte per char for codes up to 255, so bytes[i] lines up with
        // chars[i] as a per-position flag.
        val bytes = encoded?.toByteArray(Charsets.ISO_8859_1)
        val cursor = DecodeCursor()
        // params holds offset, length, shift and rotation in that order. A shorter array throws
        // ArrayIndexOutOfBoundsException here.
        val offset = params[0]
        val length = params[1]
        val shift = params[2]
        val rotation = params[3]
        var source = charBuffer
        if (source != null) {
            // Every char in charBuffer is passed through a one-argument reflected method before
            // any slice is taken, so the offset indexes the mapped chars.
            cursorA = (cursorB + 73) % 128
            val size = source.size
            val mapped = CharArray(size)
            var index = 0
            while (index < size) {
                val value: Char = try {
                    val args = arrayOf<Any?>(source[index].code)
                    // Each reflected helper is looked up once under a fixed int id and reused from
                    // methodCache after that. The lookup only runs when the cache has no entry.
                    var method = ReflectionCache.methodCache.get(423229220)
                    if (method == null) {
                        val type = ReflectionCache.resolveClass((ViewConfiguration.getTouchSlop() shr 8) + 35,
                                Color.argb(0, 0, 0, 0) + 575,
                                (ViewConfiguration.getMaximumDrawingCacheSize() shr 24).toChar()) as Class<*>
                        val name = arrayOfNulls<String>(1)
                        decodeName(0, 0, 0, name)
                        method = type.getMethod(name[0], Int::class.javaPrimitiveType)
                        ReflectionCache.methodCache.put(423229220, method)
                    }
                    (method as Method).invoke(null, *args) as Char
                } catch (e: Throwable) {
                    // Rethrowing the cause unwraps the InvocationTargetException that
                    // Method.invoke wraps around the helper's own exception, so callers see the
                    // original error.
                    throw e.cause ?: e
                }
                mapped[index] = value
                index++
            }
            source = mapped
        }
        var chars = CharArray(length)
        // Only chars offset until offset+length are kept. An out-of-range slice makes arraycopy
        // throw.
        System.arraycopy(source, offset, chars, 0, length)
        if (bytes != null) {
            cursorA = (cursorB + 99) % 128
            val decoded = CharArray(length)
            cursor.index = 0
            var previous = '\u0000'
            while (cursor.index < length) {
                // A flag byte of 1 selects one two-argument helper and any other value selects the
                // other. Both get the current char and the previously decoded char, so each output
                // depends on the one before it.
                if (bytes[cursor.index].toInt() == 1) {
                    val at = cursor.index
                    val current = chars[cursor.index]
                    val value: Char = try {
                        val args = arrayOf<Any?>(current.code, previous.code)
                        var method = ReflectionCache.methodCache.get(-1905454141)
                        if (method == null) {
                            val first = 42 - (ViewConfiguration.getKeyRepeatTimeout() shr 16)
                            val second = 463 - (ViewConfiguration.getScrollBarSize() shr 8)
                            val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
                            val type = ReflectionCache.resolveClass(first, second,
                                    (1 - elapsedCpuTime.compareTo(0L)).toChar()) as Class<*>
                            val name = arrayOfNulls<String>(1)
                            decodeName(0, 6, 0, name)
                            method = type.getMethod(name[0], Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache.put(-1905454141, method)
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    decoded[at] = value
                } else {
                    val at = cursor.index
                    val current = chars[cursor.index]
                    val value: Char = try {
                        val args = arrayOf<Any?>(current.code, previous.code)
                        var method = ReflectionCache.methodCache.get(-1406121603)
                        if (method == null) {
                            val type = ReflectionCache.resolveClass(35 - View.MeasureSpec.getMode(0),
                                    138 - (ViewConfiguration.getKeyRepeatTimeout() shr 16),
                                    (-16777216 - Color.rgb(0, 0, 0)).toChar()) as Class<*>
                            val name = arrayOfNulls<String>(1)
                            decodeName(0, 5, 0, name)
                            method = type.getMethod(name[0], Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache.put(-1406121603, method)
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    decoded[at] = value
                    cursorA = (cursorB + 37) % 128
                }
                // The chain value must be the decoded char, not the input char, or every later
                // position would change.
                previous = decoded[cursor.index]
                // Advances the cursor
                try {
                    // The cursor object is passed twice to a reflected helper, which is what moves
                    // cursor.index forward here. If it did not advance, the loop would not end.
                    val args = arrayOf<Any?>(cursor, cursor)
                    var method = ReflectionCache.methodCache.get(1119696765)
                    if (method == null) {
                        val first = 35 - (KeyEvent.getMaxKeyCode() shr 16)
                        val pointLength = PointF.length(0.0f, 0.0f)
                        val type = ReflectionCache.resolveClass(first,
                                505 - (if (pointLength > 0.0f) 1 else if (pointLength == 0.0f) 0 else -1),
                                (63367 - ((android.os.Process.getThreadPriority(0) + 20) shr 6)).toChar()) as Class<*>
                        val name = arrayOfNulls<String>(1)
                        decodeName(0, 2, 0, name)
                        method = type.getMethod(name[0], Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(1119696765, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                cursorA = (cursorB + 77) % 128
            }
            chars = decoded
        }
        // This rotates left by rotation. For example, length 5 and rotation 2 turn abcde into
        // cdeab: copy[0..2) moves to the tail at split 3 and copy[2..5) moves to the front.
        if (rotation > 0) {
            cursorA = (cursorB + 73) % 128
            val copy = CharArray(length)
            System.arraycopy(chars, 0, copy, 0, length)
            val split = length - rotation
            System.arraycopy(copy, 0, chars, split, rotation)
            System.arraycopy(copy, rotation, chars, 0, split)
        }
        // Reverses into a new array so the reads from chars are not overwritten mid-loop.
        if (reverse) {
            val reversed = CharArray(length)
            cursor.index = 0
            while (cursor.index < length) {
                reversed[cursor.index] = chars[length - cursor.index - 1]
                cursor.index++
            }
            chars = reversed
        }
        if (shift > 0) {
            // cursorB is only ever read, so it stays at 1: 1 + 13 = 14 is even, and the shift
            // starts at index 0. An odd sum would leave the first char unshifted.
            val counter = cursorB + 13
            cursorA = counter % 128
            if (counter % 2 != 0) {
                cursor.index = 1
            } else {
                cursor.index = 0
            }
            while (cursor.index < length) {
                chars[cursor.index] = chars[cursor.index] - shift
                cursor.index++
            }
        }
        out[0] = String(chars)
    }

    @Suppress("MagicNumber")
    private fun decodeName(b: Byte, b1: Byte, b2: Byte, strings: Array<String?>) {
        // Builds a byte string whose first byte is b1 + 110. Each later byte adds the next
        // keyBytes step, starting at index 4 - 2*b2, and the total length is 1 - 2*b.
        val bytes = this.keyBytes
        var value = b1 + 110
        var index = 4 - b2 * 2
        val length = 1 - b * 2
        val result = ByteArray(length)
        var position: Int
        // With no key, the index moves one step further and the length is added to the start
        // value.
        if (bytes == null) {
            index++
            position = 0
            value = length + value
        } else {
            position = 0
        }
        while (true) {
            val next = position + 1
            result[position] = value.toByte()
            // With b = 0 the length is 1, so the loop returns after writing a single byte without
            // reading keyBytes. For example, b1 = 5 yields the single byte 115.
            if (next == length) {
                strings[0] = String(result, Charsets.ISO_8859_1)
                return
            }
            val step = bytes!![index]
            index++
            position = next
            value += step
        }
    }


    /**
     * Submit the request to accept the terms
     *
     * @param callback invoked for the result
     */
    @JvmStatic
    @Suppress("MagicNumber", "LongMethod")
    fun accept(viewModel: TransferViewModel,
               vault: String,
               token: String,
               userTerms: UserTermsHolder,
               callback: Callback2) {
        // A new service is built on each call from fresh app info and eligibility state.
        val service = AcceptTermsService(AppInfoFactory.createAppInfo(),
                AppInfoFactory.createEligibilityState())

        viewModel.viewModelScope.launch {
            // Loading is set to true before the request and reset to false before every callback,
            // so each outcome clears the spinner.
            viewModel.loading().setValue(true)
            // A missing device id is sent as an empty string rather than null.
            val requestId = AppContainer.getInstance().session.deviceId.orEmpty()

            val result = service.acceptTerms(requestId, vault, token, userTerms)

            val succeeded: Boolean
            if (result is ApiResponse.Success) {
                succeeded = true
            } else {
                // Both Success and Error count as succeeded here. Any other response takes the
                // failure branch below.
                succeeded = result is ApiResponse.Error
                cursorC = (cursorD + 5) % 128
            }
            if (!succeeded) {
                if (result is ApiResponse.Failure) {
                    val tag = viewModel.logTag()
                    // For a Failure, the extracted code is logged and the raw result is forwarded
                    // to onSessionReady.
                    DebugLog.printWarning(tag, "acceptPrepaidPhoneTermsService fail ${StringDecoder.extractCode(result.result)}")
                    viewModel.loading().setValue(false)
                    callback.onSessionReady(result.result)
                } else {
                    val tag = viewModel.logTag()
                    val array = arrayOfNulls<String>(1)
                    decode(null, true, intArrayOf(), array)
                    DebugLog.printWarning(tag, (array[0] as String).intern())
                    viewModel.loading().setValue(false)
                    // Non-Failure responses that are neither Success nor Error log a decoded
                    // message and get onSessionReady with null.
                    callback.onSessionReady(null)
                }
            } else {
                // The parity of cursorC + 61 picks the reverse flag. From the initial state, 0 +
                // 61 = 61 is odd, so reverse is true. After a non-success call, cursorC becomes
                // (cursorD + 5) % 128, which changes later choices.
                val counter = cursorC + 61
                cursorD = counter % 128
                val tag = viewModel.logTag()
                val array = arrayOfNulls<String>(1)
                if (counter % 2 == 0) {
                    decode(null, false, intArrayOf(), array)
                } else {
                    decode(null, true, intArrayOf(), array)
                }
                DebugLog.printWarning(tag, (array[0] as String).intern())
                viewModel.loading().setValue(false)
                // Success and Error both end in onCancel, not onSessionReady.
                callback.onCancel()
            }
        }
    }

}
