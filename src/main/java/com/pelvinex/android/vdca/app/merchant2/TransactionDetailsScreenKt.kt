/*
 * Displays a merchant transaction's details in Jetpack Compose. The screen has a back bar, a white
 * scaffold for the content, a loading overlay and a system back handler, and a card shows rows for
 * the date, card, method and payment status taken from the view model. A badge surface gets its
 * test tag from ScreenContent.decode, and a modifier paints two colour bands. Several character
 * routines build strings from key tables and char arrays. They work through transform steps that
 * are looked up by reflection and stored in ReflectionCache.methodCache under integer ids, so each
 * step is resolved on its first use. They share file-level and object-level counters and tables,
 * and the tables must be set before the routines that read them run.
 */
package com.pelvinex.android.vdca.app.merchant2

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.navigation.NavController
import com.pelvinex.android.vdca.app.theme.VisaThemeContent as AppTheme
import com.pelvinex.android.vdca.app.navigation3.BackButtonScreen as BackTopBar
import com.pelvinex.android.vdca.app.reactivate.ScreenState as TransactionDetailsUiState
import com.pelvinex.android.vdca.app.reactivate.PaymentDetailsViewModel as TransactionDetailsViewModel
import com.pelvinex.android.vdca.app.components.BackgroundScrim as LoadingOverlay
import com.pelvinex.android.vdca.app.navigation3.currentLocale as currentDateFormat
import com.pelvinex.mobileEnablement.theme.visa_theme.visaColors
import com.pelvinex.mobileEnablement.visaSubscriptionSDK.MerchantTransactionDetails
import android.content.Context
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.pelvinex.android.vdca.app.navigation3.DetailRow
import com.pelvinex.android.vdca.app.navigation3.TransactionDetailsItemState as DetailRowItem
import com.pelvinex.android.vdca.app.reactivate.PaymentDetailsViewModel
import com.pelvinex.android.vdca.app.merchant.TransactionLabels
import com.pelvinex.app.vbaagent.R
import com.pelvinex.mobileEnablement.cardonfile.model.PaymentStatus
import com.pelvinex.mobileEnablement.uiUtil.StringValue
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.ViewConfiguration
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Surface
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.paneTitle
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.core.graphics.ColorUtils
import com.pelvinex.android.vdca.app.theme.extraBoldText as BadgeText
import com.pelvinex.android.vdca.app.decode.DecodeState
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.mobileEnablement.uiUtil.get
import java.lang.reflect.Method
import android.graphics.Color as AndroidColor
import android.telephony.cdma.CdmaCellLocation
import android.text.AndroidCharacter
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.ExpandableListView
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color as ComposeColor
import com.pelvinex.android.vdca.app.cipher.CipherState
import com.pelvinex.android.vdca.app.cipher.LoopCounter

/**
 * Set to an empty array by initTables when staticInit is initialised, before the fields declared
 * below it take their starting values.
 */
@JvmField
var keyBytes: ByteArray? = null

const val baseValue: Int = 0

// Runs the table setup first; the fields below are then set to their starting values.
private val staticInit: Unit = initTables()

private var stepCount: Int = 0
private var stepSeed: Int = 1
private var passCount: Int = 0
private var passSeed: Int = 1
private var alphabet: CharArray = charArrayOf()
private var decodeSeed: Long = -656832724967853247L
private var decodeMask: Long = 5467871839742809528L
private var indexB: Int = -583313992
private var charKeyB: Char = '\u3b4b'

/**
 * Reads the merchant details and the loading flag on each composition. It stacks the back bar, the
 * detail content and the loading overlay inside the theme. The content appears only when the view
 * model returns details. Both the top bar's back action and the system back button pop the
 * navigation back stack.
 */
@Composable
fun TransactionDetailsScreen(
    controller: NavController,
    viewModel: TransactionDetailsViewModel,
    uiState: TransactionDetailsUiState
) {
    // Can be null. In that case the centred Box shows only the overlay, and the back bar and back
    // handler still work.
    val details = viewModel.getMerchantDetails()

    // Read once per composition and handed to the overlay below, which gets no other loading
    // signal.
    val isLoading = uiState.loading().value

    AppTheme {
        Column {
            // Same effect as the BackHandler further down, so the on-screen arrow and the hardware
            // back key behave alike.
            BackTopBar { controller.popBackStack() }
            // Box draws its children in declaration order, so the overlay declared after the
            // detail Column is painted on top of it.
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                Column {
                    if (details != null) {
                        LaunchedEffect(Unit) {
                        }

                        Column {
                            // The white background comes from the theme's visaColors. The content
                            // lambda hands all four screen inputs on to
                            // TransactionDetailsScreenContent.
                            Scaffold(
                                backgroundColor = MaterialTheme.visaColors.white,
                                content = { padding ->
                                    TransactionDetailsScreenContent(controller, details, viewModel, uiState)
                                }
                            )
                        }
                    }
                }
                // Drawn over the details while loading
                LoadingOverlay(isLoading)
            }
        }

        // Intercepts system back presses only while this screen is in composition, so they pop
        // this entry instead of running the default back behaviour.
        BackHandler {
            controller.popBackStack()
        }
    }
}

