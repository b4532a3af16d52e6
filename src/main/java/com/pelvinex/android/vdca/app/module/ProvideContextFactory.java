package com.pelvinex.android.vdca.app.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideContextFactory implements Factory<Context> {
    private final ContextModule module;

    public ProvideContextFactory(ContextModule module) {
        this.module = module;
    }

    @Override
    public Context get() {
        return provideContext(module);
    }

    public static ProvideContextFactory create(ContextModule module) {
        return new ProvideContextFactory(module);
    }

    public static Context provideContext(ContextModule module) {
        return Preconditions.checkNotNullFromProvides(module.provideContext());
    }
}
