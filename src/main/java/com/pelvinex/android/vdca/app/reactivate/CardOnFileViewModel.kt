/*
 * Runs a merchants-and-pays request for a card and reports the outcome to the ui and to a
 * listener. submit stores the ids, turns the loader on and launches runRequest on an IO coroutine.
 * runRequest picks a test or configured service and builds the request headers. A success posts a
 * payment bundle event, and a failure posts an alert error event; both switch the loader off.
 * cancel reads the same loader flag to decide which kind of cancellation to report. The private
 * helpers compare coupon, scenario and entry fields with values that the companion decodes at
 * runtime. Its two decoders reach static methods through reflection, and invokeCached caches those
 * methods by integer key.
 */
package com.pelvinex.android.vdca.app.reactivate

import android.app.Application
import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.core.os.ConfigurationCompat
import androidx.core.os.LocaleListCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.pelvinex.android.vdca.app.cipher.PairState
import com.pelvinex.android.vdca.app.cipher.StreamState
import com.pelvinex.android.vdca.app.sdk.VisaSdkManager
import com.pelvinex.android.vdca.app.crashreport.DynamicRegistrationRequest.ErrorCategory
import com.pelvinex.android.vdca.app.crashreport.AlertErrors.AlertErrorType
import com.pelvinex.android.vdca.app.crashreport.toAlertDialogUseCase
import com.pelvinex.android.vdca.app.crashreport.WeakReferenceHolder as ListenerRegistry
import com.pelvinex.android.vdca.app.merchant.ConfigProvider
import com.pelvinex.android.vdca.app.reflect.ReflectionCache as ClassResolver
import com.pelvinex.android.vdca.app.logging3.HttpLogger as ErrorReporter
import com.pelvinex.android.vdca.app.model.ClosedHap
import com.pelvinex.android.vdca.app.model.Coupon
import com.pelvinex.android.vdca.app.model.Scenario
import com.pelvinex.android.vdca.app.model.ScenarioRequest
import com.pelvinex.android.vdca.app.result.ApiResult
import com.pelvinex.android.vdca.app.service.ScenarioService
import com.pelvinex.android.vdca.app.service.ScenarioServices
import com.pelvinex.android.vdca.app.testing.TestScenarioService
import com.pelvinex.mobileEnablement.cardonfile.error.VCFErrorHandler
import com.pelvinex.mobileEnablement.cardonfile.model.VCFErrorType
import com.pelvinex.mobileEnablement.cardonfile.model.testenhancement.VCFTestScenario
import com.pelvinex.mobileEnablement.visaSubscriptionSDK.VisaShowMerchantsAndPaysRequest
import com.pelvinex.mobileEnablement.visaSubscriptionSDK.VisaSubscriptionCustomResponse
import com.pelvinex.mobileEnablement.visaSubscriptionSDK.TnCObject
import com.pelvinex.mobileEnablement.displayCardFeatureui.ExitType
import com.pelvinex.mobileEnablement.featureModuleCore.visaSubscriptionSDK.view.ManagePaymentActivity
import java.lang.reflect.Method
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * State is held in three forms: a Compose MutableState for loading, the b holders for events, and
 * MutableLiveData for processing, message and title; paymentEvents is exposed through a
 * LiveData-typed property, so the ui observes it like the other LiveData.
 */
class CardOnFileViewModel constructor(application: Application) : AndroidViewModel(application) {

    /**
     * Kept separate from appContext: getLocale reads resources through this private reference, so
     * reassigning appContext does not change which configuration the locale comes from.
     */
    private val application = application
    private val logTag = ""
    /**
     * cancel reads this flag to choose the error it reports. The submit coroutine sets it to true,
     * and the success and failure branches of runRequest set it back to false.
     */
    private val loading: MutableState<Boolean> = mutableStateOf(false)
    private val events = com.pelvinex.mobileEnablement.utilities.b<ErrorCategory>()
    private val errorEvents =
        com.pelvinex.mobileEnablement.utilities.b<AlertErrorType>()
    // Fired once the merchants and pays are loaded, with the extras ManagePaymentActivity shows them from.
    private val paymentEvents = com.pelvinex.mobileEnablement.utilities.b<PaymentEventState>()


