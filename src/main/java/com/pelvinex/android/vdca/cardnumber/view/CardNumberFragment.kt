/*
 * Shows a payment card's number, expiry date and security code, taken from an injected
 * CardDetailsViewModel and bound into views of the fragment_card_number layout. newInstance stores
 * the PaymentInstrument in the arguments bundle under a key rebuilt at runtime by decodeText.
 * onCreate reads it back under a key rebuilt by decryptString, and throws if it is missing.
 * onActivityCreated passes the instrument to the view model, then observes its streams to switch
 * the loading state, fill text and accessibility descriptions, load card art, close the activity
 * on error and forward OTP requests to the host. The companion helpers rebuild strings from static
 * tables, calling methods found by reflection and cached in ReflectionCache.methodCache under
 * fixed integer keys.
 */
package com.pelvinex.android.vdca.cardnumber.view

import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.databinding.DataBindingUtil

import com.squareup.picasso.Target
import com.pelvinex.android.common.rest.model.addcard.PaymentInstrument
import com.pelvinex.android.vdca.app.component.ExtendedActivityComponent
import com.pelvinex.android.vdca.app.logging.AlertManager
import com.pelvinex.android.vdca.app.logging.CardArtBindings
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState4
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState2
import com.pelvinex.android.vdca.app.cj.CardDetailsViewModel
import com.pelvinex.android.vdca.app.ck.CardNumberDisplayInfo
import com.pelvinex.android.vdca.app.quickalerts.BaseFragment
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vmcp.VMCPApplication
import com.pelvinex.android.vmcp.databinding.FragmentCardNumberBinding
import com.pelvinex.android.vmcp.views.RoundedCardArtView
import com.pelvinex.app.vbaagent.R

import java.lang.reflect.Method

import javax.inject.Inject

import kotlin.jvm.JvmStatic

/**
 * The lifecycle order matters. onCreate must set paymentInstrument and viewModel before
 * onActivityCreated reads them, and onViewCreated must fill the view fields before any observer
 * writes to them.
 */
class CardNumberFragment : BaseFragment() {
    /**
     * Assigned in onCreateView and read in onViewCreated. Touching it before inflation throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentCardNumberBinding
    /**
     * The host activity, cast in onCreate. A host that does not implement OtpVerificationListener
     * makes that cast throw ClassCastException.
     */
    private lateinit var listener: OtpVerificationListener

    /**
     * Filled by the inject call in onCreate, so it is only usable from that point on.
     */
    @Inject
    lateinit var viewModel: CardDetailsViewModel

    /**
     * Set only in onCreate. If the arguments do not carry an instrument, onCreate throws instead
     * of leaving this field uninitialised.
     */
    private lateinit var paymentInstrument: PaymentInstrument

    /**Views*/
    private lateinit var cvv2ContentGroup: Group
    /**
     * Always shown opposite to cvv2ContentGroup; see setCvv2Visibility.
     */
    private lateinit var cvv2LoadingGroup: Group
    /**
     * This and the next two views hold only content descriptions for screen readers, set in
     * applyCardDetails apart from the visible text.
     */
    private lateinit var cvv2AccessibilityCardNumberView: View
    private lateinit var cvv2AccessibilityExpiresView: View
    private lateinit var cvv2AccessibilitySecurityCodeView: View
    /**
     * Picasso target for the card art in loadCardArt.
     */
    private lateinit var cvv2CardImageView: RoundedCardArtView
    private lateinit var cvv2CardNicknameTextView: TextView
    private lateinit var cvv2CardNumberTextView: TextView
    private lateinit var cvv2ExpiresTextView: TextView
    private lateinit var cvv2SecurityCodeTextView: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection runs right after super.onCreate, so viewModel exists before onActivityCreated
        // calls loadInstrument.
        getComponent(ExtendedActivityComponent::class.java).inject(this)
        // The activity!! assertion throws if the fragment is not attached.
        listener = (activity!! as OtpVerificationListener)

