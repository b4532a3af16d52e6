package com.pelvinex.android.vdca.app.merchant2

import com.pelvinex.android.vdca.app.navigation3.currentLocale
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontSynthesis
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.graphics.ColorUtils
import androidx.navigation.NavController
import com.pelvinex.android.vdca.app.cipher.CharCursor
import com.pelvinex.android.vdca.app.cipher.PairCursor
import com.pelvinex.android.vdca.app.reactivate.ScreenState
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.theme.boldClippedText
import com.pelvinex.app.vbaagent.R
import com.pelvinex.mobileEnablement.cardonfile.model.VCFMerchant
import com.pelvinex.mobileEnablement.theme.visa_theme.VisaGrey40
import com.pelvinex.mobileEnablement.theme.visa_theme.visaColors
import com.pelvinex.mobileEnablement.uiUtil.StringValue
import com.pelvinex.mobileEnablement.uiUtil.get
import java.lang.reflect.Method

private const val PAIR_KEY_MASK = 0x658bb0bbad39556eL
private const val PAIR_KEY_1 = '\ud77f'
private const val PAIR_KEY_2 = '\u15ae'
private const val PAIR_KEY_3 = '\ucfeb'
private const val PAIR_KEY_4 = '\u1738'
private const val CHAR_KEY = 8949934437945920635L
private const val CHAR_KEY_MASK = 0x8cdfb8acae1b65aL
private const val METHOD_NAME_BASE = 1
private val methodNameBytes: ByteArray? = byteArrayOf()

@Composable
fun MerchantScreen(
    controller: NavController,
    viewModel: ScreenState,
    merchant: VCFMerchant
) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        color = MaterialTheme.visaColors.white
    ) {
        MerchantRowContent(viewModel, merchant, controller)
    }
}

@OptIn(ExperimentalComposeUiApi::class)
@Composable
private fun MerchantRowContent(
    paymentViewModel: ScreenState,
    merchant: VCFMerchant,
    controller: NavController
) {
    Row(
        modifier = Modifier
            .padding(16.dp, 10.dp, 16.dp, 10.dp)
            .semantics(true) { testTagsAsResourceId = true }
            .testTag(decodeChars("", 57791))
            .fillMaxWidth()
            .clickable(onClick = { paymentViewModel.onMerchantSelected(merchant, controller) }),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center
    ) {
        ColorUtils.blendARGB(
            MaterialTheme.visaColors.material.primary.copy(alpha = 0.8f).toArgb(),
            MaterialTheme.visaColors.material.onPrimary.copy(alpha = 0.8f).toArgb(),
            0.8f
        )

        Column(
            modifier = Modifier.weight(8f)
        ) {
            boldClippedText(
                text = merchant.merchantName,
                style = TextStyle(
                    fontSynthesis = FontSynthesis.Weight,
                    fontFamily = paymentViewModel.fontFamily()
                ),
                modifier = Modifier
                    .testTag(decodePairs("", 36))
                    .padding(12.dp, 14.dp, 0.dp, 5.dp)
            )
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceEvenly,
                modifier = Modifier.padding(
                    0.dp,
                    0.dp,
                    12.dp,
                    7.dp
                )
            ) {
                Text(
                    text = paymentViewModel.formatDate(
                        merchant.transaction.timestamp,
                        currentLocale()
                    ),
                    modifier = Modifier
                        .padding(12.dp, 0.dp, 0.dp, 0.dp)
                        .semantics { testTagsAsResourceId = true }
                        .testTag(decodePairs("", 27))
                        .weight(1f, true),
                    color = VisaGrey40,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.W400,
                )
                Icon(
                    painter = painterResource(id = R.drawable.ic_recurring),
                    contentDescription = stringResource(R.string.vcf_recurring_icon_description),
                    modifier = Modifier.padding(12.dp, 0.dp, 6.dp, 0.dp)
                        .size(18.dp)
                        .semantics { testTagsAsResourceId = true }
                        .testTag(decodePairs("", 37)),
                    tint = Color.Gray
                )
                boldClippedText(
                    text = paymentViewModel.formatAmount(
                        currentLocale(),
                        merchant.transaction.currencySymbol,
                        merchant.transaction.amount.toString()
                    ),
                    modifier = Modifier
                        .testTag(decodePairs("", 29))
                        .wrapContentSize(),
                    style = TextStyle(
                        fontSynthesis = FontSynthesis.Weight,
                        fontFamily = paymentViewModel.fontFamily()
                    )
                )
            }
        }
        Icon(painter = painterResource(id = R.drawable.ic_baseline_arrow_forward), //rightIcon
            contentDescription = StringValue(R.string.vcf_merchant_forward_icon).get(),
            modifier = Modifier
                .size(14.dp)
                .semantics { testTagsAsResourceId = true }
                .testTag(decodeChars("", 36833))
        )
    }
}

