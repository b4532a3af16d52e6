/*
 * Orders payment instruments by sortOrder, but when a feature code is given, instruments that
 * carry a card feature with that featureCD come first.
 */
package com.pelvinex.android.common.rest.model.addcard

class CardFeaturePreferenceComparator(private val cardFeatureCodeToPrefer: String?) : Comparator<PaymentInstrument> {

    override fun compare(left: PaymentInstrument, right: PaymentInstrument): Int {
        return compareByPreference(left, right)
    }

    /**
     * When exactly one side has the preferred feature, that alone decides the result. Otherwise
     * sortOrder decides. For example, with code "X", if left has sortOrder 5 and X and right has
     * sortOrder 1 and no X, the result is -1, so left sorts first.
     */
    fun compareByPreference(left: PaymentInstrument, right: PaymentInstrument): Int {
        val orderComparison = left.sortOrder.compareTo(right.sortOrder)
        if (cardFeatureCodeToPrefer == null) {
            return orderComparison
        } else {
            // A null feature list or null entries count as not having the feature.
            val leftHasPreferred = left.cardFeatures?.any { it?.featureCD == cardFeatureCodeToPrefer } ?: false
            val rightHasPreferred = right.cardFeatures?.any { it?.featureCD == cardFeatureCodeToPrefer } ?: false
            if (leftHasPreferred && rightHasPreferred) {
                return orderComparison
            } else if (leftHasPreferred) {
                return -1
            } else if (rightHasPreferred) {
                return 1
            } else {
                return orderComparison
            }
        }
    }

}
