/*
 * Holds a POP token together with its payload; both come from the constructor and are read only
 * through getters.
 */
package com.pelvinex.android.vdca.app.payload3;

/**
 * Token + POP Payload pair
 */
public final class PopPayload {
    private String popToken;
    private String payload;
    private String UrlToLoad;

    /**
     * The token is the first argument and the payload the second; no other field is set here.
     */
    public PopPayload(final String popToken, final String payload) {
        this.popToken = popToken;
        this.payload = payload;
    }

    public String getPopToken() {
        return popToken;
    }

    public String getPayload() {
        return payload;
    }
}
