/*
 * Callback contract whose single method receives a Play Integrity request configuration.
 */
package com.pelvinex.android.vdca.app.callbacks;

import com.pelvinex.android.vdca.app.attestation.PlayIntegrityRequestConfig;

public interface Listener {
    void onEvent(PlayIntegrityRequestConfig playIntegrityRequestConfig);
}
