/*
 * Loads a card's CVV2 record from the repository as LiveData and turns each emitted resource into
 * a decrypted one. Every emission passes through ResponseMapper to toResult, which picks the
 * outcome by status, and toDetailResult decrypts the card number with loadObject.
 */
package com.pelvinex.android.vdca.app.carddetails

import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import com.pelvinex.android.vdca.app.network.AppConfig
import com.pelvinex.android.vdca.app.cvv.EncryptedCvv2
import com.pelvinex.android.vdca.app.cvv.UnencryptedCardNumber
import com.pelvinex.android.vdca.app.cvv.UnencryptedCvv2
import com.pelvinex.android.vdca.app.datasource.DataSource
import com.pelvinex.android.vdca.app.encryption.BaseEncDataModel
import com.pelvinex.android.vdca.app.keys2.CryptoException2 as CryptoException
import com.pelvinex.android.vdca.app.resource.Resource
import com.pelvinex.android.vdca.base.CardDataCache
import javax.inject.Inject

class CardDetailsLoader @Inject constructor(
    dataSource: DataSource,
    appConfig: AppConfig?
) : CardDataCache(dataSource, appConfig), CardDetailsSource {
    override fun loadCardDetails(id: String): LiveData<Resource<UnencryptedCvv2>> =
        store.cardNumberRepository.loadCvv2(id).map(ResponseMapper(this))

    /**
     * A named function object that forwards each emission to toResult; LiveData map runs it on the
     * main thread.
     */
    private class ResponseMapper(private val receiver: CardDetailsLoader)
        : (Resource<EncryptedCvv2>) -> Resource<UnencryptedCvv2> {
        override fun invoke(response: Resource<EncryptedCvv2>): Resource<UnencryptedCvv2> = receiver.toResult(response)
    }

    /**
     * A SUCCESS with null data becomes a failure holding a bare Exception; every other status
     * becomes apiError carrying the original error.
     */
    private fun toResult(response: Resource<EncryptedCvv2>): Resource<UnencryptedCvv2> = when (response.status) {
        Resource.Status.SUCCESS ->
            response.data?.let { result -> Resource.success(toDetailResult(result)) }
                ?: Resource.failure(Exception())
        else -> Resource.apiError(response.error)
    }

    // The card number stays null when it is absent or cannot be decrypted.
    private fun toDetailResult(it: EncryptedCvv2): UnencryptedCvv2 {
        val number = it.encryptedData?.let {
            try {
                loadObject<UnencryptedCardNumber>(BaseEncDataModel(it), UnencryptedCardNumber::class.java)
            } catch (e: CryptoException) {
                null
            }
        }
        // The verification flag and event type are copied through unchanged.
        return UnencryptedCvv2(it.cardOwnerVerificationRequired, it.eventType, number)
    }
}
