/*
 * Creates one SerializableNavType backed by a DefaultSerializableNavTypeSerializer when the class
 * loads, and returns that same instance on every getter call.
 */
package com.pelvinex.android.vdca.app.navtype;

import com.ramcosta.composedestinations.navargs.serializable.DefaultSerializableNavTypeSerializer;

public final class SerializableNavTypeHolder {
    private static final SerializableNavType serializableNavType = new SerializableNavType(new DefaultSerializableNavTypeSerializer());

    public static final SerializableNavType getSerializableNavType() {
        return serializableNavType;
    }
}
