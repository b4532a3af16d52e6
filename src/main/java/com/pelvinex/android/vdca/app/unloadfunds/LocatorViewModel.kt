package com.pelvinex.android.vdca.app.unloadfunds

import androidx.lifecycle.MutableLiveData
import com.pelvinex.android.vdca.app.appinfo2.AppInfoFactory
import com.pelvinex.android.vdca.app.payments.BalanceQuery

open class LocatorViewModel : TransferViewModel() {

    @JvmField
    val _deactivating = MutableLiveData<Boolean>()

    private val balanceQuery: BalanceQuery by lazy {
        BalanceQuery(AppInfoFactory.createAppInfo(), AppInfoFactory.createEligibilityState())
    }

    fun balanceQuery(): BalanceQuery = balanceQuery
}
