package com.pelvinex.android.vdca.app.provisioning9;

import com.google.android.gms.tapandpay.issuer.TokenInfo;

import java.util.List;

/**
 * Interface for classes that get tokens and pass them on.
 */
public interface TokenListCallback {

    /**
     * Should be called once tokens have been loaded.
     *
     * @param tokens The {@link List}&lt;{@link TokenInfo}&gt;.
     */
    void onTokensLoaded(List<TokenInfo> tokens);

    /**
     * Should get called if token loading fails.
     */
    void onFailure();
}
