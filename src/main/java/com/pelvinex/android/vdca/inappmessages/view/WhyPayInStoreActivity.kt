/*
 * Shows an information screen about paying in store for one card. Its primary button either hands
 * that card's details to a pay-in-store service or asks the view model to refresh. onCreate binds
 * the layout, injects the view model, reads the card GUID from the launching intent and passes it
 * on, then wires observers whose emissions navigate onward, show a dialog or prompt for NFC.
 * createIntent stores the GUID under the key that onCreate rebuilds with the same companion
 * helpers. Those helpers rebuild strings and method names from stored tables and cache each
 * reflectively found Method in ReflectionCache under a fixed integer id, so each lookup runs once
 * per process.
 */
package com.pelvinex.android.vdca.inappmessages.view

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.media.AudioTrack
import android.os.Bundle
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import com.pelvinex.android.mep.card.PayInStoreHolder
import com.pelvinex.android.vdca.app.analytics.CardDetails2 as CardDetails
import com.pelvinex.android.vdca.app.cipher.CipherCursor
import com.pelvinex.android.vdca.app.cipher.CipherState
import com.pelvinex.android.vdca.app.events.ButtonTapEvent
import com.pelvinex.android.vdca.app.injection.PayInStoreViewModel
import com.pelvinex.android.vdca.app.logging.FeatureFlags as DeviceInfo
import com.pelvinex.android.vdca.app.tracking.ActionType
import com.pelvinex.android.vdca.app.tracking.ScreenName
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.session2.AppContainer
import com.pelvinex.android.vdca.app.analytics2.SessionManager
import com.pelvinex.android.vdca.base.PayInStoreNavigationHelperActivity
import com.pelvinex.android.vmcp.databinding.ActivityWhyPayInStoreBinding
import com.pelvinex.app.vbaagent.R
import com.pelvinex.payinstoreservice.model.CardDetail
import java.lang.reflect.Method
import javax.inject.Inject
import kotlin.jvm.JvmStatic

/**
 * Screen started through createIntent. Every tracked tap carries the screen name from
 * getScreenName, and the primary button is the only path that launches the pay-in-store service.
 */
class WhyPayInStoreActivity : PayInStoreNavigationHelperActivity() {

    /**
     * Assigned by setContentView in onCreate, so it must not be read before onCreate runs.
     */
    private lateinit var whyPayInStoreBinding: ActivityWhyPayInStoreBinding

    /**
     * Filled in by activityComponent.inject in onCreate; the click listener and every observer
     * depend on it.
     */
    @Inject
    lateinit var launchPayInStoreViewModel: PayInStoreViewModel


