/*
 * Builds the Compose screens for pausing or resuming a recurring payment, along with the routines
 * that rebuild their test tags and log texts at runtime. TransactionDetailsScreen is the entry
 * point. Once the view model holds merchant details, it starts a status-update coroutine and shows
 * RecurringPaymentScreen for the title and pausePaymentScreen for the checklist card.
 * pausePaymentScreen places pauseResumeScreen below a message line. pauseResumeScreen reacts to
 * each stop-payment state and shows a pause or resume button chosen by the payment status. The
 * text routines run several steps through methods looked up by reflection and cached under fixed
 * integer keys. They read tables that the initializer of initialized fills once, in declaration
 * order.
 */
package com.pelvinex.android.vdca.app.merchant2

import java.nio.ByteBuffer
import android.graphics.Color as AndroidColor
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
import com.pelvinex.android.vdca.app.reactivate.PaymentDetailsViewModel as RecurringPaymentViewModel
import com.pelvinex.android.vdca.app.components.BackgroundScrim
import com.pelvinex.android.vdca.app.reflect.ReflectionCache as ClassLoaderCache
import com.pelvinex.android.vdca.app.theme.extraBoldText as paintTitle
import com.pelvinex.app.vbaagent.R
import com.pelvinex.mobileEnablement.cardonfile.model.PaymentStatus
import com.pelvinex.mobileEnablement.inAppUICore.ButtonStyler
import com.pelvinex.mobileEnablement.inAppUICore.VisaInAppUIConfig
import com.pelvinex.mobileEnablement.uiUtil.StringValue
import com.pelvinex.mobileEnablement.uiUtil.get
import java.lang.reflect.Method
import android.graphics.ImageFormat
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Card
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontSynthesis
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.navigation.NavController
import com.pelvinex.android.vdca.app.cipher.IndexState
import com.pelvinex.android.vdca.app.cipher.ShiftState
import com.pelvinex.android.vdca.app.reactivate.PaymentDetailsViewModel
import com.pelvinex.android.vdca.app.reactivate.ScreenState
import com.pelvinex.android.vdca.app.reflect.ReflectionCache as MethodCache
import com.pelvinex.android.vdca.app.theme.boldClippedText
import com.pelvinex.mobileEnablement.visaSubscriptionSDK.MerchantTransactionDetails
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.analytics6.ReflectiveStringDecoder
import com.pelvinex.android.vdca.app.decode.Section
import com.pelvinex.android.vdca.app.crashreport.EncodedString
import com.pelvinex.android.vdca.app.navigation3.StopPaymentState
import com.pelvinex.mobileEnablement.uiComponents.button.component.ButtonStyle
import com.pelvinex.mobileEnablement.uiComponents.button.component.ButtonUi
import com.pelvinex.mobileEnablement.uiComponents.button.component.ButtonUiConfig
import com.pelvinex.mobileEnablement.uiComponents.button.component.ButtonUiState
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.LaunchedEffect
import com.pelvinex.android.vdca.app.navigation3.BackButtonScreen
import com.pelvinex.android.vdca.app.theme.VisaThemeContent
import com.pelvinex.mobileEnablement.theme.visa_theme.visaColors

@JvmField
var tableBytes: ByteArray? = null

// Sets the decoder table to its starting value.
private fun initTables() {
    tableBytes = byteArrayOf()
}

@JvmField
val tableSeed: Int = 0

/**
 * Kotlin runs top-level initializers in declaration order, so these fields first take their own
 * zero values. The block in initialized then overwrites them. Declaring them after initialized
 * would make their own initializers reset those values.
 */
private var stateCounter: Int = 0

private var stateFlag: Int = 0

private var memStart: Int = 0

private var memEnd: Int = 0

/**
 * lateinit, so reading charTable before the initializer of initialized has assigned it throws
 * UninitializedPropertyAccessException rather than returning null.
 */
private lateinit var charTable: CharArray

private var keyMask: Long = 0L

