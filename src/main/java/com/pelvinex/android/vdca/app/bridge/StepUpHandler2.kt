/*
 * Starts a step-up authentication through a StepUpFeature found by name, and reports the outcome
 * back to the container that asked for it. handle resolves a title from the bundle and builds a
 * StepUpRequest whose callback is a StepUpCallbackImpl tied to the same container. It starts the
 * request and returns an empty Bundle at once. Success or failure arrives later through that
 * callback, and failures pass through toErrorResult first. The service name and the error text
 * come from decode. decode calls reflectively loaded methods that are cached in ReflectionCache
 * and, on a first lookup, builds a method name from NAME_TABLE with methodName.
 */
package com.pelvinex.android.vdca.app.bridge

import android.graphics.Color
import android.media.AudioTrack
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.view.ViewConfiguration
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState8
import com.pelvinex.android.vdca.app.callback.BundleHandler
import com.pelvinex.android.vdca.app.services.ServiceFacade
import com.pelvinex.android.vdca.app.authflow.addHandler
import com.pelvinex.android.vdca.app.authflow.addListener
import com.pelvinex.android.vdca.app.authflow.getActivity
import com.pelvinex.android.vdca.app.authflow.getTag
import com.pelvinex.android.vdca.app.authflow.resolveTitle
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.stepup5.ErrorCode
import com.pelvinex.android.vdca.app.stepup5.VCVError
import com.pelvinex.android.vdca.app.stepup5.VCVStepUpResponse
import com.pelvinex.mobileEnablement.model.ModelContainer
import com.pelvinex.mobileEnablement.model.ModelMarker
import com.pelvinex.stepUp.StepUpCallback
import com.pelvinex.stepUp.StepUpFeature
import com.pelvinex.stepUp.StepUpRequest
import com.pelvinex.stepUp.model.StepUpError
import com.pelvinex.stepUp.model.StepUpErrorType
import com.pelvinex.stepUp.model.StepUpSuccess
import java.lang.reflect.Method

/**
 * The class has no fields, so each handle call creates its own request and callback and calls
 * share no per-instance state.
 */
class StepUpHandler2 : BundleHandler<ModelContainer<ModelMarker>> {
    override suspend fun handle(container: ModelContainer<ModelMarker>, bundle: Bundle): Bundle {
        // A missing title ends the call with an empty Bundle before any service lookup, so no
        // step-up starts.
        val resolveTitle = container.resolveTitle(bundle) ?: return Bundle()
        // The lookup result is cast to a nullable StepUpFeature. A null result raises the
        // RuntimeException below, while an object of another type fails the cast instead.
        val feature = ServiceFacade.find(decode("", 3413 - View.MeasureSpec.getMode(0)).intern()) as StepUpFeature?
            ?: throw RuntimeException(decode("", 35117 - (ViewConfiguration.getTouchSlop() shr 8)).intern())
        // The callback keeps the container and this handler, so the outcome goes back to the
        // container that started the request.
        val stepUpRequest = StepUpRequest(
            container.getActivity(),
            resolveTitle,
            container.getTag(),
            StepUpCallbackImpl(container, this)
        )
        feature.startStepUp(stepUpRequest)
        // The returned Bundle carries no result. The outcome reaches the container only through
        // addListener or addHandler in the callback.
        return Bundle()
    }

    /**
     * Maps each StepUpErrorType one to one onto an ErrorCode and keeps the correlation id and
     * description, so the error's diagnostics pass through unchanged.
     */
    private fun toErrorResult(e: StepUpError): VCVError {
        // The when is an expression with no else branch, so it must cover every StepUpErrorType,
        // and a new type fails to compile until it is mapped here.
        val errorCode: ErrorCode = when (e.type) {
            StepUpErrorType.EmptyEncryptPayload -> ErrorCode.EmptyEncryptedPayload
            StepUpErrorType.EmptyEventType -> ErrorCode.EmptyEventType
            StepUpErrorType.SessionExpired -> ErrorCode.SessionExpired
            StepUpErrorType.InvalidInfo -> ErrorCode.InvalidInfo
            StepUpErrorType.InvalidFeatureCode -> ErrorCode.InvalidFeatureCode
            StepUpErrorType.InvalidCardId -> ErrorCode.InvalidCardId
            StepUpErrorType.InvalidNonce -> ErrorCode.InvalidNonce
            StepUpErrorType.EmptyStepUpData -> ErrorCode.EmptyStepUpData
            StepUpErrorType.UnsupportedStepUpInfo -> ErrorCode.UnsupportedStepUpInfo
            StepUpErrorType.PayloadDecryptionFailed -> ErrorCode.PayloadDecryptionFailed
            StepUpErrorType.APIError -> ErrorCode.APIError
            StepUpErrorType.NetworkFailure -> ErrorCode.NetworkFailure
            StepUpErrorType.SDKLockout -> ErrorCode.SDKLockout
            StepUpErrorType.UserCancelled -> ErrorCode.UserCancelled
        }
        return VCVError(errorCode, e.correlationId, e.errorDescription)
    }

