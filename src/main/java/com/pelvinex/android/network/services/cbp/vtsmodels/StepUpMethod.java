package com.pelvinex.android.network.services.cbp.vtsmodels;

import java.util.List;

public class StepUpMethod {

    private String name;

    private List<StepUpRequest> stepUpRequests;

    public String getName() {
        return name;
    }

    public List<StepUpRequest> getStepUpRequests() {
        return stepUpRequests;
    }
}
