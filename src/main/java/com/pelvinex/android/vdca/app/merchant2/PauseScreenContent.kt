// helpersHashCode is internal to the ConstraintLayout library.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.pelvinex.android.vdca.app.merchant2

import android.graphics.Color
import android.text.AndroidCharacter
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.navigation.NavController
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState6
import com.pelvinex.android.vdca.app.navigation3.ShowAgreement
import com.pelvinex.android.vdca.app.navigation3.TnCTextViewState
import com.pelvinex.android.vdca.app.reactivate.PaymentDetailsViewModel
import com.pelvinex.android.vdca.app.reactivate.ScreenState
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.app.vbaagent.R
import com.pelvinex.mobileEnablement.theme.visa_theme.visaGrey40
import com.pelvinex.mobileEnablement.uiUtil.StringValue
import com.pelvinex.mobileEnablement.visaSubscriptionSDK.MerchantTransactionDetails
import java.lang.reflect.Method

/**
 * Composes the pause recurring payment layout inside a ConstraintLayout scope supplied by the
 * caller: an optional terms agreement stacked above the pause screen. Content must run within that
 * scope's composition.
 */
class PauseScreenContent(
    private val scope: ConstraintLayoutScope,
    private val changedBits: Int,
    private val onDismiss: () -> Unit,
    private val termsText: String?,
    private val navController: NavController,
    private val uiState: ScreenState,
    private val cardStatus: PaymentDetailsViewModel,
    private val merchantDetails: MerchantTransactionDetails,
    private val layoutFlags: Int,
) {
    @OptIn(ExperimentalComposeUiApi::class)
    @Composable
    fun Content() {
        with(scope) {
            // Captures the helper hash before anything is declared, so the check at the end can
            // tell whether this pass changed the scope's helpers.
            val layoutId = helpersHashCode
            // reset restarts the scope's reference bookkeeping, so the createRefs call below
            // yields references that match those of earlier passes.
            reset()
            val (agreementTextRef, tncRef) = createRefs()
            // The agreement is composed only when termsText is neither null nor empty. Otherwise
            // only the pause screen is laid out and agreementTextRef stays unconstrained.
            if (!termsText.isNullOrEmpty()) {
                // The tag comes from decodeString in string mode and is interned. Its offset is
                // 127 minus the sign of a fraction, so it is 127 when that fraction is zero.
                // remember keyed on tncRef keeps one TopReferenceConstraints per reference, which
                // hangs the agreement above the pause screen. Back goes to PauseStatusClick.
                ShowAgreement(
                    tncTextViewState = TnCTextViewState(
                        tncText = StringValue(R.string.vcf_pause_recurring_payment_tnc_subtext),
                        tncUrlText = StringValue(termsText),
                        tncLinkText = StringValue(R.string.vcf_pause_recurring_payment_tnc),
                        tncTextColor = visaGrey40
                    ),
                    modifier = Modifier
                        .semantics {
                            // Exposes test tags as resource ids, so UI automation outside Compose
                            // can find the agreement by its tag.
                            this.testTagsAsResourceId = true
                        }
                        .testTag(
                            decodeString(
                                "", null, null,
                                127 - TypedValue.complexToFraction(0, 0.0f, 0.0f)
                                    .let { if (it > 0.0f) 1 else if (it == 0.0f) 0 else -1 }
                            ).intern()
                        )
                        .constrainAs(agreementTextRef, remember(tncRef) { TopReferenceConstraints(tncRef) }),
                    onBack = PauseStatusClick(cardStatus),
                    navController = navController
                )
            }
            // The pause screen is always composed, at full width with 5dp vertical padding and
            // anchored to the parent bottom. It is the reference the agreement is placed against.
            pauseResumeScreen(
                navController = navController,
                screenState = uiState,
                paymentDetailViewModel = cardStatus,
                details = merchantDetails,
                modifier = Modifier
                    .constrainAs(tncRef, BottomAnchorConstraints)
                    .fillMaxWidth()
                    .padding(vertical = 5.dp)
            )
            // A changed hash means helpers were added or altered during this pass, and onDismiss
            // is called in response.
            if (layoutId != helpersHashCode) {
                onDismiss()
            }
        }
    }

    /**
     * These fields feed the two private decoders. useBytes and useChars choose which input
     * decodeString reads, and keyChars is the lookup table it maps through.
     */
    companion object {
        @JvmField
        var nameBytes: ByteArray? = byteArrayOf()
        @JvmField
        val nameSeed: Int = 175
        /**
         * Both flags start true, so decodeString takes the byte path unless they are changed.
         */
        private var useBytes: Boolean = true
        private var useChars: Boolean = true
        private var keySeed: Int = 904479450
        private var keyChars: CharArray? = charArrayOf()

        // Decodes the input from its last element to its first through a lookup table
        private fun decodeString(text: String?, codes: IntArray?, chars: String?, offset: Int): String {
            // Only one of text, chars and codes is read: the bytes of text when useBytes is set,
            // else chars when useChars is set, else codes. The inputs not chosen may be null.
            val charInput = chars?.toCharArray()
            val byteInput = text?.toByteArray(charset(""))
            val state = DecodeState6()
            // Each table entry is first replaced by the char that a reflected static method
            // returns for its code, and the result is the table indexed below. A null keyChars
            // leaves table null, so the later table!! throws.
            var table = keyChars
            if (table != null) {
                val length = table.size
                val mapped = CharArray(length)
                var index = 0
                while (index < length) {
                    val current = table[index]
                    val charValue: Char
                    try {
                        // Each reflected method is looked up once and kept in
                        // ReflectionCache.methodCache under a fixed key, so later calls skip class
                        // loading and getMethod.
                        var method = ReflectionCache.methodCache[759987564]
                        if (method == null) {
                            val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                            val type = ReflectionCache.loadClass(
                                (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 36,
                                1571 - (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1),
                                Color.blue(0).toChar()
                            ) as Class<*>
                            method = type.getMethod(decodeName(0, 0, 0), Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache[759987564] = method
                        }
                        // invoke is given null as the receiver, so the method it was looked up as
                        // must be static.
                        charValue = (method as Method).invoke(null, current.code) as Char
                    } catch (e: Throwable) {
                        // Rethrowing the cause surfaces the exception raised inside the reflected
                        // method rather than its InvocationTargetException wrapper.
                        throw e.cause ?: e
                    }
                    mapped[index] = charValue
                    index++
                }
                table = mapped
            }
            // keySeed is turned by a second reflected call into intValue, which is subtracted from
            // every output char.
            val seed = keySeed
            val intValue: Int
            try {
                var method = ReflectionCache.methodCache[-395127224]
                if (method == null) {
                    method = (ReflectionCache.loadClass(
                        (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 34,
                        KeyEvent.normalizeMetaState(0) + 1783,
                        View.getDefaultSize(0, 0).toChar()
                    ) as Class<*>).getMethod("", Int::class.javaPrimitiveType)
                    ReflectionCache.methodCache[-395127224] = method
                }
                intValue = (method as Method).invoke(null, seed) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            // Output runs back to front: for length 3, result[0] comes from input[2] and result[2]
            // from input[0]. The byte path adds offset to the index, while the char and codes
            // paths subtract it.
            if (useBytes) {
                state.length = byteInput!!.size
                val result = CharArray(state.length)
                state.index = 0
                while (state.index < state.length) {
                    // The sum must land inside the table. Bytes are signed, so values above 127
                    // arrive negative before offset is added.
                    result[state.index] = table!![byteInput[state.length - 1 - state.index] + offset] - intValue
                    // advances the decoding state
                    try {
                        // This loop never increments state.index itself. The reflected call, given
                        // state twice, has to advance it or the loop does not end.
                        var method = ReflectionCache.methodCache[864139522]
                        if (method == null) {
                            method = (ReflectionCache.loadClass(
                                35 - (ViewConfiguration.getTapTimeout() shr 16),
                                KeyEvent.getDeadChar(0, 0) + 1852,
                                (ViewConfiguration.getTapTimeout() shr 16).toChar()
                            ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                            ReflectionCache.methodCache[864139522] = method
                        }
                        (method as Method).invoke(null, state, state)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                return String(result)
            }
            if (useChars) {
                state.length = charInput!!.size
                val result = CharArray(state.length)
                state.index = 0
                while (state.index < state.length) {
                    result[state.index] = table!![charInput[state.length - 1 - state.index].code - offset] - intValue
                    // advances the decoding state
                    try {
                        // This uses the same cache key as the byte path, so whichever path runs
                        // first stores the method for both.
                        var method = ReflectionCache.methodCache[864139522]
                        if (method == null) {
                            method = (ReflectionCache.loadClass(
                                83 - AndroidCharacter.getMirror('0').code,
                                1852 - KeyEvent.keyCodeFromString(""),
                                KeyEvent.normalizeMetaState(0).toChar()
                            ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                            ReflectionCache.methodCache[864139522] = method
                        }
                        (method as Method).invoke(null, state, state)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                return String(result)
            }
            // This is the fallback when both flags are false. Here the loop steps state.index
            // directly rather than through reflection.
            state.length = codes!!.size
            val result = CharArray(state.length)
            state.index = 0
            while (state.index < state.length) {
                result[state.index] = table!![codes[state.length - 1 - state.index] - offset] - intValue
                state.index++
            }
            return String(result)
        }

        // Builds a method name from nameBytes as running sums
        private fun decodeName(seed: Int, start: Byte, count: Short): String {
            // Worked case: seed 0, start 0 and count 2 give length 5, first index 4 and first
            // value 71. The output is 71 followed by four running sums that add nameBytes[4]
            // through nameBytes[7].
            val length = count * 2 + 1
            var index = start * 4 + 4
            val source = nameBytes
            var value = seed * 2 + 71
            val result = ByteArray(length)
            var position: Int
            // With nameBytes null, index and value are bumped, but only a length of 1 can finish,
            // since any further byte goes through source!!.
            if (source == null) {
                index++
                value += length
                position = 0
            } else {
                position = 0
            }
            while (true) {
                val next = position + 1
                // toByte keeps the low eight bits, so running sums past 127 wrap around.
                result[position] = value.toByte()
                if (next == length) {
                    // each byte becomes the char with the same low eight bits
                    return String(result, Charsets.ISO_8859_1)
                }
                val current = source!![index]
                index++
                value = current + value
                position = next
            }
        }
    }
}
