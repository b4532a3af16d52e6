/*
 * Orders transactions by the declaration order of their transactionType enum constant, so a type
 * declared earlier sorts first.
 */
package com.pelvinex.android.vdca.app.reactivate

import com.pelvinex.mobileEnablement.cardonfile.model.VCFTransaction

class TransactionTypeComparator : Comparator<VCFTransaction> {
    override fun compare(o1: VCFTransaction, o2: VCFTransaction): Int {
        return compareValues(o1.transactionType.ordinal, o2.transactionType.ordinal)
    }
}
