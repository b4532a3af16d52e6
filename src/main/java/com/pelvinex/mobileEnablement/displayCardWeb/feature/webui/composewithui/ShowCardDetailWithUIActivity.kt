/*
 * Shows a card-details screen: MainContent draws a full-screen web view for the view model's URL
 * and lays a translucent, touch-absorbing loader over it while the collected uiState reports
 * sdkLoaded as false. The rest of the file rebuilds strings at run time from shared top-level
 * tables and keys. decodeName and decodeMemberName turn running sums over a byte table into
 * one-char-per-byte names. decodeChars and decodeString transform characters through Method
 * objects that are looked up reflectively once and then reused from ReflectionCache.methodCache
 * under fixed integer keys. Those lookups call decodeName or decodeMemberName for the method name,
 * so the tables must be in place before any reflected call runs.
 */
package com.pelvinex.mobileEnablement.displayCardWeb.feature.webui.composewithui

import android.graphics.Color
import android.media.AudioTrack
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color as ComposeColor
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState3
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState8
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.mobileEnablement.displayCardWeb.VisaSdkWebView
import java.lang.reflect.Method

@Composable
fun MainContent(showCardDetailsViewModel: ShowCardDetailsViewModel) {
    // collectAsState subscribes to the view model's state flow, so each new uiState value
    // recomposes this function and can remove the overlay.
    val sdkLoadedState by showCardDetailsViewModel.uiState.collectAsState()

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart // Align children to the top-start
    ) {

        // The view model is both the URL source and the web view's listener; the overlay below
        // goes away only once that same view model emits a state with sdkLoaded set to true.
        VisaSdkWebView(
            modifier = Modifier.fillMaxSize(),
            url = showCardDetailsViewModel.getUrl(),
            visaWebSdkListener = showCardDetailsViewModel
        )

        // The web view is composed first and the overlay second, so the overlay sits above it in
        // the Box's stacking order for as long as loading is pending.
        if(!sdkLoadedState.sdkLoaded) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(ComposeColor.Black.copy(alpha = 0.1f)) // Semi-transparent overlay
                    .pointerInput(Unit) {} // Consume all pointer events to block touches
            ) {
                // Centered loader box
                Box(
                    modifier = Modifier
                        .align(Alignment.Center)
                        .background(ComposeColor.Black.copy(alpha = 0.1f), shape = RoundedCornerShape(16.dp))
                        .size(80.dp)
                ) {
                    // The indicator is centred inside an 80dp rounded box, which is in turn
                    // centred on the full-screen overlay.
                    CircularProgressIndicator(
                        modifier = Modifier.align(Alignment.Center),
                        color = MaterialTheme.colors.primary
                    )
                }
            }
        }
    }
}

/**
 * Byte table read by decodeName, where each entry is added to the running value to produce the
 * next byte.
 */
var decodeTable: ByteArray? = byteArrayOf()
val decodeSeed = 45
private var stateIndexA = 0
private var stateIndexB = 1
private var stateIndexC = 0
private var stateIndexE = 1
/**
 * Combined by XOR with a fixed constant in decodeString to form the mask applied to every mixed
 * value.
 */
private var keyLong = 5151660101050985119L
/**
 * Byte table read by decodeMemberName in the same running-sum way as decodeTable.
 */
var memberNameTable: ByteArray? = byteArrayOf()
/**
 * Passed as the second int argument to the reflected char-mapping method in decodeChars.
 */
private var charMixKey = 324602468

