/*
 * Reports stop-payment crashes through the CrashReporter base class. Explicit reports go to the
 * base report only when a build flag allows it. Uncaught throwables are logged to FlowTracker and
 * then mapped by operation name to the matching listener failure callback, which always runs on
 * the main thread. The private helpers rebuild a log message at runtime by sending each character
 * through methods that are loaded by reflection and cached in ReflectionCache under fixed keys.
 */
package com.pelvinex.android.vdca.app.crashreport2

import android.graphics.Color
import android.graphics.ImageFormat
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState8
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.reporting.CrashReporter
import com.pelvinex.android.vdca.app.stoppayment3.FlowTracker
import com.pelvinex.mobileEnablement.visaStopPaymentFeature.BuildConfig
import com.pelvinex.mobileEnablement.visaStopPaymentFeature.VisaStopPaymentInterface
import com.pelvinex.mobileEnablement.visastoppayment.error.getSDKCrashError
import com.pelvinex.android.vdca.app.sdk.VisaSdkManager
import java.lang.reflect.Method

class CrashHandler : CrashReporter<VisaStopPaymentInterface>() {

    override fun report(feature: VisaStopPaymentInterface, errorInfo: String) {
        // Goes through reportIfEnabled so that the build flag gates every explicit report.
        reportIfEnabled(feature!!, errorInfo!!)
    }

    override fun onUncaught(
        feature: VisaStopPaymentInterface?,
        operationName: String?,
        throwingThread: Thread,
        uncaught: Throwable
    ) {
        dispatchCrash(feature, operationName, throwingThread, uncaught)
    }

    override fun getChannel(): String {
        return StopPaymentTag.getFeatureTag()
    }

    /**
     * A null operation name only logs the throwable, and a null feature skips the listener call.
     */
    protected fun dispatchCrash(
        vspi: VisaStopPaymentInterface?,
        s: String?,
        thread: Thread,
        e: Throwable
    ) {
        // Logged before any branching, so every crash is recorded whatever the operation name.
        FlowTracker.logEvent(e.toString(), e.stackTraceToString())
        if (s != null) {
            // Reports the crash to the listener callback that matches the interrupted operation.
            val callback = {
                val error = getSDKCrashError(VisaSdkManager.getInstance().userId)
                when (s) {
                    // Matches the exact enum constant name, so a string such as "StopPayment" must
                    // match its case exactly.
                    OperationType.Initialize.name -> vspi?.let { it.listener.initializationFailure(it, error) }
                    OperationType.StopPayment.name -> vspi?.let { it.listener.stopPaymentFailure(it, error) }
                    OperationType.ReactivatePayment.name -> vspi?.let { it.listener.reactivatePaymentFailure(it, error) }
                    OperationType.GetStoppedPayments.name -> vspi?.let { it.listener.getStoppedPaymentsFailure(it, error) }
                    else -> {
                        // Operation names that match no constant only produce an HttpLogger entry.
                        HttpLogger.log(decodeString("", ImageFormat.getBitsPerPixel(0) + 11778).intern())
                    }
                }
            }
            // A crash on the main thread calls the listener at once because its looper has already
            // been thrown out of; other threads post to the main looper so listeners never run on
            // the crashing thread.
            if (thread == Looper.getMainLooper().thread) {
                callback()
            } else {
                Handler(Looper.getMainLooper()).post {
                    callback()
                }
            }
        }
    }

    fun reportIfEnabled(feature: VisaStopPaymentInterface, errorInfo:String){
        // When the flag is false, reports are dropped without any notice.
        if(BuildConfig.ENABLE_CRASH_HANDLING){
            super.report(feature, errorInfo)
        }
    }
}

/**
 * XORed with a second constant in decodeString to form the mask applied to every decoded value.
 */
private const val DECODE_KEY = 8040350559024714348L

// Seed bytes for building the name of the character-decoding method.
private val methodNameBytes = byteArrayOf()

/**
 * Returns -1, 0 or 1; an uptime of 5000 ms gives 1.
 */
private fun signOf(value: Long): Int = if (value < 0L) -1 else if (value == 0L) 0 else 1

