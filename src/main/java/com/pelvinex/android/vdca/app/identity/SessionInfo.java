/*
 * Exposes a session's token, user id and DeviceIdentity to callers.
 */
package com.pelvinex.android.vdca.app.identity;

public interface SessionInfo {

  String getToken();
  String getUserId();
  DeviceIdentity getSession();
}
