/*
 * Creates one RouteArrayNavType backed by a DefaultSerializableNavTypeSerializer when the class
 * loads, and returns that same instance on every getter call.
 */
package com.pelvinex.android.vdca.app.navtype;

import com.ramcosta.composedestinations.navargs.serializable.DefaultSerializableNavTypeSerializer;

public final class SerializableNavTypes {
    private static final RouteArrayNavType serializableNavType = new RouteArrayNavType(new DefaultSerializableNavTypeSerializer());
    public static final RouteArrayNavType getSerializableNavType() {
        return serializableNavType;
    }

}
