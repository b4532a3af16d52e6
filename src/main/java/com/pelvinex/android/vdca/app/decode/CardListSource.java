/*
 * Supplies the card items as a list of CofAnalyticEvent values.
 */
package com.pelvinex.android.vdca.app.decode;

import com.pelvinex.android.vdca.app.analytics6.CofAnalyticEvent;

import java.util.List;

public interface CardListSource {

    List<CofAnalyticEvent> getCardItems();
}
