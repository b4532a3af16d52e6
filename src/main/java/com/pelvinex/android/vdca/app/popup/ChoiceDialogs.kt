/*
 * Draws a Compose alert dialog that asks the user to pick one reason from a list of radio-button
 * rows and then confirm or cancel. The file also holds private string decoders that supply the
 * test tags on the dialog's title, description and rows. showChoiceDialog keeps the chosen reason
 * id in remembered state, and renderOptions keeps its own remembered row selection and reports it
 * upward through a callback on each recomposition. The decoders share ReflectionCache: each looks
 * up a Method by a fixed integer key, resolves and stores it on first use, and invokes it
 * statically with a mutable state object whose index field drives the decoding loop.
 */
@file:JvmName("ChoiceDialogs")

package com.pelvinex.android.vdca.app.popup

import android.media.AudioTrack
import android.os.Process
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.AlertDialog
import androidx.compose.material.MaterialTheme
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.unit.dp
import com.pelvinex.android.vdca.app.cipher.CipherState
import com.pelvinex.android.vdca.app.cipher.PairCipherState
import com.pelvinex.android.vdca.app.cipher.StreamCipherState
import com.pelvinex.android.vdca.app.uimodel.ManageCardPopupUiModel as ManageCardUiModel
import com.pelvinex.android.vdca.app.uimodel.OperationReason
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.resources.getResourceStrings as resolveString
import com.pelvinex.app.vbaagent.R
import java.lang.reflect.Method

/**
 * These constants are used only in decodeStream's output step, and each one is first xored with
 * STREAM_XOR. Only those combinations reach the result, so changing one constant alone alters
 * every decoded character.
 */
private const val STREAM_KEY = 5467871839742809528L
private const val STREAM_MASK = -1625835425
private const val STREAM_CHAR = '\u55b8'
private const val STREAM_XOR = 0x4be1c877dd3b55b8L

/**
 * decodeMethodName subtracts each byte it reads from this table from a running value to produce
 * the next output byte.
 */
private val NAME_TABLE: ByteArray? = byteArrayOf()

/**
 * decodeShuffled masks this seed (and 6, and 1) before passing the result to decodeLookupName as
 * the start seed.
 */
private const val LOOKUP_SEED = 159
/**
 * decodeLookupName reads this table, and decodeShuffled also uses its size as a name seed when it
 * resolves the state-advancing helper.
 */
private val LOOKUP_TABLE: ByteArray? = byteArrayOf()
/**
 * decodeShuffled maps every char of this table through a reflective helper on each call, then
 * slices the window it needs from the mapped copy.
 */
private val SHUFFLE_TABLE: CharArray? = charArrayOf()
/**
 * decodePairs maps every char of this grid through a reflective helper, then indexes the mapped
 * grid as row * gridSize + column.
 */
private val PAIR_GRID: CharArray? = charArrayOf()
/**
 * decodePairs passes this seed through the same mapping helper as the grid cells, and the mapped
 * char's code becomes gridSize.
 */
private const val PAIR_SEED = '\uf197'

/**
 * Draws one reason as a selectable row. Tapping the row body only updates the local selection
 * through setSelected, while tapping the radio button also calls onOptionSelect directly. A row
 * counts as selected when its operationReasonId equals selected, so ids must be unique among the
 * options, or several rows would show as selected together.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
private fun renderOptionRow(
    option: OperationReason,
    selected: Int,
    setSelected: (Int) -> Unit,
    onOptionSelect: (Int) -> Unit
) {
    // The row's test tag comes from decodeStream, and testTagsAsResourceId exposes that tag as a
    // resource id to UI automation tools.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .selectable(
                selected = option.operationReasonId == selected,
                onClick = {
                    setSelected(option.operationReasonId)
                }
            )
            .testTag(
                decodeStream(
                    "",
                    (5434 - View.resolveSizeAndState(0, 0, 0)).toChar(),
                    MotionEvent.axisFromString("") + 1,
                    "",
                    ""
                )
            )
            .semantics { testTagsAsResourceId = true },
        verticalAlignment = Alignment.CenterVertically
    ) {
        // clearAndSetSemantics with an empty block drops the button's own semantics, which leaves
        // the selectable row as the one accessible element. All three color slots use the same
        // resource, so selection shows only through the filled dot.
        RadioButton(
            modifier = Modifier
                .size(20.dp)
                .clearAndSetSemantics { },
            selected = option.operationReasonId == selected,
            onClick = {
                setSelected(option.operationReasonId)
                onOptionSelect(option.operationReasonId)
            },
            colors = RadioButtonDefaults.colors(
                selectedColor = colorResource(R.color.tlcm_popup_radio_button),
                unselectedColor = colorResource(R.color.tlcm_popup_radio_button),
                disabledColor = colorResource(R.color.tlcm_popup_radio_button)
            )
        )
        // The label is looked up from the option's string resource id, and the start padding sets
        // the gap between the dot and the text.
        Text(
            text = resolveString(option.operationReasonStringResourceId),
            modifier = Modifier.padding(start = 18.dp),
            color = colorResource(R.color.tlcm_popup_description),
            style = MaterialTheme.typography.body1.merge()
        )
    }
}

/**
 * Lists the reasons under one remembered selection that starts at the first option's id. A null
 * list draws nothing and never calls onOptionSelect. A non-null list must hold at least one
 * option, because options[0] is read before anything is drawn.
 */
