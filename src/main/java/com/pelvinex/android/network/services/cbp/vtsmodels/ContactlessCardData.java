/*
 * Adds an aidInfo list, starting empty, to the card fields inherited from EmvCardData.
 */
package com.pelvinex.android.network.services.cbp.vtsmodels;

import java.util.ArrayList;
import java.util.List;

public class ContactlessCardData extends EmvCardData {
    private List<Object> aidInfo = new ArrayList<>();

}
