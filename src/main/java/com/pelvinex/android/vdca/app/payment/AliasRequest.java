package com.pelvinex.android.vdca.app.payment;

import com.google.gson.annotations.SerializedName;

/** Body of a request that links a card to an alias (receive money). */
public class AliasRequest {

    @SerializedName("aliasValue")
    private String aliasValue;

    @SerializedName("aliasType")
    private String aliasType;

    public String getAliasValue() {
        return aliasValue;
    }

    public void setAliasValue(String aliasValue) {
        this.aliasValue = aliasValue;
    }

    public String getAliasType() {
        return aliasType;
    }

    public void setAliasType(String aliasType) {
        this.aliasType = aliasType;
    }
}