@Composable
private fun TransactionDetailsScreenContent(
    controller: NavController,
    details: MerchantTransactionDetails,
    viewModel: TransactionDetailsViewModel,
    uiState: TransactionDetailsUiState
) {
}

/**
 * Renders a white card with 16dp rounded corners and 10dp elevation. It holds up to four labelled
 * rows separated by thin gray dividers. The method and status rows are skipped when no label can
 * be produced, while the dividers around them are still drawn. As a result, a missing method label
 * leaves two dividers next to each other.
 */
@Composable
fun showTransactionCard(
    context: Context,
    viewModel: PaymentDetailsViewModel,
    details: MerchantTransactionDetails,
    modifier: Modifier,
) {
    Card(
        modifier = modifier,
        shape = RoundedCornerShape(16.dp),
        backgroundColor = MaterialTheme.visaColors.white,
        elevation = 10.dp,
    ) {
        Column {
            // The stored date passes through the view model's formatter with the format given by
            // currentDateFormat before it is shown as the row's value.
            val dateLabel = viewModel.formatDate(details.formattedDate, currentDateFormat(), true)
            // Each row takes an icon, the same label resource twice, the value text and a gray
            // value colour. Only the status row adds a different colour and a font weight.
            DetailRow(
                DetailRowItem(
                    R.drawable.ic_date,
                    StringValue(R.string.vcf_date_text),
                    StringValue(R.string.vcf_date_text),
                    StringValue(dateLabel),
                    Color(0xFF808080),
                )
            )
            Divider(
                modifier = Modifier.padding(start = 4.dp, end = 4.dp),
                color = Color.Gray,
                thickness = 0.5.dp,
            )
            // The card string resource takes the card's last digits as its format argument. It is
            // read through LocalContext.current, while the status row uses the context parameter.
            val str = LocalContext.current.getString(R.string.vcf_card_elipses, details.cardLastDigits)
            DetailRow(
                DetailRowItem(
                    R.drawable.ic_debit_card,
                    StringValue(R.string.vcf_card_text),
                    StringValue(R.string.vcf_card_text),
                    StringValue(str),
                    Color(0xFF808080),
                )
            )
            Divider(
                modifier = Modifier.padding(start = 4.dp, end = 4.dp),
                color = Color.Gray,
                thickness = 0.5.dp,
            )
            val tranType = details.vcfTransaction.transactionType
            // resolveLabel may return null for a transaction type it does not map. Then the method
            // row is left out and only the surrounding dividers remain.
            val tranTypeLabel = TransactionLabels.resolveLabel(tranType)
            if (tranTypeLabel != null) {
                DetailRow(
                    DetailRowItem(
                        R.drawable.ic_method,
                        StringValue(R.string.vcf_method_text),
                        StringValue(R.string.vcf_method_text),
                        StringValue(tranTypeLabel),
                        Color(0xFF808080),
                    )
                )
            }
            // Drawn even when the method row above was skipped.
            Divider(
                modifier = Modifier.padding(start = 4.dp, end = 4.dp),
                color = Color.Gray,
                thickness = 0.5.dp,
            )
            // Only ACTIVE gets the green value colour. Every other status, including a null
            // status, falls to red. For example, a null status picks red here, but no status row
            // is drawn below.
            val statusColor = if (viewModel.getPaymentStatus() == PaymentStatus.ACTIVE) {
                Color(0xFF40996B)
            } else {
                Color(0xFFEA5151)
            }
            // The label of the payment status: active, or paused for every other status
            val statusTextRes = viewModel.getPaymentStatus()?.let { if (it == PaymentStatus.ACTIVE) R.string.vcf_active else R.string.vcf_paused }
            // A null payment status gives a null resource, so the status row is omitted entirely
            // instead of showing a placeholder.
            if (statusTextRes != null) {
                // The status value is the resolved string in the status colour, in bold, which
                // sets it apart from the gray rows above.
                DetailRow(
                    DetailRowItem(
                        R.drawable.ic_status,
                        StringValue(R.string.vcf_status_text),
                        StringValue(R.string.vcf_status_text),
                        StringValue(context.getString(statusTextRes)),
                        statusColor,
                        FontWeight.Bold,
                    )
                )
            }
        }
    }
}

