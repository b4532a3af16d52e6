// Stand-in for the Samsung Pay SDK (com.samsung.android.sdk.samsungpay.v2), which no registry serves.
// Samsung Pay is not present here: the status is "not supported" (device not Samsung) and wallet queries fail.
package com.samsung.android.sdk.samsungpay.v2;

import android.content.Context;
import android.os.Bundle;

import java.util.List;

public class SamsungPay extends SpaySdk {
    private final PartnerInfo partnerInfo;

    public SamsungPay(Context context, PartnerInfo partnerInfo) {
        this.partnerInfo = partnerInfo;
    }

    public void getSamsungPayStatus(StatusListener listener) {
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_ERROR_REASON, ERROR_DEVICE_NOT_SAMSUNG);
        listener.onSuccess(SPAY_NOT_SUPPORTED, bundle);
    }

    public void getWalletInfo(List<String> keys, StatusListener listener) {
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_ERROR_REASON, ERROR_DEVICE_NOT_SAMSUNG);
        listener.onFail(ERROR_NOT_SUPPORTED, bundle);
    }

    public void activateSamsungPay() {
    }

    public void goToUpdatePage() {
    }
}
