/*
 * Shows a legal web page inside a WebView. newInstance stores the URL in the fragment arguments
 * under a key produced by decodeBlocks. onViewCreated reads it back under a key produced by
 * decodeString and hands it to loadUrl, which configures the WebView and attaches a lazily created
 * LegalWebViewClient; that client reaches back through binding() to toggle the progress bar. The
 * companion holds key material set once at class initialization, which the decoding helpers read
 * while resolving their per-step methods through ReflectionCache. binding is assigned only in
 * onCreateView, so binding() and loadUrl must not run before it.
 */
package com.pelvinex.android.vdca.app.rx

import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.PointF
import android.media.AudioTrack
import android.os.Bundle
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.ExpandableListView
import androidx.databinding.DataBindingUtil
import com.pelvinex.android.vdca.app.cipher.BlockCipher
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState7
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.app.vbaagent.R
import com.pelvinex.mobileEnablement.mepRuntime.databinding.FragmentLegalBinding
import com.pelvinex.mobileEnablement.uiBase.StatusMessageFragment
import java.lang.reflect.Method
import kotlin.math.sign

class LegalFragment : StatusMessageFragment() {

    /**
     * Assigned in onCreateView; reading it earlier, including through binding(), throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentLegalBinding

    /**
     * Built on first access in loadUrl, so one client instance, holding a reference back to this
     * fragment, serves the fragment for its lifetime.
     */
    private val webViewClient: LegalWebViewClient by lazy { LegalWebViewClient(this) }

    /**
     * LegalWebViewClient uses this accessor to change the progress bar and WebView visibility.
     */
    fun binding(): FragmentLegalBinding {
        return binding
    }

