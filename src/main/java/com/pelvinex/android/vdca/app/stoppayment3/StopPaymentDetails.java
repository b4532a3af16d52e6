package com.pelvinex.android.vdca.app.stoppayment3;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Details of a stop-payment request; StopPaymentSummary is the short form shown in lists and sent to analytics.
 */
public final class StopPaymentDetails {

    private StopPaymentDetails() {
    }

    public interface StopPaymentSummary {

        String getPaymentId();

        String getStatus();

        String getStopId();

        Map<String, Object> toMap();

        /**
         * Shared mapping for summaries, so implementations only supply the values.
         */
        final class SummaryMapper {

            private SummaryMapper() {
            }

            public static Map<String, Object> toMap(StopPaymentSummary summary) {
                Map<String, Object> map = new LinkedHashMap<>();
                map.put("paymentId", summary.getPaymentId());
                map.put("status", summary.getStatus());
                return map;
            }

            /** A summary is keyed by the payment it stops. */
            public static String getKeyName(StopPaymentSummary summary) {
                return summary.getPaymentId();
            }
        }
    }
}
