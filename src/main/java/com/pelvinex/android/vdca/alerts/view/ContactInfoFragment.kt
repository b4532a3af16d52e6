/*
 * Shows the contact details that alerts go to. It injects an AlertsViewModel in onCreate and
 * inflates a data-bound layout in onCreateView. In onViewCreated it subscribes to the view model's
 * LiveData before asking it to load, passing a string and a boolean read from the fragment
 * arguments. Observers reveal the email and mobile rows, fill in masked values, show an
 * unverified-mobile label and render a website link whose clicks go to HyperLinkHandler. The
 * companion builds the argument bundle in newInstance, and assembles bundle keys and helper method
 * names at runtime, resolving the helpers by reflection and caching them in
 * ReflectionCache.methods under fixed integer ids.
 */
package com.pelvinex.android.vdca.alerts.view

import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.ExpandableListView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import com.pelvinex.android.vdca.app.alerts.AlertsViewModel as AlertsViewModel2
import com.pelvinex.android.vdca.app.codec.StringDecoder
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState2
import com.pelvinex.android.vdca.app.logging.AccessibilityHelper
import com.pelvinex.android.vdca.app.logging.HyperlinkText
import com.pelvinex.android.vdca.app.quickalerts.BaseFragment
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.component.ExtendedActivityComponent
import com.pelvinex.android.vmcp.databinding.FragmentPrepaidCardViewContactInfoBinding
import com.pelvinex.app.vbaagent.R
import java.lang.reflect.Method
import javax.inject.Inject
import kotlin.math.sign

/**
 * Create it through newInstance or give it equivalent arguments; with no arguments at all, load
 * receives a null text and a false flag.
 */
class ContactInfoFragment:BaseFragment() {

