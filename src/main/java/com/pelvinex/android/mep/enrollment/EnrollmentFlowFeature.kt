/*
 * Builds the enrollment feature launcher for the feature gateway. createFeature logs a string from
 * decode, then passes an EnrollmentStarter and an EnrollmentFlowParams, built from the gateway
 * context, its host context, the device info and the app links, to GatewayBridge.launchGateway
 * with two identity lambdas. decode rebuilds text from a slice of encodedChars by passing each
 * char through two helper methods found by reflection. Those methods are cached in
 * ReflectionCache.methodCache under fixed integer keys, so each class lookup runs only on a cache
 * miss. The companion's counters and tables are mutable state shared by every call.
 */
package com.pelvinex.android.mep.enrollment

import android.graphics.Color
import android.graphics.ImageFormat
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.mep.enrollment.newflow.EnrollmentStarter
import com.pelvinex.android.vdca.app.CheckoutViewModel
import com.pelvinex.android.vdca.app.crypto3.DmsDeviceInfo
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.session2.AppContainer
import com.pelvinex.mobileEnablement.featureGateway.FeatureGatewayCallbacks
import com.pelvinex.mobileEnablement.featureGateway.FeatureGatewayContext
import com.pelvinex.mobileEnablement.featureGateway.FeatureLauncher
import java.lang.reflect.Method

class EnrollmentFlowFeature : EnrollmentFeatureFactory {
    override fun createFeature(context: FeatureGatewayContext, callback: FeatureGatewayCallbacks, config: DmsDeviceInfo?): FeatureLauncher {
        val packedPosition = ExpandableListView.getPackedPositionForChild(0, 0)
        val key = (packedPosition.compareTo(0L) + 1).toChar()
        // Thread CPU time is never negative, so compareTo(-1L) is 1; length is 70 - 1 = 69 and
        // offset is 1 - 1 = 0.
        val length = 70 - SystemClock.currentThreadTimeMillis().compareTo(-1L)
        val offset = 1 - SystemClock.currentThreadTimeMillis().compareTo(-1L)
        HttpLogger.log(decode(key, length, offset).intern())
        // The host context must be non-null; a null here throws before anything is launched.
        val context1 = context.context!!
        val appLinks = AppContainer.getInstance().featureFlags.appLinks
        val launcher = GatewayBridge.launchGateway(
            EnrollmentStarter(), context, callback, EnrollmentFlowParams(
                context, context1, config, appLinks
            ),
            { it },
            { it }
        )
        // The modulo keeps tempIndexA in 0..127 for non-negative tempIndexB; the launcher is
        // returned unchanged.
        tempIndexA = (tempIndexB + 93) % 128
        return launcher
    }

