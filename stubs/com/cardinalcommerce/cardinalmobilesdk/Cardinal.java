/* Stand-in for the Cardinal Commerce mobile 3-D Secure SDK (not served by a public registry): only the members the app calls. */
package com.cardinalcommerce.cardinalmobilesdk;

import android.app.Activity;
import android.content.Context;

import com.cardinalcommerce.cardinalmobilesdk.models.CardinalActionCode;
import com.cardinalcommerce.cardinalmobilesdk.models.CardinalConfigurationParameters;
import com.cardinalcommerce.cardinalmobilesdk.models.ValidateResponse;
import com.cardinalcommerce.cardinalmobilesdk.services.CardinalInitService;
import com.cardinalcommerce.cardinalmobilesdk.services.CardinalValidateReceiver;

public class Cardinal {
    private static Cardinal instance;

    private CardinalConfigurationParameters parameters;

    public static synchronized Cardinal getInstance() {
        if (instance == null) {
            instance = new Cardinal();
        }
        return instance;
    }

    public void configure(Context context, CardinalConfigurationParameters parameters) {
        this.parameters = parameters;
    }

    public void init(String jwt, CardinalInitService service) {
        service.onValidated(unavailable(), null);
    }

    public void cca_continue(String transactionId, String payload, Activity activity, CardinalValidateReceiver receiver) {
        receiver.onValidated(activity, unavailable(), null);
    }

    private static ValidateResponse unavailable() {
        return new ValidateResponse(CardinalActionCode.ERROR, 0, "3-D Secure SDK not available");
    }

    public void cleanup() {
        parameters = null;
    }
}
