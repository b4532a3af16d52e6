/*
 * Shows a full-screen loading scrim while a card-on-file view model processes a
 * merchant-and-payment request, then moves on to the next screen or to an error dialog. The
 * companion start method puts the request, a signed nonce and an optional test scenario into
 * extras and launches the activity in a new task. onCreate reads those extras back, builds the
 * view model, and submits the request only on first creation. The Compose content observes the
 * view model's error and payment LiveData: an error opens a dialog that either pops navigation or
 * finishes the activity, and a bundle payment state starts ManagePaymentActivity and finishes this
 * one. The extra keys are produced at run time by two companion decoders, which share mutable
 * companion counters and call methods resolved by reflection and cached by integer key.
 */
package com.pelvinex.mobileEnablement.featureModuleCore.visaSubscriptionSDK.view

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.media.AudioTrack
import android.os.Bundle
import android.os.Process
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import com.pelvinex.android.vdca.app.cipher.IndexCursor
import com.pelvinex.android.vdca.app.codec.LongIndex
import com.pelvinex.android.vdca.app.components.BackgroundScrim
import com.pelvinex.android.vdca.app.crashreport.CardOnFileErrorDialog as AlertErrors
import com.pelvinex.android.vdca.app.crashreport.AlertErrors as ErrorEvents
import com.pelvinex.android.vdca.app.crashreport.SubscriptionErrorListener
import com.pelvinex.android.vdca.app.crashreport.WeakReferenceHolder
import com.pelvinex.mobileEnablement.featureModuleCore.visaSubscriptionSDK.view.EventProcessProvider
import com.pelvinex.android.vdca.app.analytics6.EventStore
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.decode.Snapshot
import com.pelvinex.android.vdca.app.reactivate.CardOnFileViewModel
import com.pelvinex.android.vdca.app.reactivate.PaymentEventState
import com.pelvinex.android.vdca.app.theme.VisaThemeHost
import com.pelvinex.android.vdca.app.viewmodel3.AppViewModelFactory
import com.pelvinex.meplocale.MepLocaleActivity
import com.pelvinex.mobileEnablement.cardonfile.model.VCFError
import com.pelvinex.mobileEnablement.cardonfile.model.VCFErrorType
import com.pelvinex.mobileEnablement.cardonfile.model.testenhancement.VCFTestScenario
import com.pelvinex.mobileEnablement.visaSubscriptionSDK.VisaShowMerchantsAndPaysRequest
import java.lang.reflect.Method

/**
 * This Class handles the common logic of displaying
 * base loading screen during the vcf process prior to displaying
 * required view.
 *
 */
class VCFBaseSpinnerActivity : MepLocaleActivity() {

    //region attributes

    private val TAG = "VCFBaseSpinnerActivity"
    /**
     * Created on first use by EventProcessProvider and kept for the life of the activity. The
     * error observer posts Idle to it when an error arrives, and the dialog posts Stopped when the
     * user confirms.
     */
    val eventProcess : EventStore<Snapshot>
            by lazy { EventProcessProvider.eventProcess() }

    /**
     * Set in onCreate only when the launch extras contain the request. onCreate reads it when
     * savedInstanceState is null, so launching without that extra throws
     * UninitializedPropertyAccessException at that read.
     */
    private lateinit var visaShowMerchantsAndPaysRequest: VisaShowMerchantsAndPaysRequest

    /**
     * Stays null when no scenario was passed. It is handed to submit as it is, so the view model
     * receives null in that case.
     */
    private var testScenario : VCFTestScenario? = null

    /**
     * Assigned in onCreate before any content is set. LoadingContent and onBackPressed rely on
     * that order, since reading a lateinit field before assignment throws.
     */
    private lateinit var vcfBaseSpinnerViewModel: CardOnFileViewModel

    //endregion

    //region lifecycle

