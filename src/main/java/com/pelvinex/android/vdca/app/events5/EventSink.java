/*
 * Receives a LoginState through onError and a PaymentError through onEvent.
 */
package com.pelvinex.android.vdca.app.events5;

public interface EventSink extends Event {
    void onError(LoginState error);

    void onEvent(PaymentError event);
}
