// helpersHashCode is internal to the ConstraintLayout library.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.pelvinex.android.vdca.app.merchant2

import android.graphics.Color
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color as ComposeColor
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.pelvinex.android.vdca.app.cipher.BlockCipher
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState6
import com.pelvinex.android.vdca.app.reactivate.ScreenState
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.theme.boldClippedText
import com.pelvinex.android.vdca.app.theme.extraBoldText
import com.pelvinex.app.vbaagent.R
import com.pelvinex.mobileEnablement.inAppUICore.ButtonStyler
import com.pelvinex.mobileEnablement.inAppUICore.VisaInAppUIConfig
import com.pelvinex.mobileEnablement.theme.visa_theme.visaColors
import com.pelvinex.mobileEnablement.uiUtil.StringValue
import com.pelvinex.mobileEnablement.uiUtil.get
import com.pelvinex.mobileEnablement.visaSubscriptionSDK.PausedPaymentInfo
import java.lang.reflect.Method

// Content of the paused-payment ConstraintLayout: a header with the amount and the merchant,
// followed by the payment card constrained below it.
class PausedPaymentCardContent(
    private val layoutScope: ConstraintLayoutScope,
    private val changedBits: Int,
    private val onLayoutChanged: () -> Unit,
    private val paymentInfo: PausedPaymentInfo,
    private val formatter: ScreenState,
    private val changedFlags: Int,
) : Function2<Composer, Int, Unit> {

    // Composable lambdas are compiled to (Composer, Int) functions, which is how invoke calls it
    private val content: @Composable () -> Unit = { Content() }

    /**
     * Lets an instance stand in wherever a composable body is expected: the Composer and change
     * mask are handed straight to the compiled form of content, which then runs Content.
     */
    override fun invoke(composer: Composer, changed: Int) {
        // The cast depends on how composable lambdas are compiled, not on a type the compiler can
        // check, so the suppression is needed for it to build without a warning.
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit).invoke(composer, changed)
    }

    /**
     * Builds both children inside the shared ConstraintLayoutScope on every composition. It
     * snapshots helpersHashCode first, resets the scope, lays out the header column and the card,
     * and finally compares the hash so the caller can be told when the helpers changed.
     */
    @OptIn(ExperimentalComposeUiApi::class)
    @Composable
    fun Content() {

        // Must be read before reset and before any constrainAs call, otherwise the comparison at
        // the end would compare the new hash with itself.
        val constraintLayoutCount = layoutScope.helpersHashCode
        // Clears the refs and helpers from the previous composition, so createRefs below yields a
        // fresh set each time instead of piling up references.
        layoutScope.reset()
        with(layoutScope) {
            // Three references: icon_1 is attached to the header column, icon to the card, and
            // paused is only handed to DualReferenceLayout as the card's second reference.
            val (paused, icon, icon_1) = createRefs()
            // Header block with 16dp start padding on the theme's primary color; merging
            // descendants makes accessibility services read the amount, icon and merchant as one
            // node.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = 16.dp,
                    )
                    .background(MaterialTheme.visaColors.material.primary)
                    .semantics(
                        mergeDescendants = true,
                        properties = {},
                    )
                    .constrainAs(
                        icon_1,
                        ParentAnchorLayout(icon)
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // First header row: the formatted amount followed by the recurring-blocked icon.
                Row {
                    // The formatter receives its own locale plus the currency symbol and the raw
                    // amount string, so the symbol placement and number style come from
                    // ScreenState rather than from this class.
                    val amountText = formatter.format(
                        formatter.locale(),
                        paymentInfo.currencySymbol,
                        paymentInfo.amount.toString(),
                    )
                    // The timeout's sign (-1, 0 or 1) plus 17 becomes the number of characters
                    // decodeChars keeps; a timeout of 500 gives 1 + 17 = 18.
                    val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                    // One-slot array used as an out parameter: decodeChars writes its string into
                    // slot 0, which is then cast to String.
                    val amountTag = arrayOfNulls<Any>(1)
                    decodeChars(
                        intArrayOf(),
                        (if (globalActionKeyTimeout < 0L) -1 else if (globalActionKeyTimeout == 0L) 0 else 1) + 17,
                        amountTag,
                    )
                    // The decoded tag is interned before being used as the test tag;
                    // testTagsAsResourceId exposes that tag as a view resource id to UI Automator.
                    extraBoldText(
                        text = amountText,
                        modifier = Modifier
                            .testTag((amountTag[0] as String).intern())
                            .semantics {
                                testTagsAsResourceId = true
                            },
                        color = ButtonStyler.resolveColor(VisaInAppUIConfig.defaultStyle().getColorValue()),
                    )

                    // Centers the icon vertically against the amount text and leaves 8dp between
                    // them.
                    val iconModifier = Modifier
                        .align(Alignment.CenterVertically)
                        .padding(start = 8.dp)
                        .semantics {
                            testTagsAsResourceId = true
                        }
                    val iconTag = arrayOfNulls<Any>(1)
                    // For any max key code below 65536 the shift yields 0, so 26 characters are
                    // kept for the icon tag.
                    decodeChars(intArrayOf(), (KeyEvent.getMaxKeyCode() shr 16) + 26, iconTag)
                    // Icon tint is the same resolved style color as the two texts, wrapped in a
                    // Compose Color because resolveColor's result is used as a raw color value.
                    Icon(
                        painter = painterResource(id = R.drawable.ic_recurring_blocked),
                        contentDescription = StringValue(R.string.vcf_recurring_icon_description).get(),
                        modifier = iconModifier.testTag((iconTag[0] as String).intern()),
                        tint = ComposeColor(ButtonStyler.resolveColor(VisaInAppUIConfig.defaultStyle().getColorValue())),
                    )
                }

                // Vertical gap of 12dp between the amount row and the merchant row.
                Spacer(modifier = Modifier.height(12.dp))

                // Second header row: a circular badge followed by the merchant name, centered on
                // one line.
                Row(
                    modifier = Modifier,
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The badge shows the merchant name's first character; first() throws
                    // NoSuchElementException when merchantName is empty, so an empty name fails
                    // the whole composition.
                    renderSurface(CircleShape, paymentInfo.merchantName.first().toString())
                    val merchantName = paymentInfo.merchantName
                    val merchantModifier = Modifier
                        .padding(start = 10.dp)
                        .semantics {
                            testTagsAsResourceId = true
                        }
                    val merchantTag = arrayOfNulls<Any>(1)
                    // A digit has no mirror, so getMirror('0') returns '0' (code 48) and the shift
                    // is 175 - 48 = 127. Because inputString is non-null and useForwardDecode
                    // starts true, the forward branch produces the tag.
                    decodeBytesToString("", null, null, 175 - AndroidCharacter.getMirror('0').code, merchantTag)
                    boldClippedText(
                        text = merchantName,
                        modifier = merchantModifier.testTag((merchantTag[0] as String).intern()),
                        color = ButtonStyler.resolveColor(VisaInAppUIConfig.defaultStyle().getColorValue()),
                    )
                }
            }

            // The card body: white background, bands drawn from the primary and white color
            // values, 16dp inner padding and height wrapped to its content. It is constrained by
            // DualReferenceLayout against the header ref and paused.
            renderPausedPaymentCard(
                paymentInfo,
                Modifier
                    .fillMaxWidth()
                    .background(MaterialTheme.visaColors.white)
                    .drawBands(
                        MaterialTheme.visaColors.material.primary.value.toLong(),
                        MaterialTheme.visaColors.white.value.toLong(),
                    )
                    .padding(16.dp)
                    .wrapContentHeight()
                    .semantics(
                        mergeDescendants = true,
                        properties = {},
                    )
                    .constrainAs(
                        icon,
                        DualReferenceLayout(icon_1, paused),
                    ),
                formatter,
            )
        }

        // A differing hash means the helper set changed during this pass, and the caller's
        // callback is run so it can respond; an unchanged hash skips the call.
        if (constraintLayoutCount != layoutScope.helpersHashCode) {
            onLayoutChanged.invoke()
        }
    }

    /**
     * Static state shared by all three decoders. keyBytes feeds decodeKeyString, keySeed and
     * alphabet feed decodeBytesToString, encodedInts feeds the key schedule of decodeChars, and
     * decodeSeed yields the seed subtracted from every decoded character.
     */
    companion object {
        /**
         * Plain public static field; decodeKeyString reads it only from its second byte onward, so
         * a one-byte result never touches it.
         */
        @JvmField
        var keyBytes: ByteArray? = byteArrayOf()

        /**
         * Masked with 0x3c to form decodeKeyString's first argument: 234 is 0xEA, and 0xEA and
         * 0x3C gives 0x28, which is 40.
         */
        @JvmField
        var keySeed: Int = 234

        /**
         * Source of the key schedule; if null, decodeChars fails at the non-null assertion on the
         * mapped keys.
         */
        private var encodedInts: IntArray? = intArrayOf()

        /**
         * Checked first, so while it is true the reverse and int-array branches are never reached.
         */
        private var useForwardDecode = true

        /**
         * Only consulted when useForwardDecode is false, and it takes priority over the int-array
         * fallback.
         */
        private var useReverseDecode = true

        /**
         * Not used directly; it passes through a reflected int-to-int method, and the result is
         * subtracted from each output character code.
         */
        private var decodeSeed: Int = 904479400

        /**
         * Substitution table: each entry is first transformed reflectively, then indexed by an
         * input value plus or minus the shift.
         */
        private var alphabet: CharArray? = charArrayOf()

        /**
         * Decodes an integer-packed string with the block cipher and stores its first [keyIndex]
         * characters in `result[0]`.
         */
        private fun decodeChars(
            keys: IntArray,
            keyIndex: Int,
            result: Array<Any?>,
        ) {
            // Working state: buffer holds one block as four 16-bit chars, and output gets two
            // chars per input int.
            val cipher = BlockCipher()
            val buffer = CharArray(4)
            val output = CharArray(keys.size * 2)
            // Each entry of encodedInts is passed through a reflected static int-to-int method,
            // and the mapped copy replaces the array.
            var firstKeys = encodedInts
            if (firstKeys != null) {
                val length = firstKeys.size
                val mapped = IntArray(length)
                for (i in 0 until length) {
                    val key = firstKeys[i]
                    val value = try {
                        // Key transform is resolved reflectively and cached.
                        var method = ReflectionCache.cache[-880962513]
                        if (method == null) {
                            val uptimeMillis = SystemClock.uptimeMillis()
                            val target = ReflectionCache.loadClass(
                                (if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1) + 35,
                                (ViewConfiguration.getJumpTapTimeout() shr 16) + 1534,
                                (-1 - Process.getGidForName("")).toChar(),
                            ) as Class<*>
                            val start: Byte = -1
                            val name = arrayOfNulls<Any>(1)
                            // The last argument evaluates to 0, so decodeKeyString returns a
                            // one-character method name.
                            decodeKeyString(9, start, (start + 1).toByte().toInt(), name)
                            method = target.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.cache[-880962513] = method
                        }
                        (method as Method).invoke(null, key) as Int
                    } catch (e: Throwable) {
                        // Reflection wraps failures in InvocationTargetException; rethrowing the
                        // cause gives callers the original exception, or the Throwable itself when
                        // there is no cause.
                        throw e.cause ?: e
                    }
                    mapped[i] = value
                }
                firstKeys = mapped
            }
            // keysArray is sized from the first mapping; both mappings start from the same
            // encodedInts, so the copy below always matches that length.
            val length = firstKeys!!.size
            val keysArray = IntArray(length)
            // Repeats the same mapping with a second cache-miss path; both paths share one cache
            // key, so whichever runs first serves the other.
            var secondKeys = encodedInts
            if (secondKeys != null) {
                val secondLength = secondKeys.size
                val mapped = IntArray(secondLength)
                for (i in 0 until secondLength) {
                    val key = secondKeys[i]
                    val value = try {
                        var method = ReflectionCache.cache[-880962513]
                        if (method == null) {
                            val first = 36 - Color.alpha(0)
                            val second = Color.green(0) + 1534
                            val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
                            val target = ReflectionCache.loadClass(
                                first,
                                second,
                                ((if (packedPositionForChild < 0L) -1 else if (packedPositionForChild == 0L) 0 else 1) + 1).toChar(),
                            ) as Class<*>
                            val start: Byte = -1
                            val name = arrayOfNulls<Any>(1)
                            decodeKeyString(9, start, (start + 1).toByte().toInt(), name)
                            method = target.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.cache[-880962513] = method
                        }
                        (method as Method).invoke(null, key) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    mapped[i] = value
                }
                secondKeys = mapped
            }
            // The mapped keys are copied into a separate array because expandKey works on
            // keysArray in place.
            System.arraycopy(secondKeys, 0, keysArray, 0, length)
            // Each pass reads keys[index] and keys[index + 1], so keys must hold an even number of
            // ints or the second read goes past the end.
            cipher.index = 0
            while (cipher.index < keys.size) {
                // Splits two ints into 16-bit halves and joins them again. For example, 0x00410042
                // becomes chars 0x41 and 0x42, and left is rebuilt as 0x00410042.
                buffer[0] = (keys[cipher.index] shr 16).toChar()
                buffer[1] = keys[cipher.index].toChar()
                buffer[2] = (keys[cipher.index + 1] shr 16).toChar()
                buffer[3] = keys[cipher.index + 1].toChar()
                cipher.left = (buffer[0].code shl 16) + buffer[1].code
                cipher.right = (buffer[2].code shl 16) + buffer[3].code
                // Rounds below read keysArray[0] to [17], so the array needs at least 18 entries.
                BlockCipher.expandKey(keysArray)
                // Sixteen rounds: left is XORed with the round key and passed through
                // roundFunction, and a reflected call combines the result with the cipher state.
                // The old right becomes left, and the call's result becomes the new right.
                for (r in 0 until 16) {
                    cipher.left = cipher.left xor keysArray[r]
                    val mixed = BlockCipher.roundFunction(cipher.left)
                    val round = try {
                        var method = ReflectionCache.cache[1896977270]
                        if (method == null) {
                            val minVolume = AudioTrack.getMinVolume()
                            val target = ReflectionCache.loadClass(
                                (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) + 35,
                                1008 - KeyEvent.getModifierMetaStateMask().toByte(),
                                (ViewConfiguration.getMinimumFlingVelocity() shr 16).toChar(),
                            ) as Class<*>
                            val start: Byte = -1
                            val name = arrayOfNulls<Any>(1)
                            decodeKeyString(5, start, (start + 1).toByte().toInt(), name)
                            method = target.getMethod(
                                name[0] as String,
                                Any::class.java,
                                Int::class.javaPrimitiveType,
                                Any::class.java,
                                Any::class.java,
                            )
                            ReflectionCache.cache[1896977270] = method
                        }
                        (method as Method).invoke(null, cipher, mixed, cipher, cipher) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    cipher.left = cipher.right
                    cipher.right = round
                }
                // Undoes the last round's swap, then whitens both halves with the final two keys,
                // 16 and 17.
                val temp = cipher.left
                cipher.left = cipher.right
                cipher.right = temp
                cipher.right = cipher.right xor keysArray[16]
                cipher.left = cipher.left xor keysArray[17]
                // ushr keeps the high half free of sign extension; toChar truncates each value to
                // its low 16 bits.
                buffer[0] = (cipher.left ushr 16).toChar()
                buffer[1] = cipher.left.toChar()
                buffer[2] = (cipher.right ushr 16).toChar()
                buffer[3] = cipher.right.toChar()
                // Runs again after the block, so every block starts from a key array processed
                // twice more than the previous one.
                BlockCipher.expandKey(keysArray)
                // Each block writes four chars starting at index * 2; at index 2 that fills
                // output[4] to output[7].
                output[cipher.index * 2] = buffer[0]
                output[cipher.index * 2 + 1] = buffer[1]
                output[cipher.index * 2 + 2] = buffer[2]
                output[cipher.index * 2 + 3] = buffer[3]
                try {
                    // Advances the cipher to the next block.
                    var method = ReflectionCache.cache[-2086988084]
                    if (method == null) {
                        val target = ReflectionCache.loadClass(
                            35 - ExpandableListView.getPackedPositionType(0L),
                            1219 - (ViewConfiguration.getPressedStateDuration() shr 16),
                            (View.MeasureSpec.getSize(0) + 17292).toChar(),
                        ) as Class<*>
                        val first: Byte = 0
                        val second = (first - 1).toByte()
                        val name = arrayOfNulls<Any>(1)
                        decodeKeyString(first, second, (second + 1).toByte().toInt(), name)
                        method = target.getMethod(name[0] as String, Any::class.java, Any::class.java)
                        ReflectionCache.cache[-2086988084] = method
                    }
                    (method as Method).invoke(null, cipher, cipher)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Keeps the first keyIndex chars; a keyIndex larger than output's size makes the
            // String constructor throw StringIndexOutOfBoundsException.
            result[0] = String(output, 0, keyIndex)
        }

        /**
         * Decodes a string from bytes, chars or ints through the substitution alphabet and stores
         * it in `outputArray[0]`.
         */
        private fun decodeBytesToString(
            inputString: String?,
            encodedChars: IntArray?,
            charArrayString: String?,
            shift: Int,
            outputArray: Array<Any?>,
        ) {
            // A non-null inputString is replaced by its encoded bytes; otherwise source stays
            // null, and the forward branch would fail its non-null assertion.
            var source: Any? = inputString
            // Only the reverse branch reads these characters.
            val charArray: CharArray? = charArrayString?.toCharArray()
            if (inputString != null) {
                source = (inputString as java.lang.String).getBytes("")
            }
            val encodedBytes = source as ByteArray?
            val state = DecodeState6()
            // The alphabet is transformed one char at a time through a reflected int-to-char
            // method before any lookup, so the table in the field is never used as it stands.
            var chars = alphabet
            if (chars != null) {
                val length = chars.size
                val mapped = CharArray(length)
                for (i in 0 until length) {
                    val charIn = chars[i]
                    val value = try {
                        var method = ReflectionCache.cache[759987564]
                        if (method == null) {
                            val target = ReflectionCache.loadClass(
                                Color.argb(0, 0, 0, 0) + 36,
                                1570 - View.getDefaultSize(0, 0),
                                (-1 - TextUtils.lastIndexOf("", '0')).toChar(),
                            ) as Class<*>
                            val first = (keySeed and 0x3c).toByte()
                            val second: Byte = -1
                            val name = arrayOfNulls<Any>(1)
                            decodeKeyString(first, second, (second + 1).toByte().toInt(), name)
                            method = target.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.cache[759987564] = method
                        }
                        (method as Method).invoke(null, charIn.code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    mapped[i] = value
                }
                chars = mapped
            }
            // Computed once per call and subtracted from every output char, whichever branch runs.
            val seed = try {
                var method = ReflectionCache.cache[-395127224]
                if (method == null) {
                    method = (ReflectionCache.loadClass(
                        34 - (ViewConfiguration.getDoubleTapTimeout() shr 16),
                        1783 - KeyEvent.keyCodeFromString(""),
                        ExpandableListView.getPackedPositionType(0L).toChar(),
                    ) as Class<*>).getMethod("", Int::class.javaPrimitiveType)
                    ReflectionCache.cache[-395127224] = method
                }
                (method as Method).invoke(null, decodeSeed) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            // Walks the bytes from last to first, so output comes out reversed. Bytes are signed,
            // so the shift must bring them into range: with shift 127, byte -1 reads alphabet
            // index 126.
            if (useForwardDecode) {
                state.length = encodedBytes!!.size
                val output = CharArray(state.length)
                state.index = 0
                // state.index is advanced only by the reflected call, so the loop relies on it
                // moving forward.
                while (state.index < state.length) {
                    output[state.index] =
                        (chars!![encodedBytes[state.length - 1 - state.index] + shift].code - seed).toChar()
                    try {
                        // Advances the decode state to the next character.
                        var method = ReflectionCache.cache[864139522]
                        if (method == null) {
                            val first = Color.argb(0, 0, 0, 0) + 35
                            val second = (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 1852
                            val scrollFriction = ViewConfiguration.getScrollFriction()
                            method = (ReflectionCache.loadClass(
                                first,
                                second,
                                (1 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1)).toChar(),
                            ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                            ReflectionCache.cache[864139522] = method
                        }
                        (method as Method).invoke(null, state, state)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                outputArray[0] = String(output)
                return
            }
            // Same reversed walk over chars, but the shift is subtracted from each char code
            // instead of added.
            if (useReverseDecode) {
                state.length = charArray!!.size
                val output = CharArray(state.length)
                state.index = 0
                while (state.index < state.length) {
                    output[state.index] =
                        (chars!![charArray[state.length - 1 - state.index].code - shift].code - seed).toChar()
                    try {
                        var method = ReflectionCache.cache[864139522]
                        if (method == null) {
                            val found = (ReflectionCache.loadClass(
                                View.resolveSize(0, 0) + 35,
                                1851 - ExpandableListView.getPackedPositionChild(0L),
                                (-1 - TextUtils.lastIndexOf("", '0', 0)).toChar(),
                            ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                            ReflectionCache.cache[864139522] = found
                            method = found
                        }
                        (method as Method).invoke(null, state, state)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                outputArray[0] = String(output)
                return
            }
            // Int-array fallback, reached only when both flags are false; unlike the branches
            // above, it advances the index locally through next with no reflection.
            var next = 0
            state.length = encodedChars!!.size
            val output = CharArray(state.length)
            while (true) {
                state.index = next
                if (state.index >= state.length) {
                    break
                }
                output[state.index] =
                    (chars!![encodedChars[state.length - 1 - state.index] - shift].code - seed).toChar()
                next = state.index + 1
            }
            outputArray[0] = String(output)
        }

        /** Builds a short name from [keyBytes] and stores it in `result[0]`. */
        private fun decodeKeyString(index: Byte, offset: Byte, offset2: Int, result: Array<Any?>) {
            // size = offset2 * 4 + 1; every call in this class passes 0, so size is 1, the loop
            // stores one byte and returns at once.
            val size = offset2 * 4 + 1
            // The first byte is 111 minus index; k starts four past offset and is pre-incremented
            // before each read of keyBytes.
            var buffer = 111 - index
            var k = offset + 4
            val temp = keyBytes
            val data = ByteArray(size)
            val last = size - 1
            var startOffset: Int
            // When keyBytes is null the first value is negated and offset by k; both branches
            // start writing at position 0.
            if (temp == null) {
                buffer = -buffer + k
                startOffset = 0
            } else {
                startOffset = 0
            }

            while (true) {
                k++
                data[startOffset] = buffer.toByte()
                if (startOffset == last) {
                    // Each byte becomes one char with a zero high byte.
                    result[0] = String(CharArray(data.size) { (data[it].toInt() and 0xff).toChar() })
                    return
                }
                // Moves to the next slot; the check above returns once the last slot has been
                // written.
                startOffset++
                buffer = -temp!![k] + buffer
            }
        }
    }
}
