package com.pelvinex.android.vdca.app.stoppayment3

/**
 * A stop-payment analytics entry: the label it is reported under and its tag.
 */
interface StopPaymentSummary {
    fun label(): String

    fun tag(): String
}
