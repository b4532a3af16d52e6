/*
 * Shows a terms screen where the user ticks a checkbox and taps a primary button to accept, then
 * sends them to whichever screen the view models pick. onCreate binds the layout, injects three
 * view models, reads an optional card brand from the launch extras and connects the button. From
 * there, setupViewDataObservers drives every later step: links, legal documents, progress,
 * messages, the login continuation and navigation all come from LiveData emitted by the view
 * models. The companion builds some strings at runtime, such as the extra key, one log message and
 * the hyperlink labels, by calling helper methods found through reflection and cached by integer
 * key.
 */
package com.pelvinex.android.vdca.additionalAuthorization.view

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PointF
import android.media.AudioTrack
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.ExpandableListView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import com.pelvinex.android.mep.card.addCard
import com.pelvinex.android.vdca.app.tracking.EventAction
import com.pelvinex.android.vdca.app.tracking.ScreenName
import com.pelvinex.android.vdca.app.brand.CardBrand as CardBrandType
import com.pelvinex.android.vdca.app.cipher.BlockCipher
import com.pelvinex.android.vdca.app.cipher.CipherState
import com.pelvinex.android.vdca.app.landing.ErrorCode
import com.pelvinex.android.vdca.app.service.LegalLinks
import com.pelvinex.android.vdca.app.reflect.ReflectionCache as RuntimeClasses
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.login.LoginViewModel
import com.pelvinex.android.vdca.app.reissuance.PendingTermsAndConditionsViewModel
import com.pelvinex.android.vdca.app.reissuance.ReissuanceViewModel
import com.pelvinex.android.vdca.app.address.SessionHelper
import com.pelvinex.android.vdca.app.contact2.VisaUser
import com.pelvinex.android.vdca.app.logging.DebugLog
import com.pelvinex.android.vdca.app.logging.EnvUrls
import com.pelvinex.android.vdca.app.logging.HyperlinkText
import com.pelvinex.android.vdca.base.AddCardEvent
import com.pelvinex.android.vdca.base.ActiveCardState
import com.pelvinex.android.vdca.base.DefaultCardState
import com.pelvinex.android.vdca.base.Destination2 as Destination
import com.pelvinex.android.vdca.base.LockedCardState
import com.pelvinex.android.vdca.base.MainMenuEvent
import com.pelvinex.android.vdca.base.SignInScreen
import com.pelvinex.android.vdca.digitalissuance.base.VdcaActivity
import com.pelvinex.android.vdca.digitalissuance.enrolloptions.view.AddActivateCardActivity as EnrollmentOptionsActivity
import com.pelvinex.android.vmcp.activities.LegalActivity
import com.pelvinex.android.vmcp.databinding.ActivityPendingTermsAndConditionsBinding
import com.pelvinex.android.vmcp.mainmenu.views.MainMenuActivity
import com.pelvinex.app.vbaagent.R
import java.lang.reflect.Method
import javax.inject.Inject

class PendingTermsAndConditionsActivity : VdcaActivity() {

    /**
     * Assigned by setContentView in onCreate before any observer is registered, so the callbacks
     * that read it never see it uninitialised.
     */
    private lateinit var pendingTermsAndConditionsBinding: ActivityPendingTermsAndConditionsBinding

    /**
     * Filled by activityComponent.inject in onCreate; none of the injected view models can be
     * touched before that call.
     */
    @Inject
    internal lateinit var pendingTermsAndConditionsViewModel: PendingTermsAndConditionsViewModel
    @Inject
    internal lateinit var additionalAuthorizationViewModel: ReissuanceViewModel
    @Inject
    internal lateinit var loginViewModel: LoginViewModel

    /**
     * Stays null until onCreate, which leaves it non-null by falling back to VISA when no brand
     * extra was passed.
     */
    var cardBrandType: CardBrandType? = null

