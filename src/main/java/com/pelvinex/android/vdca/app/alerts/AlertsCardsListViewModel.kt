package com.pelvinex.android.vdca.app.alerts

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.pelvinex.android.common.rest.model.addcard.PaymentInstrument
import com.pelvinex.android.vdca.app.alerts2.CardAlertsViewModel
import com.pelvinex.android.vdca.app.logging.SingleLiveEvent
import com.pelvinex.android.vdca.app.tracking.FlowName
import com.pelvinex.android.vdca.base.BaseViewModel
import com.pelvinex.android.vdca.digitalissuance.base.ResourceProvider
import com.pelvinex.app.vbaagent.R
import javax.inject.Inject

/** Lists the user's cards so that one can be picked to manage its alerts. */
class AlertsCardsListViewModel @Inject constructor(
    private val alertRepository: CardAlertsViewModel,
    private val resourceProvider: ResourceProvider
) : BaseViewModel() {

    private val titleHidden = SingleLiveEvent<Unit>()
    private val title = MutableLiveData<String>()
    private val instruments = MutableLiveData<Array<PaymentInstrument>>()
    private val selectedAccountId = SingleLiveEvent<String>()
    var flowName: FlowName? = null
        private set

    fun getTitleHidden(): LiveData<Unit> = titleHidden

    fun getTitle(): LiveData<String> = title

    fun getInstruments(): LiveData<Array<PaymentInstrument>> = instruments

    fun getSelectedAccountId(): LiveData<String> = selectedAccountId

    fun setFlow(flow: FlowName) {
        flowName = flow
    }

    fun loadCards() {
        val cards = alertRepository.getPaymentInstruments().toTypedArray()
        if (cards.size > 1) {
            title.value = resourceProvider.getStringResource(R.string.alerts_cards_list_title)
        } else {
            titleHidden.value = Unit
        }
        instruments.value = cards
    }

    fun selectAccount(accountId: String?) {
        selectedAccountId.value = accountId
    }
}
