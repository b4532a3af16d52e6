package com.pelvinex.android.vdca.app.stoppayment3

import com.pelvinex.android.vdca.app.telemetry.PayloadSource as TelemetryPayload
import com.pelvinex.mobileEnablement.visastoppayment.model.VSPError

/**
 * Records of a stop-payment flow step, in the form of [StopPaymentDetails.StopPaymentSummary]:
 * implementations supply the reference and status, the map and the stop id come from
 * [StopPaymentDetails.StopPaymentSummary.SummaryMapper]. Being payloads, they can be attached to an analytics sink.
 */
interface PaymentRecord {

    interface PayloadSource : StopPaymentDetails.StopPaymentSummary, TelemetryPayload {
        fun getReference(): String

        /** The payment a record stops is the one it references. */
        override fun getPaymentId(): String = getReference()

        override fun toMap(): Map<String, Any?> = StopPaymentDetails.StopPaymentSummary.SummaryMapper.toMap(this)

        override fun getStopId(): String = StopPaymentDetails.StopPaymentSummary.SummaryMapper.getKeyName(this)
    }

    /** A record of a failed step; it carries the error, whose description is its message. */
    interface ErrorResult : PayloadSource {
        fun getError(): VSPError

        fun getMessage(): String = getError().description
    }
}
