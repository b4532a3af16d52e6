/*
 * Shows card details for a request, sets itself up and exposes its presenter.
 */
package com.pelvinex.mobileEnablement.displayCardFeatureui;

import android.content.Context;

public interface CardDetailsView {
  void showCardDetails(Context context, VDCCardDetailsRequest request);
  
  void initialize();
  
  CardDetailsPresenter getPresenter();
}
