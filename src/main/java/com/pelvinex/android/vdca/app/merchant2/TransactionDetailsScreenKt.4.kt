package com.pelvinex.android.vdca.app.merchant2

import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.ViewConfiguration
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.paneTitle
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.unit.dp
import androidx.core.graphics.ColorUtils
import com.pelvinex.android.vdca.app.badge.BadgeText
import com.pelvinex.android.vdca.app.decode.DecodeState
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.app.vbaagent.R
import com.pelvinex.mobileEnablement.theme.visa_theme.visaColors
import com.pelvinex.mobileEnablement.uiUtil.StringValue
import com.pelvinex.mobileEnablement.uiUtil.get
import java.lang.reflect.Method

@JvmField
var keyBytes: ByteArray? = null

@JvmField
var decodeSeed: Int = 0

private var decodeCounterA = 0
private var decodeCounterB = 0
private var flowCounterA = 0
private var flowCounterB = 0
private var keyLong = 0L
private var keyChar = '\u0000'

@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun renderSurface(shape: Shape, text: String) {
    val title = stringResource(
        R.string.vcf_screen_title,
        StringValue(R.string.vcf_transaction_screen).get()
    )
    val black = MaterialTheme.visaColors.black
    Surface(
        modifier = Modifier.semantics { paneTitle = title }.clip(shape),
        contentColor = black
    ) {
        val blendARGB = ColorUtils.blendARGB(
            MaterialTheme.visaColors.material.primary.copy(alpha = 0.8f).toArgb(),
            MaterialTheme.visaColors.material.onPrimary.copy(alpha = 0.8f).toArgb(),
            0.8f
        )
        val modifier = Modifier
            .size(40.dp)
            .border(1.dp, Color.LightGray, CircleShape)
            .background(Color(blendARGB))
        val tagOut = arrayOfNulls<Any>(1)
        ScreenContent.decode(
            "",
            (TextUtils.indexOf("", '0') + 1).toChar(),
            TextUtils.indexOf("", ""),
            "",
            "",
            tagOut
        )
        Box(
            modifier = modifier
                .testTag((tagOut[0] as String).intern())
                .semantics { testTagsAsResourceId = true }
        ) {
            BadgeText(text, Modifier.align(Alignment.Center))
        }
    }
}

// Decoder state and helpers for the strings used by the surface content.
private object ScreenContent {
    @JvmField
    var tableBytes: ByteArray? = null

    @JvmField
    var tableSeed: Int = 0

    private var counterA = 0
    private var counterB = 1
    private var maskLong = 3927035832037970124L
    private var maskInt = -583313992
    private var maskChar = '\u55b8'

    init {
        initStaticTables()
    }

    fun initStaticTables() {
        tableBytes = byteArrayOf()
        tableSeed = 179
    }

