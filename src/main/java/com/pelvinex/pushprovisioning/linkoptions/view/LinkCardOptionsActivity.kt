/*
 * Hosts the card-linking flow: on a fresh start it reads a standard or a mini-app provisioning
 * configuration from the launching Intent, hands it to a PushProvisionViewModel and shows the
 * link-options fragment. From then on the view model drives the screen through LiveData.
 * Navigation states swap fragments or open a card-management dialog, and status events become
 * global messages. Success and error events set the activity result and may finish the activity. A
 * shouldAllowBack flag gates back and up navigation; the view model feeds it, and it is forced off
 * at the root of the mini-app flow. The companion builds launch Intents and restores stored key
 * strings through reflective decoders, whose looked-up methods are kept in a shared cache.
 */
package com.pelvinex.pushprovisioning.linkoptions.view

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.ImageFormat
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.activity.compose.setContent
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.pelvinex.android.vdca.app.cipher.BlockCipherState
import com.pelvinex.android.vdca.app.cipher.KeyedCipherState
import com.pelvinex.android.vdca.app.cipher.StreamCipherState
import com.pelvinex.android.vdca.app.viewstate.GsmEvent
import com.pelvinex.android.vdca.app.viewstate.GsmEventType
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.managecards.CardManagementView
import com.pelvinex.android.vdca.app.pushprovisioning2.PushProvisionViewModel
import com.pelvinex.android.vdca.app.pushprovisioning2.PushProvisionViewModel.ButtonState
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.registry.NavigationListener
import com.pelvinex.android.vdca.app.registry.SharedStateHolder
import com.pelvinex.android.vdca.app.services.ServiceFacade
import com.pelvinex.app.vbaagent.R
import com.pelvinex.mobileEnablement.pushProvisioning.ProvisionType
import com.pelvinex.mobileEnablement.pushProvisioning.VPProvisionStatus
import com.pelvinex.mobileEnablement.pushProvisioning.VPTokenStatus
import com.pelvinex.mobileEnablement.ui.globalStatusMessage.GlobalStatusMessageManager2
import com.pelvinex.mobileEnablement.uiComponents.gsm.component.GlobalStatusMessageType as StatusMessageType
import com.pelvinex.pushprovisioning.PushProvisioningBaseActivity
import com.pelvinex.pushprovisioning.PushViewModelFactory
import com.pelvinex.pushprovisioning.model.ProvisionError
import com.pelvinex.pushprovisioning.model.ProvisionResult
import com.pelvinex.pushprovisioning.model.PushProvisionConfiguration
import com.pelvinex.pushprovisioning.model.PushProvisionMiniAppConfiguration
import com.pelvinex.vdca.analyticsShared.AnalyticsConfig
import com.pelvinex.vdca.analyticsShared.AnalyticsConfigHolder
import com.pelvinex.vdca.pushProvisioning.databinding.PushProvisioningFragmentLinkCardOptionsV2Binding
import java.lang.reflect.Method

class LinkCardOptionsActivity : PushProvisioningBaseActivity() {

    /**
     * Set only from the Intent extra in initData, so it is null in a launch that carries only the
     * mini-app extra; the analytics hand-off and the standard-flow branches read it.
     */
    internal var configuration: PushProvisionConfiguration? = null
    private var miniAppConfiguration: PushProvisionMiniAppConfiguration? = null

    /**
     * Reassigned each time a wallet state opens the add-to-wallet screen; being lateinit, it must
     * not be read before showAddToWalletFragment has run.
     */
    private lateinit var addToWalletPayFragmentV3: AddToWalletPayFragment
    /**
     * Set when the activity adds the fragment itself; after a recreation with saved state showUI
     * skips that, so the success observer looks the restored fragment up from the container
     * instead.
     */
    private var linkCardOptionsFragmentv3: LinkCardOptionsFragment? = null

