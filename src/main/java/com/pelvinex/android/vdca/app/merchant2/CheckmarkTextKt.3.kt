package com.pelvinex.android.vdca.app.merchant2

import android.graphics.ImageFormat
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Card
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontSynthesis
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.navigation.NavController
import com.pelvinex.android.vdca.app.cipher.IndexState
import com.pelvinex.android.vdca.app.cipher.ShiftState
import com.pelvinex.android.vdca.app.reactivate.PaymentDetailsViewModel
import com.pelvinex.android.vdca.app.reactivate.ScreenState
import com.pelvinex.android.vdca.app.reflect.ReflectionCache as MethodCache
import com.pelvinex.android.vdca.app.theme.boldClippedText
import com.pelvinex.app.vbaagent.R
import com.pelvinex.mobileEnablement.cardonfile.model.PaymentStatus
import com.pelvinex.mobileEnablement.uiUtil.StringValue
import com.pelvinex.mobileEnablement.uiUtil.get
import com.pelvinex.mobileEnablement.visaSubscriptionSDK.MerchantTransactionDetails
import java.lang.reflect.Method

@Composable
fun pausePaymentScreen(
    navController: NavController,
    details: MerchantTransactionDetails,
    viewModel: PaymentDetailsViewModel,
    style: ScreenState,
) {
    Scaffold(modifier = Modifier.fillMaxSize()) { _ ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
        ) {
            Column(modifier = Modifier.padding(horizontal = 24.dp)) {
                val emptyText = StringValue(R.string.vcf_empty_string).get()
                // Shown in the card; only set while the payment is active
                var footerText: AnnotatedString? = null
                val upperText: AnnotatedString
                val middleText: AnnotatedString?
                val lowerText: AnnotatedString
                if (viewModel.paymentStatus == PaymentStatus.ACTIVE) {
                    upperText = buildAnnotatedString {
                        append(stringResource(R.string.vcf_dynamic_payment_top_checklist_pause_text, emptyText))
                        withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
                            append(details.formattedAmount)
                        }
                        append(
                            LocalContext.current.getString(R.string.vcf_empty_string) +
                                LocalContext.current.getString(R.string.vcf_pause_payment_amount_to_merchant_name) +
                                LocalContext.current.getString(R.string.vcf_empty_string)
                        )
                        withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
                            append(stringResource(R.string.vcf_pause_payment_bold_merchant_name, details.merchantName))
                        }
                    }
                    middleText = buildAnnotatedString {
                        append(stringResource(R.string.vcf_payment_middle_checklist_pause_text))
                        withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
                            append(
                                stringResource(
                                    R.string.vcf_pause_recurring_payment_pause_standard_duration,
                                    details.stopPaymentPeriod
                                )
                            )
                        }
                    }
                    lowerText = buildAnnotatedString {
                        withStyle(SpanStyle(color = Color.Black, fontWeight = FontWeight.W400)) {
                            append(stringResource(R.string.vcf_resume_anytime_text))
                        }
                    }
                    footerText = buildAnnotatedString {
                        withStyle(SpanStyle(color = Color.Black, fontWeight = FontWeight.Bold)) {
                            append(
                                stringResource(R.string.vcf_payments_paused_message_subtext_continued_bold) +
                                    StringValue(R.string.vcf_empty_string).get()
                            )
                        }
                        withStyle(SpanStyle(color = Color.Black, fontSize = 16.sp, fontWeight = FontWeight.W400)) {
                            append(stringResource(R.string.vcf_payments_paused_message_subtext_continued))
                        }
                    }
                } else {
                    upperText = buildAnnotatedString {
                        append(stringResource(R.string.vcf_dynamic_payment_top_checklist_resume_text, emptyText))
                        withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
                            append(details.formattedAmount)
                        }
                        append(
                            LocalContext.current.getString(R.string.vcf_empty_string) +
                                LocalContext.current.getString(R.string.vcf_pause_payment_amount_to_merchant_name) +
                                LocalContext.current.getString(R.string.vcf_empty_string)
                        )
                        withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
                            append(stringResource(R.string.vcf_pause_payment_bold_merchant_name, details.merchantName))
                        }
                    }
                    lowerText = buildAnnotatedString {
                        withStyle(SpanStyle(color = Color.Black, fontWeight = FontWeight.W400)) {
                            append(stringResource(R.string.vcf_resume_payment_text))
                        }
                    }
                    middleText = null
                }
                Column(
                    modifier = Modifier
                        .padding(12.dp)
                        .fillMaxWidth()
                        .semantics { }
                        .testTag(
                            PausePaymentContent.decodeLong(
                                (-1 - TextUtils.indexOf("", '0', 0)).toChar(),
                                (ViewConfiguration.getFadingEdgeLength() shr 16) + 25,
                                (android.os.Process.myTid() shr 22) + 85,
                            )
                        )
                        .semantics(mergeDescendants = true) { }
                ) {
                    val howItWorksText = StringValue(R.string.vcf_pause_payment_how_it_works_text).get()
                    val convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                    boldClippedText(
                        howItWorksText,
                        Modifier
                            .padding(bottom = 10.dp)
                            .semantics { }
                            .testTag(
                                PausePaymentContent.decodeShifted(
                                    (ViewConfiguration.getEdgeSlop() shr 16) + 189,
                                    (if (convertQuartSecToDecDegrees > 0.0) 1
                                    else if (convertQuartSecToDecDegrees == 0.0) 0 else -1) + 17,
                                    1 - TextUtils.indexOf("", "", 0, 0),
                                    true,
                                    "",
                                )
                            ),
                        style = TextStyle(fontSynthesis = FontSynthesis.Weight, fontFamily = style.fontFamily),
                    )
                    Card(
                        modifier = Modifier.alpha(0.8f),
                        backgroundColor = Color(242, 242, 242),
                        shape = RoundedCornerShape(10.dp),
                        border = BorderStroke(2.dp, Color(178, 178, 178)),
                    ) {
                        footerText?.let { Text(text = it, fontFamily = style.fontFamily) }
                    }
                    CheckmarkText(
                        text = upperText,
                        testTag = LocalContext.current.getString(R.string.vcf_upper_detail_text_id),
                        fontFamily = style.fontFamily,
                    )
                    if (middleText != null) {
                        CheckmarkText(
                            text = middleText,
                            testTag = LocalContext.current.getString(R.string.vcf_middle_detail_text_id),
                            fontFamily = style.fontFamily,
                        )
                    }
                    CheckmarkText(
                        text = lowerText,
                        testTag = LocalContext.current.getString(R.string.vcf_lower_detail_text_id),
                        fontFamily = style.fontFamily,
                    )
                }
            }
            Spacer(modifier = Modifier.weight(1f))
            Row(modifier = Modifier.padding(horizontal = 24.dp)) {
                val message = viewModel.messageState.value ?: ""
                ConstraintLayout(modifier = Modifier.wrapContentSize()) {
                    val (messageRef, actionsRef) = createRefs()
                    Text(
                        text = message,
                        modifier = Modifier.constrainAs(messageRef) { top.linkTo(parent.top) },
                        fontFamily = style.fontFamily,
                    )
                    pausePaymentActions(
                        navController,
                        style,
                        viewModel,
                        details,
                        Modifier.constrainAs(actionsRef) { top.linkTo(messageRef.bottom) },
                    )
                }
            }
        }
    }
}

