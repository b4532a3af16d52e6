/*
 * Dagger members injector for TokenProvisionViewModel: injectMembers casts its argument and passes
 * it to injectPresenter, while three static setters each assign one field of the view model. They
 * set the token repository, wallet store and card store.
 */
package com.pelvinex.android.vdca.app.cache;

import com.pelvinex.android.vdca.app.signin.LegacySignIn;
import com.pelvinex.android.vdca.app.session.UserSessionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PresenterMembersInjector implements MembersInjector
{
	private Provider<CardManager2> pageCacheProvider;
	
	@Override
	public void injectMembers(Object cache)
	{
		// An argument of any other type throws ClassCastException at this cast.
		injectPresenter((TokenProvisionViewModel) cache);
	}
	
	public void injectPresenter(TokenProvisionViewModel tokenProvisionViewModel) { throw null; }
	
	public static void injectPageCache(TokenProvisionViewModel providerCache, CardManager2 pageCache)
	{
		// The CardManager2 is stored as the view model's tokenRepository, so the view model works
		// with whatever card manager the graph supplies.
		providerCache.tokenRepository = pageCache;
	}
	
	public static void injectLoader(TokenProvisionViewModel cache, LegacySignIn loader)
	{
		cache.walletStore = loader;
	}
	
	public static void injectStore(TokenProvisionViewModel tokenProvisionViewModel, UserSessionManager store)
	{
		tokenProvisionViewModel.cardStore = store;
	}
	
}
