package com.pelvinex.android.vdca.app.actionicons

import android.graphics.Color as AndroidColor
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.pelvinex.android.vdca.app.decode.DecodeState
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.mobileEnablement.uiUtil.get
import java.lang.reflect.Method

private var baseValue: Long = 0

private var charTable: CharArray? = null

private var baseIndex: Int = 0;


private var altCounter: Int = 0;



@OptIn(ExperimentalComposeUiApi::class)
@Composable
private fun renderDetailRow(
    detail: DetailRowState?,
    label: String,
    color: Color = Color.Unspecified
) {

    if (detail != null) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            Text(
                text = detail.title.get(),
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
    val state = DecodeState()
    val decoded = LongArray(length)
    state.index = 0
    while (state.index < length) {
        val slot = state.index
        val encoded = charTable!![offset + state.index]
        val expanded = try {
            val args = arrayOf<Any?>(encoded.code)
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
    val length = (1 - lengthSeed * (2))
    val encodedBytes1 = encodedBytes

    val bytes3 = ByteArray(length)
    var j = 4 - (indexSeed * 3)
    var k = valueSeed * 5 + 117
    var i: Int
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

private fun initEncoded() {
    encodedBytes = ByteArray(0)
    encodedOffset = 237
}

var encodedBytes: ByteArray? = null
var encodedOffset = 0
