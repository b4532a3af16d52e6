/*
 * Resolves strings and colors by resource id: the string getters all go through
 * LocaleManager.getStringRes, which is not passed the held Context, while colors come from
 * ContextCompat.getColor applied to that Context.
 */
package com.pelvinex.android.vdca.digitalissuance.base;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.pelvinex.android.vdca.app.logging.LocaleManager;

import javax.inject.Inject;

public class ResourceProvider {

    private Context context;

    @Inject
    public ResourceProvider(Context context) {
        this.context = context;
    }

    public String getStringResource(int id) {
        return LocaleManager.getStringRes(id);
    }

    public int getColorResource(int colorResId) {
        // ContextCompat.getColor throws Resources.NotFoundException for an id that does not exist.
        return ContextCompat.getColor(context, colorResId);
    }

    /**
     * getString and getResourceString simply forward to getStringResource, and getColor to
     * getColorResource.
     */
    public String getString(int id) {
        return getStringResource(id);
    }

    public String getResourceString(int id) {
        return getStringResource(id);
    }

    public int getColor(int colorResId) {
        return getColorResource(colorResId);
    }

}
