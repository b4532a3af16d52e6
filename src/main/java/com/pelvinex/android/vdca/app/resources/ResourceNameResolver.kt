package com.pelvinex.android.vdca.app.resources

import android.content.ContentResolver
import android.content.Context

/** Turns a card-art name from the configuration into something an image loader can open. */
object ResourceNameResolver {

    @JvmStatic
    fun resolveName(context: Context, name: String?): String {
        if (name.isNullOrEmpty() || name.contains("://")) {
            return name.orEmpty()
        }
        val resourceName = name.substringBeforeLast('.')
        val id = context.resources.getIdentifier(resourceName, "drawable", context.packageName)
        if (id == 0) {
            return name
        }
        return ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.packageName + "/" + id
    }
}