@JvmField
var keyBytes4: ByteArray? = null

@JvmField
var decodeSeed4: Int = 0

private var decodeCounterA = 0
private var decodeCounterB = 0
private var flowCounterA = 0
private var flowCounterB = 0
private var keyLong = 0L
private var keyChar = '\u0000'

/**
 * Shows text centred in a 40dp badge inside a Surface clipped to the given shape. The surface's
 * pane title lets accessibility services announce the screen. The badge's test tag is produced by
 * ScreenContent.decode and exposed as a resource id, so UI tests can find it by that id.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun renderSurface(shape: Shape, text: String) {
    // The screen-title resource is formatted with the text of the transaction-screen resource,
    // which StringValue.get resolves first.
    val title = stringResource(
        R.string.vcf_screen_title,
        StringValue(R.string.vcf_transaction_screen).get()
    )
    // Passed as contentColor, so the badge text defaults to the theme's black unless BadgeText
    // overrides it.
    val black = MaterialTheme.visaColors.black
    Surface(
        modifier = Modifier.semantics { paneTitle = title }.clip(shape),
        contentColor = black
    ) {
        // blendARGB with ratio 0.8 takes 20 percent of the first colour and 80 percent of the
        // second for each channel. Both inputs have alpha 0.8, so the blended alpha stays 0.8. For
        // a channel where primary is 100 and onPrimary is 200, the result is 100*0.2 + 200*0.8 =
        // 180.
        val blendARGB = ColorUtils.blendARGB(
            MaterialTheme.visaColors.material.primary.copy(alpha = 0.8f).toArgb(),
            MaterialTheme.visaColors.material.onPrimary.copy(alpha = 0.8f).toArgb(),
            0.8f
        )
        // The border is circular, but background without a shape fills the whole 40dp square.
        val modifier = Modifier
            .size(40.dp)
            .border(1.dp, Color.LightGray, CircleShape)
            .background(Color(blendARGB))
        // A one-slot output array. decode writes its resulting string into slot 0 as its last
        // step.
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
            // extraBoldText is centred by the Box's align modifier, independent of the Box's own
            // content alignment.
            BadgeText(text, Modifier.align(Alignment.Center))
        }
    }
}

// Decoder state and helpers for the strings used by the surface content.
internal object ScreenContent {
    /**
     * Read by decodeMethodName as the table of byte differences. It is set to an empty array by
     * initStaticTables when the object is first accessed.
     */
    @JvmField
    var tableBytes: ByteArray? = null

    /**
     * Given its starting value in initStaticTables together with tableBytes.
     */
    @JvmField
    var tableSeed: Int = 0

    /**
     * decode updates both counters with a remainder of 128, so starting from non-negative values
     * they stay within 0 to 127.
     */
    private var counterA = 0
    private var counterB = 1
    /**
     * decode combines each of these three masks with the same 64-bit constant before mixing them
     * into every output character.
     */
    private var maskLong = 3927035832037970124L
    private var maskInt = -583313992
    private var maskChar = '\u55b8'

    /**
     * Runs on the object's first access, so tableBytes is set before any decode call reaches
     * decodeMethodName.
     */
    init {
        initStaticTables()
    }

    fun initStaticTables() {
        tableBytes = byteArrayOf()
        tableSeed = 179
    }

    /**
     * Copies source into a work array and keyText into a key array. It XORs mask into the first
     * work char and adds the low 16 bits of offset to the third key char. Then, for each position
     * of cipherText, it runs four reflected steps on a shared DecodeState to choose indices and a
     * replacement char. The output char is the updated work char XORed with the cipher char and
     * the masks. Nothing else limits the indices, so source and keyText must be non-null, and the
     * key must have at least three chars.
     */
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
        // A null keyText gives a null array here, which fails at the non-null assertion on the key
        // length below.
        val key = keyText?.toCharArray()
        val chars: CharArray?
        if (source != null) {
            val step = counterB + 71
            counterA = step % 128
            chars = source.toCharArray()
        } else {
            chars = null
        }
        // One DecodeState is shared by all four reflected calls. Its position field is the loop
        // index, and its value field is copied into the work array after each pass.
        val state = DecodeState()
        // Throws when source is null. The work array must also have at least four chars, because
        // it is later indexed by position modulo 4.
        val length = chars!!.size
        val work = CharArray(length)
        val keyLength = key!!.size
        val keyWork = CharArray(keyLength)
        System.arraycopy(chars, 0, work, 0, length)
        System.arraycopy(key, 0, keyWork, 0, keyLength)
        work[0] = (work[0].code xor mask.code).toChar()
        // Only the low 16 bits of offset are added. For example, an offset of 5 turns a key char
        // with code 97 into code 102.
        keyWork[2] = (keyWork[2].code + offset.toChar().code).toChar()
        // The output length follows cipherText alone. Source and key lengths only bound the
        // indices the steps may use.
        val outLength = cipher!!.size
        val result = CharArray(outLength)
        state.position = 0
        val loopStep = counterB + 83
        counterA = loopStep % 128
        while (state.position < outLength) {
            val keyIndex = try {
                val args = arrayOf<Any?>(state)
                // Each step is cached in methodCache under a fixed integer id. Only the first call
                // resolves the owner class through ReflectionCache.loadClass, decodes the method
                // name and stores the Method, and later iterations reuse it.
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
                // Method.invoke wraps exceptions thrown by the target in an
                // InvocationTargetException. Rethrowing the cause lets callers see the original
                // exception, while reflective failures such as a missing method are rethrown
                // unchanged.
                val cause = e.cause
                if (cause != null) {
                    throw cause
                }
                throw e
            }
            // Indexes both the work and key arrays below. The reflected step must therefore return
            // a value inside the shorter of the two.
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
            // position modulo 4 cycles through the first four work chars. For example, position 6
            // reads work[2], and a char code of 2 there gives a product of 2 * 32718 = 65436.
            val firstProduct = work[state.position % 4].code * 32718
            val firstKeyChar = keyWork[keyIndex]
            // This step's return value is discarded. Whatever it contributes reaches later steps
            // only through the state object passed in.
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
            // Writing back into both arrays at secondIndex means later positions read the updated
            // chars, so each output char depends on the chars processed before it.
            keyWork[secondIndex] = mixedChar
            work[secondIndex] = state.value
            val position = state.position
            val cipherChar = cipher[state.position]
            // The masks are widened to Long for the XOR. The final toInt().toChar() below keeps
            // only the low 16 bits of the combined value.
            val mixed = work[secondIndex].code.toLong() xor cipherChar.code.toLong() xor
                (maskLong xor 0x4be1c877dd3b55b8L)
            result[position] = ((maskInt.toLong() xor 0x4be1c877dd3b55b8L).toInt().toLong() xor mixed xor
                (maskChar.code.toLong() xor 0x4be1c877dd3b55b8L).toInt().toChar().code.toLong()).toInt().toChar()
            state.position++
        }
        val decoded = String(result)
        val endStep = counterA + 73
        counterB = endStep % 128
        // The string is published only after every position has been processed.
        out[0] = decoded
    }

    /**
     * Builds a string of 1 - 3*lengthSeed chars. It starts from 98 - valueSeed when the table is
     * set, and each following byte equals the previous one minus the table byte at the running
     * index, which starts at 4 - 3*offsetSeed. With lengthSeed 0 the size is 1, so one byte is
     * written and the table is never read.
     */
    private fun decodeMethodName(lengthSeed: Int, offsetSeed: Byte, valueSeed: Int, out: Array<Any?>) {
        val size = 1 - lengthSeed * 3
        val table = tableBytes
        var index = 4 - offsetSeed * 3
        val start = 98 - valueSeed
        val bytes = ByteArray(size)
        val last = size - 1
        var position: Int
        var value: Int
        // When the table is missing, the first value instead comes from the running index minus
        // the last position, and the index advances by one.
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
            // Reached only when more than one byte is needed, and then it requires tableBytes to
            // be set.
            val next = table!![index]
            position++
            index++
            value = -next + value
        }
    }
}

