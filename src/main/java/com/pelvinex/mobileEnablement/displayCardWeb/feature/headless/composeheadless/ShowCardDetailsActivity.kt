/*
 * Renders a card-details screen in Jetpack Compose and produces its fixed texts at run time
 * through two private decoders. MainContent initialises the view model, collects its UI state and
 * picks a status message, then stacks a heading, that message, the card art, the card fields and
 * the SDK web view. CardImage loads the art with Coil and shows a spinner until the load succeeds.
 * decodeShifted and decodeBlocks rebuild each string char by char, calling helper methods found by
 * reflection through callCached, whose Method lookups are cached by integer key.
 */
package com.pelvinex.mobileEnablement.displayCardWeb.feature.headless.composeheadless

import android.graphics.Color
import android.media.AudioTrack
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import coil.compose.LocalImageLoader
import coil.compose.rememberImagePainter
import coil.request.ImageRequest
import coil.request.ImageResult

import com.pelvinex.android.vdca.app.cipher.BlockCipherState
import com.pelvinex.android.vdca.app.cipher.ShiftCipherState
import com.pelvinex.android.vdca.app.reflect.ReflectionCache as ReflectionRegistry
import com.pelvinex.mobileEnablement.displayCardWeb.VisaSdkWebView
import com.pelvinex.mobileEnablement.displayCardWeb.feature.webui.composewithui.MainUiState
import com.pelvinex.mobileEnablement.displayCardWeb.feature.webui.composewithui.ShowCardDetailsViewModel

import java.lang.reflect.Method

/**
 * Key values handed to the reflected helpers: shiftKey goes to the per-char transform in
 * decodeShifted, blockKeyA and blockKeyC are the fourth argument of the round helper, and
 * blockKeyB and blockKeyD are XORed with a long and cut to a char before mixing.
 */
private val shiftKey = 324602469
private val blockKeyA = '\u1302'
private val blockKeyB = '\u574a'
private val blockKeyC = '\uaf23'
private val blockKeyD = '\uf022'
/**
 * Byte table read by decodeMethodName after its first byte; when the name length is 1 the table is
 * never indexed, so callers passing first = 0 do not depend on its contents.
 */
private var methodNameBytes: ByteArray? = byteArrayOf()

/**
 * Screen entry point; the user and PAN identifiers and the URL are passed straight to the view
 * model rather than used here.
 */
@Composable
fun MainContent(
    userGuid: String?,
    panGuid: String?,
    url: String?,
    showCardDetailsViewModel: ShowCardDetailsViewModel,
) {
    // Runs during composition, before the state is collected, so init receives these arguments
    // again on every recomposition of MainContent.
    showCardDetailsViewModel.init(panGuid, userGuid, url)

    // Subscribes to the view model's state flow; each new MainUiState recomposes this function and
    // re-evaluates the message below.
    val uiState by showCardDetailsViewModel.uiState.collectAsState()

    // Branches are tried in order and the first match wins, so an SDK error takes precedence over
    // the loaded and not-loaded messages; intern() makes equal decoded strings share one pooled
    // instance.
    val errorMessage =
        when {
            // Prefers the error text reported by the web SDK and decodes a fallback only when that
            // text is null.
            uiState.sdkError -> uiState.visaWebSdkError
                ?: decodeBlocks("", 18 - android.os.Process.getElapsedCpuTime().compareTo(0L)).intern()
            !uiState.sdkLoaded -> decodeShifted(
                255 - AudioTrack.getMinVolume().compareTo(0.0f),
                11 - SystemClock.currentThreadTimeMillis().compareTo(-1L),
                7 - SystemClock.currentThreadTimeMillis().compareTo(-1L),
                true,
                "",
            ).intern()
            uiState.sdkLoaded -> decodeShifted(
                251 - TypedValue.complexToFraction(0, 0.0f, 0.0f).compareTo(0.0f),
                (ViewConfiguration.getDoubleTapTimeout() shr 16) + 11,
                1 - Color.red(0),
                true,
                "",
            ).intern()
            else -> decodeBlocks("", 2 - ExpandableListView.getPackedPositionType(0L)).intern()
        }

    // Top-start column with 20dp padding holding every part of the screen in order: heading,
    // message, card art, fields and web view.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Bold heading with a 50dp minimum height, so the message below stays in place even when
        // the heading text is short.
        Text(
            text = decodeBlocks("", ViewConfiguration.getZoomControlsTimeout().compareTo(0L) + 5).intern(),
            modifier = Modifier
                .padding(4.dp)
                .defaultMinSize(minHeight = 50.dp),
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.body1,
        )
        Text(
            text = "$errorMessage",
            modifier = Modifier
                .padding(4.dp)
                .defaultMinSize(minHeight = 40.dp),
            style = MaterialTheme.typography.body2,
        )

        // The card art enters and leaves with an animation, only while the view model reports the
        // card data as loaded.
        AnimatedVisibility(visible = uiState.dataLoaded) {
            CardImage(uiState.cardDetail.cardArtUrl)
        }

        // Drawn regardless of dataLoaded; before loading it shows whatever cardDetail holds at
        // that time.
        CardContent(uiState)

        // Sized to its minimum intrinsic width and height; gets its URL from the view model and
        // the view model itself for callbacks.
        VisaSdkWebView(
            Modifier
                .width(IntrinsicSize.Min)
                .height(IntrinsicSize.Min),
            showCardDetailsViewModel.getUrl(),
            showCardDetailsViewModel,
        )
    }
}

