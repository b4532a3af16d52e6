package com.pelvinex.android.vdca.app.merchant2

import android.graphics.Color
import android.os.Process
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.paneTitle
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.pelvinex.android.vdca.app.cipher.CipherState
import com.pelvinex.android.vdca.app.recurring.RecurringPaymentViewModel
import com.pelvinex.android.vdca.app.reflect.ReflectionCache as ClassLoaderCache
import com.pelvinex.android.vdca.app.typography.paintTitle
import com.pelvinex.app.vbaagent.R
import com.pelvinex.mobileEnablement.cardonfile.model.PaymentStatus
import com.pelvinex.mobileEnablement.inAppUICore.ButtonStyler
import com.pelvinex.mobileEnablement.inAppUICore.VisaInAppUIConfig
import com.pelvinex.mobileEnablement.uiUtil.StringValue
import com.pelvinex.mobileEnablement.uiUtil.get
import java.lang.reflect.Method

// Alphabet and key of the label cipher.
private val cipherAlphabet = charArrayOf()
private const val CIPHER_KEY = '\uf198'

// Seed bytes from which the names of the reflectively called methods are rebuilt.
private val methodNameBytes = byteArrayOf()

@Composable
fun RecurringPaymentScreen(viewModel: RecurringPaymentViewModel) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        color = MaterialTheme.colors.primary
    ) {
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            val titleValue = if (viewModel.paymentStatus == PaymentStatus.ACTIVE) {
                StringValue(R.string.vcf_pause_recurring_payment_title).get()
            } else {
                StringValue(R.string.vcf_resume_recurring_payment_title).get()
            }
            val contentDescription = stringResource(R.string.vcf_screen_title, titleValue)
            paintTitle(
                text = titleValue,
                modifier = Modifier
                    .testTag(decodeString(36 - TextUtils.indexOf("", "", 0, 0), (119 - Color.red(0)).toByte(), ""))
                    .padding(start = 24.dp, end = 0.dp, top = 0.dp, bottom = 10.dp)
                    .semantics { paneTitle = contentDescription },
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                color = ButtonStyler.resolveColor(VisaInAppUIConfig.defaultStyle().getColorValue())
            )
        }
    }
}

// Decodes a label: character pairs are mapped through a key-wide grid of the alphabet,
// an odd last character is shifted by the offset, and every result is XOR-ed.
private fun decodeString(length: Int, offset: Byte, encoded: String): String {
    val source = encoded.toCharArray()
    val state = CipherState()
    val alphabet = CharArray(cipherAlphabet.size) { position ->
        invokeCharTransform(
            cipherAlphabet[position].code,
            -16777174 - Color.rgb(0, 0, 0),
            931 - MotionEvent.axisFromString(""),
            ((ViewConfiguration.getTouchSlop() shr 8) + 19643).toChar()
        )
    }
    val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
    val complexToFloat = TypedValue.complexToFloat(0)
    val width = invokeCharTransform(
        CIPHER_KEY.code,
        42 - (if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1),
        932 - View.MeasureSpec.getMode(0),
        ((if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1) + 19643).toChar()
    ).code
    val result = CharArray(length)
    val pairEnd: Int
    if (length % 2 != 0) {
        pairEnd = length - 1
        result[pairEnd] = (source[pairEnd].code - offset).toChar()
    } else {
        pairEnd = length
    }
    if (pairEnd > 1) {
        state.index = 0
        while (state.index < pairEnd) {
            state.first = source[state.index]
            state.second = source[state.index + 1]
            if (state.first == state.second) {
                result[state.index] = (state.first.code - offset).toChar()
                result[state.index + 1] = (state.second.code - offset).toChar()
            } else if (invokePairLookup(state, width) == state.secondColumn) {
                val firstIndex = invokeColumnShift(state, width)
                val secondIndex = state.secondRow * width + state.secondColumn
                result[state.index] = alphabet[firstIndex]
                result[state.index + 1] = alphabet[secondIndex]
            } else if (state.firstRow != state.secondRow) {
                val firstIndex = state.firstRow * width + state.secondColumn
                val secondIndex = state.secondRow * width + state.firstColumn
                result[state.index] = alphabet[firstIndex]
                result[state.index + 1] = alphabet[secondIndex]
            } else {
                state.firstColumn = (state.firstColumn + width - 1) % width
                state.secondColumn = (state.secondColumn + width - 1) % width
                val firstIndex = state.firstRow * width + state.firstColumn
                val secondIndex = state.secondRow * width + state.secondColumn
                result[state.index] = alphabet[firstIndex]
                result[state.index + 1] = alphabet[secondIndex]
            }
            state.index += 2
        }
    }
    for (position in 0 until length) {
        result[position] = (result[position].code xor 0x359a).toChar()
    }
    return String(result)
}

