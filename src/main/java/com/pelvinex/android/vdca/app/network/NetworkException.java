/*
 * An unchecked exception for network failures, which onError receives; every constructor only
 * forwards to RuntimeException.
 */
package com.pelvinex.android.vdca.app.network;

public class NetworkException extends RuntimeException {
    public NetworkException(Throwable cause) {
        super(cause);
    }

    public NetworkException(String message) {
        super(message);
    }

    public NetworkException(String message, Throwable cause) {
        super(message, cause);
    }

}
