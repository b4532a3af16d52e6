/*
 * Returns a bitmap drawable decoded from path when decoding succeeds, falling back to the
 * defaultId resource, then to a fully transparent ColorDrawable.
 */
@file:JvmName("DrawableLoader")

package com.pelvinex.android.vdca.app.provisioning.icons

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

fun loadDrawable(context: Context, path: String?, @DrawableRes defaultId: Int): Drawable {
    val cardDrawable: BitmapDrawable? = path?.let {
        BitmapDrawable(context.resources, it).run {
            // a missing or undecodable file leaves the bitmap null
            if (bitmap != null) {
                this
            } else {
                null
            }
        }
    }

    // Either fallback applies on a null path or a failed decode, so the result is never null.
    return cardDrawable ?: ContextCompat.getDrawable(context, defaultId) ?: ColorDrawable(0)
}
