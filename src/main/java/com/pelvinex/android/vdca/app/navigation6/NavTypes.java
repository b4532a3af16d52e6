/*
 * Exposes one shared navigation argument type that lets destinations pass CaseMessageType enum
 * values; it is created once when the class loads and returned by the getter.
 */
package com.pelvinex.android.vdca.app.navigation6;

import com.ramcosta.composedestinations.navargs.primitives.DestinationsEnumNavType;
import com.pelvinex.android.vdca.app.actionicons.CaseMessageType;

public final class NavTypes {
    private static final DestinationsEnumNavType<CaseMessageType> enumNavType = new DestinationsEnumNavType<>(CaseMessageType.class);

    public static final DestinationsEnumNavType<CaseMessageType> getEnumNavType() {
        return enumNavType;
    }
}