    /**
     * The order matters: the layout is bound, the view model is injected, the GUID is read, and
     * only then are observers and the button wired. If the GUID extra is absent, onCreate returns
     * early and leaves the button without a listener.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        whyPayInStoreBinding = DataBindingUtil.setContentView(this, R.layout.activity_why_pay_in_store)
        // Injection must come before setCardGuid and setUpObservers, which both use the injected
        // view model.
        activityComponent.inject(this)
        configureToolbarWithCloseButton(getString(R.string.pay_in_store))
        // The extra key is stored encoded and rebuilt at runtime
        val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
        // The seed char is 56129 minus the sign (-1, 0 or 1) of the elapsed CPU time. The length
        // is 12 - Color.alpha(0), which is 12. The offset is the sign of
        // convertQuartSecToDecDegrees(0), which is 0 for an input of 0.
        val quartSecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
        // A missing extra gives null, and the elvis return ends onCreate here without touching the
        // view model.
        val cardGuid: String = intent.getStringExtra(decodeChars(
                (56129 - (if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1)).toChar(),
                12 - Color.alpha(0),
                if (quartSecDegrees > 0.0) 1 else if (quartSecDegrees == 0.0) 0 else -1).intern()) ?: return
        // The GUID is handed over before observers attach, so any data they receive relates to
        // this card.
        launchPayInStoreViewModel.setCardGuid(cardGuid)
        setUpObservers()
        // Each tap first records a SET_UP event and then takes one of two branches, decided by
        // DeviceInfo.isSupported().
        whyPayInStoreBinding.btPrimaryAction.setOnClickListener { v: View? ->
            val eventInfo = CardDetails.Builder()
                    .setActionType(ActionType.SET_UP)
                    .setScreenName(getScreenName())
                    .build()
            // The event is sent before the branch, so it is recorded whichever path follows.
            SessionManager.instance.trackEvent(ButtonTapEvent(eventInfo))
            if (DeviceInfo.isSupported()) {
                // The account is looked up again on every tap rather than once in onCreate, so
                // each tap reads the settings as they stand then.
                val account = AppContainer.getInstance().appSettings.getPaymentInstrument(cardGuid)
                // NFC counts as enabled only when the account both supports and has enabled
                // pay-in-store.
                val isNFCEnabled = account.isPayInStoreSupported && account.isPayInStoreEnabled
                // The card art URL passes through resolveDensityVariant. The last argument is
                // deliberately null.
                val cardDetail = CardDetail(cardGuid,
                        account.nickname,
                        account.panLastFour,
                        DeviceInfo.resolveDensityVariant(account.cardArtUrl),
                        null)
                // The holder can return null. The safe call below then launches nothing, and the
                // screen stays open.
                val payInStoreService = PayInStoreHolder.resolvePayInStore()

                payInStoreService?.launch(this@WhyPayInStoreActivity, cardDetail, isNFCEnabled)
            } else {
                // The unsupported branch does not navigate itself; the outcome of refresh arrives
                // later through the observers set up below.
                launchPayInStoreViewModel.refresh()
            }
        }
    }

    /**
     * All four observers are bound to this activity's lifecycle, so they stop delivering once it
     * is destroyed.
     */
    private fun setUpObservers() {
        // Any emission shows the unsupported-version dialog; the emitted value is not inspected.
        launchPayInStoreViewModel.getLoadingState().observe(this, Observer { error -> showDeviceVersionNotSupportedDialog() })
        // A non-null value starts card provisioning with its panGuid and flag and then closes this
        // screen. Null values are ignored.
        launchPayInStoreViewModel.getLaunchData().observe(this, Observer { data ->
            if (data != null) {
                launchNewCardProvisionSetup(data.panGuid, data.flag)
                finish()
            }
        })
        // A non-null message opens the set-up list screen and closes this one.
        launchPayInStoreViewModel.getMessage().observe(this, Observer { message ->
            if (message != null) {
                launchNewPayInStoreSetUpListActivity(message)
                finish()
            }
        })
        // Every emission prompts for NFC whatever the boolean carries.
        launchPayInStoreViewModel.getBackVisible().observe(this, Observer { showBack ->
            promptNfc()
        })
    }

    /**
     * A CLOSE event is recorded and the activity finishes directly; super.onBackPressed is not
     * called.
     */
    override fun onBackPressed() {
        val eventInfo = CardDetails.Builder()
                .setActionType(ActionType.CLOSE)
                .setScreenName(getScreenName())
                .build()
        SessionManager.instance.trackEvent(ButtonTapEvent(eventInfo))

        finish()
    }

    /**
     * Used by both the SET_UP and CLOSE events.
     */
    override fun getScreenName(): ScreenName = ScreenName.PAY_IN_STORE_INFORMATION