// Builds a reflected method name from the lookup table; each byte becomes one Latin-1 char.
private fun decodeName(lengthKey: Byte, valueKey: Int, offsetKey: Short, out: Array<Any?>) {
    // The start value, length and table offset are all derived linearly from the keys; for
    // example, lengthKey -1 gives a length of 5 and offsetKey 0 starts reading at index 4.
    var value = 114 - valueKey * 3
    val table = decodeTable
    // A lengthKey above zero yields a negative size, and the ByteArray constructor then throws; a
    // lengthKey of 0 gives a single byte.
    val length = 1 - lengthKey * 4
    var offset = offsetKey * 3 + 4
    val bytes = ByteArray(length)
    val last = length - 1
    var position: Int
    // With a null table, the loop below can only finish for a length of 1, because any later step
    // dereferences the table with !!.
    if (table == null) {
        val start = offset
        position = 0
        offset++
        value += start
    } else {
        position = 0
    }
    // Each byte is the previous byte plus the next table entry, so the table holds differences
    // rather than the final values; bytes wrap to their low 8 bits when stored.
    while (true) {
        bytes[position] = value.toByte()
        if (position == last) break
        val previous = value
        val step = table!![offset]
        position++
        offset++
        value = previous + step
    }
    // Each byte is masked with 0xff before conversion, so negative bytes become chars 128 to 255
    // rather than negative codes.
    out[0] = String(CharArray(bytes.size) { (bytes[it].toInt() and 0xff).toChar() })
}

// Builds a reflected member name from its own lookup table; each byte becomes one Latin-1 char.
private fun decodeMemberName(valueKey: Byte, offsetKey: Short, lengthKey: Short, out: Array<Any?>) {
    // Same scheme as decodeName, but the length is 1 - lengthKey * 3; lengthKey -1 gives 4 bytes,
    // and a lengthKey of 0 returns after the first byte without reading the table.
    var offset = offsetKey * 3 + 4
    var value = valueKey * 4 + 121
    val table = memberNameTable
    val length = 1 - lengthKey * 3
    val bytes = ByteArray(length)
    var position: Int
    if (table == null) {
        value += length
        offset++
        position = 0
    } else {
        position = 0
    }
    while (true) {
        val next = position + 1
        bytes[position] = value.toByte()
        // The exit check runs after the store and before the table read, so the final byte never
        // consumes a table entry.
        if (next == length) {
            out[0] = String(CharArray(bytes.size) { (bytes[it].toInt() and 0xff).toChar() })
            return
        }
        value = table!![offset] + value
        offset++
        position = next
    }
}

