/*
 * Declares the wallet's card operations. Checks and lookups return plain values at once. Loading,
 * adding and updating cards return LiveData wrapping a Resource for callers to observe.
 */
package com.pelvinex.android.vdca.app.wallet

import android.database.Cursor
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.pelvinex.android.common.rest.model.addcard.PaymentInstrument
import com.pelvinex.android.vdca.app.payment.AccountQuery
import com.pelvinex.android.vdca.app.payment.AliasDetails
import com.pelvinex.android.vdca.app.payment.AliasLookupState
import com.pelvinex.android.vdca.app.payment.FilterType
import com.pelvinex.android.vdca.app.payment.PayMerchantDetails
import com.pelvinex.android.vdca.app.resource.Resource
import com.pelvinex.android.vdca.app.cardmodel.CardItem2

interface CardRepository {

    fun hasCards(): Boolean

    fun getCardDisplayName(cardId: String): String

    fun loadCardList(query: AccountQuery): LiveData<Resource<AliasDetails>>

    fun addCard(id: String, request: PayMerchantDetails): LiveData<Resource<AliasLookupState>>

    /**
     * Turns a database cursor into card items and hands them back as MutableLiveData.
     */
    fun parseCards(card: Cursor): MutableLiveData<List<CardItem2>>

    /**
     * The return type is non-null, so how an unknown id is handled is left to the implementation.
     */
    fun findCard(cardId: String): PaymentInstrument

    fun updateCard(
        cardId: String, filterType: FilterType
    ): LiveData<Resource<AliasLookupState>>

    fun setCardsVisible(cardChecked: Boolean)

}