// Runtime string decoding used by pausePaymentScreen.
private object PausePaymentContent {
    private const val charKey = 324602526
    private val encodedChars = charArrayOf()
    private const val longKey = -797552310484662610L
    private val nameBytes = byteArrayOf()
    private const val nameSeed = 115

    fun decodeShifted(offset: Int, length: Int, rotation: Int, reverse: Boolean, data: String): String {
        val chars = data.toCharArray()
        val state = ShiftState()
        var out = CharArray(length)
        state.index = 0
        while (state.index < length) {
            state.current = chars[state.index]
            out[state.index] = (offset + state.current.code).toChar()
            val index = state.index
            val shifted = out[index]
            val key = charKey
            val result = try {
                var method = MethodCache.cache.get(1538736514)
                if (method == null) {
                    val elapsedRealtime = SystemClock.elapsedRealtime()
                    method = (MethodCache.loadClass(
                        (if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1) + 34,
                        1748 - Drawable.resolveOpacity(0, 0),
                        (40782 - (ViewConfiguration.getFadingEdgeLength() shr 16)).toChar(),
                    ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    MethodCache.cache.put(1538736514, method)
                }
                (method as Method).invoke(null, shifted.code, key) as Char
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            out[index] = result
            try {
                var method = MethodCache.cache.get(1430869367)
                if (method == null) {
                    val target = MethodCache.loadClass(
                        42 - (android.os.Process.myTid() shr 22),
                        293 - ((android.os.Process.getThreadPriority(0) + 20) shr 6),
                        (ViewConfiguration.getMaximumDrawingCacheSize() shr 24).toChar(),
                    ) as Class<*>
                    val first = (nameSeed and 5).toByte()
                    val second = (first - 1).toByte()
                    method = target.getMethod(
                        decodeName(first.toInt(), second.toInt(), second.toShort()),
                        Any::class.java,
                        Any::class.java,
                    )
                    MethodCache.cache.put(1430869367, method)
                }
                (method as Method).invoke(null, state, state)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
        if (rotation > 0) {
            state.rotation = rotation
            val copy = CharArray(length)
            System.arraycopy(out, 0, copy, 0, length)
            System.arraycopy(copy, 0, out, length - state.rotation, state.rotation)
            System.arraycopy(copy, state.rotation, out, 0, length - state.rotation)
        }
        if (reverse) {
            val reversed = CharArray(length)
            state.index = 0
            while (state.index < length) {
                reversed[state.index] = out[length - state.index - 1]
                try {
                    var method = MethodCache.cache.get(1430869367)
                    if (method == null) {
                        val target = MethodCache.loadClass(
                            MotionEvent.axisFromString("") + 43,
                            TextUtils.indexOf("", "", 0) + 293,
                            (ViewConfiguration.getTouchSlop() shr 8).toChar(),
                        ) as Class<*>
                        val first = (nameSeed and 5).toByte()
                        val second = (first - 1).toByte()
                        method = target.getMethod(
                            decodeName(first.toInt(), second.toInt(), second.toShort()),
                            Any::class.java,
                            Any::class.java,
                        )
                        MethodCache.cache.put(1430869367, method)
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            out = reversed
        }
        return String(out)
    }

    fun decodeLong(key: Char, length: Int, start: Int): String {
        val state = IndexState()
        val values = LongArray(length)
        state.index = 0
        while (state.index < length) {
            val index = state.index
            val encoded = encodedChars[start + state.index]
            val first = try {
                var method = MethodCache.cache.get(999228525)
                if (method == null) {
                    val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
                    val target = MethodCache.loadClass(
                        34 - ExpandableListView.getPackedPositionChild(0L),
                        1499 - (ViewConfiguration.getEdgeSlop() shr 16),
                        ((if (packedPositionForGroup < 0L) -1 else if (packedPositionForGroup == 0L) 0 else 1)
                            + 17037).toChar(),
                    ) as Class<*>
                    val firstByte: Byte = 5
                    val secondByte = (firstByte - 5).toByte()
                    method = target.getMethod(
                        decodeName(firstByte.toInt(), secondByte.toInt(), secondByte.toShort()),
                        Int::class.javaPrimitiveType,
                    )
                    MethodCache.cache.put(999228525, method)
                }
                (method as Method).invoke(null, encoded.code) as Long
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            val position = state.index.toLong()
            val second = try {
                var method = MethodCache.cache.get(-527659451)
                if (method == null) {
                    val target = MethodCache.loadClass(
                        35 - TextUtils.getTrimmedLength(""),
                        138 - View.getDefaultSize(0, 0),
                        (ViewConfiguration.getMaximumDrawingCacheSize() shr 24).toChar(),
                    ) as Class<*>
                    val firstByte: Byte = 0
                    val secondByte = firstByte
                    method = target.getMethod(
                        decodeName(firstByte.toInt(), secondByte.toInt(), secondByte.toShort()),
                        Long::class.javaPrimitiveType,
                        Long::class.javaPrimitiveType,
                        Long::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                    )
                    MethodCache.cache.put(-527659451, method)
                }
                (method as Method).invoke(null, first, position, longKey, key.code) as Long
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            values[index] = second
            try {
                var method = MethodCache.cache.get(-1155208053)
                if (method == null) {
                    val convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                    method = (MethodCache.loadClass(
                        (if (convertQuartSecToDecDegrees > 0.0) 1
                        else if (convertQuartSecToDecDegrees == 0.0) 0 else -1) + 35,
                        android.graphics.Color.green(0) + 1817,
                        (ExpandableListView.getPackedPositionGroup(0L) + 53294).toChar(),
                    ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                    MethodCache.cache.put(-1155208053, method)
                }
                (method as Method).invoke(null, state, state)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
        val chars = CharArray(length)
        state.index = 0
        while (state.index < length) {
            chars[state.index] = values[state.index].toInt().toChar()
            try {
                var method = MethodCache.cache.get(-1155208053)
                if (method == null) {
                    method = (MethodCache.loadClass(
                        34 - ImageFormat.getBitsPerPixel(0),
                        1816 - android.os.Process.getGidForName(""),
                        ((KeyEvent.getMaxKeyCode() shr 16) + 53294).toChar(),
                    ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                    MethodCache.cache.put(-1155208053, method)
                }
                (method as Method).invoke(null, state, state)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
        return String(chars)
    }

    private fun decodeName(seed: Int, offset: Int, count: Short): String {
        var position = 3 - offset * 3
        val length = count * 3 + 1
        var value = 122 - seed
        val data = nameBytes
        val out = ByteArray(length)
        var index = 0
        while (true) {
            position++
            val next = index + 1
            out[index] = value.toByte()
            if (next == length) {
                // Each byte becomes one char with a zero high byte
                return String(CharArray(length) { (out[it].toInt() and 0xff).toChar() })
            }
            value += -data[position]
            index = next
        }
    }
}