/**
 * Loads the card art from artUrl and overlays a progress spinner that disappears once the image
 * has been loaded.
 */
@Composable
fun CardImage(artUrl: String) {
    // remember keeps the flag across recompositions, and mutableStateOf makes a change to it
    // recompose the Box below.
    val isProgressVisible = remember {
        mutableStateOf(true)
    }

    // Uses the image loader supplied through the composition local; the rectangle drawable is
    // shown while the request is still running.
    val painter = rememberImagePainter(
        data = artUrl,
        imageLoader = LocalImageLoader.current,
        builder = {
            placeholder(com.pelvinex.app.vbaagent.R.drawable.ic_rectangle)
            listener(object : ImageRequest.Listener {
                // Only a successful load clears the flag; an error or a cancelled request leaves
                // the spinner visible.
                override fun onSuccess(request: ImageRequest, metadata: ImageResult.Metadata) {
                    super.onSuccess(request, metadata)
                    isProgressVisible.value = false
                }
            })
        },
    )

    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Width follows the image but is capped at 144dp; both children are centred.
        Box(
            modifier = Modifier
                .wrapContentWidth()
                .widthIn(max = 144.dp)
                .wrapContentHeight(),
            contentAlignment = Alignment.Center,
        ) {
            // Box draws later children on top, so the image or its placeholder is painted over the
            // spinner.
            if (isProgressVisible.value) {
                CircularProgressIndicator()
            }
            // The content description is decoded without reversal, since the reverse argument is
            // false.
            Image(
                painter = painter,
                contentDescription = decodeShifted(
                    260 - (android.os.Process.myPid() shr 22),
                    ExpandableListView.getPackedPositionForGroup(0).compareTo(0L) + 10,
                    View.MeasureSpec.getMode(0) + 4,
                    false,
                    "",
                ).intern(),
            )
        }
    }
}

/**
 * Lists the card number, the expiry, the CVV and the art URL as plain text lines in a padded
 * column.
 */
@Composable
fun CardContent(uiState: MainUiState) {
    if (uiState.dataLoaded) {
        Color.red(0)
    }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(10.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = "${uiState.cardDetail.cardNumber}",
            modifier = Modifier.padding(4.dp),
            style = MaterialTheme.typography.body2,
        )
        // Month and year are joined with no separator, e.g. month 4 and year 2027 become "42027".
        Text(
            text = "${uiState.cardDetail.expiration.month}" + "${uiState.cardDetail.expiration.year}",
            modifier = Modifier.padding(4.dp),
            style = MaterialTheme.typography.body2,
        )
        Text(
            text = "${uiState.cardDetail.cvv}",
            modifier = Modifier.padding(4.dp),
            style = MaterialTheme.typography.body2,
        )
        Text(
            text = "${uiState.cardDetail.cardArtUrl}",
            modifier = Modifier.padding(4.dp),
            style = MaterialTheme.typography.body2,
        )
    }
}