    companion object {

        /**
         * Byte source that decodeName subtracts from while building its bytes; set in the init
         * block below.
         */
        private var keyBytes: ByteArray? = null
        private var keyLength: Int = 0
        private var keyChar: Char = 0.toChar()
        private var keyLong: Long = 0L
        private var keyInt: Int = 0

        /**
         * Read by decodeBlockName, and its size also feeds a decodeBlockName argument inside
         * decodeBlocks.
         */
        private var blockKeyBytes: ByteArray? = null
        private var blockKeyLength: Int = 0
        /**
         * Word source for the cipher schedule; decodeBlocks transforms a copy on each call and
         * leaves this array as it is.
         */
        private var blockKeys: IntArray? = null

        /**
         * Runs once when the class initializes, before newInstance or any other companion function
         * can run, so every decoding helper sees these values.
         */
        init {
            keyBytes = byteArrayOf()
            keyLength = 229
            initKeys()
            blockKeyBytes = byteArrayOf()
            blockKeyLength = 63
            blockKeys = intArrayOf()
        }

        /**
         * All three values enter decodeString's final XOR, each combined with the same 64-bit
         * constant, so changing one changes every character decodeString produces.
         */
        private fun initKeys() {
            keyLong = -6623540137107677091L
            keyInt = -583313992
            keyChar = '\u55b8'
        }

        /**
         * A null url is stored as a null value; onViewCreated then falls back to an empty string,
         * because Bundle.getString with a default returns that default for a null entry.
         */
        fun newInstance(url: String?): LegalFragment {

            val fragment = LegalFragment()
            val args = Bundle().apply {
                // Color.green(0) is 0, so count is 3 and only the first three of the four chars
                // produced from the two words are kept; intern returns the canonical instance of
                // the key.
                putString(decodeBlocks(intArrayOf(-1742393095, -344711575), Color.green(0) + 3).intern(), url)
            }
            fragment.arguments = args

            return fragment
        }

        // Decodes a protected string; the per-character steps are resolved reflectively and cached
        private fun decodeString(seed: String, mask: Char, offset: Int, table: String, data: String): String {
            // Each pass of the loop below runs four reflective steps on the shared state, mutates
            // the working copies of seed and table, and then XORs one input char into the output
            // at the same index.
            val input = data.toCharArray()
            val tableChars = table.toCharArray()
            val seedChars = seed.toCharArray()
            val state = DecodeState7()
            val seedCopy = CharArray(seedChars.size)
            val tableCopy = CharArray(tableChars.size)
            System.arraycopy(seedChars, 0, seedCopy, 0, seedChars.size)
            System.arraycopy(tableChars, 0, tableCopy, 0, tableChars.size)
            // Only the first seed char is masked and only the third table char is offset;
            // offset.toChar() keeps just the low 16 bits, so an offset of 65537 adds 1.
            seedCopy[0] = (seedCopy[0].code xor mask.code).toChar()
            tableCopy[2] = (tableCopy[2].code + offset.toChar().code).toChar()
            val output = CharArray(input.size)
            // state doubles as the loop counter: it is passed to every reflective step, and output
            // is indexed by state.index.
            state.index = 0
            while (state.index < input.size) {
                val first = try {
                    // The Method is looked up in methodCache under a fixed key; on a miss the
                    // class is loaded and the method is stored, so the class lookup runs only on
                    // the first call. invoke with a null receiver means the target is static.
                    var method = ReflectionCache.methodCache.get(604072804)
                    if (method == null) {
                        // PointF.length(0f, 0f) is 0, so the sign expression contributes 0 and the
                        // second loadClass argument is 540.
                        val distance = PointF.length(0f, 0f)
                        val type = ReflectionCache.loadClass(
                            (Process.myPid() shr 22) + 35,
                            (if (distance > 0f) 1 else if (distance == 0f) 0 else -1) + 540,
                            (ViewConfiguration.getScrollBarSize() shr 8).toChar()
                        ) as Class<*>
                        method = type.getMethod(decodeName(0, -1, 0), Any::class.java)
                        ReflectionCache.methodCache.put(604072804, method)
                    }
                    (method as Method).invoke(null, state) as Int
                } catch (e: Throwable) {
                    // invoke wraps exceptions thrown by the target in InvocationTargetException;
                    // rethrowing the cause surfaces the target's own exception, while lookup
                    // failures, which have no cause, are rethrown as they are.
                    throw e.cause ?: e
                }
                val second = try {
                    var method = ReflectionCache.methodCache.get(-848850641)
                    if (method == null) {
                        method = (ReflectionCache.loadClass(
                            View.getDefaultSize(0, 0) + 35,
                            Color.rgb(0, 0, 0) + 16779068,
                            Color.blue(0).toChar()
                        ) as Class<*>).getMethod("", Any::class.java)
                        ReflectionCache.methodCache.put(-848850641, method)
                    }
                    (method as Method).invoke(null, state) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // state.index % 4 ranges over 0..3, so for inputs of four or more chars the seed
                // must hold at least four chars.
                val product = seedCopy[state.index % 4].code * 32718
                // The value returned by the first step indexes tableCopy here and again at 143, so
                // it has to fall within the table's length.
                val tableChar = tableCopy[first]
                try {
                    var method = ReflectionCache.methodCache.get(615826438)
                    if (method == null) {
                        val type = ReflectionCache.loadClass(
                            35 - TextUtils.getCapsMode("", 0, 0),
                            1009 - (ViewConfiguration.getTapTimeout() shr 16),
                            KeyEvent.normalizeMetaState(0).toChar()
                        ) as Class<*>
                        method = type.getMethod(
                            decodeName(0, -1, 1), Any::class.java,
                            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType
                        )
                        ReflectionCache.methodCache.put(615826438, method)
                    }
                    (method as Method).invoke(null, state, product, tableChar.code)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                val nextProduct = seedCopy[second].code * 32718
                val nextChar = tableCopy[first]
                val mixed = try {
                    var method = ReflectionCache.methodCache.get(-180882360)
                    if (method == null) {
                        val elapsed = SystemClock.elapsedRealtime()
                        val packed = ExpandableListView.getPackedPositionForGroup(0)
                        method = (ReflectionCache.loadClass(
                            35 - elapsed.sign,
                            KeyEvent.normalizeMetaState(0) + 69,
                            (packed.sign + 54458).toChar()
                        ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.methodCache.put(-180882360, method)
                    }
                    (method as Method).invoke(null, nextProduct, nextChar.code) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // second indexes both working arrays, and both are updated in place, so later
                // passes read the mixed values.
                tableCopy[second] = mixed
                seedCopy[second] = state.value
                val position = state.index
                // Each key field is XORed with the same constant; toInt and toChar truncate to 32
                // and 16 bits, and the final toInt().toChar() at 165 keeps only the low 16 bits,
                // so each output char is the input char XOR the updated seed char XOR the low 16
                // bits of the three key terms.
                val stream = (input[state.index].code xor seedCopy[second].code).toLong() xor
                        (keyLong xor 0x4be1c877dd3b55b8L)
                output[position] = ((keyInt.toLong() xor 0x4be1c877dd3b55b8L).toInt().toLong() xor stream xor
                        (keyChar.code.toLong() xor 0x4be1c877dd3b55b8L).toInt().toChar().code.toLong()).toInt().toChar()
                state.index++
            }
            return String(output)
        }

        /**
         * The calls pass size 0, which gives a length of 1: the loop stores the starting value,
         * hits index == last on its first pass and returns before reading source. value starts at
         * 98 - base; when keyBytes is null it is replaced by last - position.
         */
        private fun decodeName(size: Short, start: Byte, base: Byte): String {
            val source = keyBytes
            var value = 98 - base
            val length = size * 3 + 1
            var position = start + 4
            val bytes = ByteArray(length)
            val last = length - 1
            if (source == null) {
                value = last - position
            }
            var index = 0
            while (true) {
                bytes[index] = value.toByte()
                position++
                if (index == last) {
                    // Each byte becomes a char with a zero high byte
                    return String(CharArray(length) { (bytes[it].toInt() and 0xFF).toChar() })
                }
                // For longer names each further byte is the previous value minus the source byte
                // at the advancing position.
                val next = source!![position]
                index++
                value -= next
            }
        }

        // Decodes a protected string stored as pairs of 32-bit words with a 16-round block cipher
        private fun decodeBlocks(data: IntArray, count: Int): String {
            // Each call builds the schedule from blockKeys, runs every pair of data words through
            // 16 rounds, writes four chars per pair and truncates the result to count chars.
            val cipher = BlockCipher()
            val block = CharArray(4)
            val result = CharArray(data.size * 2)
            // The first pass turns each blockKeys word through the cached reflective method; only
            // the size of its result is used, as the schedule length.
            var keys = blockKeys
            if (keys != null) {
                val transformed = IntArray(keys.size)
                for (index in 0 until keys.size) {
                    val word = keys[index]
                    transformed[index] = try {
                        var method = ReflectionCache.methodCache.get(-880962513)
                        if (method == null) {
                            val fade = ViewConfiguration.getScrollBarFadeDuration() shr 16
                            val distance = PointF.length(0f, 0f)
                            val type = ReflectionCache.loadClass(
                                fade + 36,
                                1534 - (if (distance > 0f) 1 else if (distance == 0f) 0 else -1),
                                (Color.rgb(0, 0, 0) + 16777216).toChar()
                            ) as Class<*>
                            method = type.getMethod(decodeBlockName(0, -1, 0), Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache.put(-880962513, method)
                        }
                        (method as Method).invoke(null, word) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                keys = transformed
            }
            // Throws NullPointerException when blockKeys is null.
            val length = keys!!.size
            val schedule = IntArray(length)
            var source = blockKeys
            if (source != null) {
                val transformed = IntArray(source.size)
                var index = 0
                while (index < source.size) {
                    val word = source[index]
                    transformed[index] = try {
                        var method = ReflectionCache.methodCache.get(-880962513)
                        // Uses the same cache key as the first pass, so this lookup branch runs
                        // only if the first pass never filled the cache.
                        if (method == null) {
                            val type = ReflectionCache.loadClass(
                                View.resolveSizeAndState(0, 0, 0) + 36,
                                ImageFormat.getBitsPerPixel(0) + 1535,
                                KeyEvent.getDeadChar(0, 0).toChar()
                            ) as Class<*>
                            method = type.getMethod(decodeBlockName(0, -1, 0), Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache.put(-880962513, method)
                        }
                        (method as Method).invoke(null, word) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    index++
                }
                source = transformed
            }
            // schedule receives the words from this second pass.
            System.arraycopy(source, 0, schedule, 0, length)
            cipher.index = 0
            // Nothing in this loop body assigns cipher.index; cipher is passed as an argument to
            // the reflective calls at 284 and 318. Every pass reads data[index + 1], so data is
            // consumed in pairs of words.
            while (cipher.index < data.size) {
                // Each 32-bit word is split into its high and low 16-bit chars and then recombined
                // into left and right.
                block[0] = (data[cipher.index] shr 16).toChar()
                block[1] = data[cipher.index].toChar()
                block[2] = (data[cipher.index + 1] shr 16).toChar()
                block[3] = data[cipher.index + 1].toChar()
                cipher.left = (block[0].code shl 16) + block[1].code
                cipher.right = (block[2].code shl 16) + block[3].code
                // reverseKeys is applied to schedule before the rounds and again at 300 after
                // them, once of each per block.
                BlockCipher.reverseKeys(schedule)
                // In each round, left is XORed with a schedule word, passed through
                // BlockCipher.round, and combined by the reflective call into the next right half,
                // while the old right half becomes left. schedule must hold at least 18 words,
                // because indices 16 and 17 are read after the rounds.
                for (step in 0 until 16) {
                    cipher.left = cipher.left xor schedule[step]
                    val mixed = BlockCipher.round(cipher.left)
                    val next = try {
                        var method = ReflectionCache.methodCache.get(1896977270)
                        if (method == null) {
                            val elapsed = SystemClock.elapsedRealtime()
                            val zoomTimeout = ViewConfiguration.getZoomControlsTimeout()
                            val type = ReflectionCache.loadClass(
                                36 - elapsed.sign,
                                ExpandableListView.getPackedPositionType(0L) + 1009,
                                (zoomTimeout.sign - 1).toChar()
                            ) as Class<*>
                            // The size of blockKeyBytes is truncated to a byte; second is five
                            // less, and second + 1 becomes decodeBlockName's size argument.
                            val first = blockKeyBytes!!.size.toByte()
                            val second = (first - 5).toByte()
                            method = type.getMethod(
                                decodeBlockName(first.toInt(), second.toInt(), (second + 1).toByte()),
                                Any::class.java, Int::class.javaPrimitiveType, Any::class.java, Any::class.java
                            )
                            ReflectionCache.methodCache.put(1896977270, method)
                        }
                        (method as Method).invoke(null, cipher, mixed, cipher, cipher) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    cipher.left = cipher.right
                    cipher.right = next
                }
                // Swapping the halves back undoes the exchange made in the last round, and the two
                // XORs that follow apply the final two schedule words.
                val swap = cipher.left
                cipher.left = cipher.right
                cipher.right = swap
                cipher.right = cipher.right xor schedule[16]
                cipher.left = cipher.left xor schedule[17]
                // ushr shifts in zeros, so the high halves come out as unsigned 16-bit chars.
                block[0] = (cipher.left ushr 16).toChar()
                block[1] = cipher.left.toChar()
                block[2] = (cipher.right ushr 16).toChar()
                block[3] = cipher.right.toChar()
                BlockCipher.reverseKeys(schedule)
                // The pair at data index i fills result[2i .. 2i + 3], which is why result holds
                // data.size * 2 chars.
                result[cipher.index * 2] = block[0]
                result[cipher.index * 2 + 1] = block[1]
                result[cipher.index * 2 + 2] = block[2]
                result[cipher.index * 2 + 3] = block[3]
                try {
                    var method = ReflectionCache.methodCache.get(-2086988084)
                    if (method == null) {
                        val maxVolume = AudioTrack.getMaxVolume()
                        val type = ReflectionCache.loadClass(
                            (if (maxVolume > 0f) 1 else if (maxVolume == 0f) 0 else -1) + 34,
                            1219 - View.MeasureSpec.makeMeasureSpec(0, 0),
                            (17292 - ExpandableListView.getPackedPositionType(0L)).toChar()
                        ) as Class<*>
                        // With blockKeyLength 63 (binary 111111), masking with 9 (binary 1001)
                        // yields 9.
                        val first = (blockKeyLength and 9).toByte()
                        method = type.getMethod(decodeBlockName(first.toInt(), -1, 0), Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(-2086988084, method)
                    }
                    (method as Method).invoke(null, cipher, cipher)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // count may be smaller than result's length; newInstance passes 3 for two words, which
            // give four chars.
            return String(result, 0, count)
        }

        /**
         * Builds a byte string whose length is 1 - size * 2, so size 0 gives one byte, stored
         * before the loop returns and without reading blockKeyBytes. value starts at base + 102
         * and is replaced by last - value when blockKeyBytes is null.
         */
        private fun decodeBlockName(base: Int, start: Int, size: Byte): String {
            val length = 1 - size * 2
            val source = blockKeyBytes
            var position = start + 4
            var value = base + 102
            val bytes = ByteArray(length)
            val last = length - 1
            if (source == null) {
                value = -value + last
            }
            var index = 0
            while (true) {
                position++
                bytes[index] = value.toByte()
                if (index == last) {
                    // Each byte becomes a char with a zero high byte
                    return String(CharArray(length) { (bytes[it].toInt() and 0xFF).toChar() })
                }
                index++
                value = -source!![position] + value
            }
        }
    }

    /**
     * attachToRoot is false because the fragment manager attaches the returned root itself.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // Inflate views
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_legal, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Runs after onCreateView, so binding is set before loadUrl reads it.
        super.onViewCreated(view, savedInstanceState)

        // Load URL
        val url = arguments?.getString(
            decodeString(
                "", (5492 - MotionEvent.axisFromString("")).toChar(),
                -2122240682 - TextUtils.indexOf("", '0', 0), "", ""
            ).intern(), ""
        ) ?: ""
        // Missing arguments and a missing or null entry both lead to loading an empty string.
        loadUrl(url)
    }

    /**
     * JavaScript and DOM storage are enabled for the page; a wide viewport with overview mode fits
     * the page to the screen width, and built-in zoom is turned off.
     */
    private fun loadUrl(url: String) {

        // Configure WebView
        val webView = binding.webView
        webView.settings.javaScriptEnabled = true
        webView.settings.loadWithOverviewMode = true
        webView.settings.domStorageEnabled = true
        webView.settings.builtInZoomControls = false
        webView.settings.useWideViewPort = true
        // Attaching the client before loadUrl means the first load already reports to the progress
        // bar handling.
        webView.webViewClient = webViewClient
        // Which branch is taken depends on whether url contains the marker that decodeString
        // returns.
        val transformedUrl =
            if (url.contains(
                    decodeString(
                        "", (Color.alpha(0) + 27765).toChar(),
                        TextUtils.indexOf("", '0') + 1, "", ""
                    ).intern()
                )
            ) {
                "" + url
            } else {
                url
            }
        webView.loadUrl(transformedUrl)
    }
}