    /**
     * Public and reassignable; it starts as the same Application instance that the constructor
     * receives.
     */
    var appContext: Application = application
    /**
     * Overwritten by every submit call before its coroutine starts; nothing else in this class
     * writes it.
     */
    private var cardId: String = ""
    /**
     * Takes the request's encPayload, the same value later sent in the ScenarioRequest and passed
     * to createBundle.
     */
    private var merchantId: String = ""
    /**
     * Lazy, so the LiveData is created on first access with false as its initial value.
     */
    private val processingLiveData: MutableLiveData<Boolean> by lazy { MutableLiveData(false) }
    private val messageLiveData: MutableLiveData<String> = MutableLiveData()
    private val titleLiveData: MutableLiveData<String> by lazy { MutableLiveData<String>() }
    /**
     * Built when the view model is constructed, from the SDK manager's user id at that moment, so
     * the manager instance must be available before this view model is created.
     */
    private val vcfErrorHandler: VCFErrorHandler = VCFErrorHandler(VisaSdkManager.getInstance().userId)

    /**
     * Loading state, set while a request is running.
     */
    fun getLoading() = loading

    /**
     * Error category events for the ui.
     */
    fun getEvents(): com.pelvinex.mobileEnablement.utilities.b<ErrorCategory> = events


    /**
     * Error events posted when a request fails.
     */
    fun getErrorEvents(): com.pelvinex.mobileEnablement.utilities.b<AlertErrorType> = errorEvents

    /**
     * Payment events: the loaded merchants and pays, to open the manage-payment screen with.
     */
    val paymentEvent: LiveData<PaymentEventState>
        get() = paymentEvents

    /**
     * Processing state as LiveData.
     */
    fun getProcessingLive(): LiveData<Boolean> {
        return processingLiveData
    }

    /**
     * Messages as LiveData.
     */
    fun getMessage(): LiveData<String> {
        return messageLiveData
    }

    /**
     * Title as LiveData.
     */
    fun getTitle(): LiveData<String> {
        return titleLiveData
    }

    /**
     * First locale of the current configuration, else the default locale.
     */
    private fun getLocale(): Locale {
        // Reads the locales of the current resource configuration, so the result follows runtime
        // configuration changes.
        val locales = ConfigurationCompat.getLocales(application.resources.configuration)
        // An empty configuration list gives null at index 0, and the default list's first locale
        // is used instead; the !! asserts that this default list is not empty.
        return locales[0] ?: LocaleListCompat.getDefault()[0]!!
    }

    /**
     * Reports a user cancellation to the registered listener.
     * While loading it is sent as a card-on-file error, otherwise as a subscription error.
     */
    fun cancel() {
        // While a request is loading, the cancellation goes out as a card-on-file UserCancelled
        // error; otherwise it goes out as a subscription response with ExitType.UserCancelled. The
        // listener is held weakly, so if it has been collected, get() returns null and nothing is
        // sent.
        if (loading.value) {
            ErrorReporter.e(logTag + "")
            ListenerRegistry.listenerReference().get()
                ?.onCardOnFileError(
                    vcfErrorHandler.createCardOnFileError(
                        VCFErrorType.UserCancelled,
                    ),
                )
        } else {
            ErrorReporter.e(logTag + "")
            ListenerRegistry.listenerReference().get()?.onSubscriptionError(
                VisaSubscriptionCustomResponse(
                    ExitType.UserCancelled,
                ),
            )
        }
    }

    /**
     * Stores the ids, switches the loader on and runs the request on the IO dispatcher.
     */
    fun submit(request: VisaShowMerchantsAndPaysRequest, cardId: String, scenario: VCFTestScenario?) {
        // Stored before the launch, so the ids are already updated when submit returns, even
        // though the request has not run yet.
        this.cardId = cardId
        this.merchantId = request.encPayload
        // Each call builds its own scope on the IO dispatcher, so two submit calls run their
        // requests independently of each other.
        val scope = CoroutineScope(Dispatchers.IO)
        scope.launch {
            // Set inside the coroutine rather than before the launch, so a cancel that comes
            // immediately after submit can still see false and report a subscription error.
            getLoading().value = true
            runRequest(request, scenario)
        }
    }