// Looks up a static method once, caches it under the given key and invokes it, rethrowing the underlying cause.
private fun callCached(key: Int, lookup: () -> Method, vararg args: Any?): Any? {
    try {
        // Cache keyed by the caller's integer; lookup runs only on a miss, so a given key must
        // always resolve to the same method.
        var method = ReflectionRegistry.methodCache[key]
        if (method == null) {
            method = lookup()
            ReflectionRegistry.methodCache[key] = method
        }
        // A null receiver means the looked-up method must be static.
        return (method as Method).invoke(null, *args)
    } catch (e: Throwable) {
        // Reflection wraps a thrown exception in InvocationTargetException; rethrowing its cause
        // surfaces the helper's own exception, and a lookup failure with no cause is rethrown as
        // is.
        throw e.cause ?: e
    }
}

// Shifts every char by the offset, transforms it with the key, then optionally rotates and reverses the result.
private fun decodeShifted(offset: Int, length: Int, rotation: Int, reverse: Boolean, encoded: String): String {
    val source = encoded.toCharArray()
    val state = ShiftCipherState()
    // Output length comes from the parameter, and the source is indexed up to length, so encoded
    // must hold at least length chars or an index exception follows.
    var result = CharArray(length)
    state.index = 0
    // Nothing in this function increments state.index; the loop ends only because the reflected
    // helper called with state advances it.
    while (state.index < length) {
        state.current = source[state.index]
        // Adds offset to the char code and keeps the low 16 bits, e.g. offset 3 on code 97 gives
        // 100.
        result[state.index] = (offset + state.current.code).toChar()
        val position = state.index
        val shifted = result[position]
        // The shifted code and shiftKey go to a two-int static helper, whose boxed Character
        // result replaces the char at the same position.
        result[position] = callCached(
            1538736514,
            {
                (ReflectionRegistry.loadClass(
                    Color.rgb(0, 0, 0) + 16777251,
                    (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 1748,
                    (40782 - TextUtils.getOffsetBefore("", 0)).toChar(),
                ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
            },
            shifted.code,
            shiftKey,
        ) as Char
        callCached(
            1430869367,
            {
                (ReflectionRegistry.loadClass(
                    TextUtils.indexOf("", '0') + 43,
                    (ViewConfiguration.getKeyRepeatDelay() shr 16) + 293,
                    (1 - SystemClock.elapsedRealtimeNanos().compareTo(0L)).toChar(),
                ) as Class<*>).getMethod(decodeMethodName(0, 0, -1), Any::class.java, Any::class.java)
            },
            state,
            state,
        )
    }
    // Left rotation by rotation places: copy[rotation..] moves to the front and copy[0, rotation)
    // to the end, so "abcde" with rotation 2 becomes "cdeab"; a rotation larger than length gives
    // a negative index.
    if (rotation > 0) {
        state.rotation = rotation
        val copy = CharArray(length)
        System.arraycopy(result, 0, copy, 0, length)
        System.arraycopy(copy, 0, result, length - state.rotation, state.rotation)
        System.arraycopy(copy, state.rotation, result, 0, length - state.rotation)
    }
    // Reversal writes into a fresh array, because reversing in place would overwrite chars not yet
    // read; the helper again advances state.index.
    if (reverse) {
        val reversed = CharArray(length)
        state.index = 0
        while (state.index < length) {
            reversed[state.index] = result[length - state.index - 1]
            callCached(
                1430869367,
                {
                    (ReflectionRegistry.loadClass(
                        View.MeasureSpec.getMode(0) + 42,
                        MotionEvent.axisFromString("") + 294,
                        (ViewConfiguration.getWindowTouchSlop() shr 8).toChar(),
                    ) as Class<*>).getMethod(decodeMethodName(0, 0, -1), Any::class.java, Any::class.java)
                },
                state,
                state,
            )
        }
        result = reversed
    }
    return String(result)
}

// Decodes pairs of chars with 16 Feistel-style rounds and keeps the first `length` chars.
private fun decodeBlocks(encoded: String, length: Int): String {
    val source = encoded.toCharArray()
    val state = BlockCipherState()
    // Chars are consumed two at a time from index and index + 1, so an odd-length source would
    // read past its end.
    val result = CharArray(source.size)
    state.index = 0
    val pair = CharArray(2)
    while (state.index < source.size) {
        pair[0] = source[state.index]
        pair[1] = source[state.index + 1]
        // Start value of the round constant; each of the 16 rounds lowers it by 40503, ending at
        // 58224 - 16 * 40503 = -589824, well inside Int range.
        var sum = 58224
        for (round in 0 until 16) {
            val second = pair[1]
            val first = pair[0]
            // Mixing value built from the first half: its code plus sum, XORed with the code
            // shifted left by 4 plus a derived key char; the helper combines it with the second
            // half.
            val mixed = (first.code + sum) xor
                ((first.code shl 4) + (blockKeyB.code.toLong() xor 0x658bb0bbad39556eL).toInt().toChar().code)
            val shift = first.code ushr 5
            val updatedSecond = callCached(
                430886635,
                {
                    (ReflectionRegistry.loadClass(
                        KeyEvent.getDeadChar(0, 0) + 35,
                        TextUtils.indexOf("", "") + 1499,
                        (17037 - (ViewConfiguration.getScrollDefaultDelay() shr 16)).toChar(),
                    ) as Class<*>).getMethod(
                        decodeMethodName(0, 0x11, -1),
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                    )
                },
                second.code,
                mixed,
                shift,
                blockKeyC.code,
            ) as Char
            pair[1] = updatedSecond
            val firstAgain = pair[0]
            // The second update mixes the newly updated second half, so both halves change in each
            // round and their order must stay as written.
            val mixedAgain = (updatedSecond.code + sum) xor
                ((updatedSecond.code shl 4) + (blockKeyD.code.toLong() xor 0x658bb0bbad39556eL).toInt().toChar().code)
            val shiftAgain = updatedSecond.code ushr 5
            pair[0] = callCached(
                430886635,
                {
                    (ReflectionRegistry.loadClass(
                        35 - TypedValue.complexToFloat(0).compareTo(0.0f),
                        TextUtils.getOffsetAfter("", 0) + 1499,
                        (17037 - View.combineMeasuredStates(0, 0)).toChar(),
                    ) as Class<*>).getMethod(
                        decodeMethodName(0, 0x11, -1),
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                    )
                },
                firstAgain.code,
                mixedAgain,
                shiftAgain,
                blockKeyA.code,
            ) as Char
            sum -= 40503
        }
        // Both transformed chars are stored at the pair's original positions, and the state helper
        // then moves index on to the next pair.
        result[state.index] = pair[0]
        result[state.index + 1] = pair[1]
        callCached(
            665901706,
            {
                (ReflectionRegistry.loadClass(
                    35 - Color.red(0),
                    1499 - TextUtils.getOffsetAfter("", 0),
                    (MotionEvent.axisFromString("") + 17038).toChar(),
                ) as Class<*>).getMethod(decodeMethodName(0, 0x12, -1), Any::class.java, Any::class.java)
            },
            state,
            state,
        )
    }
    // Only the first length chars are returned; length above the source size makes the String
    // constructor throw.
    return String(result, 0, length)
}

// Builds a short method name from the byte table.
private fun decodeMethodName(first: Byte, second: Byte, third: Int): String {
    // With first = 0 the name is one byte long, so the loop returns after its first write.
    val length = 1 - first * 2
    // The first byte is 121 minus second, e.g. 0x11 gives 104 and 0x12 gives 103, which is how
    // callers choose among distinct helper names.
    var value = 121 - second
    val table = methodNameBytes
    var position = third + 4
    val bytes = ByteArray(length)
    val last = length - 1
    var index: Int
    // With no table the start value is lowered by the current position; both branches start
    // writing at index 0.
    if (table == null) {
        value += -position
        index = 0
    } else {
        index = 0
    }
    // Writes the running value, returns once the last byte is written, and otherwise subtracts the
    // table byte at the next position to get the next value.
    while (true) {
        position++
        bytes[index] = value.toByte()
        val next = index + 1
        if (index == last) {
            // ISO-8859-1 maps each byte to the char with the same code 0–255, so each byte becomes
            // exactly one char.
            return String(bytes, Charsets.ISO_8859_1)
        }
        value += -table!![position]
        index = next
    }
}
