// helpersHashCode is internal to the ConstraintLayout library.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.pelvinex.android.vdca.app.merchant2

import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.PointF
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color as ComposeColor
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontSynthesis
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.navigation.NavController
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState4
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState7
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.theme.bodyText as VisaBodyText
import com.pelvinex.android.vdca.app.theme.extraBoldText as VisaTitleText
import com.pelvinex.android.vdca.app.reactivate.PaymentDetailsViewModel
import com.pelvinex.android.vdca.app.reactivate.ScreenState
import com.pelvinex.app.vbaagent.R
import com.pelvinex.mobileEnablement.cardonfile.model.PaymentStatus
import com.pelvinex.mobileEnablement.cardonfile.model.TransactionType
import com.pelvinex.mobileEnablement.inAppUICore.ButtonStyler
import com.pelvinex.mobileEnablement.inAppUICore.VisaInAppUIConfig
import com.pelvinex.mobileEnablement.theme.visa_theme.visaColors
import com.pelvinex.mobileEnablement.uiUtil.StringValue
import com.pelvinex.mobileEnablement.uiUtil.get
import com.pelvinex.mobileEnablement.visaSubscriptionSDK.MerchantTransactionDetails
import java.lang.reflect.Method

/**
 * Holds everything one composition pass needs to lay out a header column and a transaction card
 * inside a caller-supplied ConstraintLayoutScope. The layout work happens in composeContent, and
 * invoke only forwards to it.
 */
