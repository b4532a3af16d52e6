/*
 * Exposes a card's PIN status to the UI. It hands the card id to the PIN management service from
 * the store it inherits through CardDataCache, and returns that service's LiveData.
 */
package com.pelvinex.android.vdca.app.carddetails2

import androidx.lifecycle.LiveData
import com.pelvinex.android.vdca.app.datasource.DataSource
import com.pelvinex.android.vdca.app.pin3.PinSettings
import com.pelvinex.android.vdca.app.resource.Resource
import com.pelvinex.android.vdca.app.network.AppConfig
import com.pelvinex.android.vdca.base.CardDataCache
import javax.inject.Inject

class CardDetailsViewModel @Inject constructor(dataSource: DataSource, appConfig: AppConfig) :
    CardDataCache(dataSource, appConfig), Listener {

    /**
     * Each call goes straight to the service, so callers see only what the service's LiveData
     * emits.
     */
    fun loadCardDetails(cardId: String): LiveData<Resource<PinSettings>> =
        store.pinManagementService.getPinStatus(cardId)

}
