/*
 * Carries the cardless ATM step to move to, plus an optional flow name, from the code that raises
 * a step change to the listener that reacts to it.
 */
package com.pelvinex.android.vdca.cardlessAtm;

import com.pelvinex.android.vdca.app.tracking.FlowName;

public class DestinationChangeEvent {
    private CardlessAtmStep destination;
    private FlowName arguments;

    /**
     * Leaves arguments unset, so getArguments returns null for events built with this constructor.
     */
    DestinationChangeEvent(CardlessAtmStep destination){
        this.destination = destination;
    }

    DestinationChangeEvent(CardlessAtmStep destination, FlowName arguments){
        this.destination = destination;
        this.arguments = arguments;
    }

    public CardlessAtmStep getDestination() {
        return destination;
    }

    public FlowName getArguments() {
        return arguments;
    }
}
