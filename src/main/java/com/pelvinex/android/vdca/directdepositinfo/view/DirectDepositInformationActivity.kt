/*
 * Shows the direct-deposit information screen for one card GUID and builds the intent that opens
 * it. onCreate injects dependencies, sets the toolbar, writes locale data into the shared
 * LocaleDataHolder, then either loads DirectDepositInfoFragment for the GUID from the extras or
 * finishes at once. The extra key strings are built at class load by two decoders in the companion
 * object. Each decoder resolves helper methods by reflection, caches them in ReflectionCache, and
 * passes them a mutable state object that advances its loop index.
 */
package com.pelvinex.android.vdca.directdepositinfo.view

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PointF
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.decoding.BlockDecodeState
import com.pelvinex.android.vdca.app.codec.StringDecoder
import com.pelvinex.android.vdca.app.localeconfig.LocaleDataHolder
import com.pelvinex.android.vdca.app.tracking.ScreenName
import com.pelvinex.android.vdca.app.logging.LocaleManager
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.session2.AppContainer
import com.pelvinex.android.vdca.app.stepup.StepUpManager
import com.pelvinex.android.vdca.digitalissuance.base.VdcaActivity
import com.pelvinex.app.vbaagent.R
import java.lang.reflect.Method

class DirectDepositInformationActivity : VdcaActivity(), OtpCancelListener {
    /**
     * Assigned only when a non-blank GUID arrives, so on the finish() path it stays uninitialized
     * and any read would throw.
     */
    private lateinit var directDepositInformationFragment: DirectDepositInfoFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_general)

        // Injection runs before anything else in onCreate that could need injected members; the
        // layout is already set so fragment_container exists for loadFragment.
        activityComponent.inject(this)
        configureToolbarWithBackButton(getString(R.string.dda_toolbar_text))
        // Overwrites the process-wide locale with the best match between the system locale and the
        // feature-flag supported list, on every creation of this screen.
        LocaleDataHolder.getLocaleData().locale =
            LocaleManager.pickLocale(
                LocaleManager.getSystemLocale(),
                AppContainer.getInstance().featureFlags.supportedLocales
            )
        // Built from the same supported-locale list as the locale above, so the holder's entries
        // and locale stay consistent.
        LocaleDataHolder.getLocaleData().entries =
            StepUpManager.convertToMepSupportedLocaleList2(
                AppContainer.getInstance().featureFlags.supportedLocales
            )
        val intent = intent
        // Safe calls turn a missing intent or missing extras into null, which the blank check
        // below treats like an empty GUID.
        val panGuid = intent?.extras?.getString(EXTRA_PAN_GUID)
        // Without a usable GUID the fragment cannot be created, so the activity closes instead of
        // showing an empty container.
        if (!panGuid.isNullOrBlank()) {
            directDepositInformationFragment = DirectDepositInfoFragment.newInstance(panGuid)
            loadFragment(directDepositInformationFragment, false, R.id.fragment_container)
        } else finish()
    }

    /**
     * Called when the user abandons OTP verification; the screen closes rather than staying behind
     * the cancelled step-up.
     */
    override fun onUserCancelOtpVerification() {
        finish()
    }

    override fun getScreenName(): ScreenName {
        // Reported to tracking as this screen's identity.
        return ScreenName.DIRECT_DEPOSIT_INFORMATION
    }

    companion object {
        // Encoded method-name tables for the reflective string decoders
        private val streamNameData: ByteArray? = byteArrayOf()
        /**
         * Both tables are empty but not null, so the null branches in the name decoders never run;
         * with the zero lengths passed below, neither decoder reads from its table.
         */
        private val blockNameData: ByteArray? = byteArrayOf()

        /**
         * Used twice by decodeStreamString: XOR-ed with a constant to seed StringDecoder, and
         * passed unchanged as the per-char seed.
         */
        private val cipherSeed = 210131465435348503L

        /**
         * key0 and key2 are XOR-ed with a long constant and truncated to a char before use; key1
         * and key3 go to the reflected round method as they are.
         */
        private val key0 = '\u2d3b'
        private val key1 = '\u3ae7'
        private val key2 = '\uad27'
        private val key3 = '\u7fd1'

        /**
         * Companion properties initialize in declaration order, so the tables, seed and keys above
         * must stay declared before this line, which decodes the key at class load.
         */
        private val EXTRA_PAN_GUID: String = decodeStreamString("", KeyEvent.getDeadChar(0, 0)).intern()

        @JvmStatic
        fun createIntent (context: Context, panGuid: String): Intent = Intent(
            context,
            DirectDepositInformationActivity::class.java
        ).apply {
            // The extra key comes from decodeBlockString and is interned, so equal decoded strings
            // share one instance.
            putExtra(decodeBlockString("", KeyEvent.getModifierMetaStateMask().toByte() + 15).intern(), panGuid)
        }

        // Decodes an encoded string through reflectively resolved helper methods
        private fun decodeStreamString(encoded: String, seedOffset: Int): String {
            // The state object carries index and dataIndex between this loop and the reflected
            // step method.
            val state = StringDecoder()
            val decoded = StringDecoder.decode(cipherSeed xor 0xa4845e707fd12647uL.toLong(), encoded.toCharArray(), seedOffset)
            // The first four decoded chars act only as a key: they are mixed into later chars and
            // dropped from the result, so decode must yield at least four.
            state.index = 4
            while (state.index < decoded.size) {
                // dataIndex trails index by four, so position 4 gives counter 0, position 5 gives
                // counter 1.
                state.dataIndex = state.index - 4
                val position = state.index
                // Each char is XOR-ed with one of the four key chars chosen by index mod 4;
                // position 5, for example, mixes with decoded[1].
                val mixed = (decoded[state.index].code xor decoded[state.index % 4].code).toLong()
                val counter = state.dataIndex.toLong()
                val seed = cipherSeed
                val decodedChar = try {
                    // Methods are looked up by a fixed numeric key and resolved only on a miss, so
                    // reflection cost is paid once per key.
                    var method = ReflectionCache.methodCache.get(95825501)
                    if (method == null) {
                        val type = ReflectionCache.loadClass(
                            Color.argb(0, 0, 0, 0) + 36,
                            1534 - Color.red(0),
                            (ViewConfiguration.getWindowTouchSlop() shr 8).toChar()
                        ) as Class<*>
                        method = type.getMethod(
                            decodeStreamMethodName(0, 1, -1),
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType
                        )
                        ReflectionCache.methodCache.put(95825501, method)
                    }
                    (method as Method).invoke(null, mixed, counter, seed) as Char
                } catch (e: Throwable) {
                    // Reflective calls wrap the callee's exception; rethrowing the cause surfaces
                    // the original error, and e itself is rethrown when there is no cause.
                    throw e.cause ?: e
                }
                decoded[position] = decodedChar
                // The loop never changes state.index itself; it ends only because this invoked
                // method, given state, moves the index forward.
                try {
                    var method = ReflectionCache.methodCache.get(184394216)
                    if (method == null) {
                        val scrollFriction = ViewConfiguration.getScrollFriction()
                        val type = ReflectionCache.loadClass(
                            36 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1),
                            540 - android.view.View.MeasureSpec.getSize(0),
                            (ViewConfiguration.getTapTimeout() shr 16).toChar()
                        ) as Class<*>
                        method = type.getMethod(decodeStreamMethodName(0, 0, -1), Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(184394216, method)
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Skips the four key chars and returns the rest.
            return String(decoded, 4, decoded.size - 4)
        }

        /**
         * Builds a Latin-1 string of length*2+1 bytes, each byte the previous one plus the next
         * table entry; with length 0 the first byte is returned before any entry is read.
         */
        private fun decodeStreamMethodName(length: Int, base: Int, start: Int): String {
            var index = start + 4
            val data = streamNameData
            var value = base + 118
            val size = length * 2 + 1
            val result = ByteArray(size)
            val last = size - 1
            var position = 0
            // Only a null table shifts the starting value by the index.
            if (data == null) {
                value += index
            }
            while (true) {
                result[position] = value.toByte()
                index++
                if (position == last) {
                    return String(result, Charsets.ISO_8859_1)
                }
                position++
                value += data!![index]
            }
        }

        // Decodes an encoded string two chars at a time over 16 rounds
        private fun decodeBlockString(encoded: String, length: Int): String {
            // Consumes chars in pairs, so an odd-length input would index past the end at
            // chars[index + 1].
            val chars = encoded.toCharArray()
            val state = BlockDecodeState()
            val result = CharArray(chars.size)
            state.index = 0
            val block = CharArray(2)
            while (state.index < chars.size) {
                block[0] = chars[state.index]
                block[1] = chars[state.index + 1]
                // sum starts at 58224 and drops by 40503 each round, ending at 58224 - 16 * 40503
                // = -589824; Int arithmetic keeps the negative values exact.
                var sum = 58224
                var round = 0
                while (true) {
                    // After 16 rounds the finished pair is stored and the reflected method
                    // advances state.index; the break then returns to the outer pair loop.
                    if (round >= 16) {
                        result[state.index] = block[0]
                        result[state.index + 1] = block[1]
                        try {
                            var method = ReflectionCache.methodCache.get(665901706)
                            if (method == null) {
                                val first = 35 - Color.blue(0)
                                val pointLength = PointF.length(0.0f, 0.0f)
                                val type = ReflectionCache.loadClass(
                                    first,
                                    (if (pointLength > 0.0f) 1 else if (pointLength == 0.0f) 0 else -1) + 1499,
                                    (17037 - (ViewConfiguration.getJumpTapTimeout() shr 16)).toChar()
                                ) as Class<*>
                                method = type.getMethod(decodeBlockMethodName(1, 0, 0), Any::class.java, Any::class.java)
                                ReflectionCache.methodCache.put(665901706, method)
                            }
                            (method as Method).invoke(null, state, state)
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        break
                    }
                    val right = block[1]
                    val left = block[0]
                    // Mixes the left half with the running sum and a shifted copy of itself plus
                    // the derived key0 value; the reflected method combines this with the right
                    // half.
                    val mixLeft = (left.code + sum) xor
                        ((left.code shl 4) + (key0.code.toLong() xor 0x658bb0bbad39556eL).toInt().toChar().code)
                    val shiftedLeft = left.code ushr 5
                    val rightKey = key1
                    // Replaces the right half first, so the left-half step below uses the new
                    // right value.
                    val newRight = try {
                        var method = ReflectionCache.methodCache.get(430886635)
                        if (method == null) {
                            val type = ReflectionCache.loadClass(
                                KeyEvent.getDeadChar(0, 0) + 35,
                                1499 - (ViewConfiguration.getMaximumFlingVelocity() shr 16),
                                (TextUtils.lastIndexOf("", '0') + 17038).toChar()
                            ) as Class<*>
                            method = type.getMethod(
                                decodeBlockMethodName(0, 0, 0),
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType
                            )
                            ReflectionCache.methodCache.put(430886635, method)
                        }
                        (method as Method).invoke(null, right.code, mixLeft, shiftedLeft, rightKey.code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    block[1] = newRight
                    val currentLeft = block[0]
                    val mixRight = (newRight.code + sum) xor
                        ((newRight.code shl 4) + (key2.code.toLong() xor 0x658bb0bbad39556eL).toInt().toChar().code)
                    val shiftedRight = newRight.code ushr 5
                    val leftKey = key3
                    val newLeft = try {
                        // Uses the same cache key as the right-half step, so both half-steps share
                        // one resolved method.
                        var method = ReflectionCache.methodCache.get(430886635)
                        if (method == null) {
                            val type = ReflectionCache.loadClass(
                                (ViewConfiguration.getKeyRepeatDelay() shr 16) + 35,
                                ExpandableListView.getPackedPositionType(0L) + 1499,
                                (17037 - KeyEvent.keyCodeFromString("")).toChar()
                            ) as Class<*>
                            method = type.getMethod(
                                decodeBlockMethodName(0, 0, 0),
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType
                            )
                            ReflectionCache.methodCache.put(430886635, method)
                        }
                        (method as Method).invoke(null, currentLeft.code, mixRight, shiftedRight, leftKey.code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    // Both halves are updated before the sum changes, keeping one sum value per
                    // round.
                    block[0] = newLeft
                    sum -= 40503
                    round++
                }
            }
            // Only the first length chars are returned, so length must not exceed the input size.
            return String(result, 0, length)
        }

        /**
         * Same running scheme as decodeStreamMethodName but subtracting table entries and
         * producing length*4+1 bytes; with length 0 it returns one byte without reading the table.
         */
        private fun decodeBlockMethodName(base: Int, offset: Int, length: Int): String {
            var index = 4 - offset * 2
            val size = length * 4 + 1
            var value = 104 - base
            val data = blockNameData
            val result = ByteArray(size)
            val last = size - 1
            var position = 0
            if (data == null) {
                value = -index + last
                index++
            }
            while (true) {
                result[position] = value.toByte()
                if (position == last) {
                    return String(result, Charsets.ISO_8859_1)
                }
                position++
                val delta = data!![index]
                index++
                value = -delta + value
            }
        }
    }
}
