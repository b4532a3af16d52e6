/*
 * Launches the cards feature by extending FeatureLauncher, setting its name and pointing it at
 * CardWalletActivity. Both NAME and the instance name come from the companion's decode, which
 * shifts each character by an offset and passes it with a fixed key through a method found by
 * reflection and cached in MethodRegistry. decode can then rotate and reverse the characters. The
 * companion init runs at class load, so the key and counters are set before the constructor calls
 * decode again. Building a gateway also stores its context in the top-level featureContext, which
 * stays unset until then.
 */
package com.pelvinex.mobileEnablement.featureModules.cardsFeature

import android.graphics.Color
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.decode.DecodeState
import com.pelvinex.android.vdca.app.reflect.ReflectionCache as MethodRegistry
import com.pelvinex.mobileEnablement.featureGateway.FeatureEvent
import com.pelvinex.mobileEnablement.featureGateway.FeatureGatewayCallbacks
import com.pelvinex.mobileEnablement.featureGateway.FeatureGatewayContext
import com.pelvinex.mobileEnablement.featureGateway.FeatureLauncher
import com.pelvinex.mobileEnablement.featureModules.cardsFeature.view.activity.CardWalletActivity
import java.lang.reflect.Method

class CardsFeatureGateway(context: FeatureGatewayContext, callbacks: FeatureGatewayCallbacks) :
    FeatureLauncher(context, callbacks) {

    companion object {
        /**
         * Byte table read by decodeName; the static init sets it to an empty array, so it is
         * non-null before decode first runs.
         */
        @JvmField
        var decodeTable: ByteArray? = null
        /**
         * Key passed with every character to the reflected mapping call in decode; fixed once in
         * the static init.
         */
        private var decodeKey = 0
        /**
         * These counters are reduced with % 128 whenever they are updated, so they stay in 0..127.
         */
        private var decodeTick = 0
        private var decodeTock = 0
        private var initTick = 0
        private var initTock = 0

        @JvmField
        val NAME: String

        /**
         * Runs once at class load; the key and counters must be set before decode is first called
         * for NAME.
         */
        init {
            decodeTable = byteArrayOf()
            decodeTick = 0
            decodeTock = 1
            initTick = 0
            initTock = 1
            decodeKey = 324602439
            NAME = decode(
                240 - ExpandableListView.getPackedPositionGroup(0L),
                12 - TextUtils.getTrimmedLength(""),
                4 - KeyEvent.getModifierMetaStateMask().toByte(),
                true,
                ""
            ).intern()
            // With initTock at 1, check is 60 and 60 % 2 is 0, so this path does not throw the
            // NullPointerException.
            val check = initTock + 59
            initTick = check % 128
            if (check % 2 != 0) {
                throw NullPointerException()
            }
        }

        // Decodes an encrypted string: shifts and maps each char, then optionally rotates and reverses the result
        private fun decode(offset: Int, length: Int, rotation: Int, reverse: Boolean, encoded: String): String {
            val source = encoded.toCharArray()
            val tick = decodeTock + 103
            decodeTick = tick % 128
            // One DecodeState carries the index, current char and rotation through every step, and
            // it is the object handed to the reflected advance call.
            val state = DecodeState()
            var result = CharArray(length)
            state.index = 0
            // No statement in this loop increments state.index; it moves on only if the reflected
            // call at the end changes the state.
            while (state.index < length) {
                state.current = source[state.index]
                // First step adds offset to the char code; for example, offset 240 and code 10
                // give 250.
                result[state.index] = (offset + state.current.code).toChar()
                val position = state.index
                val shifted = result[position]
                val key = decodeKey
                val mapped = try {
                    // The mapping method is looked up by reflection only when the cache has
                    // nothing under this key, and it is reused after that.
                    var method = MethodRegistry.methodCache.get(1538736514)
                    if (method == null) {
                        val zero = TypedValue.complexToFloat(0)
                        method = (MethodRegistry.loadClass(
                            (if (zero > 0.0f) 1 else if (zero == 0.0f) 0 else -1) + 35,
                            MotionEvent.axisFromString("") + 1749,
                            (40782 - TextUtils.indexOf("", "", 0)).toChar()
                        ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        MethodRegistry.methodCache.put(1538736514, method)
                    }
                    (method as Method).invoke(null, shifted.code, key) as Char
                } catch (t: Throwable) {
                    // Reflection wraps the callee's exception in InvocationTargetException;
                    // rethrowing the cause surfaces the real error, or the throwable itself when
                    // there is no cause.
                    throw t.cause ?: t
                }
                // The mapped char overwrites the shifted one at the same position.
                result[position] = mapped
                try {
                    var method = MethodRegistry.methodCache.get(1430869367)
                    if (method == null) {
                        val packed = ExpandableListView.getPackedPositionForGroup(0)
                        val registryClass = MethodRegistry.loadClass(
                            42 - Color.blue(0),
                            (android.os.Process.myTid() shr 22) + 293,
                            (if (packed < 0L) -1 else if (packed == 0L) 0 else 1).toChar()
                        ) as Class<*>
                        // The method takes two Object parameters and is always invoked with state
                        // as both arguments.
                        method = registryClass.getMethod(decodeName(0, 0, 0), Any::class.java, Any::class.java)
                        MethodRegistry.methodCache.put(1430869367, method)
                    }
                    (method as Method).invoke(null, state, state)
                } catch (t: Throwable) {
                    throw t.cause ?: t
                }
            }
            // Rotation moves the first rotation chars to the end, so ABCDEF with rotation 2
            // becomes CDEFAB; a rotation above length makes arraycopy throw.
            if (rotation > 0) {
                state.rotation = rotation
                val copy = CharArray(length)
                System.arraycopy(result, 0, copy, 0, length)
                System.arraycopy(copy, 0, result, length - state.rotation, state.rotation)
                System.arraycopy(copy, state.rotation, result, 0, length - state.rotation)
            }
            // Reversal writes result back to front into a new array, so ABC becomes CBA; this loop
            // also relies on the reflected call to advance state.index.
            if (reverse) {
                val reverseTick = decodeTick + 15
                decodeTock = reverseTick % 128
                val reversed = CharArray(length)
                state.index = 0
                while (state.index < length) {
                    reversed[state.index] = result[length - state.index - 1]
                    try {
                        // Uses the same cache key as the first loop, so whichever loop resolves
                        // the method first stores it for both.
                        var method = MethodRegistry.methodCache.get(1430869367)
                        if (method == null) {
                            val zoomTimeout = ViewConfiguration.getZoomControlsTimeout()
                            val registryClass = MethodRegistry.loadClass(
                                TextUtils.getOffsetAfter("", 0) + 42,
                                (if (zoomTimeout < 0L) -1 else if (zoomTimeout == 0L) 0 else 1) + 292,
                                TextUtils.getOffsetBefore("", 0).toChar()
                            ) as Class<*>
                            method = registryClass.getMethod(decodeName(0, 0, 0), Any::class.java, Any::class.java)
                            MethodRegistry.methodCache.put(1430869367, method)
                        }
                        (method as Method).invoke(null, state, state)
                    } catch (t: Throwable) {
                        throw t.cause ?: t
                    }
                    val loopTick = decodeTick + 79
                    decodeTock = loopTick % 128
                }
                result = reversed
            }
            return String(result)
        }

        // Builds a method name from the decode table
        private fun decodeName(seed: Int, start: Int, base: Int): String {
            // With the (0, 0, 0) arguments used in this class, size is 1 and last is 0, so the
            // loop stores one byte and returns on its first pass without reading the table.
            var value = base * 3 + 121
            var position = 4 - start * 4
            val size = 1 - seed * 2
            val table = decodeTable
            val bytes = ByteArray(size)
            val last = size - 1
            var count = 0
            // A null table shifts the start: position moves up by one and value becomes last plus
            // the old position.
            if (table == null) {
                val previous = position
                position++
                value = last + previous
            }
            while (true) {
                bytes[count] = value.toByte()
                if (count == last) {
                    // Masking with 0xff maps each byte to a char in 0..255, so bytes above 127 do
                    // not become negative values.
                    return String(CharArray(bytes.size) { (bytes[it].toInt() and 0xff).toChar() })
                }
                count++
                val step = table!![position]
                position++
                value += step
            }
        }
    }

    init {
        // Decodes the instance name the same way as NAME, with its own arguments; the companion
        // init has already set the key and counters.
        name = decode(
            TextUtils.indexOf("", "", 0) + 240,
            12 - TextUtils.indexOf("", "", 0, 0),
            (ViewConfiguration.getKeyRepeatDelay() shr 16) + 5,
            true,
            ""
        ).intern()
        mainFeatureActivityClass = CardWalletActivity::class
        // Each new gateway overwrites the shared featureContext, so the last one constructed wins.
        featureContext = context

        callbacks.onError(object : FeatureEvent {

        })

    }
}

/**
 * Top-level lateinit; reading it before any CardsFeatureGateway is constructed throws
 * UninitializedPropertyAccessException.
 */
lateinit var featureContext: FeatureGatewayContext
