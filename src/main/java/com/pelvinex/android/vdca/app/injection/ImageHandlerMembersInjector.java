/*
 * Dagger members injector for CardProvisionViewModel that fills two fields: injectImageHandler
 * sets provisionRepository to a CardManager2 and setBaseField sets stringProvider to a
 * ResourceProvider. The untyped injectMembers casts its argument and forwards it to inject.
 */
package com.pelvinex.android.vdca.app.injection;

import com.pelvinex.android.vdca.app.cache.CardManager2;
import com.pelvinex.android.vdca.digitalissuance.base.ResourceProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ImageHandlerMembersInjector implements MembersInjector {
    private Provider<CardManager2> cmProvider;

    public static void injectImageHandler(CardProvisionViewModel cardProvisionViewModel, CardManager2 cardManager2) {
        cardProvisionViewModel.provisionRepository = cardManager2;
    }

    /**
     * Independent of injectImageHandler; the two may run in either order, since each writes a
     * different field.
     */
    public static void setBaseField(CardProvisionViewModel cardProvisionViewModel, ResourceProvider resourceProvider) {
        cardProvisionViewModel.stringProvider = resourceProvider;
    }

    public void inject(CardProvisionViewModel cardProvisionViewModel) {
        throw null;
    }

    @Override
    public void injectMembers(Object object) {
        inject((CardProvisionViewModel) object);
    }
}
