package com.pelvinex.android.vdca.app.provisioning9;

/**
 * Interface for classes that get token status changes.
 */
public interface TokenStatusListener {
    /**
     * Should be called when a change to the token status happens.
     *
     * @param walletIdResult The {@link WalletIdResult}.
     */
    void onStatusChanged(WalletIdResult walletIdResult);
}