    /**
     * Sends the request through the test scenario service or the configured one.
     * Failures switch the loader off and post an error event.
     */
    suspend fun runRequest(request: VisaShowMerchantsAndPaysRequest, scenario: VCFTestScenario?) {
        // A non-null scenario routes the call to TestScenarioService. With null, a service is
        // created from ConfigProvider's environment and http configuration, and it is created anew
        // on each call.
        val apiClient: ScenarioService = scenario?.let {
            TestScenarioService(it)
        } ?: ScenarioServices.create(
            ConfigProvider.environmentConfiguration, ConfigProvider.httpConfiguration,
        )
        // The first ScenarioRequest argument is a decoded string whose length and shift come from
        // platform calls; the second is the request's encPayload.
        val authHeaders = ScenarioRequest(
            decryptPairs(
                signOf(ViewConfiguration.getGlobalActionKeyTimeout()) + 6,
                (56 - ExpandableListView.getPackedPositionType(0L)).toByte(),
                "",
            ).intern(),
            request.encPayload,
        )
        // The same locale is passed to fetch and, on success, to createBundle, so the bundle
        // matches the language that was requested.
        val locale = request.locale

        // Three outcomes are handled: Success, Failure, and any other ApiResult subtype.
        val response = apiClient.fetch(authHeaders, locale)
        when (response) {
            is ApiResult.Success -> {
                // The loader is cleared on the Main dispatcher, and then postValue delivers the
                // bundle event. postValue can be called from any thread.
                withContext(Dispatchers.Main) {
                    loading.value = false
                }
                // The bundle that ManagePaymentActivity is opened with carries the response, the
                // locale and encPayload.
                paymentEvents.postValue(PaymentEventState.BundleState(ManagePaymentActivity.createBundle(response.response, locale, request.encPayload)))
            }
            is ApiResult.Failure -> {
                ErrorReporter.e(
                    decryptPairs(
                        signOf(TypedValue.complexToFraction(0, 0.0f, 0.0f)) + 50,
                        (12 - (ViewConfiguration.getWindowTouchSlop() shr 8)).toByte(),
                        "",
                    ).intern(),
                )
                val vcfErrorType = VCFErrorType.ApiError
                // ApiError is combined with the failure's own message, so the alert shows the
                // server-side reason.
                val updateStatusError = vcfErrorHandler.createCardOnFileError(
                    vcfErrorType,
                    response.errorMessage(),
                )
                // The loader is cleared before the error is posted, so the ui already sees loading
                // off when it shows the alert.
                loading.value = false
                // The error's type is mapped to an alert use case with the flag set to true, and
                // the full error goes along with it.
                errorEvents.postValue(
                    AlertErrorType(
                        updateStatusError.type.toAlertDialogUseCase(
                            true,
                        ),
                        updateStatusError,
                    ),
                )
            }
            else -> {
                // Any other result only logs a decoded message; the loader flag and the events are
                // left as they are.
                ErrorReporter.e(
                    decryptStream(
                        "",
                        TextUtils.getCapsMode("", 0, 0).toChar(),
                        -1931099799 - signOf(PointF.length(0.0f, 0.0f)),
                        "",
                        "",
                    ).intern(),
                )
            }
        }
    }

    /**
     * Checks whether any scenario has the expected url.
     */
    private fun hasMatchingScenario(scenarios: List<Scenario>): Boolean {
        // Returns on the first scenario whose third_party_url equals the decoded value. An empty
        // list returns false.
        for (each_scenario: Scenario in scenarios) {
            val result: String? = each_scenario.third_party_url
            // Decoded again on every iteration; Kotlin == compares by content, so intern does not
            // affect the match.
            val expected = decryptStream(
                "",
                Color.alpha(0).toChar(),
                signOf(android.os.Process.getElapsedCpuTime()) - 1288494385,
                "",
                "",
            ).intern()
            if (result == expected) {
                return true
            }
        }
        return false
    }

