package com.pelvinex.android.vdca.app.network;

import android.text.TextUtils;

import com.pelvinex.android.vdca.app.session2.AppContainer;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the signed-in session's access token to outgoing requests that carry no authorization yet.
 */
public final class AuthHeaderInterceptor implements Interceptor {
    private static final String AUTHORIZATION = "Authorization";
    private static final String BEARER = "Bearer ";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String token = AppContainer.getInstance().getSession().getAccessToken();
        if (TextUtils.isEmpty(token) || request.header(AUTHORIZATION) != null) {
            return chain.proceed(request);
        }
        return chain.proceed(request.newBuilder().header(AUTHORIZATION, BEARER + token).build());
    }
}
