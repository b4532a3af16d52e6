package com.pelvinex.android.vdca.app.popup

import android.graphics.Color
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.KeyEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.pelvinex.android.vdca.app.codec.StringDecoder
import com.pelvinex.android.vdca.app.resources.localizedString
import com.pelvinex.android.vdca.app.reflect.ReflectionCache as ClassLoaderCache
import com.pelvinex.app.vbaagent.R

import java.lang.reflect.Method

object ActivityResultFinisher {

    // Full-width card with the remove-card action; calls onClickLambda when tapped.
    @Composable
    private fun removeCardButton(
        onClickLambda: () -> Unit,
    ) {
        val cardText = localizedString(R.string.tlcm_remove_card_button_content_description)
        val cardShape = RoundedCornerShape(12.dp)
        val cardColor = colorResource(id = R.color.tlcm_background_white)
        val cardModifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(bottom = 50.dp)

        Card(
            modifier = cardModifier.clickable { onClickLambda() },
            shape = cardShape,
            backgroundColor = cardColor,
            elevation = 4.dp,
        ) {
            Row(
                modifier = Modifier
                    .wrapContentWidth()
                    .wrapContentHeight()
                    .padding(vertical = 16.dp)
                    .padding(horizontal = 16.dp)
                    .semantics { role = Role.Button },
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                val buttonText = localizedString(R.string.tlcm_remove_card_button_text)
                val textColor = colorResource(id = R.color.tlcm_text_red)
                val tag = arrayOfNulls<Any>(1)
                RemoveCardTagDecoder.decode("", AndroidCharacter.getMirror('0').code - 48, tag)
                Text(
                    text = buttonText,
                    modifier = Modifier
                        .testTag((tag[0] as String).intern())
                        .semantics { contentDescription = cardText }
                        .align(Alignment.CenterVertically),
                    color = textColor,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.W600,
                    letterSpacing = (-0.02).sp,
                    textAlign = TextAlign.Center,
                )
            }
        }
    }

    // Decodes the encoded test tag of the remove-card text.
    private object RemoveCardTagDecoder {
        private var nameBytes: ByteArray? = byteArrayOf()
        private const val SEED = 262563949954166073L

        fun decode(encoded: String?, key: Int, out: Array<Any?>) {
            val chars = encoded?.toCharArray()
            val state = StringDecoder()
            val decoded = StringDecoder.decode(SEED xor 0xa4845e707fd12647uL.toLong(), chars, key)
            state.cursor = 4
            while (state.cursor < decoded.size) {
                state.outputIndex = state.cursor - 4
                val index = state.cursor
                val mixed = (decoded[state.cursor].code xor decoded[state.cursor % 4].code).toLong()
                val position = state.outputIndex.toLong()
                val charValue: Char = try {
                    val args = arrayOfNulls<Any>(3)
                    args[2] = SEED
                    args[1] = position
                    args[0] = mixed
                    var method: Any? = ClassLoaderCache.methods[95825501]
                    if (method == null) {
                        val holder = ClassLoaderCache.loadClass(
                            (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 36,
                            ExpandableListView.getPackedPositionType(0L) + 1534,
                            (android.os.Process.getGidForName("") + 1).toChar(),
                        ) as Class<*>
                        val zero: Byte = 0
                        val names = arrayOfNulls<Any>(1)
                        methodName(zero, zero.toShort(), (zero + 1).toByte(), names)
                        method = holder.getMethod(
                            names[0] as String,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                        )
                        ClassLoaderCache.methods[95825501] = method
                    }
                    (method as Method).invoke(null, *args) as Char
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                decoded[index] = charValue
                try {
                    val args = arrayOf<Any?>(state, state)
                    var method: Any? = ClassLoaderCache.methods[184394216]
                    if (method == null) {
                        val holder = ClassLoaderCache.loadClass(
                            35 - TextUtils.getTrimmedLength(""),
                            540 - Color.red(0),
                            KeyEvent.normalizeMetaState(0).toChar(),
                        ) as Class<*>
                        val zero: Byte = 0
                        val names = arrayOfNulls<Any>(1)
                        methodName(zero, zero.toShort(), zero, names)
                        method = holder.getMethod(names[0] as String, Any::class.java, Any::class.java)
                        ClassLoaderCache.methods[184394216] = method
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
            out[0] = String(decoded, 4, decoded.size - 4)
        }

        // Builds the name of the reflectively called decoding method.
        private fun methodName(first: Byte, second: Short, third: Byte, out: Array<Any?>) {
            val start = second * 2 + 4
            val bytes = nameBytes
            val length = first * 3 + 1
            var value = third + 118
            val result = ByteArray(length)
            var written: Int
            var read: Int
            if (bytes == null) {
                read = start + 1
                written = 0
                value = length + start
            } else {
                written = 0
                read = start
            }
            while (true) {
                val next = written + 1
                result[written] = value.toByte()
                if (next == length) {
                    out[0] = java.lang.String(result, 0).toString()
                    return
                }
                val delta = bytes!![read]
                read++
                written = next
                value = delta + value
            }
        }
    }
}
