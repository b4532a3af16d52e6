package com.pelvinex.android.vdca.app.transactions

import com.pelvinex.mobileEnablement.cardonfile.model.TransactionType

/** The label key of a stored-card transaction type. */
object TransactionTypeLabels {

    @JvmStatic
    fun label(type: TransactionType?): String? = type?.name
}