@Composable
private fun renderOptions(
    options: List<OperationReason>? = null,
    onOptionSelect: (Int) -> Unit
) {
    if (options != null) {
        val firstSelected = options[0].operationReasonId
        // remember keeps the selection across recompositions, so firstSelected applies only on
        // first composition, and a later change to the list does not reset the choice.
        val (currentSelected, setSelected) = remember { mutableStateOf(firstSelected) }
        // This call runs during composition, so every recomposition pushes the current id to the
        // caller. In showChoiceDialog that write sets selected.value, so with option ids 7 and 9
        // the dialog's value moves from 0 to 7 before any tap.
        onOptionSelect(currentSelected)

        // A 22 dp spacer follows every row, the last one included, which adds space above the
        // button row.
        options.forEach {
            renderOptionRow(it, currentSelected, setSelected, onOptionSelect)
            Spacer(modifier = Modifier.padding(top = 22.dp))
        }
    }
}

/**
 * Shows the reason dialog. The positive button passes the most recently reported reason id to
 * onChoiceSelected, and the negative button calls onCancel. onDismissRequest is empty, so a tap
 * outside or the back key does not close the dialog; the caller has to stop showing it from one of
 * the two callbacks.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun showChoiceDialog(
    model: ManageCardUiModel,
    onChoiceSelected: (Int) -> Unit,
    onCancel: () -> Unit
) {
    // Starts at 0 and changes only when renderOptions reports an id. If model.reasonList is null,
    // confirming passes 0.
    val selected = remember { mutableStateOf(0) }

    AlertDialog(
        onDismissRequest = {},
        buttons = {
            Column(modifier = Modifier.padding(24.dp)) {
                // The title's test tag comes from decodeShuffled, with no source bytes and the
                // reverse flag set.
                Text(
                    text = resolveString(model.popupTitle),
                    modifier = Modifier
                        .testTag(decodeShuffled("", true, intArrayOf()))
                        .semantics { testTagsAsResourceId = true },
                    color = colorResource(R.color.tlcm_popup_title),
                    style = MaterialTheme.typography.h5.merge()
                )
                // The description, options and buttons share one scrolling column, so a long
                // reason list scrolls together with the buttons rather than pushing them out of
                // reach.
                Column(modifier = Modifier.verticalScroll(rememberScrollState())) {
                    // The description goes through formattedString, while every other text here
                    // uses resolveString, and its test tag comes from decodePairs.
                    Text(
                        text = formattedString(model.popupDescription),
                        modifier = Modifier
                            .padding(top = 18.dp)
                            .testTag(
                                decodePairs(
                                    20 - (ViewConfiguration.getMaximumFlingVelocity() shr 16),
                                    (34 - (ViewConfiguration.getTouchSlop() shr 8)).toByte(),
                                    ""
                                )
                            )
                            .semantics { testTagsAsResourceId = true },
                        color = colorResource(R.color.tlcm_popup_description),
                        style = MaterialTheme.typography.body2.merge()
                    )
                    Spacer(modifier = Modifier.height(26.dp))
                    // The callback writes into the dialog's own state, which links the row
                    // selection to what the confirm button sends.
                    renderOptions(model.reasonList) { selected.value = it }
                    Row(
                        modifier = Modifier
                            .padding(top = 14.dp)
                            .align(Alignment.End)
                    ) {
                        TextButton(onClick = onCancel) {
                            Text(text = resolveString(model.negativeButtonText))
                        }
                        // selected.value is read at click time, so the id sent is the latest one
                        // reported by renderOptions.
                        TextButton(onClick = { onChoiceSelected(selected.value) }) {
                            Text(text = resolveString(model.positiveButtonText))
                        }
                    }
                }
            }
        },
        shape = RoundedCornerShape(28.dp),
        backgroundColor = Color.White,
        contentColor = Color.Black
    )
}

// Builds a method name for reflective lookups from NAME_TABLE.
private fun decodeMethodName(offset: Int, count: Int, seed: Int): String {
    // Output byte i is the start value (114 - seed) minus the sum of the first i table bytes, read
    // from index offset*3+4 onward, and count*4+1 bytes are written. For example, with seed 10 the
    // start value is 104, and table bytes 3 and -2 give the next values 101 and 103.
    var value = 114 - seed
    var position = offset * 3 + 4
    val table = NAME_TABLE
    val size = count * 4 + 1
    val bytes = ByteArray(size)
    var i: Int
    // With a null table, the read position moves one step further and the start value is lowered
    // by the output size before the loop runs.
    if (table == null) {
        position++
        i = 0
        value = -size + value
    } else {
        i = 0
    }
    // The loop stores a byte before it reads the table, so an output of size 1 (count 0) reads no
    // table byte at all.
    while (true) {
        val next = i + 1
        bytes[i] = value.toByte()
        if (next == size) {
            // ISO_8859_1 maps each byte to the char with the same unsigned code, so negative bytes
            // become chars 128 to 255.
            return String(bytes, Charsets.ISO_8859_1)
        }
        val b = table!![position]
        position++
        i = next
        value = -b + value
    }
}

// Builds a method name for reflective lookups from LOOKUP_TABLE.
private fun decodeLookupName(seed: Int, offset: Int, count: Int): String {
    // This uses the same running-subtraction scheme as decodeMethodName, but it starts at 116 -
    // seed and reads from offset*4+4. Index i starts at -1 and is incremented before each write.
    val table = LOOKUP_TABLE
    var position = offset * 4 + 4
    var value = 116 - seed
    val size = count * 4 + 1
    val bytes = ByteArray(size)
    var i = -1
    val last = size - 1
    // With a null table, the read position moves one step further and the start value becomes last
    // - value.
    if (table == null) {
        position++
        value = -value + last
        i = -1
    }
    while (true) {
        i++
        bytes[i] = value.toByte()
        // The function returns right after the final slot is written, so count 0 produces one char
        // and reads nothing from the table.
        if (i == last) {
            return String(bytes, Charsets.ISO_8859_1)
        }
        val b = table!![position]
        position++
        value = -b + value
    }
}

// Decodes a string with a key stream that is advanced through reflectively loaded helpers.
private fun decodeStream(key: String, seed: Char, offset: Int, table: String, source: String): String {
    // The key and table copies are changed in place as decoding runs: the first key char, the
    // third table char and the slots at keyIndex are all overwritten. The key must have at least
    // four chars and the table at least three.
    val sourceChars = source.toCharArray()
    val tableChars = table.toCharArray()
    val keyChars = key.toCharArray()
    val state = StreamCipherState()
    val keyLength = keyChars.size
    val keyCopy = CharArray(keyLength)
    val tableLength = tableChars.size
    val tableCopy = CharArray(tableLength)
    System.arraycopy(keyChars, 0, keyCopy, 0, keyLength)
    System.arraycopy(tableChars, 0, tableCopy, 0, tableLength)
    // The seed changes only the first key char, and offset is added to the third table char before
    // the loop starts.
    keyCopy[0] = (keyCopy[0].code xor seed.code).toChar()
    tableCopy[2] = tableCopy[2] + offset.toChar().code
    val length = sourceChars.size
    val decoded = CharArray(length)
    state.index = 0
    // Each position runs four helpers in order. Two derive tableIndex and keyIndex from state, a
    // third updates state from a key product and a table char, and a fourth mixes a new char.
    // Writing back at keyIndex makes every later character depend on the earlier ones.
    while (state.index < length) {
        val tableIndex = try {
            // The method is resolved once, through resolveClass and a name from decodeMethodName,
            // then stored under this key, so later iterations and later calls skip the reflective
            // lookup.
            var method = ReflectionCache.cache.get(604072804)
            if (method == null) {
                val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                val type = ReflectionCache.resolveClass(
                    35 - (if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1),
                    TextUtils.indexOf("", '0', 0) + 541,
                    View.MeasureSpec.getSize(0).toChar()
                ) as Class<*>
                method = type.getMethod(decodeMethodName(0, 0, 0 or 0x10), Any::class.java)
                ReflectionCache.cache.put(604072804, method)
            }
            (method as Method).invoke(null, state) as Int
        } catch (e: Throwable) {
            // Method.invoke wraps exceptions from the target in InvocationTargetException, so
            // rethrowing the cause gives callers the helper's own exception.
            throw e.cause ?: e
        }
        val keyIndex = try {
            var method = ReflectionCache.cache.get(-848850641)
            if (method == null) {
                val classId = View.resolveSizeAndState(0, 0, 0) + 35
                val classOffset = KeyEvent.getModifierMetaStateMask().toByte() + 1853
                val minVolume = AudioTrack.getMinVolume()
                method = (ReflectionCache.resolveClass(
                    classId,
                    classOffset,
                    (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1).toChar()
                ) as Class<*>).getMethod("", Any::class.java)
                ReflectionCache.cache.put(-848850641, method)
            }
            (method as Method).invoke(null, state) as Int
        } catch (e: Throwable) {
            throw e.cause ?: e
        }
        // state.index % 4 means only the first four key chars feed this product, however long the
        // key is.
        val keyProduct = keyCopy[state.index % 4].code * 32718
        val tableChar = tableCopy[tableIndex]
        try {
            var method = ReflectionCache.cache.get(615826438)
            if (method == null) {
                val type = ReflectionCache.resolveClass(
                    (ViewConfiguration.getLongPressTimeout() shr 16) + 35,
                    1009 - (ViewConfiguration.getJumpTapTimeout() shr 16),
                    (-1 - TextUtils.indexOf("", '0', 0)).toChar()
                ) as Class<*>
                method = type.getMethod(
                    decodeMethodName(0, 0, 0 or 0x11),
                    Any::class.java,
                    Int::class.java,
                    Int::class.java
                )
                ReflectionCache.cache.put(615826438, method)
            }
            (method as Method).invoke(null, state, keyProduct, tableChar.code)
        } catch (e: Throwable) {
            throw e.cause ?: e
        }
        // This product uses the key char at keyIndex, not the one at index mod 4, but it reads the
        // same table char as the previous step.
        val mixProduct = keyCopy[keyIndex].code * 32718
        val mixChar = tableCopy[tableIndex]
        val mixed = try {
            var method = ReflectionCache.cache.get(-180882360)
            if (method == null) {
                method = (ReflectionCache.resolveClass(
                    (ViewConfiguration.getLongPressTimeout() shr 16) + 34,
                    TextUtils.lastIndexOf("", '0', 0, 0) + 70,
                    (TextUtils.getTrimmedLength("") + 54458).toChar()
                ) as Class<*>).getMethod("", Int::class.java, Int::class.java)
                ReflectionCache.cache.put(-180882360, method)
            }
            (method as Method).invoke(null, mixProduct, mixChar.code) as Char
        } catch (e: Throwable) {
            throw e.cause ?: e
        }
        // The mixed char replaces the table slot at keyIndex, and state.carry, which the update
        // helper left in state, replaces the key slot.
        tableCopy[keyIndex] = mixed
        keyCopy[keyIndex] = state.carry
        val position = state.index
        // The output char is the low 16 bits of the source char xored with the updated key char
        // and the three constant terms. Because of the toInt and toChar truncations, the
        // STREAM_XOR terms do not simply cancel out.
        val combined = sourceChars[state.index].code.toLong() xor keyCopy[keyIndex].code.toLong() xor
            (STREAM_KEY xor STREAM_XOR)
        decoded[position] = ((STREAM_MASK.toLong() xor STREAM_XOR).toInt().toLong() xor combined xor
            (STREAM_CHAR.code.toLong() xor STREAM_XOR).toInt().toChar().code.toLong()).toInt().toChar()
        state.index++
    }
    return String(decoded)
}

// Decodes a string cut out of SHUFFLE_TABLE; layout holds offset, length, shift and rotation.
private fun decodeShuffled(source: String?, reverse: Boolean, layout: IntArray): String {
    // The source is encoded only to read a flag byte for each position. A null source skips the
    // per-character pass, and only rotation, reversal and shift are applied.
    val bytes = source?.toByteArray(charset(""))
    val state = CipherState()
    // layout must hold at least four entries, and offset plus length must fit inside
    // SHUFFLE_TABLE.
    val offset = layout[0]
    val length = layout[1]
    val shift = layout[2]
    val rotation = layout[3]
    var table = SHUFFLE_TABLE
    // The whole table is mapped char by char through a one-argument helper on every call, so the
    // cost of each call grows with the table size.
    if (table != null) {
        val size = table.size
        val decodedTable = CharArray(size)
        var i = 0
        while (i < size) {
            val c = table[i]
            val value = try {
                var method = ReflectionCache.cache.get(423229220)
                if (method == null) {
                    val type = ReflectionCache.resolveClass(
                        ExpandableListView.getPackedPositionType(0L) + 35,
                        (ViewConfiguration.getWindowTouchSlop() shr 8) + 575,
                        (ViewConfiguration.getDoubleTapTimeout() shr 16).toChar()
                    ) as Class<*>
                    val nameSeed = (LOOKUP_SEED and 6).toByte()
                    method = type.getMethod(decodeLookupName(nameSeed.toInt(), 0, 0), Int::class.java)
                    ReflectionCache.cache.put(423229220, method)
                }
                (method as Method).invoke(null, c.code) as Char
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            decodedTable[i] = value
            i++
        }
        table = decodedTable
    }
    var chars = CharArray(length)
    // Only the window from offset to offset + length of the mapped table is decoded further.
    System.arraycopy(table, offset, chars, 0, length)
    if (bytes != null) {
        val decoded = CharArray(length)
        state.index = 0
        var previous = '\u0000'
        while (state.index < length) {
            // A flag byte of 1 selects one two-argument helper, and any other value selects the
            // second. Both receive the previously decoded char, which links each output to the one
            // before it.
            if (bytes[state.index].toInt() == 1) {
                val position = state.index
                val c = chars[state.index]
                val value = try {
                    var method = ReflectionCache.cache.get(-1905454141)
                    if (method == null) {
                        val classId = 42 - (Process.myTid() shr 22)
                        val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
                        val type = ReflectionCache.resolveClass(
                            classId,
                            462 - java.lang.Long.signum(packedPositionForChild),
                            KeyEvent.keyCodeFromString("").toChar()
                        ) as Class<*>
                        method = type.getMethod(decodeLookupName(0, 0, 0), Int::class.java, Int::class.java)
                        ReflectionCache.cache.put(-1905454141, method)
                    }
                    (method as Method).invoke(null, c.code, previous.code) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                decoded[position] = value
            } else {
                val position = state.index
                val c = chars[state.index]
                val value = try {
                    var method = ReflectionCache.cache.get(-1406121603)
                    if (method == null) {
                        val classId = TextUtils.getOffsetBefore("", 0) + 35
                        val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
                        val type = ReflectionCache.resolveClass(
                            classId,
                            java.lang.Long.signum(packedPositionForGroup) + 138,
                            TextUtils.getTrimmedLength("").toChar()
                        ) as Class<*>
                        val nameSeed = (LOOKUP_SEED and 1).toByte()
                        val nameOffset = (nameSeed - 1).toByte()
                        method = type.getMethod(
                            decodeLookupName(nameSeed.toInt(), nameOffset.toInt(), nameOffset.toInt()),
                            Int::class.java,
                            Int::class.java
                        )
                        ReflectionCache.cache.put(-1406121603, method)
                    }
                    (method as Method).invoke(null, c.code, previous.code) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                decoded[position] = value
            }
            // The char just written becomes the previous input for the next position.
            previous = decoded[state.index]
            // The loop has no increment of its own, so it ends only when this helper, which
            // receives state twice, moves state.index forward.
            try {
                var method = ReflectionCache.cache.get(1119696765)
                if (method == null) {
                    val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
                    val type = ReflectionCache.resolveClass(
                        34 - java.lang.Long.signum(packedPositionForChild),
                        TextUtils.getTrimmedLength("") + 505,
                        (63367 - (ViewConfiguration.getFadingEdgeLength() shr 16)).toChar()
                    ) as Class<*>
                    val nameSeed = LOOKUP_TABLE!!.size.toByte()
                    val nameOffset = (nameSeed - 4).toByte()
                    method = type.getMethod(
                        decodeLookupName(nameSeed.toInt(), nameOffset.toInt(), nameOffset.toInt()),
                        Any::class.java,
                        Any::class.java
                    )
                    ReflectionCache.cache.put(1119696765, method)
                }
                (method as Method).invoke(null, state, state)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
        chars = decoded
    }
    var next = 0
    // Rotates left by rotation places. For length 5 and rotation 2, "abcde" has its first two
    // chars copied to slots 3 and 4 and the rest to slots 0 to 2, giving "cdeab".
    if (rotation > 0) {
        val copy = CharArray(length)
        System.arraycopy(chars, 0, copy, 0, length)
        val split = length - rotation
        System.arraycopy(copy, 0, chars, split, rotation)
        System.arraycopy(copy, rotation, chars, 0, split)
    }
    // Reversal happens after rotation and before the shift, and that order changes the result
    // whenever rotation is nonzero.
    if (reverse) {
        val reversed = CharArray(length)
        while (true) {
            state.index = next
            if (state.index >= length) {
                break
            }
            reversed[state.index] = chars[length - state.index - 1]
            next = state.index + 1
        }
        chars = reversed
    }
    // Subtracts layout[2] from each char code. With shift 3, 'd' (100) becomes 'a' (97). A shift
    // of zero or less leaves the chars unchanged.
    if (shift > 0) {
        var i = 0
        while (true) {
            state.index = i
            if (state.index >= length) {
                break
            }
            chars[state.index] = (chars[state.index].code - layout[2]).toChar()
            i = state.index + 1
        }
    }
    return String(chars)
}

// Decodes a string pair by pair through the substitution grid PAIR_GRID.
private fun decodePairs(length: Int, shift: Byte, source: String): String {
    val chars = source.toCharArray()
    val state = PairCipherState()
    var grid = PAIR_GRID
    // Every grid cell is mapped through the helper cached under key 724723540, the same key used
    // to derive gridSize.
    if (grid != null) {
        val size = grid.size
        val decodedGrid = CharArray(size)
        for (i in 0 until size) {
            val c = grid[i]
            val value = try {
                var method = ReflectionCache.cache.get(724723540)
                if (method == null) {
                    val classId = 42 - View.resolveSizeAndState(0, 0, 0)
                    val classOffset = (ViewConfiguration.getPressedStateDuration() shr 16) + 932
                    val elapsedCpuTime = Process.getElapsedCpuTime()
                    val type = ReflectionCache.resolveClass(
                        classId,
                        classOffset,
                        (19644 - java.lang.Long.signum(elapsedCpuTime)).toChar()
                    ) as Class<*>
                    method = type.getMethod(decodeLookupName(49, 0, 0), Int::class.java)
                    ReflectionCache.cache.put(724723540, method)
                }
                (method as Method).invoke(null, c.code) as Char
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            decodedGrid[i] = value
        }
        grid = decodedGrid
    }
    // Because the grid pass and this step share the cache key, the lookup block below runs only
    // when the grid pass did not resolve the method first.
    val gridSize = try {
        var method = ReflectionCache.cache.get(724723540)
        if (method == null) {
            val type = ReflectionCache.resolveClass(
                TextUtils.getOffsetBefore("", 0) + 42,
                932 - ((Process.getThreadPriority(0) + 20) shr 6),
                (android.graphics.Color.red(0) + 19643).toChar()
            ) as Class<*>
            method = type.getMethod(decodeLookupName(49, 0, 0), Int::class.java)
            ReflectionCache.cache.put(724723540, method)
        }
        (method as Method).invoke(null, PAIR_SEED.code) as Char
    } catch (e: Throwable) {
        throw e.cause ?: e
    }.code
    val decoded = CharArray(length)
    val pairLength: Int
    // With an odd length, the last char is decoded only by subtracting shift, and the pair loop
    // covers the first length - 1 chars.
    if (length % 2 == 0) {
        pairLength = length
    } else {
        pairLength = length - 1
        decoded[pairLength] = (chars[pairLength].code - shift).toChar()
    }
    if (pairLength > 1) {
        state.index = 0
        while (state.index < pairLength) {
            state.firstChar = chars[state.index]
            state.secondChar = chars[state.index + 1]
            // A pair of identical chars skips the grid, and both chars just have shift subtracted.
            if (state.firstChar == state.secondChar) {
                decoded[state.index] = (state.firstChar.code - shift).toChar()
                decoded[state.index + 1] = (state.secondChar.code - shift).toChar()
            } else {
                // Nothing in this function sets the row and column fields of state, so the values
                // read below are the ones left by this helper, which receives state nine times
                // along with gridSize.
                val column = try {
                    var method = ReflectionCache.cache.get(1623842502)
                    if (method == null) {
                        val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                        val type = ReflectionCache.resolveClass(
                            36 - java.lang.Long.signum(zoomControlsTimeout),
                            (KeyEvent.getMaxKeyCode() shr 16) + 653,
                            (4391 - TextUtils.lastIndexOf("", '0', 0)).toChar()
                        ) as Class<*>
                        method = type.getMethod(
                            decodeLookupName(50, 0, 0),
                            Any::class.java, Any::class.java, Int::class.java,
                            Any::class.java, Any::class.java, Int::class.java,
                            Any::class.java, Any::class.java, Int::class.java,
                            Any::class.java, Any::class.java, Int::class.java,
                            Any::class.java
                        )
                        ReflectionCache.cache.put(1623842502, method)
                    }
                    (method as Method).invoke(
                        null,
                        state, state, gridSize,
                        state, state, gridSize,
                        state, state, gridSize,
                        state, state, gridSize,
                        state
                    ) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // In the same-column case, the first index comes from a helper, and the second is
                // computed directly from secondRow and secondColumn.
                if (column == state.secondColumn) {
                    val firstIndex = try {
                        var method = ReflectionCache.cache.get(582223352)
                        if (method == null) {
                            val classId = 43 - (ViewConfiguration.getScrollDefaultDelay() shr 16)
                            val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                            val maxVolume = AudioTrack.getMaxVolume()
                            val type = ReflectionCache.resolveClass(
                                classId,
                                420 - (if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1),
                                (8635 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1)).toChar()
                            ) as Class<*>
                            method = type.getMethod(
                                decodeLookupName(48, 0, 0),
                                Any::class.java, Any::class.java, Int::class.java,
                                Int::class.java, Any::class.java, Any::class.java,
                                Int::class.java, Int::class.java, Any::class.java,
                                Int::class.java, Any::class.java
                            )
                            ReflectionCache.cache.put(582223352, method)
                        }
                        (method as Method).invoke(
                            null,
                            state, state, gridSize,
                            gridSize, state, state,
                            gridSize, gridSize, state,
                            gridSize, state
                        ) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    val secondIndex = state.secondRow * gridSize + state.secondColumn
                    decoded[state.index] = grid!![firstIndex]
                    decoded[state.index + 1] = grid[secondIndex]
                } else if (state.firstRow == state.secondRow) {
                    state.firstColumn = (state.firstColumn + gridSize - 1) % gridSize
                    state.secondColumn = (state.secondColumn + gridSize - 1) % gridSize
                    val firstIndex = state.firstRow * gridSize + state.firstColumn
                    val secondIndex = state.secondRow * gridSize + state.secondColumn
                    decoded[state.index] = grid!![firstIndex]
                    decoded[state.index + 1] = grid[secondIndex]
                } else {
                    val firstIndex = state.firstRow * gridSize + state.secondColumn
                    val secondIndex = state.secondRow * gridSize + state.firstColumn
                    decoded[state.index] = grid!![firstIndex]
                    decoded[state.index + 1] = grid[secondIndex]
                }
            }
            state.index += 2
        }
    }
    // Every output char, including the odd tail and identical pairs, is finally xored with 0x359a.
    // For example, 0x359b becomes 1.
    var i = 0
    while (i < length) {
        decoded[i] = (decoded[i].code xor 0x359a).toChar()
        i++
    }
    return String(decoded)
}
