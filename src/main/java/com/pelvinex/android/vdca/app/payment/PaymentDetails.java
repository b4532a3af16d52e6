package com.pelvinex.android.vdca.app.payment;

import java.io.Serializable;

/** Body of a card payment request, handed unchanged to the payment service. */
public class PaymentDetails implements Serializable {
}
