/*
 * Declares per-user string preference access: reading with a Context, writing, key checks and
 * removal.
 */
package com.pelvinex.android.vdca.app.session2;

import android.content.Context;

public interface PreferenceStore {

    String readString(Context context, String userId, String key);

    String writeString(String userId, String key);

    boolean hasKey(String key);

    void removeKey(String userId);
}
