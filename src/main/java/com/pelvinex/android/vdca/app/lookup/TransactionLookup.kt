/*
 * Fetches direct deposit records by key from the inherited store's repository and maps each
 * emitted resource into direct deposit information. Successful results with encrypted data are
 * read through the inherited readStored and reduced to their first account. Results without
 * encrypted data keep only the verification flag and event type.
 */
package com.pelvinex.android.vdca.app.lookup

import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import com.pelvinex.android.vdca.app.datasource.DataSource
import com.pelvinex.android.vdca.app.resource.Resource
import com.pelvinex.android.vdca.app.directdeposit.DepositAccounts
import com.pelvinex.android.vdca.app.directdeposit.DirectDepositInformation
import com.pelvinex.android.vdca.app.directdeposit.DirectDepositNetworkModel
import com.pelvinex.android.vdca.app.directdeposit.PlainTextAccountInfo
import com.pelvinex.android.vdca.app.jose.CryptoException
import com.pelvinex.android.vdca.app.network.AppConfig
import com.pelvinex.android.vdca.base.CardDataCache
import javax.inject.Inject

class TransactionLookup @Inject constructor(store: DataSource, config: AppConfig?) :
    CardDataCache(store, config), LookupSource {

    override fun lookup(key: String): LiveData<Resource<DirectDepositInformation>> = store.directDepositInformationRepository
        .fetchDirectDepositInformation(key)
        .map(::mapResult)

    /**
     * A success with null data becomes an error wrapping an empty Exception, a CryptoException
     * becomes an error, and every non-success status becomes a failure with the original message.
     */
    private fun mapResult(v: Resource<DirectDepositNetworkModel>): Resource<DirectDepositInformation> = when (v.status) {
        Resource.Status.SUCCESS -> v.data?.let {
            if (it.encryptedData != null) {
                try {
                    Resource.success(toAccountSummary(it))
                } catch (e: CryptoException) {
                    Resource.error(e)
                }
            } else {
                Resource.success(DirectDepositInformation(
                    it.cardOwnerVerificationRequired,
                    it.eventType,
                    null
                ))
            }
        } ?: Resource.error(Exception())
        else -> Resource.failure(v.message)
    }

    private fun toAccountSummary(it: DirectDepositNetworkModel): DirectDepositInformation {
        val depositDetails = readStored(it.encryptedData, DepositAccounts::class.java)

        // Only the first account is kept; if there are no accounts, account is null and the type
        // falls back to the event type.
        val account: PlainTextAccountInfo? = depositDetails?.accounts?.firstOrNull()
        return DirectDepositInformation(
            it.cardOwnerVerificationRequired,
            account?.type ?: it.eventType,
            account
        )
    }
}
