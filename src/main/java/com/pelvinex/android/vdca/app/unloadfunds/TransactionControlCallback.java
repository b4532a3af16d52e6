package com.pelvinex.android.vdca.app.unloadfunds;

import com.pelvinex.android.common.rest.model.vctc.controls.TransactionControlDetails;
import com.pelvinex.android.vdca.app.logging3.CallResult;

public interface TransactionControlCallback {

    void onDetailsUpdated(TransactionControlDetails details);

    void onRequest(CallResult result);
}
