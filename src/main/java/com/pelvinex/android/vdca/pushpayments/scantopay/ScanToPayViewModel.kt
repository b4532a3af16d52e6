/*
 * Runs a scan-to-pay flow through the mVisa SDK, with card, alias and payment calls going to the
 * shared CardRepository. startScanToPay prepares the base payment state and, when card art is
 * given, hands the SDK a pay request with two callbacks built on this view model. validateAlias
 * answers the SDK's alias checks from the repository. handleMerchantResponse screens the scanned
 * merchant data before startPayMerchant submits the payment. Results reach the screen through
 * finished, loading, errorMessage and pageState.
 */
package com.pelvinex.android.vdca.pushpayments.scantopay

import android.graphics.drawable.Drawable
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.pelvinex.android.vdca.app.analytics.CardDetails2
import com.pelvinex.android.vdca.app.wallet.BasePaymentViewModel
import com.pelvinex.android.vdca.app.wallet.CardRepository
import com.pelvinex.android.vdca.app.session2.AppContainer
import com.pelvinex.android.vdca.app.resource.Resource
import com.pelvinex.android.vdca.app.events.ButtonTapEvent
import com.pelvinex.android.vdca.app.logging.DebugLog
import com.pelvinex.android.vdca.app.payment.AccountType
import com.pelvinex.android.vdca.app.payment.AdditionalDataFields
import com.pelvinex.android.vdca.app.payment.AliasDetails
import com.pelvinex.android.vdca.app.payment.AccountQuery
import com.pelvinex.android.vdca.app.payment.PayMerchantDetails
import com.pelvinex.android.vdca.app.payment.AliasLookupState
import com.pelvinex.android.vdca.app.payment.PaymentMode
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.analytics2.SessionManager
import com.pelvinex.android.vdca.app.codec.DecodeCursor
import com.pelvinex.android.vdca.app.tracking.ActionType
import com.pelvinex.android.vdca.app.tracking.FlowName
import com.pelvinex.android.vdca.app.tracking.ScreenName
import com.pelvinex.android.vdca.digitalissuance.base.ResourceProvider
import com.pelvinex.app.vbaagent.R
import com.pelvinex.mvisa.CurrencyEnum
import com.pelvinex.mvisa.QRCodeTag
import com.pelvinex.mvisa.sdk.MVisaSDK
import com.pelvinex.mvisa.sdk.activities.BasePayMerchantActivity
import com.pelvinex.mvisa.sdk.callback.AliasValidationHandler
import com.pelvinex.mvisa.sdk.callback.PayMerchantAliasResponseHandler
import com.pelvinex.mvisa.sdk.exceptions.InputInvalidException
import com.pelvinex.mvisa.sdk.models.facade.AliasResponse
import com.pelvinex.mvisa.sdk.models.facade.MVisaConfig
import com.pelvinex.mvisa.sdk.models.facade.MVisaErrorObject
import com.pelvinex.mvisa.sdk.models.facade.PayMerchantRequest
import com.pelvinex.mvisa.sdk.models.facade.PayMerchantResponse
import java.lang.reflect.Method
import javax.inject.Inject

/**
 * The alias details stored during validation are read again in startPayMerchant, so alias
 * validation has to finish before the payment is built.
 */
