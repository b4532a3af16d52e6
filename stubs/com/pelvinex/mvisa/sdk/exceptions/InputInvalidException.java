// Stand-in for the mVisa payments SDK (not served by any registry): only the members the app calls.
package com.pelvinex.mvisa.sdk.exceptions;

public class InputInvalidException extends Exception {

    public InputInvalidException(String message) {
        super(message);
    }
}
