package com.pelvinex.android.vdca.app.event;

import com.pelvinex.android.common.rest.model.addcard.PaymentInstrument;
import com.pelvinex.android.vdca.addEditCard.view.AddCardFragment;
import com.pelvinex.android.vdca.app.carddetail.CardEvent;

/**
 * Applies the add card view model's events to the add card screen. Navigation events are left to the
 * hosting activity.
 */
public final class EventObservers {

    private EventObservers() {
    }

    public static void observeEvent(AddCardFragment fragment, CardEvent event) {
        if (fragment == null || event == null) {
            return;
        }
        PaymentInstrument instrument = event.getInstrument();
        switch (event.getType()) {
            case CARD_LOADED:
                if (instrument != null) {
                    fragment.prefillCard(instrument);
                }
                break;
            case VERIFY_CARD:
                if (instrument != null) {
                    fragment.showCardVerification(instrument);
                }
                break;
            case SHOW_CVV_PROMPT:
                fragment.showDontAddLabel();
                break;
            default:
                break;
        }
    }
}