class ScanToPayViewModel @Inject constructor(
    cardRepository: CardRepository,
    resourceProvider: ResourceProvider
) : BasePaymentViewModel(cardRepository, resourceProvider) {

    /**
     * Set by startScanToPay and cleared once a payment result arrives; while it is false,
     * showLoadingIfReady does nothing.
     */
    private var cardReady: Boolean = false
    /**
     * Makes checkLoginAndProceed finish only on its second and later calls.
     */
    private var tutorialShown: Boolean = false
    /**
     * Filled by extractAdditionalFields and sent as the additional-data reference. Neither field
     * is cleared here, so a value stays until a later scan finds a replacement.
     */
    private var secondAdditionalField: String? = null
    private var firstAdditionalField: String? = null
    /**
     * Sets loading to true only when both the card is ready and forward is true; nothing here sets
     * it back to false.
     */
    fun showLoadingIfReady(forward: Boolean) {
        if(cardReady && forward){
            loading.value = true
        }
    }

    /**
     * Becomes true when the tutorial is continued or checkLoginAndProceed is called again.
     */
    val finished =  MutableLiveData<Boolean>()
    val loading =  MutableLiveData<Boolean>()

    /**
     * Both callbacks keep a reference to this view model and are handed to the SDK on every
     * payMerchant call.
     */
    private val aliasCallback  = ScanToPayAliasValidationHandlerCallback(this)
    private val paySuccessCallback = ScanToPaySuccessCallback(this)

    /**
     * The base initialize must run before payMerchant, because payMerchant uses the sdk it sets
     * up.
     */
    fun startScanToPay(cardId: String, sdk: MVisaSDK, configBuilder: MVisaConfig.Builder, mPanImageDrawable: Drawable?) {
        super.initialize(cardId, sdk, configBuilder)
        cardReady = true
        // Without card art, the default art is shown instead and no payment request is sent.
        if (mPanImageDrawable == null) {
            screenState.value = R.drawable.img_default_card_art
            return
        }
        payMerchant(mPanImageDrawable)
    }

    /**
     * Records the continue tap in analytics before closing the tutorial through finished.
     */
    fun onTutorialContinue() {
        SessionManager.dispatchEvent(ButtonTapEvent(
            CardDetails2.Builder()
                .setActionType(ActionType.CONTINUE)
                .setScreenName(ScreenName.SCAN_TO_PAY_TUTORIAL)
                .setFlowName(FlowName.SCAN_TO_PAY)
                .build()
        ))
        finished.value = true
    }

    /**
     * On the first call this only records that the tutorial was shown; any later call sets
     * finished.
     */
    fun checkLoginAndProceed(){
        if(!tutorialShown) {
            tutorialShown = true
        }
        else {
            finished.value=true
        }
    }

    /**
     * Looks the alias up through the repository and passes the outcome to the SDK's handler.
     */
    fun validateAlias(request: AccountQuery, handler: PayMerchantAliasResponseHandler<AliasResponse>?) {
        val lookupResult = repository.loadCardList(request)
        // The observer removes itself after the first emission, so only that first Resource
        // reaches onAliasLookupResult.
        lookupResult.observeForever(object : Observer<Resource<AliasDetails>> {
            override fun onChanged(result: Resource<AliasDetails>) {
                onAliasLookupResult(result, handler)
                lookupResult.removeObserver(this)
            }
        })
    }

    /**
     * A success with data either rejects a cross-border alias or builds an AliasResponse; an error
     * forwards its message. Any other status leaves the handler uncalled.
     */
    private fun onAliasLookupResult(result: Resource<AliasDetails>?, handler: PayMerchantAliasResponseHandler<AliasResponse>?) {
        // A null result throws here.
        val resource = result!!
        if (resource.status == Resource.Status.SUCCESS && resource.data != null) {
            // A matching cross-border flag rejects the alias.
            if (decodeString(49985.toChar(), 1, 0).intern() == resource.data!!.crossBorderFlag) {
                val errorObject = MVisaErrorObject()
                errorObject.setErrorMessage(resourceProvider.getStringResource(R.string.scan_to_pay_cross_border_transaction_error_message))
                handler?.onFailure(errorObject)
                return
            }
            // Stored before the response is built, so startPayMerchant can read its cross-border
            // flag even if a setter below throws.
            aliasDetails = resource.data!!
            try {
                val aliasResponse = AliasResponse()
                aliasResponse.setRecipientPrimaryAccountNumber(resource.data!!.primaryAccountNumber)
                aliasResponse.setMerchantName(resource.data!!.merchantName)
                aliasResponse.setMerchantCity(resource.data!!.merchantCity)
                aliasResponse.setCountry(resource.data!!.country)
                aliasResponse.setMerchantCategoryCode(resource.data!!.merchantCategoryCode)
                aliasResponse.setTransactionCurrencyCode(resource.data!!.currencyCode)
                if (handler == null) {
                    return
                }
                handler.onSuccess(aliasResponse)
            } catch (e: InputInvalidException) {
                DebugLog.log("", e.localizedMessage)
            }
        } else if (resource.status == Resource.Status.ERROR) {
            val errorObject = MVisaErrorObject()
            errorObject.setErrorMessage(resource.error!!.localizedMessage)
            handler?.onFailure(errorObject)
        }
    }

    /**
     * Errors the SDK throws as InputInvalidException are only logged, so the caller gets no signal
     * that the request failed.
     */
    fun payMerchant(mPanImageDrawable: Drawable?){
        val payRequest = buildPayMerchantRequest(mPanImageDrawable)
        try {
            sdk.payMerchant(payRequest,paySuccessCallback,
                                    aliasCallback as AliasValidationHandler)
        } catch (e: InputInvalidException) {
            DebugLog.log("", e.localizedMessage)
        }
    }

    fun buildPayMerchantRequest(mPanImageDrawable: Drawable?): PayMerchantRequest {
        val payMerchantRequest = PayMerchantRequest()

        // The feature-flag currency name is turned into its numeric code for the SDK.
        payMerchantRequest.currencyCode = CurrencyEnum.getNumericCode(AppContainer.getInstance().featureFlags.currencyCode)
        payMerchantRequest.defaultCardIndex = 0
        payMerchantRequest.cardDetails = buildCardDetails(mPanImageDrawable)
        return payMerchantRequest
    }

    /**
     * Up to two non-empty additional fields are allowed: three non-empty values show an error and
     * close the activity. For example, values "A", "" and "B" count as 2 and pass. A missing
     * merchant PAN also closes it with a technical error.
     */
    fun handleMerchantResponse(activity: BasePayMerchantActivity, response: PayMerchantResponse) {

        val additionalFields = response.additionalDataFieldTemplate
        val nonEmptyFields = countNonEmptyFields(additionalFields)
        if(nonEmptyFields > 2) {
            errorMessage.value = resourceProvider.getStringResource(R.string.scan_to_pay_more_than_two_additional_fields_error)
            activity.finish()
        } else {
            if(response.getmVisaMerchantPan() == null) {
                errorMessage.value = resourceProvider.getStringResource(R.string.technical_error_message)
                activity.finish()
            }else{
                startPayMerchant(activity, response)
            }
        }


    }

    /**
     * Only the map values are checked. Example: {a="x", b="", c="y"} gives 2.
     */
    private fun countNonEmptyFields(additionalFields: HashMap<String, String>): Int {
        var totalFields = 0

        for(singleAdditionalField in additionalFields.values) {
            if(singleAdditionalField.isNotEmpty()) {
                totalFields++
            }
        }

        return totalFields
    }

    /**
     * Builds the payment details from the scanned response and the stored alias, submits them
     * through the repository and closes the activity when the first result arrives.
     */
    fun startPayMerchant(activity: BasePayMerchantActivity, response: PayMerchantResponse) {
        val details = PayMerchantDetails()
        details.currencyCode = response.currencyCode
        details.amount = parseBigInteger(response.transactionAmount)
        details.payer = sessionId
        details.merchantPan = response.getmVisaMerchantPan()
        details.merchantInfo = buildMerchantInfo(response)
        // Compares the stored alias flag against a decoded constant taken at a different offset
        // from the one used during alias validation.
        details.isCrossBorder = decodeString('\u0000', 1, 1).intern() == aliasDetails.crossBorderFlag
        details.merchantCategoryCode = response.merchantCategoryCode
        val additionalData = AdditionalDataFields()
        // Must run before the two fields are read below, since it fills them from this response.
        extractAdditionalFields(response.additionalDataFieldTemplate)
        additionalData.reference = secondAdditionalField
        // The first field goes into a keyed entry and the second into the reference, so a single
        // value found becomes the entry and leaves the reference unset.
        if (firstAdditionalField != null) {
            val entry = additionalData.Entry()
            entry.value = firstAdditionalField
            entry.key = decodeString('\u0000', 1, 2).intern()
            additionalData.entry = entry
        }
        details.additionalData = additionalData
        // lookupResult is the inherited property, not a local, so it is replaced on every payment.
        lookupResult = repository.addCard(sessionId, details)
        // pageState is filled before onPaymentResult so it is already set when handleResult runs.
        // The observer then removes itself, so only the first emission is handled.
        lookupResult.observeForever(object : Observer<Resource<AliasLookupState>> {
            override fun onChanged(result: Resource<AliasLookupState>) {
                pageState.merchantName = response.merchantName
                pageState.amount = formatAmount(response.transactionAmount, response.currencyCode, true)
                pageState.accountType = AccountType.MERCHANT
                pageState.paymentMode = PaymentMode.ALIAS
                onPaymentResult(activity, result)
                // Clearing this stops later showLoadingIfReady calls from showing the spinner.
                cardReady = false
                lookupResult.removeObserver(this)
            }
        })
    }

    /**
     * The activity is closed whatever the result status.
     */
    private fun onPaymentResult(activity: BasePayMerchantActivity, result: Resource<AliasLookupState>) {
        handleResult(result)
        activity.finish()
    }

    // Keeps the first two non-empty sub-tag values that precede tag 9.
    private fun extractAdditionalFields(additionalFields: HashMap<String, String>) {
        // Sub-tags are visited in their enum declaration order. Example: if the values in that
        // order are "", "A", "B" and "C", then A becomes the first field and B the second.
        var found = 0
        for (tag in QRCodeTag.SubTag.values()) {
            // Integer.parseInt throws NumberFormatException if a tag code is not numeric.
            if (Integer.parseInt(tag.tagCode) == 9 || found == 2) {
                break
            }
            if (additionalFields.containsKey(tag.tagName)) {
                val value = additionalFields[tag.tagName]
                if (!value.isNullOrEmpty()) {
                    // Empty or missing values are skipped and not counted.
                    found++
                    if (found == 1) {
                        firstAdditionalField = value
                    } else {
                        secondAdditionalField = value
                    }
                }
            }
        }
    }

    companion object {
        private val encodedChars: CharArray = charArrayOf()
        /**
         * Passed on each call to the mixing helper, together with the character index and the
         * seed.
         */
        private val decodeKey: Long = -5952831757063784973L
        private val methodNameBytes: ByteArray? = byteArrayOf()

        // Rebuilds a protected string constant through reflectively resolved helpers.
        private fun decodeString(seed: Char, length: Int, offset: Int): String {
            // Each character is turned into a long by one helper and mixed by a second. The
            // results are converted to chars in a second pass.
            val cursor = DecodeCursor()
            val decoded = LongArray(length)
            cursor.index = 0
            // The loop ends only because the third helper advances cursor.index; nothing else here
            // changes it.
            while (cursor.index < length) {
                val position = cursor.index
                val encoded = encodedChars[offset + cursor.index]
                val unpacked = try {
                    // Resolved Method objects are cached under fixed integer keys, so the class
                    // lookup and getMethod run only on the first call.
                    var method = ReflectionCache.methodCache.get(999228525)
                    if (method == null) {
                        val holder = ReflectionCache.resolveClass(35, 1499, 17037.toChar()) as Class<*>
                        method = holder.getMethod(decodeMethodName(0, 0, 0), Int::class.javaPrimitiveType)
                        ReflectionCache.methodCache.put(999228525, method)
                    }
                    (method as Method).invoke(null, encoded.code) as Long
                } catch (e: Throwable) {
                    // Reflective calls wrap thrown exceptions, so the cause is rethrown to give
                    // callers the helper's own exception.
                    throw e.cause ?: e
                }
                val index = cursor.index.toLong()
                val mixed = try {
                    var method = ReflectionCache.methodCache.get(-527659451)
                    if (method == null) {
                        val holder = ReflectionCache.resolveClass(35, 138, '\u0000') as Class<*>
                        method = holder.getMethod(
                            decodeMethodName(0, 0, 1),
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                        ReflectionCache.methodCache.put(-527659451, method)
                    }
                    (method as Method).invoke(null, unpacked, index, decodeKey, seed.code) as Long
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // Stored at the position read before the helpers ran, because the cursor advances
                // after this.
                decoded[position] = mixed
                try {
                    var method = ReflectionCache.methodCache.get(-1155208053)
                    if (method == null) {
                        method = (ReflectionCache.resolveClass(35, 1817, 53294.toChar()) as Class<*>)
                            .getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(-1155208053, method)
                    }
                    (method as Method).invoke(null, cursor, cursor)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Only the low 16 bits of each mixed long survive the toInt().toChar() conversion.
            val chars = CharArray(length)
            cursor.index = 0
            while (cursor.index < length) {
                chars[cursor.index] = decoded[cursor.index].toInt().toChar()
                try {
                    var method = ReflectionCache.methodCache.get(-1155208053)
                    if (method == null) {
                        method = (ReflectionCache.resolveClass(35, 1817, 53294.toChar()) as Class<*>)
                            .getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(-1155208053, method)
                    }
                    (method as Method).invoke(null, cursor, cursor)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            return String(chars)
        }

        // Rebuilds the name of a reflective helper method.
        private fun decodeMethodName(start: Short, size: Int, seed: Short): String {
            // With start 0 the index begins at 4. With size 0 the length is 1, as in both callers.
            var index = 4 - start * 2
            val length = 1 - size * 4
            val source = methodNameBytes
            var value = seed * 5 + 117
            val result = ByteArray(length)
            var position = -1
            val last = length - 1
            // With no source bytes, the value becomes last plus index instead.
            if (source == null) {
                value = last + index
                index++
                position = -1
            }
            // Writes one byte per pass and returns after writing the last one. With length 1 it
            // returns on the first pass, before methodNameBytes is read.
            while (true) {
                position++
                result[position] = value.toByte()
                if (position == last) {
                    // This String constructor sets each char's high byte to 0 and its low byte to
                    // the stored byte.
                    return java.lang.String(result, 0).toString()
                }
                value += source!![index]
                index++
            }
        }
    }
}
