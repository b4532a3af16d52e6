/*
 * Supplies card art for data-binding layouts and code, treating the string from
 * SecurePrefs.readString() as a file path. The default drawable or resource is shown when that
 * string is null or the file cannot be loaded. Two methods load the file through the Picasso
 * instance from PicassoHolder into an ImageView. One decodes it synchronously into a Drawable, and
 * the remaining three are aliases.
 */
package com.pelvinex.android.vdca.app.logging

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.databinding.BindingAdapter
import com.pelvinex.android.vdca.app.session2.SecurePrefs
import java.io.File

object CardArtBindings {
    /**
     * Bound to the defaultCardArt layout attribute. Picasso shows defaultDrawable when the file
     * fails to load.
     */
    @JvmStatic
    @BindingAdapter("defaultCardArt")
    fun setDefaultCardArt(imageView: ImageView, defaultDrawable: Drawable) {
        val cardArt = SecurePrefs.readString()
        if (cardArt != null) {
            PicassoHolder.getPicasso()
                .load(File(cardArt))
                .error(defaultDrawable)
                .into(imageView)
        } else {
            imageView.setImageDrawable(defaultDrawable)
        }
    }

    @JvmStatic
    fun bindCardArt(imageView: ImageView, defaultDrawable: Drawable) = setDefaultCardArt(imageView, defaultDrawable)

    /**
     * Resource-id form of setDefaultCardArt; it carries no BindingAdapter annotation.
     */
    @JvmStatic
    fun setDefaultCardArtRes(imageView: ImageView, defaultDrawable: Int) {
        val cardArt = SecurePrefs.readString()
        if (cardArt != null) {
            PicassoHolder.getPicasso()
                .load(File(cardArt))
                .error(defaultDrawable)
                .into(imageView)
        } else {
            imageView.setImageResource(defaultDrawable)
        }
    }

    @JvmStatic
    fun applyDefaultCardArtId(imageView: ImageView, defaultDrawable: Int) = setDefaultCardArtRes(imageView, defaultDrawable)

    /**
     * BitmapDrawable decodes the file on the calling thread, and a null bitmap means decoding
     * failed. The result then falls back to the resource, or to a transparent ColorDrawable when
     * ContextCompat returns null.
     */
    @JvmStatic
    fun getCardArtDrawable(context: Context, defaultDrawable: Int): Drawable {
        val image: Drawable? = SecurePrefs.readString()
            ?.let { cardArt -> BitmapDrawable(context.resources, cardArt) }
            ?.takeIf { drawable -> drawable.bitmap != null }

        return image ?: ContextCompat.getDrawable(context, defaultDrawable) ?: ColorDrawable(Color.TRANSPARENT)
    }

    @JvmStatic
    fun getDrawable(context: Context, defaultDrawable: Int): Drawable = getCardArtDrawable(context, defaultDrawable)
}