        val args = arguments
        // With no arguments bundle the instrument is null, and control falls through to the throw
        // below.
        val instrument: PaymentInstrument? = if (args == null) {
            null
        } else {
            // These platform values only feed the arithmetic of the decryptString arguments, so
            // the arguments depend on them at runtime.
            val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
            val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
            // Single-slot output array; decryptString writes its result into index 0.
            val keyOut = arrayOfNulls<Any>(1)
            decryptString(
                Color.red(0) - 51,
                (-71 - java.lang.Long.signum(globalActionKeyTimeout)).toShort(),
                (1 - java.lang.Long.signum(elapsedRealtimeNanos)).toByte(),
                View.resolveSize(0, 0) + 983778883,
                View.getDefaultSize(0, 0) + 1654075020,
                keyOut
            )
            // The decoded string is interned and used as the bundle key. getParcelable yields null
            // when the key is absent, which leads to the throw.
            args.getParcelable((keyOut[0] as String).intern())
        }
        // A successful lookup returns early, so the exception below is reached only without an
        // instrument.
        if (instrument != null) {
            paymentInstrument = instrument
            return
        }
        // Its sign adjusts the last argument of the decryptString call below.
        val scrollFriction = ViewConfiguration.getScrollFriction()
        val messageOut = arrayOfNulls<Any>(1)
        decryptString(
            KeyEvent.normalizeMetaState(0) - 51,
            (89 - TextUtils.indexOf("", '0', 0, 0)).toShort(),
            Drawable.resolveOpacity(0, 0).toByte(),
            KeyEvent.normalizeMetaState(0) + 983778873,
            1654075043 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1),
            messageOut
        )
        // The message is the string decoded just above. A fragment created without the instrument
        // argument therefore fails during onCreate.
        throw Exception((messageOut[0] as String).intern())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // attachToParent is false because the fragment manager attaches the returned root view
        // itself.
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_card_number,
            container,
            false
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        /**Views*/
        cvv2ContentGroup = binding.cvv2ContentGroup
        // Each view is copied from the binding once. Later UI functions use these fields, not the
        // binding.
        cvv2LoadingGroup = binding.cvv2LoadingGroup
        cvv2AccessibilityCardNumberView = binding.cvv2AccessibilityCardNumberView
        cvv2AccessibilityExpiresView = binding.cvv2AccessibilityExpiresView
        cvv2AccessibilitySecurityCodeView = binding.cvv2AccessibilitySecurityCodeView
        cvv2CardImageView = binding.cvv2CardImageView
        cvv2CardNicknameTextView = binding.cvv2CardNicknameTextView
        cvv2CardNumberTextView = binding.cvv2CardNumberTextView
        cvv2ExpiresTextView = binding.cvv2ExpiresTextView
        cvv2SecurityCodeTextView = binding.cvv2SecurityCodeTextView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The view model gets the instrument and screenName before any observer is registered.
        // Each observer is tied to viewLifecycleOwner, so updates stop once the view is destroyed.
        viewModel.loadInstrument(paymentInstrument, screenName)
        // Null values are ignored. True shows the loading group and false shows the content group.
        viewModel.ready.observe(viewLifecycleOwner) {
            if (it != null) {
                setCvv2Visibility(it)
            }
        }

        // Every emission shows a CRITICAL alert and finishes the host activity. Unlike the other
        // observers there is no null check, so the value goes straight into the Alert.
        viewModel.errorMessage.observe(viewLifecycleOwner) {
            AlertManager.showAlert(AlertManager.Alert(it, AlertManager.ErrorSeverity.CRITICAL, false))
            activity?.finish()
        }

        // The emitted value is handed to loadCardArt as the image URL.
        viewModel.formattedNumber.observe(viewLifecycleOwner) {
            it?.let { nonNullCardArt -> loadCardArt(nonNullCardArt) }
        }

        // The cardholderName value fills the nickname text view.
        viewModel.cardholderName.observe(viewLifecycleOwner) {
            it?.let { nonNullCardNickname -> setCardNickname(nonNullCardNickname) }
        }

        viewModel.cardDisplayInfo.observe(viewLifecycleOwner) {
            it?.let { nonNullDisplayData -> applyCardDetails(nonNullDisplayData) }
        }

        viewModel.instrumentPair.observe(viewLifecycleOwner) {
            // The pair is passed in swapped order: second becomes the first argument and first the
            // second.
            it?.let { nonNullOtpGenerationData -> listener.onOTPVerificationNeeded(nonNullOtpGenerationData.second, nonNullOtpGenerationData.first) }
        }
    }

    /**
     * Public so the host can reload the card data; results arrive through the observers registered
     * in onActivityCreated.
     */
    fun refreshCardData() {
        viewModel.refresh()
    }

