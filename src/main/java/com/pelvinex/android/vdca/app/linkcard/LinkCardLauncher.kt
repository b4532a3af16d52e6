/*
 * Checks a push-provisioning configuration and, when it is a PushProvisionConfiguration, builds
 * the link-card options intent, starts analytics with its analyticsConfig and hands the intent to
 * the injected ProvisionResultHandler; any other configuration, or any exception on that path, is
 * reported as a ProvisionError through the same handler. The companion object holds counters that
 * the getter and both instance methods rewrite modulo 128, so they are shared by every instance.
 * decodeText builds the text that is logged for a rejected configuration, resolving helper methods
 * by reflection and caching them in ReflectionCache. decodeName builds one such method name from
 * nameTable, which the companion's init sets before any call.
 */
package com.pelvinex.android.vdca.app.linkcard

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.analytics11.AnalyticsLauncher
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState3
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.provision2.ProvisionConfigHandler
import com.pelvinex.android.vdca.app.provision2.ProvisionResultHandler
import com.pelvinex.pushprovisioning.linkoptions.view.LinkCardOptionsActivity
import com.pelvinex.pushprovisioning.model.PushProvisionBaseConfiguration
import com.pelvinex.pushprovisioning.model.PushProvisionConfiguration
import com.pelvinex.pushprovisioning.model.ProvisionError
import java.lang.reflect.Method

/**
 * Every outcome, whether an intent or an error, goes to linkCardFlowSource; the only per-instance
 * state is that handler.
 */
class LinkCardLauncher(private val linkCardFlowSource: ProvisionResultHandler) : ProvisionConfigHandler {
    /**
     * Returns linkCardFlowSource unchanged and only moves the shared hopIndex; with hopStep at 1
     * it becomes 120 and then 112, so the final value is (hopStep + 111) % 128.
     */
    val linkCardFlow: ProvisionResultHandler
        get() {
            val step = hopStep
            hopIndex = (step + 119) % 128
            val flow = linkCardFlowSource
            hopIndex = (step + 111) % 128
            return flow
        }

    override fun configure(context: Context, configuration: PushProvisionBaseConfiguration) {
        // isUnsupportedConfiguration returns true only for a PushProvisionConfiguration, so the
        // negation sends every other configuration type to INVALID_REQUEST_CONFIG_ERROR.
        if (!isUnsupportedConfiguration(configuration)) {
            linkCardFlow.onResult(ProvisionError.INVALID_REQUEST_CONFIG_ERROR)
            hopStep = (hopIndex + 25) % 128
            return
        }
        // step is kept unreduced for the parity test below, while hopStep stores it reduced modulo
        // 128.
        val step = hopIndex + 37
        hopStep = step % 128
        val linkCardIntent: Intent
        // The cast succeeds because of the type check above; if createIntent throws, analytics is
        // never launched, and if analytics throws, handleIntent is skipped, both ending in
        // LINK_CARD_UI_FLOW_ERROR.
        try {
            linkCardIntent = LinkCardOptionsActivity.IntentFactory.createIntent(context, configuration as PushProvisionConfiguration)
            AnalyticsLauncher.launch((configuration as PushProvisionConfiguration).analyticsConfig)
            linkCardFlow.handleIntent(linkCardIntent)
        } catch (e: Exception) {
            linkCardFlow.onResult(ProvisionError.LINK_CARD_UI_FLOW_ERROR)
            return
        }
        // On an even counter step the division below fails and a flow error is reported as well
        if (step % 2 == 0) {
            try {
                val quotient = 25 / 0
                return
            } catch (e: Exception) {
            }
            linkCardFlow.onResult(ProvisionError.LINK_CARD_UI_FLOW_ERROR)
        }
    }

    /**
     * Returns true only for a PushProvisionConfiguration; otherwise it decodes a message, passes
     * it to HttpLogger.log and returns false, and both paths advance the shared counters.
     */
    private fun isUnsupportedConfiguration(configuration: PushProvisionBaseConfiguration): Boolean {
        var step = (hopIndex + 53) % 128
        hopStep = step
        if (configuration is PushProvisionConfiguration) {
            step += 71
            hopIndex = step % 128
            return true
        }
        val decoded = arrayOfNulls<Any>(1)
        decodeText(187 - MotionEvent.axisFromString(""), 120 - (ViewConfiguration.getLongPressTimeout() shr 16), ExpandableListView.getPackedPositionChild(0L) + 100, false, "", decoded)
        // decodeText always ends by storing a String in out[0], so the cast holds when it returns
        // normally.
        val message = (decoded[0] as String).intern()
        HttpLogger.log(message)
        return false
    }

