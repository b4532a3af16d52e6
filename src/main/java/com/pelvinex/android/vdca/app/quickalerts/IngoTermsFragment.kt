package com.pelvinex.android.vdca.app.quickalerts

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.ExpandableListView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.pelvinex.android.common.views.ProgressButton
import com.pelvinex.android.vdca.app.analytics2.SessionManager
import com.pelvinex.android.vdca.app.analytics.CardDetails2
import com.pelvinex.android.vdca.app.cipher.CharShiftState
import com.pelvinex.android.vdca.app.cipher.KeyedDecodeState
import com.pelvinex.android.vdca.app.decoding.LongDecodeState
import com.pelvinex.android.vdca.app.events.ButtonTapEvent
import com.pelvinex.android.vdca.app.logging.DebugLog
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.tracking.ActionType
import com.pelvinex.android.vdca.app.unloadfunds.AccountViewModel
import com.pelvinex.app.vbaagent.R
import java.lang.reflect.Method

/**
 * Lifecycle order matters here: onAttach sets the listener, onCreate reads the arguments, and
 * onViewCreated binds views and the view model, so submitAgreement and the observers depend on the
 * earlier steps having run.
 */
class IngoTermsFragment : BaseFragment() {
    /**
     * Callback the hosting context must implement; onAttach fails with ClassCastException
     * otherwise, and the view model's error event is routed to it.
     */
    interface OnRdcErrorListener {
        fun onRdcError()
    }

