// Stand-in for the mVisa payments SDK (not served by any registry): only the members the app calls.
package com.pelvinex.mvisa.sdk.callback;

import com.pelvinex.mvisa.sdk.models.facade.MVisaErrorObject;

public interface PayMerchantAliasResponseHandler<T> {

    void onSuccess(T response);

    void onFailure(MVisaErrorObject error);
}