/**
 * Read by decodeBytes as its table of byte differences. initStatics sets it to an empty array.
 */
var keyBytes5: ByteArray? = null

var decodeSeed5: Int = 0

/**
 * Updated with a remainder of 128, so they stay within 0 to 127 from their zero start. Their
 * parity chooses the branch taken in the loops below.
 */
private var callCounterA: Int = 0
private var callCounterB: Int = 0
private var modifierCounterA: Int = 0
private var modifierCounterB: Int = 0
/**
 * decodeChars reads it with a non-null assertion, so it must be assigned before any call.
 */
private var charTable: CharArray? = null
/**
 * Passed unchanged as the mixing key for every character in decodeChars.
 */
private var keyLong5: Long = 0L
/**
 * Each of these is XORed with the same 64-bit constant and then mixed into every char produced by
 * decodeStringKey.
 */
private var xorKeyLong: Long = 0L
private var xorKeyInt: Int = 0
private var charKeyB5: Char = '\u0000'

/**
 * Paints the top third of the element with [top] and the remaining two thirds with [bottom].
 * Both colors are packed compose color values.
 */
fun Modifier.drawBands(top: Long, bottom: Long): Modifier {
    // drawBehind paints the bands before the element's own content, so the content stays visible
    // on top of them.
    val modifier = then(Modifier.drawBehind {
        val width = size.width
        val height = size.height
        // For a height of 300, the first band covers y 0 to 100 and the second starts at y 100
        // with a height of 200.
        val bandHeight = height / 3.0f
        // The Long is reinterpreted as the unsigned packed colour value, so callers must pass
        // Compose's packed representation, not an ARGB int.
        drawRect(color = ComposeColor(top.toULong()), size = Size(width, bandHeight))
        drawRect(
            color = ComposeColor(bottom.toULong()),
            topLeft = Offset(0.0f, bandHeight),
            size = Size(width, height * 2.0f / 3.0f)
        )
    })
    val flow = modifierCounterA + 15
    modifierCounterB = flow % 128
    if (flow % 2 == 0) {
        throw NullPointerException()
    }
    return modifier
}