    private var firstArgument: String? = null
    /**
     * Passed to requestUpdate on continue; stays null when the fragment has no arguments Bundle or
     * the key is absent.
     */
    private var secondArgument: String? = null
    /**
     * These lateinit strings are only assigned in onViewCreated, so reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var learnMoreUrl: String
    lateinit var termsText: String
    lateinit var learnMoreText: String
    /**
     * Nullable so that the error observer's safe call simply does nothing while no host is
     * attached.
     */
    private var listener: OnRdcErrorListener? = null
    lateinit var termsTextView: TextView
    lateinit var continueButton: ProgressButton
    /**
     * Assigned in onViewCreated; calling submitAgreement before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewModel10: AccountViewModel

    override fun onCreateView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View? {
        return layoutInflater.inflate(R.layout.activity_ingo_terms, null)
    }

    /**
     * Observers are registered before continueButton is assigned, which still works because
     * LiveData only delivers to an observer once the view lifecycle is at least STARTED, after
     * this method returns.
     */
    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // ViewModelProviders.of(this) scopes the model to this fragment, so it survives
        // configuration changes but is not shared with the host activity.
        val model = ViewModelProviders.of(this).get(AccountViewModel::class.java)
        // Bound to viewLifecycleOwner so the observer is removed when the view is destroyed and
        // cannot call into a stale view; each event is logged and then forwarded to the host.
        model.errorEvent.observe(viewLifecycleOwner, object : Observer<Unit> {
            override fun onChanged(u: Unit) {
                DebugLog.d(emptyString,
                        decodeLogString("", 1 - (ViewConfiguration.getMinimumFlingVelocity() shr 16)).intern())
                listener?.onRdcError()
            }
        })
        // Each loading value toggles the progress state of the continue button, so the button
        // reflects whether the view model's request is in flight.
        model.loading.observe(viewLifecycleOwner, Observer { isLoading ->
            continueButton.setLoadingState(isLoading)
        })
        this.viewModel10 = model
        // The non-null assertions make a layout without these ids fail immediately with
        // NullPointerException instead of later.
        this.termsTextView = view.findViewById<TextView>(R.id.tvIngoTerms1)!!
        this.continueButton = view.findViewById<ProgressButton>(R.id.pbContinue)!!
        this.termsText = getString(R.string.ingo_terms_text1)
        this.learnMoreText = getString(R.string.tc_learn_more)
        this.learnMoreUrl = getString(R.string.learn_more_url)
        continueButton.setOnClickListener {
            submitAgreement()
        }
    }

    /**
     * Runs before onCreateView, so both argument strings are available before any view exists;
     * each is null if arguments is null.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // The Bundle key is produced by decodeKey from a slice of keyChars and interned; Bundle
        // lookup compares keys with equals.
        this.firstArgument = arguments?.getString(decodeKey(
                (View.MeasureSpec.getMode(0) + 42575).toChar(),
                TextUtils.getOffsetAfter("", 0) + 12,
                View.resolveSizeAndState(0, 0, 0)).intern())
        this.secondArgument = arguments?.getString(decodeKey(
                View.resolveSizeAndState(0, 0, 0).toChar(),
                10 - KeyEvent.getDeadChar(0, 0),
                12 - (android.os.Process.myTid() shr 22)).intern())
    }

    /**
     * Posts the analytics event first and then asks the view model for the update, passing
     * secondArgument even when it is null.
     */
    fun submitAgreement() {
        // The event carries the I_AGREE action and the screen name value from getScreenName2 as
        // its text.
        val eventData = CardDetails2.Builder().setAction(ActionType.I_AGREE).setText(getScreenName2().value).build()
        SessionManager.instance.post(ButtonTapEvent(eventData))
        viewModel10.requestUpdate(this.secondArgument)
    }

    /**
     * Casting here makes a host that lacks OnRdcErrorListener fail at attach time rather than when
     * an error later arrives.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            listener = context as OnRdcErrorListener
        } catch (e: ClassCastException) {
            // The new message joins the context's toString with the interface's simple name so the
            // log identifies both the host and the required interface.
            throw ClassCastException(context.toString() + "" + OnRdcErrorListener::class.java.getSimpleName())
        }
    }

    companion object {
        /**
         * Tables and keys read by the decoders below; being companion vars, they are shared by
         * every instance of the fragment.
         */
        private var keyChars = charArrayOf()
        private var seedValue = 8711798238749200305L
        private var nameBytes: ByteArray? = byteArrayOf()
        private var argumentNameBytes: ByteArray? = byteArrayOf()
        private var argumentKey = 8719443051454416639L
        private var observerNameBytes: ByteArray? = byteArrayOf()
        private var observerKey = -670453834143974468L
        /**
         * Used as the log tag in the error observer.
         */
        private val emptyString = ""

        /**
         * JvmStatic lets Java callers write IngoTermsFragment.newInstance without going through
         * Companion.
         */
        @JvmStatic
        fun newInstance(str1: String?, str2: String?, str3: String?): IngoTermsFragment {
            val fragment = IngoTermsFragment()
            val bundle = Bundle()
            // Each of the three keys comes from decodeArgumentKey with a different seed, so the
            // three strings land under separate entries.
            bundle.putString(decodeArgumentKey("", -16764045 - Color.rgb(0, 0, 0)).intern(), str1)
            bundle.putString(decodeArgumentKey("", Drawable.resolveOpacity(0, 0) + 9371).intern(), str2)
            bundle.putString(decodeArgumentKey("", MotionEvent.axisFromString("") + 29684).intern(), str3)
            fragment.setArguments(bundle)
            return fragment
        }

        // Decodes a bundle key from the key table through reflectively loaded decoders.
        private fun decodeKey(seed: Char, length: Int, offset: Int): String {
            // state.index drives both loops, yet nothing in this method increments it inside them;
            // each loop ends only because the reflective call taking (state, state) moves the
            // index forward.
            val state = LongDecodeState()
            val values = LongArray(length)
            state.index = 0
            while (state.index < length) {
                val position = state.index
                // Reads keyChars at offset plus the current index, so offset + length must stay
                // within keyChars or this throws ArrayIndexOutOfBoundsException.
                val encoded = keyChars[offset + state.index]
                val longValue = try {
                    val arguments = arrayOf<Any?>(encoded.code)
                    // On the first call the Method is resolved and stored under this id; later
                    // calls, from any instance, reuse the cached Method.
                    var method: Any? = ReflectionCache.cache.get(999228525)
                    if (method == null) {
                        val convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                        // The class is chosen by ReflectionCache.loadClass from three computed
                        // values, and the method name comes from decodeName; the method takes the
                        // character's int code and returns a Long.
                        val type = ReflectionCache.loadClass((if (convertQuartSecToDecDegrees > 0.0) 1
                                else if (convertQuartSecToDecDegrees == 0.0) 0 else -1) + 35,
                                1499 - (KeyEvent.getMaxKeyCode() shr 16),
                                (TextUtils.getOffsetAfter("", 0) + 17037).toChar()) as Class<*>
                        val first = 0
                        val second = first
                        method = type.getMethod(decodeName(first, second, second), Int::class.javaPrimitiveType)
                        ReflectionCache.cache.put(999228525, method)
                    }
                    (method as Method).invoke(null, *arguments) as Long
                } catch (e: Throwable) {
                    // Method.invoke wraps anything the target throws in InvocationTargetException;
                    // rethrowing the cause surfaces the original exception, while lookup failures
                    // without a cause are rethrown unchanged.
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                // The second step combines the first step's value with the character's index,
                // seedValue and the seed character's code.
                val index = state.index.toLong()
                val key = seedValue
                val decoded = try {
                    val arguments = arrayOf<Any?>(longValue, index, key, seed.code)
                    var method: Any? = ReflectionCache.cache.get(-527659451)
                    if (method == null) {
                        val type = ReflectionCache.loadClass(TextUtils.lastIndexOf("", '0') + 36,
                                138 - Color.argb(0, 0, 0, 0),
                                (ViewConfiguration.getScrollDefaultDelay() shr 16).toChar()) as Class<*>
                        val first = 1
                        val second = first - 1
                        method = type.getMethod(decodeName(first, second, second), Long::class.javaPrimitiveType,
                                Long::class.javaPrimitiveType, Long::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.cache.put(-527659451, method)
                    }
                    (method as Method).invoke(null, *arguments) as Long
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                // Stored at position, the index read at the start of this pass, before the
                // advancing call below changes state.index.
                values[position] = decoded
                try {
                    // Cache id -1155208053 is shared with the second loop, so whichever loop
                    // resolves the method first fills the cache for both.
                    val arguments = arrayOf<Any?>(state, state)
                    var method: Any? = ReflectionCache.cache.get(-1155208053)
                    if (method == null) {
                        val typeCode = 35 - (ViewConfiguration.getFadingEdgeLength() shr 16)
                        val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
                        val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                        method = (ReflectionCache.loadClass(typeCode,
                                (if (packedPositionForChild < 0L) -1 else if (packedPositionForChild == 0L) 0 else 1) + 1818,
                                (53295 - (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1)).toChar())
                                as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.cache.put(-1155208053, method)
                    }
                    (method as Method).invoke(null, *arguments)
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
            }
            // The second pass turns each long into a char by keeping its low 16 bits, for example
            // 0x10041L becomes 65601 as an Int and then char code 0x0041.
            val chars = CharArray(length)
            // Reset because the first loop leaves state.index at length.
            state.index = 0
            while (state.index < length) {
                chars[state.index] = values[state.index].toInt().toChar()
                try {
                    val arguments = arrayOf<Any?>(state, state)
                    var method: Any? = ReflectionCache.cache.get(-1155208053)
                    if (method == null) {
                        method = (ReflectionCache.loadClass((ViewConfiguration.getKeyRepeatDelay() shr 16) + 35,
                                (android.os.Process.myPid() shr 22) + 1817,
                                (53294 - (android.os.Process.myPid() shr 22)).toChar()) as Class<*>)
                                .getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.cache.put(-1155208053, method)
                    }
                    (method as Method).invoke(null, *arguments)
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
            }
            return String(chars)
        }

        // Builds a decoder method name from the name table.
        private fun decodeName(first: Int, second: Int, offset: Int): String {
            val table = nameBytes
            // Both call sites pass second and offset as 0, giving length 1, so the loop writes the
            // single byte 117 or 122 and returns before reading the table.
            var position = 3 - offset * 4
            var value = first * 5 + 117
            val length = second * 3 + 1
            val result = ByteArray(length)
            var index = 0
            // When the table is null the start value is shifted by position; reading the table
            // afterwards would throw NullPointerException, so only one-byte names can be built in
            // that case.
            if (table == null) {
                value += position
            }
            while (true) {
                val next = index + 1
                // toByte keeps the low 8 bits of value, so running sums above 127 wrap into
                // negative bytes that ISO-8859-1 still maps to chars 128 to 255.
                result[index] = value.toByte()
                position++
                if (next == length) {
                    return String(result, Charsets.ISO_8859_1)
                }
                value = table!![position] + value
                index = next
            }
        }

        // Decodes a log message through reflectively loaded decoders.
        private fun decodeLogString(encoded: String, count: Int): String {
            val chars = encoded.toCharArray()
            val state = CharShiftState()
            // CharShiftState.prepare yields the working array; its first four chars act as a
            // header that is mixed into every later char and dropped from the result.
            val decoded = CharShiftState.prepare(observerKey xor 0xa4845e707fd12647uL.toLong(), chars, count)
            state.index = 4
            // As in decodeKey, nothing here advances state.index; the reflective call with (state,
            // state) at the end of each pass must move it forward for the loop to end.
            while (state.index < decoded.size) {
                // offset is the char's position in the returned string; for index 5, offset is 1
                // and the char is mixed with decoded[1].
                state.offset = state.index - 4
                val position = state.index
                // index % 4 always points into the header, which the loop never overwrites because
                // it starts at 4, so the mixing values stay stable while later chars are replaced
                // in place.
                val mixed = (decoded[state.index].code xor decoded[state.index % 4].code).toLong()
                val offset = state.offset.toLong()
                val key = observerKey
                val charValue = try {
                    val arguments = arrayOf<Any?>(mixed, offset, key)
                    var method: Any? = ReflectionCache.cache.get(95825501)
                    if (method == null) {
                        val type = ReflectionCache.loadClass(KeyEvent.normalizeMetaState(0) + 36,
                                1534 - (ViewConfiguration.getJumpTapTimeout() shr 16),
                                Gravity.getAbsoluteGravity(0, 0).toChar()) as Class<*>
                        val first = 0
                        val second = first
                        // Name from decodeLogName with offset 1; the method takes the mixed value,
                        // the output position and observerKey, and returns the final Char.
                        method = type.getMethod(decodeLogName(first, second, second + 1), Long::class.javaPrimitiveType,
                                Long::class.javaPrimitiveType, Long::class.javaPrimitiveType)
                        ReflectionCache.cache.put(95825501, method)
                    }
                    (method as Method).invoke(null, *arguments) as Char
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                decoded[position] = charValue
                try {
                    val arguments = arrayOf<Any?>(state, state)
                    var method: Any? = ReflectionCache.cache.get(184394216)
                    if (method == null) {
                        val typeCode = (ViewConfiguration.getTapTimeout() shr 16) + 35
                        val elapsedRealtime = SystemClock.elapsedRealtime()
                        val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                        val type = ReflectionCache.loadClass(typeCode,
                                541 - (if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1),
                                (1 - (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1)).toChar())
                                as Class<*>
                        val first = 0
                        val second = first
                        // Here decodeLogName gets offset 0, giving a different single-byte name
                        // from the one at the first lookup.
                        method = type.getMethod(decodeLogName(first, second, second), Any::class.java, Any::class.java)
                        ReflectionCache.cache.put(184394216, method)
                    }
                    (method as Method).invoke(null, *arguments)
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
            }
            // Skips the four header chars, so prepare must return at least four chars or this
            // constructor throws.
            return String(decoded, 4, decoded.size - 4)
        }

        // Builds a decoder method name for log messages from its name table.
        private fun decodeLogName(first: Int, second: Int, offset: Int): String {
            // Both call sites pass first as 0, so length is 1 and the result is the single byte
            // offset + 118, 119 or 118 here, without reading the table.
            val length = 1 - first * 4
            val table = observerNameBytes
            var value = offset + 118
            var position = 4 - second * 4
            val result = ByteArray(length)
            val last = length - 1
            var index = 0
            // With a null table the position and start value shift; any name longer than one byte
            // would then throw NullPointerException at the table read.
            if (table == null) {
                position++
                value = last + value
            }
            while (true) {
                result[index] = value.toByte()
                if (index == last) {
                    return String(result, Charsets.ISO_8859_1)
                }
                val next = table!![position]
                index++
                position++
                value += next
            }
        }

        // Decodes an argument key through reflectively loaded decoders.
        private fun decodeArgumentKey(encoded: String, seed: Int): String {
            val chars = encoded.toCharArray()
            val state = KeyedDecodeState()
            state.seed = seed
            val length = chars.size
            val values = LongArray(length)
            state.index = 0
            // The loop ends only because the reflective call with (state, state) advances
            // state.index; nothing else here changes it.
            while (state.index < chars.size) {
                val position = state.index
                val encodedChar = chars[state.index]
                val longValue = try {
                    // The per-char method receives the char code plus state twice, matching its
                    // (int, Object, Object) signature.
                    val arguments = arrayOf<Any?>(encodedChar.code, state, state)
                    var method: Any? = ReflectionCache.cache.get(459106349)
                    if (method == null) {
                        val type = ReflectionCache.loadClass(35 - Color.argb(0, 0, 0, 0),
                                1289 - (ViewConfiguration.getScrollBarFadeDuration() shr 16),
                                ((ViewConfiguration.getMaximumFlingVelocity() shr 16) + 61007).toChar()) as Class<*>
                        val first = 0
                        val second = first
                        method = type.getMethod(decodeArgumentName(first, second, second), Int::class.javaPrimitiveType,
                                Any::class.java, Any::class.java)
                        ReflectionCache.cache.put(459106349, method)
                    }
                    (method as Method).invoke(null, *arguments) as Long
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                // Each value is then XORed with argumentKey XOR a fixed constant before the low 16
                // bits become the char in the second pass.
                values[position] = longValue xor (argumentKey xor 0x8cdfb8acae1b65aL)
                try {
                    val arguments = arrayOf<Any?>(state, state)
                    // Cache id 1192222371 is shared with the second loop, so one lookup serves
                    // both.
                    var method: Any? = ReflectionCache.cache.get(1192222371)
                    if (method == null) {
                        method = (ReflectionCache.loadClass(35 - Color.blue(0),
                                1887 - (ViewConfiguration.getWindowTouchSlop() shr 8),
                                (ViewConfiguration.getKeyRepeatTimeout() shr 16).toChar()) as Class<*>)
                                .getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.cache.put(1192222371, method)
                    }
                    (method as Method).invoke(null, *arguments)
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
            }
            val result = CharArray(length)
            // Reset because the first loop leaves state.index at the string's length.
            state.index = 0
            while (state.index < chars.size) {
                result[state.index] = values[state.index].toInt().toChar()
                try {
                    val arguments = arrayOf<Any?>(state, state)
                    var method: Any? = ReflectionCache.cache.get(1192222371)
                    if (method == null) {
                        method = (ReflectionCache.loadClass(35 - Color.red(0),
                                TextUtils.indexOf("", "", 0) + 1887,
                                (-1 - TextUtils.lastIndexOf("", '0', 0)).toChar()) as Class<*>)
                                .getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.cache.put(1192222371, method)
                    }
                    (method as Method).invoke(null, *arguments)
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
            }
            return String(result)
        }

        // Builds a decoder method name for argument keys from its name table.
        private fun decodeArgumentName(first: Int, second: Int, offset: Int): String {
            val table = argumentNameBytes
            val length = 1 - first * 4
            var position = offset * 4 + 4
            var value = 114 - second * 4
            val result = ByteArray(length)
            // index starts at -1 because it is incremented before each write, making the first
            // write land at 0.
            var index = -1
            val last = length - 1
            if (table == null) {
                value += position
                position++
                index = -1
            }
            while (true) {
                index++
                result[index] = value.toByte()
                if (index == last) {
                    return String(result, Charsets.ISO_8859_1)
                }
                value += table!![position]
                position++
            }
        }
    }
}
