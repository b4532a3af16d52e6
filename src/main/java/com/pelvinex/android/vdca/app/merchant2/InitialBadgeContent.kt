/*
 * Renders a 66dp circular badge showing the uppercased first character of topText, and exposes it
 * as a Function2<Composer, Int, Unit> so it can be passed where a composable lambda is expected.
 * invoke forwards the composer and change flags to a stored lambda that calls Content. Content
 * blends two theme colors for the fill, then asks the companion's decodeString for the test tag
 * string. decodeString remaps the alphabet table through a reflected helper and gets a mask from a
 * second reflected method. It then builds its output by walking the input from the end, and it
 * caches each looked-up Method in ReflectionCache under a fixed key so later calls skip the
 * lookup.
 */
package com.pelvinex.android.vdca.app.merchant2

import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color as ComposeColor
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontSynthesis
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.shape.CircleShape
import androidx.core.graphics.ColorUtils
import com.pelvinex.android.vdca.app.reactivate.ScreenState
import com.pelvinex.android.vdca.app.theme.extraBoldText
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState6
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.mobileEnablement.theme.visa_theme.visaColors
import java.lang.reflect.Method
import java.util.Locale

/**
 * Holds the text and ScreenState passed to the constructor and renders them when invoked with a
 * Composer.
 */
internal class InitialBadgeContent(topText: String, fs: ScreenState) : Function2<Composer, Int, Unit> {

    //region Composable
    @Composable
    fun Content() {

        // blendARGB returns the first color at ratio 0 and the second at ratio 1, so 0.9 yields a
        // fill that is mostly onPrimary with a tenth of primary, both at 0.8 alpha.
        val backgroundColor = ColorUtils.blendARGB(
            MaterialTheme.visaColors.material.primary.copy(alpha = 0.8F).toArgb(),
            MaterialTheme.visaColors.material.onPrimary.copy(alpha = 0.8F).toArgb(),
            0.9F
        )

        // Clipping to CircleShape before background keeps the fill inside the circle, and the
        // border uses the same shape so the two line up.
        Box(
            modifier = Modifier
                .size(66.dp)
                .clip(CircleShape)
                .border(2.5.dp, ComposeColor.LightGray, CircleShape)
                .background(ComposeColor(backgroundColor)),
            contentAlignment = Alignment.Center
        ) {

            // A single-slot array serves as an out-parameter, and decodeString writes its result
            // into index 0.
            val testTagOut = arrayOfNulls<Any>(1)
            // codes and chars are null here, so decodeString must return from a branch that reads
            // data, because the char and code branches dereference their inputs with !!.
            decodeString("", null, null, 127 - KeyEvent.normalizeMetaState(0), testTagOut)

            // topText must be non-empty, because first() throws on an empty string. Locale.ROOT
            // keeps the uppercase letter from depending on the device locale. The String cast
            // fails if decodeString leaves out[0] null.
            extraBoldText(
                topText.first().toString().uppercase(Locale.ROOT),
                modifier = Modifier.testTag((testTagOut[0] as String).intern()),
                style = TextStyle(
                    fontSize = 24.sp,
                    fontWeight = FontWeight.Normal,
                    fontSynthesis = FontSynthesis.Weight,
                    fontFamily = fontStyle.fontFamily(),
                    letterSpacing = 0.sp,
                )
            )
        }
    }
    //endregion

    //region Fields
    private val topText: String
    /**
     * Supplies the font family for the badge letter through fontFamily().
     */
    private val fontStyle: ScreenState

    // Composable lambdas are compiled to (Composer, Int) functions, which is how invoke calls it
    private val content: @Composable () -> Unit = { Content() }
    //endregion

    //region Constructors
    init {
        // Both fields are declared without initializers, so they must be assigned here before the
        // content lambda can read them.
        this.topText = topText
        this.fontStyle = fs
    }
    //endregion

