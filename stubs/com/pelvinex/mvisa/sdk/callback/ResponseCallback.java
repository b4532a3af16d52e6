// Stand-in for the mVisa payments SDK (not served by any registry): only the members the app calls.
package com.pelvinex.mvisa.sdk.callback;

public interface ResponseCallback<R, E, A> {

    void onSuccess(A activity, R response);

    default void onFailure(A activity, E error) {
    }
}