/**
 * Evaluating this Unit-typed property runs the setup block exactly once, during initialization of
 * the file's class. The catch rethrows the same throwable, so any failure aborts that
 * initialization and surfaces to whichever code first touched the file.
 */
private val initialized: Unit = try {
    initTables()
    stateCounter = 0
    stateFlag = 1
    memStart = 0
    memEnd = 1
    // Unpacks the 1098-character lookup table from its ISO-8859-1 byte form
    val cs = CharArray(1098)
    // ISO-8859-1 turns each char in the range 0–255 into one byte. asCharBuffer then reads each
    // pair of bytes as one big-endian char. Filling all 1098 slots therefore needs at least 2196
    // bytes, or get throws BufferUnderflowException.
    ByteBuffer.wrap(""
            .toByteArray(charset("ISO-8859-1"))).asCharBuffer().get(cs, 0, 1098)
    charTable = cs
    keyMask = -4176324280061934111L
} catch (undeclared: Throwable) {
    throw undeclared
}

// Alphabet and key of the label cipher.
private val cipherAlphabet = charArrayOf()
/**
 * The code of this key goes through invokeCharTransform in decodeString, and the char that comes
 * back sets the grid width.
 */
private const val CIPHER_KEY = '\uf198'

// Seed bytes from which the names of the reflectively called methods are rebuilt.
private val methodNameBytes = byteArrayOf()

/**
 * Shows the screen heading in one row on the primary surface color. The wording and the
 * accessibility pane title both follow the payment status held by the view model.
 */
