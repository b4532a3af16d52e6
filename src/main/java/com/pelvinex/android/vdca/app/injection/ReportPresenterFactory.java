/*
 * Dagger factory for ReportPresenter: provide passes both a CardManager2 and a ResourceProvider to
 * its constructor, and the untyped get delegates to create.
 */
package com.pelvinex.android.vdca.app.injection;

import com.pelvinex.android.vdca.app.cache.CardManager2;
import com.pelvinex.android.vdca.digitalissuance.base.ResourceProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReportPresenterFactory implements Factory {
    private Provider<CardManager2> cmProvider;

    /**
     * Only the CardManager2 has a Provider field here; the ResourceProvider reaches provide only
     * as an argument.
     */
    public static ReportPresenter provide(CardManager2 cardManager2, ResourceProvider resourceProvider) {
        return new ReportPresenter(cardManager2, resourceProvider);
    }

    public ReportPresenter create() {
        throw null;
    }

    @Override
    public Object get() {
        return create();
    }
}