class TransactionDetailContent(
    private val constraintScope: ConstraintLayoutScope,
    private val changedFlags: Int,
    private val onLayoutChanged: () -> Unit,
    private val navController: NavController,
    private val paymentStatusSource: PaymentDetailsViewModel,
    private val transactionDetails: MerchantTransactionDetails,
    private val contentFlags: Int,
    private val fontProvider: ScreenState,
    private val label: String
) {

    /**
     * Lets callers use an instance like a composable lambda, as instance(). It adds nothing beyond
     * composeContent.
     */
    @Composable
    operator fun invoke() {
        composeContent()
    }

    /**
     * Clears the scope, creates three references and places the header as the third one, anchored
     * through the second. It then places the card as the second, anchored to the third and the
     * first. If building the constraints changed the scope's helpers hash, onLayoutChanged is
     * called so the owner can react.
     */
    @Composable
    fun composeContent() {
        // The snapshot must be taken before reset(). Otherwise the comparison at the end would
        // only measure against the freshly reset state, not against the previous pass.
        val helpersHashCode = constraintScope.helpersHashCode
        // Drops constraints left from the previous composition, so the references created below
        // start fresh on every recomposition.
        constraintScope.reset()
        with(constraintScope) {
            // createRefs returns a destructurable holder; component1 to component3 take its first
            // three references. The first is only passed to DualReferenceLayout, and no composable
            // in this method is constrained as it.
            val references = createRefs()
            val constraintDescription = references.component1()
            val constraintDescription1 = references.component2()
            val constraintDescription2 = references.component3()

            // The background is applied after the start padding, so the 16dp inset is not painted.
            // mergeDescendants makes accessibility services treat the whole header as one node.
            val headerModifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp)
                .background(MaterialTheme.visaColors.material.primary)
                .semantics(mergeDescendants = true, properties = EmptySemanticsBlock)
            // remember keeps the same constraint object across recompositions while the card
            // reference is unchanged, and builds a new one only when that reference changes.
            val headerConstraints = remember(constraintDescription1) {
                ParentAnchorLayout(constraintDescription1)
            }
            // The header is constrained as the third reference, which the card later uses as one
            // of its two anchors.
            Column(modifier = headerModifier.constrainAs(constraintDescription2, headerConstraints)) {
                Row {
                    // The large title text shows transactionDetails.formattedAmount, wrapped in
                    // StringValue and resolved through get().
                    val merchantName = StringValue(transactionDetails.formattedAmount).get()
                    // The float's sign is mapped to -1, 0 or 1 and passed as decryptString's
                    // offset, which shifts one seed character.
                    val complexToFloat = TypedValue.complexToFloat(0)
                    // A one-slot array serves as an out parameter. decryptString writes the
                    // resulting String into slot 0, and the cast on the next statement throws if
                    // that slot is left null.
                    val nameTag = arrayOfNulls<Any>(1)
                    decryptString(
                        "",
                        ((ViewConfiguration.getEdgeSlop() shr 16) + 41547).toChar(),
                        if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1,
                        "\u0000\u0000\u0000\u0000",
                        "",
                        nameTag
                    )
                    // intern() returns the canonical pooled instance of the produced string.
                    // TestTagsEnabler is attached alongside, so the tag is available to UI tests
                    // through semantics.
                    val nameModifier = Modifier
                        .testTag((nameTag[0] as String).intern())
                        .semantics(properties = TestTagsEnabler)
                    // The title color comes from the default in-app UI style, converted by
                    // ButtonStyler. The icons and the label below resolve their color the same
                    // way.
                    val titleColor = ButtonStyler.resolveColor(VisaInAppUIConfig.defaultStyle().getColorValue())
                    VisaTitleText(
                        merchantName,
                        nameModifier,
                        TextStyle(
                            fontSize = 24.sp,
                            fontWeight = FontWeight.Normal,
                            fontSynthesis = FontSynthesis.Weight,
                            fontFamily = fontProvider.fontFamily(),
                            letterSpacing = 0.sp
                        ),
                        color = titleColor
                    )
                    // Only SCHEDULED_RECURRING transactions get an icon after the title. With
                    // vspsFeatureEnabled, the icon reflects the payment status. Without it, the
                    // plain recurring icon is always shown. Every other transaction type shows no
                    // icon.
                    if (transactionDetails.vcfTransaction.transactionType == TransactionType.SCHEDULED_RECURRING &&
                        transactionDetails.vspsFeatureEnabled
                    ) {
                        // Only PaymentStatus.ACTIVE shows ic_recurring. Every other status
                        // returned by the view model shows ic_recurring_blocked.
                        val iconRes = if (paymentStatusSource.paymentStatus() == PaymentStatus.ACTIVE) {
                            R.drawable.ic_recurring
                        } else {
                            R.drawable.ic_recurring_blocked
                        }
                        val iconModifier = Modifier
                            .align(Alignment.CenterVertically)
                            .padding(start = 8.dp)
                            .semantics(properties = TestTagsEnabler)
                        // decryptText writes its produced tag string into slot 0 of this array.
                        // The arguments are computed from platform calls at run time rather than
                        // written as literals.
                        val iconTag = arrayOfNulls<Any>(1)
                        decryptText(
                            -31 - (ViewConfiguration.getTapTimeout() shr 16),
                            (TextUtils.indexOf("", "", 0, 0) + 105).toShort(),
                            ((ViewConfiguration.getScrollBarFadeDuration() shr 16) - 25).toByte(),
                            TextUtils.indexOf("", '0', 0) - 2133711980,
                            1018179939 - (ViewConfiguration.getScrollBarFadeDuration() shr 16),
                            iconTag
                        )
                        // The tag is added after semantics in the chain, so this icon carries both
                        // the TestTagsEnabler semantics and its own test tag.
                        val taggedIconModifier = iconModifier.testTag((iconTag[0] as String).intern())
                        Icon(
                            painterResource(iconRes),
                            StringValue(R.string.vcf_recurring_icon_description).get(),
                            taggedIconModifier,
                            ComposeColor(ButtonStyler.resolveColor(VisaInAppUIConfig.defaultStyle().getColorValue()))
                        )
                    } else if (transactionDetails.vcfTransaction.transactionType == TransactionType.SCHEDULED_RECURRING &&
                        !transactionDetails.vspsFeatureEnabled
                    ) {
                        // With the feature flag off, the payment status is never queried, so no
                        // view-model call happens in this branch.
                        val iconRes = R.drawable.ic_recurring
                        val iconModifier = Modifier
                            .align(Alignment.CenterVertically)
                            .padding(start = 8.dp)
                            .semantics(properties = TestTagsEnabler)
                        // The clock reading is used only through its sign, mapped to -1, 0 or 1,
                        // to form decryptText's first argument.
                        val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                        val iconTag = arrayOfNulls<Any>(1)
                        decryptText(
                            -30 - (if (elapsedRealtimeNanos < 0L) -1 else if (elapsedRealtimeNanos == 0L) 0 else 1),
                            (TextUtils.getOffsetBefore("", 0) + 105).toShort(),
                            (View.MeasureSpec.getSize(0) - 25).toByte(),
                            -2133711981 - TextUtils.getCapsMode("", 0, 0),
                            TextUtils.getOffsetAfter("", 0) + 1018179939,
                            iconTag
                        )
                        val taggedIconModifier = iconModifier.testTag((iconTag[0] as String).intern())
                        Icon(
                            painterResource(iconRes),
                            StringValue(R.string.vcf_recurring_icon_description).get(),
                            taggedIconModifier,
                            ComposeColor(ButtonStyler.resolveColor(VisaInAppUIConfig.defaultStyle().getColorValue()))
                        )
                    }
                }
                // Adds a fixed 12dp vertical gap between the title row and the label row.
                Spacer(Modifier.height(12.dp))
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // Passes the first character of label to renderSurface inside a circle.
                    // slice(0..0) needs a non-empty label; an empty one throws
                    // IndexOutOfBoundsException.
                    renderSurface(CircleShape, label.slice(0..0))
                    val labelModifier = Modifier
                        .padding(start = 10.dp)
                        .semantics(properties = TestTagsEnabler)
                    // Same out-parameter pattern as the title tag. The string written to slot 0
                    // becomes this label's test tag.
                    val labelTag = arrayOfNulls<Any>(1)
                    decryptString(
                        "",
                        (ViewConfiguration.getEdgeSlop() shr 16).toChar(),
                        -1914680366 - TextUtils.getCapsMode("", 0, 0),
                        "\u0000\u0000\u0000\u0000",
                        "",
                        labelTag
                    )
                    val taggedLabelModifier = labelModifier.testTag((labelTag[0] as String).intern())
                    val labelColor = ButtonStyler.resolveColor(VisaInAppUIConfig.defaultStyle().getColorValue())
                    val style = TextStyle(
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Normal,
                        fontSynthesis = FontSynthesis.Weight,
                        fontFamily = fontProvider.fontFamily(),
                        letterSpacing = 0.5.sp
                    )
                    // Draws the full label at 16sp with 0.5sp letter spacing, using the same
                    // theme-resolved color as the title.
                    VisaBodyText(label, taggedLabelModifier, style = style, color = labelColor)
                }
            }

            // The NavController's context is handed to showTransactionCard, which needs a Context
            // rather than the controller itself.
            val context = navController.context
            // Modifier order matters here. The white background and drawBands come before
            // padding(16.dp), so both paint the whole card including its padding. Both colors are
            // passed to drawBands as the raw packed value of each Compose Color, converted to
            // Long.
            val cardModifier = Modifier
                .fillMaxWidth()
                .background(MaterialTheme.visaColors.white)
                .drawBands(MaterialTheme.visaColors.material.primary.value.toLong(), MaterialTheme.visaColors.white.value.toLong())
                .padding(16.dp)
                .wrapContentHeight()
                .semantics(mergeDescendants = true, properties = EmptySemanticsBlock)
            // Keyed on both anchors, so the card's constraint object is rebuilt only when the
            // header reference or the first reference changes.
            val cardConstraints = remember(constraintDescription2, constraintDescription) {
                DualReferenceLayout(constraintDescription2, constraintDescription)
            }
            // The card is constrained as the second reference, the same one the header's
            // ParentAnchorLayout was built from.
            showTransactionCard(
                context,
                paymentStatusSource,
                transactionDetails,
                cardModifier.constrainAs(constraintDescription1, cardConstraints)
            )
        }
        // A differing hash means constraints added during this pass changed the scope's helpers
        // since the snapshot, so the owner is told to update the layout.
        if (constraintScope.helpersHashCode != helpersHashCode) {
            onLayoutChanged()
        }
    }

    /**
     * Holds the masks, keys and tables that the private string builders below combine. These are
     * decryptString, buildMethodName and decryptText, and each result is returned through a
     * one-slot array.
     */
    companion object {
        /**
         * XORed with xorKeyLong, keyInt and keyChar inside decryptString, so the constants used
         * there only take effect after this mask is applied.
         */
        private const val STRING_MASK = 0x4be1c877dd3b55b8L

        // 0xb6f9e624c8e3af4a as a signed long
        private const val TEXT_MASK = -5261921643942138038L

        /**
         * Read by buildMethodName as its byte source. With index0 equal to 0, which every call
         * here passes, the source is never indexed.
         */
        @JvmField
        val keyBytes: ByteArray? = byteArrayOf()

        @JvmField
        val keyLength: Int = 16

        /**
         * decryptText reads this table only in branches where byteTable is null.
         */
        private val shortTable: ShortArray? = null
        /**
         * Combined with STRING_MASK in decryptString's per-character XOR.
         */
        private val xorKeyLong = 5467871839742809528L
        private val keyInt = -583313992
        private val keyChar = '\u4a37'
        /**
         * Used by decryptText both raw, as the second argument to the length helper, and XORed
         * with TEXT_MASK, as an addend when length comes from a table.
         */
        private val offsetKey = -924602540
        /**
         * Serves as decryptText's table seed, passed raw to the index helper and XORed with
         * TEXT_MASK to offset table positions.
         */
        private val seedKey = 195846567
        /**
         * Passed unchanged as the third argument to decryptText's first-character helper.
         */
        private val tagKey = -1211206741
        private val byteTable: ByteArray? = byteArrayOf()

        // Decodes an obfuscated string; the cipher steps run through reflectively loaded helpers.
        private fun decryptString(
            index: String,
            charKey: Char,
            offset: Int,
            seed: String,
            cipher: String,
            result_array: Array<Any?>
        ) {
            // toCharArray returns fresh arrays, and the working copies below are the ones mutated.
            // Each step depends on the key and seed state left by the previous character.
            val cipherChars = cipher.toCharArray()
            val seedChars = seed.toCharArray()
            val keyChars = index.toCharArray()
            val dec_mode = DecodeState7()
            val chal_arg10 = CharArray(keyChars.size)
            val chal_arg9 = CharArray(seedChars.size)
            System.arraycopy(keyChars, 0, chal_arg10, 0, keyChars.size)
            System.arraycopy(seedChars, 0, chal_arg9, 0, seedChars.size)
            // Before the loop, the first key character is XORed with charKey and seed character 2
            // is shifted by offset. The seed must therefore have at least three characters.
            chal_arg10[0] = (chal_arg10[0].code xor charKey.code).toChar()
            chal_arg9[2] = chal_arg9[2] + offset
            val chal_arg8 = cipherChars.size
            val decoded = CharArray(chal_arg8)
            dec_mode.index = 0
            // dec_mode.index is both the loop counter and shared state handed to the reflective
            // helpers. The helpers receive the whole dec_mode object, not just the index.
            while (dec_mode.index < chal_arg8) {
                val seedIndex = try {
                    // Each reflective helper follows the same pattern. The Method is looked up in
                    // ReflectionCache by an int key. On a miss, the class is loaded, the method
                    // resolved and stored. From then on the cached Method is reused, so the lookup
                    // cost is paid once per process.
                    var method = ReflectionCache.methodCache.get(604072804)
                    if (method == null) {
                        val elapsedRealtime = SystemClock.elapsedRealtime()
                        val holder = ReflectionCache.loadClass(
                            35 - (ViewConfiguration.getJumpTapTimeout() shr 16),
                            View.MeasureSpec.makeMeasureSpec(0, 0) + 540,
                            ((if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1) - 1).toChar()
                        ) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        buildMethodName(0, 0, 0x0b, name)
                        // getMethod finds a public method taking one Object. invoke with a null
                        // receiver requires it to be static.
                        method = holder.getMethod(name[0] as String, Any::class.java)
                        ReflectionCache.methodCache.put(604072804, method)
                    }
                    (method as Method).invoke(null, dec_mode) as Int
                } catch (e: Throwable) {
                    // Method.invoke wraps a helper's exception in InvocationTargetException.
                    // Rethrowing the cause lets callers see the helper's own exception type.
                    throw e.cause ?: e
                }
                // keyIndex from this helper indexes both working arrays below, so it must fall
                // within both array bounds.
                val keyIndex = try {
                    var method = ReflectionCache.methodCache.get(-848850641)
                    if (method == null) {
                        method = (ReflectionCache.loadClass(
                            (ViewConfiguration.getFadingEdgeLength() shr 16) + 35,
                            1852 - Color.argb(0, 0, 0, 0),
                            (ViewConfiguration.getLongPressTimeout() shr 16).toChar()
                        ) as Class<*>).getMethod("", Any::class.java)
                        ReflectionCache.methodCache.put(-848850641, method)
                    }
                    (method as Method).invoke(null, dec_mode) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // index % 4 cycles through key positions 0 to 3. For example, at index 6 it reads
                // position 2, scaled by 32718.
                val mixKey = chal_arg10[dec_mode.index % 4].code * 32718
                val seedChar = chal_arg9[seedIndex]
                // The helper's return value is discarded, so it affects later steps only through
                // whatever it does to dec_mode.
                try {
                    var method = ReflectionCache.methodCache.get(615826438)
                    if (method == null) {
                        val holder = ReflectionCache.loadClass(
                            35 - (ViewConfiguration.getTapTimeout() shr 16),
                            1009 - Gravity.getAbsoluteGravity(0, 0),
                            (ImageFormat.getBitsPerPixel(0) + 1).toChar()
                        ) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        buildMethodName(0, 0, 0x0c, name)
                        method = holder.getMethod(
                            name[0] as String,
                            Any::class.java,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                        ReflectionCache.methodCache.put(615826438, method)
                    }
                    (method as Method).invoke(null, dec_mode, mixKey, seedChar.code)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // Unlike mixKey, this uses the key character at keyIndex rather than at index % 4.
                val keyMix = chal_arg10[keyIndex].code * 32718
                val seedChar1 = chal_arg9[seedIndex]
                val mixedChar = try {
                    var method = ReflectionCache.methodCache.get(-180882360)
                    if (method == null) {
                        method = (ReflectionCache.loadClass(
                            (ViewConfiguration.getEdgeSlop() shr 16) + 34,
                            View.combineMeasuredStates(0, 0) + 69,
                            ((ViewConfiguration.getKeyRepeatTimeout() shr 16) + 54458).toChar()
                        ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.methodCache.put(-180882360, method)
                    }
                    (method as Method).invoke(null, keyMix, seedChar1.code) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // The seed array at keyIndex gets the mixed character, and the key array at
                // keyIndex gets dec_mode.result. Both updates feed the next iteration.
                chal_arg9[keyIndex] = mixedChar
                chal_arg10[keyIndex] = dec_mode.result
                val position = dec_mode.index
                // The output character is the cipher character XOR the just-updated key character,
                // further XORed with the masked constants. The final toChar keeps only the low 16
                // bits.
                val mixed = (cipherChars[dec_mode.index].code xor chal_arg10[keyIndex].code).toLong() xor
                    (xorKeyLong xor STRING_MASK)
                decoded[position] = ((keyInt.toLong() xor STRING_MASK).toInt().toLong() xor mixed xor
                    (keyChar.code.toLong() xor STRING_MASK).toInt().toChar().code.toLong()).toInt().toChar()
                dec_mode.index++
            }
            // Every position of decoded was written by the loop, so the string has exactly as many
            // characters as cipher.
            result_array[0] = String(decoded)
        }

        /**
         * Builds a Latin-1 string of index0 * 2 + 1 bytes. The first byte is 109 - index2, and
         * each later byte subtracts the next keyBytes entry from the running value. All calls here
         * pass 0 for index0 and index1, so each produces a one-byte name.
         */
        private fun buildMethodName(index0: Short, index1: Int, index2: Short, result: Array<Any?>) {
            var position = 3 - index1 * 3
            var value = 109 - index2
            val size = index0 * 2 + 1
            val source = keyBytes
            val bytes = ByteArray(size)
            val last = size - 1
            // Without a source array, the starting value is replaced by position - last.
            if (source == null) {
                value = -last + position
            }
            var i = 0
            while (true) {
                bytes[i] = value.toByte()
                if (i == last) {
                    // Each byte maps to the char with the same low eight bits.
                    result[0] = String(bytes, Charsets.ISO_8859_1)
                    return
                }
                // position is advanced before it is read. With index1 equal to 0, the first source
                // entry read is at index 4, not 3.
                position++
                i++
                value = -source!![position] + value
            }
        }

        // Decodes an obfuscated string from the byte or short table, character by character.
        private fun decryptText(
            index_1: Int,
            index_2: Short,
            index_3: Byte,
            tagSeed: Int,
            tableOffset: Int,
            result_array: Array<Any?>
        ) {
            // sbd accumulates the result, and dec_mode carries index, counter and the current and
            // previous characters between this method and the reflective helper.
            val dec_mode = DecodeState4()
            val sbd = StringBuilder()
            val offset = offsetKey
            // The helper maps index_1 and offsetKey to a length, and -1 means the length must be
            // read from a table instead.
            var length = try {
                var method = ReflectionCache.methodCache.get(-1761808452)
                if (method == null) {
                    val pointLength = PointF.length(0.0f, 0.0f)
                    method = (ReflectionCache.loadClass(
                        (if (pointLength > 0.0f) 1 else if (pointLength == 0.0f) 0 else -1) + 35,
                        1713 - (ViewConfiguration.getScrollBarSize() shr 8),
                        (TextUtils.lastIndexOf("", '0', 0, 0) + 12250).toChar()
                    ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    ReflectionCache.methodCache.put(-1761808452, method)
                }
                (method as Method).invoke(null, index_1, offset) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            val fromTable = length == -1
            // When byteTable exists, each entry is passed through a one-int reflective helper into
            // a new array. The array then replaces the local table reference.
            if (fromTable) {
                var table = byteTable
                if (table != null) {
                    val decodedTable = ByteArray(table.size)
                    for (j in 0 until table.size) {
                        val entry = table[j]
                        decodedTable[j] = try {
                            var method = ReflectionCache.methodCache.get(-682599614)
                            if (method == null) {
                                val holder = ReflectionCache.loadClass(
                                    View.MeasureSpec.makeMeasureSpec(0, 0) + 35,
                                    TextUtils.getOffsetAfter("", 0) + 173,
                                    (ViewConfiguration.getKeyRepeatDelay() shr 16).toChar()
                                ) as Class<*>
                                val name = arrayOfNulls<Any>(1)
                                buildMethodName(0, 0, 1, name)
                                method = holder.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                                ReflectionCache.methodCache.put(-682599614, method)
                            }
                            (method as Method).invoke(null, entry.toInt()) as Byte
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    }
                    table = decodedTable
                }
                if (table != null) {
                    val rawTable = byteTable
                    val seed = seedKey
                    // This helper shares cache key -1761808452 with the length lookup. Whichever
                    // site misses first stores the Method that both then use.
                    val tableIndex = try {
                        var method = ReflectionCache.methodCache.get(-1761808452)
                        if (method == null) {
                            method = (ReflectionCache.loadClass(
                                35 - View.resolveSize(0, 0),
                                1713 - Gravity.getAbsoluteGravity(0, 0),
                                (View.getDefaultSize(0, 0) + 12249).toChar()
                            ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache.put(-1761808452, method)
                        }
                        (method as Method).invoke(null, tableOffset, seed) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    // The table entry is masked, truncated to a byte, added to the masked
                    // offsetKey and truncated again. A table-derived length therefore lies in -128
                    // to 127.
                    length = ((rawTable!![tableIndex].toLong() xor TEXT_MASK).toInt().toByte() +
                        (offsetKey.toLong() xor TEXT_MASK).toInt()).toByte().toInt()
                } else {
                    // The short-table branch follows the same steps but truncates to Short,
                    // allowing lengths up to 32767.
                    length = ((shortTable!![tableOffset + (seedKey.toLong() xor TEXT_MASK).toInt()].toLong() xor
                        TEXT_MASK).toInt().toShort() + (offsetKey.toLong() xor TEXT_MASK).toInt()).toShort().toInt()
                }
            }
            // A length of zero or below skips all decoding, so slot 0 receives an empty string.
            if (length > 0) {
                // The start position is tableOffset + length - 2 plus the masked seed, and one
                // more when the length came from a table. Entries are then consumed backwards
                // through index--.
                dec_mode.index = tableOffset + length - 2 + (seedKey.toLong() xor TEXT_MASK).toInt() +
                    (if (fromTable) 1 else 0)
                val tag = tagKey
                // The helper receives sbd and returns the builder, after which dec_mode.current is
                // appended as the first character.
                val builder = try {
                    var method = ReflectionCache.methodCache.get(-2088176149)
                    if (method == null) {
                        val holder = ReflectionCache.loadClass(
                            View.resolveSizeAndState(0, 0, 0) + 35,
                            1114 - KeyEvent.normalizeMetaState(0),
                            TextUtils.indexOf("", "", 0).toChar()
                        ) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        buildMethodName(0, 0, 0, name)
                        method = holder.getMethod(
                            name[0] as String,
                            Any::class.java,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                            Any::class.java
                        )
                        ReflectionCache.methodCache.put(-2088176149, method)
                    }
                    (method as Method).invoke(null, dec_mode, tagSeed, tag, sbd)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                (builder as StringBuilder).append(dec_mode.current)
                dec_mode.previous = dec_mode.current
                var table = byteTable
                if (table != null) {
                    val decodedTable = ByteArray(table.size)
                    for (j in 0 until table.size) {
                        decodedTable[j] = (table[j].toLong() xor TEXT_MASK).toInt().toByte()
                    }
                    table = decodedTable
                }
                val fromBytes = table != null
                // counter starts at 1 because one character is already appended. The loop adds
                // length - 1 more, for length characters in total.
                dec_mode.counter = 1
                while (dec_mode.counter < length) {
                    if (fromBytes) {
                        // Each character is the previous one plus (entry + index_2), truncated and
                        // XORed with index_3. The table therefore stores differences, and one bad
                        // entry shifts every following character.
                        val entry = (byteTable!![dec_mode.index--].toLong() xor TEXT_MASK).toInt().toByte()
                        dec_mode.current =
                            (dec_mode.previous.code + ((entry + index_2).toByte().toInt() xor index_3.toInt())).toChar()
                    } else {
                        val entry = (shortTable!![dec_mode.index--].toLong() xor TEXT_MASK).toInt().toShort()
                        dec_mode.current =
                            (dec_mode.previous.code + ((entry + index_2).toShort().toInt() xor index_3.toInt())).toChar()
                    }
                    sbd.append(dec_mode.current)
                    dec_mode.previous = dec_mode.current
                    dec_mode.counter++
                }
            }
            // The finished text goes into slot 0, where the caller casts it to String and interns
            // it.
            result_array[0] = sbd.toString()
        }
    }
}