    fun decode(source: String?, mask: Char, offset: Int, keyText: String?, cipherText: String?, out: Array<Any?>) {
        val cipher: CharArray?
        if (cipherText != null) {
            val step = counterA + 109
            counterB = step % 128
            if (step % 2 == 0) {
                cipherText.toCharArray()
                throw NullPointerException()
            }
            cipher = cipherText.toCharArray()
        } else {
            cipher = null
        }
        val key = keyText?.toCharArray()
        val chars: CharArray?
        if (source != null) {
            val step = counterB + 71
            counterA = step % 128
            chars = source.toCharArray()
        } else {
            chars = null
        }
        val state = DecodeState()
        val length = chars!!.size
        val work = CharArray(length)
        val keyLength = key!!.size
        val keyWork = CharArray(keyLength)
        System.arraycopy(chars, 0, work, 0, length)
        System.arraycopy(key, 0, keyWork, 0, keyLength)
        work[0] = (work[0].code xor mask.code).toChar()
        keyWork[2] = (keyWork[2].code + offset.toChar().code).toChar()
        val outLength = cipher!!.size
        val result = CharArray(outLength)
        state.position = 0
        val loopStep = counterB + 83
        counterA = loopStep % 128
        while (state.position < outLength) {
            val keyIndex = try {
                val args = arrayOf<Any?>(state)
                var method: Any? = ReflectionCache.methodCache.get(604072804)
                if (method == null) {
                    val owner = ReflectionCache.loadClass(
                        TextUtils.lastIndexOf("", '0', 0) + 36,
                        Drawable.resolveOpacity(0, 0) + 540,
                        (ViewConfiguration.getEdgeSlop() shr 16).toChar()
                    ) as Class<*>
                    val zero: Byte = 0
                    val nameOut = arrayOfNulls<Any>(1)
                    decodeMethodName(zero.toInt(), zero, zero.toInt(), nameOut)
                    method = owner.getMethod(nameOut[0] as String, Any::class.java)
                    ReflectionCache.methodCache.put(604072804, method)
                }
                (method as Method).invoke(null, *args) as Int
            } catch (e: Throwable) {
                val cause = e.cause
                if (cause != null) {
                    throw cause
                }
                throw e
            }
            val secondIndex = try {
                val args = arrayOf<Any?>(state)
                var method: Any? = ReflectionCache.methodCache.get(-848850641)
                if (method == null) {
                    val scrollFriction = ViewConfiguration.getScrollFriction()
                    val elapsedRealtime = SystemClock.elapsedRealtime()
                    method = (ReflectionCache.loadClass(
                        36 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1),
                        1853 - (if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1),
                        (ViewConfiguration.getTouchSlop() shr 8).toChar()
                    ) as Class<*>).getMethod("", Any::class.java)
                    ReflectionCache.methodCache.put(-848850641, method)
                }
                (method as Method).invoke(null, *args) as Int
            } catch (e: Throwable) {
                val cause = e.cause
                if (cause != null) {
                    throw cause
                }
                throw e
            }
            val firstProduct = work[state.position % 4].code * 32718
            val firstKeyChar = keyWork[keyIndex]
            try {
                val args = arrayOf<Any?>(state, firstProduct, firstKeyChar.code)
                var method: Any? = ReflectionCache.methodCache.get(615826438)
                if (method == null) {
                    val owner = ReflectionCache.loadClass(
                        (ViewConfiguration.getScrollDefaultDelay() shr 16) + 35,
                        (ViewConfiguration.getScrollDefaultDelay() shr 16) + 1009,
                        (ViewConfiguration.getLongPressTimeout() shr 16).toChar()
                    ) as Class<*>
                    val zero: Byte = 0
                    val nameOut = arrayOfNulls<Any>(1)
                    decodeMethodName(zero.toInt(), zero, (zero + 1).toByte().toInt(), nameOut)
                    method = owner.getMethod(
                        nameOut[0] as String,
                        Any::class.java,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType
                    )
                    ReflectionCache.methodCache.put(615826438, method)
                }
                (method as Method).invoke(null, *args)
            } catch (e: Throwable) {
                val cause = e.cause
                if (cause != null) {
                    throw cause
                }
                throw e
            }
            val secondProduct = work[secondIndex].code * 32718
            val secondKeyChar = keyWork[keyIndex]
            val mixedChar = try {
                val args = arrayOf<Any?>(secondProduct, secondKeyChar.code)
                var method: Any? = ReflectionCache.methodCache.get(-180882360)
                if (method == null) {
                    val first = 34 - (ViewConfiguration.getTapTimeout() shr 16)
                    val second = 69 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24)
                    val complexToFloat = TypedValue.complexToFloat(0)
                    method = (ReflectionCache.loadClass(
                        first,
                        second,
                        (54458 - (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1)).toChar()
                    ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    ReflectionCache.methodCache.put(-180882360, method)
                }
                (method as Method).invoke(null, *args) as Char
            } catch (e: Throwable) {
                val cause = e.cause
                if (cause != null) {
                    throw cause
                }
                throw e
            }
            keyWork[secondIndex] = mixedChar
            work[secondIndex] = state.value
            val position = state.position
            val cipherChar = cipher[state.position]
            val mixed = work[secondIndex].code.toLong() xor cipherChar.code.toLong() xor
                (maskLong xor 0x4be1c877dd3b55b8L)
            result[position] = ((maskInt.toLong() xor 0x4be1c877dd3b55b8L).toInt().toLong() xor mixed xor
                (maskChar.code.toLong() xor 0x4be1c877dd3b55b8L).toInt().toChar().code.toLong()).toInt().toChar()
            state.position++
        }
        val decoded = String(result)
        val endStep = counterA + 73
        counterB = endStep % 128
        out[0] = decoded
    }

    private fun decodeMethodName(lengthSeed: Int, offsetSeed: Byte, valueSeed: Int, out: Array<Any?>) {
        val size = 1 - lengthSeed * 3
        val table = tableBytes
        var index = 4 - offsetSeed * 3
        val start = 98 - valueSeed
        val bytes = ByteArray(size)
        val last = size - 1
        var position: Int
        var value: Int
        if (table == null) {
            position = 0
            value = -last + index++
        } else {
            position = 0
            value = start
        }
        while (true) {
            bytes[position] = value.toByte()
            if (position == last) {
                // Each byte becomes one char with a zero high byte.
                out[0] = String(CharArray(size) { (bytes[it].toInt() and 0xff).toChar() })
                return
            }
            val next = table!![index]
            position++
            index++
            value = -next + value
        }
    }
}
