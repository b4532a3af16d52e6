package com.pelvinex.android.common.rest.model.common;

/**
 * The step-up checks (probes) the server can ask of a subject before granting full authentication.
 */
public enum ProbeType {
    VERIFY_USERNAME,
    SOLVE_CHALLENGE,
    ACCEPT_TNC,
    PROVE_PROMISE
}
