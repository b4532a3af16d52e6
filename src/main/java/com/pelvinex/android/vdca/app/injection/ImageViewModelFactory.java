/*
 * Dagger factory for ImageViewModel: provide passes the CardManager2 to the package-private
 * @Inject constructor, which it can reach because both classes share this package; get delegates
 * to create.
 */
package com.pelvinex.android.vdca.app.injection;

import com.pelvinex.android.vdca.app.cache.CardManager2;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ImageViewModelFactory implements Factory {
    private Provider<CardManager2> cmProvider;

    public static ImageViewModel provide(CardManager2 cardManager2) {
        return new ImageViewModel(cardManager2);
    }

    public ImageViewModel create() {
        throw null;
    }

    @Override
    public Object get() {
        return create();
    }
}
