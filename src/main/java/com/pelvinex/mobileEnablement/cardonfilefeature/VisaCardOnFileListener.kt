/*
 * Receives the outcome of each card-on-file operation as a success or failure callback. There is
 * one pair per operation: initialize, merchants-and-pays, and merchant transactions.
 */
package com.pelvinex.mobileEnablement.cardonfilefeature

import com.pelvinex.mobileEnablement.cardonfile.model.VCFError
import com.pelvinex.mobileEnablement.cardonfile.model.VCFInitResponse
import com.pelvinex.mobileEnablement.cardonfile.model.VCFMerchantTransactionsResponse
import com.pelvinex.mobileEnablement.cardonfile.model.VCFMerchantsAndPaysResponse

/**
 * Every callback passes the interface instance that produced it, so one listener can tell several
 * instances apart or issue the next request on the same one.
 */
interface VisaCardOnFileListener {
    fun initializationSuccess(cardOnFile: VisaCardOnFileInterface,vcfInitResponse: VCFInitResponse)

    fun initializationFailure(cardOnFile: VisaCardOnFileInterface,error:VCFError)

    fun merchantsAndPaysSuccess(cardOnFile: VisaCardOnFileInterface,vcfMerchantsAndPaysResponse: VCFMerchantsAndPaysResponse)

    fun merchantsAndPaysFailure(cardOnFile: VisaCardOnFileInterface,error:VCFError)

    fun merchantTransactionsSuccess(cardOnFile: VisaCardOnFileInterface,vcfMerchantTransactionsResponse: VCFMerchantTransactionsResponse)

    fun merchantTransactionsFailure(cardOnFile: VisaCardOnFileInterface,error:VCFError)

}