/**
 * Decodes [length] characters of the char table starting at [offset] with [key],
 * using transforms resolved by reflection, and stores the result in out[0].
 */
private fun decodeChars(key: Char, length: Int, offset: Int, out: Array<Any?>) {
    // counter.index is never incremented in this function. Both loops advance only through the
    // reflected step that receives the counter.
    val counter = LoopCounter()
    val values = LongArray(length)
    counter.index = 0
    while (counter.index < length) {
        val flow = callCounterB + 45
        callCounterA = flow % 128
        if (flow % 2 != 0) {
            val position = counter.index
            val encoded = charTable!![offset % counter.index]
            val seed: Long = try {
                val args = arrayOf<Any?>(encoded.code)
                var method = ReflectionCache.methodCache.get(999228525)
                if (method == null) {
                    val classIndex = 35 - TextUtils.getOffsetBefore("", 0)
                    val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                    val type = ReflectionCache.resolveClass(
                        classIndex,
                        1499 - (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1),
                        (17037 - (ViewConfiguration.getScrollBarFadeDuration() shr 16)).toChar()
                    ) as Class<*>
                    val indexSeed: Byte = 0
                    val lengthSeed: Byte = indexSeed
                    val name = arrayOfNulls<Any>(1)
                    decodeBytes(indexSeed, lengthSeed, (lengthSeed + 5).toByte().toInt(), name)
                    method = type.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                    ReflectionCache.methodCache.put(999228525, method)
                }
                (method as Method).invoke(null, *args) as Long
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            val step = counter.index.toLong()
            val mixKey = keyLong5
            val mixed: Long = try {
                val args = arrayOfNulls<Any>(4)
                args[3] = key.code
                args[2] = mixKey
                args[1] = step
                args[0] = seed
                var method = ReflectionCache.methodCache.get(-527659451)
                if (method == null) {
                    val type = ReflectionCache.resolveClass(
                        35 - (android.os.Process.myTid() shr 22),
                        138 - (ViewConfiguration.getScrollDefaultDelay() shr 16),
                        (KeyEvent.getModifierMetaStateMask().toByte() + 1).toChar()
                    ) as Class<*>
                    val indexSeed: Byte = 0
                    val lengthSeed: Byte = indexSeed
                    val name = arrayOfNulls<Any>(1)
                    decodeBytes(indexSeed, lengthSeed, lengthSeed.toInt(), name)
                    method = type.getMethod(
                        name[0] as String,
                        Long::class.javaPrimitiveType,
                        Long::class.javaPrimitiveType,
                        Long::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType
                    )
                    ReflectionCache.methodCache.put(-527659451, method)
                }
                (method as Method).invoke(null, *args) as Long
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            values[position] = mixed
            try {
                val args = arrayOf<Any?>(counter, counter)
                var method = ReflectionCache.methodCache.get(-1155208053)
                if (method == null) {
                    val classIndex = (ViewConfiguration.getKeyRepeatDelay() shr 16) + 35
                    val threadTime = SystemClock.currentThreadTimeMillis()
                    method = (ReflectionCache.resolveClass(
                        classIndex,
                        1818 - (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1),
                        (TextUtils.lastIndexOf("", '0', 0) + 53295).toChar()
                    ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                    ReflectionCache.methodCache.put(-1155208053, method)
                }
                (method as Method).invoke(null, *args)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            continue
        }
        val position = counter.index
        // Requires charTable to be set and to hold at least offset + length chars.
        val encoded = charTable!![offset + counter.index]
        // Turns the encoded char's code into a long seed through the step cached under 999228525.
        // The name of that step's method comes from decodeBytes.
        val seed: Long = try {
            val args = arrayOf<Any?>(encoded.code)
            var method = ReflectionCache.methodCache.get(999228525)
            if (method == null) {
                val uptimeNanos = SystemClock.elapsedRealtimeNanos()
                val type = ReflectionCache.resolveClass(
                    (if (uptimeNanos < 0L) -1 else if (uptimeNanos == 0L) 0 else 1) + 34,
                    1499 - (ViewConfiguration.getKeyRepeatDelay() shr 16),
                    ((ViewConfiguration.getPressedStateDuration() shr 16) + 17037).toChar()
                ) as Class<*>
                val indexSeed: Byte = 0
                val lengthSeed: Byte = indexSeed
                val name = arrayOfNulls<Any>(1)
                decodeBytes(indexSeed, lengthSeed, (lengthSeed + 5).toByte().toInt(), name)
                method = type.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                ReflectionCache.methodCache.put(999228525, method)
            }
            (method as Method).invoke(null, *args) as Long
        } catch (e: Throwable) {
            throw e.cause ?: e
        }
        val step = counter.index.toLong()
        val mixKey = keyLong5
        // Combines the seed, the current index, keyLong5 and the key's char code into the long
        // stored for this position.
        val mixed: Long = try {
            val args = arrayOfNulls<Any>(4)
            args[3] = key.code
            args[2] = mixKey
            args[1] = step
            args[0] = seed
            var method = ReflectionCache.methodCache.get(-527659451)
            if (method == null) {
                val type = ReflectionCache.resolveClass(
                    TextUtils.indexOf("", "", 0, 0) + 35,
                    137 - ExpandableListView.getPackedPositionChild(0L),
                    View.MeasureSpec.getMode(0).toChar()
                ) as Class<*>
                val indexSeed: Byte = 0
                val lengthSeed: Byte = indexSeed
                val name = arrayOfNulls<Any>(1)
                decodeBytes(indexSeed, lengthSeed, lengthSeed.toInt(), name)
                method = type.getMethod(
                    name[0] as String,
                    Long::class.javaPrimitiveType,
                    Long::class.javaPrimitiveType,
                    Long::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType
                )
                ReflectionCache.methodCache.put(-527659451, method)
            }
            (method as Method).invoke(null, *args) as Long
        } catch (e: Throwable) {
            throw e.cause ?: e
        }
        values[position] = mixed
        try {
            val args = arrayOf<Any?>(counter, counter)
            var method = ReflectionCache.methodCache.get(-1155208053)
            if (method == null) {
                val classIndex = 35 - Gravity.getAbsoluteGravity(0, 0)
                val friction = ViewConfiguration.getScrollFriction()
                method = (ReflectionCache.resolveClass(
                    classIndex,
                    1818 - (if (friction > 0.0f) 1 else if (friction == 0.0f) 0 else -1),
                    (53294 - Gravity.getAbsoluteGravity(0, 0)).toChar()
                ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                ReflectionCache.methodCache.put(-1155208053, method)
            }
            (method as Method).invoke(null, *args)
        } catch (e: Throwable) {
            throw e.cause ?: e
        }
    }
    // The second pass narrows each stored long to a char. toInt().toChar() keeps the low 16 bits,
    // so 0x10041 becomes 0x41.
    val chars = CharArray(length)
    counter.index = 0
    while (counter.index < length) {
        val flow = callCounterA + 13
        callCounterB = flow % 128
        if (flow % 2 != 0) {
            chars[counter.index] = values[counter.index].toInt().toChar()
            try {
                val args = arrayOf<Any?>(counter, counter)
                var method = ReflectionCache.methodCache.get(-1155208053)
                if (method == null) {
                    method = (ReflectionCache.resolveClass(
                        35 - AndroidColor.blue(0),
                        1817 - TextUtils.indexOf("", ""),
                        (53294 - TextUtils.indexOf("", "", 0, 0)).toChar()
                    ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                    ReflectionCache.methodCache.put(-1155208053, method)
                }
                (method as Method).invoke(null, *args)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            continue
        }
        chars[counter.index] = values[counter.index].toInt().toChar()
        try {
            val args = arrayOf<Any?>(counter, counter)
            var method = ReflectionCache.methodCache.get(-1155208053)
            if (method == null) {
                method = (ReflectionCache.resolveClass(
                    83 - AndroidCharacter.getMirror('0').code,
                    1817 - TextUtils.indexOf("", "", 0),
                    ((android.os.Process.myTid() shr 22) + 53294).toChar()
                ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                ReflectionCache.methodCache.put(-1155208053, method)
            }
            (method as Method).invoke(null, *args)
        } catch (e: Throwable) {
            throw e.cause ?: e
        }
        throw NullPointerException()
    }
    // The result is written only after both passes complete.
    out[0] = String(chars)
}

/**
 * Decodes [encodedText] with a stream derived from [keyText] and [stateText],
 * after mixing [keyChar] and [keyShift] into them, and stores the result in out[0].
 */
private fun decodeStringKey(
    keyText: String?,
    keyChar: Char,
    keyShift: Int,
    stateText: String?,
    encodedText: String?,
    out: Array<Any?>
) {
    val flow = callCounterA + 79
    callCounterB = flow % 128
    val encodedChars: CharArray?
    if (flow % 2 != 0) {
        encodedChars = encodedText?.toCharArray()
    } else {
        16 / 0
        encodedChars = encodedText?.toCharArray()
    }
    val stateChars: CharArray?
    if (stateText != null) {
        val check = callCounterA + 5
        callCounterB = check % 128
        if (check % 2 == 0) {
            stateText.toCharArray()
            throw NullPointerException()
        }
        stateChars = stateText.toCharArray()
    } else {
        stateChars = null
    }
    // keyText and stateText are both required. The first key char is XORed with keyChar, and the
    // third state char is shifted by keyShift.
    val keyChars = keyText?.toCharArray()
    val state = CipherState()
    // The key needs at least four chars because it is indexed by position modulo 4. The state
    // needs at least three, and the reflected indices must fall inside both arrays.
    val keyLength = keyChars!!.size
    val keyCopy = CharArray(keyLength)
    val stateLength = stateChars!!.size
    val stateCopy = CharArray(stateLength)
    System.arraycopy(keyChars, 0, keyCopy, 0, keyLength)
    System.arraycopy(stateChars, 0, stateCopy, 0, stateLength)
    keyCopy[0] = (keyCopy[0].code xor keyChar.code).toChar()
    stateCopy[2] = (stateCopy[2].code + keyShift.toChar().code).toChar()
    val outLength = encodedChars!!.size
    val decoded = CharArray(outLength)
    state.index = 0
    while (state.index < outLength) {
        // Uses the same cached step ids as ScreenContent.decode. Whichever routine runs first
        // resolves the Method, and the other reuses it from methodCache.
        val stateIndex: Int = try {
            val args = arrayOf<Any?>(state)
            var method = ReflectionCache.methodCache.get(604072804)
            if (method == null) {
                val type = ReflectionCache.resolveClass(
                    34 - TextUtils.lastIndexOf("", '0', 0, 0),
                    TextUtils.lastIndexOf("", '0', 0) + 541,
                    View.MeasureSpec.makeMeasureSpec(0, 0).toChar()
                ) as Class<*>
                val indexSeed: Byte = 0
                val lengthSeed: Byte = indexSeed
                val name = arrayOfNulls<Any>(1)
                decodeBytes(indexSeed, lengthSeed, (lengthSeed.toInt() or 0x18).toByte().toInt(), name)
                method = type.getMethod(name[0] as String, Any::class.java)
                ReflectionCache.methodCache.put(604072804, method)
            }
            (method as Method).invoke(null, *args) as Int
        } catch (e: Throwable) {
            throw e.cause ?: e
        }
        val nextIndex: Int = try {
            val args = arrayOf<Any?>(state)
            var method = ReflectionCache.methodCache.get(-848850641)
            if (method == null) {
                method = (ReflectionCache.resolveClass(
                    TextUtils.indexOf("", "", 0) + 35,
                    (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 1852,
                    (ViewConfiguration.getPressedStateDuration() shr 16).toChar()
                ) as Class<*>).getMethod("", Any::class.java)
                ReflectionCache.methodCache.put(-848850641, method)
            }
            (method as Method).invoke(null, *args) as Int
        } catch (e: Throwable) {
            throw e.cause ?: e
        }
        // The array roles are reversed compared with ScreenContent.decode: here the key array is
        // read by position modulo 4, and the state array is read at the reflected index.
        val scaledKey = keyCopy[state.index % 4].code * 32718
        val stateChar = stateCopy[stateIndex]
        try {
            val args = arrayOfNulls<Any>(3)
            args[2] = stateChar.code
            args[1] = scaledKey
            args[0] = state
            var method = ReflectionCache.methodCache.get(615826438)
            if (method == null) {
                val complex = TypedValue.complexToFloat(0)
                val type = ReflectionCache.resolveClass(
                    35 - (if (complex > 0.0f) 1 else if (complex == 0.0f) 0 else -1),
                    KeyEvent.keyCodeFromString("") + 1009,
                    (ViewConfiguration.getWindowTouchSlop() shr 8).toChar()
                ) as Class<*>
                val indexSeed: Byte = 0
                val lengthSeed: Byte = indexSeed
                val name = arrayOfNulls<Any>(1)
                decodeBytes(indexSeed, lengthSeed, (lengthSeed.toInt() or 0x19).toByte().toInt(), name)
                method = type.getMethod(
                    name[0] as String,
                    Any::class.java,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType
                )
                ReflectionCache.methodCache.put(615826438, method)
            }
            (method as Method).invoke(null, *args)
        } catch (e: Throwable) {
            throw e.cause ?: e
        }
        val scaledNext = keyCopy[nextIndex].code * 32718
        val nextStateChar = stateCopy[stateIndex]
        val replacement: Char = try {
            val args = arrayOfNulls<Any>(2)
            args[1] = nextStateChar.code
            args[0] = scaledNext
            var method = ReflectionCache.methodCache.get(-180882360)
            if (method == null) {
                method = (ReflectionCache.resolveClass(
                    AndroidColor.argb(0, 0, 0, 0) + 34,
                    AndroidColor.rgb(0, 0, 0) + 16777285,
                    (TextUtils.indexOf("", '0', 0, 0) + 54459).toChar()
                ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                ReflectionCache.methodCache.put(-180882360, method)
            }
            (method as Method).invoke(null, *args) as Char
        } catch (e: Throwable) {
            throw e.cause ?: e
        }
        // The replacement goes into the state array, and the step's state value goes into the key
        // array at the same index. The output char is then taken from that updated key char.
        stateCopy[nextIndex] = replacement
        keyCopy[nextIndex] = state.value
        val position = state.index
        val encoded = encodedChars[state.index]
        // Each of the three file-level masks is first XORed with the shared constant, and the Int
        // and Char masks are narrowed back to their own widths before being combined.
        decoded[position] = (keyCopy[nextIndex].code.toLong()
                xor encoded.code.toLong()
                xor (xorKeyLong xor 0x4be1c877dd3b55b8L)
                xor (xorKeyInt.toLong() xor 0x4be1c877dd3b55b8L).toInt().toLong()
                xor (charKeyB5.code.toLong() xor 0x4be1c877dd3b55b8L).toInt().toChar().code.toLong()).toInt().toChar()
        state.index++
    }
    val result = String(decoded)
    val exit = callCounterB + 31
    callCounterA = exit % 128
    if (exit % 2 != 0) {
        throw NullPointerException()
    }
    // Stores the string only after the full loop has run.
    out[0] = result
}

/** Builds a string from the key bytes, one running value per character, and stores it in out[0]. */
private fun decodeBytes(indexSeed: Byte, lengthSeed: Byte, valueSeed: Int, out: Array<Any?>) {
    val bytes = keyBytes5
    var value = 122 - valueSeed
    val length = lengthSeed * 2 + 1
    var index = 4 - indexSeed * 3
    val result = ByteArray(length)
    var position: Int
    // Without a table, the first value becomes the length minus the start value, and the index
    // advances by one.
    if (bytes == null) {
        position = 0
        index++
        value = length + -value
    } else {
        position = 0
    }
    while (true) {
        result[position] = value.toByte()
        if (++position == length) {
            // The String constructor that takes a high byte turns each byte into one char with a
            // zero high byte.
            out[0] = java.lang.String(result, 0).toString()
            return
        }
        // Reached only for lengths above one, and then it needs keyBytes5 to be set.
        val step = bytes!![index]
        index++
        value += -step
    }
}

// Sets the key table to its starting value.
private fun initTables() {
    // Runs while staticInit is being initialised, so keyBytes is set before the file-level fields
    // that follow receive their values.
    keyBytes = byteArrayOf()
}

/**
 * Gives keyBytes5 and decodeSeed5 their starting values. decodeBytes reads keyBytes5 whenever it
 * needs more than one byte.
 */
private fun initStatics() {
    keyBytes5 = byteArrayOf()
    decodeSeed5 = 172
}
