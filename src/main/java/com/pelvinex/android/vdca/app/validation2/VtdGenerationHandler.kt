/*
 * Turns a flow context into a VTD generation call and returns a Bundle. lookup hands the context
 * to processVtdGeneration, which checks payload and eventType, sends a VTDGenerationRequest
 * through a factory-made client and, on success, stores the response payload in the bundle. Error
 * and Failure responses log a message built by decodeString and push a mapped error result to
 * context.sink. decodeString builds text from a char table through reflected per-character
 * methods, which are cached in ReflectionCache by integer key, then applies rotation, reversal and
 * shift steps. decodeKey builds the reflected method names from keyBytes, which the companion init
 * sets at class load.
 */
package com.pelvinex.android.vdca.app.validation2

import android.graphics.Color
import android.os.Bundle
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.KeyEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.bundle.BundleStore
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState2
import com.pelvinex.android.vdca.app.errormapping.ApiErrorMapper
import com.pelvinex.android.vdca.app.events5.ActivityFlowContext
import com.pelvinex.android.vdca.app.events5.ErrorType
import com.pelvinex.android.vdca.app.events5.Listener
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.validation5.ServiceType
import com.pelvinex.android.vdca.app.validation5.VtdGenerationClient
import com.pelvinex.android.vdca.app.validation5.VtdServiceFactory
import com.pelvinex.mobileEnablement.mep3dsStepUpService.model.VTDGenerationRequest
import com.pelvinex.mobileEnablement.mep3dsStepUpService.model.VTDGenerationResponse
import java.lang.reflect.Method

// Validates the flow context, requests a VTD from the generation service and
// stores the returned payload in a bundle; failures are reported to the listener.
class VtdGenerationHandler : LookupStrategy {
    /**
     * The cast to ActivityFlowContext is unchecked, so any other Listener type throws
     * ClassCastException; payload is passed on, but processVtdGeneration never reads it.
     */
    override suspend fun lookup(context: Listener<*>, payload: Bundle?): Bundle {
        return processVtdGeneration(context as ActivityFlowContext, payload)
    }

    /**
     * Every path returns the same fresh Bundle, so a caller can tell success only by whether a
     * string was stored; problems are sent to context.sink rather than thrown.
     */
    private suspend fun processVtdGeneration(context: ActivityFlowContext, payload: Bundle?): Bundle {
        val bundle = Bundle()
        // The client is created before validation, so it is built even when a check below returns
        // early.
        val client = VtdServiceFactory.create(ServiceType.VTD_GENERATION) as VtdGenerationClient

        // The payload check runs first, so a context with both fields empty reports only
        // EmptyEncryptPayload.
        if (context.payload.isEmpty()) {
            val errorResult = ApiErrorMapper.toResult(ErrorType.EmptyEncryptPayload)
            context.sink.onEvent(errorResult)
            return bundle
        }
        if (context.eventType.isEmpty()) {
            val errorResult = ApiErrorMapper.toResult(ErrorType.EmptyEventType)
            context.sink.onEvent(errorResult)
            return bundle
        }

        // Success stores the body's payload; Error and Failure both report APIError; any other
        // ApiResponse subtype falls to else and returns the empty bundle without any report.
        when (val result =
            client.fetchVtd(VTDGenerationRequest(context.payload, context.eventType))) {
            is ApiResponse.Success -> BundleStore.putStringValue(
                bundle,
                (result.body as VTDGenerationResponse).payload
            )
            is ApiResponse.Error -> {
                // decodeString writes its result into slot 0 of this one-element array rather than
                // returning it.
                val message = arrayOfNulls<Any>(1)
                decodeString("", true, intArrayOf(), message)
                HttpLogger.log((message[0] as String).intern())
                // The Error branch gives the mapper only the error type, while the Failure branch
                // below also passes result.result.
                context.sink.onEvent(ApiErrorMapper.toResult(ErrorType.APIError))
            }
            is ApiResponse.Failure -> {
                val message = arrayOfNulls<Any>(1)
                decodeString("", true, intArrayOf(), message)
                HttpLogger.log((message[0] as String).intern())
                context.sink.onEvent(
                    ApiErrorMapper.toResult(
                        ErrorType.APIError,
                        result.result
                    )
                )
            }
            else -> {}
        }
        return bundle
    }

