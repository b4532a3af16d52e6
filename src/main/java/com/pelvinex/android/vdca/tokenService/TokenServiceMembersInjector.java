/*
 * Injects members into TokenRenewalService.RenewalHelper. injectMembers hands its instance to
 * injectTarget. The static injectFileStore writes a UserSessionManager straight into the helper's
 * renewalCoroutine field.
 */
package com.pelvinex.android.vdca.tokenService;

import dagger.MembersInjector;

import com.pelvinex.android.vdca.app.session.UserSessionManager;

import javax.inject.Provider;

public final class TokenServiceMembersInjector implements MembersInjector<TokenRenewalService.RenewalHelper> {
    private Provider<UserSessionManager> sessionManagerProvider;

    @Override
    public void injectMembers(TokenRenewalService.RenewalHelper instance) {
        injectTarget(instance);
    }

    public void injectTarget(TokenRenewalService.RenewalHelper target) {
        throw null;
    }

    /**
     * Needs no injector instance: it assigns the given manager to the target directly, so passing
     * a null store leaves the field null.
     */
    public static void injectFileStore(TokenRenewalService.RenewalHelper target, UserSessionManager store) {
        target.renewalCoroutine = store;
    }
}
