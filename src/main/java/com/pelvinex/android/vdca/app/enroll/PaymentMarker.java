package com.pelvinex.android.vdca.app.enroll;

/**
 * Marker interface
 */
public interface PaymentMarker {
}
