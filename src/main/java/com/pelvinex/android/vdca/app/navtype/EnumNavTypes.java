/*
 * Holds two DestinationsEnumNavType instances, one for LoginMode and one for AcceptTermsNavArgs,
 * each built once when the class loads. Each getter returns the same instance on every call, so
 * all navigation arguments of either enum share one nav type object.
 */
package com.pelvinex.android.vdca.app.navtype;

import com.ramcosta.composedestinations.navargs.primitives.DestinationsEnumNavType;
import com.pelvinex.android.vdca.app.login2.AcceptTermsNavArgs;
import com.pelvinex.loginUi.LoginMode;

public final class EnumNavTypes {
    private static final DestinationsEnumNavType<LoginMode> loginEnumNavType = new DestinationsEnumNavType<>(LoginMode.class);
    private static final DestinationsEnumNavType<AcceptTermsNavArgs> enumNavType = new DestinationsEnumNavType<>(AcceptTermsNavArgs.class);
    public static final DestinationsEnumNavType<LoginMode> getLoginEnumNavType() {
        return loginEnumNavType;
    }

    public static final DestinationsEnumNavType<AcceptTermsNavArgs> getEnumNavType() {
        return enumNavType;
    }
}
