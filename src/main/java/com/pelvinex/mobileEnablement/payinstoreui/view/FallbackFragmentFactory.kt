/*
 * Shows a terms screen and, once the terms are accepted, moves the step-up flow on to a
 * VerifyCardOtpFragment. newInstance packs a content type and a StepUpOption into the fragment
 * arguments, and onCreate reads them back. onViewCreated hands the content type to a
 * fragment-scoped ContentViewModel and observes its LiveData, which feeds the WebView, the
 * progress bar and the accept path. Bundle keys, the WebView encoding and reflective method names
 * are rebuilt at run time by the companion's decoders, which resolve helper methods reflectively
 * and keep them in ReflectionCache.methodCache under integer keys.
 */
package com.pelvinex.mobileEnablement.payinstoreui.view

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.pelvinex.android.vdca.app.analytics.CardDetails2
import com.pelvinex.android.vdca.app.analytics2.SessionManager
import com.pelvinex.android.vdca.app.codec.DecodeCursor
import com.pelvinex.android.vdca.app.cipher.KeyCursor
import com.pelvinex.android.vdca.app.events.ButtonTapEvent
import com.pelvinex.android.vdca.app.otpverify.ContentViewModel
import com.pelvinex.android.vdca.app.otpverify.StepUpViewModel
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.tracking.ActionType
import com.pelvinex.android.vdca.app.tracking.FlowName
import com.pelvinex.android.vdca.app.tracking.ScreenName
import com.pelvinex.app.vbaagent.R
import com.pelvinex.mobileEnablement.payinstorerepo.model.StepUpOption
import com.pelvinex.mobileEnablement.payinstoreui.databinding.FragmentVerifyCardSmsTermsBinding
import java.lang.reflect.Method
import java.util.LinkedHashMap
import kotlin.text.Charsets

/**
 * Fragment whose arguments must be set through newInstance, since onCreate only reads what that
 * method stored.
 */
class FallbackFragmentFactory : PayInStoreBaseFragment() {

