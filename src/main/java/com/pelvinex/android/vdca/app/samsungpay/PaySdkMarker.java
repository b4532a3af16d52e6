package com.pelvinex.android.vdca.app.samsungpay;

/**
 * Marker interface.
 */
public interface PaySdkMarker {
}
