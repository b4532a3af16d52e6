package com.pelvinex.android.vdca.app.session2;

import java.io.Serializable;

/**
 * Settings kept for one account. An account in half-zero-spend mode shows no balance amounts;
 * accounts without stored settings are in normal mode.
 */
public final class AccountSettings implements Serializable {
    private boolean halfZeroSpend;

    public AccountSettings(boolean halfZeroSpend) {
        this.halfZeroSpend = halfZeroSpend;
    }

    public boolean isHalfZeroSpend() {
        return this.halfZeroSpend;
    }
}
