/*
 * Declares callbacks for a card details view: loading, error, update and selection.
 */
package com.pelvinex.mobileEnablement.displayCardFeatureui;

import com.pelvinex.mobileEnablement.displayCardService.model.VDCError2;

public interface CardDetailsPresenter {
  void onCardLoaded(CardDetailsView view, InitializeResult result);
  
  void onCardError(CardDetailsView view, VDCError2 error);
  
  /**
   * Update reports completion through an error object, just as the failure callback does.
   */
  void onCardUpdated(CardDetailsView view, VDCError2 error);
  
  void onCardSelected(CardDetailsView view, VDCCardDetailsResponse response);
}