// Shifts each char by the offset, remaps it through a reflected helper, then optionally rotates and reverses the result.
private fun decodeChars(offset: Int, length: Int, rotation: Int, reverse: Boolean, encoded: String?, out: Array<Any?>) {
    // A null encoded string fails with an NPE on the first loop pass unless length is 0, in which
    // case an empty string is returned.
    val source = encoded?.toCharArray()
    val state = DecodeState8()
    var result = CharArray(length)
    state.index = 0
    // Nothing in this function increments state.index; the loop ends only because the reflected
    // helper invoked with the state object is expected to move it forward.
    while (state.index < length) {
        state.currentChar = source!![state.index]
        // The char is first shifted by the offset; the sum is truncated to 16 bits by toChar.
        result[state.index] = (offset + state.currentChar.code).toChar()
        val position = state.index
        val current = result[position]
        val key = charMixKey
        // The reflected static method takes the shifted code and charMixKey and returns the final
        // char; the Method is resolved once and then reused from the cache.
        val mapped: Char = try {
            val args = arrayOfNulls<Any>(2)
            args[1] = key
            args[0] = current.code
            var method = ReflectionCache.methodCache.get(1538736514)
            if (method == null) {
                method = (ReflectionCache.resolveClass(
                    KeyEvent.getModifierMetaStateMask().toByte() + 36,
                    (KeyEvent.getMaxKeyCode() shr 16) + 1748,
                    (View.MeasureSpec.getMode(0) + 40782).toChar()
                ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                ReflectionCache.methodCache.put(1538736514, method)
            }
            (method as Method).invoke(null, *args) as Char
        } catch (e: Throwable) {
            // Method.invoke wraps exceptions thrown by the target in InvocationTargetException;
            // rethrowing the cause surfaces the original exception to the caller.
            val cause = e.cause
            if (cause != null) {
                throw cause
            }
            throw e
        }
        result[position] = mapped
        try {
            // The same state object fills both parameters, so the helper reads and updates it in
            // place.
            val args = arrayOf<Any?>(state, state)
            var method = ReflectionCache.methodCache.get(1430869367)
            if (method == null) {
                val helperClass = ReflectionCache.resolveClass(
                    TextUtils.indexOf("", '0', 0, 0) + 43,
                    293 - Color.blue(0),
                    View.MeasureSpec.makeMeasureSpec(0, 0).toChar()
                ) as Class<*>
                val nameOut = arrayOfNulls<Any>(1)
                decodeMemberName(0, 0, 0, nameOut)
                method = helperClass.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                ReflectionCache.methodCache.put(1430869367, method)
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
    // The rotation must not exceed length, or the arraycopy calls throw.
    if (rotation > 0) {
        val step = stateIndexA + 51
        stateIndexB = step % 128
        state.rotation = rotation
        val copy = CharArray(length)
        System.arraycopy(result, 0, copy, 0, length)
        // This rotates left: for "abcde" with rotation 2, the copy's first two chars move to the
        // end and the rest shift to the front, giving "cdeab".
        System.arraycopy(copy, 0, result, length - state.rotation, state.rotation)
        System.arraycopy(copy, state.rotation, result, 0, length - state.rotation)
    }
    // Reversal runs after rotation, so "abcde" rotated by 2 and then reversed becomes "baedc".
    if (reverse) {
        val step = stateIndexA + 103
        stateIndexB = step % 128
        val reversed = CharArray(length)
        state.index = 0
        // Index advancement again depends on the reflected helper, exactly as in the first loop.
        while (state.index < length) {
            // For length 3, index 0 takes result[2], index 1 takes result[1] and index 2 takes
            // result[0].
            reversed[state.index] = result[length - state.index - 1]
            try {
                val args = arrayOf<Any?>(state, state)
                var method = ReflectionCache.methodCache.get(1430869367)
                if (method == null) {
                    val helperClass = ReflectionCache.resolveClass(
                        42 - View.MeasureSpec.makeMeasureSpec(0, 0),
                        -16776923 - Color.rgb(0, 0, 0),
                        (-1 - TextUtils.lastIndexOf("", '0')).toChar()
                    ) as Class<*>
                    val nameOut = arrayOfNulls<Any>(1)
                    decodeMemberName(0, 0, 0, nameOut)
                    method = helperClass.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                    ReflectionCache.methodCache.put(1430869367, method)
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
        // The reversed array replaces the result only after every position has been filled.
        result = reversed
    }
    out[0] = String(result)
}

// Mixes each char with the key through reflected helpers, XORs it with the stored mask and rebuilds the string.
private fun decodeString(encoded: String, key: Int, out: Array<Any?>) {
    // The key is stored in the state object, so the reflected mixing method receives it through
    // the state rather than as a separate argument.
    val chars = encoded.toCharArray()
    val state = DecodeState3()
    state.key = key
    val length = chars.size
    val mixed = LongArray(length)
    state.index = 0
    // The first pass turns each char into a long by calling a reflected method with the char code
    // and the state, then masks it. The second pass below converts those longs back into chars.
    while (state.index < chars.size) {
        val position = state.index
        val current = chars[state.index]
        val value: Long = try {
            val args = arrayOfNulls<Any>(3)
            args[2] = state
            args[1] = state
            args[0] = current.code
            var method = ReflectionCache.methodCache.get(459106349)
            if (method == null) {
                // The class key, offset and char passed to resolveClass are computed from platform
                // calls; the result is cached under the method key, so this block runs only on the
                // first lookup.
                val classKey = ((android.os.Process.getThreadPriority(0) + 20) shr 6) + 35
                val classOffset = 1289 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24)
                val nanos = SystemClock.elapsedRealtimeNanos()
                val helperClass = ReflectionCache.resolveClass(
                    classKey,
                    classOffset,
                    (61008 - (if (nanos < 0L) -1 else if (nanos == 0L) 0 else 1)).toChar()
                ) as Class<*>
                val nameOut = arrayOfNulls<Any>(1)
                // The method name comes from decodeName, so decodeTable must already hold the
                // right contents before this first lookup.
                decodeName(0, 0, 0, nameOut)
                method = helperClass.getMethod(
                    nameOut[0] as String,
                    Int::class.javaPrimitiveType,
                    Any::class.java,
                    Any::class.java
                )
                ReflectionCache.methodCache.put(459106349, method)
            }
            (method as Method).invoke(null, *args) as Long
        } catch (e: Throwable) {
            val cause = e.cause
            if (cause != null) {
                throw cause
            }
            throw e
        }
        // XOR is its own inverse, so the mask is keyLong XOR the fixed constant, and applying it
        // again to the stored value would recover the reflected method's output.
        mixed[position] = value xor (keyLong xor 0x8cdfb8acae1b65aL)
        try {
            // As in decodeChars, nothing here increments state.index, so this helper invoked with
            // the state is what allows the loop to end.
            val args = arrayOf<Any?>(state, state)
            var method = ReflectionCache.methodCache.get(1192222371)
            if (method == null) {
                val minVolume = AudioTrack.getMinVolume()
                val classKey = (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) + 35
                val classOffset = 1887 - Color.blue(0)
                val quartDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                method = (ReflectionCache.resolveClass(
                    classKey,
                    classOffset,
                    (if (quartDegrees > 0.0) 1 else if (quartDegrees == 0.0) 0 else -1).toChar()
                ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                ReflectionCache.methodCache.put(1192222371, method)
            }
            (method as Method).invoke(null, *args)
        } catch (e: Throwable) {
            val cause = e.cause
            if (cause != null) {
                throw cause
            }
            throw e
        }
        val step = stateIndexA + 63
        stateIndexB = step % 128
    }
    // The result has the same length as the input, one char per mixed long.
    val result = CharArray(length)
    state.index = 0
    while (true) {
        if (state.index >= chars.size) {
            out[0] = String(result)
            return
        }
        val step = stateIndexA + 91
        stateIndexB = step % 128
        // With stateIndexA at its initial 0, step is 91 and odd, so this block is skipped and each
        // char is handled by the code after it.
        if (step % 2 == 0) {
            result[state.index] = mixed[state.index].toInt().toChar()
            try {
                val args = arrayOf<Any?>(state, state)
                var method = ReflectionCache.methodCache.get(1192222371)
                if (method == null) {
                    val classKey = TextUtils.indexOf("", "") + 35
                    val classOffset = 1887 - ExpandableListView.getPackedPositionType(0L)
                    val cpuTime = android.os.Process.getElapsedCpuTime()
                    method = (ReflectionCache.resolveClass(
                        classKey,
                        classOffset,
                        (1 - (if (cpuTime < 0L) -1 else if (cpuTime == 0L) 0 else 1)).toChar()
                    ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                    ReflectionCache.methodCache.put(1192222371, method)
                }
                (method as Method).invoke(null, *args)
            } catch (e: Throwable) {
                val cause = e.cause
                if (cause != null) {
                    throw cause
                }
                throw e
            }
            val trap = 68 / 0
            continue
        }
        // toInt().toChar() keeps only the low 16 bits of the mixed long, so higher bits left by
        // the mask do not show up in the char.
        result[state.index] = mixed[state.index].toInt().toChar()
        // This helper call reuses the Method cached under 1192222371 if the first pass already
        // resolved it, so the resolveClass arguments here are evaluated only when that cache entry
        // is empty.
        try {
            val args = arrayOf<Any?>(state, state)
            var method = ReflectionCache.methodCache.get(1192222371)
            if (method == null) {
                method = (ReflectionCache.resolveClass(
                    34 - TextUtils.lastIndexOf("", '0', 0, 0),
                    1887 - (ViewConfiguration.getMinimumFlingVelocity() shr 16),
                    (ViewConfiguration.getKeyRepeatTimeout() shr 16).toChar()
                ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                ReflectionCache.methodCache.put(1192222371, method)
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
}
