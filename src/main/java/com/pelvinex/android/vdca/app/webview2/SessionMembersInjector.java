/*
 * Dagger members injector for WebViewViewModel: injectMembers casts its argument to
 * WebViewViewModel and hands it to injectFields, and the static setSession writes a
 * StatementViewModel straight into the view model's repository field.
 */
package com.pelvinex.android.vdca.app.webview2;

import com.pelvinex.android.vdca.app.cu.StatementViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SessionMembersInjector implements MembersInjector {
    private Provider<StatementViewModel> sessionProvider;

    @Override // dagger.MembersInjector
    public void injectMembers(Object webViewModel) {
        injectFields((WebViewViewModel) webViewModel);
    }

    public void injectFields(WebViewViewModel webViewModel) {
        throw null;
    }

    public static void setSession(WebViewViewModel webViewModel, StatementViewModel statementViewModel) {
        webViewModel.repository = statementViewModel;
    }
}
