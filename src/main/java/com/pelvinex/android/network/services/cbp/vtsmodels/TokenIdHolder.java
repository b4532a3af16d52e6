/*
 * Read-only holder for one provisioned token ID string.
 */
package com.pelvinex.android.network.services.cbp.vtsmodels;

public final class TokenIdHolder {

    private String vProvisionedTokenId;

    public String getVProvisionedTokenId() {
        return vProvisionedTokenId;
    }
}
