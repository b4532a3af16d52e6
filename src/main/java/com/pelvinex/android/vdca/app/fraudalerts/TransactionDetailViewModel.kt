/*
 * Drives a transaction detail screen that steps through the transactions in `session.response` and
 * lets the user mark each one as recognized or not. `currentIndex` selects a transaction. For each
 * selected transaction, `init` cancels the previous detail load and starts a new one into
 * `detailSource`. `detailFlow` merges the summary transaction with any loaded details, and
 * `screenState` adds titles, review buttons and the close button on top of it. UI side effects are
 * not run here: they are published as lambdas or dialog values in nullable state flows that the
 * screen consumes. `reviewTransaction` writes verdicts into the shared `transactionStore` and then
 * advances the index or navigates away.
 */
package com.pelvinex.android.vdca.app.fraudalerts

import android.app.Activity
import android.graphics.Color
import android.graphics.PointF
import android.media.AudioTrack
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.compose.ui.platform.UriHandler
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.pelvinex.android.vdca.app.navigation2.ScreenDestination
import com.pelvinex.android.vdca.app.actionicons.DetailRow
import com.pelvinex.android.vdca.app.actionicons.DetailScreenState
import com.pelvinex.android.vdca.app.actionicons.PurchaseDetailSceneConfig as DetailSection
import com.pelvinex.android.vdca.app.actionicons.LabeledValue
import com.pelvinex.android.vdca.app.actionicons.RecognizeState as RecognizeSection
import com.pelvinex.android.vdca.app.fraudalerts.RecognizeButtonUiState as ReviewButtonState
import com.pelvinex.android.vdca.app.actionicons.ReviewNavArgs
import com.pelvinex.android.vdca.app.actionicons.VivaTransactionState
import com.pelvinex.android.vdca.app.viva.StartData
import com.pelvinex.android.vdca.app.analytics.Analytics
import com.pelvinex.android.vdca.app.analytics.AnalyticsSession
import com.pelvinex.android.vdca.app.result2.ResultCallback
import com.pelvinex.android.vdca.app.cardstatus.CardStatusSource
import com.pelvinex.android.vdca.app.cipher.CipherState
import com.pelvinex.android.vdca.app.combine.LoadingState
import com.pelvinex.android.vdca.app.combine.LoadingStateSource
import com.pelvinex.android.vdca.app.combine.StateSource2
import com.pelvinex.android.vdca.app.combine.TypedSource
import com.pelvinex.android.vdca.app.combine.UiStateHolder
import com.pelvinex.android.vdca.app.combine.loadingRequest
import com.pelvinex.android.vdca.app.combine.loadingStatesOf
import com.pelvinex.android.vdca.app.combine.mutableActionStateFlow
import com.pelvinex.android.vdca.app.combine.mutableNullableStateFlow
import com.pelvinex.android.vdca.app.combine.sendAction
import com.pelvinex.android.vdca.app.combine.trackLoading
import com.pelvinex.android.vdca.app.combine.typedSource
import com.pelvinex.android.vdca.app.events.fraud.LeaveAppEvent
import com.pelvinex.android.vdca.app.events.fraud.OrderDetailsAvailableEvent
import com.pelvinex.android.vdca.app.events.fraud.detail.TransactionCountEvent
import com.pelvinex.android.vdca.app.events.fraud.detail.TransactionLocationEvent
import com.pelvinex.android.vdca.app.events.fraud.detail.TransactionStatusEvent
import com.pelvinex.android.vdca.app.events.fraud.review.ReviewExitConfirmedEvent
import com.pelvinex.android.vdca.app.oid.VisaOIDResponse as VisaOidResponse
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.strings2.CurrencyFormatter
import com.pelvinex.android.vdca.app.strings2.SessionClient
import com.pelvinex.android.vdca.app.strings2.StringTable
import com.pelvinex.android.vdca.app.strings2.TimestampFormatter
import com.pelvinex.android.vdca.app.ui2.BottomSheetTextState
import com.pelvinex.app.vbaagent.R
import com.pelvinex.mobileEnablement.featureModuleCore.visaFraudAlertsFeatureUI.utils.AlertDialogValues
import com.pelvinex.mobileEnablement.uiComponents.button.component.ButtonUiState
import com.pelvinex.mobileEnablement.uiComponents.textField.component.ButtonValue
import com.pelvinex.mobileEnablement.uiUtil.StringValue
import com.pelvinex.mobileEnablement.uiUtil.asStringValue
import com.pelvinex.mobileEnablement.visaFraudAlertsService.models.VFAPurchaseMethod
import com.pelvinex.mobileEnablement.visaFraudAlertsService.models.VFATransaction
import java.lang.reflect.Method
import java.util.Locale
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update

