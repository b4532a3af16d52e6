package com.pelvinex.android.vdca.app.merchant2

import com.pelvinex.mobileEnablement.cardonfile.model.VCFTransaction

class TransactionIndexLookup(private val transactions: List<VCFTransaction>) :
    (Int) -> Any? {
    // Content type for a row; every row shares the null content type
    override fun invoke(index: Int): Any? {
        return getItem(index)
    }

    fun getItem(index: Int): Any? {
        transactions[index]
        return null
    }
}