    /**
     * Set by the component injection in onCreate; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var viewModel5: AlertsViewModel2

    /**
     * Assigned in onCreateView; every observer below writes to its views, so they rely on
     * onCreateView having run first.
     */
    private lateinit var binding: FragmentPrepaidCardViewContactInfoBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection runs before any view callback, so viewModel5 is ready by the time
        // onViewCreated reads it.
        getComponent2(ExtendedActivityComponent::class.java).injectContactInfoFragment(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding= DataBindingUtil.inflate(inflater, R.layout.fragment_prepaid_card_view_contact_info, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Subscribing before load is triggered means whatever load publishes is handled by the
        // observers registered here.
        observeViewModel()
        val viewModel=viewModel5
        val argumentText=arguments?.getString(decodeArgumentKey("", 1).intern())
        // A missing boolean yields false, both through getBoolean's own default and through the
        // elvis operator when there are no arguments.
        val argumentFlag=arguments?.getBoolean(decodeArgumentKey("", 1).intern()) ?: false
        viewModel.load(argumentText,argumentFlag)
    }

    /**
     * with(viewModel5) lets the LiveData names resolve on the view model; the fragment itself, not
     * its view lifecycle, owns every subscription made here.
     */
    private fun observeViewModel() = with(viewModel5){
        val owner=this@ContactInfoFragment
        // The card and JSON streams use shared observer instances that do not touch the views.
        cardLive.observe(owner,DataObserver.instance)
        jsonLive.observe(owner,ElementObserver.instance)
        // The email label and its value are made visible together so the row never appears half
        // shown.
        emailEnabled.observe( owner,object : Observer<Boolean> {
            override fun onChanged(it: Boolean) {
                onEmailEnabled(it)
            }
            private fun onEmailEnabled(it: Boolean) {
                binding.tvDMEmail.visibility = View.VISIBLE
                binding.tvDMEmailValue.visibility = View.VISIBLE
            }
        })
        // The mobile label and number value are revealed as one row.
        phoneEnabled.observe(owner,object : Observer<Boolean> {
            override fun onChanged(it: Boolean) {
                showMobileRow(it)
            }
            private fun showMobileRow(it: Boolean) {
                binding.tvDMMobileNumber.visibility = View.VISIBLE
                binding.tvDMNumberValue.visibility = View.VISIBLE
            }
        })
        // The masked email string is placed into the value view as given.
        maskedEmail.observe(owner,object : Observer<String> {
            override fun onChanged(it: String) {
                setEmailValue(it)
            }
            private fun setEmailValue(it: String) {
                binding.tvDMEmailValue.text = it
            }
        })
        maskedPhone.observe(owner,object : Observer<String> {
            override fun onChanged(it: String) {
                setNumberValue(it)
            }
            private fun setNumberValue(it: String) {
                binding.tvDMNumberValue.text = it
                // The content description is derived from the masked number just shown, passed
                // through AccessibilityHelper.splitAndReplace, so screen readers get that
                // processed form rather than the raw text.
                binding.tvDMNumberValue.contentDescription = AccessibilityHelper.splitAndReplace(binding.tvDMNumberValue.text.toString())
            }
        })
        // Push updates reveal the label that marks the mobile number as unverified.
        pushEnabled.observe( owner,object : Observer<Boolean> {
            override fun onChanged(it: Boolean) {
                showUnverifiedMobile(it)
            }
            private fun showUnverifiedMobile(it: Boolean) {
                binding.tvDMMobileNumberUnverified.visibility = View.VISIBLE
            }
        })
        manageAlerts.observe(owner,object : Observer<String> {
            override fun onChanged(it: String) {
                loadWebsiteLink(it)
            }
            private fun loadWebsiteLink(it: String) {
                binding.tvSIMWebsite.visibility = View.VISIBLE
                // The HTML is rendered with a new HyperLinkHandler bound to this fragment, so link
                // clicks are handled by its onHyperLinkClicked.
                HyperlinkText.setHtmlText(binding.tvSIMWebsite, it, HyperLinkHandler(owner))
            }
        })
    }

    /**
     * The base class's status-message hook is overridden with no action.
     */
    override fun clearStatusMessage() = kotlin.Unit

    companion object {
        /**
         * Byte table walked by decodeMethodName; each byte read is added to the running byte
         * value.
         */
        private var methodNameBytes = byteArrayOf()
        /**
         * Combined with a constant by xor before StringDecoder.decode, and also passed unchanged
         * as the third argument of every per-character transform in decodeArgumentKey.
         */
        private var cipherKey = -8180749677656127252L
        /**
         * Byte table walked by decodeMemberName; its size also supplies the name arguments for one
         * lookup in decodeBundleKey.
         */
        private var memberNameBytes = byteArrayOf()
        /**
         * Only its low three bits are used, which keeps the derived seed in 0..7.
         */
        private var memberNameSeed = 73
        /**
         * Source characters for decodeBundleKey; the whole table is mapped before any slice is
         * taken from it.
         */
        private var bundleKeyChars = charArrayOf()

        @JvmStatic
        fun newInstance(value: String?, flag: Boolean): ContactInfoFragment {
            val fragment = ContactInfoFragment()
            val bundle = Bundle()
            bundle.putString(decodeBundleKey("", false, intArrayOf()).intern(), value)
            bundle.putBoolean(decodeBundleKey("", true, intArrayOf()).intern(), flag)
            fragment.arguments = bundle
            return fragment
        }

        // Rebuilds an obfuscated argument key; the per-character transform is resolved reflectively and cached.
        private fun decodeArgumentKey(encoded: String?, length: Int): String {
            val chars = encoded?.toCharArray()
            val state = StringDecoder()
            // The first four decoded characters act as a mixing key for the rest and are dropped
            // from the returned string.
            val decoded = StringDecoder.decode(cipherKey xor 0xa4845e707fd12647uL.toLong(), chars, length)
            state.index = 4
            // The loop never advances state.index itself; the second reflective call receives the
            // state and is the only step that can move it forward, so changing that call can stall
            // the loop.
            while (state.index < decoded.size) {
                state.offset = state.index - 4
                val position = state.index
                // Each character is xored with the key character at its index modulo four; at
                // index 6 that is key character 2.
                val mixed = (decoded[state.index].code xor decoded[state.index % 4].code).toLong()
                val offset = state.offset.toLong()
                val key = cipherKey
                val charValue = try {
                    // On a cache miss the declaring class is loaded through
                    // ReflectionCache.loadClass with arguments computed from platform calls, the
                    // method is found by a name from decodeMethodName, and it is stored under the
                    // same id so later characters skip the lookup.
                    var method = ReflectionCache.methods.get(95825501)
                    if (method == null) {
                        val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
                        val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                        val decoderClass = ReflectionCache.loadClass(37 - elapsedCpuTime.sign,
                            (if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1) + 1534,
                            (android.os.Process.getGidForName("") + 1).toChar()) as Class<*>
                        method = decoderClass.getMethod(decodeMethodName(0, 0, 0), Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType, Long::class.javaPrimitiveType)
                        ReflectionCache.methods.put(95825501, method)
                    }
                    (method as Method).invoke(null, mixed, offset, key) as Char
                } catch (e: Throwable) {
                    // Reflection wraps exceptions thrown by the invoked method in
                    // InvocationTargetException; rethrowing the cause surfaces the original
                    // exception, and any other failure is rethrown as is.
                    throw e.cause ?: e
                }
                // The transformed character replaces the input in place, so decoded ends up
                // holding the output.
                decoded[position] = charValue
                try {
                    var method = ReflectionCache.methods.get(184394216)
                    if (method == null) {
                        val decoderClass = ReflectionCache.loadClass(35 - (ViewConfiguration.getMaximumFlingVelocity() shr 16),
                            View.MeasureSpec.getMode(0) + 540, (ViewConfiguration.getKeyRepeatDelay() shr 16).toChar()) as Class<*>
                        method = decoderClass.getMethod(decodeMethodName(0, 0, 1), Any::class.java, Any::class.java)
                        ReflectionCache.methods.put(184394216, method)
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Skips the four key characters, so decoded must hold at least four or the String
            // constructor throws.
            return String(decoded, 4, decoded.size - 4)
        }

        /**
         * Builds a string of second * 2 + 1 bytes: the first byte is 119 - third, and each
         * following byte adds the next table byte, starting at index 4 - first * 3. Both callers
         * pass second 0, so each name is a single byte and the table is not read. Each byte keeps
         * only the low eight bits of its value, and ISO_8859_1 maps it to one character.
         */
        private fun decodeMethodName(first: Int, second: Int, third: Int): String {
            var tableIndex = 3 - first * 3
            val table = methodNameBytes
            var value = 119 - third
            val size = second * 2 + 1
            val result = ByteArray(size)
            var position = -1
            val last = size - 1
            while (true) {
                tableIndex++
                position++
                result[position] = value.toByte()
                if (position == last) {
                    return String(result, Charsets.ISO_8859_1)
                }
                value = table[tableIndex] + value
            }
        }

        // Rebuilds an obfuscated bundle key from the character table using the given layout (start, length, shift, rotation).
        private fun decodeBundleKey(encoded: String?, reverse: Boolean, layout: IntArray): String {
            val flags = encoded?.toByteArray(charset(""))
            val state = DecodeState2()
            val start = layout[0]
            val length = layout[1]
            val shift = layout[2]
            val rotation = layout[3]
            var source = bundleKeyChars
            val mapped = CharArray(source.size)
            // Every character of the table is mapped, not only the slice copied afterwards.
            for (i in source.indices) {
                val ch = source[i]
                mapped[i] = try {
                    // The four ids used in this method also appear in
                    // HyperLinkHandler.decodeString, so whichever class resolves such a method
                    // first fills the shared cache entry for both.
                    var method = ReflectionCache.methods.get(423229220)
                    if (method == null) {
                        val first = View.MeasureSpec.makeMeasureSpec(0, 0) + 35
                        val packedPosition = ExpandableListView.getPackedPositionForGroup(0)
                        val complexToFloat = TypedValue.complexToFloat(0)
                        val decoderClass = ReflectionCache.loadClass(first, packedPosition.sign + 575,
                            (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1).toChar()) as Class<*>
                        method = decoderClass.getMethod(decodeMemberName(6, 0, -1), Int::class.javaPrimitiveType)
                        ReflectionCache.methods.put(423229220, method)
                    }
                    (method as Method).invoke(null, ch.code) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            source = mapped
            var result = CharArray(length)
            // arraycopy throws IndexOutOfBoundsException when start + length runs past the end of
            // the table.
            System.arraycopy(source, start, result, 0, length)
            // flags must hold at least length bytes; a byte equal to 1 selects the first
            // two-argument transform, and any other value selects the second.
            if (flags != null) {
                val mixed = CharArray(length)
                state.index = 0
                // Each transform also receives the previous output character, starting from code
                // 0, so every output depends on all the earlier ones.
                var previous = '\u0000'
                while (state.index < length) {
                    if (flags[state.index] == 1.toByte()) {
                        val position = state.index
                        val ch = result[state.index]
                        mixed[position] = try {
                            var method = ReflectionCache.methods.get(-1905454141)
                            if (method == null) {
                                val decoderClass = ReflectionCache.loadClass(TextUtils.getOffsetBefore("", 0) + 42,
                                    463 - View.MeasureSpec.getMode(0),
                                    ExpandableListView.getPackedPositionGroup(0L).toChar()) as Class<*>
                                method = decoderClass.getMethod(decodeMemberName(0, 0, -1), Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType)
                                ReflectionCache.methods.put(-1905454141, method)
                            }
                            (method as Method).invoke(null, ch.code, previous.code) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    } else {
                        val position = state.index
                        val ch = result[state.index]
                        mixed[position] = try {
                            var method = ReflectionCache.methods.get(-1406121603)
                            if (method == null) {
                                val decoderClass = ReflectionCache.loadClass(35 - (ViewConfiguration.getTouchSlop() shr 8),
                                    TextUtils.lastIndexOf("", '0', 0) + 139,
                                    (android.os.Process.myTid() shr 22).toChar()) as Class<*>
                                // Masking with 7 keeps the seed in 0..7; the second and third name
                                // arguments are each one less than the one before.
                                val seed = (memberNameSeed and 7).toByte()
                                val second = (seed - 1).toByte()
                                method = decoderClass.getMethod(decodeMemberName(seed, second.toInt(), (second - 1).toByte()),
                                    Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                                ReflectionCache.methods.put(-1406121603, method)
                            }
                            (method as Method).invoke(null, ch.code, previous.code) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    }
                    // The output character, not the input, is carried forward to chain into the
                    // next position.
                    previous = mixed[state.index]
                    // As in decodeArgumentKey, this call receives the state and is the only step
                    // in the loop that can advance state.index.
                    try {
                        var method = ReflectionCache.methods.get(1119696765)
                        if (method == null) {
                            val first = View.combineMeasuredStates(0, 0) + 35
                            val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                            val decoderClass = ReflectionCache.loadClass(first, zoomControlsTimeout.sign + 504,
                                (TextUtils.indexOf("", '0', 0, 0) + 63368).toChar()) as Class<*>
                            val tableSize = memberNameBytes.size.toByte()
                            val second = (tableSize - 4).toByte()
                            method = decoderClass.getMethod(decodeMemberName(tableSize, second.toInt(), (second - 1).toByte()),
                                Any::class.java, Any::class.java)
                            ReflectionCache.methods.put(1119696765, method)
                        }
                        (method as Method).invoke(null, state, state)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                result = mixed
            }
            // Rotates left: with length 5 and rotation 2, abcde becomes cdeab, because the first
            // rotation characters move to the end.
            if (rotation > 0) {
                val copy = CharArray(length)
                System.arraycopy(result, 0, copy, 0, length)
                val split = length - rotation
                System.arraycopy(copy, 0, result, split, rotation)
                System.arraycopy(copy, rotation, result, 0, split)
            }
            // Reversal runs after rotation, so the two steps do not commute: abcde with rotation 2
            // ends as baedc.
            if (reverse) {
                val reversed = CharArray(length)
                state.index = 0
                while (state.index < length) {
                    reversed[state.index] = result[length - state.index - 1]
                    state.index = state.index + 1
                }
                result = reversed
            }
            // Subtracts layout[2] from every character code; with shift 3, code 100 becomes 97. A
            // code smaller than the shift wraps around in the 16-bit Char conversion.
            if (shift > 0) {
                state.index = 0
                while (state.index < length) {
                    result[state.index] = (result[state.index].code - layout[2]).toChar()
                    state.index = state.index + 1
                }
            }
            return String(result)
        }

        /**
         * Builds a string of 1 - second * 4 bytes: the first byte is 116 - first, and each
         * following byte subtracts the next table byte, read from index third + 5. With second 0,
         * as in the calls with constant arguments, the name is one byte and the table is not read.
         * Bytes keep their low eight bits and are read as ISO_8859_1.
         */
        private fun decodeMemberName(first: Byte, second: Int, third: Byte): String {
            val table = memberNameBytes
            var value = 116 - first
            var tableIndex = third + 4
            val size = 1 - second * 4
            val result = ByteArray(size)
            val last = size - 1
            var position = 0
            while (true) {
                result[position] = value.toByte()
                if (position == last) {
                    return String(result, Charsets.ISO_8859_1)
                }
                position++
                tableIndex++
                value = -table[tableIndex] + value
            }
        }
    }
}
