package com.pelvinex.android.vdca.app.addcard;

import com.pelvinex.android.common.rest.model.addcard.PaymentInstrument;
import com.pelvinex.cbp.external.common.StepUpRequest;

import java.util.ArrayList;

/** The result of a successful add card call: the new card and any step-up choices it needs. */
public class AddedCardData {

    private final PaymentInstrument addedInstrument;
    private final String productName;
    private final ArrayList<StepUpRequest> stepUpRequests;

    public AddedCardData(PaymentInstrument addedInstrument, String productName, ArrayList<StepUpRequest> stepUpRequests) {
        this.addedInstrument = addedInstrument;
        this.productName = productName;
        this.stepUpRequests = stepUpRequests;
    }

    public PaymentInstrument getAddedInstrument() {
        return addedInstrument;
    }

    public String getProductName() {
        return productName;
    }

    public ArrayList<StepUpRequest> getStepUpRequests() {
        return stepUpRequests;
    }
}
