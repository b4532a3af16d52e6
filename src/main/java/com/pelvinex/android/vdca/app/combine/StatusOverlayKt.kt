/*
 * Supplies a Compose overlay that draws a progress spinner over its content while a LoadingState
 * reports loading. It also has a Flow extension that shows each collected error as a global status
 * message, and private helpers that turn an encoded char string into a String. The decoder loads
 * its helper methods by reflection, caches each Method in ReflectionCache under an integer key,
 * and drives one shared DecodeState through a per-character transform call and an advance call.
 * decodeMethodName builds the looked-up method name from the file-level byte array, and both
 * helpers return results through a one-element out array.
 */
package com.pelvinex.android.vdca.app.combine

import android.graphics.PointF
import android.media.AudioTrack
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewConfiguration
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material.MaterialTheme
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.decode.DecodeState
import com.pelvinex.mobileEnablement.theme.visa_theme.visaColors
import com.pelvinex.mobileEnablement.uiUtil.get
import java.lang.reflect.Method
import kotlinx.coroutines.flow.Flow

/**
 * The content is composed first inside the Box, so any overlay box added after it is stacked above
 * it; when isLoading() is false, only the content is composed.
 */
@Composable
fun LoadingOverlay(
    loadingState: LoadingState,
    blockTouches: Boolean = false,
    content: @Composable () -> Unit
) {
    val modifier = Modifier.fillMaxSize()
    Box(
        modifier = modifier,
    ) {
        content()
        if (loadingState.isLoading()) {
            // With blockTouches there is a full-size scrim with a centered spinner card; without
            // it there is an invisible full-size box. Both carry a pointerInput handler whose
            // block does nothing with the events.
            if (blockTouches) {
                val visaColors = MaterialTheme.visaColors
                // This is theme black at 10% alpha. The same colour also fills the 80dp rounded
                // card, so the card area is painted twice and looks darker than the surrounding
                // scrim.
                val scrimColor = visaColors.black.copy(
                    alpha = 0.1f,
                )
                Box(
                    modifier = Modifier.fillMaxSize()
                        .background(scrimColor).pointerInput(Unit) {

                        },
                ) {
                    Box(
                        modifier = Modifier.align(
                            alignment = Alignment.Center,
                        ).background(
                            color = scrimColor,
                            shape = androidx.compose.foundation.shape.RoundedCornerShape(16.dp),
                        )
                            .size(
                                size = 80.dp,
                            ),
                    ) {
                        val indicatorModifier = Modifier.align(
                            alignment = Alignment.Center,
                        )
                        CircularProgressIndicator(
                            modifier = indicatorModifier,
                            color = androidx.compose.material.MaterialTheme.colors.primary,
                        )
                    }
                }

            } else {
                Box(
                    modifier = Modifier.fillMaxSize().pointerInput(Unit) {

                    },
                )

            }
        }
    }

}

/**
 * This is read by decodeMethodName; it starts as an empty array, so any read past the first byte
 * would index out of bounds.
 */
private var encodedNameBytes: ByteArray? = byteArrayOf()
/**
 * This is combined with a constant by XOR and then XORed into every transformed character value in
 * decode.
 */
private var decodeKey = -6903304870688813100L
/**
 * Within this file decodeCounterB is only read, and decodeCounterA is overwritten with
 * (decodeCounterB + k) % 128 at each step.
 */
private var decodeCounterB = 1

private var decodeCounterA = 0

/**
 * This writes the decoded String to out[0]. A null encoded string fails at chars!! with
 * NullPointerException. The first pass maps each char to a Long and the second pass narrows each
 * Long to a Char.
 */