    /**
     * Returns the content of the last matching entry, or "" when there is none or it is null.
     */
    private fun findConfiguredValue(closed_haps: List<ClosedHap>): String {
        // Keeps looping after a match, so the last matching entry wins. For entries A (match,
        // "x"), B (no match) and C (match, null), the result is "", because C overwrites A and its
        // null content becomes "".
        var this_value = ""
        for (closed_hap: ClosedHap in closed_haps) {
            val hit_count: String? = closed_hap.hit_count
            val expected = decryptStream(
                "",
                (50284 - signOf(android.os.Process.getElapsedCpuTime())).toChar(),
                -1547038756 - ExpandableListView.getPackedPositionChild(0L),
                "",
                "",
            ).intern()
            if (hit_count == expected) {
                // Logs the raw content of every matching entry, not only the one returned.
                ErrorReporter.e("" + closed_hap.content)
                this_value = closed_hap.content ?: ""
            }
        }

        return this_value
    }

    /**
     * Checks whether any coupon has the expected number.
     */
    private fun hasMatchingCoupon(merchants: List<Coupon>): Boolean {
        // Does not stop at the first match: every matching coupon logs its message once, and the
        // result is true if at least one matched.
        var found = false
        for (this_coupon: Coupon in merchants) {
            val url = this_coupon.coupon_no
            val expected = decryptStream(
                "",
                (7021 - Drawable.resolveOpacity(0, 0)).toChar(),
                ExpandableListView.getPackedPositionType(0L),
                "",
                "",
            ).intern()
            if (url != expected) {
                continue
            }
            ErrorReporter.e(
                decryptPairs(
                    signOf(android.os.Process.getElapsedCpuTime()) + 40,
                    (105 - signOf(ExpandableListView.getPackedPositionForChild(0, 0))).toByte(),
                    "",
                ).intern(),
            )
            found = true
        }
        return found
    }

    /**
     * Parses the messages of the first matching entry and picks the one for the system locale.
     */
    private fun localizedMessage(merchants: List<ClosedHap>): String? {
        // Only the first entry whose hit_count matches is parsed; later entries are never looked
        // at. A null hit_count uses Kotlin's nullable equals and counts as not matching.
        for (this_coupon: ClosedHap in merchants) {
            val result: String? = this_coupon.hit_count
            val expected = decryptPairs(
                8 - Color.argb(0, 0, 0, 0),
                (10 - TextUtils.getCapsMode("", 0, 0)).toByte(),
                "",
            ).intern()
            if (!result.equals(expected)) {
                continue
            }
            ErrorReporter.e("" + this_coupon.content)

            // The anonymous TypeToken subclass keeps the generic List<TnCObject> type, so Gson
            // builds TnCObject elements rather than plain maps.
            val typeToken =
                object : TypeToken<List<TnCObject>>() {}
            val gson = GsonBuilder().create()
            val responses: List<TnCObject> =
                gson.fromJson(this_coupon.content.toString(), typeToken.type)

            var this_value: String? = null

            // this_value is reassigned on every pass, so after this loop it holds only the last
            // element's outcome. For example, if the configured locale matches only the first of
            // two elements, the loop ends with null.
            for (response: TnCObject in responses) {
                val language = response.locale
                val configured = decryptPairs(
                    Color.alpha(0) + 5,
                    ((ViewConfiguration.getMinimumFlingVelocity() shr 16) + 78).toByte(),
                    "",
                ).intern()
                if (language == configured) {
                    this_value = response.value
                } else {
                    this_value = null
                }
                ErrorReporter.e("" + this_value)
            }

            // Overwrite to return the response that is localized to the System Locale:
            val systemLocale = this.getLocale().toString()
            for (response: TnCObject in responses) {
                val language = response.locale
                if (language == systemLocale) {
                    this_value = response.value
                    ErrorReporter.e("" + this_value)
                }
            }

            // Returns inside the outer loop, right after the first matching entry has been
            // processed.
            return this_value
        }

        // Reached only when no entry's hit_count matches.
        return null
    }