    //region Methods
    override fun invoke(p1: Composer, p2: Int) {
        // p1 and p2 pass through unchanged, so Content runs with the caller's composer and change
        // flags.
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit).invoke(p1, p2)
    }
    //endregion

    //region Decoding
    companion object {
        @JvmField
        var nameBytes: ByteArray? = byteArrayOf()
        /**
         * decodeString tests this flag first and useCharInput second. The code-array branch runs
         * when both are false.
         */
        private var useByteInput = true
        private var useCharInput = true
        /**
         * Passed to a reflected method whose Int result is subtracted from every output character.
         */
        private var keySeed = 904479460
        /**
         * When non-null, each entry is replaced through a reflected helper before lookup. When
         * null, the decoding loops' table!! throws as soon as there is input to decode.
         */
        private var alphabet: CharArray? = charArrayOf()

        // Decodes an encoded string into out[0], using helper methods looked up by reflection
        private fun decodeString(data: String?, codes: IntArray?, chars: String?, offset: Int, out: Array<Any?>) {
            val charInput: CharArray? = chars?.toCharArray()
            val byteInput: ByteArray? = data?.toByteArray(charset(""))
            val state = DecodeState6()
            var table = alphabet
            if (table != null) {
                val length = table.size
                val mapped = CharArray(length)
                for (position in 0 until length) {
                    val original = table[position]
                    val mappedChar: Char
                    try {
                        val arguments = arrayOf<Any?>(original.code)
                        // The Method is looked up on a cache miss and stored under the same key
                        // below, so the reflective lookup happens once per key.
                        var method = ReflectionCache.cache[759987564]
                        if (method == null) {
                            val uptimeMillis = SystemClock.uptimeMillis()
                            val owner = ReflectionCache.loadClass(
                                (if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1) + 35,
                                ExpandableListView.getPackedPositionGroup(0L) + 1570,
                                View.MeasureSpec.getSize(0).toChar()
                            ) as Class<*>
                            val seed: Byte = 0
                            val start = (seed - 1).toByte()
                            val nameOut = arrayOfNulls<Any>(1)
                            // The arguments are seed 0, start -1 and lengthSeed 0, which
                            // decodeName turns into its starting index, starting value and result
                            // length.
                            decodeName(seed, start, (start + 1).toByte(), nameOut)
                            method = owner.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.cache[759987564] = method
                        }
                        // A null receiver means the looked-up method is invoked as static.
                        mappedChar = (method as Method).invoke(null, *arguments) as Char
                    } catch (e: Throwable) {
                        // Method.invoke wraps a failure inside the target in
                        // InvocationTargetException. Rethrowing the cause surfaces the helper's
                        // own exception, while lookup failures that have no cause are rethrown as
                        // they are.
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    mapped[position] = mappedChar
                }
                table = mapped
            }
            // The mask is computed once per call and then applied to every character in whichever
            // branch runs.
            val seed = keySeed
            val mask: Int
            try {
                val arguments = arrayOf<Any?>(seed)
                var method = ReflectionCache.cache[-395127224]
                if (method == null) {
                    val packedPosition = ExpandableListView.getPackedPositionForChild(0, 0)
                    method = (ReflectionCache.loadClass(
                        (if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1) + 35,
                        MotionEvent.axisFromString("") + 1784,
                        (Process.myPid() shr 22).toChar()
                    ) as Class<*>).getMethod("", Int::class.javaPrimitiveType)
                    ReflectionCache.cache[-395127224] = method
                }
                mask = (method as Method).invoke(null, *arguments) as Int
            } catch (e: Throwable) {
                val cause = e.cause
                if (cause != null) {
                    throw cause
                }
                throw e
            }
            // Each result slot i is filled from input position length-1-i, so the output reverses
            // the input. For a length of 3, slot 0 reads byteInput[2]. A byte plus offset selects
            // a table entry, and that entry minus mask becomes the character.
            if (useByteInput) {
                state.length = byteInput!!.size
                val result = CharArray(state.length)
                state.index = 0
                while (state.index < state.length) {
                    // Bytes are signed, so offset must move every value into the table's index
                    // range or the lookup throws.
                    result[state.index] =
                        (table!![byteInput[state.length - 1 - state.index] + offset].code - mask).toChar()
                    // The loop never advances state.index itself. The reflected helper receives
                    // the state twice, and the loop ends only if that call moves index up to
                    // length.
                    try {
                        val arguments = arrayOf<Any?>(state, state)
                        var method = ReflectionCache.cache[864139522]
                        if (method == null) {
                            method = (ReflectionCache.loadClass(
                                (ViewConfiguration.getJumpTapTimeout() shr 16) + 35,
                                1852 - (ViewConfiguration.getScrollBarSize() shr 8),
                                TextUtils.getOffsetBefore("", 0).toChar()
                            ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                            ReflectionCache.cache[864139522] = method
                        }
                        (method as Method).invoke(null, *arguments)
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                }
                out[0] = String(result)
                return
            }
            // Unlike the byte branch, this branch subtracts offset from the character code before
            // indexing the table.
            if (useCharInput) {
                state.length = charInput!!.size
                val result = CharArray(state.length)
                state.index = 0
                while (state.index < state.length) {
                    result[state.index] =
                        (table!![charInput[state.length - 1 - state.index].code - offset].code - mask).toChar()
                    try {
                        val arguments = arrayOf<Any?>(state, state)
                        var method = ReflectionCache.cache[864139522]
                        if (method == null) {
                            val packedPosition = ExpandableListView.getPackedPositionForChild(0, 0)
                            method = (ReflectionCache.loadClass(
                                34 - (if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1),
                                1852 - (ViewConfiguration.getTapTimeout() shr 16),
                                (-1 - MotionEvent.axisFromString("")).toChar()
                            ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                            ReflectionCache.cache[864139522] = method
                        }
                        (method as Method).invoke(null, *arguments)
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                }
                out[0] = String(result)
                return
            }
            // The code-array branch advances state.index directly, with no reflected helper.
            state.length = codes!!.size
            val result = CharArray(state.length)
            state.index = 0
            while (state.index < state.length) {
                result[state.index] = (table!![codes[state.length - 1 - state.index] - offset].code - mask).toChar()
                state.index++
            }
            out[0] = String(result)
        }

        // Decodes a method name from nameBytes into out[0]
        private fun decodeName(seed: Byte, start: Byte, lengthSeed: Byte, out: Array<Any?>) {
            // The first result byte is 71 - seed*3, and each later byte is the previous value
            // minus nameBytes at the next index, which starts at start+4. The result length is 1 -
            // lengthSeed*3, so lengthSeed 0 gives one byte and the loop returns before reading
            // nameBytes.
            var index = start + 4
            val source = nameBytes
            var value = 71 - seed * 3
            val length = 1 - lengthSeed * 3
            val result = ByteArray(length)
            val last = length - 1
            var position: Int
            // With a null source, the first value becomes index minus last. Any result longer than
            // one byte would then throw at source!! on the second pass.
            if (source == null) {
                value = index + -last
                position = 0
            } else {
                position = 0
            }
            while (true) {
                result[position] = value.toByte()
                index++
                if (position == last) {
                    // ISO_8859_1 maps each byte to exactly one character, so the name has as many
                    // characters as result has bytes.
                    out[0] = String(result, Charsets.ISO_8859_1)
                    return
                }
                position++
                value += -source!![index]
            }
        }
    }
    //endregion
}
