/*
 * Lays out a purchase-detail screen in Compose: a clickable title row, then subtitle, merchant, a
 * clickable info row, footnote, two indexed row lists, an optional bordered navigation box and up
 * to two button sections, all read from config.state(). The two click handlers send an analytics
 * click through EventHub before running the state's title or info callback. Each handler gets its
 * event label from its own decode routine, and the title, subtitle, merchant, info, footnote and
 * section-label test tags come from decodeString. Every routine resolves its transform methods
 * reflectively through ReflectionCache, which caches each Method under an int key, so class
 * loading and name building happen only while that slot is empty. decodeString and decodeBytes
 * share the file-level charTable, baseValue and encodedBytes fields, and charTable must be filled
 * before decodeString runs.
 */
package com.pelvinex.android.vdca.app.actionicons

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.pelvinex.android.vdca.app.analytics.UiEvent
import com.pelvinex.android.vdca.app.cipher.CharCursor
import com.pelvinex.android.vdca.app.codec.ReverseCursor
import com.pelvinex.android.vdca.app.events.EventHub
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.app.vbaagent.R
import com.pelvinex.mobileEnablement.theme.visa_theme.VisaGrey40
import com.pelvinex.mobileEnablement.uiUtil.get
import java.lang.reflect.Method
import android.text.AndroidCharacter
import android.view.MotionEvent
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import com.fenrimex.bouquet.ResourceType
import com.pelvinex.mobileEnablement.uiUtil.StringValue
import android.graphics.Color as AndroidColor
import android.os.Process
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.testTagsAsResourceId
import com.pelvinex.android.vdca.app.decode.DecodeState
import androidx.compose.ui.graphics.Color as ComposeColor
import com.pelvinex.android.vdca.app.actionicons.DetailRow as DetailRowState
import com.pelvinex.android.vdca.app.actionicons.LabeledValue as DynamicRegistrationRequest

@JvmField
var encodedNameBytes: ByteArray? = null

@JvmField
var encodedNameSeed = 0

private var encodedChars: CharArray? = null

private var encodedKey = 0L

/**
 * Click callback for the title row. Because it implements () -> Unit, an instance can be passed
 * directly as onClick. Each click decodes the analytics label, sends it as a UiEvent.Click, then
 * runs the state's title-click callback, so the event is always sent before that callback's
 * effects.
 */
private class DismissClickHandler(private val config: PurchaseDetailSceneConfig) : () -> Unit {
    override fun invoke() {
        val events = EventHub.analytics()
        val label = arrayOfNulls<Any>(1)
        // decode returns nothing and writes its result into label[0]. The String cast on the next
        // line relies on that slot being filled.
        decode("", false, intArrayOf(), label)
        // intern() returns the canonical instance, so repeated clicks send the same String object.
        events.send(UiEvent.Click((label[0] as String).intern()))
        config.state().onTitleClick().invoke()
    }