/**
 * The constructor's dependencies are used as follows. `transactionRepository` formats amounts,
 * `merchantRepository` maps country codes, `formatter` formats timestamps, `transactionStore`
 * holds the review results shared with other screens, and `screenController` is cancelled by
 * `finish`. `reviewState` switches between stepping through all transactions and reviewing a
 * single one.
 */
class TransactionDetailViewModel(
    internal val session: StartData,
    private val transactionRepository: CurrencyFormatter,
    private val merchantRepository: StringTable,
    private val formatter: TimestampFormatter,
    internal val navigation: SessionClient,
    internal val reviewState: ReviewNavArgs,
    private val transactionStore: CardStatusSource,
    private val screenController: ResultCallback,
) : ViewModel(), LoadingStateSource {

    /**
     * Assigned as a side effect of each `detailFlow` emission and read back in
     * `reviewTransaction`. Reading it before `detailFlow` has emitted at least once throws
     * `UninitializedPropertyAccessException`.
     */
    private lateinit var transactionDate: String

    /**
     * In review mode the index starts at the reviewed transaction's position, otherwise at the
     * first one. If the id is not found, `indexOfFirst` gives -1. `transactionFlow` then drops
     * that index, so nothing downstream emits.
     */
    private val currentIndex: MutableStateFlow<Int> = MutableStateFlow(
        if (reviewState.isReview) {
            session.response.transactions.indexOfFirst { it.id == reviewState.transactionId }
        } else 0
    )

    // Action holders
    val activityActions: MutableStateFlow<((Activity) -> Unit)?> = mutableNullableStateFlow()
    /**
     * The screen reads these holders and runs the stored lambda with the platform object it owns.
     * `callActions` and `websiteActions` are only set after the user confirms the leaving dialog.
     */
    val callActions: MutableStateFlow<((UriHandler) -> Unit)?> = mutableNullableStateFlow()
    val websiteActions: MutableStateFlow<((UriHandler) -> Unit)?> = mutableNullableStateFlow()
    /**
     * Unlike its neighbours, this holder comes from `mutableActionStateFlow`. It is written
     * through `sendAction` both by the close button and by `reviewTransaction`.
     */
    val navigationActions: MutableStateFlow<((DestinationsNavigator) -> Unit)?> = mutableActionStateFlow()
    /**
     * A non-null value is the dialog to show. Every dialog button built in this class sets it back
     * to null.
     */
    val alertDialog: MutableStateFlow<AlertDialogValues?> = mutableNullableStateFlow()
    /**
     * Cleared by `dismissBottomSheet`.
     */
    val bottomSheet: MutableStateFlow<BottomSheetTextState?> = MutableStateFlow(null)

    /**
     * Holds the loaded details for the current transaction. A null result means the details are
     * not loaded yet, or were cleared when the transaction changed.
     */
    private val detailSource: TypedSource<VisaOidResponse> = typedSource(UiStateHolder.create())
    /**
     * Turns the index into the transaction at that position. Indexes outside the list are filtered
     * out instead of emitting null.
     */
    private val transactionFlow: Flow<VFATransaction> = currentIndex.mapNotNull { index ->
        session.response.transactions.getOrNull(index)
    }
    /**
     * Loading states are derived from the wrapper around `detailSource` and are exposed through
     * `observeLoading`.
     */
    private val source = StateSource2(detailSource)
    private val loadingFlow: Flow<LoadingState> = loadingStatesOf(source)
    /**
     * Kept so that a load still running for the previous transaction can be cancelled when the
     * index changes.
     */
    private var detailJob: Job? = null

    /**
     * Runs in declaration order, after `transactionFlow` and `detailSource` exist. It does not
     * depend on `detailFlow`, which is declared further down.
     */
    init {
        transactionFlow
            .onEach { transaction ->
                detailJob?.cancel()
                // Clearing the results before the new load starts stops `detailFlow` from pairing
                // the new transaction with the previous transaction's details. Until the load
                // finishes, it falls back to the summary fields.
                detailSource.results().emit(null)
                // `trackLoading` ties this request to `detailSource`, so the result lands where
                // `detailFlow` reads it. The job is stored for cancellation on the next index
                // change.
                detailJob = trackLoading(loadingRequest(LoadTransactionSuspend(this@TransactionDetailViewModel, transaction)), detailSource)
                    .launchIn(viewModelScope)
            }
            .launchIn(viewModelScope)
    }

    /**
     * Re-runs whenever the transaction or the loaded details change. Each displayed field prefers
     * the loaded detail value and falls back to the summary transaction's value when details are
     * missing or lack that field.
     */
    private val detailFlow: Flow<DetailScreenState> =
        combine(transactionFlow, detailSource.results()) { transaction, details ->
            if (details != null) {
                // Marks the analytics session as no longer pending once details for the current
                // transaction have arrived.
                AnalyticsSession.setPending(false)
            }
            val amount = details?.transactionInformation?.transactionAmount?.amount ?: transaction.amount
            val currencyCode = details?.transactionInformation?.transactionAmount?.currency ?: transaction.currencyCode
            val merchantName = details?.transactionInformation?.merchantName ?: transaction.merchantName
            // Written here, not held in a local, so that `reviewTransaction` can reuse the date of
            // the most recently combined transaction.
            transactionDate = details?.transactionInformation?.transactionDateTime ?: transaction.transactionDate
            val city = details?.merchantInformation?.merchantCity ?: transaction.merchantCity
            val region = details?.merchantInformation?.merchantState ?: transaction.merchantRegion
            // Tries the detail country code first, then the summary code. An empty string is the
            // last resort when neither maps.
            val countryCode = merchantRepository.countryCode(details?.merchantInformation?.merchantCountryCode)
                ?: merchantRepository.countryCode(transaction.merchantCountryCode)
                ?: ""
            // Renders the code as a country name in the session's language.
            val country = countryDisplayName(countryCode, session)
            // Phone and website come only from loaded details, with digital receipt fields
            // preferred over merchant fields. Without details both are null, so their buttons are
            // omitted.
            val phone = details?.purchaseInquiryInformation?.digitalReceipt?.contactUs ?: details?.merchantInformation?.merchantContactPhone
            val website = details?.purchaseInquiryInformation?.digitalReceipt?.websiteLink ?: details?.merchantInformation?.merchantURL
            val cityText = city ?: ""
            // When there is no region, only the city text and the country are joined. An empty
            // result becomes a null location in the state below.
            val location = (if (region != null) cityText + "" + region else cityText) + "" + country
            // These events are tracked on every emission, so they fire again when details arrive
            // for a transaction already shown.
            Analytics.events().track(TransactionLocationEvent(location))
            Analytics.events().track(TransactionStatusEvent(transaction.status ?: ""))
            Analytics.events().track(
                OrderDetailsAvailableEvent(
                    details?.responseAsPDF?.pDFData != null && details?.purchaseInquiryInformation?.digitalReceipt?.orderNumber != null
                )
            )
            // Fields are passed by position. The first row list holds the status, plus the
            // purchase method unless it is missing or `OTHER`. The second row list is filled only
            // from loaded details. Phone and website buttons open the leaving dialog, and only its
            // confirm button stores the `openUri` action. The last two lambdas finish the activity
            // and open the review back dialog.
            DetailScreenState(
                transactionRepository.formatAmount(amount, currencyCode).asStringValue(),
                merchantName?.asStringValue(),
                merchantName,
                formatter.formatTimestamp(transactionDate).asStringValue(),
                if (location.isEmpty()) null else StringValue(location),
                StringValue(R.string.vfa_detail_card, session.response.cardLabel ?: ""),
                listOfNotNull(
                    DetailRow(
                        StringValue(R.string.vfa_detail_transaction_status),
                        transaction.status?.asStringValue() ?: "".asStringValue(),
                    ),
                    transaction.purchaseMethod?.let { method ->
                        DetailRow(
                            StringValue(R.string.vfa_detail_transaction_location),
                            purchaseMethodText(method),
                        ).takeIf { method != VFAPurchaseMethod.OTHER }
                    },
                ),
                listOfNotNull(
                    details?.transactionInformation?.mCCDescription?.let { category ->
                        DetailRow(StringValue(R.string.vfa_detail_category), category.asStringValue())
                    },
                    details?.purchaseInquiryInformation?.digitalReceipt?.orderNumber?.let { orderNumber ->
                        DetailRow(StringValue(R.string.vfa_detail_order_number), orderNumber.asStringValue())
                    },
                ),
                details?.responseAsPDF?.pDFData?.let { url ->
                    LabeledValue(StringValue(R.string.vfa_detail_digital_receipt), url)
                },
                phone?.let { number ->
                    LabeledValue(
                        StringValue(R.string.vfa_detail_phone),
                        ButtonUiState(
                            number.asStringValue(),
                            onClick = {
                                showLeavingDialog { callActions.value = { handler -> handler.openUri(number) } }
                            },
                        ),
                    )
                },
                website?.let { address ->
                    LabeledValue(
                        StringValue(R.string.vfa_detail_website),
                        ButtonUiState(
                            address.asStringValue(),
                            onClick = {
                                showLeavingDialog { websiteActions.value = { handler -> handler.openUri(address) } }
                            },
                        ),
                    )
                },
                { activityActions.value = { activity -> activity.finish() } },
                { showReviewBackDialog() },
            )
        }

    /**
     * Emits only after all four sources have emitted. It recomputes when the index changes, when
     * details load, or when the shared set of unrecognized ids changes.
     */
    val screenState: Flow<VivaTransactionState> = combine(
        detailFlow,
        currentIndex,
        transactionFlow,
        transactionStore.unrecognizedTransactionIds,
    ) { detail, index, transaction, unrecognizedIds ->
        val size = session.response.transactions.size
        // The count is tracked as a string on every emission, not only once.
        Analytics.events().track(TransactionCountEvent(size.toString()))
        // Outside review mode with several transactions, the title shows a 1-based position. For
        // example, index 1 of 3 transactions passes the arguments 2 and 3. Review mode or a single
        // transaction uses the plain title.
        val title = if (!reviewState.isReview && size != 1) {
            StringValue(R.string.vfa_transaction_detail_multiple_title, index + 1, size)
        } else {
            StringValue(R.string.vfa_transaction_detail_single_title)
        }
        val subtitle = StringValue(
            R.string.vfa_transaction_detail_subtitle,
            session.productName,
            session.response.cardLabel ?: "",
        )
        val recognizeTitle = StringValue(R.string.vfa_transaction_detail_recognize_title)
        // The second argument is true only in review mode when the transaction is not in the
        // unrecognized set. Outside review mode both buttons get false.
        val recognizedButton = ReviewButtonState(
            StringValue(R.string.vfa_transaction_detail_recognize_positive_btn),
            reviewState.isReview && !unrecognizedIds.contains(transaction.id),
        ) { reviewTransaction(transaction, detail, true) }
        // The mirror of the button above: true only in review mode when the id is in the
        // unrecognized set.
        val notRecognizedButton = ReviewButtonState(
            StringValue(R.string.vfa_transaction_detail_recognize_negative_btn),
            reviewState.isReview && unrecognizedIds.contains(transaction.id),
        ) { reviewTransaction(transaction, detail, false) }
        val recognizeSection = RecognizeSection(recognizeTitle, recognizedButton, notRecognizedButton)
        // Both sheet callbacks receive this view model, so they can act on its state.
        val detailSection = DetailSection(StringValue(R.string.vfa_detail_title), detail, ClearSheetAction(this@TransactionDetailViewModel), ShowLocationSheet(this@TransactionDetailViewModel))
        val closeText = "".asStringValue()
        // Review mode is entered from another screen, so it shows a back icon and description
        // instead of a close icon.
        val closeIcon = if (reviewState.isReview) R.drawable.ic_viva_back else R.drawable.ic_viva_close
        val closeDescription = if (reviewState.isReview) {
            StringValue(R.string.vfa_transaction_detail_bottomsheet_back_btn_accessibility)
        } else {
            StringValue(R.string.vfa_transaction_detail_bottomsheet_close_btn_accessibility)
        }
        // The button has no visible text, only the icon and its accessibility description.
        // Clicking it queues a `navigateUp` for the screen to run.
        val closeButton = ButtonUiState(
            closeText,
            contentDescription = closeDescription,
            iconResId = closeIcon,
            onClick = { sendAction(navigationActions) { navigator -> navigator.navigateUp() } },
        )
        VivaTransactionState(title, subtitle, recognizeSection, detailSection, closeButton)
    }

    /**
     * Loading follows only the detail request tracked through `source`.
     */
    override fun observeLoading(): Flow<LoadingState> = loadingFlow

    /**
     * Picks the first available locale whose language equals the session's `locale` value, or the
     * device default if none matches. For example, the code "FR" with a matching "en" locale
     * renders as "France". A code `Locale` does not know is returned as is.
     */
    private fun countryDisplayName(code: String, country: StartData): String {
        val locale = Locale.getAvailableLocales()
            .firstOrNull { it.language == country.locale }
            ?: Locale.getDefault()
        return Locale("", code).getDisplayCountry(locale)
    }

    /**
     * Publishes a confirmation dialog instead of acting directly. The caller's action runs only
     * from the positive button, before the dialog is cleared. The negative button only clears it.
     */
    private fun showLeavingDialog(onConfirm: () -> Unit) {
        Analytics.events().track(LeaveAppEvent)
        val title = StringValue(R.string.vfa_detail_dialog_leaving_title)
        val text = StringValue(R.string.vfa_detail_dialog_leaving_text)
        // The tags and button descriptions for this dialog are produced by `decode`, with length
        // arguments computed from platform calls.
        val titleTag = decode("", TypedValue.complexToFraction(0, 0f, 0f).compareTo(0f) + 15)
            .intern().asStringValue()
        val textTag = decode("", 14 - AudioTrack.getMinVolume().compareTo(0f)).intern().asStringValue()
        val positive = ButtonValue(
            StringValue(R.string.vfa_detail_dialog_leaving_positive),
            contentDescription = decode("", Color.alpha(0) + 18).intern().asStringValue(),
            onClicked = {
                onConfirm()
                alertDialog.value = null
            },
        )
        val negative = ButtonValue(
            StringValue(R.string.vfa_detail_dialog_leaving_negative),
            contentDescription = decode("", ViewConfiguration.getScrollFriction().compareTo(0f) + 15)
                .intern().asStringValue(),
            onClicked = { alertDialog.value = null },
        )
        // Setting this value is what makes the dialog appear. It replaces any dialog already
        // showing.
        alertDialog.value = AlertDialogValues(title, text, titleTag, textTag, positive, negative)
    }

    /**
     * Records a verdict and then moves on. An unrecognized transaction's id is added to the shared
     * set, and a recognized one's id is removed. Next, any earlier entry for the same id is
     * dropped from the reviewed list and a fresh entry is appended, so a repeated verdict replaces
     * the previous one.
     */
    internal fun reviewTransaction(
        transaction: VFATransaction,
        detail: DetailScreenState,
        recognized: Boolean,
    ) {
        if (!recognized) {
            transactionStore.unrecognizedTransactionIds.update { it + transaction.id }
        } else {
            transactionStore.unrecognizedTransactionIds.update { it - transaction.id }
        }
        transactionStore.reviewedTransactions.update { data ->
            val simplified = data.firstOrNull { it.transactionId == transaction.id }
            // Only the first matching entry is removed. Entries already duplicated by other
            // writers would remain.
            if (simplified != null) data - simplified
            else data
        }
        transactionStore.reviewedTransactions.update { data ->
            val id = transaction.id
            // The merchant display value falls back from the detail state, to the summary merchant
            // name, to an empty value.
            val merchant = detail.merchant ?: transaction.merchantName?.asStringValue() ?: "".asStringValue()
            // Formats the date captured by the latest `detailFlow` emission, not a date taken from
            // `transaction`.
            val date = formatter.formatTimestamp(transactionDate).asStringValue()
            val amount = detail.amount
            val merchantName = detail.merchantName ?: transaction.merchantName ?: ""
            data + SimplifiedTransactionData(id, merchant, merchantName, date, amount)
        }
        // Outside review mode, the last transaction leads to the next destination and any other
        // moves the index forward. Moving the index triggers a new detail load in `init`. For
        // example, with 3 transactions, index 2 navigates away and index 0 becomes 1.
        if (!reviewState.isReview) {
            if (currentIndex.value == session.response.transactions.size - 1) {
                sendAction(navigationActions) { navigator -> navigator.navigate(ScreenDestination) }
                return
            }
            currentIndex.update { it + 1 }
            return
        }
        // In review mode one verdict ends the screen and returns to the caller.
        sendAction(navigationActions) { navigator -> navigator.navigateUp() }
    }

    /**
     * Also reached from the review back dialog's confirm button.
     */
    fun finish() {
        screenController.cancel()
    }

    /**
     * Exhaustive over the purchase methods. The `OTHER` text is built, but the row that would show
     * it is dropped in `detailFlow`.
     */
    private fun purchaseMethodText(method: VFAPurchaseMethod): StringValue = when (method) {
        VFAPurchaseMethod.RECURRING -> StringValue(R.string.vfa_detail_purchase_method_recurring)
        VFAPurchaseMethod.ONLINE -> StringValue(R.string.vfa_detail_purchase_method_online)
        VFAPurchaseMethod.MAIL -> StringValue(R.string.vfa_detail_purchase_method_mail)
        VFAPurchaseMethod.IN_PERSON -> StringValue(R.string.vfa_detail_purchase_method_in_person)
        VFAPurchaseMethod.PHONE -> StringValue(R.string.vfa_detail_purchase_method_phone)
        VFAPurchaseMethod.OTHER -> StringValue(R.string.vfa_detail_purchase_method_other)
    }

    /**
     * Clears any sheet so the screen stops showing it.
     */
    fun dismissBottomSheet() {
        bottomSheet.update { null }
    }

    /**
     * Wired as the last callback in the detail state. Its confirm button tracks the exit, clears
     * the dialog and then calls `finish`. Its cancel button only clears the dialog.
     */
    fun showReviewBackDialog() {
        val title = StringValue(R.string.vfa_detail_review_back_dialog_title)
        // As in the leaving dialog, the tags and button descriptions come from `decode` with
        // computed lengths.
        val titleTag = StringValue(decode("", 22 - (ViewConfiguration.getKeyRepeatTimeout() shr 16)).intern())
        val text = StringValue(R.string.vfa_detail_review_back_dialog_text)
        val textTag = StringValue(decode("", 24 - KeyEvent.getModifierMetaStateMask().toByte()).intern())
        val positive = ButtonValue(
            StringValue(R.string.vfa_detail_review_back_dialog_positive),
            contentDescription = StringValue(decode("", SystemClock.uptimeMillis().compareTo(0L) + 12).intern()),
            onClicked = {
                Analytics.events().track(ReviewExitConfirmedEvent)
                alertDialog.value = null
                finish()
            },
        )
        val negative = ButtonValue(
            StringValue(R.string.vfa_detail_review_back_dialog_negative),
            contentDescription = StringValue(
                decode("", 14 - CdmaCellLocation.convertQuartSecToDecDegrees(0).compareTo(0.0)).intern()
            ),
            onClicked = { alertDialog.value = null },
        )
        // Replaces any dialog currently shown.
        alertDialog.value = AlertDialogValues(title, text, titleTag, textTag, positive, negative)
    }

    /**
     * Shared by every instance: the `decode` routine, the constants it mixes in, and `methodName`,
     * which builds the names of the reflected helpers it calls.
     */
    companion object {
        // Seed bytes for rebuilding the reflective helper method names
        private val methodNameTable: ByteArray? = byteArrayOf()
        /**
         * The two "add" constants are XORed with a fixed 64-bit mask and truncated to a char
         * before use. The two "mix" constants are passed unchanged to the reflected helper.
         */
        private val secondRoundMixKey = '\ue2ea'
        private val firstRoundAddKey = '\u8fc9'
        private val firstRoundMixKey = '\ud1a6'
        private val secondRoundAddKey = '\ue516'

        // Decodes a protected string constant in two-character blocks over 16 rounds
        private fun decode(encoded: String, length: Int): String {
            // The input is processed in place-matched pairs: each decoded pair lands at the same
            // indexes it was read from.
            val source = encoded.toCharArray()
            // `position` is the cursor for the whole loop. Within this method, only the reflected
            // call after each block changes it, so the loop progresses only through that call.
            val state = CipherState()
            val result = CharArray(source.size)
            state.position = 0
            val block = CharArray(2)
            while (state.position < source.size) {
                block[0] = source[state.position]
                // Reads two characters per block, so the input length must be even. An odd length
                // makes this index run past the end.
                block[1] = source[state.position + 1]
                // Reset for every block and lowered by a fixed step after each of the 16 rounds.
                // Both halves mix in its current value.
                var sum = 58224
                for (round in 0 until 16) {
                    val right = block[1]
                    val left = block[0]
                    val leftMix = (left.code + sum) xor
                        ((left.code shl 4) + (firstRoundAddKey.code.toLong() xor 0x658bb0bbad39556eL).toInt().toChar().code)
                    val leftShift = left.code ushr 5
                    // The helper method is looked up once and cached. Both halves use the same
                    // cache key, so whichever lookup runs first stores the method for both.
                    val newRight = try {
                        var method = ReflectionCache.cache[430886635]
                        if (method == null) {
                            val cipherClass = ReflectionCache.loadClass(
                                (ViewConfiguration.getPressedStateDuration() shr 16) + 35,
                                ViewConfiguration.getZoomControlsTimeout().compareTo(0L) + 1498,
                                (17037 - (ViewConfiguration.getMinimumFlingVelocity() shr 16)).toChar(),
                            ) as Class<*>
                            method = cipherClass.getMethod(
                                methodName(0, 0, 0),
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                            )
                            ReflectionCache.cache[430886635] = method
                        }
                        (method as Method).invoke(null, right.code, leftMix, leftShift, firstRoundMixKey.code) as Char
                    } catch (e: Throwable) {
                        // Reflection wraps failures from the helper. Rethrowing the cause surfaces
                        // the helper's own exception instead of the wrapper.
                        throw e.cause ?: e
                    }
                    // The right half is updated before the left half is computed, so the second
                    // step mixes in the new right value.
                    block[1] = newRight
                    val currentLeft = block[0]
                    val rightMix = (newRight.code + sum) xor
                        ((newRight.code shl 4) + (secondRoundAddKey.code.toLong() xor 0x658bb0bbad39556eL).toInt().toChar().code)
                    val rightShift = newRight.code ushr 5
                    val newLeft = try {
                        var method = ReflectionCache.cache[430886635]
                        if (method == null) {
                            val cipherClass = ReflectionCache.loadClass(
                                Gravity.getAbsoluteGravity(0, 0) + 35,
                                View.resolveSize(0, 0) + 1499,
                                ((ViewConfiguration.getScrollBarSize() shr 8) + 17037).toChar(),
                            ) as Class<*>
                            method = cipherClass.getMethod(
                                methodName(0, 0, 0),
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                            )
                            ReflectionCache.cache[430886635] = method
                        }
                        (method as Method).invoke(null, currentLeft.code, rightMix, rightShift, secondRoundMixKey.code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    block[0] = newLeft
                    // Changing `sum` each round makes every round mix a different value.
                    sum -= 40503
                }
                // After 16 rounds the block is written back to the positions it came from.
                result[state.position] = block[0]
                result[state.position + 1] = block[1]
                try {
                    var method = ReflectionCache.cache[665901706]
                    if (method == null) {
                        val cipherClass = ReflectionCache.loadClass(
                            35 - PointF.length(0f, 0f).compareTo(0f),
                            1500 - SystemClock.elapsedRealtime().compareTo(0L),
                            (17037 - (ViewConfiguration.getPressedStateDuration() shr 16)).toChar(),
                        ) as Class<*>
                        // A second helper, cached under its own key, takes the cursor state and is
                        // responsible for moving to the next block.
                        method = cipherClass.getMethod(methodName(0, 0, 1), Any::class.java, Any::class.java)
                        ReflectionCache.cache[665901706] = method
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Returns only the first `length` characters. A `length` larger than the input throws
            // instead of padding.
            return String(result, 0, length)
        }

        /**
         * Builds a name of `1 - 2 * sizeSeed` bytes, read as ISO-8859-1. With `sizeSeed` 0, the
         * size is 1, so the loop returns right after writing the first byte and never reads the
         * table. That byte depends only on `valueSeed`, so the calls with 0 and 1 give different
         * names.
         */
        private fun methodName(sizeSeed: Short, offsetSeed: Byte, valueSeed: Int): String {
            var value = 104 - valueSeed
            val table = methodNameTable
            var index = 4 - offsetSeed * 2
            val size = 1 - sizeSeed * 2
            val bytes = ByteArray(size)
            var position = 0
            // This branch runs only if the table is null. Here the table is initialized to a
            // non-null array, so the branch is skipped.
            if (table == null) {
                value = index++ - value
            }
            while (true) {
                bytes[position] = value.toByte()
                if (++position == size) {
                    return String(bytes, Charsets.ISO_8859_1)
                }
                value += -table!![index]
                index++
            }
        }
    }
}