    override fun onCreate(savedInstanceState: Bundle?) {
        // The superclass must run first. The extras are read from the intent that started this
        // activity, and the null-safe call on extras means a launch without extras skips both
        // reads.
        super.onCreate(savedInstanceState)
        intent.extras?.let { bundle ->
            bundle.getParcelable<VisaShowMerchantsAndPaysRequest>(
                decodeKey("", null, null, 127 - TextUtils.getOffsetBefore("", 0)).intern()
            )?.let {
                visaShowMerchantsAndPaysRequest = it
            }
            bundle.getParcelable<VCFTestScenario>(
                decodeKey("", null, null, (ViewConfiguration.getWindowTouchSlop() shr 8) + 127).intern()
            )?.let{
                testScenario = it
            }
        }

        val factory = AppViewModelFactory(application)
        // ViewModelProvider scopes the model to this activity. After a configuration change it
        // returns the same CardOnFileViewModel instance, so its running work and LiveData survive
        // recreation.
        val viewModel = ViewModelProvider(this, factory)[CardOnFileViewModel::class.java].also {
            vcfBaseSpinnerViewModel = it
        }

        // only run subscriber flow if activity is not recreated
        if(savedInstanceState == null){
            // Reached only on first creation, so a recreated activity reattaches to the running
            // flow instead of submitting again. The signed nonce extra is required: if it is
            // missing the !! throws, and a value that is not a String fails the cast.
            val request = visaShowMerchantsAndPaysRequest
            val signedNoncePayLoad = intent.extras?.get(
                decodeKey("", null, null, TextUtils.indexOf("", '0') + 128).intern()
            )!! as String
            viewModel.submit(request, signedNoncePayLoad, testScenario)
        }
        // Runs on every creation, including recreation, so the observers are registered again on
        // the retained view model.
        displayBaseLoadingScreen()

    }

    override fun onBackPressed() {
        // The default back behaviour runs first, and then the view model is told to cancel its
        // running work.
        super.onBackPressed()
        vcfBaseSpinnerViewModel.cancel()
    }

    //endregion

    //region view related functions

    fun displayBaseLoadingScreen() {
        // setContent replaces the activity's view with a Compose hierarchy whose only root is
        // LoadingContent.
        setContent {
            this.LoadingContent()
        }
    }

    @Composable
    private fun LoadingContent(){
        // The nav controller is remembered across recompositions and passed to the error observer,
        // which pops its back stack for network failures.
        val navController = rememberNavController()
        // Errors are observed with this activity as lifecycle owner, so delivery stops once the
        // activity is destroyed.
        vcfBaseSpinnerViewModel.getErrorEvents().observe(this, ErrorObserver(this, navController))
        // Takes the loading flag's current value at the moment this composable runs and passes it
        // to the scrim.
        val isLoading = vcfBaseSpinnerViewModel.getLoading().value
        VisaThemeHost{
            Column {
                BackgroundScrim(isLoading)
            }
        }
        // Payment states go to ManagePaymentObserver, which acts only on BundleState and ignores
        // every other state.
        vcfBaseSpinnerViewModel.paymentEvent.observe(this, ManagePaymentObserver(this))
    }

    /**
     * Shows the dialog for an error type, using its error and its use case. Nothing else happens
     * until the user confirms.
     */
    private fun createGenericErrorDialog(errorType : ErrorEvents.AlertErrorType, navController : NavController) {
        AlertErrors()
            .createDialog(errorType.error, this, null, object : AlertErrors.Listener {
                override fun onConfirmed(e: VCFError) {
                    // On confirm, the error is logged, the event store is moved to Stopped, and
                    // any registered listener is told before the screen reacts.
                    HttpLogger.e("$TAG $e")
                    with(eventProcess) {
                        post(Snapshot.Mode.Stopped)
                    }
                    // The cast allows null. When no listener is available, the notification is
                    // skipped and the navigation below still runs.
                    val listener =
                        WeakReferenceHolder.listenerReference().get() as SubscriptionErrorListener?
                    if (listener != null) {
                        listener.onCardOnFileError(e)
                    }

                    // Stay in the VCF flow if it is a NetworkFailure
                    if (e.type == VCFErrorType.NetworkFailure) {
                        navController.popBackStack()
                    } else {
                        finish()
                    }
                }
            }, errorType.alertDialogUseCase).apply {
                currentFocus
                show()
            }
    }

    //endregion

    //region observers

    private class ManagePaymentObserver(private val activity: VCFBaseSpinnerActivity)
        : Observer<PaymentEventState> {

        override fun onChanged(state: PaymentEventState) {
            handle(state)
        }

        private fun handle(state: PaymentEventState){
            // isFinishing stops the observer from launching the next screen once this activity has
            // begun finishing, for example when a second BundleState arrives after the first
            // handoff.
            if (!activity.isFinishing()) {
                when (state) {
                    is PaymentEventState.BundleState -> {
                        // The state's bundle becomes the new activity's extras. SINGLE_TOP reuses
                        // a ManagePaymentActivity already at the top of the task instead of
                        // stacking a copy. This activity then finishes, so back does not return to
                        // the spinner.
                        val intent = Intent(activity, ManagePaymentActivity::class.java)
                        intent.putExtras(state.bundle)
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        activity.startActivity(intent)
                        activity.finish()
                    }
                    else -> Unit
                }
            }
        }
    }

