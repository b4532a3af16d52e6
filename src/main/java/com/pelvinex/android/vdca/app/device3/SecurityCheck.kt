/*
 * Starts a session only on a device that passes two checks. refreshSession first sets telemetry
 * attributes and initializes telemetry, then runs an asynchronous root check and a synchronous
 * hook check. If either check fails, it ends the session through the listener with an alert
 * request built by RequestFactory; otherwise it collects InAppSession.state and reacts to each
 * state. Every log message and both attribute keys are rebuilt at runtime by the companion's
 * decoders, which call methods looked up reflectively and memoized in ReflectionCache under fixed
 * integer keys.
 */
package com.pelvinex.android.vdca.app.device3

import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.PointF
import android.media.AudioTrack
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.cipher.DecodeIndex
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState8
import com.pelvinex.android.vdca.app.environment.EnvironmentFactory
import com.pelvinex.android.vdca.app.px.RequestFactory
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.sdk.AlertErrorType
import com.pelvinex.android.vdca.app.sdk.SessionListener
import com.pelvinex.android.vdca.app.sdk.SessionSource
import com.pelvinex.android.vdca.app.session3.DeviceInfo2
import com.pelvinex.android.vdca.app.telemetry.Config
import com.pelvinex.android.vdca.app.telemetry.TelemetrySetup
import com.pelvinex.mobileEnablement.module.inAppCore.ClientConfig
import com.pelvinex.mobileEnablement.module.inAppCore.InAppSession
import com.pelvinex.mobileEnablement.module.inAppCore.InAppSessionManager
import com.pelvinex.mobileEnablement.module.inAppCore.InAppState
import java.lang.reflect.Method
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.math.sign

/**
 * Acts as a SessionSource whose listener is the constructor's session, and reports every terminal
 * outcome through onSessionEnded with this instance as the source.
 */
class SecurityCheck(private val session: SessionListener) : SessionSource {
    override val listener: SessionListener
        get() = session

    /**
     * Decoded once when the object is built and used as an attribute key in registerDevice; intern
     * returns the pooled instance, so equal strings share one object.
     */
    private val rootKey: String = decode("", 49261 - TextUtils.getOffsetAfter("", 0)).intern()
    /**
     * Second attribute key, decoded and interned the same way, under which registerDevice stores
     * the access code.
     */
    private val hookKey: String = decode("", ImageFormat.getBitsPerPixel(0) + 38262).intern()

