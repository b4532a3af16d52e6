// Stand-in for the mVisa payments SDK (not served by any registry): only the members the app calls.
package com.pelvinex.mvisa.sdk.models.facade;

import java.util.HashMap;

public class PayMerchantResponse {

    private HashMap<String, String> additionalDataFieldTemplate = new HashMap<>();
    private String mVisaMerchantPan;
    private String currencyCode;
    private String transactionAmount;
    private String merchantCategoryCode;
    private String merchantName;
    private String cityName;
    private String countryCode;

    public HashMap<String, String> getAdditionalDataFieldTemplate() {
        return additionalDataFieldTemplate;
    }

    public String getmVisaMerchantPan() {
        return mVisaMerchantPan;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getTransactionAmount() {
        return transactionAmount;
    }

    public String getMerchantCategoryCode() {
        return merchantCategoryCode;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCountryCode() {
        return countryCode;
    }
}
