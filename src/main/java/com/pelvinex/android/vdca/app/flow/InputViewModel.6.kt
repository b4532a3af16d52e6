package com.pelvinex.android.vdca.app.flow

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.text.TextUtils
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.lifecycle.ViewModel
import com.pelvinex.android.vdca.app.auth.CryptoProvider
import com.pelvinex.android.vdca.app.auth.Flushable
import com.pelvinex.android.vdca.app.decode.DecodeState
import com.pelvinex.android.vdca.app.combine.ValidatedInputBinder
import com.pelvinex.android.vdca.app.enrollment2.CardSource
import com.pelvinex.android.vdca.app.enrollment2.Refreshable
import com.pelvinex.android.vdca.app.navigation5.RouteProvider
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.mobileEnablement.ValidatedInputOutput
import com.pelvinex.mobileEnablement.ValidationInput
import com.pelvinex.mobileEnablement.ValidationType
import kotlinx.coroutines.flow.MutableStateFlow
import java.lang.reflect.Method

class InputViewModel : ViewModel(), LoginScene.State, ValidatedInputBinder {

    private val taskRef: CryptoProvider
    private val flushable: Flushable
    private val formatter: Refreshable
    private val scanner: CardSource
    private val routeProvider: RouteProvider

    private val busyState = MutableStateFlow<Boolean>(false)

    private val passwordInput: ValidatedInputOutput<String> = ValidatedInputOutput(ValidationType.NEW)

    private suspend fun hideBottomSheet() { busyState.value = false; formatter.refresh() }

    private fun clearPrefill() { passwordInput.input.value = ValidationInput("", ValidationType.PREFILL) }

    companion object {
        @JvmField
        var keyBytes: ByteArray? = byteArrayOf()
        @JvmField
        val fallbackCode = 185
        private val charTable = charArrayOf()
        private var textKey = 9209096211449035885L

        // Rebuilds a string from charTable, passing each char through reflected mixing helpers.
        @JvmStatic
        private fun decodeText(key: Char, length: Int, offset: Int, out: Array<Any?>) {
            val state = DecodeState()
            val longs = LongArray(length)
            state.index = 0
            while (state.index < length) {
                val index = state.index
                val encoded = charTable[offset + state.index]
                val mixed = try {
                    val args = arrayOf<Any?>(encoded.code)
                    var method = ReflectionCache.methodCache[999228525]
                    if (method == null) {
                        val cls = ReflectionCache.findClass((ViewConfiguration.getDoubleTapTimeout() shr 16) + 35,
                                1499 - (ViewConfiguration.getScrollBarFadeDuration() shr 16),
                                (17036 - TextUtils.indexOf("", '0', 0)).toChar()) as Class<*>
                        val seed = keyBytes!![0]
                        val negated = (-seed).toByte()
                        val names = arrayOfNulls<Any>(1)
                        decodeName((seed - 1).toByte().toInt(), negated, (negated + 1).toByte(), names)
                        method = cls.getMethod(names[0] as String, Int::class.javaPrimitiveType)
                        ReflectionCache.methodCache[999228525] = method
                    }
                    (method as Method).invoke(null, *args) as Long
                } catch (ex: Throwable) { throw (ex.cause ?: ex) }
                val position = state.index.toLong()
                val charKey = textKey
                val scrambled = try {
                    val args = arrayOf<Any?>(mixed, position, charKey, key.code)
                    var method = ReflectionCache.methodCache[-527659451]
                    if (method == null) {
                        val cls = ReflectionCache.findClass(35 - Color.argb(0, 0, 0, 0),
                                138 - (ViewConfiguration.getMaximumFlingVelocity() shr 16),
                                Drawable.resolveOpacity(0, 0).toChar()) as Class<*>
                        val seed = keyBytes!![0]
                        val names = arrayOfNulls<Any>(1)
                        decodeName((seed - 1).toByte().toInt(), (-seed).toByte(), seed, names)
                        method = cls.getMethod(names[0] as String, Long::class.javaPrimitiveType,
                                Long::class.javaPrimitiveType, Long::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.methodCache[-527659451] = method
                    }
                    (method as Method).invoke(null, *args) as Long
                } catch (ex: Throwable) { throw (ex.cause ?: ex) }
                longs[index] = scrambled
                try {
                    val os = arrayOf<Any?>(state, state)
                    var o = ReflectionCache.methodCache[-1155208053]
                    if (o == null) {
                        val classIndex = 35 - (ViewConfiguration.getTouchSlop() shr 8)
                        val classOffset = TextUtils.lastIndexOf("", '0') + 1818
                        val elapsedRealtime = SystemClock.elapsedRealtime()
                        val cls = ReflectionCache.findClass(classIndex, classOffset,
                                (53295 - (if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1)).toChar()) as Class<*>
                        o = cls.getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methodCache[-1155208053] = o
                    }
                    (o as Method).invoke(null, *os)
                } catch (ex: Throwable) { throw (ex.cause ?: ex) }
            }
            val chars = CharArray(length)
            state.index = 0
            while (state.index < length) {
                chars[state.index] = longs[state.index].toInt().toChar()
                try {
                    val os = arrayOf<Any?>(state, state)
                    var o = ReflectionCache.methodCache[-1155208053]
                    if (o == null) {
                        val packedPosition = ExpandableListView.getPackedPositionForChild(0, 0)
                        val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                        val cls = ReflectionCache.findClass(
                                34 - (if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1),
                                1818 - (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1),
                                (53294 - (ViewConfiguration.getDoubleTapTimeout() shr 16)).toChar()) as Class<*>
                        o = cls.getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methodCache[-1155208053] = o
                    }
                    (o as Method).invoke(null, *os)
                } catch (ex: Throwable) { throw (ex.cause ?: ex) }
            }
            out[0] = String(chars)
        }

        // Builds a method name from keyBytes, each byte being a running sum of the previous ones.
        @JvmStatic
        private fun decodeName(lengthSeed: Int, offsetSeed: Byte, valueSeed: Byte, out: Array<Any?>) {
            var position = offsetSeed + 4
            val length = 1 - lengthSeed * 3
            var value = valueSeed * 5 + 117
            val source = keyBytes
            val result = ByteArray(length)
            var written: Int
            if (source == null) {
                written = 0
                value = position + value
            } else {
                written = 0
            }
            while (true) {
                position++
                val next = written + 1
                result[written] = value.toByte()
                if (next == length) {
                    out[0] = java.lang.String(result, 0).toString()
                    return
                }
                val current = source!![position]
                written = next
                value = current + value
            }
        }
    }
}