    /**
     * True when a coupon and an entry both match their expected values.
     */
    fun validateSelections(
        merchants: List<Coupon>,
        haps: List<ClosedHap>
    ): Boolean {
        // Two independent passes. result1 becomes true if any coupon_no matches. result2 becomes
        // true only for an entry whose hit_count and content both match. An empty list on either
        // side makes the result false.
        var result1: Boolean = false
        for (merchant: Coupon in merchants) {
            val result = merchant.coupon_no
            val expected = decryptStream(
                "",
                (21571 - ImageFormat.getBitsPerPixel(0)).toChar(),
                -815403593 - signOf(ViewConfiguration.getScrollFriction()),
                "",
                "",
            ).intern()
            if (result != expected) {
                continue
            }

            ErrorReporter.e(
                decryptStream(
                    "",
                    ((ViewConfiguration.getEdgeSlop() shr 16) + 5779).toChar(),
                    ViewConfiguration.getLongPressTimeout() shr 16,
                    "",
                    "",
                ).intern(),
            )
            result1 = true
        }

        var result2: Boolean = false
        for (hap: ClosedHap in haps) {
            val result = hap.hit_count
            val expected = decryptStream(
                "",
                (signOf(ExpandableListView.getPackedPositionForChild(0, 0)) + 53722).toChar(),
                -470023111 - signOf(PointF.length(0.0f, 0.0f)),
                "",
                "",
            ).intern()
            // A matching hit_count alone is not enough: an entry with the wrong content is skipped
            // without setting result2.
            if (result == expected) {
                val content = hap.content
                val expectedContent = decryptStream(
                    "",
                    (21782 - signOf(android.os.Process.getElapsedCpuTime())).toChar(),
                    ViewConfiguration.getMinimumFlingVelocity() shr 16,
                    "",
                    "",
                ).intern()
                if (content != expectedContent) {
                    continue
                }

                ErrorReporter.e(
                    decryptPairs(
                        (ViewConfiguration.getTapTimeout() shr 16) + 31,
                        (71 - (ViewConfiguration.getTapTimeout() shr 16)).toByte(),
                        "",
                    ).intern(),
                )
                result2 = true
            }
        }

        return (result1 && result2)
    }

