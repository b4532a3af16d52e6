/*
 * Contract for a store that registers a SignedRequestBuilder, holds one Token callback, and looks
 * up keys, secrets and tokens by name.
 */
package com.pelvinex.android.vdca.app.keys2;

import com.pelvinex.android.vdca.app.crypto2.Token;
import com.pelvinex.android.vdca.app.crypto3.SignedRequestHelper.SignedRequestBuilder;

public interface SettingsStore {
    void register(SignedRequestBuilder builder);

    void setCallback(Token callback);

    Token getCallback();

    String getKey(String name);

    String getSecret(String name);

    String getToken(String name);
}
