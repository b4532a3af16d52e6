/*
 * Holds a value of a RequestCallback subtype, which getRequest returns.
 */
package com.pelvinex.android.vdca.app.handlers;

public interface RequestHolder<T extends RequestCallback> {

    T getRequest();
}
