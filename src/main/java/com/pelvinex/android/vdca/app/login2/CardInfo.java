package com.pelvinex.android.vdca.app.login2;

public interface CardInfo {
    String getToken();

    boolean isActive();
}