// Looks up, caches and calls the runtime's character transform.
private fun invokeCharTransform(value: Int, classId: Int, classOffset: Int, classKey: Char): Char {
    try {
        var method = ClassLoaderCache.methodCache.get(724723540)
        if (method == null) {
            val owner = ClassLoaderCache.loadClass(classId, classOffset, classKey) as Class<*>
            val seed = methodNameBytes[0]
            val base = (seed - 1).toByte()
            method = owner.getMethod(decodeMethodName(base, base.toInt(), seed), Int::class.java)
            ClassLoaderCache.methodCache.put(724723540, method)
        }
        return (method as Method).invoke(null, value) as Char
    } catch (e: Throwable) {
        throw e.cause ?: e
    }
}

// Calls the runtime's pair lookup, which fills the grid positions of the current pair.
private fun invokePairLookup(state: CipherState, width: Int): Int {
    try {
        val args = arrayOf<Any?>(state, state, width, state, state, width, state, state, width, state, state, width, state)
        var method = ClassLoaderCache.methodCache.get(1623842502)
        if (method == null) {
            val owner = ClassLoaderCache.loadClass(
                TextUtils.indexOf("", "") + 35,
                ((Process.getThreadPriority(0) + 20) shr 6) + 653,
                (KeyEvent.normalizeMetaState(0) + 4392).toChar()
            ) as Class<*>
            val base = (methodNameBytes[0] - 1).toByte()
            val objectType = Any::class.java
            val intType = Int::class.java
            method = owner.getMethod(
                decodeMethodName(base, base.toInt(), (base + 2).toByte()),
                objectType, objectType, intType, objectType, objectType, intType, objectType, objectType,
                intType, objectType, objectType, intType, objectType
            )
            ClassLoaderCache.methodCache.put(1623842502, method)
        }
        return (method as Method).invoke(null, *args) as Int
    } catch (e: Throwable) {
        throw e.cause ?: e
    }
}

// Calls the runtime's column shift for a pair that shares a column.
private fun invokeColumnShift(state: CipherState, width: Int): Int {
    try {
        val args = arrayOf<Any?>(state, state, width, width, state, state, width, width, state, width, state)
        var method = ClassLoaderCache.methodCache.get(582223352)
        if (method == null) {
            val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
            val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
            val owner = ClassLoaderCache.loadClass(
                42 - (if (packedPositionForChild < 0L) -1 else if (packedPositionForChild == 0L) 0 else 1),
                (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1) + 419,
                ((ViewConfiguration.getFadingEdgeLength() shr 16) + 8634).toChar()
            ) as Class<*>
            val base = (methodNameBytes[0] - 1).toByte()
            val objectType = Any::class.java
            val intType = Int::class.java
            method = owner.getMethod(
                decodeMethodName(base, base.toInt(), base),
                objectType, objectType, intType, intType, objectType, objectType, intType, intType,
                objectType, intType, objectType
            )
            ClassLoaderCache.methodCache.put(582223352, method)
        }
        return (method as Method).invoke(null, *args) as Int
    } catch (e: Throwable) {
        throw e.cause ?: e
    }
}

// Rebuilds a method name as a running sum over the seed bytes.
private fun decodeMethodName(lengthKey: Byte, indexKey: Int, valueKey: Byte): String {
    val length = 1 - lengthKey * 3
    var index = 3 - indexKey * 3
    var value = 68 - valueKey
    val bytes = ByteArray(length)
    val last = length - 1
    var position = 0
    while (true) {
        index++
        bytes[position] = value.toByte()
        if (position == last) {
            break
        }
        position++
        value += methodNameBytes[index]
    }
    return String(bytes, Charsets.ISO_8859_1)
}