//region UI Functions
    private fun setCvv2Visibility(loading: Boolean) {
        // INVISIBLE rather than GONE keeps both groups' layout space, so switching does not move
        // the other views.
        cvv2ContentGroup.visibility = if (loading) View.INVISIBLE else View.VISIBLE
        cvv2LoadingGroup.visibility = if (loading) View.VISIBLE else View.INVISIBLE
    }

    private fun loadCardArt(cardArtUrl: String?) {
        // A null or blank URL skips loading, so the image view keeps whatever it showed before.
        if (cardArtUrl.isNullOrBlank().not()) {
            // The same default drawable serves as placeholder while loading and as the image on
            // failure.
            val defaultBackground = CardArtBindings.getCardArtDrawable(requireContext(), R.drawable.img_default_card_art)
            VMCPApplication.getPicasso().load(cardArtUrl)
                .placeholder(defaultBackground)
                .error(defaultBackground)
                .into(cvv2CardImageView as Target)
        }
    }

    private fun setCardNickname(nickname: String?) {
        // A null nickname clears the text.
        cvv2CardNicknameTextView.text = nickname
    }

    private fun applyCardDetails(displayData: CardNumberDisplayInfo) {
        // Visible text and accessibility descriptions come from separate fields of
        // CardNumberDisplayInfo, so they can differ in format.
        cvv2CardNumberTextView.text = displayData.spacedCardNumber
        cvv2ExpiresTextView.text = displayData.expiration
        cvv2SecurityCodeTextView.text = displayData.cvv2

        cvv2AccessibilityCardNumberView.contentDescription = displayData.cardNumberContentDescription
        cvv2AccessibilityExpiresView.contentDescription = displayData.expirationContentDescription
        cvv2AccessibilitySecurityCodeView.contentDescription = displayData.cvv2ContentDescription
    }
