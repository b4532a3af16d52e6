/*
 * Runs after a card has been added and routes the user to the receive-money tutorial, the
 * quick-alerts setup or the main menu. onCreate reads the card's panGuid and an enroll flag from
 * the intent, then attaches the instruments LiveData to a mediator that UnitObserver keeps active.
 * The first emission posts launchNextScreen to the root view. Results from the tutorial and
 * quick-alerts screens return through onActivityResult, which moves the chain on until
 * launchMainMenu starts the menu and finishes this activity. Intent extra keys are built at run
 * time by decodeString, which hands its string back through a one-element array.
 */
package com.pelvinex.android.mep.card

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import com.pelvinex.android.common.rest.model.addcard.CardResponse
import com.pelvinex.android.common.rest.model.applicationlaunch.LaunchFeature
import com.pelvinex.android.vdca.app.tracking.ScreenName
import com.pelvinex.android.vdca.app.carddetail.CardDetailViewModel
import com.pelvinex.android.vdca.app.decode.DecodeState
import com.pelvinex.android.vdca.app.resource.Resource
import com.pelvinex.android.vdca.app.logging.CardChecks
import com.pelvinex.android.vdca.app.logging.SheetSection as FeatureGate
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.digitalissuance.base.VdcaActivity
import com.pelvinex.android.vdca.mainmenu.viewmodel.LinkCardHelper
import com.pelvinex.android.vdca.receivemoney.view.ReceiveMoneyTutorialActivity
import com.pelvinex.android.vmcp.activities.SetupQuickAlertsActivity
import com.pelvinex.android.vmcp.databinding.ActivitySimpleTransitBinding
import com.pelvinex.android.vmcp.mainmenu.views.MainMenuActivity
import com.pelvinex.app.vbaagent.R
import java.lang.reflect.Method
import javax.inject.Inject

internal class AfterAddCardActivity: VdcaActivity() {
    /**
     * Never set directly; observing it with an owner is what makes its added source deliver
     * values.
     */
    private val mediatorLiveData = MediatorLiveData<Unit>()
    /**
     * Assigned in getPaymentInstruments and read again in launchQuickAlertsOrMainMenu to find this
     * card in the loaded list.
     */
    private lateinit var paymentInstrumentLiveData: LiveData<Resource<CardResponse>>
    /**
     * Becomes an empty string when the intent lacks the extra.
     */
    private lateinit var panGuid: String
    /**
     * Filled in launchNextScreen only when the card is found, otherwise left false; forwarded to
     * quick alerts and the main menu along with isCardOwnerVerified.
     */
    private var isCardOwnerVerificationEnabled: Boolean = false
    private var isCardOwnerVerified: Boolean = false
    private lateinit var rootLayout: View
    /**
     * Starts from the intent, is set true when quick alerts returns RESULT_OK, and reaches the
     * main menu negated.
     */
    private var isEnrollFlow : Boolean = false

    override fun getScreenName(): ScreenName = ScreenName.ADD_CARD

    /**
     * Filled by activityComponent.inject, which must run before getPaymentInstruments reads it.
     */
    @Inject
    lateinit internal var addEditCardViewModel: CardDetailViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The root view is kept so launch can post work onto its queue.
        rootLayout = DataBindingUtil.setContentView<ActivitySimpleTransitBinding>(this, R.layout.activity_simple_transit).root

        activityComponent.inject(this)
        val intent = intent
        val guidKey = arrayOfNulls<Any>(1)
        // The key lands in guidKey[0] and is interned before lookup.
        decodeString("", null, null, 127 - (ViewConfiguration.getEdgeSlop() shr 16), guidKey)
        panGuid = intent.getStringExtra((guidKey[0] as String).intern()) ?: ""

        // With this activity as owner, the mediator is active only while the activity is started,
        // so the instruments source delivers only then.
        mediatorLiveData.observe(this, UnitObserver.instance)

        // The callback is invoked once, on the first value the instruments LiveData delivers.
        getPaymentInstruments({ this.launch() })

