/*
 * Supplies the current access token string on demand through one method.
 */
package com.pelvinex.android.vdca.app.network;

public interface AccessTokenProvider {
    String getAccessToken();
}