// Rethrows the cause of a reflective failure when there is one.
private inline fun <T> unwrappingCause(block: () -> T): T {
    try {
        return block()
    } catch (e: Throwable) {
        // Reflective invoke wraps target exceptions, so rethrowing the cause surfaces the helper's
        // own exception; throwables without a cause are rethrown unchanged.
        throw e.cause ?: e
    }
}

// Moves the decoder state to the next character through a reflectively loaded helper.
private fun advanceIndex(state: DecodeState8, loadOwner: () -> Any?) {
    unwrappingCause {
        // loadOwner runs only on a cache miss; later calls reuse the cached Method without loading
        // the class again.
        var method = ReflectionCache.methodCache[1192222371]
        if (method == null) {
            method = (loadOwner() as Class<*>).getMethod("", Any::class.java, Any::class.java)
            ReflectionCache.methodCache[1192222371] = method
        }
        (method as Method).invoke(null, state, state)
    }
}

// Decodes an obfuscated string literal character by character.
private fun decodeString(encoded: String, key: Int): String {
    val chars = encoded.toCharArray()
    val state = DecodeState8()
    state.key = key
    val length = chars.size
    // Holds one value per input character from the first pass until the second pass converts them.
    val values = LongArray(length)
    state.index = 0
    while (state.index < chars.size) {
        // Captured before the helper runs, so the value lands in the slot of the character just
        // read.
        val position = state.index
        val ch = chars[state.index]
        val value = unwrappingCause {
            var method = ReflectionCache.methodCache[459106349]
            if (method == null) {
                val first = 35 - (Process.myPid() shr 22)
                val second = 1289 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24)
                val uptimeMillis = SystemClock.uptimeMillis()
                val owner = ReflectionCache.loadClass(
                    first,
                    second,
                    (61008 - signOf(uptimeMillis)).toChar()
                ) as Class<*>
                method = owner.getMethod(
                    decodeMethodName(0, 0, 0),
                    Int::class.javaPrimitiveType,
                    Any::class.java,
                    Any::class.java
                )
                ReflectionCache.methodCache[459106349] = method
            }
            (method as Method).invoke(null, ch.code, state, state) as Long
        }
        values[position] = value xor (DECODE_KEY xor 0x8cdfb8acae1b65aL)
        advanceIndex(state) {
            ReflectionCache.loadClass(
                TextUtils.getOffsetBefore("", 0) + 35,
                1887 - View.resolveSizeAndState(0, 0, 0),
                (ViewConfiguration.getWindowTouchSlop() shr 8).toChar()
            )
        }
    }
    val decoded = CharArray(length)
    // Reset because the first pass left the index at chars.size.
    state.index = 0
    while (state.index < chars.size) {
        // Keeps only the low 16 bits: 0x10041L becomes 65601 and then 'A' (0x0041).
        decoded[state.index] = values[state.index].toInt().toChar()
        // Both passes share one cache key, so this loader lambda runs only if the cache is still
        // empty.
        advanceIndex(state) {
            ReflectionCache.loadClass(
                (Process.myPid() shr 22) + 35,
                1886 - KeyEvent.getModifierMetaStateMask().toByte(),
                Color.green(0).toChar()
            )
        }
    }
    return String(decoded)
}

// Builds a method name from the seed bytes, one byte per character.
private fun decodeMethodName(offset: Byte, base: Short, count: Int): String {
    // Produces count*3+1 characters and needs that many minus one seed bytes from index onward;
    // count 2 gives 7 characters from 6 bytes.
    var index = 4 - offset * 4
    var value = 114 - base * 4
    val source = methodNameBytes
    val size = count * 3 + 1
    val out = ByteArray(size)
    var pos = 0
    while (true) {
        val next = pos + 1
        out[pos] = value.toByte()
        if (next == size) {
            // Masking with 0xFF maps bytes 128–255 to U+0080–U+00FF instead of negative codes.
            return String(CharArray(size) { (out[it].toInt() and 0xFF).toChar() })
        }
        // Each later character is a running sum of the signed seed bytes, so negative bytes lower
        // it and toByte wraps any sum beyond a byte.
        value += source[index]
        index++
        pos = next
    }
}
