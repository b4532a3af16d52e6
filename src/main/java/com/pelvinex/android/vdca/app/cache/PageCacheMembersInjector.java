/*
 * Dagger members injector for CardManager2: injectMembers casts its target and passes it to
 * injectPageCache, and the static injectStore assigns the cardStore field.
 */
package com.pelvinex.android.vdca.app.cache;

import com.pelvinex.android.vdca.app.session.UserSessionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PageCacheMembersInjector implements MembersInjector
{
    private Provider<UserSessionManager> storeProvider;
    
    @Override
    public void injectMembers(Object target)
    {
        // A target of any other type throws ClassCastException at this cast.
        injectPageCache((CardManager2) target);
    }
    
    public void injectPageCache(CardManager2 cached)
    {
        throw null;
    }
    
    public static void injectStore(CardManager2 pageCache, UserSessionManager store)
    {
        pageCache.cardStore = store;
    }
    
}
