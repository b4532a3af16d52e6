/*
 * Launches the activity-finishing step on the view model's scope, and also holds a private decoder
 * that turns a slice of a char table into a String through reflected helper methods. decodeString
 * works in two passes. In the first, each table char is mapped to a Long by one cached method,
 * then combined with its index, keyMask and the key char by a second method, and a shared
 * DecodeState is advanced by a third. In the second pass, each Long is narrowed to a Char. Every
 * method is fetched from ReflectionCache.methodCache under a fixed integer key and is resolved
 * only on a cache miss, with its name built by decodeBytes where needed.
 */
package com.pelvinex.mobileEnablement.displayCardWeb.feature.headless.xmlheadless

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView

import androidx.lifecycle.viewModelScope

import com.pelvinex.android.vdca.app.decode.DecodeState
import com.pelvinex.android.vdca.app.reflect.ReflectionCache

import java.lang.reflect.Method

import kotlinx.coroutines.launch

internal class OnFinishCoroutine (
    private val viewModel: ShowCardDetailsViewModel
) {
    /**
     * Returns at once without suspending; the launched coroutine runs FinishActivityCoroutine and
     * is cancelled along with viewModelScope if the view model is cleared first.
     */
    operator fun invoke() {
        viewModel.viewModelScope.launch {
            FinishActivityCoroutine(viewModel)()
        }
    }

    companion object {
        /**
         * These are static mutable fields shared by all instances; the companion init sets
         * encodedData and keySeed before any instance method can run.
         */
        private var encodedData: ByteArray? = null
        private var keySeed: Int = 0
        private var stepIndex: Int = 0
        private var stepNext: Int = 1
        private var cycleValue: Int = 0
        private var cycleSeed: Int = 1
        /**
         * decodeString reads emptyChars[offset + index] for each index below length, so offset +
         * length must stay within this array's size or the read throws.
         */
        private var emptyChars: CharArray = CharArray(0)
        private var keyMask: Long = -991996371081474724L

        init {
            initEncoding()
        }

        /**
         * Called only from the companion init, so it runs once per class load.
         */
        private fun initEncoding() {
            encodedData = ByteArray(0)
            keySeed = 210
        }
    }

    // Decodes a string from the char table through reflectively resolved helper methods.
    private fun decodeString(key: Char, length: Int, offset: Int, decodedResult: Array<Any?>) {
        // Both branches of the parity test do the same three calls for each index and differ only
        // in the platform-derived arguments used to find the class on a cache miss, so the decoded
        // values do not depend on which branch runs.
        try {
            val state = DecodeState()
            // Holds one intermediate Long per output char; filling it completely before the
            // narrowing pass lets the second loop restart the same DecodeState from index 0.
            val values = LongArray(length)
            state.index = 0
            while (state.index < length) {
                val step = stepIndex + 121
                stepNext = step % 128
                // stepIndex is never written in this class, so step stays 0 + 121 = 121, which is
                // odd; the code after this if block runs on every pass.
                if (step % 2 == 0) {
                    val position = state.index
                    val tableChar = emptyChars[offset + state.index]
                    // Maps the char's code to a Long through a static method that takes one Int,
                    // and the cast requires that method to return a long.
                    val mapped: Long = try {
                        val args = arrayOf<Any?>(tableChar.code)
                        var method: Any? = ReflectionCache.methodCache.get(999228525)
                        if (method == null) {
                            val clazz = ReflectionCache.findLoadedClassWithCL(
                                TextUtils.indexOf("", "") + 35,
                                1499 - Color.argb(0, 0, 0, 0),
                                (17037 - (ViewConfiguration.getMaximumFlingVelocity() shr 16)).toChar()
                            ) as Class<*>
                            // Both values come from the first entry of encodedData, so the name
                            // that decodeBytes builds for this lookup depends on that table.
                            val first = (encodedData!![0] - 1).toByte()
                            val second = (first - 1).toByte()
                            val methodName = arrayOfNulls<Any>(1)
                            decodeBytes(first.toShort(), second, second.toShort(), methodName)
                            method = clazz.getMethod(methodName[0] as String, Int::class.java)
                            ReflectionCache.methodCache.put(999228525, method)
                        }
                        (method as Method).invoke(null, *args) as Long
                    } catch (t: Throwable) {
                        throw t.cause ?: t
                    }
                    // The index goes into the transform, so the same table char can give different
                    // output at different positions.
                    val shiftKey = state.index.toLong()
                    val indexKey = keyMask
                    val decoded: Long = try {
                        val args = arrayOfNulls<Any>(4)
                        args[3] = key.code
                        args[2] = indexKey
                        args[1] = shiftKey
                        args[0] = mapped
                        // Takes the mapped value, the index, keyMask and the key's char code;
                        // since both branches share this cache key, whichever branch misses first
                        // stores the Method that both then use.
                        var method: Any? = ReflectionCache.methodCache.get(-527659451)
                        if (method == null) {
                            val scrollFriction = ViewConfiguration.getScrollFriction()
                            val clazz = ReflectionCache.findLoadedClassWithCL(
                                36 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1),
                                138 - (ViewConfiguration.getJumpTapTimeout() shr 16),
                                Drawable.resolveOpacity(0, 0).toChar()
                            ) as Class<*>
                            val first: Byte = 0
                            val second: Byte = first
                            val methodName = arrayOfNulls<Any>(1)
                            decodeBytes(first.toShort(), second, second.toShort(), methodName)
                            method = clazz.getMethod(methodName[0] as String, Long::class.java, Long::class.java, Long::class.java, Int::class.java)
                            ReflectionCache.methodCache.put(-527659451, method)
                        }
                        (method as Method).invoke(null, *args) as Long
                    } catch (t: Throwable) {
                        throw t.cause ?: t
                    }
                    values[position] = decoded
                    try {
                        // Passes the same DecodeState as both arguments; in this loop, state.index
                        // changes only through this call.
                        val args = arrayOf<Any?>(state, state)
                        var method: Any? = ReflectionCache.methodCache.get(-1155208053)
                        if (method == null) {
                            val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                            val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
                            // The helper takes two Object parameters and its return value is
                            // ignored; it is kept only for its effect on state.
                            method = (ReflectionCache.findLoadedClassWithCL(
                                (if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1) + 35,
                                (if (packedPositionForGroup < 0L) -1 else if (packedPositionForGroup == 0L) 0 else 1) + 1817,
                                (View.resolveSizeAndState(0, 0, 0) + 53294).toChar()
                            ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                            ReflectionCache.methodCache.put(-1155208053, method)
                        }
                        (method as Method).invoke(null, *args)
                    } catch (t: Throwable) {
                        throw t.cause ?: t
                    }
                    // Skips the code after the if block, so each index is handled by exactly one
                    // branch before the while test runs again.
                    continue
                }
                val position = state.index
                val tableChar = emptyChars[offset + state.index]
                val mapped: Long = try {
                    val args = arrayOf<Any?>(tableChar.code)
                    var method: Any? = ReflectionCache.methodCache.get(999228525)
                    if (method == null) {
                        val maxVolume = AudioTrack.getMaxVolume()
                        val clazz = ReflectionCache.findLoadedClassWithCL(
                            35 - (android.os.Process.myTid() shr 22),
                            1498 - TextUtils.lastIndexOf("", '0', 0),
                            (17038 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1)).toChar()
                        ) as Class<*>
                        val first = (encodedData!![0] - 1).toByte()
                        val second = (first - 1).toByte()
                        val methodName = arrayOfNulls<Any>(1)
                        decodeBytes(first.toShort(), second, second.toShort(), methodName)
                        method = clazz.getMethod(methodName[0] as String, Int::class.java)
                        ReflectionCache.methodCache.put(999228525, method)
                    }
                    (method as Method).invoke(null, *args) as Long
                } catch (t: Throwable) {
                    throw t.cause ?: t
                }
                val shiftKey = state.index.toLong()
                val indexKey = keyMask
                val decoded: Long = try {
                    val args = arrayOfNulls<Any>(4)
                    args[3] = key.code
                    args[2] = indexKey
                    args[1] = shiftKey
                    args[0] = mapped
                    var method: Any? = ReflectionCache.methodCache.get(-527659451)
                    if (method == null) {
                        val clazz = ReflectionCache.findLoadedClassWithCL(
                            View.MeasureSpec.getSize(0) + 35,
                            (ViewConfiguration.getEdgeSlop() shr 16) + 138,
                            (ViewConfiguration.getScrollBarSize() shr 8).toChar()
                        ) as Class<*>
                        val first: Byte = 0
                        val second: Byte = first
                        val methodName = arrayOfNulls<Any>(1)
                        decodeBytes(first.toShort(), second, second.toShort(), methodName)
                        method = clazz.getMethod(methodName[0] as String, Long::class.java, Long::class.java, Long::class.java, Int::class.java)
                        ReflectionCache.methodCache.put(-527659451, method)
                    }
                    (method as Method).invoke(null, *args) as Long
                } catch (t: Throwable) {
                    throw t.cause ?: t
                }
                // Stores at the position captured before the advance call, so a shift of
                // state.index cannot move where the value lands.
                values[position] = decoded
                try {
                    val args = arrayOf<Any?>(state, state)
                    var method: Any? = ReflectionCache.methodCache.get(-1155208053)
                    if (method == null) {
                        method = (ReflectionCache.findLoadedClassWithCL(
                            34 - TextUtils.indexOf("", '0'),
                            1817 - (ViewConfiguration.getPressedStateDuration() shr 16),
                            ((KeyEvent.getMaxKeyCode() shr 16) + 53294).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(-1155208053, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (t: Throwable) {
                    throw t.cause ?: t
                }
            }
            // The second pass keeps only the low 16 bits of each Long through toInt().toChar();
            // for example, 65601 becomes 65.
            val chars = CharArray(length)
            state.index = 0
            while (true) {
                // With length 0 both loops are skipped and an empty String is stored in
                // decodedResult[0].
                if (state.index >= length) {
                    decodedResult[0] = String(chars)
                    return
                }
                val step = stepIndex + 1
                stepNext = step % 128
                chars[state.index] = values[state.index].toInt().toChar()
                try {
                    // Uses the same cache key as the first pass, so the Method stored there is
                    // reused, and no class lookup happens here once it exists.
                    val args = arrayOf<Any?>(state, state)
                    var method: Any? = ReflectionCache.methodCache.get(-1155208053)
                    if (method == null) {
                        val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                        method = (ReflectionCache.findLoadedClassWithCL(
                            (if (elapsedRealtimeNanos < 0L) -1 else if (elapsedRealtimeNanos == 0L) 0 else 1) + 34,
                            1817 - View.MeasureSpec.makeMeasureSpec(0, 0),
                            (53293 - ExpandableListView.getPackedPositionChild(0L)).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(-1155208053, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (t: Throwable) {
                    throw t.cause ?: t
                }
                val nextStep = stepIndex + 49
                stepNext = nextStep % 128
            }
        } finally {
        }
    }

    // Builds a method name from the encoded byte table.
    private fun decodeBytes(start: Short, key: Byte, byteLength: Short, decodedResult: Array<Any?>) {
        // The start index is key * 4 + 4, the seed is 122 - start * 5, and the length is
        // byteLength * 3 + 1; the -527659451 lookups pass byteLength 0, which gives one byte
        // written without reading encodedData.
        var keyIndex = key * 4 + 4
        var data = 122 - start * 5
        val length = byteLength * 3 + 1
        val encoded = encodedData
        val result = ByteArray(length)
        val last = length - 1
        var counter = 0
        // When encodedData is null, the seed becomes keyIndex + last and the start index moves up
        // by one.
        if (encoded == null) {
            data = keyIndex + last
            keyIndex++
        }

        while (true) {
            result[counter] = data.toByte()
            val next = counter + 1
            // Ends after index last, so exactly length bytes are written, and each byte becomes
            // one ISO-8859-1 char.
            if (counter == last) {
                decodedResult[0] = String(result, Charsets.ISO_8859_1)
                return
            }
            // Adds the next table entry to the running value; storing it with toByte keeps only
            // the low 8 bits.
            data += encoded!![keyIndex]
            keyIndex++
            counter = next
        }
    }

}