    companion object {
        fun newInstance(contentType: String?, option: StepUpOption): FallbackFragmentFactory {
            val fragment = FallbackFragmentFactory()
            val bundle = Bundle()
            // Keys written here come from decodeKey, while onCreate reads them with keys from
            // decodeString; if the two decoders give different strings, Bundle lookups return null
            // and both fields stay null.
            bundle.putString(decodeKey("", -16777216 - Color.rgb(0, 0, 0)), contentType)
            bundle.putParcelable(decodeKey("", android.os.Process.myPid() shr 22), option)
            fragment.arguments = bundle
            return fragment
        }

        private val charTable = charArrayOf()

        @JvmField
        var keyBytes = ByteArray(0)
        const val keyOffset = 57

        @JvmField
        var argKeyBytes = ByteArray(0)

        private var keyLong =
            -2315950299177099843L

        private var argKeySeed = 985430059873760733L

        // Decodes an obfuscated string from charTable through reflectively resolved helpers.
        private fun decodeString(key: Char, length: Int, offset: Int): String {
            // Two passes: the first turns each table char into a long through two reflective
            // calls, and the second narrows each long to a char.
            val cursor = DecodeCursor()
            val ls = LongArray(length)
            cursor.index = 0
            // The shown code never increments cursor.index; the loop only ends because the
            // reflected call with key -1155208053 advances the cursor it is passed.
            while (cursor.index < length) {
                val position = cursor.index
                val c2 = charTable[offset + cursor.index]
                // Each table char is read from offset + index, so offset plus length must stay
                // within charTable.
                val longValue = invokeCached(999228525, arrayOf<Any?>(c2.code)) {
                    val methodClass = ReflectionCache.loadClass(35, 1499, 17037.toChar()) as Class<*>
                    val first = keyBytes[3]
                    val second = (first - 1).toByte()
                    methodClass.getMethod(
                        decodeName(first.toShort(), second.toShort(), second.toShort()),
                        Int::class.javaPrimitiveType
                    )
                } as Long
                val longValue1 = invokeCached(
                    -527659451,
                    arrayOf<Any?>(longValue, cursor.index.toLong(), keyLong, key.code)
                ) {
                    val methodClass = ReflectionCache.loadClass(35, 138, 0.toChar()) as Class<*>
                    val seed = (keyBytes[3] - 1).toByte()
                    methodClass.getMethod(
                        decodeName(seed.toShort(), seed.toShort(), seed.toShort()),
                        Long::class.javaPrimitiveType,
                        Long::class.javaPrimitiveType,
                        Long::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType
                    )
                } as Long
                ls[position] = longValue1
                invokeCached(-1155208053, arrayOf<Any?>(cursor, cursor)) {
                    (ReflectionCache.loadClass(35, 1817, 53294.toChar()) as Class<*>)
                        .getMethod("", Any::class.java, Any::class.java)
                }
            }
            val cs = CharArray(length)
            cursor.index = 0
            while (cursor.index < length) {
                // toInt then toChar keeps only the low 16 bits of each long.
                cs[cursor.index] = (ls[cursor.index]).toInt().toChar()
                invokeCached(-1155208053, arrayOf<Any?>(cursor, cursor)) {
                    (ReflectionCache.loadClass(35, 1817, 53294.toChar()) as Class<*>)
                        .getMethod("", Any::class.java, Any::class.java)
                }
            }
            // intern hands back the shared instance for equal strings, so repeated decodes of one
            // key reuse a single String.
            return String(cs).intern()
        }

        // Decodes an obfuscated argument key through reflectively resolved helpers.
        private fun decodeKey(s: String, i: Int): String {
            val cs = s.toCharArray()
            val cursor = KeyCursor()
            // The prepared array carries four leading chars that act as a repeating mask and are
            // dropped from the result.
            val cs1 = KeyCursor.prepare(argKeySeed xor 0xa4845e707fd12647UL.toLong(), cs, i)
            cursor.index = 4
            while (cursor.index < cs1.size) {
                cursor.offset = cursor.index - 4
                val position = cursor.index
                // Each char after the mask is XORed with mask char index % 4; for example, index 6
                // uses mask char 2 and gets offset 2.
                val mixed = (cs1[cursor.index].code xor cs1[cursor.index % 4].code).toLong()
                val charValue = invokeCached(
                    95825501,
                    arrayOf<Any?>(mixed, cursor.offset.toLong(), argKeySeed)
                ) {
                    val methodClass = ReflectionCache.loadClass(36, 1534, 0.toChar()) as Class<*>
                    methodClass.getMethod(
                        decodeKeyName(0, 0, 1),
                        Long::class.javaPrimitiveType,
                        Long::class.javaPrimitiveType,
                        Long::class.javaPrimitiveType
                    )
                } as Char
                // The decoded char overwrites the slot in place, so later positions read the array
                // as already updated.
                cs1[position] = charValue
                invokeCached(184394216, arrayOf<Any?>(cursor, cursor)) {
                    val methodClass = ReflectionCache.loadClass(35, 540, 0.toChar()) as Class<*>
                    methodClass.getMethod(decodeKeyName(0, 0, 0), Any::class.java, Any::class.java)
                }
            }
            // Skips the four mask chars; a prepared array of size 10 yields a 6-char key.
            return String(cs1, 4, cs1.size - 4).intern()
        }

        // Resolves a method once, caches it by key and invokes it statically, unwrapping reflection errors.
        private fun invokeCached(key: Int, args: Array<Any?>, lookup: () -> Method): Any? {
            // Lookup runs only on a cache miss, so sites that share a key, such as both loops in
            // decodeString, resolve their method once.
            try {
                var method = ReflectionCache.methodCache[key]
                if (method == null) {
                    method = lookup()
                    ReflectionCache.methodCache[key] = method
                }
                // A null receiver means the cached method must be static.
                return (method as Method).invoke(null, *args)
            } catch (e: Throwable) {
                // Reflection wraps failures from the invoked method, so the cause is rethrown;
                // when there is no cause, as with a failed lookup, the original throwable is
                // rethrown.
                throw e.cause ?: e
            }
        }

        /**
         * Builds an ISO-8859-1 string in which each byte is the previous one minus the next
         * keyBytes entry; ISO-8859-1 maps each byte to exactly one char.
         */
        private fun decodeName(valueSeed: Short, lengthSeed: Short, indexSeed: Short): String {
            val bs = keyBytes
            // Example: indexSeed 1 starts the reads at keyBytes[6].
            var index = indexSeed * 2 + 4
            // Example: lengthSeed -1 gives length 4, so three keyBytes entries are read; a
            // positive lengthSeed makes the length negative and the ByteArray allocation throws.
            val length = 1 - lengthSeed * 3
            var value = 122 - valueSeed * 5
            val out = ByteArray(length)
            val last = length - 1
            var position = 0
            while (true) {
                out[position] = value.toByte()
                if (position == last) {
                    // Returns before reading keyBytes for the last byte, so length n reads only n
                    // - 1 entries.
                    return String(out, Charsets.ISO_8859_1)
                }
                val b = bs[index]
                position++
                value -= b
                index++
            }
        }

        /**
         * Same scheme as decodeName, but the reads come from argKeyBytes, the start value is
         * valueSeed + 118, and the index and length steps differ.
         */
        private fun decodeKeyName(lengthSeed: Byte, indexSeed: Byte, valueSeed: Short): String {
            var index = indexSeed * 3 + 4
            // With lengthSeed 0, as at both call sites, length is 1, so the loop writes the start
            // value and returns without reading argKeyBytes.
            val length = 1 - lengthSeed * 2
            val bs = argKeyBytes
            var value = valueSeed + 118
            val out = ByteArray(length)
            var position = -1
            val last = length - 1
            while (true) {
                position++
                out[position] = value.toByte()
                if (position == last) {
                    return String(out, Charsets.ISO_8859_1)
                }
                val b = bs[index]
                index++
                value = -b + value
            }
        }
    }

