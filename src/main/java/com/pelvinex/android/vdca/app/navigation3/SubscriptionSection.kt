/*
 * Renders a centered pair of pill-shaped toggle buttons that switch a screen between showing all
 * items and only subscriptions, driven by a LiveData flag on ScreenState. Each click reports an
 * event through ReflectiveStringDecoder's state and updates the flag, and the observed flag picks
 * the container and text colors on the next recomposition. The test tags on the labels and icon
 * are built during composition by decodeString, which shifts each char by an offset, maps it
 * through methods found by reflection and cached in ClassRegistry.methodCache, then may rotate and
 * reverse the result. decodeMethodName supplies the method name for one of those reflective
 * lookups.
 */
package com.pelvinex.android.vdca.app.navigation3

import android.graphics.PointF
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color as ComposeColor
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.semantics.testTagsAsResourceId
import com.pelvinex.android.vdca.app.reactivate.ScreenState
import com.pelvinex.android.vdca.app.reflect.ReflectionCache as ClassRegistry
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState3
import com.pelvinex.android.vdca.app.analytics6.ReflectiveStringDecoder
import com.pelvinex.android.vdca.app.decode.ConfigSource2
import com.pelvinex.app.vbaagent.R
import com.pelvinex.mobileEnablement.theme.visa_theme.visaColors
import java.lang.reflect.Method

/**
 * Passed as the second int argument to the per-char routine that decodeString invokes by
 * reflection.
 */
private const val DECODE_KEY = 324602481

/**
 * Holds the byte deltas that decodeMethodName adds onto its start value; when it is null,
 * decodeMethodName takes a separate branch that advances the start position once.
 */
private val methodNameBytes: ByteArray? = byteArrayOf()