    /**
     * Gates onBackPressed and thus the up button; turned off at the mini-app root and by false
     * values from resultRelay, and turned back on by showAddToWalletFragment.
     */
    private var shouldAllowBack: Boolean = true
    /**
     * Inflated lazily with no parent; its card view serves as the shared element when the
     * add-to-wallet screen opens.
     */
    private val pushProvisioningFragmentLinkCardOptionsV2Binding: PushProvisioningFragmentLinkCardOptionsV2Binding by lazy {
        DataBindingUtil.inflate(
            LayoutInflater.from(this),
            R.layout.push_provisioning_fragment_link_card_options_v2,
            null,
            false
        )
    }

    /**
     * Assigned in onCreate before showUI and the observers run; every other method uses it, so
     * none of them may be called earlier.
     */
    internal lateinit var viewModelv3: PushProvisionViewModel

    fun getConfiguration(): PushProvisionConfiguration? = configuration

    override fun onCreate(p0: Bundle?) {
        super.onCreate(p0)

        val currentState = SharedStateHolder.getCurrent()
        currentState?.onLinkCardOptionsCreated()

        // initData must run before the factory is built, because the factory's flag is whether a
        // mini-app configuration was found; if neither extra exists, finish() is requested but
        // onCreate still continues with both configurations null.
        initData(p0)

        val factory = PushViewModelFactory(application, miniAppConfiguration != null)
        viewModelv3 = ViewModelProvider(this, factory).get(PushProvisionViewModel::class.java)
        // showUI and the three observers all use viewModelv3, so they must follow its creation.
        showUI(p0)
        observeGsmEvent()
        observeNavigationEvent()
        observeOnBackEnabledEvent()

    }
    /**
     * Launch helpers and decoders shared by all instances; the three public keys below are
     * computed once, when the companion is first initialised.
     */
    companion object IntentFactory {
        /**
         * Passed to the card-management dialog; onActivityResult only handles results that carry
         * this code.
         */
        const val REQUEST_CODE_TLCM = 1004

        // Keys and name tables used by the string decoders below.
        private const val STRING_KEY = -1504734549031094913L
        private const val NAVIGATION_KEY = -8369491972267284873L
        private const val FIRST_SHIFT_KEY = '\uc644'
        private const val FIRST_ROUND_KEY = '\ub202'
        private const val SECOND_SHIFT_KEY = '\ub5f8'
        private const val SECOND_ROUND_KEY = '\ue398'
        private val STRING_NAME_TABLE = byteArrayOf()
        private val NAVIGATION_NAME_TABLE = byteArrayOf()
        private val BLOCK_NAME_TABLE = byteArrayOf()

        /**
         * intern() returns the pooled instance, so every user of this key shares one String
         * object.
         */
        @JvmField
        val LINK_CARD_RESULT_DATA: String = decodeString(
            "",
            TextUtils.indexOf("","")
        ).intern();

        @JvmField
        val INSTANT_APP_EXTRA_CONFIGURATION: String = decodeString(
            "",
            TextUtils.getCapsMode("", 0,0)
        ).intern();

        @JvmField
        val EXTRA_CONFIGURATION: String = decodeString(
            "",
            ViewConfiguration.getTouchSlop() shr 8
        ).intern();

        private val TAG: String = ""

        @JvmStatic
        fun createIntent(context: Context, configuration: PushProvisionConfiguration): Intent {
            return Intent(context, LinkCardOptionsActivity::class.java).apply {
                putExtra(
                    decodeBlockString(
                        "",
                        19 - (ViewConfiguration.getMinimumFlingVelocity() shr 16)
                    ).intern(),
                    configuration as Parcelable
                )
            }
        }

        @JvmStatic
        fun createIntentForMiniAppFlow(context: Context, configuration: PushProvisionMiniAppConfiguration): Intent {
            return Intent(context, LinkCardOptionsActivity::class.java).apply {
                putExtra(
                    decodeBlockString(
                        "",
                        (ViewConfiguration.getScrollDefaultDelay() shr 16) + 31
                    ).intern(), configuration as Parcelable
                )
            }
        }

        // Rethrows the cause of a failed reflective call instead of its wrapper.
        private inline fun <T> unwrapCause(block: () -> T): T =
            try {
                block()
            } catch (e: Throwable) {
                // A reflective invoke wraps the callee's exception in InvocationTargetException,
                // so rethrowing the cause surfaces the callee's own exception; a Throwable with no
                // cause, such as a failed method lookup, is rethrown unchanged.
                throw e.cause ?: e
            }

        // Looks a decoder method up once and keeps it in the shared cache.
        private inline fun cachedMethod(id: Int, lookup: () -> Method): Method {
            // Ids are shared across call sites: 1192222371 and 430886635 each appear in two
            // lookups with different class arguments, and whichever runs first fills the slot, so
            // the other lambda only runs while the slot is empty.
            var method = ReflectionCache.methods[id]
            if (method == null) {
                method = lookup()
                ReflectionCache.methods[id] = method
            }
            return method as Method
        }

        // Restores a string stored in encrypted form; the first four chars of the prepared buffer are the key block.
        private fun decodeString(encoded: String, seed: Int): String {
            val chars = encoded.toCharArray()
            val state = KeyedCipherState()
            // prepare gets the constant key, the chars and the seed; its returned array, not
            // chars, is what the loop rewrites in place.
            val decoded = KeyedCipherState.prepare(STRING_KEY xor -0x5b7ba18f802ed9b9L, chars, seed)
            state.index = 4
            // Each char from index 4 on is XORed with one of the four key-block chars, picked
            // cyclically, and passed with its offset to the step method; index 9, for example, is
            // mixed with decoded[1] and has offset 5.
            while (state.index < decoded.size) {
                state.offset = state.index - 4
                val position = state.index
                val mixed = (decoded[state.index].code xor decoded[state.index % 4].code).toLong()
                val offset = state.offset.toLong()
                // The looked-up method is invoked with a null receiver, so it must be static,
                // taking three primitive longs and returning a Char.
                decoded[position] = unwrapCause {
                    cachedMethod(95825501) {
                        val friction = ViewConfiguration.getScrollFriction()
                        val timeout = ViewConfiguration.getGlobalActionKeyTimeout()
                        val owner = ReflectionCache.loadClass(
                            36 - Color.blue(0),
                            1535 - (if (friction > 0.0f) 1 else if (friction == 0.0f) 0 else -1),
                            ((if (timeout < 0L) -1 else if (timeout == 0L) 0 else 1) - 1).toChar()
                        ) as Class<*>
                        owner.getMethod(
                            decodeMethodName(0, 1, 0),
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType
                        )
                    }.invoke(null, mixed, offset, STRING_KEY) as Char
                }
                // Nothing else in the loop body assigns state.index after the loop starts, so
                // moving through the buffer depends on this call updating the shared state.
                unwrapCause {
                    cachedMethod(184394216) {
                        val owner = ReflectionCache.loadClass(
                            35 - (ViewConfiguration.getJumpTapTimeout() shr 16),
                            540 - TextUtils.getCapsMode("", 0, 0),
                            (ViewConfiguration.getScrollBarSize() shr 8).toChar()
                        ) as Class<*>
                        owner.getMethod(decodeMethodName(0, 0, 0), Any::class.java, Any::class.java)
                    }.invoke(null, state, state)
                }
            }
            // Drops the four-char key block, so a prepared buffer of 10 chars yields a 6-char
            // string.
            return String(decoded, 4, decoded.size - 4)
        }

        /**
         * Builds a name of half*2+1 bytes; the first byte comes from base, and each later byte
         * adds the next table byte to the previous value, reading from index 4 - start*2 onward.
         */
        private fun decodeMethodName(start: Int, base: Int, half: Int): String {
            var index = 3 - start * 2
            val table = STRING_NAME_TABLE
            var value = base + 118
            val length = half * 2 + 1
            val out = ByteArray(length)
            val last = length - 1
            var position = 0
            while (true) {
                out[position] = value.toByte()
                if (position == last) {
                    // ISO-8859-1 maps each byte to exactly one char, so the name has as many chars
                    // as out has bytes.
                    return String(out, Charsets.ISO_8859_1)
                }
                index++
                value += table[index]
                position++
            }
        }

        // Restores a string whose chars are each transformed through a reflective step function.
        private fun decodeNavigationString(encoded: String, seed: Int): String {
            val chars = encoded.toCharArray()
            val state = StreamCipherState()
            // The seed reaches the step methods only through this shared state object.
            state.seed = seed
            val length = chars.size
            val mixed = LongArray(length)
            state.index = 0
            // First pass: each char code goes to the step method together with the state, and the
            // returned long is XORed with a fixed key and stored in mixed.
            while (state.index < chars.size) {
                val position = state.index
                val current = chars[state.index]
                val value = unwrapCause {
                    cachedMethod(459106349) {
                        val owner = ReflectionCache.loadClass(
                            35 - Gravity.getAbsoluteGravity(0, 0),
                            1289 - ExpandableListView.getPackedPositionGroup(0L),
                            (61006 - TextUtils.indexOf("", '0')).toChar()
                        ) as Class<*>
                        owner.getMethod(
                            decodeNavigationMethodName(-1, 0, 0),
                            Int::class.javaPrimitiveType,
                            Any::class.java,
                            Any::class.java
                        )
                    }.invoke(null, current.code, state, state) as Long
                }
                mixed[position] = value xor (NAVIGATION_KEY xor 0x8cdfb8acae1b65aL)
                // As in decodeString, only this call can advance state.index, so the loop depends
                // on it to terminate.
                unwrapCause {
                    cachedMethod(1192222371) {
                        val owner = ReflectionCache.loadClass(
                            (ViewConfiguration.getLongPressTimeout() shr 16) + 35,
                            (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 1887,
                            View.MeasureSpec.makeMeasureSpec(0, 0).toChar()
                        ) as Class<*>
                        owner.getMethod("", Any::class.java, Any::class.java)
                    }.invoke(null, state, state)
                }
            }
            // Second pass: toInt().toChar() keeps only the low 16 bits of each long, so 0x10041
            // becomes the char 0x0041.
            val decoded = CharArray(length)
            state.index = 0
            while (state.index < chars.size) {
                decoded[state.index] = mixed[state.index].toInt().toChar()
                unwrapCause {
                    // Uses the same cache id as the first pass, so this lambda's class arguments
                    // only matter if that slot is still empty.
                    cachedMethod(1192222371) {
                        val owner = ReflectionCache.loadClass(
                            35 - (ViewConfiguration.getTouchSlop() shr 8),
                            1887 - (ViewConfiguration.getWindowTouchSlop() shr 8),
                            Color.alpha(0).toChar()
                        ) as Class<*>
                        owner.getMethod("", Any::class.java, Any::class.java)
                    }.invoke(null, state, state)
                }
            }
            return String(decoded)
        }

        /**
         * Works like decodeMethodName but subtracts each table byte and uses length 1 -
         * lengthFactor*3; index advances before the last-byte check, so the first table read is at
         * start + 5.
         */
        private fun decodeNavigationMethodName(start: Int, lengthFactor: Int, base: Int): String {
            val length = 1 - lengthFactor * 3
            val table = NAVIGATION_NAME_TABLE
            var index = start + 4
            var value = base * 4 + 114
            val out = ByteArray(length)
            val last = length - 1
            var position = 0
            while (true) {
                out[position] = value.toByte()
                index++
                if (position == last) {
                    return String(out, Charsets.ISO_8859_1)
                }
                val step = table[index]
                position++
                value += -step
            }
        }

        // Restores a string encrypted in two-char blocks over sixteen rounds; the result is cut to the given length.
        private fun decodeBlockString(encoded: String, length: Int): String {
            if (encoded.isEmpty()) return "" // the hidden data is not in these sources: nothing to decode
            val chars = encoded.toCharArray()
            val state = BlockCipherState()
            val decoded = CharArray(chars.size)
            state.index = 0
            val block = CharArray(2)
            // Consumes two chars per step and reads index + 1, so encoded must have an even
            // length.
            while (state.index < chars.size) {
                block[0] = chars[state.index]
                block[1] = chars[state.index + 1]
                // Each round first rewrites the right char from the left one through the step
                // method, then rewrites the left char from the new right one, and finally lowers
                // sum by a fixed amount; sum and the shift keys enter only through leftMix and
                // rightMix.
                var sum = 58224
                var round = 0
                while (round < 16) {
                    val right = block[1]
                    val left = block[0]
                    val leftMix = (left.code + sum) xor
                            ((left.code shl 4) + (FIRST_SHIFT_KEY.code.toLong() xor 0x658bb0bbad39556eL).toInt().toChar().code)
                    val leftShift = left.code ushr 5
                    val newRight = unwrapCause {
                        cachedMethod(430886635) {
                            val owner = ReflectionCache.loadClass(
                                35 - (ViewConfiguration.getMinimumFlingVelocity() shr 16),
                                1499 - TextUtils.getOffsetAfter("", 0),
                                (Color.rgb(0, 0, 0) + 16794253).toChar()
                            ) as Class<*>
                            owner.getMethod(
                                decodeBlockMethodName(0, 0, 1),
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType
                            )
                        }.invoke(null, right.code, leftMix, leftShift, FIRST_ROUND_KEY.code) as Char
                    }
                    block[1] = newRight
                    val currentLeft = block[0]
                    val rightMix = (newRight.code + sum) xor
                            ((newRight.code shl 4) + (SECOND_SHIFT_KEY.code.toLong() xor 0x658bb0bbad39556eL).toInt().toChar().code)
                    val rightShift = newRight.code ushr 5
                    val newLeft = unwrapCause {
                        // Shares cache id 430886635 with the lookup above, so this lambda is
                        // skipped while that slot stays filled.
                        cachedMethod(430886635) {
                            val owner = ReflectionCache.loadClass(
                                TextUtils.indexOf("", '0', 0, 0) + 36,
                                1498 - ImageFormat.getBitsPerPixel(0),
                                (17036 - android.os.Process.getGidForName("")).toChar()
                            ) as Class<*>
                            owner.getMethod(
                                decodeBlockMethodName(0, 0, 1),
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType
                            )
                        }.invoke(null, currentLeft.code, rightMix, rightShift, SECOND_ROUND_KEY.code) as Char
                    }
                    block[0] = newLeft
                    sum -= 40503
                    round++
                }
                // Writes the processed block back at the same two positions it was read from.
                decoded[state.index] = block[0]
                decoded[state.index + 1] = block[1]
                // The only step in the loop body that can move state.index, so the loop depends on
                // it to progress.
                unwrapCause {
                    cachedMethod(665901706) {
                        val owner = ReflectionCache.loadClass(
                            34 - TextUtils.indexOf("", '0', 0, 0),
                            1499 - (ViewConfiguration.getTouchSlop() shr 8),
                            (17037 - (ViewConfiguration.getScrollDefaultDelay() shr 16)).toChar()
                        ) as Class<*>
                        owner.getMethod(decodeBlockMethodName(0, 0, 0), Any::class.java, Any::class.java)
                    }.invoke(null, state, state)
                }
            }
            // length cuts the result; a length larger than the char count makes the String
            // constructor throw.
            return String(decoded, 0, length)
        }

        /**
         * Same scheme again, but the table is read before index advances, index starts at 4 -
         * start*4 and length is 1 - lengthFactor*4; position starts at -1, so the first increment
         * lands on 0.
         */
        private fun decodeBlockMethodName(lengthFactor: Int, start: Int, base: Int): String {
            val length = 1 - lengthFactor * 4
            val table = BLOCK_NAME_TABLE
            var value = base + 103
            var index = 4 - start * 4
            val out = ByteArray(length)
            var position = -1
            val last = length - 1
            while (true) {
                position++
                out[position] = value.toByte()
                if (position == last) {
                    return String(out, Charsets.ISO_8859_1)
                }
                value += table[index]
                index++
            }
        }
    }

    /**
     * errorLive lives in the view model, which can outlive this instance; clearing it keeps a new
     * instance's observer from replaying the last navigation state, since a null value only
     * dismisses messages there.
     */
    override fun onDestroy() {
        super.onDestroy()
        viewModelv3.errorLive.value = null
    }

    /**
     * Routes the toolbar up button through onBackPressed so it obeys shouldAllowBack; the status
     * message is cleared afterwards even when back was blocked.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            viewModelv3.clearStatusMessage()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * With back blocked nothing happens, not even the state-holder callback. At the root, where no
     * entries are on the back stack, the activity finishes with its exit transition. Otherwise the
     * top fragment is popped, and if that returns the mini-app flow to its root, the up button is
     * hidden and back stays blocked.
     */
    override fun onBackPressed() {
        if (!shouldAllowBack) {
            return
        }
        SharedStateHolder.getCurrent()?.onLinkCardOptionsBack()
        if (supportFragmentManager.backStackEntryCount == 0)
            supportFinishAfterTransition()
        else {
            viewModelv3.clearStatusMessage()
            super.onBackPressed()
            if (supportFragmentManager.backStackEntryCount == 0) {
                if (viewModelv3.isMiniApp() == true) {
                    supportActionBar?.setDisplayHomeAsUpEnabled(false)
                    shouldAllowBack = false
                }
            }
        }
    }

    /**
     * Reads both possible Parcelable extras, and either or both may be present; the getParcelable
     * overload used is deprecated, hence the suppression.
     */
    @Suppress("DEPRECATION")
    private fun initData(p0: Bundle?) {
        val intentConfig = intent?.extras?.let {
            it.getParcelable<PushProvisionConfiguration>(
                decodeString("", TextUtils.getOffsetBefore("", 0)).intern()
            )
        }
        val intentForMiniApp = intent?.extras?.let {
            it.getParcelable<PushProvisionMiniAppConfiguration>(
                decodeString("", ViewConfiguration.getScrollDefaultDelay() shr 16).intern()
            )
        }
        // finish() only marks the activity to close, so this method and onCreate keep running with
        // both configurations left null.
        if ((intentConfig == null) && (intentForMiniApp == null)) {
            HttpLogger.log(decodeString("", TextUtils.getTrimmedLength("")).intern())
            finish()
        }

        intentConfig?.let { config ->
            configuration = config
        }
        intentForMiniApp?.let { config ->
            miniAppConfiguration = config
        }
    }

    /**
     * Runs only on a fresh start, because with saved state the fragment manager restores fragments
     * itself. When both configurations are present, the standard one is given to the view model.
     */
    private fun showUI(p0: Bundle?) {
        if (p0 == null) {
            HttpLogger.log(decodeString("", KeyEvent.getDeadChar(0, 0)).intern())
            addLinkCardFragmentV3()
            configuration?.let { viewModelv3.initWithConfiguration(it) }
                ?: miniAppConfiguration?.let { viewModelv3.initWithMiniAppConfiguration(it) }
        }
    }

    /**
     * A false value blocks back and up navigation until a later value or showAddToWalletFragment
     * sets it true again.
     */
    private fun observeOnBackEnabledEvent() {
        viewModelv3.resultRelay.observe(this) { value ->
            shouldAllowBack = value
        }
    }

    /**
     * Null events are ignored, which is how onActivityResult clears the relay; the three event
     * types map one-to-one onto status message types.
     */
    private fun observeGsmEvent() {
        viewModelv3.walletRelay.observe(this) { event ->
            event ?: return@observe
            val messageType = when (event.gsmEventType) {
                GsmEventType.SUCCESS -> StatusMessageType.SUCCESS
                GsmEventType.ERROR -> StatusMessageType.ERROR
                GsmEventType.INFORMATION -> StatusMessageType.INFORMATION
            }
            showGlobalStatusMessage(
                statusMessageType = messageType,
                message = event.message,
                title = event.title
            )
        }
    }

    private fun observeNavigationEvent() {

        // Every value, null included, first dismisses all global messages; a null value then
        // matches no branch.
        viewModelv3.errorLive.observe(this) {
            GlobalStatusMessageManager2.dismissAll()
            when (it) {

                is ButtonState.VcehSetup -> {

                    // The third argument depends on the flow: the mini app passes its callbackUrl,
                    // while the standard flow passes defaultCardArtPath.
                    val callBackUrl =
                        if (viewModelv3.isMiniApp() == true) miniAppConfiguration?.callbackUrl
                        else configuration?.defaultCardArtPath

                    val fragment = ClickToPayInfoFragment.createFragment(
                        it.wallet.title, it.wallet.description, callBackUrl
                    )

                    // replace plus addToBackStack makes back return to the previous screen and
                    // raises backStackEntryCount, which onBackPressed relies on.
                    supportFragmentManager.beginTransaction()
                        .replace(R.id.fragment_container, fragment)
                        .addToBackStack(null)
                        .commit()
                }

                is ButtonState.GooglePay -> {
                    showAddToWalletFragment(it.walletCode)
                }

                is ButtonState.SamsungPay2 -> {
                    showAddToWalletFragment(it.walletCode)
                }

                is ButtonState.TlcmScreen -> {
                    // The service found by name must be a CardManagementView or null, otherwise
                    // the cast throws; when it is null, the state does nothing.
                    val screen =
                        ServiceFacade.find(
                            decodeNavigationString(
                                "",
                                (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 36061
                            ).intern()
                        ) as CardManagementView?
                    screen?.let { tlcmScreen ->
                        linkCardOptionsFragmentv3?.onTlcmScreenOpened()
                        // The analytics values are saved before the dialog opens; results carrying
                        // REQUEST_CODE_TLCM are handled in onActivityResult.
                        passAnalyticConfigValueToTLCMActivity()
                        tlcmScreen.showDialog(
                            this, it.walletCode.toString(), REQUEST_CODE_TLCM
                        )
                    }
                }
            }
        }

        viewModelv3.provisionSuccessEvent.observe(this) {
            // Pops the top screen synchronously so the container holds the options fragment again
            // before it is looked up below; the up button stays visible only when isMiniApp() is
            // false, and a null answer hides it.
            supportFragmentManager.popBackStackImmediate()
            supportActionBar?.setDisplayHomeAsUpEnabled(
                viewModelv3.isMiniApp() == false
            )
            // This OK result replaces any earlier canceled one, such as the one set by
            // linkCardErrorMessage.
            setSuccessResult(ProvisionResult.SUCCESS)
            // The field is null after a recreation, because showUI did not add the fragment then.
            if (linkCardOptionsFragmentv3 == null) {
                try {
                    linkCardOptionsFragmentv3 =
                        supportFragmentManager.findFragmentById(R.id.fragment_container) as LinkCardOptionsFragment?
                } catch (e: Exception) {
                    // The container may hold another fragment type; the reference then stays unset.
                }
            }
            linkCardOptionsFragmentv3?.onProvisioningSucceeded()
        }

        viewModelv3.linkCardErrorMessage.observe(this) {
            // Records a canceled result but keeps the activity open, so a later success or finish
            // replaces it.
            setErrorResult(ProvisionError.LINK_CARD_UI_FLOW_ERROR)
            showGlobalStatusMessage(StatusMessageType.ERROR, it)
        }

        viewModelv3.finishWithError.observe(this) { error ->
            setErrorResult(error)
            finish()
        }

        viewModelv3.finishWithResult.observe(this) { result ->
            setSuccessResult(result)
            finish()
        }


        // False values are ignored. On true, the holder's current state is notified only if it
        // implements NavigationListener, and setContent then replaces the whole view with the
        // Compose options content.
        viewModelv3.showCardOptionsContent.observe(this){
            if (it) {

                (SharedStateHolder.getCurrent()
                    ?.takeIf { it is NavigationListener } as NavigationListener?)?.onCardOptionsContentShown()

                setContent {
                    CardOptionsContent(
                        addNewWalletViaGooglePay = {  } ,
                        viewModel = viewModelv3,
                    )
                }
            }

        }

    }

    /**
     * Each call replaces the pending result, so the last call before finish decides what the
     * caller receives.
     */
    private fun setErrorResult(error: ProvisionError) {
        setResult(RESULT_CANCELED, Intent().apply {
            putExtra(decodeString("", Color.rgb(0, 0, 0)+0x1000000).intern(), error)
        })
    }

    private fun setSuccessResult(result: ProvisionResult) {
        setResult(RESULT_OK, Intent().apply {
            putExtra(decodeString("",TextUtils.getOffsetBefore("",0)).intern(), result)
        })
    }

    private fun passAnalyticConfigValueToTLCMActivity() {
        // When configuration is null, as in a mini-app-only launch, all three saved values are
        // null.
        val analyticsConfig =
            AnalyticsConfig(configuration?.analyticsConfig?.userGuid,
                configuration?.analyticsConfig?.userFlow,
                configuration?.analyticsConfig?.signInType)
        AnalyticsConfigHolder.saveConfig(analyticsConfig)
    }

    private fun addLinkCardFragmentV3() {
        // Uses add without addToBackStack, so this root fragment never counts as a back-stack
        // entry; the four animations are enter, exit, pop-enter and pop-exit, in that order.
        linkCardOptionsFragmentv3 = LinkCardOptionsFragment()
        val animationOptions = supportFragmentManager.beginTransaction().setCustomAnimations(
            R.anim.vdca_provisioning_slide_in_right,
            R.anim.vdca_provisioning_slide_out_right,
            R.anim.vdca_provisioning_slide_in_left,
            R.anim.vdca_provisioning_slide_out_left
        )
        animationOptions.add(
            R.id.fragment_container,
            linkCardOptionsFragmentv3 as Fragment
        ).commit()
    }

    private fun showAddToWalletFragment(walletCode: ProvisionType) {
        // Re-enables back because the new screen goes on the back stack. The !! requires the
        // configuration matching the flow; a null or false isMiniApp() picks the standard one.
        shouldAllowBack = true
        addToWalletPayFragmentV3 = if (viewModelv3.isMiniApp() == true) {
            AddToWalletPayFragment.newInstance(miniAppConfiguration!!, walletCode)
        } else {
            AddToWalletPayFragment.newInstance(configuration!!, walletCode)
        }
        // Reordering is allowed so that the shared-element transition can run between the outgoing
        // and incoming fragments.
        supportFragmentManager.beginTransaction()
            .setReorderingAllowed(true)
            .addSharedElement(
                pushProvisioningFragmentLinkCardOptionsV2Binding.activityLinkCardOptionsCardViewGroupV2,
                decodeString(
                    "",
                    TypedValue.complexToFloat(0).let { if (it > 0.0f) 1 else if (it == 0.0f) 0 else -1 }
                ).intern()
            )
            .replace(R.id.fragment_container, addToWalletPayFragmentV3)
            .addToBackStack(null)
            .commit()
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Handles only the card-management request code with a non-null data Intent; anything else
        // reaches the superclass alone.
        if (requestCode == REQUEST_CODE_TLCM&& data != null) {
            val errorMessage = data.getStringExtra(decodeString("",
                20 + android.os.Process.getThreadPriority(0) shr 6).intern())
            val walletcode = data.getStringExtra(decodeString("", TextUtils.getOffsetBefore("",0)).intern())
            when (resultCode) {
                RESULT_OK -> {
                    // The wallet code must be the name of a ProvisionType constant, or valueOf
                    // throws IllegalArgumentException.
                    walletcode?.let {
                        viewModelv3.updateWalletStatus(
                            ProvisionType.valueOf(it),
                            VPProvisionStatus.ReadyToProvision,
                            VPTokenStatus.ReadyToProvision
                        )
                    }
                    // Without a message the relay is set to null, which observeGsmEvent ignores.
                    viewModelv3.walletRelay.value = errorMessage?.let {
                        GsmEvent(
                            GsmEventType.SUCCESS,
                            it
                        )
                    }
                }

                // Result codes other than OK and CANCELED leave the view model untouched.
                RESULT_CANCELED -> {
                    viewModelv3.walletRelay.value =
                        errorMessage?.let { GsmEvent(GsmEventType.ERROR, it) }
                }
            }
        }
    }

    override fun onResume() {
        // Repeats the mini-app root check from onBackPressed, so whenever the activity resumes at
        // its root, the up button is hidden and back is blocked.
        if (supportFragmentManager.backStackEntryCount ==0 &&
            viewModelv3.isMiniApp() ==true
            ) {
            supportActionBar?.setDisplayHomeAsUpEnabled(false)
            shouldAllowBack = false
        }
        super.onResume()
    }
}
