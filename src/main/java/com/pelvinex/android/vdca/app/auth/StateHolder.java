/*
 * Exposes a DmsDeviceInfo value as its current state through one getter.
 */
package com.pelvinex.android.vdca.app.auth;

import com.pelvinex.android.vdca.app.crypto3.DmsDeviceInfo;

public interface StateHolder {
    DmsDeviceInfo getState();
}
