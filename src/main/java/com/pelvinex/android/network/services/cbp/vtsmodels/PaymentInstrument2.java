/*
 * Payment account fields with an ExpiryDate; additionalProperties starts as an empty HashMap, so a
 * new instance holds a non-null map.
 */
package com.pelvinex.android.network.services.cbp.vtsmodels;

import java.util.HashMap;
import java.util.Map;

public class PaymentInstrument2 {
    private String paymentAccountReference;
    private String accountStatus;
    private ExpiryDate expirationDate;
    private String isTokenizable;
    private String last4;
    private Map<String, Object> additionalProperties = new HashMap<>();
}