    /**
     * Only decode and decodeName read these fields, and the counters are rewritten on every decode
     * call.
     */
    private companion object {
        val keyOffset: Int = 150
        val cacheKey: Long = 4231638922031521540
        var encodedChars = charArrayOf()
        var encodedBytes: ByteArray? = byteArrayOf()
        var tempIndexB = 1
        var counterB = 1
        var tempIndexA = 0
        var counterA = 0

        /**
         * Decodes [length] characters of [encodedChars] starting at [offset], combining each one
         * with [key] and [cacheKey] through helper methods that are looked up reflectively.
         */
        fun decode(key: Char, length: Int, offset: Int): String {
            // state.index is the loop counter for both passes, but neither loop increments it
            // directly; each pass moves forward only through the reflected call that receives
            // state.
            val state = CheckoutViewModel.DecodeState()
            val encodedLongs = LongArray(length)
            state.index = 0
            while (state.index < length) {
                counterB = (counterA + 35) % 128
                val index = state.index
                // offset + length must stay within encodedChars, or the read throws
                // ArrayIndexOutOfBoundsException.
                val encodedChar = encodedChars[offset + state.index]
                val mixed = try {
                    // On a cache miss the helper class is loaded, the method named by
                    // decodeName(0, 0, 0) taking one Int is resolved, and it is stored so later
                    // characters skip the lookup.
                    var method = ReflectionCache.methodCache.get(999228525)
                    if (method == null) {
                        val helperClass = ReflectionCache.loadClass(
                            (ViewConfiguration.getTouchSlop() shr 8) + 35,
                            1498 - MotionEvent.axisFromString(""),
                            (KeyEvent.keyCodeFromString("") + 17037).toChar()
                        ) as Class<*>
                        method = helperClass.getMethod(decodeName(0, 0, 0), Int::class.java)
                        ReflectionCache.methodCache.put(999228525, method)
                    }
                    (method as Method).invoke(null, encodedChar.code) as Long
                } catch (e: Throwable) {
                    // Reflection wraps a helper's exception in InvocationTargetException;
                    // rethrowing its cause surfaces the helper's own exception, and any other
                    // failure is rethrown as is.
                    throw e.cause ?: e
                }
                val position = state.index.toLong()
                // The second helper combines the first result with the position, cacheKey and key,
                // so equal input chars at different positions can produce different outputs.
                val decodedValue = try {
                    var method = ReflectionCache.methodCache.get(-527659451)
                    if (method == null) {
                        val helperClass = ReflectionCache.loadClass(
                            35 - (ViewConfiguration.getLongPressTimeout() shr 16),
                            138 - (ViewConfiguration.getMaximumFlingVelocity() shr 16),
                            (ViewConfiguration.getKeyRepeatDelay() shr 16).toChar()
                        ) as Class<*>
                        method = helperClass.getMethod(
                            decodeName(0, 0, 1),
                            Long::class.java, Long::class.java, Long::class.java, Int::class.java
                        )
                        ReflectionCache.methodCache.put(-527659451, method)
                    }
                    (method as Method).invoke(null, mixed, position, cacheKey, key.code) as Long
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // Values stay as Long until the second pass, which narrows them to characters.
                encodedLongs[index] = decodedValue
                try {
                    var method = ReflectionCache.methodCache.get(-1155208053)
                    if (method == null) {
                        // This lookup resolves a two-Any method and shares cache key -1155208053
                        // with the second pass, so whichever pass misses first fills the cache for
                        // both.
                        method = (ReflectionCache.loadClass(
                            35 - Color.argb(0, 0, 0, 0),
                            1817 - (ViewConfiguration.getWindowTouchSlop() shr 8),
                            (View.resolveSizeAndState(0, 0, 0) + 53294).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(-1155208053, method)
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // The second pass converts each stored Long through toInt().toChar(), so only the low
            // 16 bits become the character.
            val decodedChars = CharArray(length)
            state.index = 0
            while (state.index < length) {
                val counter = counterA + 79
                counterB = counter % 128
                if (counter % 2 == 0) {
                    decodedChars[state.index] = encodedLongs[state.index].toInt().toChar()
                    try {
                        var method = ReflectionCache.methodCache.get(-1155208053)
                        if (method == null) {
                            val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                            method = (ReflectionCache.loadClass(
                                35 - (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1),
                                ImageFormat.getBitsPerPixel(0) + 1818,
                                ((ViewConfiguration.getMaximumFlingVelocity() shr 16) + 53294).toChar()
                            ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                            ReflectionCache.methodCache.put(-1155208053, method)
                        }
                        (method as Method).invoke(null, state, state)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    90 / 0
                    continue
                }
                // This is the path taken when counter is odd: store the character, then advance
                // state through the cached helper.
                decodedChars[state.index] = encodedLongs[state.index].toInt().toChar()
                try {
                    var method = ReflectionCache.methodCache.get(-1155208053)
                    if (method == null) {
                        method = (ReflectionCache.loadClass(
                            35 - (ViewConfiguration.getDoubleTapTimeout() shr 16),
                            TextUtils.indexOf("", "", 0, 0) + 1817,
                            (SystemClock.currentThreadTimeMillis().compareTo(-1L) + 53293).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(-1155208053, method)
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // The result has exactly length characters, one for each position filled above.
            return String(decodedChars)
        }

        /** Decodes a helper method name from [encodedBytes]. */
        fun decodeName(start: Int, size: Int, seed: Short): String {
            // Reading starts at byte 4 * start + 4, and the running value starts at seed * 5 +
            // 117, so with start 0 the first byte read is at index 4.
            var position = start * 4 + 4
            val table = encodedBytes
            var value = seed * 5 + 117
            // The output holds size * 4 + 1 bytes; with size 0 that is one byte, written from the
            // seed alone, so the table is never read.
            val byteCount = size * 4 + 1
            val decoded = ByteArray(byteCount)
            var index = -1
            val last = byteCount - 1
            // When the table is null, the value and position are adjusted once; only size 0 then
            // returns without dereferencing the table below.
            if (table == null) {
                val next = position + 1
                value = -position + value
                position = next
            }
            while (true) {
                index++
                decoded[index] = value.toByte()
                if (index == last) {
                    // Each byte is masked with 0xff so negative bytes become characters 128 to 255
                    // rather than sign-extended values.
                    return String(CharArray(byteCount) { (decoded[it].toInt() and 0xff).toChar() })
                }
                // Each later output byte is the previous value minus the next table byte, so every
                // byte depends on all earlier ones.
                val current = table!![position]
                position++
                value = -current + value
            }
        }
    }
}
