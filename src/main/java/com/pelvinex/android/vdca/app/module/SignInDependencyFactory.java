package com.pelvinex.android.vdca.app.module;

import com.pelvinex.android.vdca.app.dispatchers.DefaultDispatcherProvider;
import com.pelvinex.android.vdca.app.dispatchers.DispatcherProvider;

/** The dispatchers the sign-in flow runs its calls on. */
public final class SignInDependencyFactory {
    private SignInDependencyFactory() {
    }

    public static DispatcherProvider create() {
        return DefaultDispatcherProvider.getInstance();
    }
}
