package com.pelvinex.android.vdca.app.utils;

import android.content.Context;

import com.pelvinex.app.vbaagent.R;

public final class ThemeUtils {

    private ThemeUtils() {
    }

    /** Whether the issuer's theme gives the load and transfer screens their own button style. */
    public static boolean useLoadTransferStyle(Context context) {
        return context != null && context.getResources().getBoolean(R.bool.load_transfer_style);
    }
}
