/*
 * Callback for a step change in the cardless ATM flow, with or without a flow name attached.
 */
package com.pelvinex.android.vdca.cardlessAtm;

import com.pelvinex.android.vdca.app.tracking.FlowName;

public interface DestinationChangedListener {
    void onDestinationChanged(CardlessAtmStep cardlessAtmStep);
    void onDestinationChanged(CardlessAtmStep cardlessAtmStep, FlowName flowName);

}
