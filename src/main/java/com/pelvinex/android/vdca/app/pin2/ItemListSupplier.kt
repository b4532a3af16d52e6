package com.pelvinex.android.vdca.app.pin2

import android.graphics.Color
import android.graphics.ImageFormat
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.cardactivation.CardActivationHelper
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState3
import com.pelvinex.android.vdca.app.decode2.ExpiredDateRule
import com.pelvinex.android.vdca.app.decode2.StringConverter
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

/**
 * Supplies the item list for a decoded key and, when a resource is available,
 * appends an entry for a second decoded token.
 */
internal object ItemListSupplier : () -> MutableList<StringConverter> {

    val keyBytes: ByteArray? = byteArrayOf()
    val keyOffset = 244

    private val xorSeed: Int

    init {
        xorSeed = 324602545
    }

    override fun invoke(): MutableList<StringConverter> {
        return loadItems()
    }

    fun loadItems(): MutableList<StringConverter> {
        val elementBundleList: MutableList<StringConverter> = CardActivationHelper.getResourcesByKey(
                decodeString((ViewConfiguration.getWindowTouchSlop() shr 8) + 239,
                        6 - Color.red(0),
                        Gravity.getAbsoluteGravity(0, 0) + 3,
                        true,
                        "").intern())
        val resource = CardActivationHelper.resource ?: return elementBundleList
        val token = resource.lookupToken(
                decodeString((ViewConfiguration.getDoubleTapTimeout() shr 16) + 204,
                        View.resolveSizeAndState(0, 0, 0) + 21,
                        Color.rgb(0, 0, 0) + 16777230,
                        true,
                        "").intern())
        if (token != null) {
            elementBundleList.add(ExpiredDateRule(true, token))
        }
        return elementBundleList
    }

    // Helper methods are resolved reflectively and cached by id in ReflectionCache.
    private fun decodeString(base: Int, length: Int, rotation: Int, reverse: Boolean, source: String): String {
        val sourceChars = source.toCharArray()
        val state = DecodeState3()
        var output = CharArray(length)
        state.index = 0
        while (state.index < length) {
            state.current = sourceChars[state.index]
            output[state.index] = (base + state.current.code).toChar()
            val position = state.index
            val currentChar = output[position]
            val seed = xorSeed
            val shiftedChar = try {
                var method = ReflectionCache.methodCache[1538736514]
                if (method == null) {
                    val minVolume = AudioTrack.getMinVolume()
                    method = (ReflectionCache.loadClass(35 - (ViewConfiguration.getScrollBarFadeDuration() shr 16),
                            View.resolveSizeAndState(0, 0, 0) + 1748,
                            (40782 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1)).toChar()) as Class<*>)
                            .getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    ReflectionCache.methodCache[1538736514] = method
                }
                (method as Method).invoke(null, currentChar.code, seed) as Char
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            output[position] = shiftedChar
            try {
                var method = ReflectionCache.methodCache[1430869367]
                if (method == null) {
                    val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                    val ownerClass = ReflectionCache.loadClass(
                            (if (elapsedRealtimeNanos < 0L) -1 else if (elapsedRealtimeNanos == 0L) 0 else 1) + 41,
                            293 - TextUtils.indexOf("", "", 0, 0),
                            ExpandableListView.getPackedPositionGroup(0L).toChar()) as Class<*>
                    val nameOut = arrayOfNulls<Any>(1)
                    buildMethodName(0, 0, 0, nameOut)
                    method = ownerClass.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                    ReflectionCache.methodCache[1430869367] = method
                }
                (method as Method).invoke(null, state, state)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
        if (rotation > 0) {
            state.shift = rotation
            val copy = CharArray(length)
            System.arraycopy(output, 0, copy, 0, length)
            System.arraycopy(copy, 0, output, length - state.shift, state.shift)
            System.arraycopy(copy, state.shift, output, 0, length - state.shift)
        }
        if (reverse) {
            val reversed = CharArray(length)
            state.index = 0
            while (state.index < length) {
                reversed[state.index] = output[length - state.index - 1]
                try {
                    var method = ReflectionCache.methodCache[1430869367]
                    if (method == null) {
                        val ownerClass = ReflectionCache.loadClass(41 - ImageFormat.getBitsPerPixel(0),
                                View.getDefaultSize(0, 0) + 293,
                                (-1 - Process.getGidForName("")).toChar()) as Class<*>
                        val nameOut = arrayOfNulls<Any>(1)
                        buildMethodName(0, 0, 0, nameOut)
                        method = ownerClass.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                        ReflectionCache.methodCache[1430869367] = method
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            output = reversed
        }
        return String(output)
    }

    private fun buildMethodName(start: Int, base: Int, count: Int, out: Array<Any?>) {
        var sourceIndex = 3 - base * 4
        var current = 121 - start * 4
        val length = count * 2 + 1
        val source = keyBytes
        val bytes = ByteArray(length)
        var index: Int
        if (source == null) {
            current += sourceIndex
            index = 0
        } else {
            index = 0
        }
        while (true) {
            val next = index + 1
            bytes[index] = current.toByte()
            sourceIndex++
            if (next == length) {
                out[0] = java.lang.String(bytes, 0).toString()
                return
            }
            current = source!![sourceIndex] + current
            index = next
        }
    }
}