    /**
     * Both fields stay null when the arguments lack the expected keys.
     */
    private var contentKey: String? = null
    private var stepUpOption: StepUpOption? = null
    private lateinit var binding: FragmentVerifyCardSmsTermsBinding
    private lateinit var viewModel: ContentViewModel
    /**
     * Only ever cleared here; it is emptied when the view is destroyed.
     */
    private val viewCache = LinkedHashMap<Int, View>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        contentKey = arguments?.getString(
            decodeString(
                (Color.rgb(0, 0, 0) + 16811520).toChar(),
                12 - (android.os.Process.getThreadPriority(0) + 20 shr 6),
                TextUtils.indexOf("", "")
            )
        )
        stepUpOption = arguments?.getParcelable(
            decodeString(
                ((ViewConfiguration.getMaximumFlingVelocity() shr 16) + 52870).toChar(),
                19 - View.MeasureSpec.getMode(0),
                12 + (ViewConfiguration.getTouchSlop() shr 8)
            )
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_verify_card_sms_terms,
            container,
            false
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Scoped to this fragment, so the ViewModel survives configuration changes but not removal
        // of the fragment; the content type is passed only when one was supplied.
        val contentViewModel = ViewModelProvider(this)[ContentViewModel::class.java]
        contentKey?.let { contentViewModel.setContentType(it) }
        // Must be assigned before observers are registered, because loadTerms reads
        // viewModel.mimeType and the lateinit would throw if unset.
        viewModel = contentViewModel

        observeViewModel()

        binding.btnTermsAccept.setOnClickListener {
            // Accepting does not proceed directly; the completion observer calls proceed.
            viewModel.markCompleted()
        }
    }

    private fun loadTerms(bytes: ByteArray) {
        // loadData takes data, MIME type and encoding; the bytes are decoded as UTF-8 before they
        // reach it.
        binding.webView.settings.javaScriptEnabled = true

        binding.webView.loadData(
            String(bytes, Charsets.UTF_8),
            viewModel.mimeType,
            decodeString(
                (4082 - TextUtils.lastIndexOf("", '0', 0, 0)).toChar(),
                5 + (ViewConfiguration.getScrollBarFadeDuration() shr 16),
                31 - View.MeasureSpec.getMode(0)
            )
        )
    }

    private fun observeViewModel() {
        val vm = viewModel

        // Observers bind to the view lifecycle, so they detach on onDestroyView and reattach when
        // the view is recreated.
        vm.completion.observe(
            viewLifecycleOwner
        ) { _: Boolean -> proceed() }

        vm.contentBytes.observe(
            viewLifecycleOwner
        ) { content: ByteArray -> loadTerms(content) }

        vm.loadingState.observe(
            viewLifecycleOwner
        ) { loading: Boolean -> showProgress(loading) }
    }

    private fun showProgress(visible: Boolean) {
        binding.progressBar.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun proceed() {
        // Analytics payload for the accept tap on the terms screen of the setup flow.
        val eventData = CardDetails2.Builder(
        ).setActionType(
            ActionType.ACCEPT_AND_CONTINUE
        ).setScreenName(
            ScreenName.TERMS_AND_CONDITIONS
        ).setFlowName(
            FlowName.SET_UP_PAY_IN_STORE
        ).build()

        run {
            SessionManager.instance.dispatchEvent(
                ButtonTapEvent(eventData)
            )
        }

        // Without a StepUpOption only the tap event is sent and the screen stays.
        stepUpOption?.let { verificationOption: StepUpOption ->
            val rawActivity = activity!!
            // activity!! throws if the fragment is detached, and the cast throws unless the host
            // is a PayInStoreBaseActivity.
            val activity = rawActivity as PayInStoreBaseActivity

            // Activity-scoped, so the OTP fragment in the same activity can get this same
            // StepUpViewModel instance.
            val stepUpViewModel =
                ViewModelProvider(activity)[StepUpViewModel::class.java]
            stepUpViewModel.requestIdv(verificationOption)

            // Passes the same content key and option on so the next screen keeps the flow context.
            val otpFragment = VerifyCardOtpFragment.newInstance(contentKey, verificationOption, -2)
            activity.addToBackStack(otpFragment)
        }
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the cache after super so no cached views outlive the destroyed view hierarchy.
        clearViewCache()
    }
}
