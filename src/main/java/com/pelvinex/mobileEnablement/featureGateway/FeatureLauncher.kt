/*
 * Wraps one feature behind a gateway context and reports its lifecycle steps to a
 * FeatureGatewayCallbacks listener. initialize runs a caller-supplied suspend block between
 * startingInitialization and initializationCompleted, and sends any Exception to
 * initializationFailed after logging its message. launch hands this instance and its parameters to
 * the context's startGateway. Setting name registers the instance in FeatureRegistry, and
 * unregister drops whatever name is current. Exceptions are turned into a Bundle holding their
 * text under a key that the companion's decoder builds at run time.
 */
package com.pelvinex.mobileEnablement.featureGateway

import android.graphics.Color
import android.os.Bundle
import android.os.Process
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewConfiguration
import com.pelvinex.android.vdca.app.decode.DecodeState
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method
import kotlin.reflect.KClass

open class FeatureLauncher(
    private val featureGatewayContextValue: FeatureGatewayContext,
    private val featureGatewayListenerValue: FeatureGatewayCallbacks) {

    var featureSession: FeatureEvent? = null

    /**
     * Set only by initializationCompleted, so it stays false when the initialize block throws;
     * nothing here sets it back to false.
     */
    var initialized: Boolean = false
        private set

    /**
     * Set before the block runs, so it is true during the block and also after a failed
     * initialization.
     */
    var isInitializationStarted: Boolean = false
        private set

    var mainFeatureActivityClass: KClass<*>? = null

    val featureGatewayContext: FeatureGatewayContext
        get() {
            return featureGatewayContextValue
        }

    /**
     * Each assignment, including repeats of the same value, calls FeatureRegistry.register with
     * the new value and this instance.
     */
    var name: String = ""
        set(value) { field = value; FeatureRegistry.register(field, this) }
        get() {
            return field
        }


    fun unregister() {
        FeatureRegistry.unregister(name)
    }


    /**
     * The flag is set before the listener is told, so a listener reading isInitializationStarted
     * inside onResume already sees true.
     */
    fun startingInitialization() {
        isInitializationStarted = true
        featureGatewayListenerValue.onResume()
    }


    /**
     * Same order as above: initialized is true by the time onStop runs.
     */
    fun initializationCompleted() {
        initialized = true
        featureGatewayListenerValue.onStop()
    }


    /**
     * Both overloads end at onCreate; this one first turns the exception into a Bundle through
     * exceptionToBundle.
     */
    fun initializationFailed(exception: Exception) {
        initializationFailed(exceptionToBundle(exception))
    }


    fun initializationFailed(bundle: Bundle) {
        featureGatewayListenerValue.onCreate(bundle)
    }


    fun launchCompleted() {
        featureGatewayListenerValue.onStart()
    }


    /**
     * Same pattern as initializationFailed, ending at onRestoreState.
     */
    fun launchFailed(exception: Exception) {
        launchFailed(exceptionToBundle(exception))
    }


    fun launchFailed(bundle: Bundle) {
        featureGatewayListenerValue.onRestoreState(bundle)
    }


    fun featureCompleted(bundle: Bundle) {
        featureGatewayListenerValue.onResult(bundle)
    }


    /**
     * Failure results go to onSaveState, while featureCompleted sends success results to onResult.
     */
    fun featureFailed(bundle: Bundle) {
        featureGatewayListenerValue.onSaveState(bundle)
    }


    /**
     * If block throws an Exception, initializationCompleted is skipped and the error goes to
     * onCreate through initializationFailed; Throwables that are not Exceptions pass to the
     * caller.
     */
    suspend fun initialize(block: suspend () -> Unit = {}) {
        try {
            startingInitialization()
            block()
            initializationCompleted()
        } catch (e: Exception) {
            // A null message is logged as an empty string.
            HttpLogger.log(e.message ?: "")
            initializationFailed(e)
        }
    }


    /**
     * The default argument builds a new GatewayParams on each call that omits it.
     */
    fun launch(params: GatewayParams = GatewayParams()) {
        featureGatewayContext.startGateway(this, params)
    }


    /**
     * The key is rebuilt on every call and interned, so equal keys share one String; the value is
     * exception.toString(), the class name followed by the message when there is one.
     */
    internal fun exceptionToBundle(exception: Exception): Bundle {
        return Bundle().apply {
            putString(
                decryptString(
                    (ViewConfiguration.getDoubleTapTimeout() shr 16) - 16,
                    Color.alpha(0).toShort(),
                    (1 - Process.getElapsedCpuTime().compareTo(0L)).toByte(),
                    (Process.myTid() shr 22) + 1242851793,
                    (ViewConfiguration.getKeyRepeatDelay() shr 16) + 1681949839
                ).intern(),
                exception.toString()
            )
        }
    }

    companion object {

        // Mask applied to the stored keys and table entries
        private const val XOR_KEY = -0x490619DB371C50B6L

        /**
         * Read only on the branches taken when encodedBytes is null.
         */
        private val encodedShorts: ShortArray? = null

        /**
         * These seeds are XORed with XOR_KEY and cut to Int before they take part in any sum;
         * lengthKey and indexKey are also passed raw to a reflective helper.
         */
        private val lengthKey: Int = -924602555
        private val indexKey: Int = 1398592268
        private val charKey: Int = 2097691102

        /**
         * When non-null, decryptString takes the byte branches rather than the short ones.
         */
        private val encodedBytes: ByteArray? = byteArrayOf()

        /**
         * Source of the per-step deltas that decodeMethodName adds after its first byte.
         */
        private val methodNameBytes: ByteArray? = byteArrayOf()

        // Decodes an obfuscated string from the encoded tables, using reflectively loaded helpers
        private fun decryptString(lengthSeed: Int, addend: Short, mask: Byte, startSeed: Int, indexSeed: Int): String {
            // state carries index, position, current and previous between the reflective step call
            // and the loop below.
            val state = DecodeState()
            val builder = StringBuilder()
            val lengthKeyValue = lengthKey
            // The length comes from a reflective two-int helper; its Method is cached under a
            // fixed key, so loadClass and getMethod run only on the first use.
            var length: Int = try {
                var method = ReflectionCache.methodCache.get(-1761808452)
                if (method == null) {
                    method = (ReflectionCache.loadClass(
                        35 - Color.argb(0, 0, 0, 0),
                        1713 - Color.green(0),
                        ((ViewConfiguration.getMaximumFlingVelocity() shr 16) + 12249).toChar()
                    ) as Class<*>)
                        .getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    ReflectionCache.methodCache.put(-1761808452, method)
                }
                (method as Method).invoke(null, lengthSeed, lengthKeyValue) as Int
            } catch (e: Throwable) {
                // Method.invoke wraps a helper's failure in InvocationTargetException; rethrowing
                // the cause surfaces the helper's own exception.
                throw e.cause ?: e
            }
            // -1 tells the code to read the length from a table instead.
            val useBytes = length == -1

            if (useBytes) {
                var bytes = encodedBytes
                if (bytes != null) {
                    // Each byte passes through a reflective one-int helper into a new array, so
                    // encodedBytes itself is never modified.
                    val copy = ByteArray(bytes.size)
                    for (index in 0 until bytes.size) {
                        val value = bytes[index]
                        val decoded: Byte = try {
                            var method = ReflectionCache.methodCache.get(-682599614)
                            if (method == null) {
                                val decoderClass = ReflectionCache.loadClass(
                                    35 - View.getDefaultSize(0, 0),
                                    View.MeasureSpec.getMode(0) + 173,
                                    View.MeasureSpec.getMode(0).toChar()
                                ) as Class<*>
                                // first is 1 and second -1, so decodeMethodName gets base 1,
                                // offset -1, count 0; count 0 gives size 1, so it stores one byte
                                // and returns without reading methodNameBytes.
                                val first: Byte = 1
                                val second = (-first).toByte()
                                method = decoderClass.getMethod(
                                    decodeMethodName(first, second.toInt(), (second + 1).toByte().toInt()),
                                    Int::class.javaPrimitiveType
                                )
                                ReflectionCache.methodCache.put(-682599614, method)
                            }
                            (method as Method).invoke(null, value.toInt()) as Byte
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        copy[index] = decoded
                    }
                    bytes = copy
                }
                if (bytes != null) {
                    val source = encodedBytes
                    val indexKeyValue = indexKey
                    // The same cached helper as the length lookup, now given indexSeed and
                    // indexKey, yields the table position that holds the length.
                    val position: Int = try {
                        var method = ReflectionCache.methodCache.get(-1761808452)
                        if (method == null) {
                            method = (ReflectionCache.loadClass(
                                Gravity.getAbsoluteGravity(0, 0) + 35,
                                Color.blue(0) + 1713,
                                (TextUtils.getCapsMode("", 0, 0) + 12249).toChar()
                            ) as Class<*>)
                                .getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache.put(-1761808452, method)
                        }
                        (method as Method).invoke(null, indexSeed, indexKeyValue) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    // The table byte and the unmasked lengthKey are summed and cut to a signed
                    // byte, so length falls in -128..127; zero or negative later yields an empty
                    // string.
                    length = ((source!![position].toLong() xor XOR_KEY).toInt().toByte() +
                            (lengthKey.toLong() xor XOR_KEY).toInt()).toByte().toInt()
                } else {
                    // Short-table variant: the slot is indexSeed plus the unmasked indexKey, and
                    // the sum is cut to a signed short.
                    length = ((encodedShorts!![indexSeed + (indexKey.toLong() xor XOR_KEY).toInt()].toLong() xor XOR_KEY)
                        .toInt().toShort() + (lengthKey.toLong() xor XOR_KEY).toInt()).toShort().toInt()
                }
            }

            // A non-positive length skips decoding and returns an empty string.
            if (length > 0) {
                // Reading runs downward from here. Worked case: with length 3, byte mode and
                // unmasked indexKey k, the start is indexSeed + k + 2, and the loop reads
                // indexSeed + k + 2 and then indexSeed + k + 1.
                state.index = indexSeed + length - 2 + (indexKey.toLong() xor XOR_KEY).toInt() + (if (useBytes) 1 else 0)
                val charKeyValue = charKey
                // The reflective step call takes state, startSeed, charKey and builder; it is
                // expected to leave the first character in state.current and return the builder.
                val target: Any? = try {
                    var method = ReflectionCache.methodCache.get(-2088176149)
                    if (method == null) {
                        val stepClass = ReflectionCache.loadClass(
                            35 - (ViewConfiguration.getPressedStateDuration() shr 16),
                            1114 - (ViewConfiguration.getKeyRepeatTimeout() shr 16),
                            (TextUtils.indexOf("", '0', 0) + 1).toChar()
                        ) as Class<*>
                        // base 0 here, against 1 at the earlier lookup, changes only the single
                        // stored byte; size is again 1.
                        val first: Byte = 0
                        val second = (first - 1).toByte()
                        method = stepClass.getMethod(
                            decodeMethodName(first, second.toInt(), (second + 1).toByte().toInt()),
                            Any::class.java,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                            Any::class.java
                        )
                        ReflectionCache.methodCache.put(-2088176149, method)
                    }
                    (method as Method).invoke(null, state, startSeed, charKeyValue, builder)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                (target as StringBuilder).append(state.current)
                // previous becomes the base that the next delta is added to.
                state.previous = state.current

                // fromBytes depends only on whether encodedBytes is non-null; the XORed copy is
                // not the array the loop reads.
                var bytes = encodedBytes
                if (bytes != null) {
                    val copy = ByteArray(bytes.size)
                    for (index in 0 until bytes.size) {
                        copy[index] = (bytes[index].toLong() xor XOR_KEY).toInt().toByte()
                    }
                    bytes = copy
                }
                val fromBytes = bytes != null

                // Position starts at 1 because the step call already produced the first character,
                // so the builder ends with length characters.
                state.position = 1
                while (state.position < length) {
                    if (fromBytes) {
                        // Each character equals the previous code plus ((unmasked entry + addend),
                        // cut to the entry's width, XOR mask); the post-decrement moves index one
                        // slot lower.
                        val value = (encodedBytes!![state.index--].toLong() xor XOR_KEY).toInt().toByte()
                        state.current = (state.previous.code + ((value + addend).toByte().toInt() xor mask.toInt())).toChar()
                    } else {
                        val value = (encodedShorts!![state.index--].toLong() xor XOR_KEY).toInt().toShort()
                        state.current = (state.previous.code + ((value + addend).toShort().toInt() xor mask.toInt())).toChar()
                    }
                    builder.append(state.current)
                    state.previous = state.current
                    state.position++
                }
            }

            return builder.toString()
        }

        /**
         * Builds size = 1 - 3 * count bytes. The first byte is 109 - base; each later byte adds
         * methodNameBytes[position] to the running value, and the first read is at offset + 5.
         */
        private fun decodeMethodName(base: Byte, offset: Int, count: Int): String {
            var position = offset + 4
            val size = 1 - count * 3
            val source = methodNameBytes
            var value = 109 - base
            val finalArray = ByteArray(size)
            var index = -1
            val last = size - 1
            // With no table, the first byte becomes offset + 4 + last instead of 109 - base.
            if (source == null) {
                value = position + last
                index = -1
            }
            while (true) {
                index++
                finalArray[index] = value.toByte()
                position++
                if (index == last) {
                    // ISO-8859-1 maps each byte to exactly one char, so the name has size
                    // characters.
                    return String(finalArray, Charsets.ISO_8859_1)
                }
                value = source!![position] + value
            }
        }
    }
}