    /**
     * Assigned only when the SignOutSuccess state arrives; reading it earlier would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var store: DeviceInfo2

    /**
     * Runs its steps in a fixed order: telemetry registration, endpoint setup, root check, hook
     * check, then state collection. Each failed check returns early, so later steps never run on a
     * device that fails one.
     */
    override suspend fun refreshSession() {
        registerDevice()

        HttpLogger.logMessage(decode("", 29269 - TypedValue.complexToFraction(0, 0.0f, 0.0f).sign.toInt()).intern())
        // The endpoint is set before any of the buildRequest calls below.
        RequestFactory.setEndpoint(InAppSession.getAccessCode())

        // Bridges the detector's three callbacks into one suspended result: the first maps to not
        // rooted (false), the second to rooted (true), the third to a failure. suspendCoroutine
        // allows only one resume, so a second callback invocation would throw.
        val rootCheck = suspendCoroutine<Result<Boolean>> { continuation ->
            RootDetector.checkDeviceRooted(ClientConfig.getContext(),
                { continuation.resume(Result.success(false)) },
                { continuation.resume(Result.success(true)) },
                { continuation.resume(Result.failure(IllegalStateException())) })
        }
        // A check that could not complete ends the session with the same DeviceRootDetection alert
        // as a positive result, so the flow only continues when the detector explicitly reports
        // false.
        if (rootCheck.isFailure) {
            listener.onSessionEnded(
                this,
                RequestFactory.buildRequest(AlertErrorType.DeviceRootDetection)
            )
            // Returning here skips the hook check and the state collection.
            return
        }
        // getOrNull yields Boolean?, so the comparison with true is needed rather than using the
        // value directly as a condition.
        if (rootCheck.getOrNull() == true) {
            listener.onSessionEnded(
                this,
                RequestFactory.buildRequest(AlertErrorType.DeviceRootDetection)
            )
            return
        }

        HttpLogger.logMessage(decode("", TextUtils.indexOf("", '0', 0) + 12672).intern())
        // Only reached after the root check returned false; a detected hook ends the session with
        // its own alert type.
        if (RootDetector.isHookDetected(ClientConfig.getContext())) {
            listener.onSessionEnded(
                this,
                RequestFactory.buildRequest(AlertErrorType.HookDetection)
            )
            return
        }

        HttpLogger.logMessage(decode("", Color.blue(0) + 12547).intern())

        // Each emitted state is handled in turn. Only SignOutSuccess starts a session. Error and
        // RegistrationFailed end it, and every other state only writes a log line.
        InAppSession.state.collect { state ->
            when (state) {
                InAppState.SignOutSuccess -> {
                    HttpLogger.logMessage(
                        decodeStateMessage(
                            ExpandableListView.getPackedPositionForGroup(0).sign.toChar(),
                            Color.alpha(0) + 52,
                            KeyEvent.normalizeMetaState(0)
                        ).intern()
                    )

                    // The !! throws NullPointerException if no request is available, and that
                    // exception propagates out of refreshSession.
                    store = InAppSession.getRequest()!!

                    // The stored request and the same listener are handed over together with this
                    // instance as the source.
                    InAppSessionManager.start(this, store, listener)
                }

                is InAppState.Error -> {
                    HttpLogger.logMessage(
                        decodeStateMessage(
                            (ImageFormat.getBitsPerPixel(0) + 20411).toChar(),
                            20 - KeyEvent.getDeadChar(0, 0),
                            AudioTrack.getMinVolume().sign.toInt() + 52
                        ).intern()
                    )
                    // An Error state is reported to the listener as an EmptyAppId alert.
                    listener.onSessionEnded(
                        this,
                        RequestFactory.buildRequest(AlertErrorType.EmptyAppId)
                    )
                }

                is InAppState.RegistrationFailed -> {
                    HttpLogger.logMessage(
                        decodeStateMessage(
                            TypedValue.complexToFloat(0).sign.toInt().toChar(),
                            53 - SystemClock.elapsedRealtimeNanos().sign,
                            TextUtils.indexOf("", "", 0) + 72
                        ).intern()
                    )
                    // Unlike the other alerts, this one also forwards the failure reason carried
                    // by the state.
                    listener.onSessionEnded(
                        this,
                        RequestFactory.buildRequest(AlertErrorType.DeviceRegistrationFailed, state.reason)
                    )
                }

                else -> HttpLogger.logMessage(
                    decodeStateMessage(
                        (View.MeasureSpec.getMode(0) + 15197).toChar(),
                        (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 12,
                        124 - TypedValue.complexToFraction(0, 0.0f, 0.0f).sign.toInt()
                    ).intern()
                )
            }
        }
    }

    /**
     * Both attributes are set before initialize is called: the app id under rootKey and the access
     * code under hookKey. The telemetry Config wraps the environment built from the same settings.
     */
    private suspend fun registerDevice() {
        TelemetrySetup.setAttribute(rootKey, InAppSession.getSettings().appId)
        TelemetrySetup.setAttribute(hookKey, InAppSession.getAccessCode())
        TelemetrySetup.initialize(
            ClientConfig.getContext(),
            InAppSession.getHttpConfiguration(),
            Config(EnvironmentFactory.create(InAppSession.getSettings().environment))
        )
    }

    /**
     * Holds the keys and encoded tables that the two decoders read; the values are used only
     * inside this companion.
     */
    companion object {
        /**
         * XORed with a second constant at each character in decode; changing either one changes
         * every decoded string.
         */
        private const val KEY = -7305886319624052878L
        private val NAME_BYTES = byteArrayOf()

        /**
         * decodeStateMessage reads length entries starting at offset, so offset + length must not
         * exceed the array size, or an ArrayIndexOutOfBoundsException is thrown.
         */
        private val STATE_CHARS = charArrayOf()
        private const val STATE_KEY = -1507690659249272072L
        private val STATE_NAME_BYTES = byteArrayOf()
        /**
         * Only its low three bits are used: 233 and 7 is 1, which becomes the first argument of
         * decodeStateName in decodeStateMessage.
         */
        private const val STATE_NAME_SEED = 233

        // Decodes an encrypted string constant through reflective helpers resolved by ReflectionCache.
        private fun decode(text: String, seed: Int): String {
            // Works in two passes over the input. The first pass turns each character into a long
            // through a reflective call and the XOR mask. The second pass narrows each long back
            // to a character.
            val chars = text.toCharArray()
            val state = DecodeState8()
            // The seed is stored in the shared state before the first reflective call, so that
            // call can read it.
            state.seed = seed
            val length = chars.size
            val values = LongArray(length)
            state.index = 0
            // The loop body never increments state.index itself, so it ends only because the
            // reflective call at the end of each iteration advances the index.
            while (state.index < chars.size) {
                val position = state.index
                val encoded = chars[state.index]
                val mixed = try {
                    // Each method is resolved once per cache key and then reused, so later calls
                    // skip the class and name lookup.
                    var method = ReflectionCache.cache[459106349]
                    if (method == null) {
                        val type = ReflectionCache.resolveClass(
                            35 - View.MeasureSpec.getSize(0),
                            1289 - (ViewConfiguration.getScrollBarSize() shr 8),
                            (61007 - View.resolveSizeAndState(0, 0, 0)).toChar()
                        ) as Class<*>
                        // With the arguments (0, 0, 0), decodeName builds a one-byte name and
                        // never reads NAME_BYTES.
                        method = type.getMethod(
                            decodeName(0, 0, 0),
                            Int::class.javaPrimitiveType,
                            Any::class.java,
                            Any::class.java
                        )
                        ReflectionCache.cache[459106349] = method
                    }
                    (method as Method).invoke(null, encoded.code, state, state) as Long
                } catch (e: Throwable) {
                    // Method.invoke wraps exceptions from the target in InvocationTargetException;
                    // rethrowing the cause surfaces the original exception, or the wrapper itself
                    // when it has no cause.
                    throw e.cause ?: e
                }
                // The mask is the same for every position, so any variation between characters
                // comes from the reflective call and the state.
                values[position] = mixed xor (KEY xor 0x8cdfb8acae1b65aL)
                try {
                    var method = ReflectionCache.cache[1192222371]
                    if (method == null) {
                        method = (ReflectionCache.resolveClass(
                            AudioTrack.getMaxVolume().sign.toInt() + 34,
                            1887 - Color.argb(0, 0, 0, 0),
                            Gravity.getAbsoluteGravity(0, 0).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.cache[1192222371] = method
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            val result = CharArray(length)
            // The index is reset because the first pass left it at the end; the second pass
            // advances it with the same cached method.
            state.index = 0
            while (state.index < chars.size) {
                // toInt().toChar() keeps only the low 16 bits; for example, 0x10041 becomes 65601,
                // which becomes the character with code 0x41.
                result[state.index] = values[state.index].toInt().toChar()
                try {
                    // Uses the same cache key as the first pass, so the lookup done there is
                    // normally reused here.
                    var method = ReflectionCache.cache[1192222371]
                    if (method == null) {
                        method = (ReflectionCache.resolveClass(
                            TextUtils.getOffsetAfter("", 0) + 35,
                            (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 1887,
                            (1 - SystemClock.uptimeMillis().sign).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.cache[1192222371] = method
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            return String(result)
        }

        // Builds a reflective method name from NAME_BYTES.
        private fun decodeName(first: Int, second: Int, count: Short): String {
            // Builds size = count * 3 + 1 bytes. The first byte is 114 - first * 2, and each later
            // byte is the previous value minus the next NAME_BYTES entry, starting at index 4 -
            // second * 2.
            val source = NAME_BYTES
            var position = 4 - second * 2
            var value = 114 - first * 2
            val size = count * 3 + 1
            val result = ByteArray(size)
            var index = 0
            while (true) {
                result[index] = value.toByte()
                // The index is checked right after each write, so a size of 1 returns before any
                // source byte is read.
                if (++index == size) {
                    // ISO-8859-1 maps each byte to the character with the same code from 0 to 255,
                    // and toByte wraps each value modulo 256.
                    return String(result, Charsets.ISO_8859_1)
                }
                val next = source[position]
                position++
                value = -next + value
            }
        }

        // Decodes an encrypted state log message starting at the given offset of STATE_CHARS.
        private fun decodeStateMessage(mask: Char, length: Int, offset: Int): String {
            // Mirrors decode: a first pass scrambles each character and mixes it with its
            // position, STATE_KEY and the mask, and a second pass narrows the results back to
            // characters.
            val state = DecodeIndex()
            val values = LongArray(length)
            state.index = 0
            while (state.index < length) {
                val position = state.index
                // The character is taken at offset plus the current index, so callers choose a
                // message by its start offset and length.
                val encoded = STATE_CHARS[offset + state.index]
                val scrambled = try {
                    var method = ReflectionCache.cache[999228525]
                    if (method == null) {
                        val type = ReflectionCache.resolveClass(
                            SystemClock.uptimeMillis().sign + 34,
                            TextUtils.getOffsetAfter("", 0) + 1499,
                            (View.getDefaultSize(0, 0) + 17037).toChar()
                        ) as Class<*>
                        val low: Byte = 0
                        // high is -1, so the name is built with first 0, offset -1 and count 0.
                        val high = (low - 1).toByte()
                        method = type.getMethod(
                            decodeStateName(low.toInt(), high.toShort(), (high + 1).toByte()),
                            Int::class.javaPrimitiveType
                        )
                        ReflectionCache.cache[999228525] = method
                    }
                    (method as Method).invoke(null, encoded.code) as Long
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // The current index is passed as a long, so the same encoded character yields
                // different results at different positions.
                values[position] = try {
                    var method = ReflectionCache.cache[-527659451]
                    if (method == null) {
                        val type = ReflectionCache.resolveClass(
                            ExpandableListView.getPackedPositionType(0L) + 35,
                            (ViewConfiguration.getJumpTapTimeout() shr 16) + 138,
                            (SystemClock.elapsedRealtimeNanos().sign - 1).toChar()
                        ) as Class<*>
                        // Gives low 1 and high -1, so this name differs from the one built above
                        // only in the first argument.
                        val low = (STATE_NAME_SEED and 7).toByte()
                        val high = (-low).toByte()
                        method = type.getMethod(
                            decodeStateName(low.toInt(), high.toShort(), (high + 1).toByte()),
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                        ReflectionCache.cache[-527659451] = method
                    }
                    (method as Method).invoke(null, scrambled, state.index.toLong(), STATE_KEY, mask.code) as Long
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                try {
                    // As in decode, the loop ends only because this call advances state.index.
                    var method = ReflectionCache.cache[-1155208053]
                    if (method == null) {
                        method = (ReflectionCache.resolveClass(
                            ExpandableListView.getPackedPositionGroup(0L) + 35,
                            (ViewConfiguration.getEdgeSlop() shr 16) + 1817,
                            (53293 - KeyEvent.getModifierMetaStateMask().toByte()).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.cache[-1155208053] = method
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            val result = CharArray(length)
            // Reset for the second pass, which reuses the advancing method cached under the same
            // key.
            state.index = 0
            while (state.index < length) {
                result[state.index] = values[state.index].toInt().toChar()
                try {
                    var method = ReflectionCache.cache[-1155208053]
                    if (method == null) {
                        method = (ReflectionCache.resolveClass(
                            35 - (ViewConfiguration.getScrollBarSize() shr 8),
                            1817 - KeyEvent.keyCodeFromString(""),
                            (53294 - PointF.length(0.0f, 0.0f).sign.toInt()).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.cache[-1155208053] = method
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            return String(result)
        }

        // Builds a reflective method name from STATE_NAME_BYTES.
        private fun decodeStateName(first: Int, offset: Short, count: Byte): String {
            // position is incremented before each write, so the first source read uses offset + 5;
            // with the offset -1 used by the callers, that would be index 4.
            var position = offset + 4
            var value = first * 5 + 117
            // Both callers pass count 0, so size is 1 and only the start value first * 5 + 117 is
            // written, without reading STATE_NAME_BYTES.
            val size = 1 - count * 2
            val source = STATE_NAME_BYTES
            val result = ByteArray(size)
            val last = size - 1
            var index = 0
            while (true) {
                position++
                result[index] = value.toByte()
                // Stops after writing the last slot, so the source is read size - 1 times in
                // total.
                if (index == last) {
                    return String(result, Charsets.ISO_8859_1)
                }
                val next = source[position]
                index++
                value = -next + value
            }
        }
    }
}