    companion object {

        private val TAG = PendingTermsAndConditionsActivity::class.java.simpleName

        /**
         * Tables read by the decoders below; each decoder checks its own table for null before
         * using it.
         */
        private val lookupBytes: ByteArray? = byteArrayOf()
        private val charTable: CharArray? = charArrayOf()
        /**
         * Run through the same reflective char transform as charTable; the resulting char code is
         * the row width of the lookup grid in decode.
         */
        private val encodedTableWidth: Char = '\uf196'
        private val linkLookupBytes: ByteArray? = byteArrayOf()
        private val linkKeys: IntArray? = intArrayOf()

        /**
         * Bundle key for the card brand extra, computed once at class initialisation; the length
         * argument is 19 because combineMeasuredStates(0, 0) returns 0.
         */
        private val ARG_CARD_BRAND_TYPE = decode(View.combineMeasuredStates(0, 0) + 19,
                (65 - java.lang.Long.signum(ViewConfiguration.getZoomControlsTimeout())).toByte(), "").intern()

        @JvmStatic
        fun createIntent(context: Context, bundle: Bundle?): Intent {
            val intent = Intent(context, PendingTermsAndConditionsActivity::class.java)
            if (bundle != null) {
                intent.putExtras(bundle)
            }
            return intent
        }

        /**
         * Returns the sign of a float; NaN fails both tests and yields -1. PointF.length(0f, 0f)
         * is 0, so at the load call in decode this gives 0 and the arguments become 35, 653 and
         * 4392.
         */
        private fun compareWithZero(value: Float): Int = if (value > 0f) 1 else if (value == 0f) 0 else -1

        // Rethrows the cause of a failed reflective call, or the failure itself when it has none.
        private inline fun <T> unwrapCause(block: () -> T): T =
                try {
                    block()
                } catch (e: Throwable) {
                    // Method.invoke wraps an exception thrown by the target in
                    // InvocationTargetException, whose cause is the original; rethrowing the cause
                    // makes callers see that original exception.
                    throw e.cause ?: e
                }

        // Decodes an obfuscated string from a character-pair substitution table.
        private fun decode(length: Int, offset: Byte, encoded: String): String {
            // Read two characters at a time below, so it must hold at least length characters.
            val source = encoded.toCharArray()
            // Carries the pair index, both characters and each character's row and column between
            // this loop and the reflected helpers that receive it.
            val state = CipherState()
            var table = charTable
            if (table != null) {
                // Each table entry is passed through a reflected one-int static method; the
                // converted copy is used for lookups and charTable itself is left unchanged.
                val decodedTable = CharArray(table.size)
                var index = 0
                while (index < table.size) {
                    val encodedChar = table[index]
                    decodedTable[index] = unwrapCause {
                        // The first call loads the class, resolves the method by a name built with
                        // decodeName and stores it under this key; later calls reuse it. The width
                        // lookup below uses the same key, so whichever site runs first fills the
                        // cache for both.
                        var method = RuntimeClasses.methodCache[724723540]
                        if (method == null) {
                            val loaded = RuntimeClasses.load(42 - TextUtils.indexOf("", ""),
                                    TextUtils.getTrimmedLength("") + 932,
                                    (19642 - java.lang.Long.signum(ExpandableListView.getPackedPositionForChild(0, 0))).toChar()) as Class<*>
                            // The method-name arguments come from lookupBytes[1], so lookupBytes
                            // needs at least two entries on a cache miss.
                            val nameStart = (lookupBytes!![1] + 1).toByte()
                            val nameStep = (-nameStart).toByte()
                            method = loaded.getMethod(decodeName(nameStart, nameStep, (nameStep - 1).toByte()),
                                    Int::class.javaPrimitiveType)
                            RuntimeClasses.methodCache[724723540] = method
                        }
                        (method as Method).invoke(null, encodedChar.code) as Char
                    }
                    index++
                }
                table = decodedTable
            }
            // Rows of the table are width characters long, so a cell at row r and column c is at
            // index r * width + c.
            val width = unwrapCause {
                var method = RuntimeClasses.methodCache[724723540]
                if (method == null) {
                    // normalizeMetaState(0) is 0, and shifting these small timeouts right by 16
                    // gives 0, so the arguments match those at the first load site.
                    val loaded = RuntimeClasses.load(42 - KeyEvent.normalizeMetaState(0),
                            (ViewConfiguration.getScrollDefaultDelay() shr 16) + 932,
                            ((ViewConfiguration.getJumpTapTimeout() shr 16) + 19643).toChar()) as Class<*>
                    val nameStart = (lookupBytes!![1] + 1).toByte()
                    val nameStep = (-nameStart).toByte()
                    method = loaded.getMethod(decodeName(nameStart, nameStep, (nameStep - 1).toByte()),
                            Int::class.javaPrimitiveType)
                    RuntimeClasses.methodCache[724723540] = method
                }
                (method as Method).invoke(null, encodedTableWidth.code) as Char
            }.code
            val result = CharArray(length)
            val pairedLength: Int
            // An odd-length string leaves its last character without a partner; it is shifted by
            // offset alone. For length 19, pairedLength is 18 and result[18] = source[18] -
            // offset.
            if (length % 2 != 0) {
                pairedLength = length - 1
                result[pairedLength] = (source[pairedLength].code - offset).toChar()
            } else {
                pairedLength = length
            }
            if (pairedLength > 1) {
                state.index = 0
                while (state.index < pairedLength) {
                    state.firstChar = source[state.index]
                    state.secondChar = source[state.index + 1]
                    // A pair of identical characters skips the table and both characters are
                    // shifted by offset.
                    if (state.firstChar == state.secondChar) {
                        result[state.index] = (state.firstChar.code - offset).toChar()
                        result[state.index + 1] = (state.secondChar.code - offset).toChar()
                    } else {
                        // The row and column fields read in the branches below are not assigned in
                        // this method before they are read, so they come from state as this helper
                        // leaves it; the returned column picks the branch.
                        val column = unwrapCause {
                            var method = RuntimeClasses.methodCache[1623842502]
                            if (method == null) {
                                val first = PointF.length(0.0f, 0.0f)
                                val second = PointF.length(0.0f, 0.0f)
                                val third = PointF.length(0.0f, 0.0f)
                                val loaded = RuntimeClasses.load(35 - compareWithZero(first),
                                        compareWithZero(second) + 653,
                                        (4392 - compareWithZero(third)).toChar()) as Class<*>
                                val nameStart = (lookupBytes!![1] + 1).toByte()
                                val nameEnd = (nameStart + 1).toByte()
                                method = loaded.getMethod(decodeName(nameStart, nameEnd, nameEnd),
                                        Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                        Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                        Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                        Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                        Any::class.java)
                                RuntimeClasses.methodCache[1623842502] = method
                            }
                            (method as Method).invoke(null, state, state, width, state, state, width,
                                    state, state, width, state, state, width, state) as Int
                        }
                        // When the columns match, the helper returns the table index for the first
                        // character, and the second keeps its own cell; with width 5, secondRow 2
                        // and secondColumn 3 that cell is 13.
                        if (column == state.secondColumn) {
                            val swapped = unwrapCause {
                                var method = RuntimeClasses.methodCache[582223352]
                                if (method == null) {
                                    val loaded = RuntimeClasses.load(43 - (ViewConfiguration.getWindowTouchSlop() shr 8),
                                            420 - View.MeasureSpec.getSize(0),
                                            (View.getDefaultSize(0, 0) + 8634).toChar()) as Class<*>
                                    val nameBase = lookupBytes!![1]
                                    val nameStep = (-nameBase).toByte()
                                    method = loaded.getMethod(decodeName((nameBase + 1).toByte(), nameStep, (nameStep - 2).toByte()),
                                            Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                            Int::class.javaPrimitiveType, Any::class.java, Any::class.java,
                                            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                                            Any::class.java, Int::class.javaPrimitiveType, Any::class.java)
                                    RuntimeClasses.methodCache[582223352] = method
                                }
                                (method as Method).invoke(null, state, state, width, width, state, state,
                                        width, width, state, width, state) as Int
                            }
                            val secondPosition = state.secondRow * width + state.secondColumn
                            result[state.index] = table!![swapped]
                            result[state.index + 1] = table[secondPosition]
                        } else if (state.firstRow != state.secondRow) {
                            val firstPosition = state.firstRow * width + state.secondColumn
                            val secondPosition = state.secondRow * width + state.firstColumn
                            result[state.index] = table!![firstPosition]
                            result[state.index + 1] = table[secondPosition]
                        } else {
                            state.firstColumn = (state.firstColumn + width - 1) % width
                            state.secondColumn = (state.secondColumn + width - 1) % width
                            val firstPosition = state.firstRow * width + state.firstColumn
                            val secondPosition = state.secondRow * width + state.secondColumn
                            result[state.index] = table!![firstPosition]
                            result[state.index + 1] = table[secondPosition]
                        }
                    }
                    state.index += 2
                }
            }
            // Applied to every output character, including the unpaired last one and identical
            // pairs.
            for (index in 0 until length) {
                result[index] = (result[index].code xor 0x359a).toChar()
            }
            return String(result)
        }

        /**
         * Builds third * 2 + 1 bytes. The first byte is second + 66, and each later byte adds the
         * next lookupBytes entry, starting at index first + 5. ISO-8859-1 maps each byte to the
         * character with the same code. For example, third 2 gives 5 bytes using lookupBytes[first
         * + 5] through lookupBytes[first + 8].
         */
        private fun decodeName(first: Byte, second: Byte, third: Byte): String {
            var index = first + 4
            val bytes = lookupBytes
            var value = second + 66
            val size = third * 2 + 1
            val result = ByteArray(size)
            val last = size - 1
            var position = 0
            if (bytes == null) {
                value = index + last
            }
            while (true) {
                result[position] = value.toByte()
                if (position == last) {
                    return String(result, Charsets.ISO_8859_1)
                }
                position++
                index++
                value += bytes!![index]
            }
        }

        // Decodes an obfuscated link label with a 16-round block cipher.
        private fun decodeLink(encoded: IntArray, length: Int): String {
            // Holds the block index and the left and right halves across rounds; reflected helpers
            // receive it directly.
            val state = BlockCipher()
            val block = CharArray(4)
            // Every input int carries two 16-bit characters, so the output has room for twice as
            // many characters.
            val result = CharArray(encoded.size * 2)
            var keys = linkKeys
            // The converted keys from this pass only set the size of roundKeys.
            if (keys != null) {
                val decodedKeys = IntArray(keys.size)
                for (index in keys.indices) {
                    val key = keys[index]
                    decodedKeys[index] = unwrapCause {
                        var method = RuntimeClasses.methodCache[-880962513]
                        if (method == null) {
                            val loaded = RuntimeClasses.load(36 - (ViewConfiguration.getKeyRepeatTimeout() shr 16),
                                    1534 - (ViewConfiguration.getLongPressTimeout() shr 16),
                                    compareWithZero(AudioTrack.getMinVolume()).toChar()) as Class<*>
                            method = loaded.getMethod(decodeLinkName(0, 0, 0), Int::class.javaPrimitiveType)
                            RuntimeClasses.methodCache[-880962513] = method
                        }
                        (method as Method).invoke(null, key) as Int
                    }
                }
                keys = decodedKeys
            }
            val roundKeys = IntArray(keys!!.size)
            var sourceKeys = linkKeys
            // The keys are converted again under the same cache key, which reuses the method
            // resolved in the first pass, and then copied into roundKeys. The rounds read indices
            // 0 to 17, so at least 18 keys are needed.
            if (sourceKeys != null) {
                val decodedKeys = IntArray(sourceKeys.size)
                var index = 0
                while (index < sourceKeys.size) {
                    val key = sourceKeys[index]
                    decodedKeys[index] = unwrapCause {
                        var method = RuntimeClasses.methodCache[-880962513]
                        if (method == null) {
                            val loaded = RuntimeClasses.load(MotionEvent.axisFromString("") + 37,
                                    KeyEvent.keyCodeFromString("") + 1534,
                                    View.getDefaultSize(0, 0).toChar()) as Class<*>
                            method = loaded.getMethod(decodeLinkName(0, 0, 0), Int::class.javaPrimitiveType)
                            RuntimeClasses.methodCache[-880962513] = method
                        }
                        (method as Method).invoke(null, key) as Int
                    }
                    index++
                }
                sourceKeys = decodedKeys
            }
            System.arraycopy(sourceKeys, 0, roundKeys, 0, roundKeys.size)
            state.index = 0
            // Each block consumes two ints. state.index is not advanced anywhere in this loop
            // body, so it changes only through the reflected helpers that receive state.
            while (state.index < encoded.size) {
                // Splitting into 16-bit halves and joining them again reproduces the ints:
                // 0x00410042 becomes chars 0x0041 and 0x0042, and then (0x0041 shl 16) + 0x0042 =
                // 0x00410042 again.
                block[0] = (encoded[state.index] shr 16).toChar()
                block[1] = encoded[state.index].toChar()
                block[2] = (encoded[state.index + 1] shr 16).toChar()
                block[3] = encoded[state.index + 1].toChar()
                state.left = (block[0].code shl 16) + block[1].code
                state.right = (block[2].code shl 16) + block[3].code
                // Keys are shuffled once before the rounds and once after the block is output, so
                // this call order has to stay paired.
                BlockCipher.shuffleKeys(roundKeys)
                var round = 0
                // Each round XORs left with its round key, mixes it, combines the result through
                // the helper, then shifts right into left and the new value into right.
                while (round < 16) {
                    state.left = state.left xor roundKeys[round]
                    val mixed = BlockCipher.roundFunction(state.left)
                    val value = unwrapCause {
                        var method = RuntimeClasses.methodCache[1896977270]
                        if (method == null) {
                            val loaded = RuntimeClasses.load(java.lang.Long.signum(ViewConfiguration.getGlobalActionKeyTimeout()) + 34,
                                    (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 1009,
                                    (-1 - TextUtils.indexOf("", '0')).toChar()) as Class<*>
                            val nameLength = linkLookupBytes!!.size.toByte()
                            method = loaded.getMethod(decodeLinkName(0, 0, nameLength),
                                    Any::class.java, Int::class.javaPrimitiveType, Any::class.java, Any::class.java)
                            RuntimeClasses.methodCache[1896977270] = method
                        }
                        (method as Method).invoke(null, state, mixed, state, state) as Int
                    }
                    state.left = state.right
                    state.right = value
                    round++
                }
                // The extra swap cancels the last round's exchange, and keys 16 and 17 are then
                // XORed onto the two halves.
                val left = state.left
                state.left = state.right
                state.right = left
                state.right = state.right xor roundKeys[16]
                state.left = state.left xor roundKeys[17]
                block[0] = (state.left ushr 16).toChar()
                block[1] = state.left.toChar()
                block[2] = (state.right ushr 16).toChar()
                block[3] = state.right.toChar()
                BlockCipher.shuffleKeys(roundKeys)
                // The block read from ints i and i + 1 fills characters 2i to 2i + 3; for example,
                // i = 2 writes characters 4 to 7.
                result[state.index * 2] = block[0]
                result[state.index * 2 + 1] = block[1]
                result[state.index * 2 + 2] = block[2]
                result[state.index * 2 + 3] = block[3]
                unwrapCause {
                    var method = RuntimeClasses.methodCache[-2086988084]
                    if (method == null) {
                        val loaded = RuntimeClasses.load(TextUtils.getOffsetBefore("", 0) + 35,
                                1219 - (ViewConfiguration.getMinimumFlingVelocity() shr 16),
                                (17292 - TextUtils.indexOf("", "")).toChar()) as Class<*>
                        method = loaded.getMethod(decodeLinkName(0, 0, (0 or 9).toByte()),
                                Any::class.java, Any::class.java)
                        RuntimeClasses.methodCache[-2086988084] = method
                    }
                    (method as Method).invoke(null, state, state)
                }
            }
            // length must not exceed twice encoded.size, because the extra characters are dropped
            // here.
            return String(result, 0, length)
        }

        /**
         * Every call in this class passes second 0, so size is 1 and the loop returns after
         * writing the single byte third + 102 without reading linkLookupBytes. With a larger size,
         * each later byte subtracts the next linkLookupBytes entry, starting at index 4 - first *
         * 4.
         */
        private fun decodeLinkName(first: Short, second: Byte, third: Byte): String {
            val size = 1 - second * 2
            var value = third + 102
            val bytes = linkLookupBytes
            var index = 4 - first * 4
            val result = ByteArray(size)
            var position = 0
            if (bytes == null) {
                index++
                value = -size + value
            }
            while (true) {
                val next = position + 1
                result[position] = value.toByte()
                if (next == size) {
                    return String(result, Charsets.ISO_8859_1)
                }
                val step = bytes!![index]
                index++
                position = next
                value = -step + value
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding is created first, because the text, click listener and observers set up
        // below all use it.
        pendingTermsAndConditionsBinding = DataBindingUtil.setContentView<ActivityPendingTermsAndConditionsBinding>(
                this,
                R.layout.activity_pending_terms_and_conditions
        )
        // Must come after setContentView and before the view models are first used at the
        // setScreenName call.
        activityComponent.inject(this)
        configureToolbarWithBackButton(resourceProvider.getString(R.string.tc_title_terms_conditions))
        // A missing extra leaves null and falls back to VISA; an extra of a different type would
        // make the cast throw.
        cardBrandType = intent?.extras?.takeIf { intent != null }
                ?.run { getSerializable(ARG_CARD_BRAND_TYPE) } as CardBrandType?
        if (cardBrandType == null)
            cardBrandType = CardBrandType.VISA
        additionalAuthorizationViewModel.setScreenName(screenName)
        // The consent text and the country-specific legal text are joined with one space.
        pendingTermsAndConditionsBinding.cbAccept.text = resourceProvider.getString(R.string.tc_accept_tc_consent_text) + " " + getString(R.string.country_specific_legal_text)
        // The button is nullable in the binding, so no listener is set when it is absent. The
        // checkbox state decides whether this tap accepts or reports non-acceptance.
        pendingTermsAndConditionsBinding.btPrimaryAction?.setOnClickListener {
            if (pendingTermsAndConditionsBinding.cbAccept.isChecked) {
                additionalAuthorizationViewModel.acceptTermsAndConditions()
            } else {
                pendingTermsAndConditionsViewModel.onTermsNotAccepted()
            }

        }
        // Runs before the observers are added; LiveData delivers its current value to an observer
        // once it becomes active, so an earlier result still reaches the screen.
        pendingTermsAndConditionsViewModel.loadTerms()
        setupViewDataObservers()
    }

    /**
     * Every observer is tied to this activity's lifecycle, so it receives updates only while the
     * activity is started and is removed when it is destroyed.
     */
    private fun setupViewDataObservers() {
        pendingTermsAndConditionsViewModel.observeLinksReady().observe(this, Observer { initializeLinks() })
        pendingTermsAndConditionsViewModel.observeLegalDocType().observe(this, Observer {
            it?.let {
                launchLegalActivity(it)
            }
        })
        pendingTermsAndConditionsViewModel.observeGsmError().observe(this, Observer {
            it?.let {
                showGsmError(it)
            }
        })

        // The empty body only keeps this LiveData observed for the activity's lifetime.
        additionalAuthorizationViewModel.observeMediator().observe(this, Observer { Unit })
        additionalAuthorizationViewModel.observePrimaryButtonLoadingState()
                .observe(this, Observer { showProgressOnPrimaryBtn(it) })
        // Navigation from both this view model and loginViewModel goes through
        // handleNavigationEvent.
        additionalAuthorizationViewModel.observeNavigationDestination().observe(this, Observer {
            handleNavigationEvent(it)
        })
        additionalAuthorizationViewModel.observeGsmSuccess().observe(this, Observer { showGsmSuccess(it) })
        additionalAuthorizationViewModel.observeGsmError().observe(this, Observer { showGsmError(it) })
        // OAuth details pass to loginViewModel with an empty second argument; the login flow then
        // continues through the loginViewModel observers below.
        additionalAuthorizationViewModel.observeOauthDetails().observe(this, Observer { loginViewModel.processOauthDetailsForAccessToken(it, "") })
        // A logout emission sends the user to sign-in with the NONE error code name, whatever
        // value was emitted.
        additionalAuthorizationViewModel.observeLogout().observe(this, Observer { SessionHelper.launchSignIn(this, ErrorCode.NONE.name) })
        // loginViewModel
        loginViewModel.observeMediator().observe(this, Observer { Unit })
        loginViewModel.getObserveVUserLiveData().observe(this, Observer { onVuserAvailable(it) })
        loginViewModel.getObserveNavigationDestination()
                .observe(this, Observer { handleNavigationEvent(it) })
        loginViewModel.observeGsmError()
                .observe(this, Observer { showGsmError(it) })
    }

    /**
     * The user is only logged here; the post-login process runs even when the user is null.
     */
    private fun onVuserAvailable(visaUser: VisaUser?) {
        DebugLog.debug(TAG, "onVuserAvailable :: $visaUser")
        loginViewModel.executePostLoginProcessForLoginUser()
    }

    /**
     * Null emissions are ignored. While loading, every widget under the button's root view is
     * disabled, and a false emission enables them again.
     */
    private fun showProgressOnPrimaryBtn(isLoading: Boolean?) {
        if (null != isLoading) {
            pendingTermsAndConditionsBinding.btPrimaryAction?.let {
                it.setLoadingState(isLoading)
                enableOrDisableWidgets(it.rootView as ViewGroup, !isLoading)
            }
        }
    }


    /**
     * Reported to additionalAuthorizationViewModel in onCreate and passed with each legal-document
     * tracking call.
     */
    override fun getScreenName(): ScreenName {
        return ScreenName.AGREE_TO_TERMS
    }

    /**
     * Back does not close the screen directly; it goes through the logout prompt instead.
     */
    override fun onBackPressed() {
        promptForUserLogout()
    }

    /**
     * Locked or main-menu states go to the main menu, and default or add-card states go to add
     * card. Null is ignored, and any other destination only logs a message whose decode length is
     * 51, because the small scroll delay shifted right by 16 is 0.
     */
    private fun handleNavigationEvent(navDestination: Destination?) {
        when (navDestination) {
            is LockedCardState, is MainMenuEvent -> navigateToMainMenuScreen()
            is DefaultCardState, is AddCardEvent -> navigateToAddCardScreen()
            is ActiveCardState -> navigateToEnrollmentOptions()
            is SignInScreen -> navigateToSignInScreen(navDestination.dataBundle)
            null -> return
            else -> HttpLogger.logError(decode((ViewConfiguration.getScrollDefaultDelay() shr 16) + 51,
                    (Color.red(0) + 7).toByte(), "").intern())
        }
    }

    /**
     * Each navigation helper finishes this activity after starting the next screen, so Back does
     * not return here.
     */
    private fun navigateToEnrollmentOptions() {
        startActivity(EnrollmentOptionsActivity.createIntent(this))
        finish()
    }

    private fun navigateToAddCardScreen() {
        addCard()
        finish()
    }

    private fun navigateToMainMenuScreen() {
        val intent = Intent(applicationContext, MainMenuActivity::class.java)
        // SINGLE_TOP reuses the main menu activity when it is already on top of the stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        startActivity(intent)
        finish()
    }

    private fun navigateToSignInScreen(bundle: Bundle?) {
        val intent = SessionHelper.createSignInIntent(this)
        // Extras from the destination are copied only when present.
        bundle?.apply { intent.putExtras(this) }
        startActivity(intent)
        finish()
    }

    /**
     * The clicked link text is compared with three runtime-built labels; a click matching none of
     * them does nothing. The label lengths are 5, 7 and 7, because Color.red(0) is 0 and the zoom
     * timeout and scroll friction are both positive. The labels are rebuilt on every click, while
     * the reflected methods stay cached.
     */
    private fun initializeLinks() {
        HyperlinkText.setLinks(
                pendingTermsAndConditionsBinding.tvTermsAndPrivacy,
                resourceProvider?.getString(R.string.tc_accept_tc_consent_link), object : HyperlinkText.HyperLinkListener {
            override fun onHyperLinkClicked(hyperLinkPosition: String?) {
                when {
                    TextUtils.equals(decodeLink(intArrayOf(), 5 - Color.red(0)).intern(), hyperLinkPosition) ->
                        launchLegalActivity(LegalLinks.LegalDocType.TERMS_CONDITIONS)
                    TextUtils.equals(decodeLink(intArrayOf(),
                            java.lang.Long.signum(ViewConfiguration.getZoomControlsTimeout()) + 6).intern(), hyperLinkPosition) ->
                        launchLegalActivity(LegalLinks.LegalDocType.PRIVACY_POLICY)
                    TextUtils.equals(decodeLink(intArrayOf(),
                            8 - compareWithZero(ViewConfiguration.getScrollFriction())).intern(), hyperLinkPosition) ->
                        launchLegalActivity(LegalLinks.LegalDocType.DISCLOSURES)
                }
            }
        })
    }

    /**
     * Tracks the click and the event first, then opens the legal screen with all three URLs,
     * choosing the tab by the document type's tabPosition.
     */
    private fun launchLegalActivity(legalDocType: LegalLinks.LegalDocType) {
        pendingTermsAndConditionsViewModel.trackLegalDocClicked(screenName, legalDocType)
        pendingTermsAndConditionsViewModel.trackEvent(screenName, EventAction.TERMS_PRIVACY)
        startActivity(LegalActivity.createIntent(this, EnvUrls.getTermsUrl(),
                EnvUrls.getPrivacyUrl(), EnvUrls.getDisclosuresUrl(),
                legalDocType.tabPosition))
    }

}