    /**
     * The constants below are read only by the private helpers in this object.
     */
    companion object {

        /**
         * The table that decodeChars indexes with offset + index; any string it builds needs at
         * least offset + length entries.
         */
        private val encodedChars: CharArray = charArrayOf()
        /**
         * Passed unchanged as the key argument on every second reflective call in decodeChars.
         */
        private val charKey: Long = -7871897832568093421L
        /**
         * Per-step byte deltas that decodeMethodName adds after the first byte; they are read only
         * for names longer than one byte.
         */
        private val methodNameData: ByteArray? = byteArrayOf()

        /**
         * Per-step deltas for decodeCompanionMethodName, read the same way.
         */
        private val companionMethodData: ByteArray? = byteArrayOf()
        /**
         * In decodeString, maskLong, maskInt and maskChar are each XORed with the same 64-bit
         * constant. The three results are then folded into every output char.
         */
        private val maskLong: Long = -1186200128095922754L
        private val maskInt: Int = -583313992
        private val maskChar: Char = '\u55b8'

        @JvmStatic
        fun createIntent(context: Context, cardGuid: String): Intent {
            val intent = Intent(context, WhyPayInStoreActivity::class.java)
            val bundle = Bundle()
            bundle.putString(decodeString("", View.resolveSize(0, 0).toChar(),
                    ViewConfiguration.getTapTimeout() shr 16, "", "").intern(), cardGuid)
            intent.putExtras(bundle)
            return intent
        }

        // Rebuilds a string from the encoded character table through reflectively resolved helpers
        private fun decodeChars(seed: Char, length: Int, offset: Int): String {
            // Works in two passes over a CipherState. In the first pass, each table char goes
            // through one reflective helper, and the result is combined by a second helper with
            // the index, charKey and the seed. The loop never increments state.index itself; it
            // relies on a third helper, given the state twice, to advance it. The second pass
            // narrows each long to a char through the same advancing helper.
            val state = CipherState()
            val values = LongArray(length)
            state.index = 0
            while (state.index < length) {
                // The slot is captured before the advancing call, which can change state.index.
                val position = state.index
                val encoded = encodedChars[offset + state.index]
                val mixed: Long
                try {
                    // Cached Methods are looked up by fixed ids, so resolveClass and getMethod run
                    // only on the first use of each id.
                    var method = ReflectionCache.cache.get(999228525)
                    if (method == null) {
                        val type = ReflectionCache.resolveClass(35 - View.getDefaultSize(0, 0),
                                Color.blue(0) + 1499,
                                ((KeyEvent.getMaxKeyCode() shr 16) + 17037).toChar()) as Class<*>
                        val first: Byte = 0
                        val second = (first + 1).toByte()
                        // Called as decodeMethodName(0, 1, 0); a first argument of 0 yields a
                        // one-byte name.
                        method = type.getMethod(decodeMethodName(first, second.toInt(), (second - 1).toByte()),
                                Int::class.javaPrimitiveType)
                        ReflectionCache.cache.put(999228525, method)
                    }
                    mixed = (method as Method).invoke(null, encoded.code) as Long
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                val index = state.index.toLong()
                val key = charKey
                val decoded: Long
                try {
                    var method = ReflectionCache.cache.get(-527659451)
                    if (method == null) {
                        val quartSecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                        val type = ReflectionCache.resolveClass(TextUtils.getTrimmedLength("") + 35,
                                138 - (if (quartSecDegrees > 0.0) 1 else if (quartSecDegrees == 0.0) 0 else -1),
                                (ViewConfiguration.getKeyRepeatDelay() shr 16).toChar()) as Class<*>
                        val first: Byte = 0
                        val second: Byte = first
                        // Called as decodeMethodName(0, 0, 0), which also yields one byte but
                        // starts from a different value than the first call.
                        method = type.getMethod(decodeMethodName(first, second.toInt(), second),
                                Long::class.javaPrimitiveType, Long::class.javaPrimitiveType,
                                Long::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.cache.put(-527659451, method)
                    }
                    decoded = (method as Method).invoke(null, mixed, index, key, seed.code) as Long
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                values[position] = decoded
                try {
                    // This id is shared with the second pass, so a Method resolved here is reused
                    // there.
                    var method = ReflectionCache.cache.get(-1155208053)
                    if (method == null) {
                        val minVolume = AudioTrack.getMinVolume()
                        val minVolume1 = AudioTrack.getMinVolume()
                        val elapsedRealtime = SystemClock.elapsedRealtime()
                        method = (ReflectionCache.resolveClass(
                                (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) + 35,
                                1817 - (if (minVolume1 > 0.0f) 1 else if (minVolume1 == 0.0f) 0 else -1),
                                ((if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1) + 53293).toChar()) as Class<*>)
                                .getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.cache.put(-1155208053, method)
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
            }
            val chars = CharArray(length)
            state.index = 0
            while (state.index < length) {
                // toInt().toChar() keeps only the low 16 bits of each decoded long.
                chars[state.index] = values[state.index].toInt().toChar()
                try {
                    // The first pass has already stored this id whenever length > 0, so the lookup
                    // here normally hits the cache.
                    var method = ReflectionCache.cache.get(-1155208053)
                    if (method == null) {
                        method = (ReflectionCache.resolveClass(35 - (ViewConfiguration.getScrollBarSize() shr 8),
                                View.getDefaultSize(0, 0) + 1817,
                                (ExpandableListView.getPackedPositionType(0L) + 53294).toChar()) as Class<*>)
                                .getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.cache.put(-1155208053, method)
                    }
                    (method as Method).invoke(null, state, state)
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

        // Builds a reflective method name from the method name data
        private fun decodeMethodName(first: Byte, step: Int, second: Byte): String {
            // The first byte is 122 - step * 5. Later bytes each add data[position] to the
            // previous value, with position starting at 4 - second * 4.
            var value = 122 - step * 5
            // With first = 0 the length is 1, so the loop returns after one write and never reads
            // the table.
            val length = 1 - first * 3
            var position = 4 - second * 4
            val data = methodNameData
            val bytes = ByteArray(length)
            val last = length - 1
            var index = 0
            if (data == null) {
                value = last + position
                position++
            }
            while (true) {
                // Bytes wrap when narrowed with toByte, and ISO_8859_1 maps each byte to exactly
                // one char.
                bytes[index] = value.toByte()
                val next = index + 1
                if (index == last) {
                    return String(bytes, Charsets.ISO_8859_1)
                }
                val delta = data!![position]
                position++
                index = next
                value += delta
            }
        }

        // Rebuilds a string from key, table and data characters through reflectively resolved helpers
        private fun decodeString(keyText: String?, seed: Char, shift: Int, tableText: String?, dataText: String?): String {
            // Null text for the key, table or data throws NullPointerException at the !! below.
            // The key and table are copied, so the seed and shift tweaks never alter the callers'
            // arrays.
            val data = dataText?.toCharArray()
            val table = tableText?.toCharArray()
            val key = keyText?.toCharArray()
            val cursor = CipherCursor()
            val keyLength = key!!.size
            val keyCopy = CharArray(keyLength)
            val tableLength = table!!.size
            val tableCopy = CharArray(tableLength)
            System.arraycopy(key, 0, keyCopy, 0, keyLength)
            System.arraycopy(table, 0, tableCopy, 0, tableLength)
            // Only keyCopy[0] is XORed with the seed and only tableCopy[2] is shifted, so the key
            // needs at least one char and the table at least three.
            keyCopy[0] = (keyCopy[0].code xor seed.code).toChar()
            tableCopy[2] = (tableCopy[2].code + shift).toChar()
            val dataLength = data!!.size
            val result = CharArray(dataLength)
            cursor.index = 0
            while (true) {
                // Empty data returns an empty string without any reflective call.
                if (cursor.index >= dataLength) {
                    return String(result)
                }
                val column: Int
                try {
                    var method = ReflectionCache.cache.get(604072804)
                    if (method == null) {
                        val type = ReflectionCache.resolveClass(ExpandableListView.getPackedPositionType(0L) + 35,
                                (ViewConfiguration.getWindowTouchSlop() shr 8) + 540,
                                (ExpandableListView.getPackedPositionChild(0L) + 1).toChar()) as Class<*>
                        val first: Byte = 0
                        val second = (first + 1).toByte()
                        // Called as decodeCompanionMethodName(0, 1, -1), which gives a one-byte
                        // name.
                        method = type.getMethod(decodeCompanionMethodName(first.toInt(), second, (-second).toByte()),
                                Any::class.java)
                        ReflectionCache.cache.put(604072804, method)
                    }
                    // Two helpers read the cursor to pick a table column and a key slot, and later
                    // steps index both copies with those values.
                    column = (method as Method).invoke(null, cursor) as Int
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                val slot: Int
                try {
                    var method = ReflectionCache.cache.get(-848850641)
                    if (method == null) {
                        method = (ReflectionCache.resolveClass(android.os.Process.getGidForName("") + 36,
                                1900 - AndroidCharacter.getMirror('0').code,
                                Color.blue(0).toChar()) as Class<*>)
                                .getMethod("", Any::class.java)
                        ReflectionCache.cache.put(-848850641, method)
                    }
                    slot = (method as Method).invoke(null, cursor) as Int
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                // index % 4 means only the first four key chars feed this row, so the key needs at
                // least four chars. 32718 scales the char code before it goes to the
                // cursor-updating helper.
                val row = keyCopy[cursor.index % 4].code * 32718
                val tableChar = tableCopy[column]
                try {
                    var method = ReflectionCache.cache.get(615826438)
                    if (method == null) {
                        val threadTime = SystemClock.currentThreadTimeMillis()
                        val type = ReflectionCache.resolveClass(
                                36 - (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1),
                                1009 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24),
                                (ViewConfiguration.getWindowTouchSlop() shr 8).toChar()) as Class<*>
                        val first: Byte = 0
                        val second: Byte = first
                        // Called as decodeCompanionMethodName(0, 0, -1); the changed second
                        // argument gives a different byte from the earlier call.
                        method = type.getMethod(decodeCompanionMethodName(first.toInt(), second, (second - 1).toByte()),
                                Any::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.cache.put(615826438, method)
                    }
                    (method as Method).invoke(null, cursor, row, tableChar.code)
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                val nextRow = keyCopy[slot].code * 32718
                val nextChar = tableCopy[column]
                val replacement: Char
                try {
                    var method = ReflectionCache.cache.get(-180882360)
                    if (method == null) {
                        val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                        method = (ReflectionCache.resolveClass(
                                (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1) + 33,
                                TextUtils.indexOf("", '0', 0) + 70,
                                ((ViewConfiguration.getScrollBarFadeDuration() shr 16) + 54458).toChar()) as Class<*>)
                                .getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.cache.put(-180882360, method)
                    }
                    // The replacement char returned by the helper overwrites the table entry at
                    // the chosen slot, so later steps read a changed table.
                    replacement = (method as Method).invoke(null, nextRow, nextChar.code) as Char
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                tableCopy[slot] = replacement
                // The key slot takes cursor.current, so the XOR below uses the updated key char,
                // not the original one.
                keyCopy[slot] = cursor.current
                val position = cursor.index
                val encoded = data[cursor.index]
                // The long mask term is used whole, while the int and char terms are narrowed
                // first. Everything is then narrowed to Int and Char, so only the low 16 bits of
                // the combined XOR reach the result.
                result[position] = ((keyCopy[slot].code xor encoded.code).toLong()
                        xor (maskLong xor 0x4be1c877dd3b55b8L)
                        xor (maskInt.toLong() xor 0x4be1c877dd3b55b8L).toInt().toLong()
                        xor (maskChar.code.toLong() xor 0x4be1c877dd3b55b8L).toInt().toChar().code.toLong())
                        .toInt().toChar()
                // Unlike decodeChars, this loop advances its own cursor.
                cursor.index++
            }
        }

        // Builds a reflective method name from the companion method name data
        private fun decodeCompanionMethodName(first: Int, second: Byte, third: Byte): String {
            // With first = 0 the length is 1, and the single byte is second + 97. The check on
            // next returns before any table read.
            val length = 1 - first * 3
            var value = second + 97
            var position = third + 4
            val data = companionMethodData
            val bytes = ByteArray(length)
            var index = 0
            // A null table would instead add the starting position to the first byte.
            if (data == null) {
                value += position
            }
            while (true) {
                val next = index + 1
                position++
                bytes[index] = value.toByte()
                if (next == length) {
                    return String(bytes, Charsets.ISO_8859_1)
                }
                // position is incremented before this read, so the first entry read is third + 5.
                value += data!![position]
                index = next
            }
        }
    }
}