    /**
     * State here is static and shared by every handler instance and every decodeString call.
     */
    companion object {
        /**
         * decodeKey reads keyBytes as the per-step subtraction table; initKeyBytes assigns it.
         */
        @JvmField
        var keyBytes: ByteArray? = null

        /**
         * initKeyBytes assigns this together with keyBytes.
         */
        @JvmField
        var keyOffset: Int = 0

        /**
         * Source table for decodeString; params[0] and params[1] select a window of it after
         * mapping.
         */
        @JvmStatic
        private val encodedChars = charArrayOf()

        /**
         * Runs once when the class is initialised, so keyBytes is set before any decodeKey call.
         */
        init {
            initKeyBytes()
        }

        @JvmStatic
        private fun initKeyBytes() {
            keyBytes = byteArrayOf()
            keyOffset = 247
        }

        // Decodes an obfuscated string into out[0]; the per-character transforms
        // are looked up by reflection and cached in ReflectionCache.
        @JvmStatic
        private fun decodeString(encoded: String?, reverse: Boolean, params: IntArray, out: Array<Any?>) {
            val raw = encoded?.toByteArray(charset(""))
            val state = DecodeState2()
            val substringStart = params[0]
            val substringLength = params[1]
            val rotationShift = params[2]
            val rotationDistance = params[3]

            // Each table char is passed through a one-argument reflected method, and the results
            // are stored at the same positions.
            val encodedCharsArray = encodedChars
            val swappedChars = CharArray(encodedCharsArray.size)
            var i = 0
            while (i < encodedCharsArray.size) {
                val charForSwap = try {
                    // The Method is resolved and named only on the first miss; later calls reuse
                    // the cached entry under the same key.
                    var method = ReflectionCache.methodCache.get(423229220)
                    if (method == null) {
                        val type = ReflectionCache.loadClass(
                            TextUtils.indexOf("", "", 0) + 35,
                            ExpandableListView.getPackedPositionType(0L) + 575,
                            TextUtils.indexOf("", "", 0).toChar()
                        ) as Class<*>
                        val keyByte: Byte = 0
                        val name = arrayOfNulls<Any>(1)
                        decodeKey(keyByte, (keyByte.toInt() or 6).toByte(), keyByte.toShort(), name)
                        method = type.getMethod(name[0] as String, Integer.TYPE)
                        ReflectionCache.methodCache.put(423229220, method)
                    }
                    (method as Method).invoke(null, encodedCharsArray[i].code) as Char
                } catch (exception: Throwable) {
                    // Rethrowing the cause unwraps a reflection wrapper, so callers see the target
                    // method's own exception.
                    throw exception.cause ?: exception
                }

                swappedChars[i] = charForSwap
                i++
            }
            val workingChars = swappedChars

            var substringResult = CharArray(substringLength)
            // start plus length must not exceed the table size, or arraycopy throws
            // IndexOutOfBoundsException.
            System.arraycopy(workingChars, substringStart, substringResult, 0, substringLength)

            // When encoded is null this whole pass is skipped and the window keeps its mapped
            // chars.
            if (raw != null) {
                val markingBuffer = CharArray(substringLength)
                state.index = 0
                var secretIndex = '\u0000'

                while (state.index < substringLength) {
                    // raw must have at least substringLength bytes; a byte equal to 1 picks the
                    // method cached under -1905454141, and any other value picks the one under
                    // -1406121603.
                    if (raw[state.index].toInt() == 1) {
                        val markMarkingCharIndex = state.index
                        val selectedChar = substringResult[state.index]
                        val charForMarking = try {
                            var method = ReflectionCache.methodCache.get(-1905454141)
                            if (method == null) {
                                val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                                val type = ReflectionCache.loadClass(
                                    KeyEvent.getModifierMetaStateMask().toByte() + 43,
                                    463 - (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1),
                                    (ViewConfiguration.getKeyRepeatTimeout() shr 16).toChar()
                                ) as Class<*>
                                val keyByte: Byte = 0
                                val name = arrayOfNulls<Any>(1)
                                decodeKey(keyByte, keyByte, keyByte.toShort(), name)
                                method = type.getMethod(name[0] as String, Integer.TYPE, Integer.TYPE)
                                ReflectionCache.methodCache.put(-1905454141, method)
                            }
                            (method as Method).invoke(null, selectedChar.code, secretIndex.code) as Char
                        } catch (exception: Throwable) {
                            throw exception.cause ?: exception
                        }

                        markingBuffer[markMarkingCharIndex] = charForMarking
                    } else {
                        val markMarkingCharIndex = state.index
                        val selectedChar = substringResult[state.index]
                        val charForMarking = try {
                            var method = ReflectionCache.methodCache.get(-1406121603)
                            if (method == null) {
                                val type = ReflectionCache.loadClass(
                                    TextUtils.lastIndexOf("", '0', 0) + 36,
                                    138 - (android.os.Process.myPid() shr 22),
                                    (ViewConfiguration.getKeyRepeatDelay() shr 16).toChar()
                                ) as Class<*>
                                val keyByte: Byte = 0
                                val nextKeyByte = (keyByte + 1).toByte()
                                val name = arrayOfNulls<Any>(1)
                                decodeKey(keyByte, nextKeyByte, (nextKeyByte - 1).toByte().toShort(), name)
                                method = type.getMethod(name[0] as String, Integer.TYPE, Integer.TYPE)
                                ReflectionCache.methodCache.put(-1406121603, method)
                            }
                            (method as Method).invoke(null, selectedChar.code, secretIndex.code) as Char
                        } catch (exception: Throwable) {
                            throw exception.cause ?: exception
                        }

                        markingBuffer[markMarkingCharIndex] = charForMarking
                    }

                    // Chaining step: the char just written becomes the second argument for the
                    // next position.
                    secretIndex = markingBuffer[state.index]
                    // Advances state.index through the reflected helper.
                    try {
                        // The loop has no increment of its own, so it ends only when this call
                        // moves state.index to substringLength or beyond; state is passed as both
                        // arguments.
                        var method = ReflectionCache.methodCache.get(1119696765)
                        if (method == null) {
                            val packedPosition = ExpandableListView.getPackedPositionForChild(0, 0)
                            val type = ReflectionCache.loadClass(
                                TextUtils.lastIndexOf("", '0') + 36,
                                505 - Color.red(0),
                                ((if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1) + 63368).toChar()
                            ) as Class<*>
                            // The offset passed to decodeKey comes from the size of keyBytes, so
                            // that size sets the length of the looked-up name.
                            val keyLength = keyBytes!!.size.toByte()
                            val name = arrayOfNulls<Any>(1)
                            decodeKey(0, keyLength, (keyLength - 4).toByte().toShort(), name)
                            method = type.getMethod(name[0] as String, Any::class.java, Any::class.java)
                            ReflectionCache.methodCache.put(1119696765, method)
                        }
                        (method as Method).invoke(null, state, state)
                    } catch (exception: Throwable) {
                        throw exception.cause ?: exception
                    }
                }

                // The chained output replaces the window for the rotation, reversal and shift
                // steps that follow.
                substringResult = markingBuffer
            }

            // Left rotation by rotationDistance: with length 5 and distance 2, "abcde" becomes
            // "cdeab", because the first two chars move to offset 3 and chars 2 to 4 move to
            // offset 0.
            if (rotationDistance > 0) {
                // The copy is needed because both arraycopy calls write into substringResult while
                // reading the original order.
                val tempBuffer = CharArray(substringLength)
                System.arraycopy(substringResult, 0, tempBuffer, 0, substringLength)
                val writeOffset = substringLength - rotationDistance
                System.arraycopy(tempBuffer, 0, substringResult, writeOffset, rotationDistance)
                val readOffset = rotationDistance
                System.arraycopy(tempBuffer, readOffset, substringResult, 0, writeOffset)
            }

            // Reversal runs after rotation, so for the same input "cdeab" becomes "baedc".
            if (reverse) {
                val reversedBuffer = CharArray(substringLength)
                state.index = 0

                while (state.index < substringLength) {
                    val sourceIndex = substringLength - state.index - 1
                    reversedBuffer[state.index] = substringResult[sourceIndex]
                    state.index++
                }

                substringResult = reversedBuffer
            }

            // Subtracts rotationShift from every char code last; with a shift of 3, 'd' (100)
            // becomes 'a' (97).
            if (rotationShift > 0) {
                state.index = 0

                while (state.index < substringLength) {
                    substringResult[state.index] = (substringResult[state.index].code - rotationShift).toChar()
                    state.index++
                }
            }

            // Callers cast out[0] to String.
            out[0] = String(substringResult)
        }

        // Builds a reflected method name from keyBytes into output[0].
        @JvmStatic
        private fun decodeKey(encoded: Byte, raw: Byte, offset: Short, output: Array<Any?>) {
            // This index into keyBytes is incremented before each read, so the first byte read is
            // at 4 - encoded * 3.
            var structuralKey = 3 - encoded * 3
            // The output length grows by four for each step the offset goes below zero: offset 0
            // gives one char, and offset -1 gives five.
            val length = 1 - offset * 4
            val overlayKey = keyBytes
            // The first output byte is 116 minus raw; each later byte is the previous one minus
            // the next keyBytes entry.
            var current = 116 - raw
            val decodedBuffer = ByteArray(length)
            val lastIndex = length - 1
            var index = 0
            // Without a key table, the first byte is taken from the index arithmetic instead of
            // from raw.
            if (overlayKey == null) {
                current = structuralKey + -lastIndex
            }

            // The byte is written before the end check, so at least one byte is always produced.
            while (true) {
                decodedBuffer[index] = current.toByte()
                if (index == lastIndex) {
                    // Each byte is masked with 0xff, so byte values from 128 to 255 become chars
                    // 128 to 255 rather than negative codes.
                    output[0] = String(CharArray(decodedBuffer.size) { (decodedBuffer[it].toInt() and 0xff).toChar() })
                    return
                }
                structuralKey++
                index++
                current += -overlayKey!![structuralKey]
            }
        }
    }
}
