package com.pelvinex.android.network.services.authorizationCode;

public interface AuthorizationCodeRepository {
}