private fun decode(encoded: String?, key: Int, out: Array<Any?>) {
    val chars = encoded?.toCharArray()
    val state = DecodeState()
    state.key = key
    val length = chars!!.size
    val values = LongArray(length)
    state.index = 0
    // The loop never increments state.index itself; it relies on the reflected advance method,
    // which receives the shared state, to move it forward.
    while (state.index < chars.size) {
        val counter = decodeCounterB + 83
        decodeCounterA = counter % 128
        val position = state.index
        val ch = chars[state.index]
        val value: Long
        try {
            val args = arrayOfNulls<Any>(3)
            args[2] = state
            args[1] = state
            args[0] = ch.code
            // The first call loads the class and method and stores the Method under this key, and
            // later characters reuse the cached Method.
            var method = ReflectionCache.methodCache[459106349]
            if (method == null) {
                // The loadClass arguments are computed from platform calls at runtime; each
                // comparison chain maps a value to -1, 0 or 1 before the offset is added.
                val timeoutOffset = (ViewConfiguration.getLongPressTimeout() shr 16) + 35
                val sizeOffset = View.resolveSize(0, 0) + 1289
                val pointLength = PointF.length(0.0f, 0.0f)
                val cls = ReflectionCache.loadClass(
                    timeoutOffset,
                    sizeOffset,
                    ((if (pointLength > 0.0f) 1 else if (pointLength == 0.0f) 0 else -1) + 61007).toChar(),
                ) as Class<*>
                val nameOut = arrayOfNulls<Any>(1)
                // With all seeds 0, size is 1, so only the first byte is produced and
                // encodedNameBytes is never indexed.
                decodeMethodName(0, 0, 0, nameOut)
                method = cls.getMethod(
                    nameOut[0] as String,
                    Int::class.javaPrimitiveType,
                    Any::class.java,
                    Any::class.java,
                )
                ReflectionCache.methodCache[459106349] = method
            }
            // This is a static call with a null receiver; the index, the char code and the state
            // are passed, and the result must unbox as a Long.
            value = (method as Method).invoke(null, *args) as Long
        } catch (e: Throwable) {
            // Reflection wraps thrown exceptions, so the cause is rethrown so that callers see the
            // underlying exception; without a cause, the original exception is rethrown.
            val cause = e.cause
            if (cause != null) {
                throw cause
            }
            throw e
        }
        // The slot is taken from position, captured before the advance call, so it uses the index
        // the transform saw.
        values[position] = value xor (decodeKey xor 0x8cdfb8acae1b65aL)
        try {
            val args = arrayOf<Any?>(state, state)
            // This key is shared with both advance lookups in the second pass, so whichever lookup
            // runs first fills the cache for all three.
            var advance = ReflectionCache.methodCache[1192222371]
            if (advance == null) {
                val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                advance = (ReflectionCache.loadClass(
                    (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1) + 35,
                    View.getDefaultSize(0, 0) + 1887,
                    View.getDefaultSize(0, 0).toChar(),
                ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                ReflectionCache.methodCache[1192222371] = advance
            }
            (advance as Method).invoke(null, *args)
        } catch (e: Throwable) {
            val cause = e.cause
            if (cause != null) {
                throw cause
            }
            throw e
        }
    }
    // Resetting state.index lets the same advance method walk the array a second time.
    val result = CharArray(length)
    state.index = 0
    while (state.index < chars.size) {
        // With decodeCounterB at 1, counter is 20, which is even, so each iteration takes this
        // first branch.
        val counter = decodeCounterB + 19
        decodeCounterA = counter % 128
        if (counter % 2 == 0) {
            // toInt().toChar() keeps only the low 16 bits of the Long.
            result[state.index] = values[state.index].toInt().toChar()
            try {
                val args = arrayOf<Any?>(state, state)
                var advance = ReflectionCache.methodCache[1192222371]
                if (advance == null) {
                    val maxVolume = AudioTrack.getMaxVolume()
                    val minVolume = AudioTrack.getMinVolume()
                    val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                    advance = (ReflectionCache.loadClass(
                        36 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1),
                        1887 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1),
                        (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1).toChar(),
                    ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                    ReflectionCache.methodCache[1192222371] = advance
                }
                (advance as Method).invoke(null, *args)
            } catch (e: Throwable) {
                val cause = e.cause
                if (cause != null) {
                    throw cause
                }
                throw e
            }
            continue
        }
        result[state.index] = values[state.index].toInt().toChar()
        try {
            val args = arrayOf<Any?>(state, state)
            var advance = ReflectionCache.methodCache[1192222371]
            if (advance == null) {
                val emptyIndex = TextUtils.indexOf("", "") + 35
                val zoomTimeout = ViewConfiguration.getZoomControlsTimeout()
                val elapsed = SystemClock.elapsedRealtime()
                advance = (ReflectionCache.loadClass(
                    emptyIndex,
                    (if (zoomTimeout < 0L) -1 else if (zoomTimeout == 0L) 0 else 1) + 1886,
                    ((if (elapsed < 0L) -1 else if (elapsed == 0L) 0 else 1) - 1).toChar(),
                ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                ReflectionCache.methodCache[1192222371] = advance
            }
            (advance as Method).invoke(null, *args)
        } catch (e: Throwable) {
            val cause = e.cause
            if (cause != null) {
                throw cause
            }
            throw e
        }
        throw NullPointerException()
    }
    val decoded = String(result)
    // With decodeCounterB at 1, tail is 36, which is even, so the guarded block is skipped and
    // out[0] is set below.
    val tail = decodeCounterB + 35
    decodeCounterA = tail % 128
    if (tail % 2 != 0) {
        val unreachable = 62 / 0
        out[0] = decoded
        return
    }
    out[0] = decoded
}

/**
 * This writes size = lengthSeed*2+1 bytes: the first is 114 - startSeed*4, and each later byte is
 * the previous value minus the next byte of encodedNameBytes, starting at index offsetSeed*3+4. A
 * negative size makes ByteArray throw.
 */
private fun decodeMethodName(lengthSeed: Byte, offsetSeed: Int, startSeed: Byte, out: Array<Any?>) {
    val bytes = encodedNameBytes
    var value = offsetSeed * 3 + 4
    val size = lengthSeed * 2 + 1
    var delta = 114 - startSeed * 4
    val result = ByteArray(size)
    var written: Int
    var position: Int
    var done = false
    // With a null array, the loop starts from value = offsetSeed*3+4 and the unread delta, so its
    // first byte is their difference.
    if (bytes == null) {
        written = 0
        position = value
    } else {
        position = value
        value = delta
        written = 1
        result[0] = value.toByte()
        if (written == size) {
            done = true
        } else {
            delta = bytes[position].toInt()
        }
    }
    if (!done) {
        while (true) {
            // The arithmetic is on Int and each byte is truncated to 8 bits by toByte().
            value += -delta
            position++
            result[written++] = value.toByte()
            if (written == size) {
                break
            }
            delta = bytes!![position].toInt()
        }
    }
    // Each byte becomes the char with high byte 0, as String(byte[], 0) does
    out[0] = String(CharArray(size) { (result[it].toInt() and 0xff).toChar() })
}

/**
 * Collects the flow as state starting from null. This runs in the composition body, so on every
 * recomposition with a non-null error it calls the acceptor and shows an ERROR status message.
 */
@Composable
fun Flow<ErrorMessage2?>.ErrorMessageEffect(
    nullableStringAcceptor: (String) -> Unit = {},
) {
    val collectAsState_value =
        collectAsState(
            initial = null,
        ).value
    val context = androidx.compose.ui.platform.LocalContext.current
    val error =
        collectAsState_value
    error?.let {
        // When no Activity can be found from the context, nothing is shown and the acceptor is not
        // called.
        FlowUtils.findActivity(
            context = context,
        )?.let { activity ->
            val error = it
            val message = error.message
            // message.get(context) is evaluated separately for the callback and for the displayed
            // message.
            nullableStringAcceptor(message.get(context))
            com.pelvinex.mobileEnablement.uiComponents.gsm.component.GlobalStatusMessageManager.displayGSMMessage(
                activity = activity,
                type = com.pelvinex.mobileEnablement.uiComponents.gsm.component.GlobalStatusMessageType.ERROR,
                message = message.get(context),
            )
        }
    }
}