    companion object {
        /**
         * This field is public and mutable, and methodName reads it on every call. A null value
         * makes methodName take its first byte from the position instead of the seed.
         */
        @JvmField
        var NAME_TABLE: ByteArray? = byteArrayOf()

        private const val SEED = 4747856576743946076L

        // Decodes an obfuscated string literal through reflectively loaded helpers.
        private fun decode(encoded: String, key: Int): String {
            val chars = encoded.toCharArray()
            val state = DecodeState8()
            state.key = key
            val length = chars.size
            val values = LongArray(length)
            // The loop never changes state.index itself. It moves on only when the method invoked
            // after each character changes it, so that call decides when the loop ends.
            state.index = 0
            while (state.index < chars.size) {
                val index = state.index
                val ch = chars[state.index]
                val value: Long
                try {
                    // The method is looked up by reflection only while the cache lacks this key.
                    // After that the stored Method is reused.
                    var method = ReflectionCache.methods.get(459106349)
                    if (method == null) {
                        // The sign of the minimum volume becomes -1, 0 or 1 and shifts the third
                        // argument of the class lookup.
                        val minVolume = AudioTrack.getMinVolume()
                        val cls = ReflectionCache.loadClass(
                            Color.argb(0, 0, 0, 0) + 35,
                            1289 - Color.argb(0, 0, 0, 0),
                            ((if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) + 61007).toChar()
                        ) as Class<*>
                        val nameOut = arrayOfNulls<Any>(1)
                        // With count 0, methodName writes a single byte and returns without
                        // reading NAME_TABLE.
                        methodName(0, 0, 0, nameOut)
                        method = cls.getMethod(
                            nameOut[0] as String,
                            Int::class.javaPrimitiveType,
                            Any::class.java,
                            Any::class.java
                        )
                        ReflectionCache.methods.put(459106349, method)
                    }
                    // The character code and the shared state go in, and the returned Long is the
                    // raw value for this position.
                    value = (method as Method).invoke(null, ch.code, state, state) as Long
                } catch (e: Throwable) {
                    // Reflection wraps anything the invoked method throws, so the cause is
                    // rethrown to surface the underlying error.
                    throw e.cause ?: e
                }
                // The two constants are combined with xor into one mask, and that mask is applied
                // to every value.
                values[index] = value xor (SEED xor 0x8cdfb8acae1b65aL)
                try {
                    // Both loops use this cache key, so the second loop normally reuses the method
                    // stored here.
                    var method = ReflectionCache.methods.get(1192222371)
                    if (method == null) {
                        method = (ReflectionCache.loadClass(
                            35 - (ViewConfiguration.getEdgeSlop() shr 16),
                            (ViewConfiguration.getWindowTouchSlop() shr 8) + 1887,
                            (ViewConfiguration.getPressedStateDuration() shr 16).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methods.put(1192222371, method)
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            val result = CharArray(length)
            // Resetting the index lets the same stepping call walk the same positions a second
            // time.
            state.index = 0
            while (state.index < chars.size) {
                // toInt().toChar() keeps only the low 16 bits of each stored Long.
                result[state.index] = values[state.index].toInt().toChar()
                try {
                    var method = ReflectionCache.methods.get(1192222371)
                    if (method == null) {
                        // The sign test on thread time yields -1, 0 or 1, minus one, for the third
                        // lookup argument.
                        val threadTime = SystemClock.currentThreadTimeMillis()
                        method = (ReflectionCache.loadClass(
                            35 - (ViewConfiguration.getTapTimeout() shr 16),
                            1887 - (ViewConfiguration.getTouchSlop() shr 8),
                            ((if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1) - 1).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methods.put(1192222371, method)
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            return String(result)
        }

        // Builds the name of a reflectively looked-up method from NAME_TABLE.
        private fun methodName(count: Int, seed: Short, offset: Int, out: Array<Any?>) {
            val table = NAME_TABLE
            var value = 114 - seed * 3
            val size = count * 4 + 1
            var position = offset * 3 + 4
            val bytes = ByteArray(size)
            var i = -1
            val last = size - 1
            if (table == null) {
                value = -last + position
                position++
                i = -1
            }
            while (true) {
                i++
                bytes[i] = value.toByte()
                if (i == last) {
                    // ISO_8859_1 maps each byte to exactly one char, so the name has size
                    // characters.
                    out[0] = String(bytes, Charsets.ISO_8859_1)
                    return
                }
                val b = table!![position]
                position++
                value = -b + value
            }
        }
    }

    /**
     * Ties one step-up request to the container that started it, and uses the owning handler only
     * for its error conversion.
     */
    class StepUpCallbackImpl internal constructor(
        private val pendingRequest: ModelContainer<ModelMarker>,
        private val owner: StepUpHandler2
    ) : StepUpCallback {
        override fun stepUpSuccess(successFlow: StepUpSuccess) {
            // The StepUpSuccess data is not read. The container only receives a new
            // VCVStepUpResponse.
            pendingRequest.addListener(
                VCVStepUpResponse("")
            )
        }

        override fun stepUpFailed(failureFlow: StepUpError) {
            // The failure is converted with the owner's toErrorResult before the container
            // receives it.
            pendingRequest.addHandler(owner.toErrorResult(failureFlow))
        }
    }
}