@Composable
fun RecurringPaymentScreen(viewModel: RecurringPaymentViewModel) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        color = MaterialTheme.colors.primary
    ) {
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // Only ACTIVE picks the pause title. Every other status, including STOPPED, shows the
            // resume title.
            val titleValue = if (viewModel.paymentStatus == PaymentStatus.ACTIVE) {
                StringValue(R.string.vcf_pause_recurring_payment_title).get()
            } else {
                StringValue(R.string.vcf_resume_recurring_payment_title).get()
            }
            // The visible title is formatted into vcf_screen_title. This gives screen readers a
            // pane title that is announced when the pane changes.
            val contentDescription = stringResource(R.string.vcf_screen_title, titleValue)
            // paintTitle is the imported extraBoldText. The title keeps to one line and is cut
            // with an ellipsis when it is too long. Its color comes from the default in-app UI
            // style, resolved through ButtonStyler.
            paintTitle(
                text = titleValue,
                modifier = Modifier
                    .testTag(decodeString(36 - TextUtils.indexOf("", "", 0, 0), (119 - AndroidColor.red(0)).toByte(), ""))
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
    // The encoded text must hold at least length chars, because both the pair loop and the odd
    // tail index into it directly.
    val source = encoded.toCharArray()
    val state = CipherState()
    // Each alphabet char goes through the same runtime transform before use. The grid is stored
    // row by row, so row r and column c sit at index r * width + c. Example with width 5: row 2,
    // column 3 is alphabet[13].
    val alphabet = CharArray(cipherAlphabet.size) { position ->
        invokeCharTransform(
            cipherAlphabet[position].code,
            -16777174 - AndroidColor.rgb(0, 0, 0),
            931 - MotionEvent.axisFromString(""),
            ((ViewConfiguration.getTouchSlop() shr 8) + 19643).toChar()
        )
    }
    val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
    val complexToFloat = TypedValue.complexToFloat(0)
    // The arguments are built from platform calls and from the sign (-1, 0 or 1) of two TypedValue
    // results. The code of the returned char becomes the grid width used in every index and modulo
    // below.
    val width = invokeCharTransform(
        CIPHER_KEY.code,
        42 - (if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1),
        932 - View.MeasureSpec.getMode(0),
        ((if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1) + 19643).toChar()
    ).code
    val result = CharArray(length)
    val pairEnd: Int
    // An odd length leaves the last char without a partner, so it is shifted on its own. Example:
    // length 5 gives pairEnd 4, result[4] = source[4] - offset, and pairs (0,1) and (2,3). offset
    // is a signed Byte, so -3 adds 3.
    if (length % 2 != 0) {
        pairEnd = length - 1
        result[pairEnd] = (source[pairEnd].code - offset).toChar()
    } else {
        pairEnd = length
    }
    // Lengths 0 and 1 give a pairEnd below 2, so no pairs are read.
    if (pairEnd > 1) {
        state.index = 0
        while (state.index < pairEnd) {
            state.first = source[state.index]
            state.second = source[state.index + 1]
            // A pair of identical chars skips the grid and is shifted by offset, just like the odd
            // tail. invokePairLookup is not called here, so the row and column fields keep the
            // previous pair's values.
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
                // Same row: both columns step one to the left with wrap-around. Adding width - 1
                // keeps the sum non-negative before the modulo. Example with width 5: column 0
                // becomes (0 + 4) % 5 = 4, and column 3 becomes 2.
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
    // The mask is applied last, to every position including the odd tail and equal pairs. XOR with
    // the same mask twice gives back the original char.
    for (position in 0 until length) {
        result[position] = (result[position].code xor 0x359a).toChar()
    }
    return String(result)
}

// Looks up, caches and calls the runtime's character transform.
private fun invokeCharTransform(value: Int, classId: Int, classOffset: Int, classKey: Char): Char {
    // The Method is looked up only on the first call, then stored under a fixed key in
    // ClassLoaderCache.methodCache. Later calls skip the class load and name rebuild. It is called
    // as a static method (null receiver) with one int, and its result is unboxed as a Char.
    try {
        var method = ClassLoaderCache.methodCache.get(724723540)
        if (method == null) {
            val owner = ClassLoaderCache.loadClass(classId, classOffset, classKey) as Class<*>
            // Reads the first seed byte, so methodNameBytes must be non-empty. seed - 1 wraps
            // inside the Byte range, for example -128 becomes 127.
            val seed = methodNameBytes[0]
            val base = (seed - 1).toByte()
            method = owner.getMethod(decodeMethodName(base, base.toInt(), seed), Int::class.java)
            ClassLoaderCache.methodCache.put(724723540, method)
        }
        return (method as Method).invoke(null, value) as Char
    } catch (e: Throwable) {
        // Method.invoke wraps exceptions thrown by the target in InvocationTargetException.
        // Rethrowing the cause lets callers see the target's own exception, and errors that have
        // no cause are rethrown as they are.
        throw e.cause ?: e
    }
}

// Calls the runtime's pair lookup, which fills the grid positions of the current pair.
private fun invokePairLookup(state: CipherState, width: Int): Int {
    try {
        // Thirteen arguments whose order and types must line up one-to-one with the parameter list
        // passed to getMethod below: object, object, int, then that run repeated four times, and a
        // final object. The state object is passed in every object slot, so the target reads and
        // writes the same CipherState.
        val args = arrayOf<Any?>(state, state, width, state, state, width, state, state, width, state, state, width, state)
        var method = ClassLoaderCache.methodCache.get(1623842502)
        if (method == null) {
            val owner = ClassLoaderCache.loadClass(
                TextUtils.indexOf("", "") + 35,
                ((Process.getThreadPriority(0) + 20) shr 6) + 653,
                (KeyEvent.normalizeMetaState(0) + 4392).toChar()
            ) as Class<*>
            // The same base byte feeds the length and index keys, and base + 2 is the value key.
            // This gives a name that differs from the one used by invokeCharTransform.
            val base = (methodNameBytes[0] - 1).toByte()
            val objectType = Any::class.java
            val intType = Int::class.java
            // getMethod only finds public methods, including inherited ones, whose parameter types
            // match exactly. A change to the argument array above needs a matching change here.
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
        // Eleven arguments in the order object, object, int, int, object, object, int, int,
        // object, int, object. They must match the types given to getMethod below.
        val args = arrayOf<Any?>(state, state, width, width, state, state, width, width, state, width, state)
        var method = ClassLoaderCache.methodCache.get(582223352)
        if (method == null) {
            // These platform values are reduced to their signs (-1, 0 or 1) and folded into the
            // class-loading arguments.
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
    // The name is 1 - 3 * lengthKey bytes long, so lengthKey must be zero or negative. Zero gives
    // a one-byte name and reads no seed bytes. Example: lengthKey -1 gives length 4, indexKey -1
    // starts index at 6, and valueKey -1 starts value at 69. Three steps then add
    // methodNameBytes[7], [8] and [9].
    val length = 1 - lengthKey * 3
    var index = 3 - indexKey * 3
    var value = 68 - valueKey
    val bytes = ByteArray(length)
    val last = length - 1
    var position = 0
    // index is raised before each write, and the seed byte is added only after a write that is not
    // the last. A name of n bytes therefore reads n - 1 seed bytes.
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

/**
 * Lays out the explanation card for the current payment status in a scrollable column. Below it
 * comes a row holding the view model's message and the pause or resume controls from
 * pauseResumeScreen. The ScreenState argument supplies the font family for every text and is
 * passed on to the controls.
 */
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
                // Passed as the format argument of the top checklist strings in both branches.
                val emptyText = StringValue(R.string.vcf_empty_string).get()
                // Shown in the card; only set while the payment is active
                var footerText: AnnotatedString? = null
                val upperText: AnnotatedString
                val middleText: AnnotatedString?
                val lowerText: AnnotatedString
                // ACTIVE builds four texts: upper, middle, lower and the card footer. Any other
                // status builds only upper and lower with resume wording. It leaves middleText
                // null and footerText unset, which removes the middle row and leaves the card
                // empty.
                if (viewModel.paymentStatus == PaymentStatus.ACTIVE) {
                    // The text runs as plain intro, bold amount, plain connecting words, then the
                    // bold merchant name. buildAnnotatedString runs its builder inline during
                    // composition, so stringResource and LocalContext can be read inside it.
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
                    // The bold part formats details.stopPaymentPeriod into the standard
                    // pause-duration string.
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
                    // A bold lead-in followed by regular 16.sp text, both in black. It is only
                    // ever assigned in the ACTIVE branch.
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
                // mergeDescendants = true folds the heading, card and checklist rows into one
                // accessibility node. The testTag lets UI tests find the whole block.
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
                    // Only the sign of this value is used, as -1, 0 or 1 added to the length
                    // argument below.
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
                    // The card is drawn at 80% opacity on light gray with a 2.dp darker border.
                    // Its only content is the footer, so outside the ACTIVE status it is an empty
                    // outlined box.
                    Card(
                        modifier = Modifier.alpha(0.8f),
                        backgroundColor = Color(242, 242, 242),
                        shape = RoundedCornerShape(10.dp),
                        border = BorderStroke(2.dp, Color(178, 178, 178)),
                    ) {
                        footerText?.let { Text(text = it, fontFamily = style.fontFamily) }
                    }
                    // The test tags come from string resources rather than from the decoding
                    // routines, so tests can look them up by resource.
                    CheckmarkText(
                        annotatedText = upperText,
                        testTag = LocalContext.current.getString(R.string.vcf_upper_detail_text_id),
                        fontFamily = style.fontFamily,
                    )
                    // Shown only in the ACTIVE branch, where middleText is set.
                    if (middleText != null) {
                        CheckmarkText(
                            annotatedText = middleText,
                            testTag = LocalContext.current.getString(R.string.vcf_middle_detail_text_id),
                            fontFamily = style.fontFamily,
                        )
                    }
                    CheckmarkText(
                        annotatedText = lowerText,
                        testTag = LocalContext.current.getString(R.string.vcf_lower_detail_text_id),
                        fontFamily = style.fontFamily,
                    )
                }
            }
            Spacer(modifier = Modifier.weight(1f))
            Row(modifier = Modifier.padding(horizontal = 24.dp)) {
                // Before the LiveData sends its first value, observeAsState yields null, which is
                // shown as an empty string.
                val message = viewModel.getMessageLiveData().observeAsState().value ?: ""
                ConstraintLayout(modifier = Modifier.wrapContentSize()) {
                    // The message is pinned to the top of the layout, and the controls are linked
                    // under the message's bottom edge. This keeps the controls below the message
                    // whatever its height.
                    val (messageRef, actionsRef) = createRefs()
                    Text(
                        text = message,
                        modifier = Modifier.constrainAs(messageRef) { top.linkTo(parent.top) },
                        fontFamily = style.fontFamily,
                    )
                    pauseResumeScreen(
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
    /**
     * Second argument to the per-char transform in decodeShifted.
     */
    private const val charKey = 324602526
    /**
     * Source table for decodeLong. Each call reads the slice from start to start + length - 1.
     */
    private val encodedChars = charArrayOf()
    /**
     * Passed to the four-argument combining method for every char that decodeLong produces.
     */
    private const val longKey = -797552310484662610L
    /**
     * Seed bytes that decodeName subtracts while rebuilding method names.
     */
    private val nameBytes = byteArrayOf()
    /**
     * Masked with 5 to form the first byte of the name keys in decodeShifted.
     */
    private const val nameSeed = 115

    /**
     * Each char is first moved up by offset and then replaced by the runtime transform keyed with
     * charKey. After that come an optional left rotation and an optional reversal. data must hold
     * at least length chars.
     */
    fun decodeShifted(offset: Int, length: Int, rotation: Int, reverse: Boolean, data: String): String {
        val chars = data.toCharArray()
        val state = ShiftState()
        var out = CharArray(length)
        state.index = 0
        // The loop body never changes state.index itself. It relies on the method invoked with
        // (state, state) at the end of each pass to move the index forward, or the loop would not
        // end.
        while (state.index < length) {
            state.current = chars[state.index]
            // Example: offset 3 and 'a' (97) give 100 before the transform. The sum is cut to 16
            // bits by toChar.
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
                    // nameSeed and 5 keeps only bits 0 and 2 of the seed. The second key is one
                    // less, and also serves as the count.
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
        // Moves the first rotation chars to the end. Example: "ABCDE" with rotation 2 becomes
        // "CDEAB". rotation must not exceed length, or arraycopy throws IndexOutOfBoundsException.
        // The snapshot copy keeps the source intact while out is overwritten.
        if (rotation > 0) {
            state.rotation = rotation
            val copy = CharArray(length)
            System.arraycopy(out, 0, copy, 0, length)
            System.arraycopy(copy, 0, out, length - state.rotation, state.rotation)
            System.arraycopy(copy, state.rotation, out, 0, length - state.rotation)
        }
        // Builds the reversed text in a new array, because reversing in place would overwrite
        // chars before they are read. Example: "CDEAB" becomes "BAEDC". The same stepping method
        // advances state.index here.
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

    /**
     * Turns length table chars into chars through two reflected steps each. First a per-char
     * method turns the char code into a Long. Then a four-argument method combines that Long with
     * the position, longKey and key. All values are gathered before any char is produced.
     */
    fun decodeLong(key: Char, length: Int, start: Int): String {
        val state = IndexState()
        val values = LongArray(length)
        state.index = 0
        // As in decodeShifted, state.index moves forward only through the method invoked with
        // (state, state), not in this loop.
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
            // The position is widened to Long to match the second parameter of the combining
            // method.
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
            // Stored by the index captured before the stepping call, because that call changes
            // state.index.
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
        // Each Long keeps its low 32 bits through toInt and then its low 16 through toChar.
        // Example: 65601L (0x10041) becomes 'A' (0x41).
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

    /**
     * The output is 3 * count + 1 bytes long, and reading starts just after 3 - 3 * offset. value
     * starts at 122 - seed and has one nameBytes entry subtracted after each byte except the last.
     * Example: count 1 and offset 0 give 4 bytes and read data[4], data[5] and data[6]. Count 0
     * returns one byte without reading data.
     */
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
            // value is an Int, and toByte keeps its low 8 bits. The mask below then maps negative
            // bytes to chars 128–255 instead of sign-extending them.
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

/**
 * Reacts to each stop-payment state with logging, loading-flag and payment-status updates and
 * navigation. It then shows either a pause button gated by btnEnabled or an ungated resume button,
 * chosen by the view model's payment status.
 */
@Composable
fun pauseResumeScreen(
    navController: NavController,
    screenState: ScreenState,
    paymentDetailViewModel: PaymentDetailsViewModel,
    details: MerchantTransactionDetails,
    modifier: Modifier,
) {
    // Starts as the latest pauseEnabled value, which is null before the first one. The state
    // branches below may overwrite it, and the pause onClick captures the variable itself. The
    // click acts only when the value is exactly true.
    var btnEnabled = screenState.pauseEnabled().observeAsState().value
    val lifecycleOwner = LocalLifecycleOwner.current
    val stateFlow = screenState.stopPaymentState()
    // remember is keyed on the flow and the lifecycle owner, so the lifecycle-aware flow is built
    // once per pair rather than on each recomposition. Collection pauses below STARTED, and null
    // is the value until the first emission.
    val uiState by remember(stateFlow, lifecycleOwner) {
        screenState.stopPaymentState().flowWithLifecycle(
            lifecycleOwner.lifecycle,
            Lifecycle.State.STARTED)
    }.collectAsState(null)
    
    // A null state before the first emission falls into the empty else branch.
    when (uiState){
        is StopPaymentState.LoadingState -> {
            // decodeString writes the decoded text into decoded[0]
            val decoded = arrayOfNulls<Any>(1)
            decodeCheckmarkString(Char(0), 32, 513, decoded)
            HttpLogger.log((decoded[0] as String).intern())
            // Loading and success decode with the same arguments, so both log the same text. They
            // differ only in turning the pause gate on or off.
            btnEnabled = true
        }
        is StopPaymentState.SuccessState -> {
            val result = (uiState as StopPaymentState.SuccessState)
            val decoded = arrayOfNulls<Any>(1)
            decodeCheckmarkString(Char(0), 32, 513, decoded)
            HttpLogger.log((decoded[0] as String).intern())
            btnEnabled = false
        }
        is StopPaymentState.IdleState -> {
            val decoded = arrayOfNulls<Any>(1)
            decodeCheckmarkString(Char(0), 32, 545, decoded)
            HttpLogger.log((decoded[0] as String).intern())
            // Idle marks the payment STOPPED, clears the loading flag and navigates to the route
            // held by EncodedString.TableString.
            paymentDetailViewModel.paymentStatus = (PaymentStatus.STOPPED)
            screenState.isLoading().value = false
            navController.navigate(EncodedString.TableString.route)
        }
        is StopPaymentState.StopPaymentFailure -> {
            val vspError = (uiState as StopPaymentState.StopPaymentFailure).error
            // A stop failure only clears the loading flag and logs the error. The status is not
            // changed and there is no navigation.
            screenState.isLoading().value = false
            HttpLogger.log("VSPS event stop failed received $vspError")
        }
        
        is StopPaymentState.VspInitializeFailure -> {
            val decoded = arrayOfNulls<Any>(1)
            decodeCheckmarkString(Char(9308), 49, 577, decoded)
            HttpLogger.log((decoded[0] as String).intern())
            // An initialization failure puts the status back to ACTIVE, clears loading and goes to
            // the same route as the idle case.
            paymentDetailViewModel.paymentStatus = (PaymentStatus.ACTIVE)
            screenState.isLoading().value = false
            navController.navigate(EncodedString.TableString.route)
        }
        is StopPaymentState.ReactiveSubscriptionFailure -> {
            val vspError = (uiState as StopPaymentState.ReactiveSubscriptionFailure).error
            screenState.isLoading().value = false
            HttpLogger.log("VSPS event reactive subscription failed received $vspError")
        }
        else -> {}
    }
    // ACTIVE shows the pause button. Any other status shows resume. ButtonUiState is always
    // enabled, so the only gate is the btnEnabled check inside the pause onClick.
    if (paymentDetailViewModel.paymentStatus == PaymentStatus.ACTIVE) {
        val decoded = arrayOfNulls<Any>(1)
        decodeCheckmarkString(Char(0), 19, 626, decoded)
        ButtonUi(
            state = ButtonUiState(
                contentDescription = StringValue(R.string.vcf_pause_payment_btn_text),
                label = StringValue(R.string.vcf_pause_payment_btn_text),
                enabled = true,
                onClick = {
                    if (btnEnabled == true) {
                        screenState.pausePayment(details)
                        // Runs only after pausePayment has been called, and sends
                        // Section.Menu2.Footer through the state held by
                        // ReflectiveStringDecoder.INSTANCE.
                        ReflectiveStringDecoder.INSTANCE.getState().sendBatch(Section.Menu2.Footer)
                    }
                }
            ),
            modifier = modifier,
            config = ButtonUiConfig(
                testTag = (decoded[0] as String).intern(),
                overflow = TextOverflow.Visible,
                buttonStyle = ButtonStyle.PRIMARY
            )
        )
    } else {
        val decoded = arrayOfNulls<Any>(1)
        decodeCheckmarkString(Char(40714), 20, 645, decoded)
        ButtonUi(
            state = ButtonUiState(
                contentDescription = StringValue(R.string.vcf_resume_payment_btn_text),
                label = StringValue(R.string.vcf_resume_payment_btn_text),
                enabled = true,
                onClick = {
                    screenState.resumePayment(details)
                }
            ),
            modifier = modifier,
            config = ButtonUiConfig(
                testTag = (decoded[0] as String).intern(),
                overflow = TextOverflow.Visible,
                buttonStyle = ButtonStyle.PRIMARY
            )
        )
    }
    
}

/**
 * Wraps the payment screens in the theme. It binds the on-screen back button to
 * PausedPaymentsNavAction and the system back gesture to PaymentActivationNavAction. A white,
 * full-size box holds the detail content, with BackgroundScrim on top driven by activatingState.
 */
@Composable fun TransactionDetailsScreen(navController: NavController, viewModel: ScreenState, detailsState: PaymentDetailsViewModel) {
    VisaThemeContent {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            val navAction = PausedPaymentsNavAction(viewModel, navController, detailsState)
            BackButtonScreen(navAction)
            val isActivating = viewModel.activatingState.value
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(
                        color = MaterialTheme.visaColors.white
                    ),
                contentAlignment = Alignment.Center,
                propagateMinConstraints = false
            ) {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // Details are shown only once the merchant transaction is available
                    val details = detailsState.merchantDetails
                    if (details != null) {
                        // With the Unit key, the coroutine starts once each time this branch
                        // enters composition. It is cancelled when the branch leaves, for example
                        // if merchantDetails becomes null.
                        LaunchedEffect(Unit) { PaymentStatusUpdateCoroutine(detailsState).runSuspend(this) }
                        Column(
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start,
                        ) {
                            RecurringPaymentScreen(detailsState)
                            pausePaymentScreen(navController, details, detailsState, viewModel)
                        }
                    }
                }
                // Placed after the content column inside the Box, so it is drawn above the
                // details.
                BackgroundScrim(isActivating)
            }
        }
        val activation = PaymentActivationNavAction(detailsState, viewModel, navController)
        // BackHandler takes over the system back action while this composable is in composition,
        // and hands each back event to the activation action.
        BackHandler(onBack = activation)
    }
}
