/*
 * Accepts request holders of any RequestCallback type through one generic register method that
 * returns nothing.
 */
package com.pelvinex.android.vdca.app.registry3;

import com.pelvinex.android.vdca.app.handlers.RequestCallback;
import com.pelvinex.android.vdca.app.handlers.RequestHolder;

public interface RequestRegistry {

    <T extends RequestCallback> void register(RequestHolder<T> requestHolder);

}
