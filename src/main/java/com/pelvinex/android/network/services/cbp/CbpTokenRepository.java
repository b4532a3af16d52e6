package com.pelvinex.android.network.services.cbp;

public interface CbpTokenRepository {
}
