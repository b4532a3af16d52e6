/*
 * Declares the card-on-file operations: an initialize step and two request methods. Results are
 * not returned; they are reported through the listener that the implementation holds.
 */
package com.pelvinex.mobileEnablement.cardonfilefeature

import com.pelvinex.mobileEnablement.cardonfile.model.VCFMerchantTransactionsRequest
import com.pelvinex.mobileEnablement.cardonfile.model.VCFMerchantsAndPaysRequest

interface VisaCardOnFileInterface {
    fun initialize()
    fun getMerchantsAndPays(vcfMerchantsAndPaysRequest: VCFMerchantsAndPaysRequest)
    fun getMerchantTransactions(vcfMerchantTransactionsRequest: VCFMerchantTransactionsRequest)
    val listener: VisaCardOnFileListener
}
