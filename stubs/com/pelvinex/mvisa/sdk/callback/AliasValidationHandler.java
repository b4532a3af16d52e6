// Stand-in for the mVisa payments SDK (not served by any registry): only the members the app calls.
package com.pelvinex.mvisa.sdk.callback;

import com.pelvinex.mvisa.sdk.activities.BasePayMerchantActivity;
import com.pelvinex.mvisa.sdk.models.facade.AliasResponse;
import com.pelvinex.mvisa.sdk.models.facade.PayMerchantAliasData;

public interface AliasValidationHandler {

    void doAliasValidation(PayMerchantAliasData aliasData, BasePayMerchantActivity activity,
            PayMerchantAliasResponseHandler<AliasResponse> handler);
}
