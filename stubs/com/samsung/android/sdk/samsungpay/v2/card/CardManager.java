// Stand-in for the Samsung Pay SDK (com.samsung.android.sdk.samsungpay.v2), which no registry serves.
// Samsung Pay is not present here: card queries and additions fail with "device not Samsung".
package com.samsung.android.sdk.samsungpay.v2.card;

import android.content.Context;
import android.os.Bundle;

import com.samsung.android.sdk.samsungpay.v2.PartnerInfo;
import com.samsung.android.sdk.samsungpay.v2.SpaySdk;

public class CardManager extends SpaySdk {
    private final PartnerInfo partnerInfo;

    public CardManager(Context context, PartnerInfo partnerInfo) {
        this.partnerInfo = partnerInfo;
    }

    public void getAllCards(Bundle filter, GetCardListener listener) {
        listener.onFail(ERROR_DEVICE_NOT_SAMSUNG, failure());
    }

    public void addCard(AddCardInfo addCardInfo, AddCardListener listener) {
        listener.onFail(ERROR_DEVICE_NOT_SAMSUNG, failure());
    }

    private static Bundle failure() {
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_ERROR_REASON, ERROR_DEVICE_NOT_SAMSUNG);
        return bundle;
    }
}