//endregion

    companion object {
        /**
         * Every use widens a table value or key to Long, xors it with this mask and truncates with
         * toInt. Only the low 32 bits ever reach a result.
         */
        private val DECODE_MASK = 0xb6f9e624c8e3af4aUL.toLong()

        /**
         * Source bytes for decryptName.
         */
        @JvmField
        var methodNameBytes: ByteArray? = ByteArray(0)

        @JvmField
        var methodNameSeed: Int = 136

        /**
         * Used by decryptString only when encodedBytes is null.
         */
        private var encodedShorts: ShortArray? = null
        /**
         * This key and the next two are never used raw: each read is xored with DECODE_MASK, or
         * passed to a reflective call.
         */
        private var charOffsetKey: Int = -924602504
        private var streamKey: Int = 230626626
        private var indexKey: Int = 1435205182
        /**
         * Main table for decryptString. Values are unmasked with DECODE_MASK as they are read.
         */
        private var encodedBytes: ByteArray? = ByteArray(0)

        /**
         * Source bytes for decodeMethodName. Index 0 is also read directly as a base value in
         * decodeText.
         */
        @JvmField
        var textNameBytes: ByteArray? = ByteArray(0)

        @JvmField
        var textNameSeed: Int = 0

        /**
         * Raw character table for decodeText. Every char is transformed reflectively before
         * slicing.
         */
        private var charKeys: CharArray? = CharArray(0)

        /**
         * Creates a new instance of this fragment for the given payment instrument.
         */
        @JvmStatic
        fun newInstance(paymentInstrument: PaymentInstrument): CardNumberFragment {
            // The arguments bundle survives fragment recreation, so onCreate can read the
            // instrument again after a configuration change.
            val bundle = Bundle()
            val params = intArrayOf()
            val keyOut = arrayOfNulls<Any>(1)
            // The key text is decoded with reverse set to true, from whatever charKeys holds.
            decodeText("", true, params, keyOut)
            bundle.putParcelable((keyOut[0] as String).intern(), paymentInstrument)
            return CardNumberFragment().apply { this.arguments = bundle }
        }

        // Rebuilds an obfuscated string from the encoded tables; the result is put into out[0].
        private fun decryptString(seed: Int, shift: Short, mask: Byte, streamSeed: Int, offset: Int, out: Array<Any?>) {
            // The result comes in stages. A reflective call gives a length, which may come from
            // the tables instead. A start index is then set and the first character is produced
            // reflectively. The loop rebuilds the rest as deltas from the previous character.
            val state = DecodeState4()
            val builder = StringBuilder()
            val charOffset = charOffsetKey
            var length: Int = try {
                val args = arrayOfNulls<Any>(2)
                args[1] = charOffset
                args[0] = seed
                // Cache key -1761808452 is shared with the lookup for tableIndex below, so
                // whichever call runs first fills it for both.
                var method = ReflectionCache.methodCache.get(-1761808452)
                if (method == null) {
                    val first = (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 35
                    val complexToFloat = TypedValue.complexToFloat(0)
                    val uptimeMillis = SystemClock.uptimeMillis()
                    method = (ReflectionCache.loadClass(
                        first,
                        (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1) + 1713,
                        (java.lang.Long.signum(uptimeMillis) + 12248).toChar()
                    ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    ReflectionCache.methodCache.put(-1761808452, method)
                }
                (method as Method).invoke(null, *args) as Int
            } catch (e: Throwable) {
                // Unwraps the InvocationTargetException from Method.invoke, so callers see the
                // underlying exception.
                throw e.cause ?: e
            }
            // A result of -1 means the length is read from a table. In that case the start index
            // also moves one further.
            val fromTable = length == -1
            if (fromTable) {
                var bytes = encodedBytes
                if (bytes != null) {
                    // Each byte goes through a reflective single-int method whose Method is cached
                    // under -682599614.
                    val decoded = ByteArray(bytes.size)
                    for (i in 0 until bytes.size) {
                        val value = bytes[i]
                        decoded[i] = try {
                            val args = arrayOf<Any?>(value.toInt())
                            var method = ReflectionCache.methodCache.get(-682599614)
                            if (method == null) {
                                val loaderClass = ReflectionCache.loadClass(
                                    35 - (ViewConfiguration.getMinimumFlingVelocity() shr 16),
                                    Color.rgb(0, 0, 0) + 16777389,
                                    (ViewConfiguration.getKeyRepeatTimeout() shr 16).toChar()
                                ) as Class<*>
                                val zero = 0.toByte()
                                val minusOne = (zero - 1).toByte()
                                val nameOut = arrayOfNulls<Any>(1)
                                decryptName(zero.toShort(), minusOne, (-minusOne).toByte(), nameOut)
                                method = loaderClass.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                                ReflectionCache.methodCache.put(-682599614, method)
                            }
                            (method as Method).invoke(null, *args) as Byte
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    }
                    bytes = decoded
                }
                // With a byte table, the length is the entry at a reflectively computed index.
                // Otherwise it is the encodedShorts entry at offset plus the unmasked indexKey.
                // Both add the unmasked charOffsetKey and narrow to Byte or Short.
                length = if (bytes != null) {
                    val table = encodedBytes
                    val index = indexKey
                    val tableIndex: Int = try {
                        val args = arrayOfNulls<Any>(2)
                        args[1] = index
                        args[0] = offset
                        var method = ReflectionCache.methodCache.get(-1761808452)
                        if (method == null) {
                            val currentThreadTimeMillis = SystemClock.currentThreadTimeMillis()
                            method = (ReflectionCache.loadClass(
                                (if (currentThreadTimeMillis < -1L) -1 else if (currentThreadTimeMillis == -1L) 0 else 1) + 34,
                                TextUtils.indexOf("", '0') + 1714,
                                (12249 - (ViewConfiguration.getScrollBarFadeDuration() shr 16)).toChar()
                            ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache.put(-1761808452, method)
                        }
                        (method as Method).invoke(null, *args) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    ((table!![tableIndex].toLong() xor DECODE_MASK).toInt().toByte()
                            + (charOffsetKey.toLong() xor DECODE_MASK).toInt()).toByte().toInt()
                } else {
                    ((encodedShorts!![offset + (indexKey.toLong() xor DECODE_MASK).toInt()].toLong() xor DECODE_MASK).toInt().toShort()
                            + (charOffsetKey.toLong() xor DECODE_MASK).toInt()).toShort().toInt()
                }
            }
            // A zero or negative length skips decoding, so out[0] receives an empty string.
            if (length > 0) {
                // The start index sits near the end of the segment, and the loop decrements it, so
                // the table is read backward.
                state.index = offset + length - 2 + (indexKey.toLong() xor DECODE_MASK).toInt() + (if (fromTable) 1 else 0)
                val key = streamKey
                val result: Any? = try {
                    val args = arrayOfNulls<Any>(4)
                    args[3] = builder
                    args[2] = key
                    args[1] = streamSeed
                    args[0] = state
                    // A four-argument reflective call gets state, streamSeed, streamKey and
                    // builder. Its return value is treated as a StringBuilder, and state.current
                    // is appended to it as the first character.
                    var method = ReflectionCache.methodCache.get(-2088176149)
                    if (method == null) {
                        val loaderClass = ReflectionCache.loadClass(
                            (ViewConfiguration.getKeyRepeatDelay() shr 16) + 35,
                            1113 - ImageFormat.getBitsPerPixel(0),
                            (AndroidCharacter.getMirror('0').code - 48).toChar()
                        ) as Class<*>
                        val zero = 0.toByte()
                        val minusOne = (zero - 1).toByte()
                        val nameOut = arrayOfNulls<Any>(1)
                        decryptName(zero.toShort(), minusOne, (minusOne + 1).toByte(), nameOut)
                        method = loaderClass.getMethod(
                            nameOut[0] as String,
                            Any::class.java,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                            Any::class.java
                        )
                        ReflectionCache.methodCache.put(-2088176149, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                (result as StringBuilder).append(state.current)
                // Each later character is built from this one. The chain depends on processing
                // strictly in order.
                state.previous = state.current
                var bytes = encodedBytes
                if (bytes != null) {
                    val decoded = ByteArray(bytes.size)
                    for (i in 0 until bytes.size) {
                        // Only the null check on this copy matters below; the loop itself reads
                        // encodedBytes and unmasks each entry again.
                        decoded[i] = (bytes[i].toLong() xor DECODE_MASK).toInt().toByte()
                    }
                    bytes = decoded
                }
                val fromBytes = bytes != null
                state.position = 1
                // Starting at position 1, the loop adds length - 1 characters after the first.
                // Example: previous 'A' (65), unmasked value 3, shift 0 and mask 0 give 68, 'D'.
                while (state.position < length) {
                    if (fromBytes) {
                        val value = (encodedBytes!![state.index--].toLong() xor DECODE_MASK).toInt().toByte()
                        // shift is added and the sum narrowed to Byte before the xor. A negative
                        // mask sign-extends through toInt.
                        state.current = (state.previous.code + ((value + shift).toByte().toInt() xor mask.toInt())).toChar()
                    } else {
                        val value = (encodedShorts!![state.index--].toLong() xor DECODE_MASK).toInt().toShort()
                        // The same delta step for the short table, narrowed to Short instead of
                        // Byte.
                        state.current = (state.previous.code + ((value + shift).toShort().toInt() xor mask.toInt())).toChar()
                    }
                    builder.append(state.current)
                    state.previous = state.current
                    state.position++
                }
            }
            out[0] = builder.toString()
        }

        // Builds a reflective method name from methodNameBytes; the result is put into out[0].
        private fun decryptName(seed: Short, start: Byte, base: Byte, out: Array<Any?>) {
            // Produces seed * 2 + 1 bytes. The first byte comes from base alone; each later byte
            // subtracts the next source byte, read from index start + 5 onward.
            val source = methodNameBytes
            var index = start + 4
            val length = seed * 2 + 1
            var value = 109 - base
            val bytes = ByteArray(length)
            var position: Int
            // A null source only changes the first byte, to length minus value. With seed 0 the
            // output is one byte and source is never indexed.
            if (source == null) {
                value = length + -value
                position = 0
            } else {
                position = 0
            }
            while (true) {
                index++
                val nextPosition = position + 1
                bytes[position] = value.toByte()
                if (nextPosition == length) {
                    // This deprecated hibyte constructor sets each char's high byte to 0, so bytes
                    // 0..255 map directly to chars.
                    out[0] = java.lang.String(bytes, 0).toString()
                    return
                }
                value += -source!![index]
                position = nextPosition
            }
        }

        // Decodes an obfuscated text from charKeys using the given parameters; the result is put into out[0].
        private fun decodeText(text: String?, reverse: Boolean, params: IntArray, out: Array<Any?>) {
            // The text's ISO-8859-1 bytes act as per-character flags. A byte of 1 selects one
            // reflective transform, and any other value selects the second.
            val bytes = text?.toByteArray(charset("ISO-8859-1"))
            val state = DecodeState2()
            // params holds, in order, the start offset in charKeys, the output length, a shift
            // amount and a rotation count.
            val start = params[0]
            val length = params[1]
            val shiftFlag = params[2]
            val rotation = params[3]
            var chars = charKeys
            if (chars != null) {
                val decoded = CharArray(chars.size)
                var i = 0
                while (i < chars.size) {
                    val value = chars[i]
                    // Each table char goes through a reflective single-int method cached under
                    // 423229220 before any slicing.
                    decoded[i] = try {
                        val args = arrayOf<Any?>(value.code)
                        var method = ReflectionCache.methodCache.get(423229220)
                        if (method == null) {
                            val elapsedRealtime = SystemClock.elapsedRealtime()
                            val loaderClass = ReflectionCache.loadClass(
                                java.lang.Long.signum(elapsedRealtime) + 34,
                                575 - TextUtils.indexOf("", ""),
                                (ViewConfiguration.getKeyRepeatTimeout() shr 16).toChar()
                            ) as Class<*>
                            val seed = textNameSeed.toByte()
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeMethodName(seed.toShort(), seed.toShort(), seed, nameOut)
                            method = loaderClass.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache.put(423229220, method)
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    i++
                }
                chars = decoded
            }
            var result = CharArray(length)
            // Takes length characters starting at start from the transformed table.
            System.arraycopy(chars, start, result, 0, length)
            if (bytes != null) {
                val decodedChars = CharArray(length)
                state.index = 0
                var previous = '\u0000'
                // Each decoded char becomes previous for the next one, so characters depend on all
                // earlier ones.
                while (state.index < length) {
                    if (bytes[state.index].toInt() != 1) {
                        val position = state.index
                        val current = result[state.index]
                        decodedChars[position] = try {
                            val args = arrayOfNulls<Any>(2)
                            args[1] = previous.code
                            args[0] = current.code
                            var method = ReflectionCache.methodCache.get(-1406121603)
                            if (method == null) {
                                val convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                                val loaderClass = ReflectionCache.loadClass(
                                    35 - (if (convertQuartSecToDecDegrees > 0.0) 1 else if (convertQuartSecToDecDegrees == 0.0) 0 else -1),
                                    Color.alpha(0) + 138,
                                    (-1 - TextUtils.lastIndexOf("", '0', 0, 0)).toChar()
                                ) as Class<*>
                                val seed = textNameSeed.toByte()
                                val nameOut = arrayOfNulls<Any>(1)
                                decodeMethodName(seed.toShort(), seed.toShort(), textNameBytes!![0], nameOut)
                                method = loaderClass.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                                ReflectionCache.methodCache.put(-1406121603, method)
                            }
                            (method as Method).invoke(null, *args) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    } else {
                        val position = state.index
                        val current = result[state.index]
                        decodedChars[position] = try {
                            val args = arrayOfNulls<Any>(2)
                            args[1] = previous.code
                            args[0] = current.code
                            var method = ReflectionCache.methodCache.get(-1905454141)
                            if (method == null) {
                                val loaderClass = ReflectionCache.loadClass(
                                    42 - (android.os.Process.myPid() shr 22),
                                    463 - TextUtils.indexOf("", ""),
                                    (ViewConfiguration.getLongPressTimeout() shr 16).toChar()
                                ) as Class<*>
                                val seed = textNameSeed.toByte()
                                val nameOut = arrayOfNulls<Any>(1)
                                decodeMethodName(seed.toShort(), seed.toShort(), (seed.toInt() or 6).toByte(), nameOut)
                                method = loaderClass.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                                ReflectionCache.methodCache.put(-1905454141, method)
                            }
                            (method as Method).invoke(null, *args) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    }
                    // Stored before the reflective call at the bottom of the loop, which advances
                    // state.index.
                    previous = decodedChars[state.index]
                    // Advances state.index for the next character.
                    try {
                        val args = arrayOf<Any?>(state, state)
                        var method = ReflectionCache.methodCache.get(1119696765)
                        if (method == null) {
                            val loaderClass = ReflectionCache.loadClass(
                                35 - KeyEvent.keyCodeFromString(""),
                                505 - View.resolveSize(0, 0),
                                (63367 - TextUtils.getTrimmedLength("")).toChar()
                            ) as Class<*>
                            val seed = textNameSeed.toByte()
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeMethodName(seed.toShort(), seed.toShort(), (seed + 2).toByte(), nameOut)
                            method = loaderClass.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                            ReflectionCache.methodCache.put(1119696765, method)
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                result = decodedChars
            }
            // Rotates left by rotation places. Example: "abcde" with rotation 2 puts copy[0..1] at
            // 3..4 and copy[2..4] at 0..2, giving "cdeab".
            if (rotation > 0) {
                val copy = CharArray(length)
                System.arraycopy(result, 0, copy, 0, length)
                val split = length - rotation
                System.arraycopy(copy, 0, result, split, rotation)
                System.arraycopy(copy, rotation, result, 0, split)
            }
            // Reverses in place of result; for example "cdeab" becomes "baedc".
            if (reverse) {
                val reversed = CharArray(length)
                var i = 0
                while (true) {
                    state.index = i
                    if (state.index >= length) {
                        break
                    }
                    reversed[state.index] = result[length - state.index - 1]
                    i = state.index + 1
                }
                result = reversed
            }
            // Subtracts the shift amount from every character; for example 'd' (100) with shift 3
            // becomes 'a' (97).
            if (shiftFlag > 0) {
                var i = 0
                while (true) {
                    state.index = i
                    if (state.index >= length) {
                        break
                    }
                    result[state.index] = (result[state.index].code - params[2]).toChar()
                    i = state.index + 1
                }
            }
            // Runs after rotation, reversal and shifting, in that order; changing the order
            // changes the output.
            out[0] = String(result)
        }

        // Builds a reflective method name from textNameBytes; the result is put into out[0].
        private fun decodeMethodName(seed: Short, count: Short, base: Byte, out: Array<Any?>) {
            // Output length is 1 - count * 3, so count 0 gives a single byte built from base + 110
            // and never indexes source.
            val length = 1 - count * 3
            var value = base + 110
            // Each later byte adds the next source byte, read from 4 - seed * 2 onward.
            var index = 4 - seed * 2
            val source = textNameBytes
            val bytes = ByteArray(length)
            var position: Int
            // With a null source the first byte is shifted by the start index, and reading begins
            // one entry later.
            if (source == null) {
                var next = index
                next++
                position = 0
                value = index + value
                index = next
            } else {
                position = 0
            }
            while (true) {
                val nextPosition = position + 1
                bytes[position] = value.toByte()
                if (nextPosition == length) {
                    out[0] = java.lang.String(bytes, 0).toString()
                    return
                }
                // Each step adds the next source byte to the running value, which is narrowed to a
                // byte when stored.
                val next = source!![index]
                index++
                position = nextPosition
                value = next + value
            }
        }
    }
}