@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun subscriptionContent(screenState: ScreenState) {
    // observeAsState(false) yields false until the LiveData emits, so the first composition shows
    // the All button as selected; the comparisons below use == false and == true because the state
    // value is a nullable Boolean.
    val showSubscriptionOnly = screenState.subscriptionOnlySelected().observeAsState(false)
    
    // Get colors from theme
    val selectedContainer = if (showSubscriptionOnly.value == false) MaterialTheme.visaColors.white else MaterialTheme.visaColors.black
    // With the flag false, the All label gets a black background (selectedText) and white text
    // (allText), while the subscription pill is white with black text. With the flag true, those
    // colors swap, so the selected button is always the black one with white text.
    val selectedText = if (showSubscriptionOnly.value == false) MaterialTheme.visaColors.black else MaterialTheme.visaColors.white
    val unselectedText = if (showSubscriptionOnly.value == true) MaterialTheme.visaColors.white else MaterialTheme.visaColors.black
    val allText = if (showSubscriptionOnly.value == false) MaterialTheme.visaColors.white else MaterialTheme.visaColors.black
    
    // The outer row centers both buttons horizontally and adds 25dp of padding above and below
    // them.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 25.dp, bottom = 25.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center
    ) {
        // First button - All Items
        Row(
            modifier = Modifier
                .wrapContentSize()
                .clickable(
                    onClick = {
                        ReflectiveStringDecoder.INSTANCE.getState().sendBatch(ConfigSource2.Sectioned.SectionFooter)
                        screenState.selectSubscriptionOnly(false)
                    },
                    role = Role.Button
                ),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center
        ) {
            // The All label sends SectionFooter before it clears the flag, while the subscription
            // row sets the flag before it sends SectionDivider. The label's tag arguments are
            // computed at runtime from platform calls, and only this tag passes reverse as true.
            Text(
                modifier = Modifier
                    .padding(end = 10.dp)
                    .wrapContentSize()
                    .background(selectedText, RoundedCornerShape(50))
                    .border(1.dp, ComposeColor.Black, RoundedCornerShape(50))
                    .padding(horizontal = 20.dp, vertical = 5.dp)
                    .align(Alignment.CenterVertically)
                    .semantics {
                        // Exposes the testTag below as the view's resource-id, so UI
                        // Automator-based tests can find this node.
                        testTagsAsResourceId=true
                    }
                    .testTag(
                        decodeString(
                            298 - (ViewConfiguration.getLongPressTimeout() shr 16),
                            65 - AndroidCharacter.getMirror('0').code,
                            AndroidCharacter.getMirror('0').code - 42,
                            true,
                            ""
                        ).intern()
                    ),
                color = allText,
                text = stringResource(R.string.vcf_all_text),
                fontSize = 16.sp,
                fontWeight = FontWeight.W600
            )
        }
        
        // A Spacer that has only a height has zero width inside a Row, so the horizontal gap
        // between the buttons comes from the 10dp end padding on the All label.
        Spacer(modifier = Modifier.height(8.dp))
        
        // Second button - Subscriptions Only
        Row(
            modifier = Modifier
                .wrapContentSize()
                .background(selectedContainer, RoundedCornerShape(50))
                .border(1.dp, ComposeColor.Black, RoundedCornerShape(50))
                .padding(horizontal = 15.dp, vertical = 5.dp)
                .clickable(
                    onClick = {
                        screenState.selectSubscriptionOnly(true)
                        ReflectiveStringDecoder.INSTANCE.getState().sendBatch(ConfigSource2.Sectioned.SectionDivider)
                    },
                    role = Role.Button
                ),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start
        ) {
            // The tint follows unselectedText, the same color as the label beside it, so the icon
            // and text change color together when the flag toggles.
            Icon(
                painter = painterResource(id = R.drawable.ic_recurring),
                contentDescription = stringResource(id = R.string.vcf_recurring_icon_description),
                modifier = Modifier
                    .padding(end = 4.dp)
                    .size(16.dp)
                    .testTag(
                        decodeString(
                            TextUtils.indexOf("", '0', 0, 0) + 299,
                            26 - Process.getGidForName(""),
                            View.MeasureSpec.getSize(0) + 9,
                            false,
                            ""
                        ).intern()
                    )
                    .align(Alignment.CenterVertically),
                tint = unselectedText
            )
            // Its tag is decoded with reverse false, so only the shift, the mapping and the
            // rotation steps apply to it.
            Text(
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .semantics {
                        testTagsAsResourceId=true
                    }
                    .testTag(
                        decodeString(
                            View.combineMeasuredStates(0, 0) + 299,
                            View.resolveSizeAndState(0, 0, 0) + 26,
                            TextUtils.indexOf("", '0') + 22,
                            false,
                            ""
                        ).intern()
                    ),
                color = unselectedText,
                text = stringResource(R.string.vcf_subscription_only_text),
                fontSize = 16.sp,
                fontWeight = FontWeight.W600
            )
        }
    }
}