    private class ErrorObserver(
        private val activity: VCFBaseSpinnerActivity,
        private val navController: NavController
    ) : Observer<ErrorEvents.AlertErrorType> {

        override fun onChanged(errorType: ErrorEvents.AlertErrorType) {
            handle(errorType)
        }
        fun handle(errorType : ErrorEvents.AlertErrorType) {
            // Idle is posted as soon as the error arrives, before the dialog is shown. Stopped
            // follows only when the user confirms.
            with(activity.eventProcess) {
                post(Snapshot.Idle)
            }
            activity.createGenericErrorDialog(errorType, navController)
        }

    }

    //endregion

    //region companion

    companion object {
        /**
         * Decoder state for decodeKey, shared by every call and every instance because it lives in
         * the companion. mixIndex selects the branches in decodeKey; it starts at 1 and changes
         * only when a char source is given.
         */
        private var mixCounter = 0
        private var mixIndex = 1
        private var nameBytes: ByteArray? = byteArrayOf()
        /**
         * These two flags choose decodeKey's path: the byte path when decodeFromBytes is true,
         * otherwise the char path when decodeFromChars is true, otherwise the integer codes.
         */
        private var decodeFromBytes = true
        private var decodeFromChars = true
        /**
         * Passed to a reflected method, whose result is the shift subtracted from each decoded
         * character.
         */
        private var keyOffsetSeed = 904479367
        private var alphabet: CharArray? = charArrayOf()

        /**
         * launchMixIndex picks the branch in decodeLaunchKey. No code in this class assigns it, so
         * launchMixIndex + 89 is 90, which is even, and the first branch is taken.
         */
        private var launchMixCounter = 0
        private var launchMixIndex = 1
        private var launchAlphabet: CharArray = charArrayOf()
        /**
         * Passed unchanged to the reflected combining method for every character that
         * decodeLaunchKey produces.
         */
        private var launchSeed = -3249430939188680110L
        private var launchNameBytes: ByteArray? = byteArrayOf()

        /**
         * Computed once when the companion is initialised. Kotlin initialises companion properties
         * in declaration order, so this property must follow the decoder state above, which
         * decodeKey reads.
         */
        @JvmField
        val KEY_SIGNED_NONCE: String =
            decodeKey("", null, null, 127 - View.resolveSizeAndState(0, 0, 0)).intern()

        fun start(
            context: Context,
            request: VisaShowMerchantsAndPaysRequest,
            signedNonce: String,
            testScenario: VCFTestScenario?
        ) {
            // Each extra is stored under a key produced by decodeLaunchKey. The mask, length and
            // start arguments are built from platform calls; length and start choose which slice
            // of launchAlphabet is decoded.
            val bundle = Bundle()
            bundle.putParcelable(
                decodeLaunchKey(
                    (10911 - (KeyEvent.getMaxKeyCode() shr 16)).toChar(),
                    signOf(AudioTrack.getMinVolume()) + 26,
                    View.MeasureSpec.getMode(0)
                ).intern(),
                request
            )
            bundle.putString(
                decodeLaunchKey(
                    TextUtils.indexOf("", "", 0).toChar(),
                    10 - ExpandableListView.getPackedPositionChild(0L),
                    25 - ExpandableListView.getPackedPositionChild(0L)
                ).intern(),
                signedNonce
            )
            // testScenario may be null. Bundle stores null parcelables, and onCreate's null-safe
            // read then leaves its field null.
            bundle.putParcelable(
                decodeLaunchKey(
                    (ViewConfiguration.getDoubleTapTimeout() shr 16).toChar(),
                    (ViewConfiguration.getJumpTapTimeout() shr 16) + 15,
                    37 - TextUtils.getCapsMode("", 0, 0)
                ).intern(),
                testScenario
            )
            HttpLogger.e("VCFBaseSpinnerActivity has signedNonce")
            val intent = Intent(context, VCFBaseSpinnerActivity::class.java)
            intent.putExtras(bundle)
            // NEW_TASK is needed when context is not an activity, such as an application context.
            // It is added whatever kind of context is passed.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        // Looks up a reflected method once per key, caches it and invokes it statically.
        private fun invokeCached(key: Int, lookup: () -> Method, vararg args: Any?): Any? {
            try {
                // Example: the first call with key 759987564 misses, runs lookup and stores the
                // Method. Later calls with that key reuse the stored Method and skip class
                // loading.
                var method = ReflectionCache.methodCache.get(key)
                if (method == null) {
                    method = lookup()
                    ReflectionCache.methodCache.put(key, method)
                }
                // A null receiver means the invoked method must be static.
                return (method as Method).invoke(null, *args)
            } catch (error: Throwable) {
                // Reflection wraps exceptions thrown by the target in InvocationTargetException,
                // so its cause is rethrown to surface the real error. Errors without a cause are
                // rethrown as they are.
                throw error.cause ?: error
            }
        }

        /**
         * Example: signOf(2.5f) is 1, signOf(0f) and signOf(-0f) are 0, and signOf(-3f) is -1. NaN
         * fails both comparisons and gives -1.
         */
        private fun signOf(value: Float): Int = if (value > 0f) 1 else if (value == 0f) 0 else -1

        // Resolves an encoded key used by this activity.
        private fun decodeKey(source: String?, codes: IntArray?, charSource: String?, offset: Int): String {
            // Each call updates the companion counters. mixIndex changes only when charSource is
            // non-null: with mixIndex 1, step becomes 106 and mixIndex becomes (106 + 71) % 128 =
            // 49.
            var step = mixIndex
            mixCounter = (step + 103) % 128
            val chars: CharArray?
            if (charSource != null) {
                step += 105
                mixCounter = step % 128
                chars = charSource.toCharArray()
                mixIndex = (mixCounter + 71) % 128
            } else {
                chars = null
            }
            var bytes: ByteArray? = null
            if (source != null) {
                mixCounter = (mixIndex + 3) % 128
                // Source text is converted with ISO-8859-1, so each char up to 255 becomes one
                // byte.
                bytes = source.toByteArray(Charsets.ISO_8859_1)
            }
            val cursor = IndexCursor()
            var table = alphabet
            // When an alphabet is set, each of its symbols goes through a reflected Int-to-Char
            // method. The mapped copy replaces the table for this call only, and the companion
            // alphabet itself is not changed.
            if (table != null) {
                val length = table.size
                val mapped = CharArray(length)
                mixCounter = (mixIndex + 19) % 128
                for (index in 0 until length) {
                    val symbol = table[index]
                    mapped[index] = invokeCached(759987564, {
                        val first = 36 - View.getDefaultSize(0, 0)
                        val threadTime = SystemClock.currentThreadTimeMillis()
                        val realtimeNanos = SystemClock.elapsedRealtimeNanos()
                        (ReflectionCache.loadClass(
                            first,
                            1571 - threadTime.compareTo(-1L),
                            (1 - realtimeNanos.compareTo(0L)).toChar()
                        ) as Class<*>).getMethod(methodName(0, 0, 0), Int::class.javaPrimitiveType)
                    }, symbol.code) as Char
                }
                table = mapped
            }
            // The shift comes from a reflected method applied to keyOffsetSeed. It is subtracted
            // from every table character in the char and code paths.
            val shift = invokeCached(-395127224, {
                (ReflectionCache.loadClass(
                    signOf(TypedValue.complexToFraction(0, 0f, 0f)) + 34,
                    1783 - View.MeasureSpec.getSize(0),
                    ExpandableListView.getPackedPositionForGroup(0).compareTo(0L).toChar()
                ) as Class<*>).getMethod("", Int::class.javaPrimitiveType)
            }, keyOffsetSeed) as Int
            if (!decodeFromBytes) {
                if (decodeFromChars) {
                    // Char path, written in reverse. Example with length 3: decoded[0] uses
                    // chars[2] and decoded[2] uses chars[0]. Each source code minus offset indexes
                    // the table, and the table char minus shift is the result. The loop has no
                    // increment of its own, so it relies on the reflected call that receives the
                    // cursor to advance cursor.index.
                    cursor.length = chars!!.size
                    val decoded = CharArray(cursor.length)
                    cursor.index = 0
                    while (cursor.index < cursor.length) {
                        mixCounter = (mixIndex + 13) % 128
                        decoded[cursor.index] =
                            (table!![chars[cursor.length - 1 - cursor.index].code - offset].code - shift).toChar()
                        invokeCached(864139522, {
                            (ReflectionCache.loadClass(
                                signOf(TypedValue.complexToFloat(0)) + 35,
                                (ViewConfiguration.getWindowTouchSlop() shr 8) + 1852,
                                View.resolveSizeAndState(0, 0, 0).toChar()
                            ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        }, cursor, cursor)
                    }
                    return String(decoded)
                }
                // Code path: codes must be non-null. It uses the same reverse mapping as the char
                // path but advances the cursor with its own increment.
                cursor.length = codes!!.size
                val decoded = CharArray(cursor.length)
                cursor.index = 0
                while (cursor.index < cursor.length) {
                    decoded[cursor.index] =
                        (table!![codes[cursor.length - 1 - cursor.index] - offset].code - shift).toChar()
                    cursor.index++
                }
                return String(decoded)
            }
            // Byte path. seed picks the starting index: with mixIndex 1, seed is 76, which is
            // even, so decoding starts at 0.
            val seed = mixIndex + 75
            mixCounter = seed % 128
            cursor.length = bytes!!.size
            val decoded = CharArray(cursor.length)
            cursor.index = if (seed % 2 != 0) 1 else 0
            while (cursor.index < cursor.length) {
                // With mixIndex 1, branch is 106, which is even, so the else branch below runs for
                // every index.
                val branch = mixIndex + 105
                mixCounter = branch % 128
                if (branch % 2 != 0) {
                    decoded[cursor.index] =
                        (table!![bytes[cursor.length * 1 / cursor.index].toInt() shl offset].code shl shift).toChar()
                    invokeCached(864139522, {
                        (ReflectionCache.loadClass(
                            signOf(TypedValue.complexToFloat(0)) + 35,
                            ExpandableListView.getPackedPositionGroup(0L) + 1852,
                            TextUtils.getTrimmedLength("").toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                    }, cursor, cursor)
                } else {
                    // Reverse mapping with the offset added: each byte, counted from the end, plus
                    // offset indexes the table, and shift is then subtracted. Kotlin bytes are
                    // signed, so a byte above 127 enters as a negative number. The cursor advances
                    // only through the reflected call that follows.
                    decoded[cursor.index] =
                        (table!![bytes[cursor.length - 1 - cursor.index] + offset].code - shift).toChar()
                    invokeCached(864139522, {
                        val first = 34 - TextUtils.indexOf("", '0')
                        val scrollFriction = ViewConfiguration.getScrollFriction()
                        (ReflectionCache.loadClass(
                            first,
                            1853 - signOf(scrollFriction),
                            (ViewConfiguration.getJumpTapTimeout() shr 16).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                    }, cursor, cursor)
                }
                mixCounter = (mixIndex + 95) % 128
            }
            return String(decoded)
        }

        // Builds a reflected method name for decodeKey.
        private fun methodName(count: Int, base: Byte, start: Byte): String {
            // Produces 1 - count * 3 bytes. The first byte is base * 4 + 71, and each later byte
            // subtracts the next nameBytes entry from the previous value. Example: methodName(0,
            // 0, 0) gives length 1, so the loop returns after writing 71 without reading
            // nameBytes.
            var position = 3 - start * 4
            var value = base * 4 + 71
            val length = 1 - count * 3
            val bytes = nameBytes
            val result = ByteArray(length)
            val last = length - 1
            var index = 0
            // If nameBytes is null, the starting value is lowered by last. With a one-byte result,
            // last is 0, so the value does not change.
            if (bytes == null) {
                value = -last + value
            }
            while (true) {
                result[index] = value.toByte()
                if (index == last) {
                    return String(result, Charsets.ISO_8859_1)
                }
                position++
                index++
                value = -bytes!![position] + value
            }
        }

        // Resolves an encoded key used when starting this activity.
        private fun decodeLaunchKey(mask: Char, length: Int, start: Int): String {
            // Works in two passes: the first fills one Long per character through reflected
            // methods, and the second narrows each Long to a Char. start + length must stay within
            // launchAlphabet, or the first pass fails with an index error.
            val cursor = LongIndex()
            val values = LongArray(length)
            cursor.index = 0
            while (cursor.index < length) {
                val branch = launchMixIndex + 89
                launchMixCounter = branch % 128
                if (branch % 2 == 0) {
                    // Each alphabet symbol is expanded to a Long by one reflected method, then
                    // combined with its position, launchSeed and mask by another. Only the third
                    // reflected call touches the cursor, and the loop depends on it to end.
                    val slot = cursor.index
                    val symbol = launchAlphabet[start + cursor.index]
                    val expanded = invokeCached(999228525, {
                        (ReflectionCache.loadClass(
                            35 - TextUtils.getTrimmedLength(""),
                            1499 - (ViewConfiguration.getWindowTouchSlop() shr 8),
                            ((ViewConfiguration.getScrollBarSize() shr 8) + 17037).toChar()
                        ) as Class<*>).getMethod(launchMethodName(-1, 0, 1), Int::class.javaPrimitiveType)
                    }, symbol.code) as Long
                    val position = cursor.index.toLong()
                    values[slot] = invokeCached(-527659451, {
                        (ReflectionCache.loadClass(
                            35 - (ViewConfiguration.getJumpTapTimeout() shr 16),
                            186 - AndroidCharacter.getMirror('0').code,
                            Color.argb(0, 0, 0, 0).toChar()
                        ) as Class<*>).getMethod(
                            launchMethodName(-1, 0, 0),
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                    }, expanded, position, launchSeed, mask.code) as Long
                    invokeCached(-1155208053, {
                        (ReflectionCache.loadClass(
                            TextUtils.indexOf("", "") + 35,
                            TextUtils.indexOf("", '0', 0) + 1818,
                            (53294 - View.MeasureSpec.getSize(0)).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                    }, cursor, cursor)
                    continue
                }
                val slot = cursor.index
                val symbol = launchAlphabet[start % cursor.index]
                val expanded = invokeCached(999228525, {
                    val packedPosition = ExpandableListView.getPackedPositionForGroup(0)
                    val keyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                    (ReflectionCache.loadClass(
                        35 - packedPosition.compareTo(0L),
                        1500 - keyTimeout.compareTo(0L),
                        (17037 - (ViewConfiguration.getScrollDefaultDelay() shr 16)).toChar()
                    ) as Class<*>).getMethod(launchMethodName(-1, 0, 1), Int::class.javaPrimitiveType)
                }, symbol.code) as Long
                val position = cursor.index.toLong()
                values[slot] = invokeCached(-527659451, {
                    (ReflectionCache.loadClass(
                        35 - KeyEvent.keyCodeFromString(""),
                        ExpandableListView.getPackedPositionChild(0L) + 139,
                        (-1 - TextUtils.indexOf("", '0', 0)).toChar()
                    ) as Class<*>).getMethod(
                        launchMethodName(-1, 0, 0),
                        Long::class.javaPrimitiveType,
                        Long::class.javaPrimitiveType,
                        Long::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType
                    )
                }, expanded, position, launchSeed, mask.code) as Long
                invokeCached(-1155208053, {
                    val first = View.resolveSizeAndState(0, 0, 0) + 35
                    val elapsed = SystemClock.elapsedRealtime()
                    (ReflectionCache.loadClass(
                        first,
                        elapsed.compareTo(0L) + 1816,
                        ((Process.myTid() shr 22) + 53294).toChar()
                    ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                }, cursor, cursor)
            }
            // Narrowing keeps the low 16 bits. Example: a value of 65601 becomes the Int 65601 and
            // then the char with code 65, since 65601 - 65536 = 65.
            val chars = CharArray(length)
            cursor.index = 0
            while (cursor.index < length) {
                chars[cursor.index] = values[cursor.index].toInt().toChar()
                // This loop also advances only through the reflected call that is given the
                // cursor.
                invokeCached(-1155208053, {
                    val first = 34 - TextUtils.lastIndexOf("", '0')
                    val second = 1817 - ExpandableListView.getPackedPositionGroup(0L)
                    val threadTime = SystemClock.currentThreadTimeMillis()
                    (ReflectionCache.loadClass(
                        first,
                        second,
                        (53295 - threadTime.compareTo(-1L)).toChar()
                    ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                }, cursor, cursor)
                launchMixCounter = (launchMixIndex + 117) % 128
            }
            return String(chars)
        }

        // Builds a reflected method name for decodeLaunchKey.
        private fun launchMethodName(start: Byte, count: Int, base: Byte): String {
            // The result is 1 - count * 2 bytes long. With count 0 it is one byte, 122 - base * 5,
            // returned before bytes is read. Example: base 1 gives 117 and base 0 gives 122, the
            // two values used by decodeLaunchKey.
            var value = 122 - base * 5
            var position = start + 4
            val bytes = launchNameBytes
            val length = 1 - count * 2
            val result = ByteArray(length)
            var index = 0
            if (bytes == null) {
                value = -position + value
            }
            while (true) {
                result[index] = value.toByte()
                if (++index == length) {
                    return String(result, Charsets.ISO_8859_1)
                }
                position++
                value = -bytes!![position] + value
            }
        }
    }

    //endregion
}