// Decodes an obfuscated string two characters at a time over 16 rounds.
private fun decodePairs(encoded: String, length: Int): String {
    val input = encoded.toCharArray()
    val cursor = PairCursor()
    val output = CharArray(input.size)
    cursor.index = 0
    val pair = CharArray(2)
    while (cursor.index < input.size) {
        pair[0] = input[cursor.index]
        pair[1] = input[cursor.index + 1]
        var sum = 58224
        for (round in 0 until 16) {
            val left = pair[0].code
            pair[1] = pairRound(
                pair[1].code,
                (left + sum) xor ((left shl 4) + ((PAIR_KEY_1.code.toLong() xor PAIR_KEY_MASK).toInt() and 0xFFFF)),
                left ushr 5,
                PAIR_KEY_2.code
            )
            val right = pair[1].code
            pair[0] = pairRound(
                pair[0].code,
                (right + sum) xor ((right shl 4) + ((PAIR_KEY_3.code.toLong() xor PAIR_KEY_MASK).toInt() and 0xFFFF)),
                right ushr 5,
                PAIR_KEY_4.code
            )
            sum -= 40503
        }
        output[cursor.index] = pair[0]
        output[cursor.index + 1] = pair[1]
        advancePair(cursor)
    }
    return String(output, 0, length)
}

// Decodes an obfuscated string one character at a time with a keyed step.
private fun decodeChars(encoded: String, key: Int): String {
    val input = encoded.toCharArray()
    val cursor = CharCursor()
    cursor.key = key
    val length = input.size
    val values = LongArray(length)
    cursor.index = 0
    while (cursor.index < input.size) {
        val position = cursor.index
        val step = charStep(input[cursor.index].code, cursor)
        values[position] = step xor (CHAR_KEY xor CHAR_KEY_MASK)
        advanceChar(cursor)
    }
    val output = CharArray(length)
    cursor.index = 0
    while (cursor.index < input.size) {
        output[cursor.index] = values[cursor.index].toInt().toChar()
        advanceChar(cursor)
    }
    return String(output)
}

private fun decodeMethodName(offset: Short, countByte: Byte, startByte: Byte): String {
    val count = 1 - countByte * 2
    val source = methodNameBytes
    var position = 3 - startByte * 3
    var value = 114 - offset
    val bytes = ByteArray(count)
    val last = count - 1
    var index = 0
    if (source == null) {
        value += last
    }
    while (true) {
        position++
        bytes[index] = value.toByte()
        val next = index + 1
        if (index == last) {
            return String(bytes, Charsets.ISO_8859_1)
        }
        value = source!![position] + value
        index = next
    }
}

// Looks up a reflective helper once, caches it and invokes it statically.
private fun invokeCached(id: Int, args: Array<Any?>, lookup: () -> Method): Any? {
    try {
        var method = ReflectionCache.methods[id]
        if (method == null) {
            method = lookup()
            ReflectionCache.methods[id] = method
        }
        return (method as Method).invoke(null, *args)
    } catch (e: Throwable) {
        throw e.cause ?: e
    }
}

private fun pairRound(value: Int, mixed: Int, shifted: Int, key: Int): Char =
    invokeCached(430886635, arrayOf(value, mixed, shifted, key)) {
        (ReflectionCache.loadClass(35, 1499, 17037.toChar()) as Class<*>).getMethod(
            decodeMethodName(10, (METHOD_NAME_BASE - 1).toByte(), (METHOD_NAME_BASE - 1).toByte()),
            Int::class.javaPrimitiveType,
            Int::class.javaPrimitiveType,
            Int::class.javaPrimitiveType,
            Int::class.javaPrimitiveType
        )
    } as Char

private fun advancePair(cursor: PairCursor) {
    invokeCached(665901706, arrayOf(cursor, cursor)) {
        (ReflectionCache.loadClass(35, 1499, 17037.toChar()) as Class<*>).getMethod(
            decodeMethodName(
                (METHOD_NAME_BASE or 0xa).toShort(),
                (METHOD_NAME_BASE - 1).toByte(),
                (METHOD_NAME_BASE - 1).toByte()
            ),
            Any::class.java,
            Any::class.java
        )
    }
}

private fun charStep(value: Int, cursor: CharCursor): Long =
    invokeCached(459106349, arrayOf(value, cursor, cursor)) {
        (ReflectionCache.loadClass(35, 1289, 61007.toChar()) as Class<*>).getMethod(
            decodeMethodName(
                (METHOD_NAME_BASE - 1).toByte().toShort(),
                (METHOD_NAME_BASE - 1).toByte(),
                (METHOD_NAME_BASE - 1).toByte()
            ),
            Int::class.javaPrimitiveType,
            Any::class.java,
            Any::class.java
        )
    } as Long

private fun advanceChar(cursor: CharCursor) {
    invokeCached(1192222371, arrayOf(cursor, cursor)) {
        (ReflectionCache.loadClass(35, 1887, 0.toChar()) as Class<*>)
            .getMethod("", Any::class.java, Any::class.java)
    }
}