        val intentExtras = intent.extras
        // Extras can be null, for example when createIntent got null; the flag then stays false,
        // and getBoolean also yields false when the key is absent.
        if (intentExtras != null) {
            val enrollKey = arrayOfNulls<Any>(1)
            decodeString("", null, null, 127 - View.getDefaultSize(0, 0), enrollKey)
            isEnrollFlow = intentExtras.getBoolean((enrollKey[0] as String).intern())
        }
    }

    private fun getPaymentInstruments(onLoaded: () -> Unit) {
        addEditCardViewModel.paymentInstrumentViewModel?.let { paymentInstrumentLiveData = it.getInstruments() }
        // The anonymous observer removes its own source before calling onLoaded, so later
        // emissions do not trigger navigation again.
        mediatorLiveData.addSource(paymentInstrumentLiveData, object : Observer<Resource<CardResponse>> {
            override fun onChanged(value: Resource<CardResponse>) {
                mediatorLiveData.removeSource(paymentInstrumentLiveData)
                onLoaded()
            }
        })
    }

    private fun launch() {
        // Posting to the root view runs navigation as a later main-thread message, after the
        // LiveData callback has returned.
        rootLayout.post { launchNextScreen(this) }
    }

    /**
     * Case selection: with RECEIVE_PAYMENT enabled and a found, verified card, the tutorial starts
     * and the result handler continues the chain; in every other case it goes straight to quick
     * alerts or the menu.
     */
    private fun launchNextScreen(activity: AfterAddCardActivity) {
        val paymentInstrument = activity.addEditCardViewModel.findPaymentInstrument(activity.panGuid)
        if (paymentInstrument != null) {
            activity.isCardOwnerVerificationEnabled = CardChecks.isCardOwnerVerificationEnabled(paymentInstrument)
            activity.isCardOwnerVerified = CardChecks.isCardOwnerVerified(paymentInstrument)
        }

        if (FeatureGate.isEnabled(LaunchFeature.RECEIVE_PAYMENT) && paymentInstrument != null) {
            if (CardChecks.isCardOwnerVerified(paymentInstrument)) {
                activity.startActivityForResult(ReceiveMoneyTutorialActivity.createIntent(activity, activity.panGuid), RECEIVE_MONEY_TUTORIAL_REQUEST_CODE)
                return
            }
        }
        activity.launchQuickAlertsOrMainMenu(true)
    }

    /**
     * Any quick-alerts result ends in the main menu; RESULT_OK also sets isEnrollFlow to true, so
     * the menu's enroll extra becomes false. Any tutorial result continues to the quick-alerts
     * check with false as the parameter.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            QUICK_ALERT_REQUEST_CODE -> {
                if (resultCode == Activity.RESULT_OK) {
                    isEnrollFlow = true
                }
                launchMainMenu()
            }
            RECEIVE_MONEY_TUTORIAL_REQUEST_CODE -> {
                launchQuickAlertsOrMainMenu(isEnrollFlow = false)
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * The parameter shadows the field; the condition reads the field and the intent receives both.
     */
    private fun launchQuickAlertsOrMainMenu(isEnrollFlow: Boolean): Unit {
        // Quick alerts start only if shouldLaunchQuickAlerts is true and resolveFlow returns null
        // for the field value plus the loaded instrument whose panGuid matches, or null if none
        // matches.
        if (shouldLaunchQuickAlerts() && LinkCardHelper.resolveFlow(this.isEnrollFlow, paymentInstrumentLiveData.value?.data?.paymentInstruments?.firstOrNull { paymentInstrument -> paymentInstrument.panGuid == panGuid }) == null) {
            // The field value is passed before the parameter value, followed by the two ownership
            // flags set in launchNextScreen.
            val intent = SetupQuickAlertsActivity.createIntent(this@AfterAddCardActivity, panGuid, false, false, this@AfterAddCardActivity.isEnrollFlow, isEnrollFlow, isCardOwnerVerified, isCardOwnerVerificationEnabled)
            startActivityForResult(intent, QUICK_ALERT_REQUEST_CODE)
        } else {
            launchMainMenu()
        }
    }

    private fun launchMainMenu() {
        val intent = Intent(this, MainMenuActivity::class.java)
        // CLEAR_TOP removes activities above an existing main menu in the task, so the menu comes
        // back as the top screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
        val verifiedKey = arrayOfNulls<Any>(1)
        decodeString("", null, null, 127 - TextUtils.indexOf("", "", 0, 0), verifiedKey)
        intent.putExtra((verifiedKey[0] as String).intern(), isCardOwnerVerified)
        val verificationEnabledKey = arrayOfNulls<Any>(1)
        decodeString("", null, null, (KeyEvent.getMaxKeyCode() shr 16) + 127, verificationEnabledKey)
        intent.putExtra((verificationEnabledKey[0] as String).intern(), isCardOwnerVerificationEnabled)
        val guidKey = arrayOfNulls<Any>(1)
        decodeString("", null, null, Color.argb(0, 0, 0, 0) + 127, guidKey)
        intent.putExtra((guidKey[0] as String).intern(), panGuid)
        val enrollKey = arrayOfNulls<Any>(1)
        decodeString("", null, null, (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 127, enrollKey)
        // The negated flag is sent: an enroll flow of true yields false.
        intent.putExtra((enrollKey[0] as String).intern(), !isEnrollFlow)
        startActivity(intent)
        // Finishing removes this routing screen so back does not return to it.
        finish()
    }

    /**
     * Returns false if the card is missing, blocks quick alerts or lacks ALERT_NOTIFICATIONS. If
     * owner verification is required and enabled, the result follows allowsQuickAlerts; if
     * required but not enabled, or not required at all, it is true.
     */
    private fun shouldLaunchQuickAlerts(): Boolean {
        val paymentInstrument = addEditCardViewModel.findPaymentInstrument(panGuid) ?: return false
        if (paymentInstrument.blocksQuickAlerts()) {
            return false
        } else if (!paymentInstrument.supportsFeature(LaunchFeature.ALERT_NOTIFICATIONS)) {
            return false
        } else if (paymentInstrument.requiresOwnerVerification()) {
            return if (CardChecks.isCardOwnerVerificationEnabled(paymentInstrument)) {
                paymentInstrument.allowsQuickAlerts()
            } else {
                true
            }
        }
        return true
    }

    companion object Launcher {

        /**
         * Both request codes let onActivityResult tell which child screen returned.
         */
        private const val QUICK_ALERT_REQUEST_CODE = 2018
        private const val RECEIVE_MONEY_TUTORIAL_REQUEST_CODE = 2357

        /**
         * A null extras bundle yields an intent with no extras, so onCreate falls back to an empty
         * panGuid and a false enroll flag.
         */
        fun createIntent(context: Context, extras: Bundle?): Intent {
            val intent = Intent(context, AfterAddCardActivity::class.java)
            if (extras != null) {
                intent.putExtras(extras)
            }
            return intent
        }

        /**
         * Together with reverseOrder, picks which input decodeString reads: encoded bytes, chars,
         * or codes.
         */
        private var simpleMode: Boolean = false

        private var reverseOrder: Boolean = false

        /**
         * Fed through a reflected method to get the value subtracted from each table character.
         */
        private var seed: Int = 0

        private var charTable: CharArray? = null

        /**
         * Exposed as a plain static field; decodeName reads it as its increment source.
         */
        @JvmField
        val lookupBytes: ByteArray? = byteArrayOf()

        @JvmField
        val byteMask: Int = 255

        /**
         * Runs when the companion is first initialized, so the defaults are in place before any
         * decodeString call.
         */
        init {
            initDefaults()
        }

        private fun initDefaults() {
            simpleMode = true
            reverseOrder = true
            seed = 904479249
            charTable = charArrayOf()
        }

        // Decodes a protected string through the reflectively resolved char table; the result goes to out[0].
        private fun decodeString(encoded: String?, codes: IntArray?, chars: String?, offset: Int, out: Array<Any?>) {
            val charArray = chars?.toCharArray()
            val bytes = encoded?.toByteArray(charset(""))
            val state = DecodeState()
            // Each table entry is mapped into a fresh array, which leaves the shared charTable
            // unchanged.
            var table = charTable
            if (table != null) {
                val length = table.size
                val decoded = CharArray(length)
                var index = 0
                while (index < length) {
                    val code = table[index]
                    val charValue = try {
                        // The resolved Method is cached under a fixed key in ReflectionCache, so
                        // class loading and lookup happen only on first use.
                        var method = ReflectionCache.cache[759987564]
                        if (method == null) {
                            val uptimeMillis = SystemClock.uptimeMillis()
                            val classId = 37 - java.lang.Long.signum(uptimeMillis)
                            val classOffset = 1570 - TextUtils.getTrimmedLength("")
                            val elapsedCpuTime = Process.getElapsedCpuTime()
                            val type = ReflectionCache.loadClass(classId, classOffset, (java.lang.Long.signum(elapsedCpuTime) - 1).toChar()) as Class<*>
                            val zero: Byte = 0
                            val name = arrayOfNulls<Any>(1)
                            decodeName(zero.toInt(), zero.toInt(), zero, name)
                            method = type.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.cache.put(759987564, method)
                        }
                        (method as Method).invoke(null, code.code) as Char
                    } catch (e: Throwable) {
                        // Method.invoke wraps errors in InvocationTargetException; rethrowing the
                        // cause surfaces the original exception.
                        throw e.cause ?: e
                    }
                    decoded[index] = charValue
                    index++
                }
                table = decoded
            }

            // Computed once per call and subtracted from every looked-up table character in all
            // three branches.
            val intValue = try {
                var method = ReflectionCache.cache[-395127224]
                if (method == null) {
                    method = (ReflectionCache.loadClass((ViewConfiguration.getTouchSlop() shr 8) + 34,
                            TextUtils.lastIndexOf("", '0', 0) + 1784, Color.argb(0, 0, 0, 0).toChar()) as Class<*>)
                            .getMethod("", Int::class.javaPrimitiveType)
                    ReflectionCache.cache.put(-395127224, method)
                }
                (method as Method).invoke(null, seed) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }

            // Reads input from last to first: with three bytes, result[0] comes from bytes[2] plus
            // offset as a table index. The loop has no increment of its own, so it advances only
            // through the reflected call's changes to state.
            if (simpleMode) {
                state.length = bytes!!.size
                val result = CharArray(state.length)
                state.index = 0
                while (state.index < state.length) {
                    result[state.index] = (table!![bytes[state.length - 1 - state.index] + offset].code - intValue).toChar()
                    try {
                        var method = ReflectionCache.cache[864139522]
                        if (method == null) {
                            val classId = TextUtils.indexOf("", '0', 0) + 36
                            val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                            method = (ReflectionCache.loadClass(classId,
                                    (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1) + 1852,
                                    (ViewConfiguration.getJumpTapTimeout() shr 16).toChar()) as Class<*>)
                                    .getMethod("", Any::class.java, Any::class.java)
                            ReflectionCache.cache.put(864139522, method)
                        }
                        (method as Method).invoke(null, state, state)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                out[0] = String(result)
                return
            }

            // Same backward walk over chars, but offset is subtracted from each char code rather
            // than added.
            if (reverseOrder) {
                state.length = charArray!!.size
                val result = CharArray(state.length)
                state.index = 0
                while (state.index < state.length) {
                    result[state.index] = (table!![charArray[state.length - 1 - state.index].code - offset].code - intValue).toChar()
                    try {
                        var method = ReflectionCache.cache[864139522]
                        if (method == null) {
                            method = (ReflectionCache.loadClass(35 - Color.red(0),
                                    1852 - Gravity.getAbsoluteGravity(0, 0), Gravity.getAbsoluteGravity(0, 0).toChar()) as Class<*>)
                                    .getMethod("", Any::class.java, Any::class.java)
                            ReflectionCache.cache.put(864139522, method)
                        }
                        (method as Method).invoke(null, state, state)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                out[0] = String(result)
                return
            }

            // Fallback over the int codes; unlike the other branches, it advances the index
            // itself.
            state.length = codes!!.size
            val result = CharArray(state.length)
            state.index = 0
            while (state.index < state.length) {
                result[state.index] = (table!![codes[state.length - 1 - state.index] - offset].code - intValue).toChar()
                state.index++
            }
            out[0] = String(result)
        }

        // Builds a method name from lookupBytes; the result goes to out[0].
        private fun decodeName(first: Int, second: Int, third: Byte, out: Array<Any?>) {
            // With all-zero arguments, index starts at 4 and size at 1, so one byte is written and
            // the method returns before reading source.
            var index = 4 - third * 2
            val size = 1 - second * 3
            val source = lookupBytes
            var value = 71 - first * 2
            val result = ByteArray(size)
            var position = 0
            // A null source moves the starting value and index, though the loop still dereferences
            // source if more than one byte is needed.
            if (source == null) {
                value = index + value
                index++
            }
            while (true) {
                val next = position + 1
                result[position] = value.toByte()
                if (next == size) {
                    // ISO_8859_1 maps each byte to exactly one char, so the name's length equals
                    // size.
                    out[0] = String(result, Charsets.ISO_8859_1)
                    return
                }
                // Each later byte is the running value plus the next source entry, so the bytes
                // are cumulative sums.
                value += source!![index]
                index++
                position = next
            }
        }
    }

}
