/*
 * Gson TypeToken for UserAuthenticatedDetails; OAuthTokenFetcher passes its type to executeDelete.
 */
package com.pelvinex.android.vdca.app.account2

import com.google.gson.reflect.TypeToken
import com.pelvinex.android.vdca.app.auth3.UserAuthenticatedDetails

class AuthTokenType : TypeToken<UserAuthenticatedDetails>()