    /**
     * Holds the tables, keys and helpers shared by both decoders; they are static, so all
     * instances share the same reflective method cache.
     */
    companion object {
        /**
         * Read by decodeName as its table of byte steps, and by decryptStream, whose first element
         * is the start value for one of its method names.
         */
        @JvmField
        val nameTable: ByteArray = byteArrayOf()

        /**
         * Masked with 5 or with 0xe in the lookup lambdas to derive the start and count passed to
         * decodeName.
         */
        @JvmField
        val nameSeed: Int = 83

        private val pairTable: CharArray = charArrayOf()
        /**
         * Passed through a reflectively resolved method in decryptPairs, and the resulting char
         * code is used as the column count of the table grid.
         */
        private val pairKey: Char = '\uf197'
        /**
         * This and the next two keys are used only in decryptStream, where each is XORed with the
         * same 64-bit mask and narrowed to a different width before being mixed into every output
         * char.
         */
        private val streamKey: Long = 5467871839742809528L
        private val streamIntKey: Int = -583313992
        private val streamCharKey: Char = '\uaf17'

        /**
         * Maps a value to -1, 0 or 1. The platform calls fed into it fold into fixed small offsets
         * at the call sites.
         */
        private fun signOf(value: Long): Int = if (value < 0L) -1 else if (value == 0L) 0 else 1

        /**
         * A NaN fails both tests and gives -1, the same as a negative value.
         */
        private fun signOf(value: Float): Int = if (value > 0.0f) 1 else if (value == 0.0f) 0 else -1

        private fun signOf(value: Double): Int = if (value > 0.0) 1 else if (value == 0.0) 0 else -1

        /**
         * Resolves a static method once, caches it and invokes it, rethrowing the cause of failures.
         */
        private fun invokeCached(key: Int, lookup: () -> Method, vararg args: Any?): Any? {
            // The lookup lambda runs only on a cache miss. Both lambdas in decryptPairs that use
            // key 724723540 share one slot, so whichever runs first fills it and the other is
            // never run. The method is invoked with a null receiver, so it must be static.
            try {
                var method = ClassResolver.methodCache.get(key)
                if (method == null) {
                    method = lookup()
                    ClassResolver.methodCache.put(key, method)
                }
                return (method as Method).invoke(null, *args)
            } catch (throwable: Throwable) {
                // Reflection wraps exceptions thrown inside the target in an exception whose cause
                // is the real error, and that cause is rethrown. A failure that has no cause, such
                // as a failed lookup, is rethrown as it is.
                throw throwable.cause ?: throwable
            }
        }

        /**
         * Decodes a string from character pairs looked up in the key table.
         */
        private fun decryptPairs(length: Int, shift: Byte, input: String): String {
            // Decodes in four steps: it maps every table char through a cached static method,
            // derives the column count from pairKey, decodes the input two chars at a time with
            // grid rules, and finally XORs each char with 0x359a.
            val chars = input.toCharArray()
            val state = PairState()
            var table = pairTable
            val decodedTable = CharArray(table.size)
            for (i in table.indices) {
                decodedTable[i] = invokeCached(
                    724723540,
                    {
                        val start = (nameSeed and 5).toByte()
                        val count = (start - 1).toByte()
                        (
                            ClassResolver.resolve(
                                (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 42,
                                ImageFormat.getBitsPerPixel(0) + 933,
                                ((ViewConfiguration.getMinimumFlingVelocity() shr 16) + 19643).toChar(),
                            ) as Class<*>
                            ).getMethod(
                                decodeName(start.toShort(), count, count.toShort()),
                                Int::class.javaPrimitiveType,
                            )
                    },
                    table[i].code,
                ) as Char
            }
            // Every lookup below reads the mapped table, not pairTable itself.
            table = decodedTable
            val columns = invokeCached(
                724723540,
                {
                    val start = (nameSeed and 5).toByte()
                    val count = (start - 1).toByte()
                    (
                        ClassResolver.resolve(
                            TextUtils.indexOf("", '0', 0) + 43,
                            932 - signOf(TypedValue.complexToFloat(0)),
                            (19643 - TextUtils.getCapsMode("", 0, 0)).toChar(),
                        ) as Class<*>
                        ).getMethod(
                            decodeName(start.toShort(), count, count.toShort()),
                            Int::class.javaPrimitiveType,
                        )
                },
                pairKey.code,
            ) as Char
            val out = CharArray(length)
            val pairedLength: Int
            // An odd length leaves the last char unpaired, and it is only shifted. For length 5,
            // pairedLength is 4 and out[4] is chars[4] minus shift, while indexes 0 to 3 form two
            // pairs.
            if (length % 2 != 0) {
                pairedLength = length - 1
                out[pairedLength] = (chars[pairedLength].code - shift).toChar()
            } else {
                pairedLength = length
            }
            // A length of 0 or 1 skips pairing entirely, and only the final XOR loop runs.
            if (pairedLength > 1) {
                state.index = 0
                while (state.index < pairedLength) {
                    state.first = chars[state.index]
                    state.second = chars[state.index + 1]
                    // Two identical chars cannot be placed in the grid as a pair, so each is only
                    // shifted down by shift.
                    if (state.first == state.second) {
                        out[state.index] = (state.first.code - shift).toChar()
                        out[state.index + 1] = (state.second.code - shift).toChar()
                    } else {
                        val probe = invokeCached(
                            1623842502,
                            {
                                val threadTime = SystemClock.currentThreadTimeMillis()
                                val groupPosition = ExpandableListView.getPackedPositionForGroup(0)
                                (
                                    ClassResolver.resolve(
                                        View.MeasureSpec.getSize(0) + 35,
                                        654 - (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1),
                                        (signOf(groupPosition) + 4392).toChar(),
                                    ) as Class<*>
                                    ).getMethod(
                                        decodeName(0.toShort(), 0.toByte(), 0.toShort()),
                                        Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                        Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                        Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                        Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                        Any::class.java,
                                    )
                            },
                            state, state, columns.code, state, state, columns.code,
                            state, state, columns.code, state, state, columns.code, state,
                        ) as Int
                        // The reflective call receives state and the column count. The branches
                        // below read firstRow, secondRow, firstColumn and secondColumn from state,
                        // so they depend on the values that call leaves in it.
                        if (probe != state.secondColumn) {
                            if (state.firstRow == state.secondRow) {
                                // On the same row, each column moves one step to the left and
                                // wraps around. With 5 columns, column 0 becomes (0+5-1)%5 = 4,
                                // and column 3 becomes 2.
                                state.firstColumn = (state.firstColumn + columns.code - 1) % columns.code
                                state.secondColumn = (state.secondColumn + columns.code - 1) % columns.code
                                val firstPosition = state.firstRow * columns.code + state.firstColumn
                                val secondPosition = state.secondRow * columns.code + state.secondColumn
                                out[state.index] = table[firstPosition]
                                out[state.index + 1] = table[secondPosition]
                            } else {
                                // On different rows, the two columns are swapped. Chars at (row 1,
                                // col 3) and (row 2, col 0) read positions 1*5+0 = 5 and 2*5+3 =
                                // 13 when there are 5 columns.
                                val firstPosition = state.firstRow * columns.code + state.secondColumn
                                val secondPosition = state.secondRow * columns.code + state.firstColumn
                                out[state.index] = table[firstPosition]
                                out[state.index + 1] = table[secondPosition]
                            }
                        } else {
                            // In this branch the first position comes from another cached static
                            // method, and the second is computed directly from its own row and
                            // column.
                            val firstPosition = invokeCached(
                                582223352,
                                {
                                    val start = (nameSeed and 0xe).toByte()
                                    val count = (start - 2).toByte()
                                    (
                                        ClassResolver.resolve(
                                            42 - TextUtils.indexOf("", '0'),
                                            420 - Color.red(0),
                                            (8634 - KeyEvent.normalizeMetaState(0)).toChar(),
                                        ) as Class<*>
                                        ).getMethod(
                                            decodeName(start.toShort(), count, count.toShort()),
                                            Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                            Int::class.javaPrimitiveType, Any::class.java, Any::class.java,
                                            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                                            Any::class.java, Int::class.javaPrimitiveType, Any::class.java,
                                        )
                                },
                                state, state, columns.code, columns.code, state, state,
                                columns.code, columns.code, state, columns.code, state,
                            ) as Int
                            val secondPosition = state.secondRow * columns.code + state.secondColumn
                            out[state.index] = table[firstPosition]
                            out[state.index + 1] = table[secondPosition]
                        }
                    }
                    // Each step consumes exactly two chars, which is why pairedLength was made
                    // even.
                    state.index += 2
                }
            }
            for (i in 0 until length) {
                // Applied to every output char, including the shifted ones and the odd last char,
                // after all table lookups are done.
                out[i] = (out[i].code xor 0x359a).toChar()
            }
            return String(out)
        }

        /**
         * Decodes a string with a key stream built from the seed and key characters.
         */
        private fun decryptStream(seed: String, mask: Char, offset: Int, key: String, input: String): String {
            // The seed and key are copied, so the caller's arrays stay unchanged while mixA and
            // mixB change on each step. The seed needs at least four chars and the key at least
            // three, because mixA is read at index % 4 and mixB[2] is written.
            val data = input.toCharArray()
            val keyChars = key.toCharArray()
            val seedChars = seed.toCharArray()
            val state = StreamState()
            val mixA = seedChars.copyOf()
            val mixB = keyChars.copyOf()
            mixA[0] = (mixA[0].code xor mask.code).toChar()
            // Converting offset to a char keeps only its low 16 bits before it is added to the
            // third key char.
            mixB[2] = (mixB[2].code + offset.toChar().code).toChar()
            val out = CharArray(data.size)
            state.index = 0
            while (state.index < data.size) {
                // Column and row come from cached static methods that read the shared state, so
                // both values depend on the steps already taken.
                val column = invokeCached(
                    604072804,
                    {
                        (
                            ClassResolver.resolve(
                                35 - (android.os.Process.myPid() shr 22),
                                540 - (ViewConfiguration.getScrollDefaultDelay() shr 16),
                                ExpandableListView.getPackedPositionType(0L).toChar(),
                            ) as Class<*>
                            ).getMethod(
                                decodeName(nameTable[0].toShort(), 0.toByte(), 0.toShort()),
                                Any::class.java,
                            )
                    },
                    state,
                ) as Int
                val row = invokeCached(
                    -848850641,
                    {
                        (
                            ClassResolver.resolve(
                                ExpandableListView.getPackedPositionGroup(0L) + 35,
                                KeyEvent.getModifierMetaStateMask().toByte() + 1853,
                                View.MeasureSpec.getMode(0).toChar(),
                            ) as Class<*>
                            ).getMethod("", Any::class.java)
                    },
                    state,
                ) as Int
                // Cycles through the first four mixed seed chars; the 5th input char uses mixA[0]
                // again.
                val product = mixA[state.index % 4].code * 32718
                val keyChar = mixB[column]
                // Its return value is ignored; the call is made only for the changes it leaves in
                // state, such as the carry read below.
                invokeCached(
                    615826438,
                    {
                        (
                            ClassResolver.resolve(
                                (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 35,
                                1009 - signOf(TypedValue.complexToFraction(0, 0.0f, 0.0f)),
                                (ViewConfiguration.getMaximumFlingVelocity() shr 16).toChar(),
                            ) as Class<*>
                            ).getMethod(
                                decodeName((nameTable[0] - 1).toByte().toShort(), 0.toByte(), 0.toShort()),
                                Any::class.java,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                            )
                    },
                    state, product, keyChar.code,
                )
                val nextProduct = mixA[row].code * 32718
                val nextKeyChar = mixB[column]
                // The result replaces a key char, so later steps see an updated key.
                mixB[row] = invokeCached(
                    -180882360,
                    {
                        (
                            ClassResolver.resolve(
                                signOf(CdmaCellLocation.convertQuartSecToDecDegrees(0)) + 34,
                                69 - signOf(PointF.length(0.0f, 0.0f)),
                                (TextUtils.indexOf("", '0', 0) + 54459).toChar(),
                            ) as Class<*>
                            ).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    },
                    nextProduct, nextKeyChar.code,
                ) as Char
                // The carry written back here feeds later steps. Each output char therefore
                // depends on every earlier step, and decoding must run in order from index 0.
                mixA[row] = state.carry
                // XORs the input char with the current mix char and three constants derived from
                // the keys. Converting to Int and then Char keeps the low 16 bits.
                out[state.index] = (
                    data[state.index].code.toLong() xor
                        mixA[row].code.toLong() xor
                        (streamKey xor 0x4be1c877dd3b55b8L) xor
                        (streamIntKey.toLong() xor 0x4be1c877dd3b55b8L).toInt().toLong() xor
                        (streamCharKey.code.toLong() xor 0x4be1c877dd3b55b8L).toInt().toChar().code.toLong()
                    ).toInt().toChar()
                state.index++
            }
            return String(out)
        }

        /**
         * Builds a method name from the name table.
         */
        private fun decodeName(start: Short, lengthSeed: Byte, offset: Short): String {
            // The first byte is start + 66, and each next byte is the previous value minus a table
            // byte. Reading starts at position 4 - offset*4, so offset 0 begins at index 4 and
            // offset 1 at index 0.
            var value = start + 66
            val table = nameTable
            var position = 4 - offset * 4
            // A lengthSeed of 0 gives a one-byte name, and a lengthSeed of -1 gives a five-byte
            // name.
            val size = 1 - lengthSeed * 4
            val out = ByteArray(size)
            val last = size - 1
            var index = 0
            while (true) {
                // toByte keeps the low 8 bits, so a running value of 300 is stored as 44.
                out[index] = value.toByte()
                if (index == last) {
                    // Uses the String(byte[], hibyte) constructor with a high byte of 0, so each
                    // byte becomes a char from 0 to 255; a negative byte such as -1 becomes 255.
                    return java.lang.String(out, 0).toString()
                }
                index++
                val step = table[position]
                position++
                value = -step + value
            }
        }
    }
}
