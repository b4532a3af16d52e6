/*
 * A callback pair for a display-card request: onCardUi receives a card-details response, and
 * onCardModel receives an error object.
 */
package com.pelvinex.android.vdca.app.livedata;

import com.pelvinex.mobileEnablement.displayCardFeatureui.VDCCardDetailsResponse;
import com.pelvinex.mobileEnablement.displayCardService.model.VDCError2;

public interface DisplayCardListener {

    void onCardUi(VDCCardDetailsResponse pOData);

    void onCardModel(VDCError2 pVDCError);

}