// Rebuilds an encoded literal: shifts every char, maps it through a reflectively loaded routine,
// then optionally rotates and reverses the result.
private fun decodeString(offset: Int, length: Int, rotation: Int, reverse: Boolean, encoded: String): String {
    // encoded must hold at least length chars, because the loop reads chars[state.index] for every
    // index below length.
    val chars = encoded.toCharArray()
    val state = DecodeState3()
    // The output is sized by length, not by encoded.length. It is declared var because the reverse
    // step replaces it with a new array.
    var result = CharArray(length)
    state.index = 0
    while (state.index < length) {
        state.current = chars[state.index]
        // Shifts the code first; for example, offset 5 and a char code 65 give 70, which the
        // reflective routine then maps.
        result[state.index] = (offset + state.current.code).toChar()
        val position = state.index
        val decoded: Char
        try {
            // On the first call, the owning class is loaded through ClassRegistry.loadClass with
            // three computed arguments. The resulting Method is stored under this key, so later
            // chars and later decodes skip the lookup.
            var method = ClassRegistry.methodCache.get(1538736514)
            if (method == null) {
                val pointLength = PointF.length(0.0f, 0.0f)
                method = (ClassRegistry.loadClass(
                    35 - (if (pointLength > 0.0f) 1 else if (pointLength == 0.0f) 0 else -1),
                    (ViewConfiguration.getTapTimeout() shr 16) + 1748,
                    ((ViewConfiguration.getScrollDefaultDelay() shr 16) + 40782).toChar()
                ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                ClassRegistry.methodCache.put(1538736514, method)
            }
            // The method is invoked statically with the shifted char code and DECODE_KEY, and its
            // return value is cast to Char.
            decoded = (method as Method).invoke(null, result[position].code, DECODE_KEY) as Char
        } catch (e: Throwable) {
            // Reflection wraps errors thrown by the target in an exception whose cause is the real
            // error. Rethrowing the cause surfaces that error, and the wrapper itself is rethrown
            // only when it has no cause.
            throw e.cause ?: e
        }
        // The mapped char replaces the shifted one at the same position.
        result[position] = decoded
        try {
            // Nothing in this loop increments state.index, so the loop moves forward only if this
            // cached method, which receives state as both arguments, updates the index.
            var method = ClassRegistry.methodCache.get(1430869367)
            if (method == null) {
                val first = 42 - (ViewConfiguration.getKeyRepeatTimeout() shr 16)
                val minVolume = AudioTrack.getMinVolume()
                val elapsedRealtime = SystemClock.elapsedRealtime()
                val owner = ClassRegistry.loadClass(
                    first,
                    293 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1),
                    ((if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1) - 1).toChar()
                ) as Class<*>
                method = owner.getMethod(decodeMethodName(0, 0, 0), Any::class.java, Any::class.java)
                ClassRegistry.methodCache.put(1430869367, method)
            }
            (method as Method).invoke(null, state, state)
        } catch (e: Throwable) {
            throw e.cause ?: e
        }
    }
    // Rotates left by rotation, which must not exceed length or arraycopy throws. For example,
    // abcde with rotation 2 copies ab to the tail and cde to the head, giving cdeab.
    if (rotation > 0) {
        state.rotation = rotation
        val copy = CharArray(length)
        System.arraycopy(result, 0, copy, 0, length)
        System.arraycopy(copy, 0, result, length - state.rotation, state.rotation)
        System.arraycopy(copy, state.rotation, result, 0, length - state.rotation)
    }
    // Reversal builds a new array where reversed[i] = result[length - 1 - i]. It again depends on
    // the cached method to advance state.index.
    if (reverse) {
        val reversed = CharArray(length)
        state.index = 0
        while (state.index < length) {
            reversed[state.index] = result[length - state.index - 1]
            try {
                // This uses the same cache key as the first loop, so whichever path runs first
                // stores the Method and the other path reuses it.
                var method = ClassRegistry.methodCache.get(1430869367)
                if (method == null) {
                    val elapsedCpuTime = Process.getElapsedCpuTime()
                    val owner = ClassRegistry.loadClass(
                        43 - (if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1),
                        TextUtils.lastIndexOf("", '0', 0, 0) + 294,
                        TextUtils.getTrimmedLength("").toChar()
                    ) as Class<*>
                    method = owner.getMethod(decodeMethodName(0, 0, 0), Any::class.java, Any::class.java)
                    ClassRegistry.methodCache.put(1430869367, method)
                }
                (method as Method).invoke(null, state, state)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
        // Any rotation is applied before the reversal, so the reversal sees the already rotated
        // text.
        result = reversed
    }
    // A length of zero skips every loop and returns an empty string.
    return String(result)
}

// Builds a method name by summing byte deltas from methodNameBytes onto a start value.
private fun decodeMethodName(seed: Int, lengthSeed: Byte, offsetSeed: Int): String {
    // The start value, output size and read position are each derived from the three seeds. With
    // the call (0, 0, 0), size is 1 and last is 0, so the loop writes a single byte and returns
    // before it ever reads source.
    var value = offsetSeed * 4 + 121
    val size = lengthSeed * 2 + 1
    var position = seed * 4 + 4
    val source = methodNameBytes
    val bytes = ByteArray(size)
    val last = size - 1
    var count = 0
    // When source is null, the start value grows by the old position and the read position
    // advances by one.
    if (source == null) {
        val step = position
        position++
        value += step
    }
    // Each pass stores the low byte of value, returns once the last slot is filled, and otherwise
    // adds the next delta from source.
    while (true) {
        bytes[count] = value.toByte()
        if (count == last) {
            // ISO_8859_1 maps each byte to the char with the same unsigned value, so each byte
            // becomes exactly one char.
            return String(bytes, Charsets.ISO_8859_1)
        }
        val next = source!![position]
        count++
        position++
        value += next
    }
}