    companion object {
        @JvmField
        var nameTable: ByteArray? = null

        @JvmField
        var nameSeed = 0

        /**
         * Runs once when the companion is first used, so nameTable is set before decodeName can
         * read it.
         */
        init {
            initNameTable()
        }

        /**
         * All four counters are only ever written modulo 128, keeping them within 0 to 127 after
         * their first update.
         */
        private var decodeIndex = 0
        private var decodeStep = 1
        private var hopIndex = 0
        private var hopStep = 1
        /**
         * Passed with each character code as the second argument of the first reflective call in
         * decodeText.
         */
        private var keySeed = 324602515

        // Decodes an encoded string constant into out[0]
        private fun decodeText(offset: Int, length: Int, rotation: Int, reverse: Boolean, encoded: String?, out: Array<Any?>) {
            val chars: CharArray?
            if (encoded != null) {
                // decodeStep is never reassigned in this class, so step is 1 + 17 = 18, which is
                // even, and chars is filled from encoded.
                val step = decodeStep + 17
                decodeIndex = step % 128
                if (step % 2 != 0) {
                    encoded.toCharArray()
                    throw NullPointerException()
                }
                chars = encoded.toCharArray()
            } else {
                chars = null
            }
            val state = DecodeState3()
            // The loop reads chars[state.index] for every index below length, so encoded must be
            // non-null and hold at least length characters.
            var result = CharArray(length)
            state.index = 0
            while (state.index < length) {
                decodeIndex = (decodeStep + 3) % 128
                state.sourceChar = chars!![state.index]
                // Each character is first shifted by offset, then replaced by the reflective
                // call's result for that shifted code and keySeed.
                result[state.index] = (offset + state.sourceChar.code).toChar()
                val position = state.index
                val current = result[position]
                val seed = keySeed
                val charValue = try {
                    val args = arrayOfNulls<Any>(2)
                    args[1] = seed
                    args[0] = current.code
                    // The Method is looked up once per cache key and then reused from
                    // ReflectionCache.methodCache on later characters and calls.
                    var method = ReflectionCache.methodCache[1538736514]
                    if (method == null) {
                        val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                        method = (ReflectionCache.resolveClass(
                            (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1) + 34,
                            1748 - Color.argb(0, 0, 0, 0),
                            (TextUtils.lastIndexOf("", '0', 0) + 40783).toChar()
                        ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.methodCache[1538736514] = method
                    }
                    (method as Method).invoke(null, *args) as Char
                } catch (e: Throwable) {
                    // Method.invoke wraps failures in InvocationTargetException, so rethrowing the
                    // cause surfaces the original exception to the caller.
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                result[position] = charValue
                // The loop body never increments state.index itself; this call is the only one
                // that receives state, so the loop ends only if it advances the index.
                try {
                    val args = arrayOf<Any?>(state, state)
                    var method = ReflectionCache.methodCache[1430869367]
                    if (method == null) {
                        val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
                        val owner = ReflectionCache.resolveClass(
                            (if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1) + 41,
                            Color.red(0) + 293,
                            (ViewConfiguration.getFadingEdgeLength() shr 16).toChar()
                        ) as Class<*>
                        val zero = 0.toByte()
                        val zeroCopy = zero
                        val name = arrayOfNulls<Any>(1)
                        // With all-zero arguments decodeName produces a one-byte name without
                        // reading nameTable.
                        decodeName(zero.toShort(), zeroCopy.toInt(), zeroCopy.toInt(), name)
                        method = owner.getMethod(name[0] as String, Any::class.java, Any::class.java)
                        ReflectionCache.methodCache[1430869367] = method
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
            }
            // Rotates left by rotation, which must not exceed length; for example, "abcde" with
            // rotation 2 becomes "cdeab".
            if (rotation > 0) {
                state.rotation = rotation
                val copy = CharArray(length)
                System.arraycopy(result, 0, copy, 0, length)
                System.arraycopy(copy, 0, result, length - state.rotation, state.rotation)
                System.arraycopy(copy, state.rotation, result, 0, length - state.rotation)
            }
            if (reverse) {
                // Writes the characters in reverse order into a new array; as in the first loop,
                // state.index advances only through the reflective call.
                decodeIndex = (decodeStep + 93) % 128
                val reversed = CharArray(length)
                state.index = 0
                while (state.index < length) {
                    reversed[state.index] = result[length - state.index - 1]
                    try {
                        val args = arrayOf<Any?>(state, state)
                        var method = ReflectionCache.methodCache[1430869367]
                        if (method == null) {
                            val classId = (ViewConfiguration.getDoubleTapTimeout() shr 16) + 42
                            val convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                            val owner = ReflectionCache.resolveClass(
                                classId,
                                (if (convertQuartSecToDecDegrees > 0.0) 1 else if (convertQuartSecToDecDegrees == 0.0) 0 else -1) + 293,
                                View.resolveSizeAndState(0, 0, 0).toChar()
                            ) as Class<*>
                            val zero = 0.toByte()
                            val zeroCopy = zero
                            val name = arrayOfNulls<Any>(1)
                            decodeName(zero.toShort(), zeroCopy.toInt(), zeroCopy.toInt(), name)
                            method = owner.getMethod(name[0] as String, Any::class.java, Any::class.java)
                            ReflectionCache.methodCache[1430869367] = method
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                }
                result = reversed
            }
            out[0] = String(result)
        }

        // Builds a reflective method name from the byte table into out[0]
        private fun decodeName(length: Short, offset: Int, base: Int, out: Array<Any?>) {
            // Incremented before each read, so with offset 0 the first delta taken is table[4].
            var index = 3 - offset * 4
            var value = 121 - base * 3
            val table = nameTable
            // length 0 gives size 1, so the loop stores the starting value and returns before any
            // delta is read.
            val size = length * 3 + 1
            val bytes = ByteArray(size)
            var position: Int
            // When table is null, the start value is raised by size; the table is then only
            // dereferenced if size exceeds 1.
            if (table == null) {
                position = 0
                value = size + value
            } else {
                position = 0
            }
            while (true) {
                index++
                val next = position + 1
                bytes[position] = value.toByte()
                if (next == size) {
                    // ISO_8859_1 maps each byte to exactly one char, so the name has size
                    // characters.
                    out[0] = String(bytes, Charsets.ISO_8859_1)
                    return
                }
                val delta = table!![index]
                position = next
                value += delta
            }
        }

        /**
         * Only called from the companion's init block.
         */
        private fun initNameTable() {
            nameTable = byteArrayOf()
            nameSeed = 110
        }
    }
}
