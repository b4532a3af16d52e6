// Stand-in for the mVisa payments SDK (not served by any registry): only the members the app calls.
package com.pelvinex.mvisa.sdk.models.facade;

public class PayMerchantAliasData {

    private String aliasData;

    public String getAliasData() {
        return aliasData;
    }

    public void setAliasData(String aliasData) {
        this.aliasData = aliasData;
    }
}
