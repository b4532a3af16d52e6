/*
 * Final class with no members, so it adds no behavior.
 */
package com.pelvinex.android.common.rest.model.addcard;

public final class PaymentInstrument$$ExternalSyntheticBackport0 {}
