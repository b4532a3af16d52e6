// Stand-in for the mVisa payments SDK (not served by any registry): only the members the app calls.
// The real SDK opens its own payment screens; this stand-in checks the request and reports that no payment UI is present.
package com.pelvinex.mvisa.sdk;

import android.content.Context;

import com.pelvinex.mvisa.sdk.activities.BasePayFriendActivity;
import com.pelvinex.mvisa.sdk.activities.BasePayMerchantActivity;
import com.pelvinex.mvisa.sdk.callback.AliasValidationHandler;
import com.pelvinex.mvisa.sdk.callback.ResponseCallback;
import com.pelvinex.mvisa.sdk.exceptions.InputInvalidException;
import com.pelvinex.mvisa.sdk.models.facade.MVisaConfig;
import com.pelvinex.mvisa.sdk.models.facade.MVisaErrorObject;
import com.pelvinex.mvisa.sdk.models.facade.PayFriendRequest;
import com.pelvinex.mvisa.sdk.models.facade.PayFriendResponse;
import com.pelvinex.mvisa.sdk.models.facade.PayMerchantRequest;
import com.pelvinex.mvisa.sdk.models.facade.PayMerchantResponse;

public final class MVisaSDKImpl implements MVisaSDK {

    private static MVisaSDKImpl instance;

    private MVisaConfig config;

    private MVisaSDKImpl() {
    }

    public static synchronized MVisaSDK getInstance(Context context) {
        if (instance == null) {
            instance = new MVisaSDKImpl();
        }
        return instance;
    }

    @Override
    public void setConfiguration(MVisaConfig config) {
        this.config = config;
    }

    @Override
    public void payFriend(PayFriendRequest request,
            ResponseCallback<PayFriendResponse, MVisaErrorObject, BasePayFriendActivity> callback)
            throws InputInvalidException {
        if (request == null || callback == null) {
            throw new InputInvalidException("request and callback are required");
        }
        if (request.getPaymentType() == PayFriendRequest.AliasPayType.Alias
                ? request.getRecipientMobileNo() == null : request.getRecipientPan() == null) {
            throw new InputInvalidException("recipient is required");
        }
        throw new InputInvalidException("mVisa payment screens are not available");
    }

    @Override
    public void payMerchant(PayMerchantRequest request,
            ResponseCallback<PayMerchantResponse, MVisaErrorObject, BasePayMerchantActivity> callback,
            AliasValidationHandler aliasValidationHandler) throws InputInvalidException {
        if (request == null || callback == null) {
            throw new InputInvalidException("request and callback are required");
        }
        throw new InputInvalidException("mVisa payment screens are not available");
    }
}