    companion object {
        /**
         * Both companion fields start as empty arrays, and decode and methodName read them on
         * every call.
         */
        private var nameBytes: ByteArray? = byteArrayOf()
        private var table: CharArray? = charArrayOf()

        // Restores the event label from its encoded form.
        private fun decode(data: String?, reverse: Boolean, key: IntArray, out: Array<Any?>) {
            // ISO-8859-1 maps each char below 256 to one byte, so bytes has one entry per
            // character of data. A null data skips the chaining stage below.
            val bytes = data?.toByteArray(charset("ISO-8859-1"))
            val cursor = CharCursor()
            // key holds four ints in fixed order: start index into the table, output length,
            // subtracted shift and rotation amount.
            val start = key[0]
            val count = key[1]
            val shift = key[2]
            val rotation = key[3]
            // When the table is non-null, each of its chars first goes through a one-argument
            // reflective function, and the mapped copy replaces the table for the rest of the
            // call.
            var source = table
            if (source != null) {
                val mapped = CharArray(source.size)
                for (index in source.indices) {
                    mapped[index] = try {
                        // The Method is cached under a fixed int key, so loadClass, methodName and
                        // getMethod run only while that slot is empty.
                        var method = ReflectionCache.methods[423229220]
                        if (method == null) {
                            val owner = ReflectionCache.loadClass(
                                35 - ExpandableListView.getPackedPositionType(0L),
                                575 - KeyEvent.normalizeMetaState(0),
                                View.resolveSizeAndState(0, 0, 0).toChar()
                            ) as Class<*>
                            val name = arrayOfNulls<Any>(1)
                            methodName(0, 6, 0, name)
                            // Int::class.javaPrimitiveType looks up a method taking a primitive
                            // int rather than Integer. The char is passed as its code and the
                            // result is cast back to Char.
                            method = owner.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.methods[423229220] = method
                        }
                        (method as Method).invoke(null, source[index].code) as Char
                    } catch (e: Throwable) {
                        // Method.invoke wraps anything the target throws in an
                        // InvocationTargetException. Rethrowing its cause surfaces the original
                        // exception, and e itself is rethrown when it has no cause.
                        throw e.cause ?: e
                    }
                }
                source = mapped
            }
            // Copies count chars beginning at start, so start plus count must not exceed the table
            // size or arraycopy throws.
            var chars = CharArray(count)
            System.arraycopy(source, start, chars, 0, count)
            // Chaining stage: each char is combined with the previously produced char, starting
            // from code 0, so every output position depends on all earlier ones.
            if (bytes != null) {
                val result = CharArray(count)
                cursor.index = 0
                var previous = '\u0000'
                while (cursor.index < count) {
                    val position = cursor.index
                    val current = chars[cursor.index]
                    // A byte equal to 1 selects one two-argument transform and any other byte
                    // selects a different one. bytes must be at least count long.
                    if (bytes[cursor.index] == 1.toByte()) {
                        result[position] = try {
                            var method = ReflectionCache.methods[-1905454141]
                            if (method == null) {
                                val classKey = (ViewConfiguration.getWindowTouchSlop() shr 8) + 42
                                val complexToFloat = TypedValue.complexToFloat(0)
                                val owner = ReflectionCache.loadClass(
                                    classKey,
                                    463 - (if (complexToFloat > 0.0F) 1 else if (complexToFloat == 0.0F) 0 else -1),
                                    Color.argb(0, 0, 0, 0).toChar()
                                ) as Class<*>
                                val name = arrayOfNulls<Any>(1)
                                methodName(0, 0, 0, name)
                                method = owner.getMethod(
                                    name[0] as String,
                                    Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType
                                )
                                ReflectionCache.methods[-1905454141] = method
                            }
                            (method as Method).invoke(null, current.code, previous.code) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    } else {
                        result[position] = try {
                            var method = ReflectionCache.methods[-1406121603]
                            if (method == null) {
                                val owner = ReflectionCache.loadClass(
                                    35 - Color.blue(0),
                                    TextUtils.indexOf("", '0') + 139,
                                    (ViewConfiguration.getMinimumFlingVelocity() shr 16).toChar()
                                ) as Class<*>
                                val name = arrayOfNulls<Any>(1)
                                methodName(0, 1, 0, name)
                                method = owner.getMethod(
                                    name[0] as String,
                                    Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType
                                )
                                ReflectionCache.methods[-1406121603] = method
                            }
                            (method as Method).invoke(null, current.code, previous.code) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    }
                    // previous is taken from the result, not the input char, so the chain follows
                    // decoded values.
                    previous = result[cursor.index]
                    // Nothing in this loop increments cursor.index. Moving it forward is left to
                    // the reflective call below, which receives the cursor as both arguments.
                    try {
                        var method = ReflectionCache.methods[1119696765]
                        if (method == null) {
                            val classKey = TextUtils.lastIndexOf("", '0', 0) + 36
                            val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                            val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                            val owner = ReflectionCache.loadClass(
                                classKey,
                                (if (globalActionKeyTimeout < 0L) -1 else if (globalActionKeyTimeout == 0L) 0 else 1) + 504,
                                ((if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1) + 63367).toChar()
                            ) as Class<*>
                            // nameBytes is dereferenced with !!, so a null nameBytes throws here.
                            // Its size feeds both arguments that size the method name.
                            val nameSize = nameBytes!!.size.toByte()
                            val name = arrayOfNulls<Any>(1)
                            methodName(0, nameSize, (nameSize - 4).toByte(), name)
                            method = owner.getMethod(name[0] as String, Any::class.java, Any::class.java)
                            ReflectionCache.methods[1119696765] = method
                        }
                        (method as Method).invoke(null, cursor, cursor)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                chars = result
            }
            // Rotates left by rotation. With count 5 and rotation 2, split is 3: positions 3 and 4
            // receive the first two chars and positions 0 to 2 receive the last three, so ABCDE
            // becomes CDEAB.
            if (rotation > 0) {
                val copy = CharArray(count)
                System.arraycopy(chars, 0, copy, 0, count)
                val split = count - rotation
                System.arraycopy(copy, 0, chars, split, rotation)
                System.arraycopy(copy, rotation, chars, 0, split)
            }
            // Reversal runs after the rotation. Swapping these two steps would give a different
            // string for most inputs.
            if (reverse) {
                val reversed = CharArray(count)
                cursor.index = 0
                while (cursor.index < count) {
                    reversed[cursor.index] = chars[count - cursor.index - 1]
                    cursor.index++
                }
                chars = reversed
            }
            // Subtracts shift from every char code, so code 100 with shift 3 becomes 97. A code
            // below shift wraps around to a high value when converted back to Char.
            if (shift > 0) {
                cursor.index = 0
                while (cursor.index < count) {
                    chars[cursor.index] = (chars[cursor.index].code - shift).toChar()
                    cursor.index++
                }
            }
            out[0] = String(chars)
        }

        // Builds a reflective method name from the encoded name bytes.
        private fun methodName(seed: Short, first: Byte, lengthKey: Byte, out: Array<Any?>) {
            // The first byte is 116 minus first. Each later byte is a running sum that adds the
            // next nameBytes entry, reading from 4 - seed * 4, which is 4 for seed 0.
            var value = 116 - first
            val source = nameBytes
            var position = 4 - seed * 4
            // lengthKey 0 gives a one-byte name, so the loop returns before reading nameBytes.
            // lengthKey 2 would give seven bytes and read six entries.
            val size = lengthKey * 3 + 1
            val result = ByteArray(size)
            var index = 0
            // With no nameBytes, the first byte becomes size plus the starting position instead. A
            // longer name would then reach the !! below and throw.
            if (source == null) {
                val previous = position
                position++
                value = size + previous
            }
            while (true) {
                val next = index + 1
                result[index] = value.toByte()
                // The check comes after the write, so exactly size bytes are produced and no entry
                // is read past the last one needed.
                if (next == size) {
                    // ISO-8859-1 turns each byte into the char with the same unsigned value.
                    out[0] = String(result, Charsets.ISO_8859_1)
                    return
                }
                val step = source!![position]
                position++
                index = next
                value += step
            }
        }
    }
}

/**
 * Click callback for the info row, following the same order as DismissClickHandler: decode the
 * label, send UiEvent.Click, then run the state's info-click callback.
 */
private class DetailClickHandler(private val config: PurchaseDetailSceneConfig) : () -> Unit {
    override fun invoke() {
        val events = EventHub.analytics()
        // offset comes from a platform call on an empty string. In decode it is added to byte
        // indices but subtracted from char and int indices.
        val offset = 126 - TextUtils.lastIndexOf("", '0')
        val label = arrayOfNulls<Any>(1)
        decode("", null, null, offset, label)
        events.send(UiEvent.Click((label[0] as String).intern()))
        config.state().onInfoClick().invoke()
    }

    companion object {
        private var nameBytes: ByteArray? = byteArrayOf()
        /**
         * useBytes and useChars choose which input decode reads. Both start true, so the byte path
         * is taken, and the later paths run only if these flags are changed.
         */
        private var useBytes = true
        private var useChars = true
        /**
         * keySeed is the only argument of the reflective call that produces mask.
         */
        private var keySeed = 904479305
        private var table: CharArray? = charArrayOf()

        // Restores the event label from its encoded form, reading the input back to front.
        private fun decode(data: String?, indices: IntArray?, text: String?, offset: Int, out: Array<Any?>) {
            val chars = text?.toCharArray()
            val bytes = data?.toByteArray(charset("ISO-8859-1"))
            // ReverseCursor holds a length and a position. Each path below fills result front to
            // back while reading its input back to front.
            val cursor = ReverseCursor()
            var source = table
            if (source != null) {
                val mapped = CharArray(source.size)
                for (index in source.indices) {
                    mapped[index] = try {
                        var method = ReflectionCache.methods[759987564]
                        if (method == null) {
                            val owner = ReflectionCache.loadClass(
                                36 - Drawable.resolveOpacity(0, 0),
                                TextUtils.indexOf("", '0', 0) + 1571,
                                TextUtils.getOffsetBefore("", 0).toChar()
                            ) as Class<*>
                            val name = arrayOfNulls<Any>(1)
                            methodName(0, 0, 0, name)
                            method = owner.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.methods[759987564] = method
                        }
                        (method as Method).invoke(null, source[index].code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                source = mapped
            }
            // mask is computed once per call, before any path runs, and is subtracted from every
            // looked-up char code.
            val mask = try {
                var method = ReflectionCache.methods[-395127224]
                if (method == null) {
                    method = (ReflectionCache.loadClass(
                        (ViewConfiguration.getWindowTouchSlop() shr 8) + 34,
                        1783 - (ViewConfiguration.getEdgeSlop() shr 16),
                        (-1 - KeyEvent.getModifierMetaStateMask().toByte()).toChar()
                    ) as Class<*>).getMethod("", Int::class.javaPrimitiveType)
                    ReflectionCache.methods[-395127224] = method
                }
                (method as Method).invoke(null, keySeed) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            // Byte path: data must be non-null because of the !!, and each byte plus offset
            // indexes the mapped table. With length 3, result[0] reads bytes[2] and result[2]
            // reads bytes[0]. Kotlin Bytes above 127 are negative, so offset must lift them to a
            // valid index. An empty data gives an empty string without touching the table.
            if (useBytes) {
                cursor.length = bytes!!.size
                val result = CharArray(cursor.length)
                cursor.position = 0
                while (cursor.position < cursor.length) {
                    result[cursor.position] =
                        (source!![bytes[cursor.length - 1 - cursor.position] + offset].code - mask).toChar()
                    // cursor.position is not incremented in this loop. The reflective call that
                    // receives the cursor as both arguments is what must move it.
                    try {
                        var method = ReflectionCache.methods[864139522]
                        if (method == null) {
                            method = (ReflectionCache.loadClass(
                                35 - (ViewConfiguration.getKeyRepeatDelay() shr 16),
                                1852 - ExpandableListView.getPackedPositionGroup(0L),
                                (-16777216 - Color.rgb(0, 0, 0)).toChar()
                            ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                            ReflectionCache.methods[864139522] = method
                        }
                        (method as Method).invoke(null, cursor, cursor)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                out[0] = String(result)
                return
            }
            // Char path: same back-to-front reading, but offset is subtracted from each char code
            // before indexing the table.
            if (useChars) {
                cursor.length = chars!!.size
                val result = CharArray(cursor.length)
                cursor.position = 0
                while (cursor.position < cursor.length) {
                    result[cursor.position] =
                        (source!![chars[cursor.length - 1 - cursor.position].code - offset].code - mask).toChar()
                    // Uses the same cache key as the byte path, so whichever path runs first
                    // stores the Method that both reuse.
                    try {
                        var method = ReflectionCache.methods[864139522]
                        if (method == null) {
                            val classKey = (ViewConfiguration.getPressedStateDuration() shr 16) + 35
                            val classOffset = (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 1852
                            val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                            method = (ReflectionCache.loadClass(
                                classKey,
                                classOffset,
                                ((if (globalActionKeyTimeout < 0L) -1 else if (globalActionKeyTimeout == 0L) 0 else 1) - 1).toChar()
                            ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                            ReflectionCache.methods[864139522] = method
                        }
                        (method as Method).invoke(null, cursor, cursor)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                out[0] = String(result)
                return
            }
            // Int-array path, reached only when both flags are false. offset is subtracted from
            // each entry, and the position is advanced locally rather than reflectively.
            cursor.length = indices!!.size
            val result = CharArray(cursor.length)
            cursor.position = 0
            while (cursor.position < cursor.length) {
                result[cursor.position] =
                    (source!![indices[cursor.length - 1 - cursor.position] - offset].code - mask).toChar()
                cursor.position++
            }
            out[0] = String(result)
        }

        // Builds a reflective method name from the encoded name bytes.
        private fun methodName(seed: Byte, lengthKey: Short, start: Int, out: Array<Any?>) {
            // Reads nameBytes from 4 - seed * 4. The first byte is 71 - start * 4, and each later
            // byte adds the next nameBytes entry.
            var position = 4 - seed * 4
            val source = nameBytes
            // size is 1 - lengthKey * 2, so lengthKey 0 gives one byte and lengthKey -1 gives
            // three. A positive lengthKey makes the size negative, and ByteArray throws.
            val size = 1 - lengthKey * 2
            var value = 71 - start * 4
            val result = ByteArray(size)
            val last = size - 1
            var index = 0
            // Without nameBytes, the starting position is added to the first byte. This works only
            // while the name stays one byte long.
            if (source == null) {
                val next = position + 1
                value = position + value
                position = next
            }
            while (true) {
                result[index] = value.toByte()
                val next = index + 1
                // Comparing index with last before the read ends the loop right after the final
                // byte is written.
                if (index == last) {
                    out[0] = String(result, Charsets.ISO_8859_1)
                    return
                }
                val step = source!![position]
                position++
                index = next
                value = step + value
            }
        }
    }
}

/**
 * Builds the screen top to bottom in a centered, full-width Column. Every value is read from
 * config.state() on each recomposition, and each decodeString call reruns with it.
 */
@Composable
fun Content(navigator: DestinationsNavigator, config: PurchaseDetailSceneConfig) {
    Spacer(Modifier.height(11.dp))
    Column(
        Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // A new handler is created on each recomposition. It captures only config.
        val click = DismissClickHandler(config)
        Row(
            Modifier.clickable(onClick = click).padding(10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // These values are computed from platform calls on zero or empty inputs. They become
            // the key, length and offset that decodeString uses to read the title's test tag from
            // charTable.
            val titleTagKey = (ViewConfiguration.getWindowTouchSlop() shr 8).toChar()
            val complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F)
            val titleTagLength =
                (if (complexToFraction > 0.0F) 1 else if (complexToFraction == 0.0F) 0 else -1) + 26
            val titleTagOffset = TextUtils.lastIndexOf("", '0', 0) + 370
            val titleTag = arrayOfNulls<Any>(1)
            decodeString(titleTagKey, titleTagLength, titleTagOffset, titleTag)
            // weight(1f, fill = false) lets a long title shrink so the 8dp spacer and icon stay in
            // the row, without forcing a short title to fill it.
            Text(
                config.state().title().get(),
                fontWeight = FontWeight.Bold,
                fontSize = 32.sp,
                modifier = Modifier.semantics { heading() }
                    .testTag((titleTag[0] as String).intern())
                    .weight(1f, fill = false)
            )
            Spacer(Modifier.width(8.dp))
            val painter = painterResource(R.drawable.ic_viva_info)
            // Color.Unspecified applies no tint, so the drawable keeps its own colours.
            Icon(painter, contentDescription = null, tint = androidx.compose.ui.graphics.Color.Unspecified)
        }
        Spacer(Modifier.height(11.dp))
        val padding = Modifier.padding(5.dp)
        // Subtitle, merchant and footnote each follow the same steps: decode a test tag from
        // charTable, intern it, and pass it with the value to drawStyledText.
        val stringValue = config.state().subtitle()
        val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
        val subtitleTagKey =
            ((if (packedPositionForChild < 0L) -1 else if (packedPositionForChild == 0L) 0 else 1) + 1).toChar()
        val subtitleTagLength = ((android.os.Process.getThreadPriority(0) + 20) shr 6) + 32
        val subtitleTagOffset = Color.blue(0) + 395
        val subtitleTag = arrayOfNulls<Any>(1)
        decodeString(subtitleTagKey, subtitleTagLength, subtitleTagOffset, subtitleTag)
        drawStyledText(
            padding,
            stringValue,
            (subtitleTag[0] as String).intern(),
            FontWeight.SemiBold
        )

        val merchantString = config.state().merchant()
        val merchantUptime = SystemClock.uptimeMillis()
        val merchantTagKey =
            (1 - (if (merchantUptime < 0L) -1 else if (merchantUptime == 0L) 0 else 1)).toChar()
        val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
        val merchantTagLength = 24 - (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1)
        val merchantTagOffset = 427 - View.getDefaultSize(0, 0)
        val merchantTag = arrayOfNulls<Any>(1)
        decodeString(merchantTagKey, merchantTagLength, merchantTagOffset, merchantTag)
        drawStyledText(
            value = merchantString,
            tag = (merchantTag[0] as String).intern(),
            color = VisaGrey40
        )

        val detailClick = DetailClickHandler(config)
        Row(
            Modifier.clickable(onClick = detailClick).padding(10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            val infoText = config.state().infoText()
            val infoColor = VisaGrey40
            // The info text is weighted like the title so the trailing icon keeps its space.
            val infoModifier = Modifier.weight(1f, fill = false)
            val infoUptime = SystemClock.uptimeMillis()
            val infoTagKey = (1 - (if (infoUptime < 0L) -1 else if (infoUptime == 0L) 0 else 1)).toChar()
            val infoTagLength = 36 - KeyEvent.getDeadChar(0, 0)
            val infoTagOffset = 451 - (ViewConfiguration.getTapTimeout() shr 16)
            val infoTag = arrayOfNulls<Any>(1)
            decodeString(infoTagKey, infoTagLength, infoTagOffset, infoTag)
            drawStyledText(infoModifier, infoText, (infoTag[0] as String).intern(), color = infoColor)
            // The icon appears only when infoText is non-null, while drawStyledText above is
            // called either way.
            if (config.state().infoText() != null) {
                Spacer(Modifier.width(8.dp))
                Icon(
                    painterResource(R.drawable.ic_viva_info),
                    contentDescription = null,
                    tint = androidx.compose.ui.graphics.Color.Unspecified
                )
            }
        }

        val footnote = config.state().footnote()
        val footnoteTagKey = (22477 - (ViewConfiguration.getDoubleTapTimeout() shr 16)).toChar()
        val footnoteTagLength = 23 - android.os.Process.getGidForName("")
        val footnoteTagOffset = 486 - TextUtils.lastIndexOf("", '0', 0)
        val footnoteTag = arrayOfNulls<Any>(1)
        decodeString(footnoteTagKey, footnoteTagLength, footnoteTagOffset, footnoteTag)
        drawStyledText(
            value = footnote,
            tag = (footnoteTag[0] as String).intern(),
            color = VisaGrey40
        )

        Spacer(Modifier.height(24.dp))
        // Each row's test tag is a fixed prefix plus its index, so the third item's tag ends in 2.
        val vivaItems = config.state().vivaRows()
        vivaItems.forEachIndexed { i, item ->
            showLabelWithTone(
                item,
                "PurchaseDetailViva$i",
                VisaGrey40
            )
        }

        Spacer(Modifier.height(24.dp))
        // A divider frames the oid rows above and below only when that list has rows. The 24dp
        // spacers are added either way.
        if (config.state().oidRows().isNotEmpty()) {
            Divider()
        }
        Spacer(Modifier.height(24.dp))
        val oidItems = config.state().oidRows()
        oidItems.forEachIndexed { i, item ->
            showStyledLabel(
                item,
                "PurchaseDetailOid$i",
                VisaGrey40
            )
        }

        Spacer(Modifier.height(24.dp))
        if (config.state().oidRows().isNotEmpty()) {
            Divider()
        }
        Spacer(Modifier.height(24.dp))
        val vbaId = config.state().vbaSection()
        // When vbaSection is present, its value is the route handed to BorderedNavigationBox under
        // the section's label, followed by a divider and a spacer.
        if (vbaId != null) {
            LabeledSection(vbaId) { label ->
                BorderedNavigationBox(navigator, label)
            }
            Divider()
            Spacer(Modifier.height(24.dp))
        }

        // Each present button state gets its own labeled section with a fixed test tag.
        val buttonState = config.state().primaryButton()
        if (buttonState != null) {
            LabeledSection(buttonState) { state ->
                showButtonState(state, "PurchaseDetailPrimaryButton")
            }
        }

        val buttonStateB = config.state().secondaryButton()
        if (buttonStateB != null) {
            LabeledSection(buttonStateB) { state ->
                showButtonState(state, "PurchaseDetailSecondaryButton")
            }
        }

        // One divider follows the buttons when at least one is present. Primary present gives one;
        // primary absent with secondary present gives one; both absent gives none.
        if (config.state().primaryButton() == null) {
            if (config.state().secondaryButton() != null) {
                Divider()
            }
        } else {
            Divider()
        }
    }
}

/**
 * Shows request.label with a decoded test tag, a 4dp gap, the caller's content for request.value,
 * then a 24dp gap.
 */
@Composable
fun <T> LabeledSection(request: DynamicRegistrationRequest<T>, content: @Composable (T) -> Unit) {
    // The label's second argument is an obfuscated string decoded at runtime.
    val labelTag = arrayOfNulls<Any>(1)
    decodeString(
        (KeyEvent.keyCodeFromString("") + 37953).toChar(),
        MotionEvent.axisFromString("") + 31,
        704 - AndroidCharacter.getMirror('0').code,
        labelTag
    )
    showStringValue(request.label, (labelTag[0] as String).intern())
    Spacer(Modifier.height(4.dp))
    content(request.value)
    Spacer(Modifier.height(24.dp))
}

@Composable
fun BorderedNavigationBox(navigator: DestinationsNavigator, route: String) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(200.dp)
            .border(1.dp, ComposeColor.LightGray)
    ) {
        // The route string is passed as the Base64 source, with only the second of the three flags
        // set.
        Base64Image(route, false, true, false)
        showNavigatorButton(navigator, route)
    }
}

/**
 * Wraps imageRes as ResourceType.Base64 and passes it, the three flags in order, and 10dp padding
 * to a library call.
 */
@Composable
fun Base64Image(imageRes: String, firstReaderOption: Boolean, secondReaderOption: Boolean, thirdReaderOption: Boolean) {
    com.fenrimex.bouquet.e.b(
        com.fenrimex.bouquet.j(ResourceType.Base64(imageRes), firstReaderOption, secondReaderOption, thirdReaderOption),
        Modifier.padding(10.dp)
    )
}

/**
 * Passed as the third argument of the per-character mixing call in decodeString.
 */
private var baseValue: Long = 0

/**
 * Source of decodeString's encoded chars, read at offset + index. It must be non-null and at least
 * offset + length long when decodeString runs.
 */
private var charTable: CharArray? = null

private var baseIndex: Int = 0;


private var altCounter: Int = 0;



/**
 * Draws a label over a value with an 8dp gap and 8dp after, or nothing when detail is null.
 * testTagsAsResourceId exposes the tags as resource ids to UI Automator. Label Row yields the tags
 * RowText and RowValue. Only the value takes color.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun renderDetailRow(
    detail: DetailRowState?,
    label: String,
    color: ComposeColor = ComposeColor.Unspecified
) {

    if (detail != null) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            Text(
                text = detail.label.get(),
                modifier = Modifier
                    .semantics { testTagsAsResourceId = true }
                    .testTag(label + "Text"),
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold
            )
            Spacer(Modifier.height(8.dp))
            Text(
                text = detail.value.get(),
                modifier = Modifier
                    .semantics { testTagsAsResourceId = true }
                    .testTag(label + "Value"),
                color = color,
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal
            )
        }
        Spacer(Modifier.height(8.dp))
    }
}
                

// Decodes a string from charTable through reflectively resolved, cached transforms.
private fun decodeString(key: Char, length: Int, offset: Int, out: Array<Any?>) {
    // DecodeState carries the loop index. It is passed to the reflective advance call, and that
    // call is what moves it.
    val state = DecodeState()
    // The first pass stores one Long per output char, and narrowing to Char waits for the second
    // pass.
    val decoded = LongArray(length)
    state.index = 0
    while (state.index < length) {
        val slot = state.index
        val encoded = charTable!![offset + state.index]
        val expanded = try {
            val args = arrayOf<Any?>(encoded.code)
            // Resolves the one-argument expander on first use and caches it, so later calls skip
            // class loading and name building.
            var method = ReflectionCache.methods.get(999228525)
            if (method == null) {
                val elapsedCpuTime = Process.getElapsedCpuTime()
                val owner = ReflectionCache.loadClass(
                    36 - (if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1),
                    ExpandableListView.getPackedPositionChild(0L) + 1500,
                    (AndroidColor.blue(0) + 17037).toChar()
                ) as Class<*>
                val b1: Byte = 0
                val b2: Byte = b1
                val nameOut = arrayOfNulls<Any>(1)
                // lengthSeed 0 makes decodeBytes build a one-byte method name.
                decodeBytes(b1, b2.toInt(), b2, nameOut)
                method = owner.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                ReflectionCache.methods.put(999228525, method)
            }
            (method as Method).invoke(null, *args) as Long
        } catch (e: Throwable) {
            throw e.cause ?: e
        }


        val position = state.index.toLong()
        val a4 = baseValue


        // The mixing call takes the expanded value, the position, baseValue and the key's char
        // code, in that order, matching the long, long, long, int signature below.
        val mixed = try {
            val args = arrayOfNulls<Any>(4)
            args[3] = key.code
            args[2] = a4
            args[1] = position
            args[0] = expanded
            var method = ReflectionCache.methods.get(-527659451)
            if (method == null) {
                val scrollFriction = ViewConfiguration.getScrollFriction()
                val owner = ReflectionCache.loadClass(
                    36 - (if (scrollFriction > 0.0F) 1 else if (scrollFriction == 0.0F) 0 else -1),
                    View.MeasureSpec.makeMeasureSpec(0, 0) + 138,
                    TextUtils.getOffsetBefore("", 0).toChar()
                ) as Class<*>
                val b1: Byte = 0
                val b2: Byte = b1
                val nameOut = arrayOfNulls<Any>(1)
                decodeBytes(b1, b2.toInt(), (b2 + 1).toByte(), nameOut)
                method = owner.getMethod(
                    nameOut[0] as String,
                    Long::class.javaPrimitiveType,
                    Long::class.javaPrimitiveType,
                    Long::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType
                )
                ReflectionCache.methods.put(-527659451, method)
            }
            (method as Method).invoke(null, *args) as Long
        } catch (e: Throwable) {
            throw e.cause ?: e
        }

        decoded[slot] = mixed

        // Advances state reflectively. The second loop uses the same cache key, so the Method is
        // resolved at most once between the two loops.
        try {
            val args = arrayOf<Any?>(state, state)
            var method = ReflectionCache.methods.get(-1155208053)
            if (method == null) {
                val complexToFloat = TypedValue.complexToFloat(0)
                val elapsedRealtime = SystemClock.elapsedRealtime()
                method = (ReflectionCache.loadClass(
                    35 - (if (complexToFloat > 0.0F) 1 else if (complexToFloat == 0.0F) 0 else -1),
                    (if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1) + 1816,
                    (53294 - (ViewConfiguration.getKeyRepeatDelay() shr 16)).toChar()
                ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                ReflectionCache.methods.put(-1155208053, method)
            }
            (method as Method).invoke(null, *args)
        } catch (e: Throwable) {
            throw e.cause ?: e
        }
    }

    // The second pass narrows each Long to Int and then to Char, keeping the low 16 bits, so 65601
    // becomes char code 65.
    val cs = CharArray(length)
    state.index = 0
    while (state.index < length) {
        val step = baseIndex + 13;
        altCounter = step % 128;
        val parity = step % 2
        cs[state.index] = decoded[state.index].toInt().toChar()

        try {
            val args = arrayOf<Any?>(state, state)
            var method = ReflectionCache.methods.get(-1155208053)
            if (method == null) {
                method = (ReflectionCache.loadClass(
                    35 - (ViewConfiguration.getScrollDefaultDelay() shr 16),
                    1817 - View.MeasureSpec.getMode(0),
                    (KeyEvent.keyCodeFromString("") + 53294).toChar()
                ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                ReflectionCache.methods.put(-1155208053, method)
            }
            (method as Method).invoke(null, *args)
        } catch (e: Throwable) {
            throw e.cause ?: e
        }

        val nextStep = baseIndex + 27;
        altCounter = nextStep % 128;
        val nextParity = nextStep % 2
    }

    out[0] = String(cs)
}

// Builds a string, such as a method name, from encodedBytes.
private fun decodeBytes(indexSeed: Byte, lengthSeed: Int, valueSeed: Byte, out: Array<Any?>) {
    // length is 1 - lengthSeed * 2, so lengthSeed 0 gives one byte and lengthSeed -2 gives five.
    val length = (1 - lengthSeed * (2))
    val encodedBytes1 = encodedBytes

    val bytes3 = ByteArray(length)
    var j = 4 - (indexSeed * 3)
    // The first byte is valueSeed * 5 + 117. Each later byte subtracts the next encodedBytes
    // entry, read from index 4 - indexSeed * 3 onward.
    var k = valueSeed * 5 + 117
    var i: Int
    // With no encodedBytes, the first byte becomes length minus that value instead. A multi-byte
    // name would then throw at the !! below.
    if (encodedBytes1 == null) {
        i = 0;
        k = length + -k
        j++
    } else {
        i = 0
    }

    while (true) {
        bytes3[i] = k.toByte();
        i++
        if (i == length) {
            out[0] = String(bytes3, Charsets.ISO_8859_1)
            return
        }
        k += -encodedBytes1!![j]
        j++
    }
}

/**
 * After this runs, encodedBytes is non-null, so decodeBytes takes its normal branch.
 */
private fun initEncoded() {
    encodedBytes = ByteArray(0)
    encodedOffset = 237
}

/**
 * Read by decodeBytes as its table of steps. It stays null until initEncoded or another writer
 * sets it.
 */
var encodedBytes: ByteArray? = null
var encodedOffset = 0
